package com.aliyun.roompaas.whiteboard.exposable.event;

/**
 * EVENT TAG FOR WHITE BOARD
 * WHITEBOARD_READY: INDICATE THAT WHITE BOARD IS INITIATED FINISHED.
 * WHITEBOARD_ERROR: INDICATE THAT WHITE BOARD CAN NOT BE ACCESSED.
 */
public enum WhiteboardEvent {
    /**
     * Pairs with onWhiteboardReady and WHITEBOARD_ERROR with onWhiteboardError.
     */
    WHITEBOARD_READY,
    WHITEBOARD_ERROR,
}
