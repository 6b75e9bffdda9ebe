/*
 * Splash screen that shows the welcome image and switches to a notice view after two seconds, then
 * waits for a tap. "Use" launches an installed companion package, or opens ProgressDialogActivity
 * when storage is mounted. "Skip" either logs in with the stored credentials or opens
 * LoginActivity. Login runs on a worker thread: it posts a 7-second timeout message (39) first and
 * removes it when a result arrives. A type-3 result starts GetBindRouterInfo, whose bind_mac
 * answer chooses MainActivity or BindRouterActivity after another two seconds. All navigation
 * passes through mHandler, and each destination finishes this activity.
 */
package com.obbetia.smartrouter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.obbetia.smartrouter.apis.ApiConstance;
import com.obbetia.smartrouter.apis.ApiController;
import com.obbetia.smartrouter.results.ParsedResult;
import com.obbetia.smartrouter.results.RequestException;
import com.obbetia.smartrouter.utils.CipherUtil;
import com.obbetia.smartrouter.utils.CommonUtil;
import com.obbetia.smartrouter.utils.HttpUtil;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.util.Map;

public class WelComeActivity extends BaseActivity {
	private static final long SPLASH_DELAY_MILLIS = 2000;
	private boolean is_auto_login = true;
	private String username, psw;
	private SharedPreferences mSp;
	private ApiController mApiController;
	private String skyId;
	/**
	 * Navigation codes for mHandler; they sit far from the small codes 0, 1 and 39 that the login
	 * threads send to the same handler.
	 */
	private static final int GO_LOGIN = 1000;
	private static final int GO_MAIN = 1001;
	private static final int GO_BIND = 1002;
	private static final int GO_NOTICE = 1003;
	private ImageView mWelcomImg, mSkip, mUse;
	private View mNoticeView;
	private static final String TAG = "WelComeActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.welcom);
		mWelcomImg = findViewById(R.id.welcome);
		mNoticeView = findViewById(R.id.notice);
		mUse = findViewById(R.id.use);
		mSkip = findViewById(R.id.skip);
		mWelcomImg.setVisibility(View.VISIBLE);
		mNoticeView.setVisibility(View.GONE);
		// 是否自动登录
		mSp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		username = mSp.getString("username", "");
		psw = mSp.getString("password", "");
		is_auto_login = mSp.getBoolean("is_auto_login", true);
		// "000" is used as the phone parameter of the bind lookup when no skyId has been stored.
		skyId = mSp.getString("skyId", "000");
		mApiController = new ApiController(this);

		// Only the notice view is shown automatically; leaving this screen after that needs a tap
		// on Use or Skip.
		mHandler.sendEmptyMessageDelayed(GO_NOTICE, SPLASH_DELAY_MILLIS);

