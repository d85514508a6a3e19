/*
 * Parses a white-light reply into on/off state, a free-dimming flag, a timer and a brightness from
 * 0 to 100. Only a nonzero func triggers parseData; func 0 just logs and leaves the defaults.
 * parseData sets status to 1 for on and 2 for off. resultW then derives brightness from byte 7, so
 * the payload needs at least 8 bytes.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

public class WLightControlStatus extends Status {

	private static final long serialVersionUID = 3706665843158557214L;
	private boolean ison;//是否打开
    private boolean freedommode;//是否自由调光模式
    private int brightness = 0;//灯的亮度
    private int timer = 0;//漫光时间    
	public static int whitefixfull = 255;//白光满亮度值
    
	public WLightControlStatus(Packet packet) {
        super(packet);
        if(packet == null)return;
        try {
           if (packet.getFunc() == 0) {
        	   GLog.d("CallbackManager", "wLightCallBack回调失败函数 seq:"+seq);
           }else {
        	   GLog.d("CallbackManager", "wLightCallBack回调成功函数 seq:"+seq);
        	   parseData(packet.getData(), true);	
		       // parseData runs first, so a payload that throws skips setSignal and is only
		       // logged.
		       setSignal(packet.getSignal());	
        	}
           
       } catch (Exception e2) {	
		  e2.printStackTrace();
		  GLog.d("CallbackManager","rgbywLightCallBack解析数据错误 seq:"+seq);
         }
    }
    
    public void setIson(boolean ison) {
		this.ison = ison;
	}
    public void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	public void setTimer(int timer) {
		this.timer = timer;
	}
    
    public boolean isOn() {
		return ison;
	}

	public int getBrightness() {
		return brightness;
	}
	
	public int getTimer() {
		return timer;
	}
	
    private void parseData(byte[] data, boolean succeed) {
        if(succeed == false){
        	this.ison = false;
        	status = 0;
        	return;
        }
        GLog.d("xgw","data---------status[0]:"+(data[0] & 0xff));
        // The comparison is on a signed byte, so values 2 to 127 mean off, while 0, 1 and anything
        // from 0x80 up take the on branch.
        if(data[0] > 1){
        	this.ison = false;
        	status = 2;
        }else{
        	this.ison = true;
        	status = 1;
        }
        GLog.d("xgw","data---------ison:"+ison);
        if(data[1] == 0){
        	this.freedommode = false;
        }else{
        	this.freedommode = true;
        }
        // The timer byte is read unsigned, giving 0 to 255.
        this.timer = (data[2] & 0xff);
        GLog.d("xgw","data---------timer:"+timer);
        resultW(data);
    }
    
    //////结果处理：将白光值转换成0~100的亮度
    private void resultW(byte[] data){
    	int white = Integer.valueOf(data[7]) & 0xff;
    	GLog.d("xgw","data----------white:"+white);
		// Example: white 128 gives 128/255*100 = 50.2, rounded to 50. Because whitefixfull is
		// public and not final, the clamps below keep the result within 0 to 100 if it is changed.
		brightness = Math.round(((float)white/whitefixfull)*100);
		brightness = brightness<0?0:brightness;
		brightness = brightness>100?100:brightness; 
		GLog.d("xgw", "brightness:"+brightness);
    }
	@Override
    public JSONObject getModelJSONObj() {
        return ConvertUtils.getValueJSONObj(this);
    }
}
