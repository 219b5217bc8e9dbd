package com.velbetix.ycq;

import com.velbetix.ycq.events.BaseEvent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.net.BindException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;
import unnamed.DataRepository;

/**
 * Test support: starts the stand-in server on the port that the build's setting (ycq.api.base)
 * points the app at, forgets the request singleton of the last test's application, and collects
 * the events the requests post.
 */
public final class StandIn {
    private static StandInServer server;

    private StandIn() {
    }

    public static synchronized void start() throws Exception {
        if (server == null) {
            try {
                server = StandInServer.start(Integer.getInteger("standin.port"));
            } catch (BindException e) {
                // already started by an earlier sandbox of this run
            }
        }
        Field instance = DataRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Receives every event posted on the default bus until {@link #close()}. */
    public static class Events {
        private final LinkedBlockingQueue<BaseEvent> events = new LinkedBlockingQueue<>();

        public Events() {
            EventBus.getDefault().register(this);
        }

        public void onEvent(BaseEvent event) {
            events.add(event);
        }

        /** The next event of that type and command id, waiting up to 10 s. */
        public <T extends BaseEvent> T await(Class<T> type, long cmdId) throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                BaseEvent event = events.poll(50, TimeUnit.MILLISECONDS);
                ShadowLooper.idleMainLooper();
                if (type.isInstance(event) && event.cmdId == cmdId) {
                    return type.cast(event);
                }
            }
            throw new AssertionError("no " + type.getSimpleName() + " for " + cmdId);
        }

        public void close() {
            EventBus.getDefault().unregister(this);
        }
    }
}
