/*
 * Plays the room and an app end to end: it builds the service from a RoomContext, registers a
 * handler that prints ready and error events, asks for a new board id, inits the board with doc
 * data and then opens it into an activity. The order matters, since open fails with the inner
 * state error until init has run.
 */
package com.aliyun.roompaas.whiteboard;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.aliyun.roompaas.base.RoomContext;
import com.aliyun.roompaas.base.exposable.Callback;
import com.aliyun.roompaas.whiteboard.exposable.WhiteboardEventHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The start: plays the room that loads the plug-in, then uses it as an app does.
 * Run with: mvn -q test -Dtest=WhiteboardExample
 */
@RunWith(RobolectricTestRunner.class)
public class WhiteboardExample {
    @Test
    public void run() {
        // A fully set up activity is needed so the opened view can be attached and report whether
        // it is shown.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The map keys the instance id by plug-in id "wb", which is how getWhiteboardId finds
        // "room-1-board".
        RoomContext roomContext = new RoomContext(activity, "alice", "room-1",
                Collections.singletonMap("wb", "room-1-board"));
        WhiteboardServiceImpl service = new WhiteboardServiceImpl(roomContext);
        System.out.println("plug-in: " + service.getPluginId());

        service.addEventHandler(new WhiteboardEventHandler() {
            @Override
            public void onWhiteboardReady(String whiteboardId) {
                System.out.println("ready: " + whiteboardId);
            }

            @Override
            public void onWhiteboardError(String errorInfo) {
                System.out.println("error: " + errorInfo);
            }
        });
        service.crateWhiteBoard(whiteboardId -> System.out.println("created board: " + whiteboardId));
        System.out.println("room's board id: " + service.getWhiteboardId());

        // The doc data carries both docKey and accessToken, which AliyunWhiteBoard.start needs to
        // report E_BoardCreated rather than a nativeCallback error.
        service.initWhiteBoard("{\"docKey\":\"room-1-board\",\"accessToken\":\"token-alice\",\"permission\":2,"
                + "\"userInfo\":{\"userId\":\"alice\",\"nick\":\"Alice\"}}");
        service.openWhiteBoard(new Callback<View>() {
            @Override
            public void onSuccess(View view) {
                // Attaching the view to the activity is what lets isShown turn true.
                activity.setContentView(view);
                ViewGroup container = (ViewGroup) view;
                // The container's first child is the board's render view; the toolbar follows it.
                System.out.println("opened: " + container.getClass().getSimpleName() + " holding the board "
                        + container.getChildAt(0).getClass().getSimpleName() + " and the toolbar, shown: "
                        + view.isShown());
            }

            @Override
            public void onError(String errorMsg) {
                System.out.println("open failed: " + errorMsg);
            }
        });
    }
}
