// Stand-in helper for xUtils' ViewInjector (no name in the app's code): a(activity) and
// a(fragment, inflater, container) = inject(...). Reads the content-view annotation (org.b.h.a.a_2 or
// the real-named org.xutils.view.annotation.ContentView) from the class or its superclasses, sets
// or inflates that layout, then fills every field annotated org.b.h.a.c_2 or
// org.xutils.view.annotation.ViewInject, in the class and its superclasses, with the view of that id.
package org.b;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public class ViewInjector {

    ViewInjector() {
    }

    public void a(final Activity activity) {
        int layoutId = layoutId(activity.getClass());
        if (layoutId != 0) {
            activity.setContentView(layoutId);
        }
        injectFields(activity, new Finder() {
            @Override
            public View find(int id) {
                return activity.findViewById(id);
            }
        });
    }

    public View a(Object fragment, LayoutInflater inflater, ViewGroup container) {
        int layoutId = layoutId(fragment.getClass());
        if (layoutId == 0) {
            return null;
        }
        final View root = inflater.inflate(layoutId, container, false);
        injectFields(fragment, new Finder() {
            @Override
            public View find(int id) {
                return root.findViewById(id);
            }
        });
        return root;
    }

    private interface Finder {
        View find(int id);
    }

    /** Library classes (android.*, java.*) carry no injection and end the walk up. */
    private static boolean isAppClass(Class<?> type) {
        String name = type.getName();
        return !name.startsWith("android.") && !name.startsWith("java.") && !name.startsWith("javax.");
    }

    private static int layoutId(Class<?> type) {
        for (Class<?> c = type; c != null && isAppClass(c); c = c.getSuperclass()) {
            org.b.h.a.a_2 scrambled = c.getAnnotation(org.b.h.a.a_2.class);
            if (scrambled != null) {
                return scrambled.a();
            }
            org.xutils.view.annotation.ContentView real = c.getAnnotation(org.xutils.view.annotation.ContentView.class);
            if (real != null) {
                return real.value();
            }
        }
        return 0;
    }

    private static void injectFields(Object target, Finder finder) {
        for (Class<?> c = target.getClass(); c != null && isAppClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int id;
                org.b.h.a.c_2 scrambled = field.getAnnotation(org.b.h.a.c_2.class);
                org.xutils.view.annotation.ViewInject real = field.getAnnotation(org.xutils.view.annotation.ViewInject.class);
                if (scrambled != null) {
                    id = scrambled.a();
                } else if (real != null) {
                    id = real.value();
                } else {
                    continue;
                }
                View view = finder.find(id);
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException | IllegalArgumentException ex) {
                    throw new IllegalStateException("cannot inject " + c.getName() + "." + field.getName(), ex);
                }
            }
        }
    }
}
