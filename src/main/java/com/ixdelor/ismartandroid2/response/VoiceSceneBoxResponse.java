/*
 * Decodes a voice box reply into one of three results chosen by func. Func -2 gives a scene count,
 * func 48 gives a comma-separated list of supported commands guarded by a trailing checksum, and
 * func 49 gives a user-defined description. The constructor sets status 3 before parsing, and any
 * exception resets it to 0. retrunType records the func, or 0 when the func 48 checksum fails.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

//语音场景列表
public class VoiceSceneBoxResponse extends Status{
	    private static final long serialVersionUID = 1L;
	    /**
	     * Starts at -2 and is overwritten with func on every parse; callers read it through
	     * getReturnType.
	     */
	    private int retrunType = -2;
	    private int number = 0;//场景个数或支持的命令个数
	    private String configUser = "";
	    private List<String> supportOrders = new ArrayList<String>();

	    public VoiceSceneBoxResponse(Packet packet) {
	        super(packet);
	        // A null packet leaves status and all fields at their defaults.
	        if(packet == null)return;
	        try {
	            if (packet.getFunc() == 0) {
	                GLog.d("CallbackManager", "VoiceBoxCallBack回调失败函数 seq:"+seq);
	            	status = 0;
	            } else {
	            	 GLog.d("CallbackManager", "VoiceBoxCallBack回调成功函数 seq:"+seq);
	            	 status = 3;
	                 parseData(packet);
	            }
	        } catch (Exception e2) {
	            e2.printStackTrace();
	            GLog.d("CallbackManager","VoiceBoxCallBack解析数据错误 seq:"+seq);
	            status = 0;
	        }
	    }

	    public int getReturnType()
	    {
	    	return retrunType;
	    } 
	    public int getNumber()
	    {
	    	return number;
	    }
	    
	    public String getConfigUser()
	    {
	    	return configUser;
	    }
	    
	    public List<String>getSupportOrders()
	    {
	    	return supportOrders;
	    }
	    
	    public void setNumber(int num)
	    {
	    	number = num;
	    }
	    
	    public void setConfigUser(String config)
	    {
	    	configUser = config;
	    }
	    
	    public void setSupportOrders(List<String>orders)
	    {
	    	supportOrders = orders;
	    }
	    
	    
	    private void parseData(Packet packet) {
	    		
	    		retrunType = func;
	    		GLog.d("VoiceBoxResponse", "----func="+func );
	            byte[] data = packet.getData();    		
	    		switch(func)
	    		{
	    			case -2:
	    				//返回：场景个数
	    				number = data[0]&0xff;
	        			GLog.d("VoiceBoxResponse", "--1--number="+number );
	        			break;
	    			case 48: 
	    				//返回：有场景名称和支持的语音命令
	    				String tmp = "";
	    				byte[] tmpData = null;
		    			try {			
		    				if(data!=null&&data.length>0)
		    				{
		    					tmpData = new byte[data.length-1];
		    					System.arraycopy(data, 0, tmpData, 0, data.length - 1);
		    					tmp = new String(tmpData, "utf-8");
		    					//最后一个字节为校验和
		    					byte sum = 0;
		    					// The sum is kept in a byte, so it wraps modulo 256 before being
		    					// compared with the last byte. For example, the text bytes 0x61
		    					// 0x2C 0x62 ("a,b") sum to 0xEF, so the last byte must be 0xEF to
		    					// pass.
		    					for(int i=0; i<tmpData.length; i++)
		    					{
		    						sum += tmpData[i];
		    					}
		    					if(sum != data[data.length-1])
		    					{
		    						retrunType = 0;
		    					}
			    			}			
		    			} catch (UnsupportedEncodingException e) {
		    				e.printStackTrace();
		    			}
		    			finally
		    			{
			    			// The finally block always clears the list, and only a matching
			    			// checksum refills it, here giving ["a", "b"] and number 2. A mismatch
			    			// leaves number at its previous value.
			    			supportOrders.clear();
		    				if(retrunType == 48)
		    				{
		    					if(tmp.length()>0)
		    					{
		    						String[] res = tmp.split(",");
				    				if(res!=null&&res.length>0)
				    				{
				    					for(int i=0; i<res.length; i++)
				    					{
				    						supportOrders.add(res[i]);
				    					}
				    				}
		    					}
		    					number = supportOrders.size();
		    				}
		    			}
	    				break;
	    			case 49: 
	    				//返回：用户的自定义语音介绍	
	    				if(data!=null&&data.length>0)
	    				{
	    					try {
								// All but the last byte become the text; an empty payload leaves
								// configUser unchanged.
								configUser = new String(data, 0, data.length-1, "utf-8");
								byte result = data[data.length-1];//结果
							} catch (UnsupportedEncodingException e) {
							
								e.printStackTrace();
							}
	    				}
	    				break;
	    			default:
	    				break;
	    		}

	    }
		    
		@Override
		public JSONObject getModelJSONObj() {
			return ConvertUtils.getValueJSONObj(this);
		}
	}
