/*
 * Shows a dialog that cannot be cancelled, downloads the package into the external cache directory
 * on a worker thread, and reports back through a handler that updates the bar and the text. The
 * install button stays disabled until the handler gets the completion message. A failure message
 * only makes the dialog cancelable. show must run before any message arrives, because the handler
 * writes to the views and the dialog that show creates.
 */
package com.sybedex.mylibrary.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lz.cardpay.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 强制更新：下载新版本安装包并显示进度，下载完成后提供安装（第三个参数未用，唯一的调用方传 ""）
 */
public class DownloadVersionDialog {
	private AlertDialog dialog;
	private ProgressBar progressBar;
	private TextView txt_msg;
	private File apkFile;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // 下载中：arg1 已下载字节数，arg2 总字节数
				progressBar.setMax(msg.arg2);
				progressBar.setProgress(msg.arg1);
				// The long arithmetic keeps arg1*100 from overflowing int on large files; for
				// example, 2048 of 8192 bytes gives 204800/8192 = 25.
				txt_msg.setText("已下载 " + (msg.arg1 * 100L / msg.arg2) + "%");
				break;
			case 1:
				txt_msg.setText("下载完成，请安装新版本");
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
				break;
			default:
				txt_msg.setText("下载失败，请检查网络后重试");
				dialog.setCancelable(true);
				break;
			}
		}
	};

	public void show(final Context context, final String apkUrl, String title, String apkVersion) {
		View view = LayoutInflater.from(context).inflate(R.layout.dlversiondialog, null);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		// The file name is the URL text after the last slash, so ".../files/app.apk" gives
		// "app.apk"; a URL with no slash keeps the whole string, because -1 + 1 = 0.
		apkFile = new File(context.getExternalCacheDir(), apkUrl.substring(apkUrl.lastIndexOf('/') + 1));
		dialog = new AlertDialog.Builder(context).setTitle("正在下载新版本：V " + apkVersion).setView(view)
				.setCancelable(false).setPositiveButton("安装", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
						context.startActivity(intent);
					}
				}).create();
		dialog.show();
		// AlertDialog creates its buttons only during show, so the button is disabled here, after
		// show, and not on the builder.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
		new Thread() {
			@Override
			public void run() {
				download(apkUrl);
			}
		}.start();
	}

	private void download(String apkUrl) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apkFile);
			byte[] buffer = new byte[4096];
			int done = 0;
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
				done += n;
				// Each chunk sends the running total and the content length; reading 4096 bytes
				// and then 1024 sends 4096 and then 5120.
				handler.obtainMessage(0, done, total).sendToTarget();
			}
			out.close();
			in.close();
			handler.sendEmptyMessage(1);
		} catch (Exception e) {
			handler.sendEmptyMessage(2);
		}
	}
}
