/*
 * Runs a scene, which is a list of actions from a SceneAdapter. Each action is sent as one command
 * to a device built by DeviceFactory, and this runner is registered as that device's listener. In
 * ordered mode (the default), execute sends only the first action, and each onSuccess or onFail
 * callback sends the next. Otherwise execute sends every action in one loop, and callbacks find
 * their action by the sequence number each send returned. mCurrent is the shared cursor, with -1
 * meaning idle, and setAdapter must be called before execute.
 */
package com.ixdelor.sdk.scene;

import com.ixdelor.ismartandroid2.device.CentralAirCondition;
import com.ixdelor.ismartandroid2.device.DeviceFactory;
import com.ixdelor.ismartandroid2.device.DeviceListener;
import com.ixdelor.ismartandroid2.device.IRemoteBase;
import com.ixdelor.ismartandroid2.device.SmartBuleLock;
import com.ixdelor.ismartandroid2.device.SmartDevice;
import com.ixdelor.ismartandroid2.device.SmartHotelLock;
import com.ixdelor.ismartandroid2.device.SmartLock;
import com.ixdelor.ismartandroid2.device.SmartNBLock;
import com.ixdelor.ismartandroid2.response.CentralAirConditionStatus;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.HashMap;
import java.util.Map;

public class SceneRunner implements DeviceListener<Status> {

    private static final String TAG = "SceneRunner";
    private boolean isOrderExexute = true;// 默认逐条执行
    private SceneAdapter mAdapter;

    private boolean mRemoteMode;
    /**
     * Index of the action sent last; while it is not -1, execute returns at once without starting
     * a second run.
     */
    private int mCurrent = -1; // 当前动作
    private int maxCount = 0;
    /**
     * volatile so a stop() from another thread is seen by the next run(); an action already sent
     * is not recalled.
     */
    private volatile boolean stop = false;

    /**
     * Maps the seq returned by each send to its action; a later send returning the same seq
     * replaces the earlier entry.
     */
    private Map<Integer, ActionData> cacheAction = new HashMap<Integer, ActionData>();

    public SceneRunner() {

    }

    public SceneRunner(boolean isOrderExexute) {
        this.isOrderExexute = isOrderExexute;
    }

    private ActionListener mListener;

    public synchronized void execute(boolean isRemote) {
        if (mCurrent != -1) {
            return;
        }
        mRemoteMode = isRemote;
        stop = false;

        maxCount = mAdapter.getActionCount();
        // In ordered mode this runs once and the callbacks drive the rest; otherwise it repeats
        // until run() passes the last action and resets mCurrent to -1.
        do {
            run();
        } while (mCurrent != -1 && mCurrent < mAdapter.getActionCount() && isOrderExexute == false);
    }

    private void run() {
        // Pre-increment, so from idle (-1) the first call sends action 0. With 3 actions, the
        // fourth call reaches 3 and ends the scene.
        if (++mCurrent >= mAdapter.getActionCount()) {

            GLog.i(TAG, "场景执行完成");
            mCurrent = -1; // 执行完成
            return;
        }
        ActionData data = mAdapter.getActionData(mCurrent);
        // After stop, each remaining action is marked 6 and given to onFail(null). In ordered mode
        // onFail calls run() again, so the rest are marked one after another until the end.
        if (stop) {
            data.setSendState(6); // 已停止
            onFail(null);
            return;
        }

        String gateWayMac = data.getGatewayMac();
        String content = data.getData();
        String mac = data.getDeviceMac();
        int ver = data.getDeviceVer();
        int type = data.getDeviceType();
        int func = data.getFunc();
        String pwd = data.getPwd();
        int userId = data.getUserId();
        SmartDevice sd = null;

        data.setSendState(1); // 发送中
        if (mListener != null) {
            mListener.onActionStateChange(data);
        }

        int seq = 0;
        // Only the low byte is compared here; types 66 and 67 take the same steps as the final
        // else branch.
        if ((type & 0xff) == 66 || (type & 0xff) == 67) {
            sd = (SmartDevice) DeviceFactory.buildDevice(type, ver, mac, gateWayMac);
            sd.setRemoteMode(mRemoteMode);
            sd.setListener(this);
            seq = sd.executeCMD(func, content);
        } else if ((type & 0xff) == 32) { // 红外设备
            // Built from the IR box MAC, not the device MAC, before the key and box checks below;
            // those early returns skip cacheAction.
            IRemoteBase ac = (IRemoteBase) DeviceFactory.buildDevice(type, ver, data.getIrboxMac(), gateWayMac);
            ac.setRemoteMode(mRemoteMode);
            ac.setListener(this);
            if (data.getIrKey() == null) {
                data.setSendState(4); // 缺少红外码
                onFail(null);
                return;
            }
            if (data.getIrboxMac() == null || data.getIrboxMac().equals("")) {
                data.setSendState(5); // 缺少红外转发设备
                onFail(null);
                return;
            }
            seq = ac.sendIRKey(data.getIrKey());
        } else if (type == 112) { // 门锁
            // The 0x30 and default variants also take the password; the 0x10 and 0x20 variants
            // take only the user id.
            if (ver == 0x10) {
                SmartHotelLock lock = (SmartHotelLock) DeviceFactory.buildDevice(type, ver, mac, gateWayMac);
                lock.setUserId(userId);
                lock.setRemoteMode(mRemoteMode);
                sd = lock;
            } else if (ver == 0x20) {
                SmartBuleLock lock = (SmartBuleLock) DeviceFactory.buildDevice(type, ver, mac, gateWayMac);
                lock.setUserId(userId);
                lock.setRemoteMode(mRemoteMode);
                sd = lock;
            } else if (ver == 0x30) {
                SmartNBLock lock = (SmartNBLock) DeviceFactory.buildDevice(type, ver, mac, gateWayMac);
                lock.setUserId(userId);
                lock.setPassword(pwd);
                lock.setRemoteMode(mRemoteMode);
                sd = lock;
            } else {
                SmartLock lock = (SmartLock) DeviceFactory.buildDevice(type, ver, mac, gateWayMac);
                lock.setPassword(pwd);
                lock.setUserId(userId);
                lock.setRemoteMode(mRemoteMode);
                sd = lock;
            }
            sd.setListener(this);
            seq = sd.executeCMD(func, content);
        } else if (type == 72) { // 中央空调
            CentralAirCondition cac = (CentralAirCondition) DeviceFactory.buildDevice(type, ver, mac, gateWayMac);
            // Stays remote if either the scene or the built device is already in remote mode.
            cac.setRemoteMode(mRemoteMode || cac.isRemoteMode());
            // The double cast through the raw type lets this Status listener be registered where a
            // CentralAirConditionStatus listener is expected.
            cac.setListener((DeviceListener<CentralAirConditionStatus>) (DeviceListener) this);
            // Here content is a number string: "203" sends command 3 with the same content, and
            // non-numeric content makes Integer.valueOf throw NumberFormatException.
            if (func == 3) {
                // 该功能的命令取自数据值减去200
                seq = cac.executeCMD(Integer.valueOf(content) - 200, content);
            } else {
                seq = cac.executeCMD(func, content);
            }
        } else {
            sd = (SmartDevice) DeviceFactory.buildDevice(type, ver, mac, gateWayMac);
            sd.setRemoteMode(mRemoteMode);
            sd.setListener(this);
            seq = sd.executeCMD(func, content);
        }

        GLog.i(TAG, " mCurrent:" + mCurrent + "    send seq:" + seq);

        cacheAction.put(seq, data);

    }

