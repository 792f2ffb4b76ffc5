// Stand-in for the room service client SDK, which can't be had here: the answer to createWhiteboard.
package com.alibaba.dingpaas.room;

public interface CreateWhiteboardCb {
    void onSuccess(String whiteboardId);
}
