/*
 * Exposes the whiteboard as a room plugin. The constructor gets the room's RoomManager and builds
 * a WhiteBoardManager whose ready and error events become onWhiteboardReady and onWhiteboardError
 * calls on the handlers reached through dispatch. Each WhiteboardService method then forwards to
 * one of those two objects: board creation to the room manager, and init, open, lifecycle and
 * toolbar calls to the whiteboard manager.
 */
package com.aliyun.roompaas.whiteboard;

import android.view.View;

import com.alibaba.dingpaas.room.CreateWhiteboardCb;
import com.alibaba.dingpaas.room.CreateWhiteboardReq;
import com.alibaba.dingpaas.room.RoomManager;
import com.alibaba.dingpaas.room.RoomModule;
import com.alibaba.dingpaas.room.RoomNotificationModel;
import com.aliyun.roompaas.base.AbstractPluginService;
import com.aliyun.roompaas.base.EventHandlerManager;
import com.aliyun.roompaas.base.RoomContext;
import com.aliyun.roompaas.base.annotation.PluginServiceInject;
import com.aliyun.roompaas.base.exposable.Callback;
import com.aliyun.roompaas.whiteboard.exposable.ToolbarOrientation;
import com.aliyun.roompaas.whiteboard.exposable.WhiteboardEventHandler;
import com.aliyun.roompaas.whiteboard.exposable.WhiteboardService;
import com.aliyun.roompaas.whiteboard.exposable.event.WhiteboardEvent;

@PluginServiceInject
public class WhiteboardServiceImpl extends AbstractPluginService<WhiteboardEventHandler> implements WhiteboardService {
    /**
     * Returned by getPluginId as this plugin's identifier.
     */
    private static final String PLUGIN_ID = "wb";
    private final WhiteBoardManager whiteBoardManager;
    private final RoomManager roomManager;

    public WhiteboardServiceImpl(RoomContext roomContext) {
        super(roomContext);
        // userId and roomId come from AbstractPluginService once super(roomContext) has run; this
        // room manager is used only to create whiteboards.
        roomManager = RoomModule.getRoomModule(userId).getRoomManager(roomId);
        // Built eagerly, which inflates the toolbar, so the inherited context must support view
        // inflation when this service is created.
        whiteBoardManager = new WhiteBoardManager(context, new WhiteBoardManager.WBCallback() {
            @Override
            public void onEvent(final WhiteboardEvent event, final String message) {
                dispatch(new EventHandlerManager.Consumer<WhiteboardEventHandler>() {
                    @Override
                    public void consume(WhiteboardEventHandler eventHandler) {
                        // Only the two known events are forwarded; any other value reaches no
                        // handler method.
                        switch (event) {
                            case WHITEBOARD_READY:
                                eventHandler.onWhiteboardReady(message);
                                break;

                            case WHITEBOARD_ERROR:
                                eventHandler.onWhiteboardError(message);
                                break;
                        }
                    }
                });

            }
        });
    }

    @Override
    public void crateWhiteBoard(CreateWhiteboardCb callback) {
        if (roomManager != null) {
            // A default CreateWhiteboardReq is sent; when roomManager is null the callback is
            // never called.
            roomManager.createWhiteboard(new CreateWhiteboardReq(), callback);
        }
    }

    @Override
    public String getWhiteboardId() {
        // The whiteboard id is this plugin's instance id from the base class.
        return getInstanceId();
    }

    /**
     * Room sync notifications are ignored by this plugin.
     */
    @Override
    public void onSyncEvent(RoomNotificationModel model) {

    }

    @Override
    public void initWhiteBoard(String docInfo) {
        if (whiteBoardManager != null) {
            // docInfo is the document JSON read by WhiteBoardManager.init; it must be given before
            // openWhiteBoard can succeed.
            whiteBoardManager.init(docInfo);
        }
    }

    @Override
    public void openWhiteBoard(Callback<View> callback) {
        if (whiteBoardManager != null) {
            whiteBoardManager.openWhiteBoard(callback);
        }
    }

    @Override
    public void onPauseWhiteBoard() {
        if (whiteBoardManager != null) {
            whiteBoardManager.onPause();
        }
    }

    @Override
    public void onResumeWhiteBoard() {
        if (whiteBoardManager != null) {
            whiteBoardManager.onResume();
        }
    }

    @Override
    public void onDestroyWhiteBoard() {
        if (whiteBoardManager != null) {
            whiteBoardManager.onDestroy();
        }
    }

    @Override
    public void setToolbarOrientation(ToolbarOrientation orientation) {
        if (whiteBoardManager != null) {
            whiteBoardManager.setToolbarOrientation(orientation);
        }
    }

    @Override
    public String getPluginId() {
        return PLUGIN_ID;
    }
}
