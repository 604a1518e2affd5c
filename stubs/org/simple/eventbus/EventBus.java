/*
 * Stand-in for AndroidEventBus (org.simple.eventbus): post(event, tag) calls, on the posting thread,
 * every registered @Subscriber method of that tag whose parameter takes the event.
 */
package org.simple.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventBus {
    public static final String DEFAULT_TAG = "default_tag";
    private static final EventBus DEFAULT = new EventBus();
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event, String tag) {
        for (Object subscriber : subscribers) {
            // Scans only the class's own methods, while AndroidEventBus also scans superclasses.
            for (Method method : subscriber.getClass().getDeclaredMethods()) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                if (annotation != null && annotation.tag().equals(tag) && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.setAccessible(true);
                        // Runs on the posting thread, whereas AndroidEventBus by default
                        // (ThreadMode.MAIN) delivers on the main thread.
                        method.invoke(subscriber, event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new IllegalStateException("subscriber of " + tag + " failed", e);
                    }
                }
            }
        }
    }
}
