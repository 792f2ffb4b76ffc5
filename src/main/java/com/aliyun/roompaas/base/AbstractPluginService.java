package com.aliyun.roompaas.base;

import android.content.Context;

import com.alibaba.dingpaas.room.RoomNotificationModel;
import com.aliyun.roompaas.base.exposable.PluginService;

/**
 * Base of a room plug-in: holds what the room handed it and dispatches events to its handlers.
 */
public abstract class AbstractPluginService<H> implements PluginService<H> {
    /**
     * The constructor reads the context, user id and room id once and keeps them. A null
     * roomContext throws NullPointerException here.
     */
    protected final RoomContext roomContext;
    protected final Context context;
    protected final String userId;
    protected final String roomId;
    private final EventHandlerManager<H> eventHandlerManager = new EventHandlerManager<>();

    public AbstractPluginService(RoomContext roomContext) {
        this.roomContext = roomContext;
        this.context = roomContext.getContext();
        this.userId = roomContext.getUserId();
        this.roomId = roomContext.getRoomId();
    }

    @Override
    public void addEventHandler(H eventHandler) {
        eventHandlerManager.addEventHandler(eventHandler);
    }

    /**
     * Handlers run on the calling thread, in the order they were added.
     */
    protected void dispatch(EventHandlerManager.Consumer<H> consumer) {
        eventHandlerManager.dispatch(consumer);
    }

    /**
     * This plug-in's instance id in the room, or null where the room has none.
     */
    protected String getInstanceId() {
        // Null when the room's map is null or has no entry for getPluginId.
        return roomContext.getInstanceId(getPluginId());
    }

    public abstract void onSyncEvent(RoomNotificationModel model);
}
