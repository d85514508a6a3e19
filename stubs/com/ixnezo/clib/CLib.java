/*
 * Timers and gateways sit in two static maps shared by every caller: timers are keyed by device
 * handle and then by timer id, and a gateway's user handle maps to a UserInfo whose first DevInfo
 * holds its slaves. Most command methods ignore every argument but the handle, and return 0 only
 * when that handle is a registered gateway or one of its slaves, so a device never passed to
 * standInGateway always gets -1.
 */
package com.ixnezo.clib;

import com.ixnezo.wukit.clibinterface.ClibHtlNoticeParam;
import com.ixnezo.wukit.clibinterface.ClibHtlSetPinParam;
import com.ixnezo.wukit.clibinterface.ClibHtlUserManageBindParam;
import com.ixnezo.wukit.clibinterface.ClibHtlUserManagePicParam;
import com.ixnezo.wukit.clibinterface.ClibHtlUserMangeNameParam;
import com.ixnezo.wukit.clibinterface.ClibRFAutoGuardInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Java facade of the device kit's native library (the library can't be had):
 * it talks to no device; it keeps the timers set on each device handle, so that setting,
 * modifying and deleting a timer work and report whether the timer was there. It plays the RF
 * gateways put in place with standInGateway (as a device login would): their slaves can be read,
 * renamed, queried and unbound, and device commands to a handle it knows are taken.
 * Results: 0 done, -1 no such timer or device. A camera has no picture, sound or records here.
 */
public class CLib {
    private static final Map<Integer, Map<Integer, PeriodTimer>> timers = new HashMap<Integer, Map<Integer, PeriodTimer>>();

    private static synchronized Map<Integer, PeriodTimer> of(int dev_handle) {
        Map<Integer, PeriodTimer> m = timers.get(dev_handle);
        if (m == null) {
            m = new HashMap<Integer, PeriodTimer>();
            timers.put(dev_handle, m);
        }
        return m;
    }

    /**
     * A timer whose id is already stored for the handle is replaced, and the call still returns 0,
     * so setting and modifying are not told apart.
     */
    private static synchronized int put(int dev_handle, PeriodTimer timer) {
        PeriodTimer copy = new PeriodTimer();
        copy.copyData(timer);
        of(dev_handle).put(timer.id, copy);
        return 0;
    }

    private static synchronized int remove(int dev_handle, int id) {
        return of(dev_handle).remove(id) != null ? 0 : -1;
    }

    public static int ClCommUdpPeriodTimerDel(int dev_handle, int id) {
        return remove(dev_handle, id);
    }

    public static int ClSaAirDelPeriodTimer(int dev_handle, byte id) {
        return remove(dev_handle, id);
    }

    public static int ClCommUdpExtPeriodTimerSet(int dev_handle, PeriodTimer timer, Object ext) {
        return put(dev_handle, timer);
    }

    public static int ClSaAirModifyPeriodTimer(int dev_handle, AirplugPeriodTimer timer) {
        return put(dev_handle, timer);
    }

    // user (device login) handle -> what the library reports of it; an RF gateway's DevInfo holds its slaves
    private static final Map<Integer, UserInfo> users = new HashMap<Integer, UserInfo>();

    /**
     * Stand-in only: an RF gateway at this handle with these slaves, as the library has it after
     * the gateway's login.
     */
    public static synchronized void standInGateway(int handle, long sn, Slave... slaves) {
        DevInfo dev = new DevInfo();
        dev.main_handle = handle;
        dev.sn = sn;
        dev.setObjs(slaves);
        // num_objs is set together with setObjs here and in both deletion calls, so it always
        // matches the slave array.
        dev.num_objs = slaves.length;
        UserInfo user = new UserInfo();
        user.dev = new DevInfo[] {dev};
        users.put(handle, user);
    }

    public static synchronized UserInfo ClUserGetInfo(int user_handle) {
        return users.get(user_handle);
    }

    /**
     * Slaves are found by scanning the first DevInfo of every registered gateway, and the stored
     * Slave itself is returned, so a rename through ClRFChangeSlaveName shows up in later reads.
     */
    public static synchronized Slave ClGetSlaveInfo(int slave_handle) {
        for (UserInfo user : users.values()) {
            for (Obj obj : user.dev[0].getObjs()) {
                if (obj instanceof Slave && obj.handle == slave_handle)
                    return (Slave) obj;
            }
        }
        return null;
    }

    private static synchronized int command(int dev_handle) {
        return users.containsKey(dev_handle) || ClGetSlaveInfo(dev_handle) != null ? 0 : -1;
    }

    public static int ClRFGWUpQuery(int gw_handle) {
        return command(gw_handle);
    }

    public static synchronized int ClRFChangeSlaveName(int slave_handle, String name) {
        Slave slave = ClGetSlaveInfo(slave_handle);
        if (slave == null)
            return -1;
        slave.name = name;
        return 0;
    }

