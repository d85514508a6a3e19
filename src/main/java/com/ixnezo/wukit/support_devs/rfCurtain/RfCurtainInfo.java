package com.ixnezo.wukit.support_devs.rfCurtain;

import com.ixnezo.clib.CommTimerInfo;
import com.ixnezo.clib.ZhMotorInfo;
import com.ixnezo.wukit.devdata.BaseRfDevinfo;

/**
 * Data of an RF curtain: its motor, the motor it is paired with (if any) and its timers.
 */
public class RfCurtainInfo extends BaseRfDevinfo {
    public ZhMotorInfo mCurInfo;
    public ZhMotorInfo mBindInfo;
    public int mBindHandle;
    public int mCurHandle;
    public CommTimerInfo mTimers;
}
