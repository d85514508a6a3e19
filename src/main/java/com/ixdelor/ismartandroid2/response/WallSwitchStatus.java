/*
 * Parses a basic wall-switch reply into up to four relay states. A nonzero func stores the signal,
 * sets status 3 and reads one byte per channel; func 0 sets status 0. A false result from
 * explainData is only logged, so status stays 3. getStatus folds the on flags into a bitmask.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

public class WallSwitchStatus extends Status{

    private boolean switchOneOn;//开关1
    private boolean switchTwoOn;//开关2
    private boolean switchThreeOn;//开关3
    private boolean switchFourOn;//开关4
   
    public WallSwitchStatus(Packet packet){
        super(packet);
        try {
           if (packet.getFunc() == 0) {
        	   GLog.d("CallbackManager", "wallSwtchCallBack回调失败函数 seq:"+seq);
        	   status = 0;
           }else {
        	   GLog.d("CallbackManager", "wallSwtchCallBack回调成功函数 seq:"+seq);
        	   		setSignal(packet.getSignal());
        	   		status = 3;
        	   		boolean ok  = explainData(packet.getData());
        	   		if(!ok)
        	   		{
        	   			GLog.d("CallbackManager", "wallSwtchCallBack解析数据出错 seq:"+seq);
        	   		}
        	   		
           }
           
       } catch (Exception e2) {
           // Status is not reset here, so it keeps whatever value was set before the throw.
           e2.printStackTrace();
           GLog.d("CallbackManager", "wallSwtchCallBack解析数据出错 seq:"+seq);
       }
    }

	private boolean explainData(byte[] data) {
		
		if(data == null||data.length==0){
    		return false;
    	}   	   
		// Only a byte equal to 1 means on. A payload shorter than four bytes leaves the later
		// channels at their previous values, which are false on a fresh object.
		switchOneOn = (data[0] == 1);
	    if(data.length>1)
	    {
	    	switchTwoOn = (data[1] == 1);
	    }
	    if(data.length>2)
	    {
	    	switchThreeOn = (data[2] == 1);
	    }
	    if(data.length>3)
	    {
	    	switchFourOn = (data[3] == 1);
	    }
	    return true;
	
	}
	
	
    public boolean isSwitchOneOn() {
        return switchOneOn;
    }

    public void setSwitchOneOn(boolean switchOneOn) {
        this.switchOneOn = switchOneOn;
    }

    public boolean isSwitchTwoOn() {
        return switchTwoOn;
    }

    public void setSwitchTwoOn(boolean switchTwoOn) {
        this.switchTwoOn = switchTwoOn;
    }

    public boolean isSwitchThreeOn() {
        return switchThreeOn;
    }

    public void setSwitchThreeOn(boolean switchThreeOn) {
        this.switchThreeOn = switchThreeOn;
    }

    public boolean isSwitchFourOn() {
        return switchFourOn;
    }

    public void setSwitchFourOn(boolean switchFourOn) {
        this.switchFourOn = switchFourOn;
    }

    @Override
    public JSONObject getModelJSONObj() {
        return ConvertUtils.getValueJSONObj(this);
    }

	@Override
	public boolean isOn(int channel) {
		// Channels 0 to 3 map to switches one to four, and any other index returns false.
		switch(channel){
		case 0:
			return switchOneOn;
		case 1:
			return switchTwoOn;
		case 2:
			return switchThreeOn;
		case 3:
			return switchFourOn;
		}
		return false;
	}

	@Override
	public int getStatus() {
		// Example: switches two and four on give 0x02 + 0x08 = 10. Any status other than 3,
		// including 0 after func 0, yields 0.
		int status_b = 0;
		if(status == 3){
			if(switchOneOn){
				status_b += 0x01;
			}
			if(switchTwoOn){
				status_b += 0x02;
			}
			if(switchThreeOn){
				status_b += 0x04;
			}
			if(switchFourOn){
				status_b += 0x08;
			}
		}
		return status_b;
	}
}
