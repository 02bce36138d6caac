// Stand-in for ARouter (com.alibaba:arouter-api), whose real route table comes from an annotation processor and a
// dex scan that do not run here. init() finds the app's own @Route classes by scanning the class folders and jars
// of the app's class path for classes that carry the annotation; there is no hand-kept table.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class ARouter {
    private static final String TAG = "ARouter";
    private static final byte[] ROUTE_DESCRIPTOR =
            "Lcom/alibaba/android/arouter/facade/annotation/Route;".getBytes(StandardCharsets.US_ASCII);
    private static final ARouter INSTANCE = new ARouter();
    /** Top-level packages of libraries, which hold no routes of the app. */
    private static final java.util.Set<String> LIBRARY_ROOTS = new java.util.HashSet<>(java.util.Arrays.asList(
            "android", "androidx", "kotlin", "io", "okhttp3", "okio", "retrofit2", "org", "junit"));
    private static Context appContext;

    private final Map<String, Class<?>> routes = new HashMap<>();
    private final Map<Class<?>, IProvider> providers = new HashMap<>();
    private boolean scanned;

    private ARouter() {
    }

    /**
     * Works before init() here, scanning routes on first use; ARouter's getInstance throws until
     * init has run.
     */
    public static ARouter getInstance() {
        return INSTANCE;
    }

    public static void init(Application application) {
        appContext = application;
        INSTANCE.ensureRoutes();
    }

    /**
     * Does nothing here; ARouter's openLog turns its logging on.
     */
    public static void openLog() {
    }

    /**
     * Does nothing here; ARouter's openDebug turns its debug mode on.
     */
    public static void openDebug() {
    }

    /**
     * Accepts any path, even an empty one, unlike ARouter's build, which rejects an empty path.
     */
    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** The route class of a path, or null. */
    public synchronized Class<?> findRoute(String path) {
        ensureRoutes();
        return routes.get(path);
    }

    /** The service that implements the given interface, created and initialised once. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T navigation(Class<? extends T> service) {
        ensureRoutes();
        for (Class<?> cls : routes.values()) {
            if (service.isAssignableFrom(cls) && IProvider.class.isAssignableFrom(cls)) {
                return (T) provider(cls);
            }
        }
        return null;
    }

    /**
     * No interceptors run here, whereas ARouter passes a postcard for an activity through its
     * interceptors unless it takes the green channel.
     */
    public Object navigation(Context context, Postcard postcard, int requestCode) {
        Class<?> target = findRoute(postcard.getPath());
        if (target == null) {
            Log.w(TAG, "There is no route for " + postcard.getPath());
            return null;
        }
        if (IProvider.class.isAssignableFrom(target)) {
            synchronized (this) {
                return provider(target);
            }
        }
        if (Fragment.class.isAssignableFrom(target)) {
            try {
                Fragment fragment = (Fragment) target.getDeclaredConstructor().newInstance();
                fragment.setArguments(postcard.getExtras());
                return fragment;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + target, e);
            }
        }
        Context from = context != null ? context : appContext;
        Intent intent = new Intent(from, target);
        intent.putExtras(postcard.getExtras());
        intent.addFlags(postcard.getFlags());
        if (from instanceof Activity) {
            if (requestCode >= 0) {
                ((Activity) from).startActivityForResult(intent, requestCode);
            } else {
                from.startActivity(intent);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            from.startActivity(intent);
        }
        return null;
    }

    private IProvider provider(Class<?> cls) {
        IProvider provider = providers.get(cls);
        if (provider == null) {
            try {
                provider = (IProvider) cls.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + cls, e);
            }
            providers.put(cls, provider);
            // appContext is still null here if init(Application) never ran, a state ARouter cannot
            // reach because its getInstance throws first.
            provider.init(appContext);
        }
        return provider;
    }

    private synchronized void ensureRoutes() {
        if (scanned) return;
        scanned = true;
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            File file = new File(entry);
            if (file.isDirectory()) {
                scanDir(file, file.getPath().length() + 1);
            } else if (file.getName().endsWith(".jar")) {
                scanManifestClassPath(file);
            }
        }
        URL own = ARouter.class.getProtectionDomain().getCodeSource() == null ? null
                : ARouter.class.getProtectionDomain().getCodeSource().getLocation();
        if (own != null && own.getPath().endsWith(".jar")) {
            scanJar(new File(own.getPath()));
        }
    }

    /** A launcher jar (as test runners use) names the real class path in its manifest. */
    private void scanManifestClassPath(File jar) {
        try (JarFile jarFile = new JarFile(jar)) {
            String classPath = jarFile.getManifest() == null ? null
                    : jarFile.getManifest().getMainAttributes().getValue("Class-Path");
            if (classPath == null) return;
            for (String url : classPath.split(" ")) {
                if (url.isEmpty()) continue;
                File dir = new File(new URL(new URL("file:" + jar.getAbsolutePath()), url).toURI());
                if (dir.isDirectory()) scanDir(dir, dir.getPath().length() + 1);
            }
        } catch (Exception ignored) {
        }
    }

    private void scanDir(File dir, int prefix) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory() && dir.getPath().length() + 1 == prefix && LIBRARY_ROOTS.contains(f.getName())) {
                continue;
            }
            if (f.isDirectory()) {
                scanDir(f, prefix);
            } else if (f.getName().endsWith(".class")) {
                try {
                    if (hasRoute(Files.readAllBytes(f.toPath()))) {
                        register(f.getPath().substring(prefix));
                    }
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void scanJar(File jar) {
        try (JarFile jarFile = new JarFile(jar)) {
            Enumeration<JarEntry> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                JarEntry e = entries.nextElement();
                if (!e.getName().endsWith(".class")) continue;
                try (InputStream in = jarFile.getInputStream(e)) {
                    if (hasRoute(in.readAllBytes())) register(e.getName());
                }
            }
        } catch (IOException ignored) {
        }
    }

    private void register(String classFile) {
        String name = classFile.substring(0, classFile.length() - ".class".length()).replace(File.separatorChar, '.').replace('/', '.');
        try {
            Class<?> cls = Class.forName(name, false, ARouter.class.getClassLoader());
            Route route = cls.getAnnotation(Route.class);
            if (route != null) routes.put(route.path(), cls);
        } catch (Throwable e) {
            Log.w(TAG, "Cannot load " + name + ": " + e);
        }
    }

    private static boolean hasRoute(byte[] bytes) {
        outer:
        for (int i = 0; i <= bytes.length - ROUTE_DESCRIPTOR.length; i++) {
            for (int j = 0; j < ROUTE_DESCRIPTOR.length; j++) {
                if (bytes[i + j] != ROUTE_DESCRIPTOR[j]) continue outer;
            }
            return true;
        }
        return false;
    }
}
