/*
 * Receives whiteboard outcomes: a ready board's id, or an error description.
 */
package com.aliyun.roompaas.whiteboard.exposable;

public interface WhiteboardEventHandler {

    void onWhiteboardReady(String whiteboardId);
    void onWhiteboardError(String errorInfo);

}
