/*
 * Builds control frames for one numbered road of a central air-conditioning device and sends them
 * through the inherited sendCMD, returning each frame's sequence number. Each kind of setting
 * draws its sequence from its own handle, allocated on first use. When a reply arrives, setCMD
 * shifts its sequence right by 8 bits to find which handle sent it and stamps a function code on
 * the status. The model and temperature fields are shared between the senders and setCMD, so the
 * code reported for a reply reflects the most recent call. When the address carries a road suffix,
 * construction blocks on a remote lookup that fills in the gateway address.
 */
package com.ixdelor.ismartandroid2.device;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteDeviceControlService;
import com.ixdelor.ismartandroid2.response.CentralAirConditionStatus;
import com.ixdelor.ismartandroid2.response.Status;

public class CentralAirCondition extends SmartDevice<CentralAirConditionStatus> {
    /**
     * Road byte placed first in every payload; it stays 0 unless the address has a second
     * comma-separated part or setRoad is called.
     */
    private int road = 0;
    private int temperature = 0;
    private int model = 0;
    /**
     * Sequence handles, one per setting family, where 0 means not yet requested from netService;
     * the plain and AndTurnOn variants of a setting share one handle.
     */
    private int tmpSeqH;
    private int singleSeqH;
    private int modelSeqH;
    private int blowSeqH;
    private int windSeqH;

    public CentralAirCondition(String paramString1, String paramString2) {
        // Type 72 is 0x48, the type DeviceFactory maps to this class.
        this(72, 0, paramString1, paramString2);
    }

    public CentralAirCondition(int paramInt1, int paramInt2, String paramString1, String paramString2) {
        super(paramInt1, paramInt2, paramString1, paramString2);
        // The address may be "mac,road": the part before the comma becomes deviceMac. Only with
        // exactly two parts is the road parsed (non-numeric text throws NumberFormatException),
        // the gateway looked up and remote mode enabled; e.g. "AABB,3" gives road 3.
        String[] vStrings = paramString1.split(",");
        deviceMac = vStrings[0];
        if (vStrings.length == 2) {
            road = Integer.valueOf(vStrings[1]);
            queryDeviceBingding();
            setRemoteMode(true);
        }
    }

    /**
     * Blocks the calling thread on a private lock until the HTTP callback notifies it, then
     * returns gw. gw is updated only when the response holds value.gatewayMac; on failure or any
     * exception it is left as it was.
     */
    private String queryDeviceBingding() {
        try {
            final byte[] lock = new byte[1];
            synchronized (lock) {
                RemoteDeviceControlService.getinstance().queryDeviceBingding(deviceMac,
                        new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, String content) {
                                synchronized (lock) {
                                    if (JSONObject.parseObject(content).containsKey("value")) {
                                        JSONObject jsonResponse = JSONObject.parseObject(content)
                                                .getJSONObject("value");
                                        if (jsonResponse.getString("gatewayMac") != null) {
                                            gw = jsonResponse
                                                    .getString("gatewayMac");
                                        }
                                    }
                                    lock.notify();
                                }
                            }

                            @Override
                            public void onFailure(Throwable error,
                                                  String content) {
                                synchronized (lock) {
                                    lock.notify();
                                }
                            }
                        });
                // wait releases the lock, so the callback can enter its own synchronized block and
                // call notify.
                lock.wait();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gw;
    }

    public void setRoad(int paramInt) {
        road = paramInt;
    }

    public int queryStatus() {
        return super.queryStatus();
    }

    /**
     * Sends command 5 with a one-byte payload naming the road, using its own sequence handle.
     */
    public int querySingelStatus() {
        if (singleSeqH == 0)
            singleSeqH = netService.getSeqH();
        int seq = netService.getSeq(singleSeqH);
        byte[] arrayOfByte = {(byte) road};
        sendCMD(false, (byte) 5, seq, arrayOfByte, null);
        return seq;
    }

    @Override
    public int turnOn(int paramInt) {
        // turnOn and turnOff ignore their argument and use the inherited seqH and offSeqH, which
        // setCMD maps to function codes 99 and 100.
        int seq = netService.getSeq(seqH);
        sendCmd(seq, road, 1, 1, 1, 255, 255);
        return seq;
    }

    @Override
    public int turnOff(int paramInt) {
        int seq = netService.getSeq(offSeqH);
        sendCmd(seq, road, 0, 1, 1, 255, 255);
        return seq;
    }

    public int setModel(int paramInt) {
        model = paramInt;
        if (modelSeqH == 0)
            modelSeqH = netService.getSeqH();
        int seq = netService.getSeq(modelSeqH);
        // Every slot other than road and model is sent as 255; the model is also kept so setCMD
        // can report it.
        sendCmd(seq, road, 255, 255, 255, 255, model);
        return seq;
    }

    public int setModelAndTurnOn(int paramInt) {
        model = paramInt;
        if (modelSeqH == 0)
            modelSeqH = netService.getSeqH();
        int seq = netService.getSeq(modelSeqH);
        // Same payload as setModel, except that the switch slot is 1.
        sendCmd(seq, road, 1, 255, 255, 255, model);
        return seq;
    }

    public int setTemperature(int paramInt) {
        temperature = paramInt;
        if (tmpSeqH == 0)
            tmpSeqH = netService.getSeqH();
        int seq = netService.getSeq(tmpSeqH);
        sendCmd(seq, road, 255, 255, 255, temperature, 255);
        return seq;
    }

