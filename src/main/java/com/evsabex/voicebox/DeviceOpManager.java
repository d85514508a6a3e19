/*
 * Queries the on/off or open/close state of every device in every room and reports it, by device
 * name, to one DeviceStatusListener. getAllDevice first splits devices whose names join several
 * parts with "&&" into one copy per part, each with its switch index. queryAllDeviceStatus then
 * builds each device against its room gateway's address and queries each address once.
 * callDeviceStatus sends each answer to every entry sharing that address, mapped to a code from 0
 * to 3.
 */
package com.evsabex.voicebox;

import android.content.Context;

import com.ixdelor.ismartandroid2.device.DeviceFactory;
import com.ixdelor.ismartandroid2.device.DeviceListener;
import com.ixdelor.ismartandroid2.device.IDevice;
import com.ixdelor.ismartandroid2.device.IRemoteBase;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.GatewayInfo;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.response.CurtainStatus;
import com.ixdelor.ismartandroid2.response.SmartHotelRCUStatus;
import com.ixdelor.ismartandroid2.response.SmartWallSwitchStatus;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.response.WallSwitchStatus;
import com.ixdelor.ismartandroid2.response.WindowSlidingStatus;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class DeviceOpManager {
    private volatile static DeviceOpManager mInstance;

    private byte[] lock = new byte[1];
    private Context context;

    /**
     * Keeps the application context, which lives as long as the process, because this singleton
     * outlives any caller.
     */
    private DeviceOpManager(Context context){
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later calls return the existing instance.
     */
    public static final DeviceOpManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (UserManager.class) {
                if (mInstance == null) {
                    mInstance = new DeviceOpManager(context);
                }
            }
        }
        return mInstance;
    }

    private DeviceStatusListener listener;

    public void setDeviceStatusListener(DeviceStatusListener listener){
        this.listener = listener;
    }

    public void queryAllDeviceStatus() {
        queryAllDeviceStatus(false);
    }

    /**
     * Runs on a new thread because queryAllDeviceStatus(true) blocks until every device entry has
     * been answered or skipped.
     */
    public void queryAllDeviceStatusSync(){
      new Thread(new Runnable() {
          @Override
          public void run() {
              queryAllDeviceStatus(true);
          }
      }).start();
    }

    /**
     * Does nothing unless VoiceManager's authority check passes or when there are no devices.
     */
    private void queryAllDeviceStatus(boolean isSync){
        if(!VoiceManager.getInstance(context).authorityCheck()){
            return;
        }
        final List<Device> devices = getAllDevice();

        if (devices.size() == 0) {

            return;
        }

        // Tracks addresses already queried, so split entries that share one address cause a single
        // query.
        final Map<String, Boolean> deviceRoute = new HashMap<String, Boolean>();

        try {
            //同步查询时等待所有结果返回
            final CountDownLatch countDownLatch = isSync?new CountDownLatch(devices.size()) :null;
            for (final Device device : devices) {
                if (!isNeedQueryDevice(device.getDevicetype())) {
                    //不发起查询时执行countDown，避免阻塞查询结果
                    if(countDownLatch != null){
                        countDownLatch.countDown();
                    }
                    continue;
                }
                Room r = RoomManager.getInstance(context).getRoomById(device.getRoomId());
                if (r == null) {
                    //不发起查询时执行countDown，避免阻塞查询结果
                    if(countDownLatch != null){
                        countDownLatch.countDown();
                    }
                    continue;
                }
                final GatewayInfo gw = r.getGateway(context);

                if (gw == null || gw.getDeviceInfo() == null || gw.getDeviceInfo().getAddr() == null || gw.getDeviceInfo().getAddr().isEmpty()) {

                    //不发起查询时执行countDown，避免阻塞查询结果
                    if(countDownLatch != null){
                        countDownLatch.countDown();
                    }
                    continue;
                }
                //在此处执行查询

                IDevice de = DeviceFactory.buildDevice(device, gw.getDeviceInfo().getAddr());
                de.setListener(new DeviceListener<Status>() {
                    @Override
                    public void onSuccess(Status status) {
                        callDeviceStatus(devices, device, status, true);
                        if (countDownLatch != null) {
                            countDownLatch.countDown();
                        }
                    }

                    @Override
                    public void onFail(Status status) {
                        callDeviceStatus(devices, device, status, false);
                        if (countDownLatch != null) {
                            countDownLatch.countDown();
                        }
                    }
                });
                // 同一地址的设备只查询一次
                boolean needQuery = true;
                if (deviceRoute.get(device.getAddr()) != null && deviceRoute.get(device.getAddr()) == true) {
                    needQuery = false;
                }

                if (!needQuery) {
                    //不发起查询时执行countDown，避免阻塞查询结果
                    if (countDownLatch != null) {
                        countDownLatch.countDown();
                    }
                    continue;
                }

                // These device types are IR remotes; they need the first IR_BOX device in their
                // room, and without one the entry is skipped.
                switch (device.getDevicetype()) {
                    case 61728:
                    case 61984:
                    case 62240:
                    case 62496:
                    case 62752:
                    case 63776:
                    case 64032:
                        //如果是红外类遥控
                        Room room = RoomManager.getInstance(context).getRoomById(device.getRoomId());
                        List<Device> deviceList = room.getDeviceByType(context, "IR_BOX");
                        if (deviceList.size() == 0) {
                            //不发起查询时执行countDown，避免阻塞查询结果
                            if (countDownLatch != null) {
                                countDownLatch.countDown();
                            }
                            continue;
                        }
                        IRemoteBase remoteBase = (IRemoteBase)de;
                        remoteBase.setIRBox(deviceList.get(0)); //设置红外转发器
                        break;
                }

                de.queryStatus();
                // The address is recorded only after a query has been sent, so skipped entries do
                // not block a later entry with the same address.
                deviceRoute.put(device.getAddr(), true);

            }

            // Waits until every entry is answered or skipped; an exception in the loop skips this
            // wait.
            if (isSync) {
                countDownLatch.await();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Matches entries by address, ignoring case. A failure reports 0. Switch-type statuses use the
     * entry's switch index: off gives 2 and on gives 1. For curtains and window openers, a
     * location of 90 or more gives 2, except 110; for example, 95 gives 2, and 40 or 110 gives 1.
     * Other status types pass getStatus through, and anything outside 1 to 3 becomes 0.
     */
    private void callDeviceStatus(List<Device> devices,Device device,Status status,boolean success){
        //返回数据
        for (Device d : devices) {
            if (!device.getAddr().equalsIgnoreCase(d.getAddr())) {
                continue;
            }

            if (!success) {
                if(listener != null){
                    listener.deviceStatus(d.getName(),0);
                }

            } else {

                GLog.i(" success  status:" + status.getStatus() + "   " + status);
                int status2 = status.getStatus();
                if (status instanceof SmartWallSwitchStatus || status instanceof WallSwitchStatus || status instanceof SmartHotelRCUStatus) { //按对应路数的开关状态判断
                    if (!status.isOn(d.switchNum)) {
                        status2 = 2;
                    } else {
                        status2 = 1;
                    }

                }else if (status instanceof CurtainStatus) {
                    //如果是窗帘则按照位置值判断

                    byte location = ((CurtainStatus) status).getLocation();
                    GLog.i("   location:" + location);
                    if (location >= 90 && location != 110) {
                        status2 = 2;
                    } else {
                        status2 = 1;
                    }
                }else if (status instanceof WindowSlidingStatus) {
                    //如果是推窗器则按照位置值判断

                    int location = ((WindowSlidingStatus) status).getLocation();
                    GLog.i(" WindowSlidingStatus  location:" + location);
                    if (location >= 90 && location != 110) {
                        status2 = 2;
                    } else {
                        status2 = 1;
                    }
                }

                if (status2 == 1 || status2 == 2 || status2 == 3) {
                    if(listener != null){
                        listener.deviceStatus(d.getName(),status2);
                    }
                } else {
                    if(listener != null){
                        listener.deviceStatus(d.getName(),0);
                    }
                }
            }

        }

    }

    private List<Device> getAllDevice() {
        //获取设备列表，首先按名称进行拆分
        List<Device> listDevice = new ArrayList<>();
        List<Device> dtmp = RoomManager.getInstance(context).getAllDevices();
        for (Device dev : dtmp) {
            // A name with no "&&" is kept as is. Otherwise, a part equal to one space is skipped
            // but still uses its index, so "A&& &&C" yields A with switch 0 and C with switch 2.
            String[] keys = dev.getName().split("&&");
            if (keys.length == 1) {
                listDevice.add(dev);
                continue;
            }
            for (int i = 0; i < keys.length; i++) {
                if (keys[i].equals(" ")) {
                    continue;
                }
                Device d = new Device();
                d.setName(keys[i]);
                d.setId(dev.getId());
                d.setSystemid(dev.getSystemid());
                d.setVisible(dev.getVisible());
                d.setAddr(dev.getAddr());
                d.setVer(dev.getVer());
                d.setOrders(dev.getOrders());

                d.setDevicetype(dev.getDevicetype());
                d.setRctype(dev.getRctype());
                d.setRoomId(dev.getRoomId());
                d.switchNum = i;
                d.isOpen = false;
                d.deviceStatus = 0;
                listDevice.add(d);
            }
        }
        return listDevice;
    }

    /**
     * 根据设备类型判断是否需要主动查询
     * @param nDeviceType
     * @return
     */
    private boolean isNeedQueryDevice(int nDeviceType)
    {
        boolean bNeedQuery = false;
        switch(nDeviceType)
        {
            case 0:
            case 1:
            case 16:
            case 20:
            case 21:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 48:
            case 64:
            case 65:
            case 66:
            case 67:
            case 69:
            case 70:
            case 73:
            case 100:
            case 112:
            case 144:
            case 61728:
            case 61984:
            case 61985:
            case 61986:
            case 62240:
            case 62496:
            case 62530:
            case 62752:
            case 62786:
            case 63042:
            case 63298:
            case 63776:
            case 64032:
                    bNeedQuery = true;
                break;
            default:
                bNeedQuery = false;
                break;
        }
        return bNeedQuery;
    }
}
