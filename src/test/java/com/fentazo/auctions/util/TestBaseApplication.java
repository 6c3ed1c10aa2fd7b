package com.fentazo.auctions.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;

import android.content.pm.ApplicationInfo;

import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import backend.AuctionsServer;

/**
 * The application Robolectric starts for tests and for the start command (it picks Test + the
 * manifest's application class): starts the replacement server once, points the app at it with
 * the .pwDebug setting (read in a debuggable build, which test and start runs are), then runs the
 * app's own onCreate.
 */
public class TestBaseApplication extends BaseApplication {

    private static AuctionsServer sServer;

    public static synchronized AuctionsServer server() {
        if (sServer == null) {
            sServer = AuctionsServer.start(System.getProperty("app.variant", "default"));
        }
        return sServer;
    }

    @Override
    public void onCreate() {
        // Robolectric makes a new application for every test in one JVM: the process-wide
        // singletons the app sets up once per process start afresh.
        reset(Picasso.class, "singleton");
        reset(EventBus.class, "defaultInstance");
        // the build rules and branded constants hold the previous test's branding config
        reset(DefaultBuildRules.class, "sInstance");
        reset(com.fentazo.auctions.automation.BrandedAuctionConsts.class, "sInstance");
        reset(AuthController.class, "sInstance");
        reset("de.keyboardsurfer.android.widget.crouton.Manager", "INSTANCE"); // a queue on the last test's looper
        reset(TimedResponseCache.class, "instance"); // its "service started" flag and cached socket messages
        getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        File setting = new File(getExternalFilesDir(null), ".pwDebug");
        try (FileWriter writer = new FileWriter(setting)) {
            writer.write(server().getBaseUrl());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    private static void reset(Class<?> owner, String field) {
        reset(owner.getName(), field);
    }

    private static void reset(String owner, String field) {
        try {
            Field f = Class.forName(owner).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