    public int setTemperatureAndTurnOn(int paramInt) {
        temperature = paramInt;
        if (tmpSeqH == 0)
            tmpSeqH = netService.getSeqH();
        int seq = netService.getSeq(tmpSeqH);
        // Unlike the other AndTurnOn methods, this one sets the blow, wind and model slots all to
        // 1; e.g. temperature 24 on road 3 gives the bytes 3, 1, 24, 1, 1, 1.
        sendCmd(seq, road, 1, 1, 1, temperature, 1);
        return seq;
    }

    public int setBlow(int paramInt) {
        if (blowSeqH == 0)
            blowSeqH = netService.getSeqH();
        int seq = netService.getSeq(blowSeqH);
        sendCmd(seq, road, 255, paramInt, 255, 255, 255);
        return seq;
    }

    public int setBlowAndTurnOn(int paramInt) {
        if (blowSeqH == 0)
            blowSeqH = netService.getSeqH();
        int seq = netService.getSeq(blowSeqH);
        sendCmd(seq, road, 1, paramInt, 1, 255, 255);
        return seq;
    }

    public int setWindDirection(int paramInt) {
        if (windSeqH == 0)
            windSeqH = netService.getSeqH();
        int seq = netService.getSeq(windSeqH);
        sendCmd(seq, road, 255, 255, paramInt, 255, 255);
        return seq;
    }

    public int setWindDirectionAndTurnOn(int paramInt) {
        if (windSeqH == 0)
            windSeqH = netService.getSeqH();
        int seq = netService.getSeq(windSeqH);
        sendCmd(seq, road, 1, 1, paramInt, 255, 255);
        return seq;
    }

    /**
     * Reorders the arguments into the payload road, switch, temperature, model, blow, wind
     * (parameters 2, 3, 6, 7, 4, 5) and sends command 1. Each value is truncated to a byte, so 255
     * becomes 0xFF; e.g. setTemperature(26) on road 3 yields 3, 0xFF, 26, 0xFF, 0xFF, 0xFF.
     */
    private void sendCmd(int seq, int paramInt2, int paramInt3,
                         int paramInt4, int paramInt5, int paramInt6, int paramInt7) {
        byte[] value = {(byte) paramInt2, (byte) paramInt3, (byte) paramInt6,
                (byte) paramInt7, (byte) paramInt4, (byte) paramInt5};
        sendCMD(false, (byte) 1, seq, value, null);
    }

    /**
     * Codes 112 and 115 set model 1 and 8, matching the codes setCMD reports for those models.
     * Codes 16 to 30 are used directly as the temperature, and any other code goes to the
     * superclass.
     */
    public int executeCMD(int paramInt, String paramString) {
        int i = paramInt;
            switch (paramInt) {
                case 112:
                    return setModelAndTurnOn(1);
                case 115:
                    return setModelAndTurnOn(8);
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                    return setTemperatureAndTurnOn(paramInt);
                default:
                    return super.executeCMD(i, paramString);
            }
    }

    protected void setCMD(Status paramStatus) {
        super.setCMD(paramStatus);
        // The high part of the reply sequence identifies the handle that sent it; the checks run
        // in this order, and the first equal handle decides.
        int i = paramStatus.getSeq() >> 8;
        if (i == tmpSeqH) {
            // A temperature reply reports the temperature itself as its function code, e.g. 24.
            paramStatus.setFunc(temperature);
        } else if (i == seqH) {
            paramStatus.setFunc(99);
        } else if (i == offSeqH) {
            paramStatus.setFunc(100);
        } else if (i == blowSeqH) {
            paramStatus.setFunc(102);
        } else if (i == windSeqH) {
            paramStatus.setFunc(106);
        } else if (i == modelSeqH) {
            // Uses the model last set, not one carried by the reply: 2, 4 and 8 give 113, 114 and
            // 115, and anything else gives 112.
            switch (model) {
                case 2:
                    paramStatus.setFunc(113);
                    break;
                case 4:
                    paramStatus.setFunc(114);
                    break;
                case 8:
                    paramStatus.setFunc(115);
                    break;
                case 1:
                default:
                    paramStatus.setFunc(112);
                    break;
            }
        }
    }

    @Override
    public void callbackSuccess(CentralAirConditionStatus restatus) {

        // After the superclass runs, the listener is told first. Then the status's model JSON is
        // stored under the reply's sequence with the success flag, so a waiting caller can read
        // it; a null status stores nothing.
        super.callbackSuccess(restatus);
        if (callbackInterface != null) {
            callbackInterface.onSuccess(restatus);
        }
        JSONObject localObject = null;
        if (restatus != null) {
            localObject = restatus.getModelJSONObj();
            addResponse(restatus.getSeq(), localObject, true);
        }
    }

    @Override
    public void callbackFail(CentralAirConditionStatus restatus) {

        // Mirrors callbackSuccess, but stores the response with the flag false.
        super.callbackFail(restatus);
        if (callbackInterface != null) {
            callbackInterface.onFail(restatus);
        }
        JSONObject localObject = null;
        if (restatus != null) {
            localObject = restatus.getModelJSONObj();
            addResponse(restatus.getSeq(), localObject, false);
        }
    }
}
