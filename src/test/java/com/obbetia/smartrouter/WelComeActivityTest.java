/*
 * Robolectric tests for the welcome screen: a splash that gives way to a notice, a use button that
 * starts the router app or its download, and a skip button that signs in with saved credentials.
 * They also cover the back key and a static network probe. Sign-in cases run against the test
 * server, filled with accounts and router bindings, and wait with Launcher.awaitNextActivity for
 * the next started intent. Nothing saved or no network should lead to LoginActivity with
 * is_connect_wan true, and a refused or unanswered sign-in to LoginActivity with it false. A
 * successful sign-in should lead to MainActivity when a router is bound to the saved skyId, or to
 * BindRouterActivity when none is, with MyApplication.isBindedRouter set to match.
 */
package com.obbetia.smartrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.Launcher;
import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WelComeActivityTest {
    /**
     * Robolectric's application context; preferences written through it are the ones the screen
     * reads.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Two seconds of main-looper time let the splash's delayed step run, so the notice buttons are
     * showing.
     */
    private static WelComeActivity openPastSplash() {
        WelComeActivity activity = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /**
     * Credentials go to the userInfo preferences under skyId sky1, the key that skipWithSaved
     * binds a router to.
     */
    private void save(String username, String password) {
        app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("username", username)
                .putString("password", password).putString("skyId", "sky1").commit();
    }

    /**
     * Creates one account whose password is secret, binds boundMac to sky1 when it is given, saves
     * the given credentials, taps skip and returns the next started intent, or null if none comes
     * within Launcher's wait; any password other than secret is refused.
     */
    private Intent skipWithSaved(String username, String password, String boundMac) throws Exception {
        server = new StandInServer(new File("target"));
        server.accounts.put(username, "secret");
        if (boundMac != null) {
            server.bindings.put("sky1", boundMac);
        }
        save(username, password);
        WelComeActivity activity = openPastSplash();
        activity.findViewById(R.id.skip).performClick();
        return Launcher.awaitNextActivity(activity);
    }

    @Test
    public void startShowsWelcomeThenNotice() {
        WelComeActivity activity = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.welcome).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.notice).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, activity.findViewById(R.id.welcome).getVisibility());
        assertTrue(activity.findViewById(R.id.use).isShown());
        assertTrue(activity.findViewById(R.id.skip).isShown());
    }

    @Test
    public void useStartsTheInstalledRouterApp() {
        // Registering a launcher activity in another package makes the router app look installed,
        // and use is expected to start exactly that component.
        ComponentName router = new ComponentName("com.obbetia.router", "com.obbetia.router.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(router);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(router, launcher);
        WelComeActivity activity = openPastSplash();
        activity.findViewById(R.id.use).performClick();
        assertEquals(router, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void useWithoutRouterAppDownloadsItOrAsksForStorage() {
        // With storage mounted, use without the router app should start the download screen and
        // close the welcome screen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WelComeActivity activity = openPastSplash();
        activity.findViewById(R.id.use).performClick();
        assertEquals(ProgressDialogActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The same tap with storage unmounted should only show a toast and start nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        activity = openPastSplash();
        activity.findViewById(R.id.use).performClick();
        assertEquals("请检查sdcard是否插好，再执行升级操作", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void skipWithNothingSavedOpensLogin() throws Exception {
        // No credentials are saved, so skip should go straight to login with is_connect_wan true.
        WelComeActivity activity = openPastSplash();
        activity.findViewById(R.id.skip).performClick();
        Intent next = Launcher.awaitNextActivity(activity);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_connect_wan", false));
    }

    @Test
    public void skipWithoutNetworkOpensLogin() throws Exception {
        save("13800138000", "secret");
        // With no active network, sign-in should not be tried and login should open with
        // is_connect_wan true.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WelComeActivity activity = openPastSplash();
        activity.findViewById(R.id.skip).performClick();
        assertTrue(Launcher.awaitNextActivity(activity).getBooleanExtra("is_connect_wan", false));
    }

    @Test
    public void skipSignsInMobileUserAndOpensMainWhenTheRouterIsBound() throws Exception {
        // The flag starts opposite to the expected outcome, so the final assertion shows that
        // sign-in set it.
        MyApplication.isBindedRouter = false;
        Intent next = skipWithSaved("13800138000", "secret", "AA:BB:CC:DD:EE:FF");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(MyApplication.isBindedRouter);
    }

    @Test
    public void skipSignsInEmailUserAndOpensBindWhenTheRouterIsNotBound() throws Exception {
        MyApplication.isBindedRouter = true;
        // An e-mail username with no router bound to sky1.
        Intent next = skipWithSaved("user@mail.example", "secret", null);
        assertEquals(BindRouterActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(MyApplication.isBindedRouter);
    }

    @Test
    public void skipWithWrongPasswordOpensLoginWithoutWan() throws Exception {
        // The wrong password is refused, so login should open with is_connect_wan false.
        Intent next = skipWithSaved("13800138000", "wrong", "AA:BB:CC:DD:EE:FF");
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("is_connect_wan", true));
    }

    @Test
    public void skipWhenSignInGetsNoAnswerOpensLoginWithoutWan() throws Exception {
        // Binds port 80, the default port of the http sign-in URL, and answers every path with 502
        // and an empty body.
        HttpServer noAnswer = HttpServer.create(new InetSocketAddress(80), 0);
        noAnswer.createContext("/", exchange -> exchange.sendResponseHeaders(502, -1));
        noAnswer.start();
        try {
            save("13800138000", "secret");
            WelComeActivity activity = openPastSplash();
            activity.findViewById(R.id.skip).performClick();
            assertFalse(Launcher.awaitNextActivity(activity).getBooleanExtra("is_connect_wan", true));
        } finally {
            // stop(0) frees the port at once, without waiting for open exchanges.
            noAnswer.stop(0);
        }
    }

    @Test
    public void backKeyEndsTheProcess() {
        WelComeActivity activity = openPastSplash();
        // onKeyDown must consume the back key and kill the process.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Calls WelComeActivity.isNetworkAvailable with a main-looper handler and 1000, then polls up
     * to 200 times at 20 ms (about 4 s), idling the looper each time so the posted answer gets
     * delivered; if none comes, get(0) throws and the test fails.
     */
    private static int probe() throws InterruptedException {
        final List<Integer> answers = new ArrayList<>();
        WelComeActivity.isNetworkAvailable(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add(msg.what);
            }
        }, 1000);
        for (int i = 0; i < 200 && answers.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answers.get(0);
    }

    @Test
    public void networkProbeAnswersOneWhenAnsweredAndZeroWhenNot() throws Exception {
        // With the server up the probe should answer 1, and after it is stopped 0.
        server = new StandInServer(new File("target"));
        assertEquals(1, probe());
        server.stop();
        // Cleared so that stopServer does not stop the server a second time.
        server = null;
        assertEquals(0, probe());
    }
}
