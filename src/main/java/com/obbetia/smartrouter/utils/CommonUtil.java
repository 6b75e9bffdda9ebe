/*
 * Static checks on installed packages and on typed strings, plus the download location of the
 * router app package. The string checks use String.matches, which must match the whole string and
 * throws NullPointerException on null input.
 */
package com.obbetia.smartrouter.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

public class CommonUtil {
    public static boolean checkAPP(Context context, String packageName) {
        try {
            // getApplicationInfo throws NameNotFoundException for a package that isn't installed,
            // and that is the only path that returns false.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNumeric(String str) {
        // At least one digit is needed, so the empty string gives false.
        return str.matches("[0-9]+");
    }

    /** A mainland mobile number: 11 digits, 1 then 3 to 9 first. */
    public static boolean isMobileNO(String mobiles) {
        return mobiles.matches("1[3-9][0-9]{9}");
    }

    public static boolean isEmail(String email) {
        return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /** Where the router app package is downloaded: external storage when mounted, else the cache. */
    public static String getDownloadPath(Context context) {
        File folder = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : context.getCacheDir();
        // The file name is fixed, so each download overwrites the previous one at the same path.
        return folder.getAbsolutePath() + File.separator + "RouterPie.apk";
    }
}
