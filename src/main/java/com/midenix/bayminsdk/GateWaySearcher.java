/*
 * Finds gateways over UDP. The constructor opens a multicast socket, joins a group and starts a
 * receiver thread, and searchGateWay sends a probe from that same socket. The receiver parses each
 * reply at fixed byte offsets into a UDPInfo. It keeps those with a printable name and a flag of 0
 * to 2 in a concurrent map shared with getGateways callers. Replies are gathered only between
 * construction and close.
 */
package com.midenix.bayminsdk;

import com.midenix.command.Instruction;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 该类用来查找网关
 */
public class GateWaySearcher {
	
	class GateWayReceiver extends Thread{
		volatile boolean isRun = true;
		public void kill(){
			isRun = false;
			this.interrupt();
		}
		
		public void run(){
			//创建接收包
			byte data[] = new byte[200];
			receivePacket = new DatagramPacket(data, data.length);
			while (isRun) {
				// Zeroing the reused buffer stops bytes of an earlier, longer packet from showing
				// up at the fixed offsets read below.
				try {
					//接收读取信息
					Arrays.fill(data, (byte) 0);
					// A failed receive, including the one raised when close shuts the socket, is
					// swallowed and isRun is checked again.
					socket.receive(receivePacket);
					//包长
					@SuppressWarnings("unused")
					int len = receivePacket.getLength();
					//来源IP
					String wanip =receivePacket.getAddress().getHostAddress();
					String comePort = receivePacket.getPort()+"";
					//解析数据
					int i = 41;
					int devIndex = 0;
					for (i = 41; i <= 51; i++) {
						devIndex++;
						if (data[i] == (byte) 00) {
							break;
						}
					}
					byte[] mac = new byte[6];
					int j = 34;
					// The MAC occupies bytes 34..39, and all six bytes are copied.
					for (j = 34; j <= 39; j++) {
						mac[j - 34] = data[j];
					}
					// Bytes 3 to 6 form the local IP in dotted decimal, and masking with 0xFF
					// turns a byte of -64 into 192.
					String locip ="";
					for(int k=3;k<=6;k++){
						if(k == 3){
							locip += (data[k] & 0xFF);
						}else{
							locip += "."+(data[k] & 0xFF);
						}
					}
					String myLink = new String(data, 41, devIndex);
					byte[] myDevname = new byte[devIndex];
					for (int m = 41; m < 41 + devIndex; m++) {
						myDevname[m - 41] = data[m];
					}

					//设备名市
					String devname = new String(myDevname, "GBK");
					//mac地址
					StringBuffer macaddr = new StringBuffer();
					for (int n = 0; n < 0 + 6; n++) {
						String m = String.format("%02X", mac[n]);
						if (n == 0) {
							macaddr.append(m);
						} else {
							macaddr.append("-" + m);
						}
					}
					
					// Each port is two big-endian bytes joined as hex and parsed base 16: bytes
					// 0x04 and 0x44 give "0444", which is 1092.
					String locport = Integer.valueOf(String.format("%02X", data[19])+""+String.format("%02X", data[20]),16)+"";
					String destport = Integer.valueOf(String.format("%02X", data[21])+""+String.format("%02X", data[22]),16)+"";
					//组IP
					String groupip = (data[108] & 0xFF)+"."+(data[109] & 0xFF)+"."+(data[110] & 0xFF)+"."+(data[111] & 0xFF);
					//标志位，有效值为0到2
					byte ins = data[23];
					// The sid is the MAC without dashes, so a repeated reply from one gateway
					// replaces its earlier map entry.
					String sid = mac2handle(mac);
					UDPInfo info = new UDPInfo();
					info.setDevName(devname.trim());
					info.setLocIP(locip);
					info.setMac(macaddr.toString());
					info.setWanIP(wanip);
					info.setsId(sid);
					info.setComePort(comePort);
					info.setDestPort(destport);
					info.setLocPort(locport);
					info.setGroupip(groupip);
					// The name check runs on the untrimmed string, whose trailing zero byte it
					// allows.
					if(checkDevName(devname.getBytes())&&(ins>=0&&ins<=2)){
						// When byte 118 is 0xFF, byte 119 gives the instruction length. At most 8
						// bytes from offset 120 are copied and the rest of insbt stays zero. A
						// length of 0 or a negative byte copies nothing.
						if((data[118]&0xFF) == 0xFF){
							byte length = data[119];
							byte[] insbt = new byte[8];
							int count = Math.min(length, Math.min(insbt.length, data.length - 120));
							for (int k = 0+120,k2=0; k < count + 120; k++,k2++) {
								insbt[k2] = data[k];
							}
							info.setIns(new Instruction(insbt));
						}
						System.out.println("\n"+info.toString());
						gateways.put(info.getsId(), info);
					}else{
						System.out.println("放弃垃圾报文:\r\n"+info.toString());
						continue;
					}
					
				} catch (IOException e1) {
				}
			}
		}

	}
	