    // opens the gateway for binding; no new slave stands ready to join here
    public static synchronized int ClRFGWJionAction(int gw_handle, long timeout) {
        return users.containsKey(gw_handle) ? 0 : -1;
    }

    /**
     * Removal works on a copied list that is written back only after every handle was found, so
     * one unknown handle makes the call return -1 with nothing removed; a handle given twice also
     * fails, because its first match is already gone.
     */
    public static synchronized int ClRFGWDevDel(int gw_handle, int[] slave_handles) {
        UserInfo user = users.get(gw_handle);
        if (user == null)
            return -1;
        ArrayList<Obj> left = new ArrayList<Obj>(Arrays.asList(user.dev[0].getObjs()));
        for (int handle : slave_handles) {
            boolean found = false;
            for (int i = 0; i < left.size(); i++) {
                if (left.get(i).handle == handle) {
                    left.remove(i);
                    found = true;
                    break;
                }
            }
            if (!found)
                return -1;
        }
        user.dev[0].setObjs(left.toArray(new Obj[0]));
        user.dev[0].num_objs = left.size();
        return 0;
    }

    public static synchronized int ClRFGWDevDelAll(int gw_handle) {
        UserInfo user = users.get(gw_handle);
        if (user == null)
            return -1;
        user.dev[0].setObjs(new Obj[0]);
        user.dev[0].num_objs = 0;
        return 0;
    }

    public static synchronized int ClRFGWQueryList(int gw_handle) {
        return users.containsKey(gw_handle) ? 0 : -1;
    }

    public static synchronized int ClRFGWDevWorkQuery(int gw_handle, int[] slave_handles) {
        if (!users.containsKey(gw_handle))
            return -1;
        for (int handle : slave_handles) {
            if (ClGetSlaveInfo(handle) == null)
                return -1;
        }
        return 0;
    }

    // device commands: taken when the library knows the device

    public static int ClRfSlfSetPower(int dev_handle, int power, boolean add) {
        return command(dev_handle);
    }

    public static int ClRfSlfSetAll(int dev_handle, boolean onOff) {
        return command(dev_handle);
    }

    public static int ClRfDoorMagnetArm(int dev_handle, boolean arm) {
        return command(dev_handle);
    }

    public static int ClRfDoorMagnetAutoArm(int dev_handle, ClibRFAutoGuardInfo guardInfo) {
        return command(dev_handle);
    }

    public static int ClRfDoorMagnetAutoDisarm(int dev_handle, ClibRFAutoGuardInfo guardInfo) {
        return command(dev_handle);
    }

    public static int ClRfDevHistoryQuery(int dev_handle, int priv) {
        return command(dev_handle);
    }

    public static int ClRfDevNewHistoryQuery(int dev_handle, int priv) {
        return command(dev_handle);
    }

    public static int ClRfInductionArm(int dev_handle, boolean arm) {
        return command(dev_handle);
    }

    public static int ClRfInductionSetWarmTime(int dev_handle, int time) {
        return command(dev_handle);
    }

    public static int ClRfGasPauseAlarm(int dev_handle, int time) {
        return command(dev_handle);
    }

    public static int ClRfHtlEnterAdminPsd(int dev_handle, String psd) {
        return command(dev_handle);
    }

    public static int ClRfHtlUserSetName(int dev_handle, ClibHtlUserMangeNameParam param) {
        return command(dev_handle);
    }

    public static int ClRfHtlUserSetPic(int dev_handle, ClibHtlUserManagePicParam param) {
        return command(dev_handle);
    }

    public static int ClRfHtlUserBind(int dev_handle, ClibHtlUserManageBindParam param) {
        return command(dev_handle);
    }

    public static int ClRfHtlUserUnbind(int dev_handle, ClibHtlUserManageBindParam param) {
        return command(dev_handle);
    }

    public static int ClRfHtlNoticeSet(int dev_handle, ClibHtlNoticeParam param) {
        return command(dev_handle);
    }

    public static int ClRfHtlHistoryQuery(int dev_handle, int recId) {
        return command(dev_handle);
    }

    public static int ClRfHtlSampleCtrl(int dev_handle, byte cmd, int arg) {
        return command(dev_handle);
    }

    public static int ClRfHtlSetRemind(int dev_handle, boolean on, short time) {
        return command(dev_handle);
    }

    public static int ClRfHtlSetPin(int dev_handle, ClibHtlSetPinParam param) {
        return command(dev_handle);
    }

    public static int ClRfHtlQueryPin(int dev_handle) {
        return command(dev_handle);
    }

    public static int ClRfCurtainCtrl(int dev_handle, byte onoff) {
        return command(dev_handle);
    }

    public static int ClRfCurtainSetLocation(int dev_handle, byte location) {
        return command(dev_handle);
    }

