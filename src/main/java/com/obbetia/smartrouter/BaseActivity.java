/*
 * Common parent of the app's screens; it declares no members of its own.
 */
package com.obbetia.smartrouter;

import android.app.Activity;

public class BaseActivity extends Activity {
}
