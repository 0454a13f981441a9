package com.talvebex.yyb;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.talvebex.yyb.app.main.MainActivity;
import com.talvebex.yyb.config.UserSetting;
import com.talvebex.yyb.net.http.CallBack;
import com.talvebex.yyb.net.http.HttpRequest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Call;

import server.Backend;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests: the backend stand-in on a free port, the app pointed at it through okgo.redirect. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected static Backend backend;
    /**
     * Counts up for the whole run, so names made by unique differ within one run.
     */
    private static int serial;
    /**
     * Per text, how many toasts of it the test has waited for so far.
     */
    private static final Map<String, Integer> toastsSeen = new HashMap<>();
    /**
     * The controllers of the screens still open, so that leave can destroy them.
     */
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /** A fresh backend for each test class, so that classes don't see each other's data. */
    @BeforeClass
    public static void startBackend() throws IOException {
        backend = Backend.start(0);
        System.setProperty("okgo.redirect", backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Each test starts logged out: UserSetting is a singleton that outlives a test's application. FileProvider's
     * cached roots do too, though each test has storage of its own.
     */
    @Before
    public void loggedOut() {
        UserSetting.getInstance(RuntimeEnvironment.getApplication()).logout();
        // A static as well, so it is cleared for the same reason as the settings.
        MyApp.sUserBean = null;
        // Each test's application starts with no shown toasts, so stale counts would make
        // waitToast wait for toasts that never come.
        toastsSeen.clear();
        // Screens from an earlier test belong to another application and are dropped.
        controllers.clear();
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Registers a new account through the app's register request and returns it. */
    protected static String newAccount(String password) {
        final String account = unique("user");
        // An array so the anonymous callback can set it from inside.
        final boolean[] done = new boolean[1];
        HashMap<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        HttpRequest.post("http://app.gameportal.example/app.php/user/register", params, new CallBack() {
            @Override
            public void onSuccess(String s, Call call) {
                done[0] = true;
            }
        });
        // Only onSuccess sets done, so a failed register ends in the "timed out" failure.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
        return account;
    }

    /** Logged in as the account, as the login screen leaves it. */
    protected static void loginAs(String account) {
        UserSetting setting = UserSetting.getInstance(RuntimeEnvironment.getApplication());
        // No login request is sent: only the settings are written, with the id read from the
        // backend.
        setting.putUserID(backend.user(account, "id"));
        setting.putAccount(account);
    }

    /** Waits for one more toast with this text than the test has waited for so far. */
    protected static void waitToast(final String text) {
        // The same text twice: the second call waits until two such toasts have been shown.
        final int seen = toastsSeen.containsKey(text) ? toastsSeen.get(text) : 0;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int shown = 0;
                for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
                    // The text is read from the toast's shadow by reflection.
                    if (text.equals(ReflectionHelpers.getField(Shadow.extract(toast), "text"))) {
                        shown++;
                    }
                }
                return shown > seen;
            }
        });
        // Raised only after the wait succeeded.
        toastsSeen.put(text, seen + 1);
    }

    /** The app as the launcher starts it, on the page given (0 游戏, 1 代练, 2 交易, 3 我的). */
    protected static MainActivity startApp(int page) {
        // The same intent the home screen sends, so MainActivity starts as it would for a user.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        controllers.put(controller.get(), controller);
        // Page 0 is where it starts anyway, so no further intent is sent.
        if (page != 0) {
            // singleTask: MainActivity.start comes back to the running screen
            MainActivity.start(controller.get(), page);
            // getNextStartedActivity takes the intent that MainActivity.start sent and hands it to
            // the running screen.
            controller.newIntent(shadowOf(controller.get()).getNextStartedActivity());
        }
        return controller.get();
    }

    /** The screen that this one started, created and shown as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        // Takes the intent off the queue, so a second call returns the screen started after that
        // one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen started from " + from);
        }
        try {
            // Only explicit intents work here: the component names the class, and an implicit
            // intent has none.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup takes the screen through create, start and resume, as when it is shown.
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The user leaves the screen: it finishes and is destroyed with its fragments, as Android would do it. */
    protected static void leave(Activity activity) {
        activity.finish();
        // Only for screens from startApp or next; any other activity is not in controllers.
        controllers.remove(activity).pause().stop().destroy();
    }

    /** Lets the held requests to the route go, and runs the main looper until the app has had their answers. */
    protected static void release(String route) {
        // The order matters: wait until no OkHttp call runs, then run the looper so the answers
        // the calls posted reach the screens.
        backend.release(route);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return OkGo.getOkHttpClient().dispatcher().runningCallsCount() == 0;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap; then the main looper runs once (ButterKnife takes one click per frame, dialogs post theirs). */
    protected static void click(View view) {
        // performClick would also fire on a hidden view, so this check stops a test from tapping
        // what a user couldn't see.
        assertTrue("not shown: " + view, view.isShown());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The texts of the views shown under root, in order. */
    protected static String textsOf(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Hidden subtrees are skipped, along with everything under them.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out, so no blank lines appear.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Waits until the texts shown under root contain the text. */
    protected static void waitText(final View root, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A substring match over the joined lines, so the text may span two views.
                return textsOf(root).contains(text);
            }
        });
    }

    /** A phone number no other test has used. */
    protected static String phone() {
        // "13" plus nine zero-padded digits gives 11 digits starting with 1, as isPhoneNumber
        // wants: a remainder of 42 gives "13000000042".
        return "13" + String.format("%09d", System.nanoTime() % 1000000000L);
    }

    /** Types the digits into the pay password (or passphrase) pad once the screen shows it. */
    protected static void payPad(FragmentActivity activity, String digits) {
        final FragmentManager fm = activity.getSupportFragmentManager();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the fragment and its view are needed: the fragment exists before its view
                // is created.
                return fm.findFragmentByTag("Pay") != null && fm.findFragmentByTag("Pay").getView() != null;
            }
        });
        ((TextView) fm.findFragmentByTag("Pay").getView().findViewById(R.id.pay_pwd_view)).setText(digits);
        // Runs the looper so the work that setting the digits posted is done before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A name no other test has used on this backend. */
    protected static String unique(String prefix) {
        // For example, prefix "user", time digits 12345 and serial 1 give "user123451".
        return prefix + System.nanoTime() % 100000 + (++serial);
    }

    /** Runs the main looper until the condition holds; the answers come from OkHttp's threads. */
    protected static void waitFor(Callable<Boolean> done) {
        try {
            // 500 rounds of 10 ms looper time and 10 ms sleep, so about 5 s before the failure.
            for (int i = 0; i < 500; i++) {
                // The looper runs first so callbacks already posted are handled before the check.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                if (done.call()) {
                    return;
                }
                // The sleep gives OkHttp's threads time to post their answers.
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // Exceptions thrown by the condition fail the test as an AssertionError.
            throw new AssertionError(e);
        }
        fail("timed out");
    }
}
