package com.aliyun.roompaas.base;

import android.content.Context;

import java.util.Map;

/**
 * What the room hands a plug-in: the app's context, the user, the room and the room's plug-in
 * instance ids by plug-in id.
 */
public class RoomContext {
    private final Context context;
    private final String userId;
    private final String roomId;
    /**
     * The map is held as given, so changes its owner makes show through getInstanceId.
     */
    private final Map<String, String> instanceIds;

    public RoomContext(Context context, String userId, String roomId, Map<String, String> instanceIds) {
        this.context = context;
        this.userId = userId;
        this.roomId = roomId;
        this.instanceIds = instanceIds;
    }

    public Context getContext() {
        return context;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getInstanceId(String pluginId) {
        // A null map gives null for every plug-in id, as an absent id does.
        return instanceIds == null ? null : instanceIds.get(pluginId);
    }
}
