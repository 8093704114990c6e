/*
 * Robolectric tests of the share flow, from MainActivity's share button through SharePopActivity
 * to ShareActivity, with native graphics so bitmaps really decode, scale and compress.
 * WXAPIFactory and WeiboShareSDK keep static sent lists of the requests they received; clearSent
 * empties them before each test, and the tests read them back. Pictures come from a bundled PNG
 * through a file URI, so no network is needed.
 */
package com.garnovan.app.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnovan.app.android.tool.AppConstants;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    private static final String picture = new File("src/main/res/mipmap-xhdpi/share_weibo.png").toURI().toString();

    @Before
    public void clearSent() {
        WXAPIFactory.sent.clear();
        WeiboShareSDK.sent.clear();
    }

    /**
     * Builds the extras ShareActivity reads; app and picUrl vary per test, and SharePopActivity
     * copies all of them through.
     */
    private static Intent shareIntent(String app, String picUrl) {
        return new Intent().putExtra(AppConstants.keyShareTitle, "Title").putExtra(AppConstants.keyShareSummary, "Summary")
                .putExtra(AppConstants.keyShareUrl, "https://app.wander.example/web/item/7")
                .putExtra(AppConstants.keySharePicUrlWx, picUrl).putExtra("app", app);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theShareButtonOpensThePopupWithThePageToShare() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        // With both icons set, the touch icon rather than iconUrl becomes the picture to share,
        // and the page URL is the home URL.
        activity.appleTouchIconUrl = "https://app.wander.example/touch.png";
        activity.iconUrl = "https://app.wander.example/icon.png";
        activity.findViewById(R.id.title_share).performClick();
        idle();
        Intent popup = shadowOf(activity).getNextStartedActivity();
        assertEquals(SharePopActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals(AppConstants.webUrl, popup.getStringExtra(AppConstants.keyShareUrl));
        assertEquals("https://app.wander.example/touch.png", popup.getStringExtra(AppConstants.keySharePicUrlWx));
        main.pause().stop().destroy();
    }

    @Test
    public void eachPopupItemStartsItsShareAndCloseCloses() {
        String[] apps = { "weixin", "weixin_timeline", "weibo" };
        // Item i must start ShareActivity with apps[i], carry the title through and finish the
        // popup; a fresh popup is built for each item.
        for (int i = 0; i < apps.length; i++) {
            SharePopActivity popup = Robolectric.buildActivity(SharePopActivity.class, shareIntent(null, picture)).setup().get();
            ViewGroup items = popup.findViewById(R.id.share_items);
            assertEquals(3, items.getChildCount());
            items.getChildAt(i).performClick();
            idle();
            Intent share = shadowOf(popup).getNextStartedActivity();
            assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
            assertEquals(apps[i], share.getStringExtra("app"));
            assertEquals("Title", share.getStringExtra(AppConstants.keyShareTitle));
            assertTrue(popup.isFinishing());
        }
        // Close finishes even when no picture was given.
        SharePopActivity popup = Robolectric.buildActivity(SharePopActivity.class, shareIntent(null, null)).setup().get();
        popup.findViewById(R.id.close).performClick();
        idle();
        assertTrue(popup.isFinishing());
    }

    private static String dialogTitle(ShareActivity share) {
        // The dialog title lives in AppCompat's alertTitle view.
        return ((TextView) share.progressDialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void weixinSharesSendTheRequestAndTheTimeoutFinishes() {
        String[][] cases = { { "weixin", "分享给微信好友" }, { "weixin_timeline", "分享到微信朋友圈" } };
        for (String[] c : cases) {
            // Each WeChat share shows its titled dialog at once but finishes only when the timeout
            // fires, hence the polling.
            ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shareIntent(c[0], picture)).setup().get();
            idle();
            assertTrue(share.progressDialog.isShowing());
            assertEquals(c[1], dialogTitle(share));
            TestSupport.waitFor(() -> share.isFinishing());
        }
        // Two requests arrive in order: the first goes to a chat session with title, summary, url
        // and a non-empty JPEG thumb, and the second goes to the timeline.
        assertEquals(2, WXAPIFactory.sent.size());
        SendMessageToWX.Req friend = (SendMessageToWX.Req) WXAPIFactory.sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
        assertEquals("Title", friend.message.title);
        assertEquals("Summary", friend.message.description);
        assertEquals("https://app.wander.example/web/item/7", friend.message.mediaObject.webpageUrl);
        assertTrue(friend.message.thumbData.length > 0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.sent.get(1)).scene);
    }

    @Test
    public void weiboSharesThePictureOrFallsBackToText() {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shareIntent("weibo", picture)).setup().get();
        idle();
        assertEquals("分享到微博", dialogTitle(share));
        TestSupport.waitFor(() -> WeiboShareSDK.sent.size() == 1);
        SendMessageToWeiboRequest post = WeiboShareSDK.sent.get(0);
        // The text joins title, summary and url with spaces, and the downloaded picture is
        // attached; a picture that can't be read still posts, just with no image.
        assertEquals("Title Summary https://app.wander.example/web/item/7", post.text);
        assertEquals(96, post.image.getWidth());

        Robolectric.buildActivity(ShareActivity.class, shareIntent("weibo", "file:/no/such.png")).setup();
        TestSupport.waitFor(() -> WeiboShareSDK.sent.size() == 2);
        assertNull(WeiboShareSDK.sent.get(1).image);
    }

    @Test
    public void aPictureOver32KBIsSharedAsText() {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shareIntent("none", null)).setup().get();
        // Random colors from a fixed seed give a repeatable image that compresses poorly, so the
        // callback falls back to text and the Weibo request goes without an image.
        int[] noise = new int[300 * 300];
        Random random = new Random(1);
        for (int i = 0; i < noise.length; i++) {
            noise[i] = 0xff000000 | random.nextInt(0xffffff);
        }
        new ShareImageCallback(share).onImageLoaded(true, Bitmap.createBitmap(noise, 300, 300, Bitmap.Config.ARGB_8888));
        assertEquals("text", share.shareType);
        assertNull(WeiboShareSDK.sent.get(0).image);
    }

    @Test
    public void anOkResultBroadcastsTheShareAndFinishes() {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shareIntent("weixin", null)).setup().get();
        // An OK result finishes the activity and sends shareDoneAction.
        share.sendBroadcast(new Intent(ShareActivity.shareResultAction).putExtra("result", "OK"));
        idle();
        assertTrue(share.isFinishing());
        assertTrue(shadowOf(share.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> ShareActivity.shareDoneAction.equals(i.getAction())));
    }

    @Test
    public void destroyingReleasesTheTaskAndTheDialog() {
        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class, shareIntent("weibo", picture)).setup();
        ShareActivity share = controller.get();
        idle();
        assertTrue(share.progressDialog.isShowing());
        // Destroying the activity while the Weibo share is pending dismisses the dialog.
        controller.pause().stop().destroy();
        assertFalse(share.progressDialog.isShowing());
    }
}
