/*
 * Wraps an AliyunWhiteBoard and its toolbar for the host. The constructor inflates a hidden
 * toolbar and wires its buttons, init builds the board from document JSON and starts it, and
 * openWhiteBoard stacks the board's render view and the toolbar in one reusable FrameLayout that
 * it returns through a callback. Toolbar clicks and public setters become named board API calls,
 * posted to the UI thread and run only while a board exists. Board events reach a listener that
 * shows the toolbar and forwards ready and error notices to the WBCallback. whiteBoard is the
 * shared state: null until init and again after onDestroy, and every board operation checks it
 * first.
 */
package com.aliyun.roompaas.whiteboard;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.roompaas.base.error.Errors;
import com.aliyun.roompaas.base.exposable.Callback;
import com.aliyun.roompaas.base.util.ThreadUtil;
import com.aliyun.roompaas.base.util.Utils;
import com.aliyun.roompaas.base.util.ViewUtil;
import com.aliyun.roompaas.whiteboard.exposable.ToolbarOrientation;
import com.aliyun.roompaas.whiteboard.exposable.event.WhiteboardEvent;
import com.aliyun.whiteboard.AliyunWhiteBoard;
import com.aliyun.whiteboard.BoardEventListener;
import com.aliyun.whiteboard.DocInfo;
import com.aliyun.whiteboard.InvokeAPIResultListener;
import com.aliyun.whiteboard.webview.DefaultWebView;
import com.aliyun.whiteboard.webview.IWhiteboardWebView;

public class WhiteBoardManager implements View.OnClickListener{

    private static final String TAG = WhiteBoardManager.class.getSimpleName();
    private Context mContext;
    /**
     * Null until init builds the board and again after onDestroy; callSetAPI and callGetAPI check
     * it at call time and again on the UI thread.
     */
    private AliyunWhiteBoard whiteBoard = null;
    /**
     * Inflated once in the constructor, so openWhiteBoard can move it into the container; it stays
     * hidden until the board reports E_BoardCreated.
     */
    private View toolbarView;

    /**
     * Amount setScale adds or subtracts per zoom click, and also the floor that a zoom-out result
     * is raised back to.
     */
    private static final float WHITEBOARD_ZOOM_STEP_SIZE = 0.1f;
    /**
     * Method names handed to AliyunWhiteBoard.invokeAPI; getScale goes through callGetAPI, the
     * others through callSetAPI.
     */
    private static final String WB_API_GET_SCALE    = "getScale";
    private static final String WB_API_SET_SCALE    = "setScale";
    private static final String WB_API_SET_PINCHABLE    = "setPinchable";
    private static final String WB_API_REDO    = "redo";
    private static final String WB_API_UNDO    = "undo";
    private static final String WB_API_SET_READONLY    = "setReadOnly";
    private static final String WB_API_CLEAR_BOARD    = "clearBoard";
    private static final String WB_API_SET_TOOL_TYPE  = "setToolType";

    /**
     * Tool names sent as the parameter of the setToolType API, chosen by onClick from the toolbar
     * button id.
     */
    private static final String WB_TOOL_TYPE_PEN      = "pen" ;
    private static final String WB_TOOL_TYPE_ERASER   = "eraser" ;
    private static final String WB_TOOL_TYPE_TEXT     = "text" ;
    private static final String WB_TOOL_TYPE_STRAIGHT = "straight" ;
    private static final String WB_TOOL_TYPE_RECT     = "rect" ;
    private static final String WB_TOOL_TYPE_CIRCLE   = "circle" ;
    private static final String WB_TOOL_TYPE_TRIANGLE = "triangle" ;
    private static final String WB_TOOL_TYPE_POINTER = "pointer" ;

    private static final String ERROR_MSG_INNER_STATE_ERROR = "inner state error";

    /**
     * Created on the first openWhiteBoard and reused afterwards, so each open returns the same
     * FrameLayout.
     */
    private ViewGroup whitBoardContainer;
    private RelativeLayout toolbarLayoutParent;
    private LinearLayout toolbarLayout;

    /**
     * Receives ready and error notices from board events; may be null, in which case postEvent
     * drops them.
     */
    private final WBCallback callback;

