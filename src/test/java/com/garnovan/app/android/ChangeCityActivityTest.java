/*
 * Robolectric tests of ChangeCityActivity against a local HttpServer from TestSupport: the city
 * list loads, a tapped city goes back as the result, close finishes, and each kind of failed
 * answer gets its own toast.
 */
package com.garnovan.app.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ChangeCityActivityTest {

    @Test
    public void theCityListShowsAndATappedCityIsReturned() throws IOException {
        // Stopped in finally so the server never outlives a failed assertion.
        HttpServer site = TestSupport.startSite();
        try {
            ChangeCityActivity activity = Robolectric.buildActivity(ChangeCityActivity.class).setup().get();
            // The list arrives asynchronously, so the test polls until the adapter fills; it
            // should then hold eight entries with 北京 at position 1.
            TestSupport.waitFor(() -> activity.adapter.getItemCount() > 0);
            assertEquals(8, activity.adapter.getItemCount());
            assertEquals("北京", activity.adapter.items[1]);

            // Idling lets the RecyclerView lay out; without that, findViewHolderForAdapterPosition
            // gives null.
            shadowOf(Looper.getMainLooper()).idle();
            activity.mList.findViewHolderForAdapterPosition(1).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
            // Result code 200 with the city in KEY_STR is the same result MainActivityTest feeds
            // back to MainActivity.
            assertEquals(200, shadowOf(activity).getResultCode());
            assertEquals("北京", shadowOf(activity).getResultIntent().getStringExtra("KEY_STR"));
        } finally {
            site.stop(0);
        }
    }

    @Test
    public void closeFinishes() {
        ChangeCityActivity activity = Robolectric.buildActivity(ChangeCityActivity.class).setup().get();
        activity.findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    private String toastFor(String answer) throws IOException {
        HttpServer site = TestSupport.serve(answer);
        try {
            // Reset so a toast left from an earlier run can't end the wait at once.
            ShadowToast.reset();
            Robolectric.buildActivity(ChangeCityActivity.class).setup();
            TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            return ShadowToast.getTextOfLatestToast();
        } finally {
            site.stop(0);
        }
    }

    @Test
    public void eachFailureHasItsMessage() throws IOException {
        // An empty body, a nonzero ret with its msg, a body that isn't JSON and an empty data list
        // each give a distinct toast; the second shows the server's msg as is.
        assertEquals("请求异常", toastFor(""));
        assertEquals("维护中", toastFor("{\"ret\":3,\"msg\":\"维护中\"}"));
        assertEquals("数据异常", toastFor("<html>not json</html>"));
        assertEquals("当前没有可选城市", toastFor("{\"ret\":0,\"msg\":\"\",\"data\":[]}"));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the network toast is shown even for a valid answer.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("请检查你的网络", toastFor("{\"ret\":0,\"data\":[\"上海\"]}"));
    }
}
