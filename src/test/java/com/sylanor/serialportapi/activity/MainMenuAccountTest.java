/*
 * A single Robolectric test for MainMenu's account line. Before the activity starts, the LM URL
 * settings are pointed at a CloudStandIn and a saved name and password are stored in shared
 * preferences. The static login state of httpclientLM is also cleared. The test then polls until
 * the account's full name shows and checks the form fields the login request carried.
 */
package com.sylanor.serialportapi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.http.CloudStandIn;
import com.sylanor.serialportapi.http.LM.httpclientLM;
import com.sylanor.serialportapi.utils.Preferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainMenuAccountTest {

    private CloudStandIn cloud;

    // job A5: on resume the saved LM account logs in again (the LM cloud from the setting lm_url)
    // and the account's full name shows
    @Test
    public void resumeLogsInAgainAndShowsName() throws Exception {
        // The login reply carries uid, token and the full name "Lin Home"; the user-info path gets
        // a reply of its own.
        cloud = new CloudStandIn()
                .reply("/new/user/login", "{\"errcode\":0,\"data\":{\"uid\":\"7\",\"token\":\"tk\",\"full_name\":\"Lin Home\"}}")
                .reply("/new/user/get_user_info", "{\"errcode\":0,\"data\":{\"uid\":\"7\"}}");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(httpclientLM.SETTING_URL, cloud.url() + "/")
                .putString(httpclientLM.SETTING_CLOUD_URL, cloud.url() + "/")
                .putString(httpclientLM.SETTING_SERVICE_IP, "127.0.0.1:1")
                .putString(Preferences.Name, "lin").putString(Preferences.Password, "pw").commit();
        // These statics outlive a single test, so they are cleared here to make the activity start
        // with no login, and loginData is cleared again in tearDown.
        httpclientLM.loginData = null;
        httpclientLM.hasinit = false;

        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        TextView name = menu.findViewById(R.id.login_text);
        // Polls for up to 10 s of wall time, idling the main looper so the name can be set from
        // posted work.
        long end = System.currentTimeMillis() + 10000;
        while (!"Lin Home".contentEquals(name.getText()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("Lin Home", name.getText().toString());
        // The captured login request must contain both form fields, and the request text is used
        // as the failure message.
        String login = cloud.awaitRequest("POST /new/user/login");
        assertTrue(login, login.contains("username=lin") && login.contains("password=pw"));
    }

    @After
    public void tearDown() {
        cloud.stop();
        httpclientLM.loginData = null;
    }
}
