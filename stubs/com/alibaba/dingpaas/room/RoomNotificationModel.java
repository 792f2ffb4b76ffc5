// Stand-in for the room service client SDK, which can't be had here: a room notification.
package com.alibaba.dingpaas.room;

public class RoomNotificationModel {
}
