/*
 * Decides what ShareActivity sends to Weibo once its image load ends. A compressed image small
 * enough becomes the thumbnail, while a large, missing or failed image switches shareType to text.
 * Every path then calls shareToWeibo.
 */
package com.garnovan.app.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

class ShareImageCallback implements ShareActivity.ImageCallback
{
    final ShareActivity activity;

    ShareImageCallback(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(boolean success, Bitmap bitmap)
    {
        if (success && bitmap != null)
        {
            byte[] bitmapData = activity.compressBitmap(bitmap, true);
            Log.d("ShareActivity", "image bytes: " + bitmapData.length);
            // Images above 32 KB fall back to a text share
            if (bitmapData.length > 1024 * 32)
            {
                // For example, 40,000 bytes exceeds the 32,768-byte limit and goes text-only,
                // while 20,000 bytes is decoded back into thumbBitmap.
                activity.shareType = "text";
            } else
            {
                activity.thumbBitmap = BitmapFactory.decodeByteArray(bitmapData, 0,
                        bitmapData.length);
            }
            activity.shareToWeibo();
        } else
        {
            activity.shareType = "text";
            activity.shareToWeibo();
        }
    }
}
