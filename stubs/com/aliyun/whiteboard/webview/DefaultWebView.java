// Stand-in for the whiteboard renderer SDK, which can't be had here: a plain Android web view.
package com.aliyun.whiteboard.webview;

import android.content.Context;
import android.webkit.WebView;

public class DefaultWebView extends WebView implements IWhiteboardWebView {
    public DefaultWebView(Context context) {
        super(context);
    }
}
