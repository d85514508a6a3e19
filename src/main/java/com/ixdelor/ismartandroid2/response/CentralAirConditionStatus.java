/*
 * Holds the query results of a central air conditioner, filled from a reply packet. The no-arg
 * constructor passes null to the packet constructor, which then only sets deviceType to 0x48 and
 * returns. With a packet, func 0 sets status 0. Otherwise explainData picks which fields to fill
 * by the func field of Status, not by packet.getFunc(), and status becomes 3 only if parsing
 * finishes without an exception.
 */
package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.GLog;

//中央空调查询
public class CentralAirConditionStatus extends  Status {
	
    //设备的地址
    private byte[] address =new byte[8];
    //路数号
    private int road=0;
    //开关状态
    private int opStatus=0;
    //设置温度
    private int tem=0;
    //运行模式
    private int model=0;
    //风量
    private int blow=0; 
	//风向
    private int windDirection=0;
    //室内实测温度
    private int indoorTem=0;
    //故障状态
    private int fault=0;

    /**
     * Returns the internal array itself, so changes made by a caller show up in this object.
     */
    public byte[] getAddress() {
		return address;
	}

	public int getRoad() {
		return road;
	}

	public void setRoad(int road) {
		this.road = road;
	}

	public int getOpStatus() {
		return opStatus;
	}

	public void setOpStatus(int opStatus) {
		this.opStatus = opStatus;
	}

	public int getTem() {
		return tem;
	}

	public void setTem(int tem) {
		this.tem = tem;
	}

	public int getModel() {
		return model;
	}

	public void setModel(int model) {
		this.model = model;
	}

	public int getBlow() {
		return blow;
	}

	public void setBlow(int blow) {
		this.blow = blow;
	}

	public int getWindDirection() {
		return windDirection;
	}

	public void setWindDirection(int windDirection) {
		this.windDirection = windDirection;
	}

	public int getIndoorTem() {
		return indoorTem;
	}

	public void setIndoorTem(int indoorTem) {
		this.indoorTem = indoorTem;
	}

	public int getFault() {
		return fault;
	}

	public void setFault(int fault) {
		this.fault = fault;
	}

 
    
    public CentralAirConditionStatus() {
        this(null);
    }

    public CentralAirConditionStatus(Packet packet) {
        super(packet);
        // Checked after super(packet), so the superclass is also handed null in this case.
        if(packet == null){
        	deviceType = 0x48;
        	return;
        }
        try {
            if(packet.getFunc() == 0){
                GLog.d("CallbackManager","CentralAirConditionStatus 回调失败函数 seq:" + seq);
                status = 0;
            }else{
                GLog.d("CallbackManager","CentralAirConditionStatus 回调成功函数 seq:" + seq);
                explainData(packet.getData());
                status = 3;
            }
        } catch (Exception e) {
            e.printStackTrace();
            GLog.d("CallbackManager","CentralAirConditionStatus 解析数据出错 seq:" + seq);
        }
    }
 

   
    private void explainData(byte[] data) {
    	switch (func) {
			// An address reply copies all of data into the 8-byte array. Data longer than 8 bytes
			// throws, and shorter data leaves the trailing bytes at 0.
			case (byte)0xfe:
				//查询地址信息
				System.arraycopy(data, 0, address, 0, data.length);
				break;
			// The byte is stored signed, so 0x80 to 0xFF become negative road numbers.
			case 0x11:
				//查询路数
				road =data[0];
				break;	
			// Bytes 0 to 7 map in order to road, on/off, set temperature, mode, fan, wind
			// direction, indoor temperature and fault. Fewer than 8 bytes throws partway, leaving
			// the earlier fields already set.
			case 0x15:
				//路数查询信息返回
				road =data[0];
			    opStatus=data[1];
				tem=data[2];
				model=data[3];
				blow=data[4];
				windDirection=data[5];	       
		        indoorTem=data[6];
		        fault=data[7];
				break;	
    	}
    }


  
}