    /**
     * Only sets the flag; the next run() marks what remains.
     */
    public void stop() {
        stop = true;
    }

    /**
     * In ordered mode, and for the null status that run() passes on its own failures, the action
     * is the one at mCurrent, so callers read it before run() moves the cursor. Otherwise it is
     * looked up by the reported seq, giving null when nothing was cached under it.
     */
    private ActionData getActionData(Status status) {
        ActionData actionData = null;
        if (isOrderExexute || status == null) {
            actionData = mAdapter.getActionData(mCurrent);
        } else {
            GLog.i(TAG, "recieve seq:" + status.getSeq());
            actionData = cacheAction.get(status.getSeq());
        }
        return actionData;
    }

    @Override
    public void onSuccess(Status status) {
        ActionData data = getActionData(status);
        data.setSendState(2); // 成功
        try {
            // The func override goes on this copy, so the stored action keeps its own func.
            ActionData data1 = (ActionData) data.clone();
            // 这些设备以上报的功能为准
            if (status.getDeviceType() == 29 || status.getDeviceType() == 30 || status.getDeviceType() == 31 || status
                    .getDeviceType() == 28 || status.getDeviceType() == 24 || status.getDeviceType() == 25
                    || status.getDeviceType() == 26 || status.getDeviceType() == 27) {
                data1.setFunc(status.getFunc());
            }
            // The next action is sent before this one is reported, so the listener receives the
            // next action's state 1 before this action's state 2.
            if (isOrderExexute) {
                run();
            }
            if (mListener != null) {
                mListener.onActionStateChange(data1);
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFail(Status status) {
        ActionData data = getActionData(status);
        // A null status comes from run()'s own checks, which already set state 4, 5 or 6; only a
        // device-reported failure sets 3.
        if (status != null) {
            data.setSendState(3); // 失败
        }
        try {
            ActionData data1 = (ActionData) data.clone();
            // 这些设备以上报的功能为准
            if (status != null && (status.getDeviceType() == 29 || status.getDeviceType() == 30 || status.getDeviceType() == 31 || status
                    .getDeviceType() == 28 || status.getDeviceType() == 24 || status.getDeviceType() == 25
                    || status.getDeviceType() == 26 || status.getDeviceType() == 27)) {
                data1.setFunc(status.getFunc());
            }
            if (isOrderExexute) {
                run();
            }
            if (mListener != null) {
                mListener.onActionStateChange(data1);
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

    }

    public void setAdapter(SceneAdapter adapter) {
        this.mAdapter = adapter;
    }

    public void setListener(ActionListener listener) {
        mListener = listener;
    }

    public boolean isRunning() {
        return mCurrent != -1;
    }

    public int maxCount() {
        return maxCount;
    }

}
