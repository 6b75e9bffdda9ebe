/*
 * Shows an upgrade prompt filled from the "upgradeinfo" preferences (version, size, change text).
 * Cancel closes the screen; Upgrade opens ProgressDialogActivity and closes this one when external
 * storage is mounted, otherwise it shows a toast. As a download listener, downLoadBegin stores the
 * total size, and the three callbacks post messages 0, 1 and 2 to mHandler, which updates the
 * progress bar, percent and byte-count views on the main thread. Those views are assigned only in
 * showProgressDialog, so it must run before any callback reaches the handler.
 */
package com.obbetia.smartrouter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetia.smartrouter.utils.CommonUtil;
import com.obbetia.smartrouter.utils.HttpDownloadUtil;

import java.io.File;
import java.io.IOException;

public class UpgradeDialogActivity extends Activity implements
		View.OnClickListener, HttpDownloadUtil.DownLoadCompletedListener {
	private final String TAG = "UpgradeDialogActivity";
	private TextView mNewVersiontxt, mSizetxt, mUpdateContenttxt;
	private Button mCancebtn, mUpgradebtn;
	private HttpDownloadUtil mHttpDownloadUtil;
	private ProgressBar mProgressbar;

	private ProgressDialog mProgressdialog;
	private TextView mProgresstitle, mPercent, mNumber;
	/**
	 * Total download size from downLoadBegin, narrowed to int; the handler divides by it for the
	 * percentage and shows it as the denominator of the byte count.
	 */
	private int mFileSize;
	private String downloadPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before the findViewById calls below, or they find no views.
		setContentView(R.layout.upgrade_dialog);
		mNewVersiontxt = findViewById(R.id.new_version);
		mSizetxt = findViewById(R.id.size);
		mUpdateContenttxt = findViewById(R.id.update_content);
		mCancebtn = findViewById(R.id.cancel);
		mUpgradebtn = findViewById(R.id.upgrade);

		SharedPreferences sp = getSharedPreferences("upgradeinfo",
				Context.MODE_PRIVATE);
		mNewVersiontxt.setText(sp.getString("apkversion", ""));
		mSizetxt.setText(sp.getString("apksize", ""));
		mUpdateContenttxt.setText(sp.getString("modifycontent", ""));

		mCancebtn.setOnClickListener(this);
		mUpgradebtn.setOnClickListener(this);
		// Default target path; DownloadThread replaces it with its own storage-dependent path
		// before downloading.
		downloadPath = CommonUtil.getDownloadPath(this);

		// Download helper obtained with this activity as its context; downloadFile is called on it
		// from DownloadThread.
		mHttpDownloadUtil = HttpDownloadUtil.getIntance(this);
		mProgressdialog = new ProgressDialog(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.upgrade:
			// Upgrading is only allowed while external storage reports MEDIA_MOUNTED; any other
			// state shows the toast and stays here.
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
			if (sdCardExist) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						ProgressDialogActivity.class);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(this, "请检查sdcard是否插好，再执行升级操作", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}

	private void showProgressDialog() {
		mProgressdialog.show();

		// The custom layout is put on the dialog's window after show(), and the child views are
		// then looked up on that window rather than on the activity.
		mProgressdialog.getWindow().setContentView(R.layout.progress);
		mProgresstitle = mProgressdialog.getWindow().findViewById(
				R.id.title);
		mProgressbar = mProgressdialog.getWindow().findViewById(
				R.id.progress);
		mPercent = mProgressdialog.getWindow().findViewById(
				R.id.persent);
		mNumber = mProgressdialog.getWindow().findViewById(
				R.id.number);

		mProgresstitle.setText("正在下载更新");

	}

	/**
	 * Downloads to the external storage root when mounted, otherwise to the app cache directory.
	 * An IOException is only printed, so the listener callbacks are the only progress signal the
	 * UI receives.
	 */
	class DownloadThread extends Thread {
		@Override
		public void run() {
			Log.i(TAG, "===>need to download");
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
			if (sdCardExist) {
				downloadPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ File.separator
						+ "RouterPie.apk";
			} else {
				downloadPath = getCacheDir().getAbsolutePath() + File.separator
						+ "RouterPie.apk";
			}
			try {
				mHttpDownloadUtil
						.downloadFile(
								"http://update01.firmware.example/nj_apk/RouterPie.apk ",
								downloadPath);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void downLoadCompleted() {
		// Callbacks may arrive off the main thread, so each one only posts a message; mHandler,
		// created with the no-argument constructor during activity construction, handles it on the
		// main thread.
		mHandler.sendEmptyMessage(2);

		Log.d(TAG, "downLoadCompleted");
	}

	@Override
	public void downLoading(long downloadedsize) {
		Log.d(TAG, "downloadedsize:" + downloadedsize);
		Message msg = Message.obtain();
		// The long is boxed into a Long here and unboxed by case 1 of the handler.
		msg.obj = downloadedsize;
		msg.what = 1;
		mHandler.sendMessage(msg);
		Log.d(TAG, "downLoading");
	}

	@Override
	public void downLoadBegin(long filesize) {
		Log.d(TAG, "filesize:" + filesize);
		// Sizes above Integer.MAX_VALUE do not fit this int cast.
		mFileSize = (int) filesize;
		mHandler.sendEmptyMessage(0);
		Log.d(TAG, "downLoadBegin");
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				mProgressbar.setMax(100);
				mPercent.setText("0%");
				break;
			case 1:
				long downloadedsize = (Long) msg.obj;
				// The multiplication is done in long before dividing, e.g. 512000 of 2048000 bytes
				// gives 512000*100/2048000 = 25. A size of zero makes the division throw
				// ArithmeticException.
				mProgressbar.setProgress((int) (downloadedsize * 100 / mFileSize));
				mPercent.setText(downloadedsize * 100 / mFileSize + "%");
				mNumber.setText(downloadedsize + "/" + mFileSize);
				break;
			case 2:
				mPercent.setText("100%");
			}
		}
	};
}
