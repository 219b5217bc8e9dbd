package com.velbetix.ycq.app;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import org.robolectric.TestLifecycleApplication;

/**
 * The application as the tests run it (robolectric.properties): MyApplication, whose process
 * Robolectric ends after each test. A process that ends takes its work with it; the tests' JVM
 * does not, so here what a test left running stays out of the next one: the job queue stops and
 * drops what is queued, the screens and services left open leave the event bus, and the image
 * loader drops its pending displays.
 */
public class TestMyApplication extends MyApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // Stopped first, then cleared, so nothing that was queued starts after this test.
        getJobManager().stop();
        getJobManager().clear();
        try {
            Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
            subscribers.setAccessible(true);
            // The keys are copied into a list first because unregister changes the map being
            // walked.
            for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
                EventBus.getDefault().unregister(subscriber);
            }
        } catch (ReflectiveOperationException e) {
            // A missing field fails the run instead of letting subscribers leak into the next
            // test.
            throw new IllegalStateException(e);
        }
        com.nostra13.universalimageloader.core.ImageLoader images = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // Only an initialised loader is stopped; a test that showed no image leaves it
        // uninitialised.
        if (images.isInited()) {
            images.stop();
        }
    }
}
