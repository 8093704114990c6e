/*
 * Drives the push paths end to end. A message arrives as a broadcast or a direct receiver call and
 * becomes a posted notification. Its content intent is then replayed into
 * XiaomiNotificationActivity, which routes to MainActivity and finishes. Other tests cover the XG
 * and MiPush token and login bindings held in UserPrefs, the manifest registration of AppRegister,
 * and the NotificationHelper builder. Each broadcast is followed by idling the main looper,
 * because delivery and posting run there.
 */
package com.garnovan.app.android.notification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.garnovan.app.android.App;
import com.garnovan.app.android.AppRegister;
import com.garnovan.app.android.MainActivity;
import com.garnovan.app.android.XiaomiNotificationActivity;
import com.garnovan.app.android.tool.JsInterface;
import com.garnovan.app.android.tool.UserPrefs;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushTextMessage;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The page carried in every payload; the tests expect it back as the KEY_STR extra of the
     * MainActivity intent.
     */
    private static final String page = "https://app.wander.example/web/item/7";
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The timestamp is in seconds, not milliseconds. payload(60) dates the message one minute
     * back, and payload(2 * 3600) two hours back, which is past the one-hour limit the drop test
     * checks.
     */
    private static String payload(long secondsAgo) {
        return "{\"timestamp\":" + (System.currentTimeMillis() / 1000 - secondsAgo)
                + ",\"action\":\"gourl\",\"label\":\"item\",\"value\":\"" + page + "\"}";
    }

    private static String text(Notification notification, String key) {
        return notification.extras.getCharSequence(key).toString();
    }

    /**
     * Builds the routing activity from a notification's saved intent and requires it to finish
     * itself. Returns the activity it started, or null when it started none.
     */
    private Intent opened(Intent notificationIntent) {
        XiaomiNotificationActivity activity = Robolectric.buildActivity(XiaomiNotificationActivity.class, notificationIntent)
                .setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void anXgMessageBecomesANotificationThatOpensItsPage() {
        app.sendBroadcast(new Intent(XGPushBaseReceiver.messageAction).putExtra("title", "今日推荐")
                .putExtra("content", "西湖一日游").putExtra("custom_content", payload(60)));
        shadowOf(Looper.getMainLooper()).idle();
        // get(0) relies on the idle above having let the broadcast post this notification.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("今日推荐", text(notification, Notification.EXTRA_TITLE));
        assertEquals("西湖一日游", text(notification, Notification.EXTRA_TEXT));

        Intent main = opened(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(page, main.getStringExtra("KEY_STR"));
    }

    @Test
    public void aMessageOverAnHourOldIsDropped() {
        // Calls the receiver directly, so no broadcast or looper idle is needed. The two-hour-old
        // timestamp leaves the notification count at zero.
        new XGMessageReceiver().onTextMessage(app, new XGPushTextMessage("old", "old", payload(2 * 3600)));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void theRouterOpensHomeForNoOrAnOtherActionAndNothingForAPart() {
        // An empty intent still opens MainActivity, just without KEY_STR. Any action other than
        // gourl opens it too, while gourl with a value but no label starts nothing.
        assertNull(opened(new Intent()).getStringExtra("KEY_STR"));
        Intent other = new Intent().putExtra("action", "coupon").putExtra("label", "l").putExtra("value", "v");
        assertEquals(MainActivity.class.getName(), opened(other).getComponent().getClassName());
        assertNull(opened(new Intent().putExtra("action", "gourl").putExtra("value", page)));
    }

    @Test
    public void xiaomiRegistersLogsInAndOutAndItsMessagesNotify() {
        // The manufacturer is set before App.onCreate runs again, so startup takes the MiPush
        // registration path. The idle lets posted registration work finish before the token is
        // read.
        ShadowBuild.setManufacturer("Xiaomi");
        App.getInstance().onCreate();
        shadowOf(Looper.getMainLooper()).idle();
        String regId = MiPushClient.getRegId(app);
        assertEquals(regId, UserPrefs.getString(UserPrefs.KEY_XIAOMI_TOKEN, null));
        JsInterface bridge = new JsInterface();
        assertEquals("xiaomi:" + regId, bridge.getToken());

        bridge.onLogin("42");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("42", UserPrefs.getString(UserPrefs.KEY_XIAOMI_USER_ID, null));
        bridge.onLogout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", UserPrefs.getString(UserPrefs.KEY_XIAOMI_USER_ID, null));

        // Of the two messages, only the one built with false is posted, so the count is 1. Its
        // title comes from the second of its two strings.
        Intent shown = new Intent(PushMessageReceiver.receiveAction)
                .putExtra(PushMessageReceiver.extraMessage, new MiPushMessage(payload(0), null, null, true, "shown", "shown", 1));
        app.sendBroadcast(shown);
        app.sendBroadcast(new Intent(PushMessageReceiver.receiveAction)
                .putExtra(PushMessageReceiver.extraMessage, new MiPushMessage(payload(0), null, null, false, "西湖", "推荐", 1)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(notifications).size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("推荐", text(notification, Notification.EXTRA_TITLE));
        assertEquals(page, opened(shadowOf(notification.contentIntent).getSavedIntent()).getStringExtra("KEY_STR"));
    }

    @Test
    public void xgLoginAndLogoutKeepTheUserAndTheTokenIsXgs() {
        // No manufacturer is set, so the bridge takes the XG path. Login stores the id at once
        // with no looper idle, and getToken carries the xg: prefix.
        JsInterface bridge = new JsInterface();
        bridge.onLogin("42");
        assertEquals("42", UserPrefs.getString(UserPrefs.KEY_XG_USER_ID, null));
        assertNotNull(XGPushConfig.getToken(app));
        assertEquals("xg:" + XGPushConfig.getToken(app), bridge.getToken());
        bridge.onLogout();
        assertEquals("", UserPrefs.getString(UserPrefs.KEY_XG_USER_ID, null));
    }

    @Test
    public void appRegisterReceivesWeChatsRefresh() {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(refresh, 0);
        // The manifest must route the refresh action to AppRegister. onReceive is then called only
        // to show it completes without throwing.
        assertEquals(AppRegister.class.getName(), receivers.get(0).activityInfo.name);
        new AppRegister().onReceive(app, refresh);
    }

    @Test
    public void notificationHelperBuildsAndSendsTitleTextAndIntent() {
        new NotificationHelper.Builder(app).setIntent(new Intent(app, MainActivity.class).putExtra("KEY_STR", page))
                .setTitle("标题").setText("正文").send();
        // 303 is the id the helper posts under; looking it up returns this notification's title,
        // text and content intent.
        Notification notification = shadowOf(notifications).getNotification(303);
        assertEquals("标题", text(notification, Notification.EXTRA_TITLE));
        assertEquals("正文", text(notification, Notification.EXTRA_TEXT));
        assertEquals(page, shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("KEY_STR"));
    }
}
