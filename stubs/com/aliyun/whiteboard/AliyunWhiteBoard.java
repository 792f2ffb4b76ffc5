// Stand-in for the whiteboard renderer SDK and its collaboration server, which are not rebuilt here:
// a web view as the board's view, a start that reports whether the doc can be opened, and a board
// state that invokeAPI keeps and answers from. Nothing is drawn or sent.
package com.aliyun.whiteboard;

import android.content.Context;
import android.view.View;

import com.aliyun.whiteboard.webview.DefaultWebView;
import com.aliyun.whiteboard.webview.IWhiteboardWebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AliyunWhiteBoard {
    private final IWhiteboardWebView webView;
    private final DocInfo docInfo;
    private final BoardEventListener listener;
    private final Map<String, String> state = new HashMap<>();

    public AliyunWhiteBoard(Context context, DocInfo docInfo, BoardEventListener listener) {
        this(context, new DefaultWebView(context), docInfo, listener);
    }

    public AliyunWhiteBoard(Context context, IWhiteboardWebView webView, DocInfo docInfo, BoardEventListener listener) {
        this.webView = webView;
        this.docInfo = docInfo;
        this.listener = listener;
        state.put("Scale", "1");
    }

    public View getBoardRenderView() {
        return (View) webView;
    }

    /**
     * E_BoardCreated when the doc data has a docKey and an accessToken, else nativeCallback.
     */
    public void start() {
        try {
            JSONObject doc = new JSONObject(docInfo.docData);
            doc.getString("accessToken");
            String docKey = doc.getString("docKey");
            listener.onEventNotify("E_BoardCreated", new JSONObject().put("docKey", docKey).toString(), null);
        } catch (JSONException e) {
            listener.onEventNotify("nativeCallback", "cannot open the doc: " + e.getMessage(), null);
        }
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    public void onDestroy() {
        webView.destroy();
    }

    /**
     * getX answers X's value; setX keeps params as X; any other method counts how often it ran.
     * All but getX answer "method=value".
     */
    public void invokeAPI(String method, String params, InvokeAPIResultListener resultListener) {
        String key = method.replaceFirst("^[gs]et", "");
        if (method.startsWith("get")) {
            resultListener.onAPIResult(state.get(key));
            return;
        }
        if (method.startsWith("set")) {
            state.put(key, params);
        } else {
            String count = state.get(key);
            state.put(key, String.valueOf(count == null ? 1 : Integer.parseInt(count) + 1));
        }
        resultListener.onAPIResult(method + "=" + state.get(key));
    }
}
