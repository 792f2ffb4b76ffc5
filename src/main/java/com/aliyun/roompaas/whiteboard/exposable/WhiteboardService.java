/*
 * Whiteboard plugin contract for WhiteboardEventHandler listeners: create or initialize a board by
 * id, obtain its view, and forward pause, resume and destroy lifecycle calls.
 */
package com.aliyun.roompaas.whiteboard.exposable;

import android.view.View;

import com.alibaba.dingpaas.room.CreateWhiteboardCb;
import com.aliyun.roompaas.base.exposable.Callback;
import com.aliyun.roompaas.base.exposable.PluginService;

public interface WhiteboardService extends PluginService<WhiteboardEventHandler> {

    /**
     * The view arrives asynchronously through the callback.
     */
    void openWhiteBoard(Callback<View> callback);
    void onPauseWhiteBoard();
    void onResumeWhiteBoard();
    void onDestroyWhiteBoard();
    String getWhiteboardId();
    void setToolbarOrientation(ToolbarOrientation orientation);

    void crateWhiteBoard(CreateWhiteboardCb callback);

    void initWhiteBoard(String boardId);

}