    /**
     * The toolbar is inflated and wired here, before any board exists, so toolbar layout can be
     * changed before init while board calls are still ignored.
     */
    public WhiteBoardManager(Context context, WBCallback callback){
        this.mContext = context;
        this.callback = callback;
        initView();
    }

    private void initView(){
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        toolbarView = layoutInflater.inflate(R.layout.whiteboard_toolbar, null);
        // Hidden right away; onEventNotify makes it visible once the board reports E_BoardCreated.
        setToolBarVisibility(View.GONE);

        toolbarLayoutParent = toolbarView.findViewById(R.id.whiteboard_toolbar_layout_parent);
        toolbarLayout = toolbarView.findViewById(R.id.whiteboard_toolbar_layout);

        // Every toolbar button shares this manager as its click listener, and onClick tells them
        // apart by view id.
        toolbarView.findViewById(R.id.pen).setOnClickListener(this);
        toolbarView.findViewById(R.id.clear).setOnClickListener(this);
        toolbarView.findViewById(R.id.undo).setOnClickListener(this);
        toolbarView.findViewById(R.id.redo).setOnClickListener(this);
        toolbarView.findViewById(R.id.circle).setOnClickListener(this);
        toolbarView.findViewById(R.id.text).setOnClickListener(this);
        toolbarView.findViewById(R.id.zoom_out).setOnClickListener(this);
        toolbarView.findViewById(R.id.zoom_in).setOnClickListener(this);
        toolbarView.findViewById(R.id.rect).setOnClickListener(this);
        toolbarView.findViewById(R.id.eraser).setOnClickListener(this);
        toolbarView.findViewById(R.id.line).setOnClickListener(this);
        toolbarView.findViewById(R.id.pointer).setOnClickListener(this);
    }

