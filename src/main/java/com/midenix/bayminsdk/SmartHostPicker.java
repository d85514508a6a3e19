/*
 * Picks the first of a gateway's hosts that accepts a TCP connection on its port, trying the
 * domain name, then the public IP, then the LAN IP.
 */
package com.midenix.bayminsdk;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class SmartHostPicker {

	/**
	 * Null candidates are skipped, and the result is null when none of them connects.
	 */
	public String getLivingHost(KLWAddress addr) {
		//待检测的地址，按顺序依次测试
		List<String> addrs = new ArrayList<>();
		if (addr.getDns() != null) {
			addrs.add(addr.getDns());
		}
		if (addr.getWanip() != null) {
			addrs.add(addr.getWanip());
		}
		if (addr.getLocalip()!=null) {
			addrs.add(addr.getLocalip());
		}
		for (String host : addrs) {
			if (isReachable(host, addr.getPort())) {
				System.out.println("address:" + host+" is reachable!");
				return host;
			} else {
				System.out.println("address:" + host+" not reachable,test next one!");
			}
		}
		return null;
	}

	/**
	 * 快速测试端口是否可以达到
	 * 
	 * @param host
	 *            IP地址
	 * @param port
	 *            端口号
	 * @return 是否可达
	 */
	public boolean isReachable(String host, int port) {
		// A host counts as reachable only if a connect completes within 2000 ms, and lookup
		// failures and timeouts both end as false.
		Socket sock = new Socket();
		try {
			InetSocketAddress inetSa;
			inetSa = new InetSocketAddress(InetAddress.getByName(host), port); // 定义一个InetSocketAddress对象。
			sock.setReceiveBufferSize(0x2710);
			sock.connect(inetSa, 2000);
			sock.close();
			Thread.sleep(50);
			return true; // 连通则返回真
		} catch (IOException e) {
			return false; // 不连通则返回假
		} catch (InterruptedException e) {
			return false;
		}
	}

}
