/*
 * Routes incoming frames from three transports to a fixed chain of handlers, and passes firmware
 * upgrade results on to the registered callbacks. Gateway broadcasts and device frames are parsed
 * with UdpPacketParser, LAN TCP frames with BasicPacketParser and MQTT frames with PacketParser.
 * Each parsed frame is then offered to the key-type handler first and the device-event handler
 * second. The exception is MQTT packets of type 3, which are read as a parameter string and sent
 * to DeviceStateManager instead. The one shared instance owns the callback list, and
 * DeviceEventHandler reaches it through notifyFirmwareResult. Every entry point catches and prints
 * any Throwable instead of passing it to the caller.
 */
package com.bradavan.dtcloud.message;

import com.bradavan.dtcloud.device.DeviceStateManager;
import com.bradavan.dtcloud.message.handler.DeviceEventHandler;
import com.bradavan.dtcloud.message.handler.KeyTypeHandler;
import com.bradavan.dtcloud.message.handler.MessageHandler;
import com.bradavan.dtcloud.protocol.packet.BasicPacketParser;
import com.bradavan.dtcloud.protocol.packet.PacketParser;
import com.bradavan.dtcloud.protocol.packet.UdpPacketParser;
import com.bradavan.dtcloud.push.DTFirmwareUpgradeResult;
import com.bradavan.dtcloud.push.DTIFirmwareUpgradeCallback;
import com.bradavan.dtcloud.util.LogBuffer;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageDispatcher {

	/**
	 * A copy-on-write list lets notifyFirmwareResult iterate a snapshot while other threads add or
	 * remove callbacks.
	 */
	private CopyOnWriteArrayList<DTIFirmwareUpgradeCallback> callbacks;
	/**
	 * Filled only in the constructor, so the handler order stays fixed for the life of the
	 * instance.
	 */
	private ArrayList<MessageHandler> handlers;

	/**
	 * volatile is needed by the double-checked locking in getInstance, so that no thread sees a
	 * partly constructed dispatcher.
	 */
	private static volatile MessageDispatcher instance;

	private MessageDispatcher() {
		callbacks = new CopyOnWriteArrayList<DTIFirmwareUpgradeCallback>();
		handlers = new ArrayList<MessageHandler>();
		// Order matters: KeyTypeHandler sees each frame before DeviceEventHandler does.
		handlers.add(new KeyTypeHandler());
		handlers.add(new DeviceEventHandler());
	}

	public static MessageDispatcher getInstance() {
		if (instance == null) {
			synchronized (MessageDispatcher.class) {
				if (instance == null) {
					instance = new MessageDispatcher();
				}
			}
		}
		return instance;
	}

	/**
	 * 添加固件升级结果回调
	 */
	public void addCallback(DTIFirmwareUpgradeCallback callback) {
		// Skips a callback that is already registered, so each callback is told about each result
		// at most once.
		if (callbacks.contains(callback)) {
			return;
		}
		callbacks.add(callback);
	}

	/**
	 * 移除固件升级结果回调
	 */
	public void removeCallback(DTIFirmwareUpgradeCallback callback) {
		callbacks.remove(callback);
	}

	/**
	 * 通知固件升级结果
	 */
	public void notifyFirmwareResult(DTFirmwareUpgradeResult result) {
		for (DTIFirmwareUpgradeCallback uiCallback : callbacks) {
			// The try sits inside the loop, so a callback that throws does not stop the later
			// callbacks from being notified.
			try {
				uiCallback.onFirmwareData(result);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 网关广播消息
	 */
	public void handleGatewayFrame(byte[] data, LogBuffer buffer) {
		try {
			UdpPacketParser parser = new UdpPacketParser(data, buffer);
			parser.parse();
			// Every handler gets every frame and filters on the packet type itself.
			for (MessageHandler handler : handlers) {
				handler.handleGateway(buffer, parser);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设备局域网TCP长连接消息
	 */
	public void handleChannelFrame(byte[] data, LogBuffer buffer) {
		try {
			BasicPacketParser parser = new BasicPacketParser(data);
			parser.parse();
			for (MessageHandler handler : handlers) {
				handler.handleChannel(buffer, parser);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设备广域网MQTT消息
	 */
	public void handleSimpleFrame(String topic, byte[] data, LogBuffer buffer) {
		try {
			PacketParser parser = new PacketParser(data);
			parser.parse();
			// A type 3 payload is text of the form key$value&key$value. It is turned into a
			// ParamMap and is not offered to any handler.
			if (parser.type == 3) {
				String s = new String(data);
				ParamMap message = ParamMap.parse(s);
				DeviceStateManager.getInstance().handleStateMessage(message);
			} else {
				for (MessageHandler handler : handlers) {
					handler.handleSimple(topic, buffer, parser);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上报设备信息
	 * 
	 * @param deviceInfo 目标设备
	 */
	public void reportDevice(DeviceInfo deviceInfo) {
		if (deviceInfo == null) {
			return;
		}
		try {
			// Token and serial are passed as stored and may be null.
			DeviceStateManager.getInstance().setDeviceNear(deviceInfo.getToken(), deviceInfo.getSerial());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析设备信息并更新设备状态
	 */
	public void handleDeviceFrame(byte[] data, LogBuffer buffer) {
		try {
			UdpPacketParser parser = new UdpPacketParser(data, buffer);
			parser.parse();
			// The device description is read from the parsed body. A null result drops the frame
			// without touching device state.
			DeviceInfo device = parser.parseDeviceInfo(parser.body);
			if (device == null) {
				return;
			}
			DeviceStateManager.getInstance().setDeviceNear(device.getToken(), device.getSerial());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上报设备信息
	 * 
	 * @param deviceInfo 目标设备
	 */
	public void reportDeviceInfo(DeviceInfo deviceInfo) {
		if (deviceInfo == null) {
			return;
		}
		try {
			// Same effect as reportDevice: marks the device near by token and serial.
			DeviceStateManager.getInstance().setDeviceNear(deviceInfo.getToken(), deviceInfo.getSerial());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
