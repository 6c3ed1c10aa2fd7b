package com.fentazo.auctions.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fentazo.auctions.R;

import java.time.Duration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Drives the app as a user does under Robolectric: starts the launcher activity, lets the main
 * looper and the app's background jobs run (against the replacement server), and follows the
 * activities the app starts.
 */
public final class AppDriver {

    private static final long TIMEOUT_MS = 30000;

    /** The controller of every activity started here, to pause and resume it as Android does. */
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new HashMap<>();
    private static final Map<Activity, Intent> STARTED_WITH = new HashMap<>();
    private static final Map<String, ServiceController<? extends Service>> SERVICES = new LinkedHashMap<>();

    private AppDriver() {
    }

    /** Starts the MAIN/LAUNCHER activity that the manifest names. */
    public static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new AssertionError("no launcher activity in the manifest");
        }
        main.setClassName(app, found.get(0).activityInfo.name);
        return start(main);
    }

    /** Creates, starts and resumes the activity an intent names. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    /** Recreates an activity started here, as a rotation does; returns the new one. */
    public static Activity recreate(Activity activity) {
        ActivityController<? extends Activity> controller = CONTROLLERS.remove(activity).recreate();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    /** Pauses and stops an activity started here, as when a screen started without next() covers it. */
    public static void leave(Activity activity) {
        CONTROLLERS.get(activity).pause().stop();
    }

    /**
     * Runs the services the app asked to start since the last call (Robolectric only records
     * startService/stopService): a new one is created, a running one gets the intent again, and a
     * stopped one is destroyed.
     */
    public static void runServices() throws ClassNotFoundException {
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStoppedService()) != null) {
            ServiceController<? extends Service> running = SERVICES.remove(intent.getComponent().getClassName());
            if (running != null) {
                running.destroy();
            }
        }
        while ((intent = app.getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> running = SERVICES.get(name);
            if (running == null) {
                running = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                SERVICES.put(name, running);
            }
            running.withIntent(intent).startCommand(0, 1);
        }
    }

    /** Destroys every service runServices started (their sockets close). */
    public static void stopServices() {
        for (ServiceController<? extends Service> running : SERVICES.values()) {
            running.destroy();
        }
        SERVICES.clear();
    }

    /** Taps a view with a touch (the drawer's rows answer a touch, not performClick). */
    public static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Signs in from a drawer screen through its "Login" row and the app's sign-in screen; returns the screen it opens. */
    public static Activity signIn(Activity from, String email, String password) throws ClassNotFoundException {
        tap(from.findViewById(R.id.lblLogin));
        Activity auth = next(from);
        ((EditText) auth.findViewById(R.id.txtEmail)).setText(email);
        ((EditText) auth.findViewById(R.id.txtPassword)).setText(password);
        auth.findViewById(R.id.btnSignIn).performClick();
        Activity home = next(auth);
        // The sign-in screen opens home for the login and again for the refreshed profile: drop the repeat.
        while (shadowOf(auth).getNextStartedActivity() != null) {
            // drained
        }
        return home;
    }

    /** Runs the main looper (its clock included) until the condition holds. */
    public static void waitUntil(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the app's jobs run for a while. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > end, "the screen to settle");
    }

    /** Waits for the activity to start another one, then starts that one. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null,
                "an activity started from " + from.getClass().getSimpleName());
        if (CONTROLLERS.containsKey(from)) {
            CONTROLLERS.get(from).pause().stop();
        }
        Activity to = start(started[0]);
        STARTED_WITH.put(to, started[0]);
        return to;
    }

    /** Leaves a finished activity: hands its result to the one below, which comes back to the front. */
    public static void back(Activity finished, Activity below) {
        CONTROLLERS.get(finished).pause().stop().destroy();
        if (shadowOf(finished).getResultIntent() != null || shadowOf(finished).getResultCode() != Activity.RESULT_CANCELED) {
            shadowOf(below).receiveResult(STARTED_WITH.get(finished), shadowOf(finished).getResultCode(), parcelled(shadowOf(finished).getResultIntent()));
        }
        CONTROLLERS.get(below).restart().resume();
        settle(300);
    }

    /** The intent as the activity below gets it on Android: written to a parcel and read back. */
    private static Intent parcelled(Intent intent) {
        if (intent == null) {
            return null;
        }
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** True when a visible view of the activity shows the text. */
    public static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** The first visible TextView whose text contains the given text, or null. */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Prints the visible view tree with ids and texts. */
    public static void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = "";
        if (view instanceof Toolbar && ((Toolbar) view).getTitle() != null) {
            text = " title=\"" + ((Toolbar) view).getTitle() + "\"";
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text = " \"" + ((TextView) view).getText() + "\"";
        }
        String id = "";
        if (view.getId() > 0) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
                // an id without a resource name
            }
        }
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
