package com.sylanor.serialportapi.http.IxneZo;

import static org.junit.Assert.assertEquals;

import com.ixnezo.standin.LanGateway;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.DeviceInfoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

// job J2 (LAN scan of IxneZo)
@RunWith(RobolectricTestRunner.class)
public class IxneZoApiTest {

    @Test
    public void scanImportsTheGatewayThatAnswers() throws Exception {
        try (LanGateway gateway = new LanGateway(20231115L, "客厅网关")) {
            IxneZoApi.scanHost = "127.0.0.1";
            IxneZoApi.scanPort = gateway.getPort();
            IxneZoApi.scanTimeout = 500;
            IxneZoApi.getIxneZoApi().scanDevice();
            List<DeviceInfo> found = null;
            for (int i = 0; i < 50; i++) {
                Thread.sleep(100);
                found = Application.daoSession.getDeviceInfoDao().queryBuilder()
                        .where(DeviceInfoDao.Properties.Maker.eq(IxneZoApi.Maker)).list();
                if (!found.isEmpty()) break;
            }
            assertEquals(1, found.size());
            assertEquals("000020231115", found.get(0).getDeviceid());
            assertEquals("客厅网关", found.get(0).getName());
            assertEquals("127.0.0.1", found.get(0).getIpaddress());
        }
    }
}
