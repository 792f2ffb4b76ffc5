// Stand-in for the room service client SDK, which can't be had here: one module per user.
package com.alibaba.dingpaas.room;

import java.util.HashMap;
import java.util.Map;

public class RoomModule {
    private static final Map<String, RoomModule> MODULES = new HashMap<>();
    private final Map<String, RoomManager> roomManagers = new HashMap<>();

    public static synchronized RoomModule getRoomModule(String userId) {
        RoomModule module = MODULES.get(userId);
        if (module == null) {
            module = new RoomModule();
            MODULES.put(userId, module);
        }
        return module;
    }

    /**
     * One room manager per room; null for an empty room id.
     */
    public synchronized RoomManager getRoomManager(String roomId) {
        if (roomId == null || roomId.isEmpty()) {
            return null;
        }
        RoomManager manager = roomManagers.get(roomId);
        if (manager == null) {
            manager = new RoomManager(roomId);
            roomManagers.put(roomId, manager);
        }
        return manager;
    }
}
