package com.valrobex.dodo;

import com.valrobex.dodo.stubserver.StubServer;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrobex.dodo.util.UserAuth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app under Robolectric as a user would: screens the app starts are started, permission prompts are answered. */
public final class Screens {
    private Screens() {
    }

    public static <T extends Activity> T start(Class<T> activityClass) {
        return start(activityClass, new Intent(RuntimeEnvironment.getApplication(), activityClass));
    }

    public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        closeEarlierTestsScreens();
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> controllers = new java.util.WeakHashMap<>();

    private static android.app.Application application;

    /**
     * Screens that an earlier test left open (under another Application) are closed first: LocalBroadcastManager is one
     * instance for the whole JVM, so their receivers would otherwise hear this test's broadcasts.
     */
    private static void closeEarlierTestsScreens() {
        if (application == RuntimeEnvironment.getApplication()) {
            return;
        }
        application = RuntimeEnvironment.getApplication();
        for (org.robolectric.android.controller.ActivityController<?> controller : new ArrayList<>(controllers.values())) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // it belonged to a finished test; what it does on closing no longer matters
            }
        }
        controllers.clear();
        // answers that those screens still waited for land now, and not in the middle of this test
        waitForTheServersAnswers();
        for (int i = 0; i < 50; i++) {
            try {
                idle();
                return;
            } catch (RuntimeException e) {
                // a finished test's screen, gone now, could not take its answer
            }
        }
    }

    /** Presses back on the screen; when that closes it, it goes through pause, stop and destroy. */
    public static void back(Activity activity) {
        activity.onBackPressed();
        idle();
        if (activity.isFinishing() && controllers.containsKey(activity)) {
            controllers.remove(activity).pause().stop().destroy();
            idle();
        }
    }

    /**
     * Takes the steps while the server holds its answers, as on a slow network, then waits until that many answers
     * have gone out and lets the screens take them.
     */
    public static void beforeAnswers(int answers, Runnable steps) {
        int before = StubServer.answered();
        StubServer.whileAnswersWait(steps);
        waitUntil(() -> StubServer.answered() >= before + answers);
        settle(500);
    }

    /** Turns the device: the system destroys the screen and makes it again from its saved state. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T turn(T activity) {
        org.robolectric.android.controller.ActivityController<?> controller = controllers.remove(activity);
        T turned = (T) controller.recreate().get();
        controllers.put(turned, controller);
        idle();
        return turned;
    }

    /** Starts the screen that the given one started last, or returns null. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent != null && intent.getComponent() == null) {
            // an implicit intent (a rong:// conversation) goes to the activity whose filter takes it
            android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info != null) {
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Types the text into the screen's text field with that id, as a user does. */
    public static void type(Activity activity, int id, CharSequence text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Hands the result that a screen set before it finished back to the screen that started it for that result. */
    public static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    /** Makes the given screen the top of the running task, as ActivityManager reports it. */
    public static void inFront(Activity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private static ShadowActivity.PermissionsRequest answered;

    /** Grants what the screen asked for, as a user who taps "allow". Returns false when nothing was asked. */
    public static boolean allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) {
            return false;
        }
        answered = request;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
        return true;
    }

    /** Logs in as the given seeded user through the app's own UserAuth, as the login screen does. */
    public static void login(String phone, String password) {
        closeEarlierTestsScreens();
        final String[] result = {null};
        UserAuth.login(phone, password, "test-device", new UserAuth.LoginCallback() {
            @Override
            public void onSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onFailure(int status, String message) {
                result[0] = status + " " + message;
            }
        });
        waitUntil(() -> result[0] != null);
        if (!"ok".equals(result[0])) {
            throw new AssertionError("login failed: " + result[0]);
        }
    }

    /** A finger tap on the view: down and up at its centre, then time for its press feedback to play out. */
    public static void tap(View view) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        android.graphics.Canvas screen = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), android.graphics.Bitmap.Config.ARGB_8888));
        screen.save(); // a ripple may have begun on an earlier frame's canvas and ends with a restore on this one
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            view.draw(screen);
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while background requests complete; fails after 20 s. */
    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            if (condition.getAsBoolean()) {
                letAnswersLand();
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("condition not reached");
    }

    /** Lets the answers that the server is sending reach the screens, so that none lands in the next test. */
    private static void letAnswersLand() {
        waitForTheServersAnswers();
        idle();
    }

    /** Waits until no request thread runs and no answer is on its way, running the main looper in between. */
    static void letBackgroundRequestsEnd() {
        for (int i = 0; i < 50; i++) {
            boolean running = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread instanceof com.valrobex.dodo.util.RequestThread && thread.isAlive()) {
                    running = true;
                    try {
                        thread.join(5000);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            running |= StubServer.answering();
            waitForTheServersAnswers();
            try {
                idle();
            } catch (RuntimeException e) {
                // the test is over; a screen it left could not take a late answer
                running = true;
            }
            if (!running) {
                return;
            }
        }
    }

    private static void waitForTheServersAnswers() {
        for (int i = 0; i < 200 && StubServer.answering(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Like waitUntil, but the main looper's clock moves on with the wait, so that delayed posts, timeouts and
     * animations run as they would while a user waits.
     */
    public static void waitWhileTimePasses(BooleanSupplier condition) {
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("condition not reached");
    }

    /**
     * Waits until the screen shows (or no longer shows) the text, then lets the requests that the new content set
     * off (a list fetching its next page) finish, as a user reading the screen would, before the next tap.
     */
    public static void waitForText(Activity activity, String text, boolean shown) {
        waitUntil(() -> texts(activity).contains(text) == shown);
        settle(500);
    }

    /**
     * Lets frames pass until the request that the screen holds in the named field (a RequestThread, which drops a new
     * load while one runs) has ended: a list's next frame may start a "load more" after its data arrived.
     */
    public static void waitForRequest(Object owner, String field) {
        waitWhileTimePasses(() -> {
            try {
                java.lang.reflect.Field request = owner.getClass().getDeclaredField(field);
                request.setAccessible(true);
                return request.get(owner) == null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Runs the main looper for a while so that background requests complete. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        idle();
    }

    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Taps the item with the given text in a list dialog (MaterialDialog), as a user would. */
    public static void chooseItem(com.afollestad.materialdialogs.MaterialDialog dialog, String text) {
        int index = dialog.getItems().indexOf(text);
        if (index < 0) {
            throw new AssertionError(text + " not in " + dialog.getItems());
        }
        android.support.v7.widget.RecyclerView list = dialog.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        idle();
    }

    /** The texts that a user sees on the screen, in layout order, and those of a dialog in front of it. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = dialog();
        if (dialog != null && dialog.getWindow() != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /**
     * Taps what the user sees as the given text on the screen: the view that shows it, or the row of a
     * list that holds it (the nearest ancestor that takes clicks, or the item of an AdapterView).
     */
    public static void click(Activity activity, String text) {
        if (find(activity.getWindow().getDecorView(), text) == null) {
            throw new AssertionError("nothing shows " + text + " in " + texts(activity));
        }
        click(activity.getWindow().getDecorView(), text);
    }

    /** Taps the given text inside one part of the screen (a drop-down menu, where the list under it shows the same text). */
    public static void click(View within, String text) {
        if (find(within, text) == null) {
            // a drop-down menu may still be opening, or filling its list, on a busy machine
            waitWhileTimePasses(() -> find(within, text) != null);
        }
        View view = find(within, text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            if (parent instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
            view = parent;
        }
        view.performClick();
        idle();
    }

    /** Types the text into the screen's first visible input field. */
    public static void type(Activity activity, String text) {
        List<View> inputs = new ArrayList<>();
        collectInputs(activity.getWindow().getDecorView(), inputs);
        if (inputs.isEmpty()) {
            throw new AssertionError("no input field in " + texts(activity));
        }
        ((android.widget.EditText) inputs.get(0)).setText(text);
    }

    private static void collectInputs(View view, List<View> inputs) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.EditText) {
            inputs.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectInputs(((ViewGroup) view).getChildAt(i), inputs);
            }
        }
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Turns the year and month (1-12) wheels of the month picker in front (views.widgets.DateTimePicker) and confirms. */
    public static void pickMonth(int year, int month) {
        com.afollestad.materialdialogs.MaterialDialog picker = (com.afollestad.materialdialogs.MaterialDialog) dialog();
        ((antistatic.spinnerwheel.AbstractWheel) picker.getCustomView().findViewById(R.id.year)).setCurrentItem(year - 1900);
        ((antistatic.spinnerwheel.AbstractWheel) picker.getCustomView().findViewById(R.id.month)).setCurrentItem(month - 1);
        picker.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        idle();
    }

    /** The search field of the screen's toolbar (an expanded search action). */
    public static android.support.v7.widget.SearchView searchView(Activity activity) {
        return searchIn(activity.getWindow().getDecorView());
    }

    private static android.support.v7.widget.SearchView searchIn(View view) {
        if (view instanceof android.support.v7.widget.SearchView) {
            return (android.support.v7.widget.SearchView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.support.v7.widget.SearchView found = searchIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
