// Stand-in for the room service client SDK, which can't be had here: one room's manager.
package com.alibaba.dingpaas.room;

public class RoomManager {
    private final String roomId;
    private int boardCount;

    RoomManager(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Makes a new board in this room and answers with its id, a new one each time.
     */
    public void createWhiteboard(CreateWhiteboardReq req, CreateWhiteboardCb callback) {
        String whiteboardId;
        synchronized (this) {
            whiteboardId = roomId + "-wb-" + (++boardCount);
        }
        callback.onSuccess(whiteboardId);
    }
}
