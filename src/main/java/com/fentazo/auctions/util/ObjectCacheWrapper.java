/*
 * Wraps the Reservoir cache so callers get booleans or null instead of IOExceptions. The
 * constructor initialises Reservoir with the given size, put stores an object under a key, get
 * reads it back as a given type, and exists reports whether a key reads back as a non-null object.
 * Every method calls Reservoir's static methods, so all instances read and write the same entries.
 */
package com.fentazo.auctions.util;

import android.content.Context;

import com.anupcowkur.reservoir.Reservoir;

import java.io.IOException;
import java.lang.reflect.Type;

public class ObjectCacheWrapper{
    public ObjectCacheWrapper(Context ctx, int maxSize) throws IOException {
        try {
            Reservoir.init(ctx, maxSize);
        } catch (IOException e) {
        }
    }

    /**
     * expiresIn and cacheInMemory are not read, so this stores the entry exactly as the
     * two-argument put does.
     */
    public boolean put(String key, Object object, int expiresIn/*seconds*/, boolean cacheInMemory) {
        boolean result = true;
        try {
            Reservoir.put(key, object);
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public Object get(String key, Class objType, Type objItemType) {
        Object result = null;
        try {
            // Deserialises as objItemType; objType is not read.
            result = Reservoir.get(key, objItemType);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean put(String key, Object object) {
        boolean result = true;
        try {
            Reservoir.put(key, object);
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public <T> boolean exists(String key, Class<T> objType) {
        boolean result = false;

        try {
            Object outObj = Reservoir.get(key, objType);
            // Any IOException from the read also leaves the result false.
            if (outObj != null)
                result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
