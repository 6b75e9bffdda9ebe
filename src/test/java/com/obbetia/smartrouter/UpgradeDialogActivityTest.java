/*
 * Robolectric tests for the upgrade dialog and the download screen it leads to. The dialog is
 * expected to show version, size and change notes from the upgradeinfo preferences, and to close
 * on cancel. With storage unmounted it should only toast; otherwise it closes and starts
 * ProgressDialogActivity. The download tests serve files from a temporary folder through the test
 * server. They then run the main looper with Launcher.awaitNextActivity until the installer intent
 * appears or the screen closes.
 */
package com.obbetia.smartrouter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import stubs.Launcher;
import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Started only by tests that download; stopServer stops it after each test.
     */
    private StandInServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the upgrade dialog with storage mounted and taps upgrade; returns the screen it opens. */
    private static ProgressDialogActivity upgrade() {
        // Storage is mounted first because the dialog refuses to upgrade otherwise, as
        // upgradeWithoutStorageAsksForIt checks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UpgradeDialogActivity dialog = Robolectric.buildActivity(UpgradeDialogActivity.class).setup().get();
        dialog.findViewById(R.id.upgrade).performClick();
        assertTrue(dialog.isFinishing());
        Intent next = shadowOf(dialog).getNextStartedActivity();
        // The intent the dialog started is replayed into a new ProgressDialogActivity, which
        // begins downloading in onCreate.
        return Robolectric.buildActivity(ProgressDialogActivity.class, next).setup().get();
    }

    @Test
    public void showsUpgradeInfoAndCancelCloses() {
        RuntimeEnvironment.getApplication().getSharedPreferences("upgradeinfo", Context.MODE_PRIVATE).edit()
                .putString("apkversion", "2.1.0").putString("apksize", "8.5M")
                .putString("modifycontent", "修复若干问题").commit();
        UpgradeDialogActivity dialog = Robolectric.buildActivity(UpgradeDialogActivity.class).setup().get();
        assertEquals("2.1.0", text(dialog, R.id.new_version));
        assertEquals("8.5M", text(dialog, R.id.size));
        assertEquals("修复若干问题", text(dialog, R.id.update_content));
        dialog.findViewById(R.id.cancel).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void upgradeWithoutStorageAsksForIt() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        UpgradeDialogActivity dialog = Robolectric.buildActivity(UpgradeDialogActivity.class).setup().get();
        dialog.findViewById(R.id.upgrade).performClick();
        assertEquals("请检查sdcard是否插好，再执行升级操作", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dialog).getNextStartedActivity());
    }

    @Test
    public void upgradeDownloadsThePackageWithProgressAndHandsItToTheInstaller() throws Exception {
        // 40000 bytes from a fixed seed give a repeatable payload longer than one 4096-byte read,
        // so progress is reported several times.
        byte[] apk = new byte[40000];
        new Random(7).nextBytes(apk);
        // The file sits at nj_apk/RouterPie.apk under the served root, the same path as in
        // ProgressDialogActivity's download URL.
        File served = new File(folder.getRoot(), "nj_apk/RouterPie.apk");
        served.getParentFile().mkdirs();
        Files.write(served.toPath(), apk);
        server = new StandInServer(folder.getRoot());

        ProgressDialogActivity progress = upgrade();
        Intent installer = Launcher.awaitNextActivity(progress);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The file the installer is pointed at must hold exactly the served bytes.
        assertArrayEquals(apk, Files.readAllBytes(new File(installer.getData().getPath()).toPath()));
        assertEquals("正在下载更新", text(progress, R.id.title));
        // Message 2 sets 100%, while the count still shows the last progress message, which
        // carried the full 40000 of 40000.
        assertEquals("100%", text(progress, R.id.persent));
        assertEquals("40000/40000", text(progress, R.id.number));
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progress)).getProgress());
    }

    @Test
    public void downloadOfAMissingPackageEndsWithoutTheInstaller() throws Exception {
        // The folder stays empty, so the request fails with an IOException; message 3 should then
        // close the screen and no installer should start.
        server = new StandInServer(folder.getRoot());
        ProgressDialogActivity progress = upgrade();
        assertNull(Launcher.awaitNextActivity(progress));
        assertTrue(progress.isFinishing());
    }
}
