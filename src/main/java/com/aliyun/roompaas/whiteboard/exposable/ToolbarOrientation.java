package com.aliyun.roompaas.whiteboard.exposable;

/**
 * Passed to setToolbarOrientation on WhiteboardService to choose where the toolbar is placed.
 */
public enum ToolbarOrientation {
    /**
     * Toolbar Orientation
     * When TOOLBAR_ORIENTATION_LEFT, toolbar will show on left.
     * When TOOLBAR_ORIENTATION_BOTTOM, toolbar will show at bottom.
     */
    TOOLBAR_ORIENTATION_LEFT,
    TOOLBAR_ORIENTATION_BOTTOM
}
