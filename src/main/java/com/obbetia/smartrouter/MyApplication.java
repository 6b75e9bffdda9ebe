/*
 * Application class holding one static flag, isBindedRouter, which the welcome tests expect
 * sign-in to set.
 */
package com.obbetia.smartrouter;

import android.app.Application;

public class MyApplication extends Application {
	public static boolean isBindedRouter = false;
}
