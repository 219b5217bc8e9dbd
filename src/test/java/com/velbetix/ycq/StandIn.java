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
    /**
     * Shared by the whole JVM. It stays null when another sandbox already holds the port, and then
     * server() returns null.
     */
    private static StandInServer server;

    private StandIn() {
    }

    public static synchronized void start() throws Exception {
        if (server == null) {
            try {
                // The port comes from the system property standin.port.
                server = StandInServer.start(Integer.getInteger("standin.port"));
            } catch (BindException e) {
                // already started by an earlier sandbox of this run
            }
        }
        // Done on every start, even when the server is already up. Each test has a new
        // application, so getInstance must build a repository for it.
        Field instance = DataRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The bus outlives each test's main looper: a main-thread delivery cleared with the last
        // looper would leave its poster marked busy, and no later screen would get its events.
        Field posterField = EventBus.class.getDeclaredField("mainThreadPoster");
        // These are private EventBus fields. If the library renames them, start throws
        // NoSuchFieldException.
        posterField.setAccessible(true);
        Object poster = posterField.get(EventBus.getDefault());
        Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        active.setBoolean(poster, false);
    }

    /** The running stand-in server (after start), e.g. to put into its store what no request makes. */
    public static StandInServer server() {
        return server;
    }

    /** Runs the main looper until the condition holds, while the job queue works; at most 10 s. */
    public static void waitFor(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // A wall-clock deadline. The condition is checked after each idle, about every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling first delivers the main-thread events that jobs posted, which the condition
            // may depend on.
            ShadowLooper.idleMainLooper();
            // A null or false result keeps waiting. An exception from the condition ends the wait
            // at once.
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Signs a new user up and logs in through the app's requests; returns the user. */
    public static com.velbetix.ycq.entities.base.User signUpAndLogIn(String name) throws Exception {
        // Registered before any request is made, so none of their events can be missed.
        Events events = new Events();
        try {
            DataRepository repository = DataRepository.getInstance();
            // The command id ties each event to its request. Login uses id + 1 so the two events
            // never match each other's await.
            long id = System.nanoTime();
            repository.saveSignup(id, name, "secret1", 1, name + "@example.com", "cn", null, null);
            events.await(com.velbetix.ycq.events.user.SignupEvent.class, id);
            repository.saveLegacyLogin(id + 1, name, "secret1", "cn", null, null, 0, null, null);
            final com.velbetix.ycq.entities.base.User user =
                    events.await(com.velbetix.ycq.events.user.LoginEvent.class, id + 1).loginEntity.getData();
            // The login event can arrive before the app's user model holds the new token, so this
            // returns only once they match.
            waitFor("the saved token", () -> user.getToken().equals(
                    com.velbetix.ycq.app.MyApplication.getInstance().getUserModel().getToken()));
            return user;
        } finally {
            // Unregistered in finally, so a failed await leaves no subscriber on the bus.
            events.close();
        }
    }

    /** Receives every event posted on the default bus until {@link #close()}. */
    public static class Events {
        private final LinkedBlockingQueue<BaseEvent> events = new LinkedBlockingQueue<>();

        public Events() {
            EventBus.getDefault().register(this);
        }

        /**
         * Every BaseEvent subclass posted on the bus lands here.
         */
        public void onEvent(BaseEvent event) {
            events.add(event);
        }

        /** The next event of that type and command id, waiting up to 10 s. */
        public <T extends BaseEvent> T await(Class<T> type, long cmdId) throws InterruptedException {
            T event = poll(type, cmdId, 10000);
            if (event == null) {
                throw new AssertionError("no " + type.getSimpleName() + " for " + cmdId);
            }
            return event;
        }

        /** The next event of that type and command id, or null after the given time. */
        public <T extends BaseEvent> T poll(Class<T> type, long cmdId, long millis) throws InterruptedException {
            long end = System.currentTimeMillis() + millis;
            while (System.currentTimeMillis() < end) {
                // Waits in 50 ms steps and idles the main looper between them, so events delivered
                // on the main thread keep arriving.
                BaseEvent event = events.poll(50, TimeUnit.MILLISECONDS);
                ShadowLooper.idleMainLooper();
                // Events of another type or id, and the null of an empty poll, are dropped and not
                // kept for a later await.
                if (type.isInstance(event) && event.cmdId == cmdId) {
                    return type.cast(event);
                }
            }
            return null;
        }

        public void close() {
            EventBus.getDefault().unregister(this);
        }
    }
}
