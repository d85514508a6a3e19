/*
 * Builds a touch-switch Status from a reply packet without reading its payload. Func 0 gives
 * status 0, and any other func stores the signal and sets status 3. An exception while doing so is
 * logged and sets status 0.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

public class TouchSwitchStatus extends Status{
	
	public TouchSwitchStatus(Packet packet){
		super(packet);
		try {
            if (packet.getFunc() == 0) {
            	GLog.d("CallbackManager", "touchSwitch回调失败函数 seq:" + seq);
            	status = 0;
            }else {
            	GLog.d("CallbackManager", "touchSwitch回调成功函数 seq:" + seq);
            	setSignal(packet.getSignal());
            	status = 3;
			}
            
        } catch (Exception e2) {
            e2.printStackTrace();
            GLog.d("CallbackManager", "touchSwitch解析数据出错 seq:" + seq);
            status = 0;
        }
		
		
	}
	
	@Override
	public JSONObject getModelJSONObj() {
		return ConvertUtils.getValueJSONObj(this);
	}

}
