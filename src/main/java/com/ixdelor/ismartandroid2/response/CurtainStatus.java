/*
 * Decodes a curtain motor's reply packet into its position, target, clock sync flag and five
 * 8-byte timer slots. The constructor sets status 0 when func is 0. Otherwise it stores the data,
 * parses it with explainData and only then sets status 3. This class declares its own data and seq
 * fields, so getData returns this class's copy. The seq in the log lines is this class's own
 * field, which stays 0.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * 窗帘响应返回数据
 */
public class CurtainStatus extends Status{

    private byte location;//当前窗帘位置
    private byte destLocation;//目标位置
    /**
     * Never filled by explainData; only its setter changes it.
     */
    private byte destLocation2;//目标位置2
    private byte[] timerOne;//第一时段
    private byte[] timerTwo;
    private byte[] timerThree;
    private byte[] timerFour;
    private byte[] timerFive;
    private byte syncFlag;//时钟同步标志：00表示未同步，01表示同步中，FF表示同步成功，EE表示同步失败

    private byte[] data;
    private int seq;

    public CurtainStatus(Packet packet) {
        super(packet);
        try {
            if(packet.getFunc() == 0){
                GLog.d("CallbackManager","curtainCallBack 回调失败函数 seq:" + seq);
                status = 0;
            }else{
                GLog.d("CallbackManager","curtainCallBack 回调成功函数 seq:" + seq);
                // Stored in this class's own field, which is the one getData returns.
                data = packet.getData();
                explainData(packet.getData());
                status = 3;
            }
        } catch (Exception e) {
            e.printStackTrace();
            GLog.d("CallbackManager","curtainCallBack 解析数据出错 seq:" + seq);
        }
    }

    public void setLocation(byte location) {
        this.location = location;
    }

    public void setSyncFlag(byte syncFlag) {
        this.syncFlag = syncFlag;
    }

    public byte getDestLocation() {
        return destLocation;
    }

	public void setDestLocation(byte destLocation) {
	    this.destLocation = destLocation;
	}

	public byte getDestLocation2() {
	    return destLocation2;
	}
	
	public void setDestLocation2(byte destLocation2) {
	    this.destLocation2 = destLocation2;
	}


	public byte getLocation() {
        return location;
    }

    public byte getSyncFlag() {
        return syncFlag;
    }

    /**
     * Index 0 to 4 picks the first to fifth slot. Any other index, or a slot not yet parsed, gives
     * null.
     */
    public byte[] getTimer(int index){
        switch (index){
            case 0:
                return timerOne;
            case 1:
                return timerTwo;
            case 2:
                return timerThree;
            case 3:
                return timerFour;
            case 4:
                return timerFive;
        }
        return null;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    @Override
    public JSONObject getModelJSONObj() {
        return ConvertUtils.getValueJSONObj(this);
    }

    private void explainData(byte[] data){
        // Byte layout: 0 is position, 1 is the sync flag, 2 is the target, 3 is not read, then
        // five timers of 8 bytes each at offsets 4, 12, 20, 28 and 36. Data must therefore hold at
        // least 44 bytes.
        setLocation(data[0]);
        setSyncFlag(data[1]);
        setDestLocation(data[2]);
        byte[] timerOne = new byte[8];
        byte[] timerTwo = new byte[8];
        byte[] timerThree = new byte[8];
        byte[] timerFour = new byte[8];
        byte[] timerFive = new byte[8];
        // A shorter array throws here, after the first three fields are set but before any timer
        // is stored, because the timer setters run only after all the copies.
        System.arraycopy(data, 4, timerOne, 0, 8);
        System.arraycopy(data, 12, timerTwo, 0, 8);
        System.arraycopy(data, 20, timerThree, 0, 8);
        System.arraycopy(data, 28, timerFour, 0, 8);
        System.arraycopy(data, 36, timerFive, 0, 8);
        setTimerOne(timerOne);
        setTimerTwo(timerTwo);
        setTimerThree(timerThree);
        setTimerFour(timerFour);
        setTimerFive(timerFive);
    }

    private void setTimerOne(byte[] timerOne) {
        this.timerOne = timerOne;
    }

    private void setTimerTwo(byte[] timerTwo) {
        this.timerTwo = timerTwo;
    }

    private void setTimerThree(byte[] timerThree) {
        this.timerThree = timerThree;
    }

    private void setTimerFour(byte[] timerFour) {
        this.timerFour = timerFour;
    }

    private void setTimerFive(byte[] timerFive) {
        this.timerFive = timerFive;
    }
}
