/*
 * Robolectric tests that drive WhiteboardServiceImpl the way a room does: the shared service maps
 * plug-in id "wb" to "board-1" and records ready and error events into events as strings. Tests
 * init and open the board, then check the returned container, the recorded events and the lines
 * WhiteBoardManager logged, which carry the board's answers. A tool click is checked by the last
 * message logged, so the helpers rely on callbacks and logging happening before each call returns.
 */
package com.aliyun.roompaas.whiteboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aliyun.roompaas.base.RoomContext;
import com.aliyun.roompaas.base.exposable.Callback;
import com.aliyun.roompaas.whiteboard.exposable.ToolbarOrientation;
import com.aliyun.roompaas.whiteboard.exposable.WhiteboardEventHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WhiteboardServiceImplTest {
    private static final String DOC = "{\"docKey\":\"k1\",\"accessToken\":\"t1\",\"permission\":2}";
    private final List<String> events = new ArrayList<>();
    private final WhiteboardServiceImpl service = newService("room-1");

    private WhiteboardServiceImpl newService(String roomId) {
        WhiteboardServiceImpl created = new WhiteboardServiceImpl(new RoomContext(RuntimeEnvironment.getApplication(),
                "alice", roomId, Collections.singletonMap("wb", "board-1")));
        created.addEventHandler(new SampleWhiteboardEventHandler());
        created.addEventHandler(new WhiteboardEventHandler() {
            @Override
            public void onWhiteboardReady(String whiteboardId) {
                events.add("ready " + whiteboardId);
            }

            @Override
            public void onWhiteboardError(String errorInfo) {
                events.add("error " + errorInfo);
            }
        });
        return created;
    }

    private ViewGroup open() {
        // A one-slot array lets the anonymous callback hand the view back out.
        final ViewGroup[] opened = new ViewGroup[1];
        service.openWhiteBoard(new Callback<View>() {
            @Override
            public void onSuccess(View view) {
                opened[0] = (ViewGroup) view;
            }

            @Override
            public void onError(String errorMsg) {
                events.add("open error " + errorMsg);
            }
        });
        // Null when open answered with onError, or if onSuccess had not run by the time the call
        // returned.
        return opened[0];
    }

    private ViewGroup initAndOpen(String docData) {
        service.initWhiteBoard(docData);
        return open();
    }

    /** What WhiteBoardManager logged, the board's answers among it. */
    private static List<String> logged() {
        List<String> messages = new ArrayList<>();
        // Only the WhiteBoardManager tag is read, so other tags' logs never shift the last-message
        // checks.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WhiteBoardManager")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static String click(ViewGroup board, int id) {
        board.findViewById(id).performClick();
        List<String> messages = logged();
        // If the click logged nothing, this returns the earlier message, so an assertion on it
        // would then fail.
        return messages.get(messages.size() - 1);
    }

    @Test
    public void plugsInUnderItsIdWithTheRoomsBoardId() {
        assertEquals("wb", service.getPluginId());
        assertEquals("board-1", service.getWhiteboardId());
        // A room whose instance-id map lacks "wb" is expected to give no board id.
        assertNull(new WhiteboardServiceImpl(new RoomContext(RuntimeEnvironment.getApplication(), "bob", "room-2",
                Collections.<String, String>emptyMap())).getWhiteboardId());
    }

    @Test
    public void createBoardAnswersWithANewIdOnlyInARoom() {
        List<String> ids = new ArrayList<>();
        service.crateWhiteBoard(ids::add);
        service.crateWhiteBoard(ids::add);
        assertEquals(2, ids.size());
        assertNotEquals(ids.get(0), ids.get(1));
        // An empty room id is expected to yield no id, leaving the count at two.
        newService("").crateWhiteBoard(ids::add);
        assertEquals(2, ids.size());
    }

    @Test
    public void initShowsToolbarAndSendsReady() {
        ViewGroup board = initAndOpen(DOC);
        // Only the recording handler writes to events; the start event's data becomes the
        // "whiteboard id" text.
        assertEquals(Collections.singletonList("ready eventName:E_BoardCreated, eventData:{\"docKey\":\"k1\"}"), events);
        assertTrue(board.getChildAt(0) instanceof WebView);
        // Child 1 is the toolbar, expected visible once the board reports ready.
        assertEquals(View.VISIBLE, board.getChildAt(1).getVisibility());
        // With permission 2 no rect tool is picked, unlike permission 1 in the test below.
        assertFalse(logged().contains("setToolType=rect"));
    }

    @Test
    public void boardErrorReachesHandlerAndToolbarStaysHidden() {
        // No accessToken, so AliyunWhiteBoard.start reports nativeCallback instead of
        // E_BoardCreated.
        ViewGroup board = initAndOpen("{\"docKey\":\"k1\"}");
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("error eventName:nativeCallback"));
        assertEquals(View.GONE, board.getChildAt(1).getVisibility());
    }

    @Test
    public void readOnlyPermissionSelectsRectAfterReady() {
        initAndOpen("{\"docKey\":\"k1\",\"accessToken\":\"t1\",\"permission\":1}");
        assertEquals(1, events.size());
        assertTrue(logged().contains("setToolType=rect"));
    }

    @Test
    public void emptyDocDataFallsBackToTheDefaultDoc() {
        // Empty doc data is expected to be replaced by a default doc whose docKey is YOUR_DOC_KEY.
        initAndOpen("");
        assertEquals(Collections.singletonList("ready eventName:E_BoardCreated, eventData:{\"docKey\":\"YOUR_DOC_KEY\"}"),
                events);
    }

    @Test
    public void openFailsBeforeInitAndAfterDestroyUntilInitAgain() {
        assertNull(open());
        service.initWhiteBoard(DOC);
        ViewGroup board = open();
        assertEquals(2, board.getChildCount());
        service.onDestroyWhiteBoard();
        assertNull(open());
        // events runs: 0 open error before init, 1 ready from init, 2 open error after destroy.
        assertEquals("open error inner state error", events.get(0));
        assertEquals("open error inner state error", events.get(2));
        // Opening again after a new init is expected to return the very same container.
        assertEquals(board, initAndOpen(DOC));
    }

    @Test
    public void lifecycleReachesTheBoardAndDestroyEndsIt() {
        ViewGroup board = initAndOpen(DOC);
        WebView webView = (WebView) board.getChildAt(0);
        service.onPauseWhiteBoard();
        service.onResumeWhiteBoard();
        assertTrue(shadowOf(webView).wasOnPauseCalled());
        assertTrue(shadowOf(webView).wasOnResumeCalled());
        service.onDestroyWhiteBoard();
        assertTrue(shadowOf(webView).wasDestroyCalled());
        // After destroy, a tool click and a pause must log nothing more, so the count stays the
        // same.
        int before = logged().size();
        board.findViewById(R.id.pen).performClick();
        service.onPauseWhiteBoard();
        assertEquals(before, logged().size());
    }

    @Test
    public void toolbarOrientationLeftStacksAndBottomLinesUp() {
        ViewGroup board = initAndOpen(DOC);
        RelativeLayout parent = board.findViewById(R.id.whiteboard_toolbar_layout_parent);
        LinearLayout toolbar = board.findViewById(R.id.whiteboard_toolbar_layout);
        // Bottom lays the tools out horizontally with left-bottom gravity; left stacks them
        // vertically at left-top.
        service.setToolbarOrientation(ToolbarOrientation.TOOLBAR_ORIENTATION_BOTTOM);
        assertEquals(LinearLayout.HORIZONTAL, toolbar.getOrientation());
        assertEquals(Gravity.LEFT | Gravity.BOTTOM, parent.getGravity());
        assertEquals(Gravity.LEFT | Gravity.BOTTOM, toolbar.getGravity());
        service.setToolbarOrientation(ToolbarOrientation.TOOLBAR_ORIENTATION_LEFT);
        assertEquals(LinearLayout.VERTICAL, toolbar.getOrientation());
        assertEquals(Gravity.LEFT | Gravity.TOP, parent.getGravity());
        assertEquals(Gravity.LEFT | Gravity.TOP, toolbar.getGravity());
    }

    @Test
    public void toolbarToolsSetTheToolType() {
        ViewGroup board = initAndOpen(DOC);
        assertEquals("setToolType=pen", click(board, R.id.pen));
        assertEquals("setToolType=eraser", click(board, R.id.eraser));
        assertEquals("setToolType=text", click(board, R.id.text));
        // The line button is expected to select the tool named "straight".
        assertEquals("setToolType=straight", click(board, R.id.line));
        assertEquals("setToolType=rect", click(board, R.id.rect));
        assertEquals("setToolType=circle", click(board, R.id.circle));
        assertEquals("setToolType=pointer", click(board, R.id.pointer));
    }

    @Test
    public void toolbarEditsReachTheBoard() {
        ViewGroup board = initAndOpen(DOC);
        // Each count starts at 1 because invokeAPI counts runs of any method not starting with get
        // or set, and the board is new.
        assertEquals("undo=1", click(board, R.id.undo));
        assertEquals("redo=1", click(board, R.id.redo));
        assertEquals("clearBoard=1", click(board, R.id.clear));
    }

    @Test
    public void zoomStepsTheBoardsScaleAndStopsAtTheFloor() {
        // The board's scale starts at "1", so one zoom in is expected to give 1.1.
        assertEquals("setScale=1.1", click(initAndOpen(DOC), R.id.zoom_in));
        service.onDestroyWhiteBoard();
        // A fresh init starts the scale again from 1, so the first zoom out gives 0.9.
        ViewGroup board = initAndOpen(DOC);
        assertEquals("setScale=0.9", click(board, R.id.zoom_out));
        // Eight more steps take 0.9 down to 0.1: 0.8, 0.7 and so on.
        for (int i = 0; i < 8; i++) {
            click(board, R.id.zoom_out);
        }
        // At 0.1 a further zoom out is expected to stay at 0.1, as the floor.
        assertEquals("setScale=0.1", click(board, R.id.zoom_out));
        assertEquals("setScale=0.1", click(board, R.id.zoom_out));
    }

    @Test
    public void managerCallsReachTheBoardAndANullBrushSendsNothing() throws InterruptedException {
        WhiteBoardManager manager = new WhiteBoardManager(RuntimeEnvironment.getApplication(), null);
        manager.init(DOC);
        manager.setReadOnly(true);
        manager.setToolType("triangle");
        manager.clearBoard();
        manager.setCurrentBrush(null);
        WhiteBoardManager.BrushItem brush = new WhiteBoardManager.BrushItem();
        brush.strokeWidth = 2;
        brush.stroke = "#000";
        manager.setCurrentBrush(brush);
        List<String> messages = logged();
        // The first logged line comes from init and is skipped; the null brush adds no line, and
        // the brush is logged via its toString.
        assertEquals(java.util.Arrays.asList("setReadOnly=true", "setToolType=triangle", "clearBoard=1",
                "setCurrentBrush=" + brush), messages.subList(1, messages.size()));
        // clearBoard is called here from a thread other than the main one.
        Thread caller = new Thread(manager::clearBoard);
        caller.start();
        caller.join();
        manager.onDestroy();
        // Idling the main looper runs anything still queued there, so the size check also covers
        // work the background call left queued before onDestroy.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(messages.size(), logged().size());
    }
}
