package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Map;

/**
 * Stand-in for the phone's launcher, under Robolectric: starts the stand-in servers, opens the
 * activity that the manifest names as MAIN/LAUNCHER, lets the splash delay pass and prints what the
 * screen shows. Run as a test (see README):
 * -Dtap=use|skip taps that button and prints where it leads;
 * -Dsaved=username:password:skyId stands for credentials a past sign-in saved;
 * -Daccounts=username:password,... and -Dbindings=skyId:mac,... fill the stand-in servers;
 * -Dfiles=FOLDER is what the update server serves; -Dstorage=unmounted takes the storage away.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer(new File(System.getProperty("files", "target")));
        fill(server.accounts, System.getProperty("accounts", ""));
        fill(server.bindings, System.getProperty("bindings", ""));
        Context context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(System.getProperty("storage", Environment.MEDIA_MOUNTED));
        String[] saved = System.getProperty("saved", "").split(":");
        if (saved.length == 3) {
            context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("username", saved[0])
                    .putString("password", saved[1]).putString("skyId", saved[2]).commit();
        }
        try {
            Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(context.getPackageName());
            next.setClassName(context, context.getPackageManager().resolveActivity(next, 0).activityInfo.name);
            Activity activity = open(next);
            System.out.println(show(activity));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            System.out.println("After the splash delay:\n" + show(activity));
            String tap = System.getProperty("tap");
            if (tap == null) {
                return;
            }
            activity.findViewById(context.getResources().getIdentifier(tap, "id", context.getPackageName()))
                    .performClick();
            System.out.println("Tapped " + tap);
            next = awaitNextActivity(activity);
            while (next != null && next.getComponent() != null
                    && context.getPackageName().equals(next.getComponent().getPackageName())) {
                activity = open(next);
                next = awaitNextActivity(activity);
                System.out.println(show(activity));
            }
            String toast = ShadowToast.getTextOfLatestToast();
            System.out.println((toast == null ? "" : "Toast: " + toast + "\n") + (next == null ? "" : "Opens " + next.toUri(0)));
        } finally {
            server.stop();
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    private static String show(Activity activity) {
        return "Screen " + activity.getLocalClassName() + " \"" + activity.getTitle() + "\""
                + (activity.isFinishing() ? " (closing)" : "") + ":\n" + screen(activity.getWindow().getDecorView(), "  ");
    }

    /**
     * Runs the main thread as the phone would until the activity starts another or closes (null
     * when it starts none within a few seconds). Delayed messages due within the splash delay fall
     * due at once; longer ones, such as the sign-in timeout, are left waiting.
     */
    public static Intent awaitNextActivity(Activity activity) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 300; i++) {
            looper.idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null || activity.isFinishing()) {
                return next;
            }
            Duration due = looper.getNextScheduledTaskTime().minusMillis(SystemClock.uptimeMillis());
            if (!due.isNegative() && due.toMillis() <= 2000) {
                looper.idleFor(due);
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void fill(Map<String, String> map, String pairs) {
        for (String pair : pairs.split(",")) {
            if (pair.contains(":")) {
                map.put(pair.substring(0, pair.indexOf(':')), pair.substring(pair.indexOf(':') + 1));
            }
        }
    }

    private static String screen(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                : view.getContentDescription() != null ? " [" + view.getContentDescription() + "]" : "";
        String line = view.getId() > 0 && view.getId() >>> 24 == 0x7f
                ? indent + view.getResources().getResourceEntryName(view.getId()) + text + "\n" : "";
        String childIndent = indent + (line.isEmpty() ? "" : "  ");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                line += screen(((ViewGroup) view).getChildAt(i), childIndent);
            }
        }
        return line;
    }
}
