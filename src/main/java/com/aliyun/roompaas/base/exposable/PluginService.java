package com.aliyun.roompaas.base.exposable;

/**
 * A room plug-in: its id in the room, and the handlers of type H that get its events.
 */
public interface PluginService<H> {
    /**
     * The key RoomContext.getInstanceId looks up; the whiteboard plug-in uses "wb".
     */
    String getPluginId();

    void addEventHandler(H eventHandler);
}
