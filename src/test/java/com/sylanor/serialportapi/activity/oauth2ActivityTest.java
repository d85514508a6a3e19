/*
 * Covers the screen that signs the panel in to a vendor cloud for two vendor paths. The start
 * helper sets the panel's Wi-Fi MAC, then builds oauth2Activity with the vendor string as its
 * Maker extra. Each test sends the broadcast that carries the token back, idles the main looper,
 * and checks three things: the stored UserInfo row for that vendor, the request sent to a
 * CloudStandIn server whose address was put in the vendor's URL setting, and the jump back to
 * MainMenu.
 */
package com.sylanor.serialportapi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.bean.UserInfo;
import com.sylanor.serialportapi.bean.UserInfoDao;
import com.sylanor.serialportapi.http.CloudStandIn;
import com.sylanor.serialportapi.http.LifeSmart_yunqi.lifesmartApi;
import com.sylanor.serialportapi.http.chuguan.chuguanInterface;
import com.sylanor.serialportapi.nettyclient.CurrentUser;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class oauth2ActivityTest {

    /**
     * Each call rewrites the static MAC and builds a new activity, so the URL and QR code are made
     * from the same MAC every time.
     */
    private oauth2Activity start(String maker) throws Exception {
        // this machine has no wlan0: the panel's Wi-Fi MAC is given as read
        Field mac = CurrentUser.class.getDeclaredField("wifimac");
        mac.setAccessible(true);
        mac.set(null, "AA:BB:CC:00:11:22");
        return Robolectric.buildActivity(oauth2Activity.class, new Intent().putExtra("Maker", maker)).setup().get();
    }

    // job J3 (初冠: QR of the authorize URL with the MAC as state; the relay's broadcast hands the token back)
    @Test
    public void chuguanTokenFromTheRelayImportsAndReturnsHome() throws Exception {
        CloudStandIn cloud = new CloudStandIn().reply("/Api/ThirdPartyHandler.ashx", "{\"payload\":{}}");
        PreferenceManager.getDefaultSharedPreferences(Application.application).edit().putString(chuguanInterface.SETTING_URL, cloud.url()).commit();
        try {
            oauth2Activity activity = start("初冠");
            // The state value is the URL-encoded MAC, a dash, and then the vendor host. For
            // example, "AA:BB:CC:00:11:22" becomes "AA%3ABB%3ACC%3A00%3A11%3A22".
            assertTrue(activity.url, activity.url.contains("state=AA%3ABB%3ACC%3A00%3A11%3A22-www.chuguansmart.com"));
            // The QR image must be a bitmap drawable that holds a real bitmap.
            assertNotNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qrcode_img)).getDrawable()).getBitmap());

            Intent token = new Intent("com.sylanor.weixinhulian.chuguan")
                    .putExtra("com.sylanor.weixinhulian.base_extra", "{\"access_token\":\"at1\",\"refresh_token\":\"rt1\",\"username\":\"u1\"}");
            activity.sendBroadcast(token);
            shadowOf(Looper.getMainLooper()).idle();
            // The access token from the broadcast is stored as the password of the single UserInfo
            // row whose vendor is this Maker.
            UserInfo account = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq("初冠")).unique();
            assertEquals("at1", account.getPassword());
            // The import request must send the same access token in its JSON body under
            // "accessToken".
            assertTrue(cloud.awaitRequest("POST /Api/ThirdPartyHandler.ashx").contains("\"accessToken\":\"at1\""));
            assertEquals(MainMenu.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            cloud.stop();
        }
    }

    // job J3 (云起 through the generic oauth broadcast: the account is kept and its refresh alarm set)
    @Test
    public void oauthBroadcastSetsTheTokenRefreshAlarm() throws Exception {
        CloudStandIn cloud = new CloudStandIn();
        PreferenceManager.getDefaultSharedPreferences(Application.application).edit().putString(lifesmartApi.SETTING_URL, cloud.url()).commit();
        oauth2Activity activity = start("云起");
        // The expiry is set two hours ahead, in seconds since the epoch, so the refresh alarm
        // falls in the future.
        long expires = System.currentTimeMillis() / 1000 + 7200;
        // The generic oauth broadcast names the vendor in its type extra, and the payload carries
        // the user id and the expiry.
        activity.sendBroadcast(new Intent("com.sylanor.weixinhulian.oauth").putExtra("com.sylanor.weixinhulian.type", "云起")
                .putExtra("com.sylanor.weixinhulian.base_extra", "{\"userid\":\"y1\",\"expiredtime\":" + expires + "}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("y1", Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq("云起")).unique().getUserName());
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm's PendingIntent is opened to read the intent it will fire. It
        // must carry the refresh action and the vendor as its brand.
        Intent refresh = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("yjy.smartHome.updateoauth", refresh.getAction());
        assertEquals("云起", refresh.getStringExtra("brand"));
        assertEquals(MainMenu.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        cloud.awaitRequest("POST");
        cloud.stop();
    }
}
