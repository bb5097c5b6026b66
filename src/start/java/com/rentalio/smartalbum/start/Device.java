package com.rentalio.smartalbum.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rentalio.smartalbum.ui.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device that the app runs on under Robolectric, for the start command and the tests. It
 * starts the stand-in servers and points the app's settings at them, opens the app from its
 * launcher activity, and then does what Android would: runs the main looper while background
 * threads do their work, starts the services and activities that the app starts, finishes the
 * activities that finish and hands their results back. Intents for other apps (share chooser,
 * browser, store, sign-in pages) are kept in outsideIntents, where a test can answer them.
 */
public class Device {

    private static final long STEP_MS = 50;
    private static final long TIMEOUT_MS = 20000;

    public final Application app = RuntimeEnvironment.getApplication();
    public final List<Intent> outsideIntents = new ArrayList<>();
    private final Deque<Screen> screens = new ArrayDeque<>();
    private static Device last;

    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        final Intent intent;

        Screen(ActivityController<? extends Activity> controller, int requestCode, Intent intent) {
            this.controller = controller;
            this.requestCode = requestCode;
            this.intent = intent;
        }
    }

    /** Starts the stand-in servers (once per JVM) and points the app's settings at them. */
    public static void prepare() {
        StandIn.start();
    }

    /** The app's preferences, as the screens read and write them. */
    public static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.rentalio.nextpix.preference", Context.MODE_PRIVATE);
    }

    /**
     * This device has no Google ad-id service: binding to it fails, as on a device without Play
     * services (the Facebook SDK asks for it when the app reports its start).
     */
    public Device() {
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // The screens of an earlier run go away first, so that their receivers, which
        // process-wide registries keep, hear nothing of this one.
        if (last != null) {
            while (!last.screens.isEmpty()) {
                try {
                    last.screens.pop().controller.pause().stop().destroy();
                } catch (RuntimeException e) {
                    // It may have been paused or destroyed already.
                }
            }
        }
        last = this;
    }

    /** Opens the app from its launcher icon and runs until the splash screen has moved on. */
    public static Device start() {
        prepare();
        Device device = new Device();
        device.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(device.app, SplashActivity.class.getName()));
        device.waitUntil(() -> !(device.current() instanceof SplashActivity));
        return device;
    }

    /** Opens an activity of the app on top of the current one, as another app's intent would. */
    public Activity launch(Intent intent) {
        return push(intent, -1);
    }

    public Activity current() {
        return screens.isEmpty() ? null : screens.peek().controller.get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T current(Class<T> type) {
        waitUntil(() -> type.isInstance(current()));
        return (T) current();
    }

    /** Lets the app run for this long (main looper time), with its background threads. */
    public void run(long millis) {
        for (long t = 0; t < millis; t += STEP_MS) {
            step();
        }
    }

    /** Runs the app until the condition holds; fails after 20 s of real time. */
    public void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        step();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out on " + describe());
            }
            step();
        }
    }

    /** Runs until this text shows (on the screen, in a dialog or in a toast), and returns it. */
    public String waitForText(String text) {
        waitUntil(() -> texts().stream().anyMatch(t -> t.contains(text)));
        return text;
    }

    private void step() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
        startServices();
        followActivities();
    }

    private void startServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Service.class);
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void followActivities() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            int requestCode = -1;
            Activity top = current();
            if (top != null) {
                ShadowActivity.IntentForResult forResult = shadowOf(top).peekNextStartedActivityForResult();
                if (forResult != null && forResult.intent.filterEquals(intent)) {
                    shadowOf(top).getNextStartedActivityForResult();
                    requestCode = forResult.requestCode;
                }
            }
            if (intent.getComponent() != null
                    && intent.getComponent().getClassName().startsWith("com.rentalio.smartalbum.")) {
                push(intent, requestCode);
            } else {
                outsideIntents.add(intent);
            }
        }
        while (!screens.isEmpty() && current().isFinishing()) {
            Screen done = screens.pop();
            ShadowActivity finished = shadowOf(done.controller.get());
            done.controller.pause().stop().destroy();
            if (!screens.isEmpty()) {
                if (done.requestCode >= 0) {
                    shadowOf(current()).receiveResult(done.intent, finished.getResultCode(),
                            finished.getResultIntent());
                }
                screens.peek().controller.restart().resume();
            }
        }
    }

    private Activity push(Intent intent, int requestCode) {
        // The intent crosses to the new activity through a parcel, as between processes on a
        // device, so the two screens never share the extras' objects.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        if (!screens.isEmpty() && !current().isFinishing()) {
            screens.peek().controller.pause().stop();
        } else if (!screens.isEmpty()) {
            // An activity that finished as it started the next one goes away, as on a device.
            screens.pop().controller.pause().stop().destroy();
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            screens.push(new Screen(controller, requestCode, intent));
            controller.setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Presses back on the current screen. */
    public void back() {
        current().onBackPressed();
        step();
    }

    /**
     * The user's answer on the system's permission screen to the app's last request; it comes back
     * to the activity as that screen's result.
     */
    public void answerPermission(boolean grant) {
        run(50);
        outsideIntents.removeIf(i -> PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction()));
        Activity activity = current();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchActivityResult",
                ClassParameter.from(String.class, "@android:requestPermissions:"),
                ClassParameter.from(int.class, request.requestCode),
                ClassParameter.from(int.class, Activity.RESULT_OK),
                ClassParameter.from(Intent.class, answer),
                ClassParameter.from(String.class, "permission answer"));
        run(100);
    }

    /** The dialogs now showing, newest last. */
    public List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                showing.add(dialog);
            }
        }
        return showing;
    }

    /** Finds a view by id in the newest dialog that has it, else on the current screen. */
    @SuppressWarnings("unchecked")
    public <V extends View> V view(int id) {
        List<Dialog> showing = dialogs();
        for (int i = showing.size() - 1; i >= 0; i--) {
            View view = showing.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return (V) view;
            }
        }
        return (V) current().findViewById(id);
    }

    public void click(int id) {
        View view = view(id);
        if (view == null) {
            throw new AssertionError("no view " + app.getResources().getResourceEntryName(id) + " on " + describe());
        }
        view.performClick();
        step();
    }

    /** Clicks the visible button (or text) that shows this label, in a dialog or on the screen. */
    public void clickText(String label) {
        View view = null;
        List<Dialog> showing = dialogs();
        for (int i = showing.size() - 1; i >= 0 && view == null; i--) {
            view = find(showing.get(i).getWindow().getDecorView(), label);
        }
        if (view == null) {
            view = find(current().getWindow().getDecorView(), label);
        }
        if (view == null) {
            throw new AssertionError("no \"" + label + "\" on " + describe());
        }
        view.performClick();
        step();
    }

    public void type(int id, String text) {
        EditText field = view(id);
        field.setText(text);
    }

    /** Every text that the user sees: the current screen, the dialogs on it, the latest toast. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        if (current() != null) {
            collect(current().getWindow().getDecorView(), texts);
        }
        for (Dialog dialog : dialogs()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getTextOfLatestToast() != null) {
            texts.add(ShadowToast.getTextOfLatestToast());
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static View find(View view, String label) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The current activity and its texts, as the start command prints them. */
    public String describe() {
        Activity activity = current();
        return (activity == null ? "no activity" : activity.getClass().getSimpleName()) + " " + texts();
    }
}
