// Stand-in for the whiteboard renderer SDK, which can't be had here: the web view a board draws in.
package com.aliyun.whiteboard.webview;

public interface IWhiteboardWebView {
    void onPause();

    void onResume();

    void destroy();
}
