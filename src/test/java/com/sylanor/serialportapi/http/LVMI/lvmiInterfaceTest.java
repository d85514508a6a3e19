/*
 * Tests lvmiInterface against a CloudStandIn that answers by intent. Importing positions and
 * devices creates an air conditioner with its room and 26 commands. Running one command writes
 * ac_state to the cloud and stores the written value locally. A pushed update passed to
 * updatestatu then overwrites that stored state.
 */
package com.sylanor.serialportapi.http.LVMI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.DeviceInfoDao;
import com.sylanor.serialportapi.http.CloudStandIn;
import com.sylanor.serialportapi.utils.ControllDeviceUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// jobs C3 (绿米 sync), F7 (air conditioner through the cloud), P9 (pushed device states)
@RunWith(RobolectricTestRunner.class)
public class lvmiInterfaceTest {
    private CloudStandIn cloud;

    @After
    public void stop() {
        // cloud stays null if the test failed before assigning it.
        if (cloud != null) {
            cloud.stop();
        }
    }

    @Test
    public void importedAirConditionerIsSetThroughItsAcStateAndFollowsPushes() throws Exception {
        // Each reply is keyed by intent rather than path, because this API posts every call as a
        // JSON body with an "intent" field to one URL, as the awaited "POST / {..." prefix shows.
        cloud = new CloudStandIn()
                .reply("query.position.info", "{\"code\":0,\"result\":[{\"positionId\":\"p1\",\"positionName\":\"卧室\"}]}")
                .reply("query.device.info", "{\"code\":0,\"result\":[{\"did\":\"ac1\",\"deviceName\":\"空调\",\"model\":\"lumi.acpartner.v3\"}]}")
                .reply("query.resource.value", "{\"code\":0,\"result\":[{\"subjectId\":\"ac1\",\"resourceId\":\"ac_state\",\"value\":\"287315458\"}]}")
                .reply("write.resource.device", "{\"code\":0,\"result\":null}");
        PreferenceManager.getDefaultSharedPreferences(Application.application).edit().putString(lvmiInterface.SETTING_URL, cloud.url()).commit();
        // Setting the static token directly lets the calls run without a login request.
        lvmiInterface.access_token = "tok";

        new lvmiInterface().getPosition();
        // The import runs asynchronously; 26 is the number of commands it creates for the imported
        // air conditioner.
        CloudStandIn.await(() -> Application.daoSession.getCommandInfoDao().count() == 26);
        DeviceInfo ac = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Deviceid.eq("ac1")).unique();
        assertEquals("空调", ac.getType());
        assertEquals("卧室", Application.daoSession.getRoomInfoDao().load(ac.getRoomid()).getName());
        CommandInfo t26 = Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Deviceid.eq(ac.getId()),
                CommandInfoDao.Properties.Name.eq("26度")).unique();

        // A null listener: the outcome is checked through the recorded request and the state table
        // instead.
        new ControllDeviceUtil(ac, t26, null);
        String write = cloud.awaitRequest("POST / {\"intent\":\"write.resource.device\"");
        // The int 0x11201A02 is concatenated into the expected text, so the value is expected as
        // its decimal digits in a string.
        assertTrue(write, write.contains("\"resourceId\":\"ac_state\",\"value\":\"" + 0x11201A02 + "\""));
        CloudStandIn.await(() -> Application.daoSession.getDevicestateDao().count() == 1
                && Application.daoSession.getDevicestateDao().loadAll().get(0).getState() == 0x11201A02);

        // Processes the pushed JSON synchronously, so the stored state is checked straight away.
        // The string "16783874" ends up as the int 16783874.
        new lvmiInterface().updatestatu(new JSONObject("{\"data\":[{\"subjectId\":\"ac1\",\"resourceId\":\"ac_state\",\"value\":\"16783874\"}]}"));
        assertEquals(16783874, Application.daoSession.getDevicestateDao().loadAll().get(0).getState());
    }
}
