/*
 * Keeps event handlers of one type and runs a caller's consumer on each, in the order they were
 * added.
 */
package com.aliyun.roompaas.base;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the registered event handlers and hands each one to a consumer.
 */
public class EventHandlerManager<H> {
    /**
     * A copy-on-write list lets dispatch walk a snapshot even if a handler is added meanwhile.
     */
    private final List<H> eventHandlers = new CopyOnWriteArrayList<>();

    public void addEventHandler(H eventHandler) {
        // Null and an already added handler are ignored, so each handler gets an event once.
        if (eventHandler != null && !eventHandlers.contains(eventHandler)) {
            eventHandlers.add(eventHandler);
        }
    }

    public void dispatch(Consumer<H> consumer) {
        for (H eventHandler : eventHandlers) {
            consumer.consume(eventHandler);
        }
    }

    public interface Consumer<H> {
        void consume(H eventHandler);
    }
}
