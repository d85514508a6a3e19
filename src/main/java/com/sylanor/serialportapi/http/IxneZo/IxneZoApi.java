/*
 * Finds gateways on the LAN with a UDP probe and stores them as devices under one floor and one
 * room of this vendor. scanDevice runs scan on a new thread. scan sends one JSON probe to the
 * configured host and port, collects replies until a receive times out, replaces gateways with
 * what it found, and then calls save. save adds or updates one device row per gateway, keyed by
 * its formatted serial number, and broadcasts a home update. The host and port are read from the
 * default SharedPreferences on every scan.
 */
package com.sylanor.serialportapi.http.IxneZo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixnezo.clib.DevInfo;
import com.ixnezo.utils.MyUtils;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.DeviceInfoDao;
import com.sylanor.serialportapi.bean.FloorInfo;
import com.sylanor.serialportapi.bean.FloorInfoDao;
import com.sylanor.serialportapi.bean.RoomInfo;
import com.sylanor.serialportapi.bean.RoomInfoDao;

import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Bridge to the com.ixnezo device kit: finds the kit's gateways on the LAN (UDP probe, each
 * gateway answers with JSON {"sn":..,"name":..}) and keeps them as devices of this vendor.
 */
public class IxneZoApi {
    public static String Maker = "悟家";
    /** Settings (default SharedPreferences) naming where the probe goes; the LAN broadcast on 5252 when not set. */
    public static final String SETTING_SCAN_HOST = "ixnezo_scan_host";
    public static final String SETTING_SCAN_PORT = "ixnezo_scan_port";
    /** How long replies are awaited, ms. */
    public static int scanTimeout = 3000;

    /**
     * Lazily created single instance, shared through getIxneZoApi.
     */
    private static IxneZoApi ixneZoApi;
    /** The gateways found by the last scan. */
    public List<DevInfo> gateways = new ArrayList<>();

    public static synchronized IxneZoApi getIxneZoApi() {
        if (ixneZoApi == null) {
            ixneZoApi = new IxneZoApi();
        }
        return ixneZoApi;
    }

    //发送UDP广播包，新开线程接收网关回复
    public void scanDevice() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                scan();
            }
        }).start();
    }

    /**
     * Runs on the calling thread and blocks at least scanTimeout ms, because the loop ends only
     * when a wait for a reply times out.
     */
    void scan() {
        List<DevInfo> found = new ArrayList<>();
        List<String> ips = new ArrayList<>();
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(true);
            // The timeout applies to each receive, so every reply restarts the wait and steady
            // replies keep the scan running.
            socket.setSoTimeout(scanTimeout);
            byte[] probe = "{\"cmd\":\"scan\"}".getBytes("UTF-8");
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Application.application);
            socket.send(new DatagramPacket(probe, probe.length, InetAddress.getByName(settings.getString(SETTING_SCAN_HOST, "255.255.255.255")),
                    settings.getInt(SETTING_SCAN_PORT, 5252)));
            while (true) {
                // A reply longer than 1024 bytes is cut to that size, and the cut JSON then fails
                // to parse and is only logged.
                byte[] buf = new byte[1024];
                DatagramPacket reply = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(reply);
                } catch (java.net.SocketTimeoutException e) {
                    break;//接收超时，结束扫描
                }
                try {
                    JSONObject jo = new JSONObject(new String(buf, 0, reply.getLength(), "UTF-8"));
                    DevInfo info = new DevInfo();
                    // getLong throws when "sn" is missing or not a number, so that reply is
                    // skipped and the loop goes on.
                    info.sn = jo.getLong("sn");
                    info.name = jo.optString("name");
                    info.is_online = true;
                    info.isLanDev = true;
                    found.add(info);
                    // The address is added right after the gateway, so ips.get(i) always belongs
                    // to found.get(i).
                    ips.add(reply.getAddress().getHostAddress());
                } catch (Exception e) {
                    Log.e("IxneZo", "bad reply: " + e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set even after an error, so gateways holds whatever arrived before the failure.
        gateways = found;
        save(found, ips);
    }

    private void save(List<DevInfo> found, List<String> ips) {
        // An empty scan stores nothing and leaves the stored gateways as they are.
        if (found.isEmpty()) return;
        List<FloorInfo> lf = Application.daoSession.getFloorInfoDao().queryBuilder().where(FloorInfoDao.Properties.Remark.eq(Maker)).list();
        FloorInfo floorInfo;
        if (lf != null && lf.size() > 0) {
            floorInfo = lf.get(0);
        } else {
            floorInfo = new FloorInfo();
            floorInfo.setRemark(Maker);
            floorInfo.setFloor(1);
            floorInfo.setName("家");
            Application.daoSession.getFloorInfoDao().save(floorInfo);
        }
        // All gateways go into the vendor's first room, which is created as "默认房间" if none exists.
        List<RoomInfo> lr = Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Remark.eq(Maker)).list();
        RoomInfo roomInfo;
        if (lr != null && lr.size() > 0) {
            roomInfo = lr.get(0);
        } else {
            roomInfo = new RoomInfo();
            roomInfo.setName("默认房间");
            roomInfo.setFloorid(floorInfo.getId());
            roomInfo.setPosition("客厅");
            roomInfo.setRemark(Maker);
            roomInfo.setSort(0);
            Application.daoSession.getRoomInfoDao().save(roomInfo);
        }
        for (int i = 0; i < found.size(); i++) {
            DevInfo info = found.get(i);
            String sn = MyUtils.FormatSn(info.sn);
            List<DeviceInfo> ld = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Maker.eq(Maker),
                    DeviceInfoDao.Properties.Deviceid.eq(sn)).list();
            // A gateway already stored with the same formatted serial is updated in place, e.g.
            // its address refreshed, rather than added again.
            DeviceInfo device = ld != null && ld.size() > 0 ? ld.get(0) : new DeviceInfo();
            device.setRoomid(roomInfo.getId());
            device.setDeviceid(sn);
            // A gateway that sent no name is named by its serial.
            device.setName(info.name.isEmpty() ? sn : info.name);
            device.setType("网关");
            device.setMode("网关");
            device.setMaker(Maker);
            device.setControllmode("UDP");
            device.setIpaddress(ips.get(i));
            device.setGatewayid(sn);
            Application.daoSession.getDeviceInfoDao().save(device);
        }
        Intent intent = new Intent("yjy.smarthome.updatehomeinfo");
        Application.application.sendBroadcast(intent);
    }
}
