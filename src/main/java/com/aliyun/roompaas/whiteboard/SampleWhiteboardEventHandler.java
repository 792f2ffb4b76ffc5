/*
 * Provides a no-op WhiteboardEventHandler whose ready and error callbacks ignore the message they
 * receive.
 */
package com.aliyun.roompaas.whiteboard;

import com.aliyun.roompaas.whiteboard.exposable.WhiteboardEventHandler;

public class SampleWhiteboardEventHandler implements WhiteboardEventHandler {
    @Override
    public void onWhiteboardReady(String message) {

    }

    @Override
    public void onWhiteboardError(String message) {

    }
}
