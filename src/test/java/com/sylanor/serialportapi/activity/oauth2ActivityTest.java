package com.sylanor.serialportapi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.sylanor.serialportapi.http.chuguan.chuguanInterface;
import com.sylanor.serialportapi.nettyclient.CurrentUser;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class oauth2ActivityTest {

    // job J3 (初冠: QR of the authorize URL with the MAC as state; the relay's broadcast hands the token back)
    @Test
    public void chuguanTokenFromTheRelayImportsAndReturnsHome() throws Exception {
        // this machine has no wlan0: the panel's Wi-Fi MAC is given as read
        Field mac = CurrentUser.class.getDeclaredField("wifimac");
        mac.setAccessible(true);
        mac.set(null, "AA:BB:CC:00:11:22");
        CloudStandIn cloud = new CloudStandIn().reply("/Api/ThirdPartyHandler.ashx", "{\"payload\":{}}");
        PreferenceManager.getDefaultSharedPreferences(Application.application).edit().putString(chuguanInterface.SETTING_URL, cloud.url()).commit();
        try {
            oauth2Activity activity = Robolectric.buildActivity(oauth2Activity.class, new Intent().putExtra("Maker", "初冠")).setup().get();
            assertTrue(activity.url, activity.url.contains("state=AA%3ABB%3ACC%3A00%3A11%3A22-www.chuguansmart.com"));
            assertNotNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qrcode_img)).getDrawable()).getBitmap());

            Intent token = new Intent("com.sylanor.weixinhulian.chuguan")
                    .putExtra("com.sylanor.weixinhulian.base_extra", "{\"access_token\":\"at1\",\"refresh_token\":\"rt1\",\"username\":\"u1\"}");
            activity.sendBroadcast(token);
            shadowOf(Looper.getMainLooper()).idle();
            UserInfo account = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq("初冠")).unique();
            assertEquals("at1", account.getPassword());
            assertTrue(cloud.awaitRequest("POST /Api/ThirdPartyHandler.ashx").contains("\"accessToken\":\"at1\""));
            assertEquals(MainMenu.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            cloud.stop();
        }
    }
}
