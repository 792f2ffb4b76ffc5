// Stand-in for the whiteboard renderer SDK, which can't be had here: the board's events.
package com.aliyun.whiteboard;

public interface BoardEventListener {
    void onEventNotify(String eventName, String eventData, String extra);
}