    /**
     * The change is posted through ThreadUtil.runOnUiThread, so callers such as the board event
     * listener need not be on the UI thread.
     */
    private void setToolBarVisibility(final int visibility) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toolbarView != null) {
                    toolbarView.setVisibility(visibility);
                }
            }
        });
    }

    /**
     * Builds and starts a new board from the document JSON; it must run before openWhiteBoard,
     * which otherwise reports an error.
     */
    public void init(@Nullable String docData){
        DocInfo docInfo = buildDocInfo("{}", docData);
        // Permission is parsed from the caller's docData, not from any defaults buildDocInfo
        // substitutes.
        boardEventListener.updateDocData(docData);
        boolean useBuiltInWebView = true; //是否使用内置的webVeiw

        if (useBuiltInWebView) {
            //whiteboard sdk will  use default WebView widget ,which was built in
            whiteBoard = new AliyunWhiteBoard(mContext, docInfo, boardEventListener);
        } else {
            //Use custom WebView
            IWhiteboardWebView webView = new DefaultWebView(mContext);
            whiteBoard = new AliyunWhiteBoard(mContext, webView, docInfo, boardEventListener);
        }

        whiteBoard.start();
    }

    private DocInfo buildDocInfo(@Nullable String configData, @Nullable String docData) {
        // init passes "{}" as configData, so the outcome hinges on docData. When Utils.noneEmpty
        // rejects the pair, both values are replaced together by built-in defaults.
        if (!Utils.noneEmpty(configData, docData)) {
            boolean canMultipleEdit = true;
            if (canMultipleEdit) {
                configData = "{}";
                docData = "{\"accessToken\":\"YOUR_ACCESS_TOKEN\",\"collabHost\":\"collab-cn-shanghai.dingtalk.com\",\"permission\":2,\"userInfo\":{\"avatarUrl\":\"http://avatar.example/Alice.jpg\",\"nick\":\"Alice\",\"nickPinyin\":\"Pinyin_Alice\",\"userId\":\"1234123\"},\"docKey\":\"YOUR_DOC_KEY\"}";
            } else {
                configData = "{\"module\":{\"document\":false}}";
                docData = "{}";
            }
        }
        return new DocInfo(configData, docData);
    }

    /**
     * Fails with the INNER_STATE_ERROR message when init has not run or the board was destroyed.
     * Otherwise it places the board's render view and the toolbar in the shared container and
     * hands that container to the callback.
     */
    public void openWhiteBoard(Callback<View> callback) {
        View whiteBoardView = getWhiteBoardView();
        if (whiteBoardView == null) {
            callback.onError(Errors.INNER_STATE_ERROR.getMessage());
            return;
        }
        initWhiteboardContainerIfNeed();
        // Order matters: the render view is added first and the toolbar second, so the toolbar
        // draws over the board in the FrameLayout. Re-adding on each call restores that order.
        reAddChild(whitBoardContainer, whiteBoardView);
        reAddChild(whitBoardContainer, getToolbarView());
        callback.onSuccess(whitBoardContainer);
    }

    private void initWhiteboardContainerIfNeed() {
        if (whitBoardContainer == null) {
            whitBoardContainer = new FrameLayout(mContext);
            whitBoardContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Detaches child from any current parent before adding it, because Android does not allow a
     * view that already has a parent to be added to another. A null group or child makes this a
     * no-op.
     */
    private void reAddChild(ViewGroup vg, View child) {
        if (Utils.anyNull(vg, child)) {
            return;
        }
        ViewUtil.removeSelfSafely(child);
        vg.addView(child);
    }

    /**
     * Keeps the permission parsed from the document JSON so board events can be handled by it;
     * abstract because the anonymous subclass below supplies onEventNotify.
     */
    private static abstract class BoardEventListenerImpl implements BoardEventListener {
        private String docData;
        private int permission; // 1-read, 2-write

        /**
         * A missing permission key leaves the previous value, and before any value is set
         * permission is 0, which is not read-only. For example {"permission":1} makes isReadOnly
         * true and {"permission":2} makes it false.
         */
        public void updateDocData(String docData) {
            this.docData = docData;
            JSONObject jsonObj = JSON.parseObject(docData);
            if (jsonObj != null && jsonObj.containsKey("permission")) {
                this.permission = jsonObj.getInteger("permission");
            }
        }

        public boolean isReadOnly() {
            return this.permission == 1;
        }
    }

    /**
     * An instance field initializer, so the listener exists before the constructor body runs and
     * before init passes it to the board.
     */
    private BoardEventListenerImpl boardEventListener = new BoardEventListenerImpl() {
        @Override
        public void onEventNotify(String eventName, String eventData, String s2) {
            // Every event is logged, but only the two names below change state or reach the
            // WBCallback; others are ignored.
            Log.i(TAG, "eventName：" + eventName + ", Data：" + eventData + ", s2=" + s2);
            // Event callback
            if ("E_BoardCreated".equals(eventName)) {
                setToolBarVisibility(View.VISIBLE);
                postEvent(WhiteboardEvent.WHITEBOARD_READY, String.format("eventName:%s, eventData:%s", eventName, eventData));
                // For a read-only document the tool is switched to rect right after creation,
                // through the same setToolType path the toolbar uses.
                if (isReadOnly()) {
                    setToolType(WB_TOOL_TYPE_RECT);
                }
            } else if ("nativeCallback".equals(eventName)) {
                // A nativeCallback event is reported to the host as WHITEBOARD_ERROR, with the
                // event name and data in the message.
                postEvent(WhiteboardEvent.WHITEBOARD_ERROR, String.format("eventName:%s, eventData:%s", eventName, eventData));
            }
        }
    };

    /**
     * get whiteboard SDK's rendered canvas.
     * @return
     */
    public View getWhiteBoardView() {
        // Null is returned before init and after onDestroy, and openWhiteBoard treats that as an
        // error.
        if (whiteBoard == null) {
            Log.e(TAG,"whiteboard must init.");
            return null;
        }
        return whiteBoard.getBoardRenderView();
    }


    public View getToolbarView(){
        // Returns null without a board even though the toolbar exists from construction, so the
        // toolbar is only handed out alongside a live board.
        if (whiteBoard == null) {
            Log.e(TAG,"whiteboard must init.");
            return null;
        }
        return toolbarView;
    }

    /**
     * Lifecycle calls are forwarded only while a board exists; before init or after onDestroy they
     * do nothing.
     */
    public void onPause(){
        if (whiteBoard != null){
            whiteBoard.onPause();
        }
    }

    public void onResume(){
        if (whiteBoard != null){
            whiteBoard.onResume();
        }
    }

    /**
     * when destroy whiteboard ,need call it.
     */
    public void onDestroy(){
        // After this, whiteBoard is null, so every board call is a no-op until init builds a new
        // board.
        if (whiteBoard != null){
            // Detached so a later openWhiteBoard does not keep the destroyed view in the container.
            ViewUtil.removeSelfSafely(whiteBoard.getBoardRenderView());
            try {
                whiteBoard.onDestroy();
            }catch (Throwable throwable){
                // errors while destroying are ignored
            }
            whiteBoard = null;
        }
    }

    /**
     * change toolbar layout Orientation.
     *
     * @param orientation
     */
    public void setToolbarOrientation(ToolbarOrientation orientation) {
        // The toolbar views are looked up in the constructor, so this works before init; any
        // orientation other than the two cases leaves the layout as it is.
        if (toolbarLayoutParent == null || toolbarLayout == null) {
            Log.e(TAG,"whiteboard must be init");
            return;
        }
        switch (orientation) {
            case TOOLBAR_ORIENTATION_LEFT:
                toolbarLayoutParent.setGravity(Gravity.LEFT|Gravity.TOP);
                toolbarLayout.setGravity(Gravity.TOP|Gravity.LEFT);
                toolbarLayout.setOrientation(LinearLayout.VERTICAL);
                break;

            case TOOLBAR_ORIENTATION_BOTTOM:
                toolbarLayoutParent.setGravity(Gravity.LEFT|Gravity.BOTTOM);
                toolbarLayout.setGravity(Gravity.BOTTOM|Gravity.LEFT);
                toolbarLayout.setOrientation(LinearLayout.HORIZONTAL);
                break;
        }
    }

    /**
     * set Read Only permission,when true ,document will be non-editable.
     * @param readOnly
     */
    public void setReadOnly(boolean readOnly) {
        // The flag is sent as the text "true" or "false" to the setReadOnly board API.
        callSetAPI(WB_API_SET_READONLY, String.valueOf(readOnly));
    }

    private void setScale(boolean zoomIn) {
        // Zooming reads and then writes: the current scale is fetched asynchronously, and the new
        // value is set from inside the result listener.
        callGetAPI(WB_API_GET_SCALE, "", new InvokeAPIResultListener() {
            @Override
            public void onAPIResult(String s) {
                // A null result or the text "null" skips the update, so no scale is set.
                if (s != null && !"null".equals(s)) {
                    float scale = WHITEBOARD_ZOOM_STEP_SIZE;
                    try {
                        // Quote marks are removed, so a quoted result such as "\"0.5\"" parses as
                        // 0.5. If parsing throws, the catch logs it and the default 0.1 is still
                        // applied; for example, "abc" sets the scale to 0.1.
                        s = s.replace("\"", "");
                        if (s != null && s.length() != 0) {
                            scale = Float.valueOf(s).floatValue();
                        }

                        // From 0.5, zoomIn true gives 0.6 and false gives 0.4. From 0.1, zoom out
                        // gives 0.0, which is raised back to 0.1.
                        scale = zoomIn ? (scale + WHITEBOARD_ZOOM_STEP_SIZE) : (scale - WHITEBOARD_ZOOM_STEP_SIZE);
                        if (scale <= 0.0f) {
                            scale = WHITEBOARD_ZOOM_STEP_SIZE;
                        }
                    } catch (Exception ex) {
                        Log.e(TAG, ex.toString());
                    }
                    // Only the lower end is clamped: each zoom-in adds 0.1 with no upper bound.
                    callSetAPI(WB_API_SET_SCALE, String.valueOf(scale));
                }
            }
        });
    }

    private void getScale() {
        callGetAPI(WB_API_GET_SCALE, "", new InvokeAPIResultListener() {
            @Override
            public void onAPIResult(String s) {
                if (s != null && !"null".equals(s)) {
                    s = s.replace("\"", "");
                    if (s == null || s.length() == 0) {
                        s = "0.1";
                    }
                    float scale = Float.valueOf(s).floatValue();
                }
            }
        });
    }

    private void setPinchable(boolean pinchable) {
        callSetAPI(WB_API_SET_PINCHABLE, String.valueOf(pinchable));
    }

    private void redo() {
        callSetAPI(WB_API_REDO, "");
    }

    private void undo() {
        callSetAPI(WB_API_UNDO, "");
    }

    /**
     * Like every call routed through callSetAPI, this does nothing before init and only logs the
     * board's reply.
     */
    public void clearBoard() {
        callSetAPI(WB_API_CLEAR_BOARD, "");
    }

    /**
     * set current time editing mode.
     * @param params
     */
    public void setToolType(String params) {
        // params is one of the tool names, such as "pen" or "rect", and is passed through
        // unchecked.
        callSetAPI(WB_API_SET_TOOL_TYPE, params);
    }

    /**
     * A null brush is ignored; otherwise the brush's toString text becomes the parameter of the
     * setCurrentBrush API.
     */
    public void setCurrentBrush(BrushItem brushItem) {
        if (brushItem == null) {
            return;
        }
        callSetAPI("setCurrentBrush", brushItem.toString());
    }

    /**
     * Fire-and-forget: the call is skipped when no board exists at call time, and the board's
     * reply is only logged.
     */
    private void callSetAPI(final String method, final String params) {
        if (whiteBoard != null) {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The board may be destroyed before a task posted from another thread runs.
                    if (whiteBoard == null) {
                        return;
                    }
                    whiteBoard.invokeAPI(method, params, new InvokeAPIResultListener() {
                        @Override
                        public void onAPIResult(String s) {
                            Log.i(TAG,s);
                        }
                    });
                }
            });
        }
    }

    /**
     * Like callSetAPI, but the board's reply goes to listener; if the board is gone when the
     * posted task runs, listener is never called.
     */
    private void callGetAPI(final String method, final String params, final InvokeAPIResultListener listener) {
        if (whiteBoard != null) {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (whiteBoard != null) {
                        whiteBoard.invokeAPI(method, params, listener);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The first chain maps clear, undo and redo to their API calls and the pen, shape, eraser
        // and pointer buttons to tool names. An id that matches neither chain does nothing.
        int id = v.getId();
        if (id == R.id.clear) {
            clearBoard();
        } else if (id == R.id.pen) {
            setToolType(WB_TOOL_TYPE_PEN);
        } else if (id == R.id.undo) {
            undo();
        } else if (id == R.id.redo) {
            redo();
        } else if (id == R.id.circle) {
            setToolType(WB_TOOL_TYPE_CIRCLE);
        } else if (id == R.id.text) {
            setToolType(WB_TOOL_TYPE_TEXT);
        }else if (id == R.id.rect) {
            setToolType(WB_TOOL_TYPE_RECT);
        }else if (id == R.id.eraser) {
            setToolType(WB_TOOL_TYPE_ERASER);
        }else if (id == R.id.pointer) {
            setToolType(WB_TOOL_TYPE_POINTER);
        }
        // This second chain handles line and the zoom buttons. zoom_in calls setScale(true), which
        // raises the scale value by one step.
        if (id == R.id.line) {
            setToolType(WB_TOOL_TYPE_STRAIGHT);
        }else if (id == R.id.zoom_in) {
            setScale(true);
        }else if (id == R.id.zoom_out) {
            setScale(false);
        }
    }

    /**
     * Drops the event when the manager was built with a null WBCallback.
     */
    private void postEvent(WhiteboardEvent event, String message) {
        if (callback != null) {
            callback.onEvent(event, message);
        }
    }

    /**
     * Implemented by the owner to receive WHITEBOARD_READY and WHITEBOARD_ERROR notices, each with
     * a message built from the event name and data.
     */
    public interface WBCallback {
        void onEvent(WhiteboardEvent event, String message);
    }

    /**
     * Brush settings sent by setCurrentBrush; unset ints are 0, and unset strings appear as null
     * in the sent text.
     */
    public static class BrushItem {
        public int strokeWidth;
        public String stroke;
        public String fontFamily;
        public int fontSize;
        @Override
        public String toString() {
            // Example: strokeWidth 2, stroke "#ff0000", no fontFamily and fontSize 14 give
            // {strokeWidth?: 2;stroke?: #ff0000;fontFamily?: null;fontSize?:14}. String values are
            // inserted without quotes.
            return String.format("{strokeWidth?: %d;stroke?: %s;fontFamily?: %s;fontSize?:%d}",
                    strokeWidth, stroke, fontFamily, fontSize);
        }
    }
}
