package com.anupcowkur.reservoir;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Stand-in for the Reservoir disk cache library (not served by Maven Central): a small working
 * object cache that stores each object as Gson JSON in a file of the app's cache directory.
 * Only the members the app calls (ObjectCacheWrapper): init, put, get by Class and by Type.
 * A missing key reads as null. When the stored files exceed the size given to init, the oldest
 * are removed.
 */
public final class Reservoir {

    private static final String CACHE_DIR = "reservoir";

    private static File sDir;
    private static long sMaxSize;
    private static final Gson GSON = new Gson();

    private Reservoir() {
    }

    public static synchronized void init(Context context, long maxSizeBytes) throws IOException {
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create cache directory " + dir);
        }
        sDir = dir;
        sMaxSize = maxSizeBytes;
    }

    public static synchronized void put(String key, Object object) throws IOException {
        File file = fileFor(key);
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
        try {
            GSON.toJson(object, writer);
        } finally {
            writer.close();
        }
        trim(file);
    }

    public static synchronized <T> T get(String key, Type type) throws IOException {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
        try {
            return GSON.fromJson(reader, type);
        } catch (RuntimeException e) {
            throw new IOException("Cannot read cache entry " + key, e);
        } finally {
            reader.close();
        }
    }

    public static synchronized <T> T get(String key, Class<T> cls) throws IOException {
        return get(key, (Type) cls);
    }

    private static File fileFor(String key) throws IOException {
        if (sDir == null) {
            throw new IOException("Reservoir.init was not called");
        }
        // Keys may hold characters that are not valid in file names.
        return new File(sDir, Integer.toHexString(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    /**
     * Removes the least recently written entries (never the one just written) until the cache
     * fits its size.
     */
    private static void trim(File keep) {
        File[] files = sDir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (total <= sMaxSize) {
                break;
            }
            if (!f.equals(keep)) {
                total -= f.length();
                f.delete();
            }
        }
    }
}