		mUse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// When CommonUtil.checkAPP reports the package, its launch intent is started in a
				// new, reset task; otherwise the same storage check as the upgrade flow applies.
				if (CommonUtil.checkAPP(getApplicationContext(),
						"com.obbetia.router")) {
					intent = getPackageManager().getLaunchIntentForPackage(
							"com.obbetia.router");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					startActivity(intent);
				} else {
					boolean sdCardExist = Environment
							.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED);
					if (sdCardExist) {
						intent.setClass(getApplicationContext(),
								ProgressDialogActivity.class);
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(WelComeActivity.this,
								"请检查sdcard是否插好，再执行升级操作", Toast.LENGTH_SHORT)
								.show();
					}
				}

			}
		});

		mSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Auto-login needs a non-empty username and password, an available network and the
				// stored flag; any failed condition sends GO_LOGIN, which opens login with
				// is_connect_wan true.
				if (!username.equals("") && !psw.equals("")
						&& HttpUtil.isNetWorkAvilable(WelComeActivity.this)
						&& is_auto_login) {
					login();
				} else {
					mHandler.sendEmptyMessage(GO_LOGIN);
				}
			}
		});

		// 初始化个推
		PushManager.getInstance().initialize(this.getApplicationContext());
		super.onCreate(savedInstanceState);
	}

	/**
	 * Code 1 opens login with is_connect_wan false, unlike GO_LOGIN. Code 0 starts the bind lookup
	 * for skyId. Code 39 is the login timeout and also falls back to login.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case GO_LOGIN:
				goLogin(true);
				break;
			case GO_MAIN:
				goMain();
				break;
			case GO_BIND:
				goBind();
				break;
			case GO_NOTICE:
				mNoticeView.setVisibility(View.VISIBLE);
				mWelcomImg.setVisibility(View.GONE);
				break;
			case 1:
				goLogin(false);
				break;
			case 0:
				new GetBindRouterInfo().execute(skyId);
				break;
			case 39:
				// 请求超时
				Log.d(TAG, "超时");
				goLogin(false);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	private void goLogin(boolean is_connect_wan) {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("is_connect_wan", is_connect_wan);
		startActivity(intent);
		finish();
	}

	private void goMain() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	private void goBind() {
		Intent intent = new Intent(this, BindRouterActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 监听按钮事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back ends the whole process rather than finishing the activity, so no earlier screen
			// or pending message survives.
			android.os.Process.killProcess(android.os.Process.myPid());
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}

		return b;
	}

	/**
	 * The probe thread sets responded while this thread polls in 100 ms steps, e.g. a 3000 ms
	 * timeout allows at most 30 sleeps. The finally block sends exactly one message, 0 or 1, even
	 * after an interrupt. Any exception from the request leaves responded false, which gives 0.
	 */
	public static void isNetworkAvailable(final Handler handler,
			final int timeout) {
		// ask for message '0' (not connected) or '1' (connected) on 'handler'
		// the answer is sent once 'timeout' (in milliseconds) has passed or
		// a response arrived

		new Thread() {
			private boolean responded = false;

			@Override
			public void run() {
				// start thread to connect to a http service.
				// set responded to true if we receive some http response code

				new Thread() {
					@Override
					public void run() {
						HttpGet requestForTest = new HttpGet(
								"http://www.baidu.com/");
						try {
							new DefaultHttpClient().execute(requestForTest);
							responded = true;
						} catch (Exception e) {
						}
					}
				}.start();

				try {
					int waited = 0;
					while (!responded && (waited < timeout)) {
						sleep(100);
						if (!responded) {
							waited += 100;
						}
					}
				} catch (InterruptedException e) {
				} // do nothing
				finally {
					if (!responded) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				}
			}
		}.start();
	}

	/**
	 * Looks up the bound router for the given phone value: a null response, a parse failure or a
	 * missing bind_mac all yield null.
	 */
	private class GetBindRouterInfo extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String bindMac = null;
			String response = HttpUtil
					.sendGetRequest("http://www.bindservice.example/SkyService/rest/router/getBindInfo?phone="
							+ params[0]);
			if (response != null) {
				Log.d("handan-handan", "response:" + response);
				Map<String, String> map;
				try {
					map = JSON.parseObject(response, Map.class);
					bindMac = map.get("bind_mac");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			return bindMac;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The static MyApplication.isBindedRouter flag is set from the result before the
			// delayed jump, so the next screen can read it.
			if (result == null) {
				MyApplication.isBindedRouter = false;
				mHandler.sendEmptyMessageDelayed(GO_BIND, SPLASH_DELAY_MILLIS);
			} else {
				MyApplication.isBindedRouter = true;

				Log.d(TAG, "跳到主界面");
				mHandler.sendEmptyMessageDelayed(GO_MAIN, SPLASH_DELAY_MILLIS);
			}
		}

	}

	private void login() {
		// The timeout is posted before the branch. A username that is neither a mobile number nor
		// an email starts no request, so this message alone opens login after 7 seconds.
		mHandler.sendEmptyMessageDelayed(39, 7000);
		if (CommonUtil.isNumeric(username) && CommonUtil.isMobileNO(username)) {
			// 是手机号
			Log.d(TAG, "mobileLogin()");
			mobileLogin();
		} else if (CommonUtil.isEmail(username)) {
			// 是邮箱
			emailLogin();
		}

	}

	private void mobileLogin() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String password = CipherUtil.encryptAES(psw,
						ApiConstance.client_secret);
				ParsedResult result = mApiController.loginMobile(username,
						password);
				// A null result clears the timeout and sends 1, opening login without waiting the
				// full 7 seconds.
				if (result == null) {
					Log.d(TAG, "remove 超时消息");
					mHandler.removeMessages(39);
					mHandler.sendEmptyMessage(1);
				} else {
					// Type 3 leads to the bind lookup; type 2 carries a RequestException whose
					// message, or a fixed fallback text, goes into msg.obj. Any other type leaves
					// the timeout pending.
					if (result.getType() == 3) {
						mHandler.removeMessages(39);
						Log.d(TAG, "remove 超时消息");
						mHandler.sendEmptyMessage(0);
					} else if (result.getType() == 2) {
						mHandler.removeMessages(39);
						Log.d(TAG, "remove 超时消息");
						RequestException e = (RequestException) result
								.getResult();
						Message msg = Message.obtain();
						if (e != null && !"".equals(e)) {
							msg.what = 1;
							msg.obj = e.getMessage();
						} else {
							msg.what = 1;
							msg.obj = "未知错误";
						}
						mHandler.sendMessage(msg);

					}
				}
			}
		}).start();

	}

	private void emailLogin() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String password = CipherUtil.encryptAES(psw,
						ApiConstance.client_secret);

				// Both email and mobile usernames go through loginMobile with the AES-encrypted
				// password.
				ParsedResult result = mApiController.loginMobile(username,
						password);
				// A null result sends nothing here, so the pending message 39 opens login once 7
				// seconds have passed.
				if (result != null) {
					if (result.getType() == 3) {
						mHandler.removeMessages(39);
						Log.d(TAG, "remove 超时消息");
						mHandler.sendEmptyMessage(0);
					} else if (result.getType() == 2) {
						mHandler.removeMessages(39);
						Log.d(TAG, "remove 超时消息");
						RequestException e = (RequestException) result
								.getResult();
						Message msg = Message.obtain();
						if (e != null && !"".equals(e)) {
							msg.what = 1;
							msg.obj = e.getMessage();
						} else {
							msg.what = 1;
							msg.obj = "未知错误";
						}
						mHandler.sendMessage(msg);

					}
				}
			}
		}).start();

	}
}