    public static int ClRfCurtainQueryLocation(int dev_handle) {
        return command(dev_handle);
    }

    public static int ClRfCurtainBind(int dev_handle, int dstid, byte dstep, byte mode) {
        return command(dev_handle);
    }

    public static int ClRfCurtainTypeSet(int dev_handle, byte endpoint, byte curtainType) {
        return command(dev_handle);
    }

    public static int ClRfCurtainDirSet(int dev_handle, byte direction) {
        return command(dev_handle);
    }

    public static int ClRfCurtainLimitSet(int dev_handle, byte up, byte down) {
        return command(dev_handle);
    }

    public static int ClCommTimerSet(int dev_handle, CommTimer timer) {
        return command(dev_handle);
    }

    public static int ClCommTimerRefresh(int dev_handle) {
        return command(dev_handle);
    }

    public static int ClCommTimerDel(int dev_handle, int timer_id) {
        return command(dev_handle);
    }

    public static int ClKxmCtrl(int dev_handle, byte mode, byte temp) {
        return command(dev_handle);
    }

    public static int ClKxmSetChildLock(int dev_handle, byte lock) {
        return command(dev_handle);
    }

    public static int ClKxmSetSmart(int dev_handle, boolean smart) {
        return command(dev_handle);
    }

    public static int ClKxmSetTempCtrl(int dev_handle, AcTempCtrl ctrl) {
        return command(dev_handle);
    }

    public static int ClKxmSetTempCurve(int dev_handle, AcTempCurve curve) {
        return command(dev_handle);
    }

    public static int ClVideoStart(int dev_handle) {
        return command(dev_handle);
    }

    public static int ClVideoStop(int dev_handle) {
        return command(dev_handle);
    }

    public static byte[] ClVideoGetPicture(int dev_handle) {
        command(dev_handle);
        return null;
    }

    public static int ClVideoSurfaceCreated(int dev_handle) {
        return command(dev_handle);
    }

    public static int ClVideoSurfaceChanged(int dev_handle, int width, int height) {
        return command(dev_handle);
    }

    public static int ClVideoSurfaceDrawFrame(int dev_handle) {
        return command(dev_handle);
    }

    public static VideoStat ClVideoGetStat(int dev_handle) {
        command(dev_handle);
        return null;
    }

    public static int ClVideoPtzRoll(int dev_handle, int act, int speed) {
        return command(dev_handle);
    }

    public static int ClVideoPtzStartRoll(int dev_handle, int act, int speed) {
        return command(dev_handle);
    }

    public static int ClVideoPtzStopRoll(int dev_handle) {
        return command(dev_handle);
    }

    public static int ClVideoSetQuality(int dev_handle, int width, int height, int framerate, int rate) {
        return command(dev_handle);
    }

    public static int ClVideoFlip(int dev_handle) {
        return command(dev_handle);
    }

    public static SoundData ClVideoGetSound(int dev_handle) {
        command(dev_handle);
        return null;
    }

    public static int ClVideoPutSound(int dev_handle, SoundData data) {
        return command(dev_handle);
    }

    public static int ClVideoRequestSpeek(int dev_handle) {
        return command(dev_handle);
    }

    public static int ClVideoReleaseSpeek(int dev_handle) {
        return command(dev_handle);
    }

    public static VideoInfo ClVideoGetInfo(int dev_handle, int type) {
        command(dev_handle);
        return null;
    }

    public static int ClVideoRecTimerTurn(int dev_handle, boolean turn) {
        return command(dev_handle);
    }

    public static int ClVideoQueryVtapList(int dev_handle, int fileId) {
        return command(dev_handle);
    }

    public static VtapInfo[] ClVideoGetVtapList(int dev_handle) {
        command(dev_handle);
        return null;
    }

    public static int ClVideoVtapStart(int dev_handle, int file_id) {
        return command(dev_handle);
    }

    public static int ClVideoVtapStop(int dev_handle) {
        return command(dev_handle);
    }

    public static VtapPicture ClVideoVtapGetPicture(int dev_handle) {
        command(dev_handle);
        return null;
    }

    public static int ClVideoSetSpeed(int dev_handle, int speed) {
        return command(dev_handle);
    }

    public static int ClVideoSetSaturation(int dev_handle, VideoSaturation sat) {
        return command(dev_handle);
    }

    public static int ClCurtainCtrl(int dev_handle, byte onoff) {
        return command(dev_handle);
    }

    public static int ClCurtainSetLocation(int dev_handle, byte location) {
        return command(dev_handle);
    }

    public static int ClCurtainBind(int dev_handle, int dstid, byte dstep, byte mode) {
        return command(dev_handle);
    }

    public static int ClCurtainTypeSet(int dev_handle, byte endpoint, byte curtainType) {
        return command(dev_handle);
    }

    public static int ClCurtainSetDir(int dev_handle, byte direction) {
        return command(dev_handle);
    }
}
