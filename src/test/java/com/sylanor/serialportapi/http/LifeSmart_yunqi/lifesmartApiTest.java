/*
 * Tests the lifesmartApi cloud flow against a CloudStandIn that answers by path. An account saved
 * with its token in the remark lets getAllAgt import gateway A1, its two-port switch as four
 * commands, and one scene. Closing port L2 must post EpSet with the user token and the port's type
 * from the import. Running the scene must post SceneSet with the gateway and scene id.
 */
package com.sylanor.serialportapi.http.LifeSmart_yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.SceneInfo;
import com.sylanor.serialportapi.bean.UserInfo;
import com.sylanor.serialportapi.http.CloudStandIn;
import com.sylanor.serialportapi.utils.ControllDeviceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// jobs J3 (云起 import after OAuth), C1 and G1 (port switching and scenes through the cloud)
@RunWith(RobolectricTestRunner.class)
public class lifesmartApiTest {
    private CloudStandIn cloud;

    @After
    public void stop() {
        cloud.stop();
    }

    @Test
    public void gatewayImportThenSwitchAPortAndRunAScene() throws Exception {
        // The switch has ports L1 (type 129) and L2 (type 128). The EpSet check below expects L2's
        // type to be carried into the command.
        cloud = new CloudStandIn()
                .reply("/api.EpGetAllAgts", "{\"code\":0,\"message\":[{\"agt\":\"A1\",\"name\":\"客厅\"}]}")
                .reply("/api.EpGetAll", "{\"code\":0,\"message\":[{\"me\":\"m1\",\"name\":\"墙面开关\",\"devtype\":\"SL_SW_IF2\","
                        + "\"data\":{\"L1\":{\"type\":129},\"L2\":{\"type\":128}}}]}")
                .reply("/api.SceneGet", "{\"code\":0,\"message\":[{\"id\":\"sc1\",\"name\":\"回家\"}]}")
                .reply("/api.EpSet", "{\"code\":0,\"message\":\"success\"}")
                .reply("/api.SceneSet", "{\"code\":0,\"message\":\"success\"}");
        PreferenceManager.getDefaultSharedPreferences(Application.application).edit().putString(lifesmartApi.SETTING_URL, cloud.url()).commit();
        UserInfo account = new UserInfo();
        account.setVendor("云起");
        account.setUserName("user9");
        // The userid and usertoken in the remark JSON are what the requests send; the EpSet check
        // looks for usertoken "ut".
        account.setRemark("{\"userid\":\"user9\",\"usertoken\":\"ut\",\"expiredtime\":0}");
        Application.daoSession.getUserInfoDao().save(account);

        new lifesmartApi().getAllAgt();
        // The import is asynchronous, so this waits for both the four port commands and the one
        // scene to be saved.
        CloudStandIn.await(() -> Application.daoSession.getCommandInfoDao().count() == 4 && Application.daoSession.getSceneInfoDao().count() == 1);
        DeviceInfo sw = Application.daoSession.getDeviceInfoDao().loadAll().get(0);
        assertEquals("A1", sw.getGatewayid());
        // unique() expects exactly one command with this name; a duplicate would make it throw.
        CommandInfo closeL2 = Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Name.eq("关闭L2")).unique();

        new ControllDeviceUtil(sw, closeL2, null);
        String set = cloud.awaitRequest("POST /api.EpSet");
        assertTrue(set, set.contains("\"usertoken\":\"ut\""));
        // Closing sends val 0, together with the gateway, device id, port and type recorded at
        // import.
        assertTrue(set, set.contains("\"params\":{\"agt\":\"A1\",\"me\":\"m1\",\"idx\":\"L2\",\"type\":128,\"val\":0}"));

        SceneInfo scene = Application.daoSession.getSceneInfoDao().loadAll().get(0);
        // This constructor takes a scene with no command and runs it through the cloud.
        new ControllDeviceUtil(scene, null);
        String run = cloud.awaitRequest("POST /api.SceneSet");
        assertTrue(run, run.contains("\"params\":{\"agt\":\"A1\",\"id\":\"sc1\"}"));
    }
}
