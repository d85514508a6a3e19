/*
 * Checks how OpenSdkKit handles an RF gateway with two curtain slaves registered through
 * CLib.standInGateway. The kit must classify the handles, report curtain 101 as bound to 102 and
 * accept control of it. After 102 is unbound and 101 refreshed, the binding must read 0 and
 * control of 102 must fail. The gateway reaches the kit only through the shared user manager's
 * device list, and finally removes it so the static list does not carry it into other tests.
 */
package com.ixnezo.wukit.support_devs.hi_sets;

import static org.junit.Assert.assertEquals;

import com.ixnezo.clib.CLib;
import com.ixnezo.clib.Obj;
import com.ixnezo.clib.RfDev;
import com.ixnezo.clib.Slave;
import com.ixnezo.clib.ZhMotorInfo;
import com.ixnezo.wukit.kits.BaseKit;
import com.ixnezo.wukit.support_devs.RfSlaveDigest;
import com.ixnezo.wukit.support_devs.rfgw.RfgwDev;
import com.ixnezo.wukit.support_devs.rfgw.RfgwInfo;
import com.ixnezo.wukit.user.KitUser;
import com.ixnezo.wukit.utils.KitShareData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

// device kit (no app job names it): RF curtains of a gateway, paired and unbound through the native library
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OpenSdkKitTest {

    /**
     * Builds a bound, online slave of the curtain's dev and ext type, with motor data carrying the
     * given magic and motor type 1; the test gives both curtains magic 7.
     */
    private static Slave curtain(int handle, int magic) {
        ZhMotorInfo motor = new ZhMotorInfo();
        motor.magic = magic;
        motor.type = 1;
        Slave slave = new Slave();
        slave.type = Obj.OT_SLAVE;
        slave.handle = handle;
        slave.dev_type = 0x1e;
        slave.ext_type = 0x42;
        slave.status = Obj.BMS_BIND_ONLINE;
        slave.rfdev = new RfDev();
        slave.rfdev.dev_priv_data = motor;
        return slave;
    }

    /**
     * The digest's handle and types match a slave passed to standInGateway, so the gateway's
     * digest list and the library's slaves describe the same devices.
     */
    private static RfSlaveDigest digest(int handle) {
        RfSlaveDigest digest = new RfSlaveDigest();
        digest.handle = handle;
        digest.dev_type = 0x1e;
        digest.ext_type = 0x42;
        return digest;
    }

    @Test
    public void curtainIsPairedUntilItsPartnerIsUnbound() {
        OpenSdkKit kit = OpenSdkKit.getInstance_2();
        CLib.standInGateway(100, 0x1234L, curtain(101, 7), curtain(102, 7));
        RfgwInfo info = new RfgwInfo();
        info.commonInfo.handle = 100;
        info.commonInfo.sub_type = 30;
        info.slaveDigests = new ArrayList<RfSlaveDigest>();
        info.slaveDigests.add(digest(101));
        info.slaveDigests.add(digest(102));
        RfgwDev gw = new RfgwDev(info);
        KitUser user = new KitUser();
        user.devs.add(gw);
        KitShareData.userManager.getAllDev().add(user);
        try {
            gw.setDevInfo(info);
            assertEquals(BaseKit.DevType.DEV_RFGW, kit.getDevType(100));
            assertEquals(BaseKit.DevType.DEV_RF_CURTAIN, kit.getDevType(101));
            assertEquals(102, kit.rfcurtainGetInfo(101).mBindHandle);
            assertEquals(0, kit.rfcurtainSetStatus(101, (byte) 1));
            // -5 for a handle the kit does not know, as opposed to the -1 expected later for a
            // known curtain whose partner was unbound.
            assertEquals(-5, kit.rfcurtainSetStatus(999, (byte) 1));

            assertEquals(0, gw.rfgwUnbindSlave(new int[] {102}));
            // Refreshing 101 after unbinding its partner must make its bind handle read 0.
            assertEquals(0, gw.updateRfSlave(101));
            assertEquals(0, kit.rfcurtainGetInfo(101).mBindHandle);
            assertEquals(-1, kit.rfcurtainSetStatus(102, (byte) 1));
        } finally {
            KitShareData.userManager.getAllDev().remove(user);
        }
    }
}
