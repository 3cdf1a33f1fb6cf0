package cn.obnotra.iov.app;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The application Robolectric creates for each test in place of KartorApplication (it picks
 * "Test" + the manifest's application class by name). Robolectric makes a new application per test
 * but keeps the classes, so the app's per-process singletons would carry the last test's context,
 * account and databases into the next. Before each application after the first, they are cleared,
 * as if the process had started anew: every non-final static field of an app class that holds a
 * Context, or an instance of that class when the class keeps a Context (the lazily made singletons;
 * the navigators, made once with their class, keep none). The support library's
 * LocalBroadcastManager is one too: kept, it would hand a broadcast to the receivers of every
 * earlier test's screens as well. So is EventBus's default bus, which keeps no Context: kept, it
 * would hand events to earlier tests' screens still registered, and their sticky events (the home
 * screen's unread counts) to the next test's.
 */
public class TestKartorApplication extends KartorApplication {
    private static List<Field> sSingletons;

    @Override
    public void onCreate() {
        if (sSingletons == null) {
            sSingletons = findSingletons();
        } else {
            for (Field f : sSingletons) {
                try {
                    f.set(null, null);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        super.onCreate();
    }

    private static List<Field> findSingletons() {
        List<Field> fields = new ArrayList<Field>();
        File root = new File("target/classes");
        for (String pkg : new String[]{"cn/obnotra", "com/cylemex", "android/support/v4/content"}) {
            collect(root, new File(root, pkg), fields);
        }
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            fields.add(bus);
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
        return fields;
    }

    private static void collect(File root, File dir, List<Field> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                collect(root, f, out);
                continue;
            }
            String path = root.toURI().relativize(f.toURI()).getPath();
            if (!path.endsWith(".class")) {
                continue;
            }
            try {
                Class<?> c = Class.forName(path.substring(0, path.length() - 6).replace('/', '.'), false,
                        TestKartorApplication.class.getClassLoader());
                for (Field field : c.getDeclaredFields()) {
                    int m = field.getModifiers();
                    if (Modifier.isStatic(m) && !Modifier.isFinal(m)
                            && (field.getType() == c && keepsContext(c)
                            || Context.class.isAssignableFrom(field.getType()))) {
                        field.setAccessible(true);
                        out.add(field);
                    }
                }
            } catch (Throwable ignored) {
                // a class that does not load here holds nothing to clear
            }
        }
    }

    private static boolean keepsContext(Class<?> c) {
        for (; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && Context.class.isAssignableFrom(field.getType())) {
                    return true;
                }
            }
        }
        return false;
    }
}
