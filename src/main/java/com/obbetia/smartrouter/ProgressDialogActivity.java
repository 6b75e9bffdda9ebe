/*
 * Shows a progress screen while the router app package downloads on a background thread, then
 * opens the package installer on the file. HttpDownloadUtil calls this activity's listener methods
 * from the download thread, and each one posts a message to mHandler so the views change only on
 * the main thread. The codes are 0 on begin, 1 per chunk with the byte count, 2 on completion and
 * 3 on an IOException. The size from downLoadBegin is kept in mFileSize so that later progress
 * messages can turn byte counts into a percentage.
 */
package com.obbetia.smartrouter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbetia.smartrouter.utils.CommonUtil;
import com.obbetia.smartrouter.utils.HttpDownloadUtil;

import java.io.File;
import java.io.IOException;

/**
 * Downloads the router app package with its progress shown, then hands it to the package
 * installer.
 */
public class ProgressDialogActivity extends BaseActivity implements
		HttpDownloadUtil.DownLoadCompletedListener {
	private static final String TAG = "ProgressDialogActivity";
	private static final String APK_URL = "http://update01.firmware.example/nj_apk/RouterPie.apk";
	private ProgressBar mProgressbar;
	private TextView mPercent, mNumber;
	private long mFileSize;
	private String downloadPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress);
		((TextView) findViewById(R.id.title)).setText("正在下载更新");
		mProgressbar = findViewById(R.id.progress);
		mPercent = findViewById(R.id.persent);
		mNumber = findViewById(R.id.number);
		downloadPath = CommonUtil.getDownloadPath(this);
		// getIntance makes this activity the listener, replacing any earlier one, so it has to run
		// before the download starts.
		final HttpDownloadUtil httpDownloadUtil = HttpDownloadUtil.getIntance(this);
		// The download runs off the main thread because Android refuses network I/O on the main
		// thread.
		new Thread() {
			@Override
			public void run() {
				try {
					httpDownloadUtil.downloadFile(APK_URL, downloadPath);
				} catch (IOException e) {
					Log.e(TAG, "download failed", e);
					// The error is only logged; message 3 closes the screen without starting the
					// installer.
					mHandler.sendEmptyMessage(3);
				}
			}
		}.start();
	}

	@Override
	public void downLoadBegin(long filesize) {
		mFileSize = filesize;
		mHandler.sendEmptyMessage(0);
	}

	@Override
	public void downLoading(long downloadedsize) {
		// The byte count travels boxed as a Long in msg.obj, which case 1 unboxes.
		mHandler.sendMessage(Message.obtain(mHandler, 1, downloadedsize));
	}

	@Override
	public void downLoadCompleted() {
		mHandler.sendEmptyMessage(2);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mProgressbar.setMax(100);
				mPercent.setText("0%");
				break;
			case 1:
				long downloadedsize = (Long) msg.obj;
				// The percentage is computed in long before the cast, so for example 20000 of
				// 40000 bytes gives 20000*100/40000 = 50.
				mProgressbar.setProgress((int) (downloadedsize * 100 / mFileSize));
				mPercent.setText(downloadedsize * 100 / mFileSize + "%");
				mNumber.setText(downloadedsize + "/" + mFileSize);
				break;
			case 2:
				mPercent.setText("100%");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(downloadPath)),
						"application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				// The screen closes as soon as the installer has been started.
				finish();
				break;
			case 3:
				finish();
				break;
			}
		}
	};
}
