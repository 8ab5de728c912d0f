package com.draralio.sdk.common.event;

import android.os.Handler;
import android.os.Looper;

import com.draralio.sdk.common.util.FSLogcat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A small event bus. register finds the subscriber's {@link YLSubscribe} methods (its own and its
 * superclasses', private ones included) by reflection; post hands the event to every registered
 * method whose parameter type accepts it, on the thread its {@link ThreadMode} names.
 */
public class YLEventEngine {

    private static final String TAG = "YLEventEngine";
    private static final YLEventEngine DEFAULT = new YLEventEngine();

    private final Map<Object, List<Method>> mSubscribers = new LinkedHashMap<>();

    public static YLEventEngine getDefault() {
        return DEFAULT;
    }

    /**
     * Registering the same object again changes nothing.
     */
    public void register(Object subscriber) {
        List<Method> methods = findMethods(subscriber.getClass());
        synchronized (mSubscribers) {
            if (!mSubscribers.containsKey(subscriber)) {
                mSubscribers.put(subscriber, methods);
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (mSubscribers) {
            mSubscribers.remove(subscriber);
        }
    }

    private boolean isRegistered(Object subscriber) {
        synchronized (mSubscribers) {
            return mSubscribers.containsKey(subscriber);
        }
    }

    public void post(final Object event) {
        List<Map.Entry<Object, List<Method>>> entries;
        synchronized (mSubscribers) {
            entries = new ArrayList<>(mSubscribers.entrySet());
        }
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (Map.Entry<Object, List<Method>> entry : entries) {
            final Object subscriber = entry.getKey();
            for (final Method method : entry.getValue()) {
                if (!method.getParameterTypes()[0].isInstance(event)) continue;
                ThreadMode mode = method.getAnnotation(YLSubscribe.class).threadMode();
                if (mode == ThreadMode.MAIN && !onMain) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Skipped when the subscriber left before the queued delivery ran.
                            if (isRegistered(subscriber)) invoke(subscriber, method, event);
                        }
                    });
                } else {
                    invoke(subscriber, method, event);
                }
            }
        }
    }

    private void invoke(Object subscriber, Method method, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            FSLogcat.e(TAG, "cannot call " + method + ": " + e);
        }
    }

    private static List<Method> findMethods(Class<?> clazz) {
        List<Method> methods = new ArrayList<>();
        // An override found in a subclass hides the superclass method, so one event is not
        // delivered twice to the same method.
        Set<String> seen = new HashSet<>();
        for (Class<?> c = clazz; c != null && !isSystemClass(c.getName()); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(YLSubscribe.class)
                        && method.getParameterTypes().length == 1
                        && seen.add(method.getName() + method.getParameterTypes()[0].getName())) {
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
        }
        return methods;
    }

    private static boolean isSystemClass(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }
}
