/*
 * Models an IR-controlled air conditioner as an IRemoteBase that keeps its own copy of power,
 * mode, temperature, fan speed, swing and last-pressed button, since every frame carries that
 * whole state and not only the key pressed. explainHxwData first folds the key code into the state
 * through changeDeviceStatus, then writes the state, the key's group and the device address into a
 * byte frame closed by 0xFF and a one-byte sum. sendIRKey records the group before delegating, and
 * setTemprature and the setters let callers seed the state between frames.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.model.IRKey;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;

public class Aircondition extends IRemoteBase {

    /**
     * These codes are written unchanged as single bytes into the frame built by explainHxwData.
     */
    public static class AirconditionStatus {
        public static final byte POWER_OFF = 0;
        public static final byte POWER_ON = 1;

        public static final byte MODE_AUTO = 1;
        public static final byte MODE_COLD = 2;
        public static final byte MODE_DEHUMINIFIER = 3;
        public static final byte MODE_WIND = 4;
        public static final byte MODE_WARM = 5;

        public static final byte WIND_SPEED_AUTO = 1;
        public static final byte WIND_SPEED_LOW = 2;
        public static final byte WIND_SPEED_MID = 3;
        public static final byte WIND_SPEED_HIGH = 4;

        public static final byte WIND_DIRECTION_UP = 1;
        public static final byte WIND_DIRECTION_MID = 2;
        public static final byte WIND_DIRECTION_DOWN = 3;
        public static final byte WIND_DIRECTION_CLOSE = 4;

        public static final byte WIND_DIRECTION_AUTO_OPEN = 1;
        public static final byte WIND_DIRECTION_AUTO_CLOSE = 2;

        public static final byte CLICK_POWER = 1;
        public static final byte CLICK_MODE = 2;
        public static final byte CLICK_WIND_SPEED = 3;
        public static final byte CLICK_WIND_DIRECTION = 4;
        public static final byte CLICK_WIND_DIRECTION_AUTO = 5;
        public static final byte CLICK_TEMPERATURE_PLUS = 6;
        public static final byte CLICK_TEMPERATURE_MINUS = 7;
    }

    private int airTemperature;

    private int airWindSpeed;

    private int airWindDirection;

    private int airWindDirectionAutoStatus;

    private int airPowerStatus;

    private int airCurrentPressBtnType;

    private int airMode;

    private int groupId;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * Device type and version 0 are fixed for every instance.
     */
    public Aircondition(String deviceCode, String gw) {
        super(61984, 0, deviceCode, gw);
    }

    @Override
    public int sendIRKey(IRKey irKey) {
        // Stored before delegating so the group bytes of frames built from this key carry it.
        this.groupId = irKey.getGroup();
        return super.sendIRKey(irKey);
    }

    //某些类型的IRRemote需要知道当前的状态，现重写解码器具体实现
    private void changeDeviceStatus(int key) {

        // Key ranges: 99/100 power on/off, 102–105 fan speed, 106–108 fixed swing with auto swing
        // off, 109 auto swing, 111–115 mode; every handled key except 100 also turns power on.
        switch (key) {
            case 99:
                airPowerStatus = AirconditionStatus.POWER_ON;
                airCurrentPressBtnType = AirconditionStatus.CLICK_POWER;
                break;
            case 100:
                airPowerStatus = AirconditionStatus.POWER_OFF;
                airCurrentPressBtnType = AirconditionStatus.CLICK_POWER;
                break;
            case 102:
                airPowerStatus = AirconditionStatus.POWER_ON;
                airWindSpeed = AirconditionStatus.WIND_SPEED_AUTO;
                airCurrentPressBtnType = AirconditionStatus.CLICK_WIND_SPEED;
                break;
            case 103:
                airPowerStatus = AirconditionStatus.POWER_ON;
                airWindSpeed = AirconditionStatus.WIND_SPEED_LOW;
                airCurrentPressBtnType = AirconditionStatus.CLICK_WIND_SPEED;
                break;
            case 104:
                airPowerStatus = AirconditionStatus.POWER_ON;
                airWindSpeed = AirconditionStatus.WIND_SPEED_MID;
                airCurrentPressBtnType = AirconditionStatus.CLICK_WIND_SPEED;
                break;
            case 105:
                airPowerStatus = AirconditionStatus.POWER_ON;
                airWindSpeed = AirconditionStatus.WIND_SPEED_HIGH;
                airCurrentPressBtnType = AirconditionStatus.CLICK_WIND_SPEED;
                break;
            case 106:
                airPowerStatus = AirconditionStatus.POWER_ON;
                airWindDirection = AirconditionStatus.WIND_DIRECTION_DOWN;
                airWindDirectionAutoStatus = AirconditionStatus.WIND_DIRECTION_AUTO_CLOSE;
                airCurrentPressBtnType = AirconditionStatus.CLICK_WIND_DIRECTION;
                break;
            case 107:
                airPowerStatus = AirconditionStatus.POWER_ON;
                airWindDirection = AirconditionStatus.WIND_DIRECTION_MID;
                airWindDirectionAutoStatus = AirconditionStatus.WIND_DIRECTION_AUTO_CLOSE;
                airCurrentPressBtnType = AirconditionStatus.CLICK_WIND_DIRECTION;
                break;
            case 108:
                airPowerStatus = AirconditionStatus.POWER_ON;
                airWindDirection = AirconditionStatus.WIND_DIRECTION_UP;
                airWindDirectionAutoStatus = AirconditionStatus.WIND_DIRECTION_AUTO_CLOSE;
                airCurrentPressBtnType = AirconditionStatus.CLICK_WIND_DIRECTION;
                break;
            case 109:
                airPowerStatus = AirconditionStatus.POWER_ON;
                airWindDirectionAutoStatus = AirconditionStatus.WIND_DIRECTION_AUTO_OPEN;
                airWindDirection = AirconditionStatus.WIND_DIRECTION_CLOSE;
                airCurrentPressBtnType = AirconditionStatus.CLICK_WIND_DIRECTION_AUTO;
                break;
            case 111:
                airPowerStatus = AirconditionStatus.POWER_ON;
                airMode = AirconditionStatus.MODE_AUTO;
                airCurrentPressBtnType = AirconditionStatus.CLICK_MODE;
                break;
            case 112:
                airPowerStatus = AirconditionStatus.POWER_ON;
                airMode = AirconditionStatus.MODE_COLD;
                airCurrentPressBtnType = AirconditionStatus.CLICK_MODE;
                break;
            case 113:
                airPowerStatus = AirconditionStatus.POWER_ON;
                airMode = AirconditionStatus.MODE_DEHUMINIFIER;
                airCurrentPressBtnType = AirconditionStatus.CLICK_MODE;
                break;
            case 114:
                airPowerStatus = AirconditionStatus.POWER_ON;
                airMode = AirconditionStatus.MODE_WIND;
                airCurrentPressBtnType = AirconditionStatus.CLICK_MODE;
                break;
            case 115:
                airPowerStatus = AirconditionStatus.POWER_ON;
                airMode = AirconditionStatus.MODE_WARM;
                airCurrentPressBtnType = AirconditionStatus.CLICK_MODE;
                break;

            default:
                airPowerStatus = AirconditionStatus.POWER_ON;
                // The old temperature is compared before it is replaced: with 24 stored, key 226
                // targets 26 and gives PLUS, key 118 targets 18 and gives MINUS.
                airCurrentPressBtnType = airTemperature < (key > 200 ? key - 200 : key - 100) ? AirconditionStatus.CLICK_TEMPERATURE_PLUS : AirconditionStatus.CLICK_TEMPERATURE_MINUS;
                // Above 200 means cold at key−200, 116–200 warm at key−100; unhandled keys up to
                // 115 such as 101 or 110 change only power and button type.
                if (key > 200) {
                    airMode = AirconditionStatus.MODE_COLD;
                    airTemperature = key - 200;
                } else if (key > 115) {
                    airMode = AirconditionStatus.MODE_WARM;
                    airTemperature = key - 100;
                }
                break;
        }
    }

    //拼接成内部协议
    @Override
    protected byte[] explainHxwData(int key, String deviceCode) {
        changeDeviceStatus(key);
        byte[] keys = ConvertUtils.boxAddrStringToByteArray(deviceCode);
        // 11 state bytes, keys.length address bytes, the 0xFF marker and the sum byte add up to
        // keys.length + 13, so the array is filled exactly.
        byte[] data = new byte[keys.length + 13];
        int index = 0;
        data[index++] = 0X30;
        data[index++] = 0X01;
        // Only the last two bytes of intToBytes2 are sent, so the group is written as 16 bits.
        byte[] group = ConvertUtils.intToBytes2(groupId);
        data[index++] = group[2];
        data[index++] = group[3];
        data[index++] = (byte) getAirTemperature();
        data[index++] = (byte) getAirWindSpeed();
        // CLOSE (4), set by key 109, is never sent: it is rewritten to DOWN (3) in the field
        // itself, so later frames also carry 3.
        if (getAirWindDirection() == 4) {
            airWindDirection = AirconditionStatus.WIND_DIRECTION_DOWN;
        }
        data[index++] = (byte) getAirWindDirection();
        data[index++] = (byte) getAirWindDirectionAutoStatus();
        data[index++] = (byte) getAirPowerStatus();
        data[index++] = (byte) getClickBtnType();
        data[index++] = (byte) getAirMode();
        // The first address byte is sent one higher than stored; the rest follow unchanged.
        data[index++] = (byte) (keys[0] + 1);
        System.arraycopy(keys, 1, data, index, keys.length - 1);
        index = index + keys.length - 1;
        data[index++] = (byte) 0xFF;

        // Bytes are summed as signed values, but masking the total with 0xFF gives the same low
        // byte as an unsigned sum modulo 256; the sum covers every byte before it, 0xFF marker
        // included.
        int sum = 0;
        for (int i = 0; i < index; i++) {
            sum += data[i];
        }
        data[index] = (byte) (sum & 0xFF);
        return data;
    }

    public int getAirMode() {
        return airMode;
    }

    public void setAirMode(int airMode) {
        this.airMode = airMode;
    }

    public void setAirWindSpeed(int mode) {
        airWindSpeed = mode;
    }

    public void setAirPowerStatus(int mode) {
        airPowerStatus = mode;
    }

    public void setAirWindDirection(int mode) {
        airWindDirection = mode;
    }

    public void setAirWindDirectionAutoStatus(int mode) {
        airWindDirectionAutoStatus = mode;
    }

    public void setAirTemperature(int airTemperature) {
        this.airTemperature = airTemperature;
    }

    public int getAirWindSpeed() {
        return airWindSpeed;
    }

    public int getAirPowerStatus() {
        return airPowerStatus;
    }

    public int getAirWindDirection() {
        return airWindDirection;
    }

    public int getAirWindDirectionAutoStatus() {
        return airWindDirectionAutoStatus;
    }

    public int getAirTemperature() {
        return airTemperature;
    }

    public int getClickBtnType() {
        return airCurrentPressBtnType;
    }

    /**
     * Values above 200 select cold at value−200 (226 gives 26); 17–30 select warm at that value;
     * anything else leaves the state unchanged.
     */
    @Override
    public void setTemprature(int temprature) {
        if (temprature > 200) {
            airTemperature = temprature - 200;
            airMode = AirconditionStatus.MODE_COLD;
            airPowerStatus = AirconditionStatus.POWER_ON;
        } else if (temprature >= 17 && temprature <= 30) {
            airTemperature = temprature;
            airMode = AirconditionStatus.MODE_WARM;
            airPowerStatus = AirconditionStatus.POWER_ON;
        }
    }
}
