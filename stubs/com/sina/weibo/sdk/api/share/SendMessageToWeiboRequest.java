package com.sina.weibo.sdk.api.share;

import android.graphics.Bitmap;

/** Stand-in for the Weibo SDK, which is not served: a post with its text and an optional image. */
public class SendMessageToWeiboRequest {
	public String text;
	public Bitmap image;
}
