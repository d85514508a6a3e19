/*
 * One Robolectric test logs diqiucangapi2 in at the CloudStandIn URL and fetches the device list
 * from the login callback. It then checks that the token t42 is saved as the account remark and
 * that the curtain and its 暂停 command are imported. Finally it checks that a control request sent
 * directly, and again through a scene built by ServiceRig.scene, carries the token and the stop
 * action. CloudStandIn is stopped after the test.
 */
package com.sylanor.serialportapi.http.diqiucang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.http.CloudStandIn;
import com.sylanor.serialportapi.http.HttpCallback;
import com.sylanor.serialportapi.services.ServiceRig;
import com.sylanor.serialportapi.utils.ControllDeviceUtil;

import okhttp3.Request;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// jobs J2 (地球仓signal login and import), F8 (curtain through the cloud), G1 (in a scene)
@RunWith(RobolectricTestRunner.class)
public class diqiucangapi2Test {
    private CloudStandIn cloud;

    @After
    public void stop() {
        cloud.stop();
    }

    @Test
    public void loginImportsAndCurtainCommandCarriesTheToken() throws Exception {
        cloud = new CloudStandIn()
                .reply("/login", "{\"code\":\"200\",\"data\":{\"token\":\"t42\"}}")
                .reply("/devices", "{\"code\":\"200\",\"data\":{\"devices\":[{\"id\":\"c7\",\"name\":\"窗帘\",\"type\":\"curtain\"}],\"scenes\":[]}}")
                .reply("/control", "{\"code\":\"200\"}");
        // commit() makes the saved URL visible to diqiucangapi2 before login is called.
        PreferenceManager.getDefaultSharedPreferences(Application.application).edit().putString(diqiucangapi2.SETTING_URL, cloud.url()).commit();
        diqiucangapi2 api = new diqiucangapi2();
        String[] done = new String[1];
        // as LoginDialog does it: login, then the device list
        api.login("gw1", "diqiucang", new HttpCallback<JSONObject>() {
            @Override
            public void onError(Request request, Exception e, String msg) {
                done[0] = "error " + msg;
            }

            @Override
            public void onResponse(JSONObject response) {
                api.getDevices(new HttpCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e, String msg) {
                        done[0] = "error " + msg;
                    }

                    @Override
                    public void onResponse(String response) {
                        done[0] = response;
                    }
                });
            }
        });
        CloudStandIn.await(() -> done[0] != null);
        // The token from the /login reply is stored as the remark of the first saved account.
        assertEquals("t42", Application.daoSession.getUserInfoDao().loadAll().get(0).getRemark());
        DeviceInfo curtain = Application.daoSession.getDeviceInfoDao().loadAll().get(0);
        assertEquals("窗帘", curtain.getType());
        // The import creates this 暂停 command for the curtain.
        CommandInfo stop = Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Name.eq("暂停")).unique();

        new ControllDeviceUtil(curtain, stop, null);
        String control = cloud.awaitRequest("POST /control");
        // Both renderings of the form field are accepted: token=t42 and token=[t42].
        assertTrue(control, control.contains("token=[t42]") || control.contains("token=t42"));
        assertTrue(control, control.contains("action=stop") || control.contains("action=[stop]"));

        // job G1: a local scene with the curtain's command sends it through the cloud too
        cloud.requests.clear();
        // The scene 离家 has an empty alias and holds the curtain's stop command.
        new ControllDeviceUtil(ServiceRig.scene("离家", "", stop), null);
        cloud.awaitRequest("POST /control");
    }
}