	private MulticastSocket socket ;
	private DatagramPacket receivePacket;
	private GateWayReceiver receiver;
	//键为设备的sid
	private Map<String,UDPInfo> gateways = new ConcurrentHashMap<String, UDPInfo>();
	
	public Map<String, UDPInfo> getGateways() {
		return gateways;
	}

	//------------------静态方法-------------------------------------------
	public static String mac2handle(byte[]mac){
		// Six bytes give 12 uppercase hex characters with no separator.
		StringBuffer md = new StringBuffer();
		for (byte m : mac) {
		    md.append(String.format("%02X", m));
		}
		return md.toString();
	}
	
	public static void printBuffer(byte[] data) {
		int length = data.length;
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < length; i++) {
			String hex = String.format("%02X", data[i]);
			if (i % 8 == 0 && i % 16 != 0) {
				buffer.append("- ");
			}
			if (i % 16 == 0) {
				buffer.append("\n");
				buffer.append(i + ":\t");
			}

			buffer.append(hex + " ");
		}
		System.out.println(buffer.toString());
	}
	
	/**
	 * 判断网关名字是否合法
	 * @param devname
	 * @return
	 */
	public static boolean checkDevName(byte[] devname)
	{
		// Bytes are signed, so every value from 0x80 up is negative and fails the first test. Only
		// 0x00 and 0x21 to 0x7E pass, which rejects spaces, and an empty array passes.
		for (byte b : devname) {
			if (b < 0x21 && b != 0x00 || b > 0x7E) {
				return false;
			}
		}
		return true;
	}

	

	/**
	 * 发送搜寻路由的命令
	 * 
	 * @return 返回搜寻路由的命令的字节数组
	 */
	public static byte[] searchParam() {
		// The probe is 0x5A and 0x4C followed by zeros, 170 bytes in all.
		byte[] bt = new byte[170];
		bt[0] = (byte) 0x5A;
		bt[1] = (byte) 0x4C;
		bt[2] = (byte) 0x00;
		for (int i = 3; i < 170; i++) {
			bt[i] = (byte) 0x00;
		}
		return bt;
	}

	/**
	 * If any step fails, close stops whatever was already started.
	 */
	public GateWaySearcher() {
		try {
			//openListener
			socket = new MulticastSocket();
			socket.joinGroup(InetAddress.getByAddress(new byte[]{(byte)0xe6,0x5a,0x4c,0x01}));
			receiver = new GateWayReceiver();
			receiver.start();
		} catch (IOException e) {
			e.printStackTrace();
			close();
		}
	}
	
	/**
	 * 发送寻找网关的命令
	 */
	public void searchGateWay() throws IOException {
		byte[] param = searchParam();
		//参数:数据内容,长度,目标地址(可由系统属性 midenix.search.host 指定),端口
		DatagramPacket sendPacket = new DatagramPacket(param, param.length, InetAddress.getByName(System.getProperty("midenix.search.host", "255.255.255.255")), 1092);


		socket.send(sendPacket);
	}

	/**
	 * Stops the thread before closing the socket, so the exception that ends the blocked receive
	 * meets isRun already false. The null and closed checks let this run twice or after a failed
	 * constructor.
	 */
	public void close(){
		if(receiver!=null){
			receiver.kill();
		}
		if(socket!=null){
			if(!socket.isClosed())
				socket.close();
		}
	}
	
	

	public static void main(String[] args) throws IOException {

		GateWaySearcher search = new GateWaySearcher();
		search.searchGateWay();
		search.searchGateWay();
		search.searchGateWay();
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}	
		search.close();
	}

}
