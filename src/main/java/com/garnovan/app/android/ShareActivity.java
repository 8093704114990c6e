/*
 * Reads the share title, summary, page url and picture url from the starting intent, then
 * registers a receiver for shareResultAction and the ShareDialogCallback layout listener;
 * ShareTest shows these bringing up the titled dialog and then the send. The WeChat path runs
 * WeixinShareTask to fetch picUrl off the main thread and then calls sendToWeixin. The Weibo path
 * runs ImageLoadTask into ShareImageCallback, which per ShareTest ends in a Weibo post. Both sends
 * store the SDK's answer in shareSucceeded and schedule a ShareTimeoutTask on the one shared
 * timer, which onDestroy cancels.
 */
package com.garnovan.app.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.garnovan.app.android.tool.AppConstants;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Timer;

/**
 * Shares the page named by the extras to the target in extra "app" ("weixin", "weixin_timeline" or
 * "weibo"), behind a progress dialog; a result broadcast or the timeout finishes it.
 */
public class ShareActivity extends AppActivity {
	/** Broadcast with extra "result" ("OK" on success) that ends the share. */
	public static final String shareResultAction = "BR_SHARE_RESULT";
	/** Broadcast sent once a share has gone out. */
	public static final String shareDoneAction = "BR_SHARE_DONE";
	/**
	 * Delay in milliseconds from a send to its ShareTimeoutTask; ShareTest waits for the activity
	 * to finish after a WeChat send.
	 */
	static final long shareTimeout = 3000;

	AlertDialog progressDialog;
	boolean resumed = false;
	String app;
	/**
	 * Any value but "text" makes shareToWeibo attach thumbBitmap; ShareTest expects
	 * ShareImageCallback to set "text" for a picture it judges too large.
	 */
	String shareType = "image";
	Bitmap thumbBitmap;
	boolean shareSucceeded = false;
	Timer timer = new Timer();
	private String title;
	private String summary;
	private String url;
	private String picUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		title = intent.getStringExtra(AppConstants.keyShareTitle);
		summary = intent.getStringExtra(AppConstants.keyShareSummary);
		url = intent.getStringExtra(AppConstants.keyShareUrl);
		picUrl = intent.getStringExtra(AppConstants.keySharePicUrlWx);
		app = intent.getStringExtra("app");
		addReceiver(shareResultAction, new ShareResultReceiver(this));
		addLayoutListener(new ShareDialogCallback(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	protected void onDestroy() {
		// Cancelling first discards any pending ShareTimeoutTask, so it can't run after the
		// activity is gone.
		timer.cancel();
		super.onDestroy();
	}

	void shareToWeixin(String scene) {
		WeixinShareTask task = new WeixinShareTask(scene);
		addDestroyCallback(new ShareTaskCancelCallback(this, task));
		// Any exception in the download, a null picUrl included, yields a null bitmap, and the
		// message is then sent without a thumbnail.
		task.execute(picUrl);
	}

	void prepareShare() {
		ImageLoadTask task = new ImageLoadTask(new ShareImageCallback(this));
		addDestroyCallback(new ShareBitmapTaskCancelCallback(this, task));
		task.execute(picUrl);
	}

	void sendToWeixin(String scene, Bitmap thumb) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage message = new WXMediaMessage(webpage);
		message.title = title;
		message.description = summary;
		if (thumb != null) {
			// Scaled to 100 by 100 regardless of aspect ratio and encoded as JPEG at quality 90;
			// the scaled copy is recycled after encoding and the original thumb is left alone.
			message.thumbData = compressBitmap(Bitmap.createScaledBitmap(thumb, 100, 100, true), true);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = message;
		// Only the exact scene "timeline" picks the timeline; any other value, null included,
		// sends to a chat session.
		req.scene = "timeline".equals(scene) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		shareSucceeded = App.getInstance().getWxApi().sendReq(req);
		// The timeout is scheduled whether or not sendReq accepted the request.
		timer.schedule(new ShareTimeoutTask(this), shareTimeout);
	}

	void shareToWeibo() {
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// Joined with single spaces, so Title and Summary give "Title Summary " followed by the
		// url; a null part appears as the word null.
		request.text = title + " " + summary + " " + url;
		if (!"text".equals(shareType)) {
			request.image = thumbBitmap;
		}
		shareSucceeded = App.getInstance().getWeiboApi().sendRequest(this, request);
		timer.schedule(new ShareTimeoutTask(this), shareTimeout);
	}

	byte[] compressBitmap(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 90 JPEG; with recycle true the passed bitmap is freed, so callers must not touch
		// it afterwards.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		if (recycle) {
			bitmap.recycle();
		}
		return out.toByteArray();
	}

	void sendShareResultBroadcast() {
		Intent intent = new Intent(shareDoneAction);
		intent.putExtra("app", app);
		sendBroadcast(intent);
	}

	interface ImageCallback {
		void onImageLoaded(boolean success, Bitmap bitmap);
	}

	/**
	 * Loads the picture at the given url off the main thread; a url that can't be read gives null.
	 */
	static class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
		final ImageCallback callback;

		ImageLoadTask(ImageCallback callback) {
			this.callback = callback;
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			try (InputStream in = new URL(urls[0]).openStream()) {
				return BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Runs on the main thread; a download that threw and bytes BitmapFactory could not
			// decode both arrive as null and report failure.
			callback.onImageLoaded(bitmap != null, bitmap);
		}
	}

	/**
	 * Loads the thumbnail, then sends the WeChat request for the scene ("session" or "timeline").
	 */
	class WeixinShareTask extends ImageLoadTask {
		final String scene;

		WeixinShareTask(String scene) {
			// No callback is needed because onPostExecute is overridden below and never calls it.
			super(null);
			this.scene = scene;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			sendToWeixin(scene, bitmap);
		}
	}
}
