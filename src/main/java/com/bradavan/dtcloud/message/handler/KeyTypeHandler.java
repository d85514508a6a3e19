/*
 * Handles key/value traffic. Gateway packets with protocol type 9 carry a device description,
 * which marks that device as near. TCP and MQTT packets of type 1 carry an &/$ parameter string;
 * when it has a non-empty k1, the raw bytes go to DeviceNoticeManager under that k1 with the
 * message type "k_type". A parse failure is printed and the frame dropped.
 */
package com.bradavan.dtcloud.message.handler;

import com.bradavan.dtcloud.device.DeviceNoticeManager;
import com.bradavan.dtcloud.device.DeviceStateManager;
import com.bradavan.dtcloud.message.DeviceInfo;
import com.bradavan.dtcloud.message.ParamMap;
import com.bradavan.dtcloud.protocol.packet.BasicPacketParser;
import com.bradavan.dtcloud.protocol.packet.PacketParser;
import com.bradavan.dtcloud.protocol.packet.UdpPacketParser;
import com.bradavan.dtcloud.util.LogBuffer;
import com.bradavan.dtcloud.util.StringUtils;

public class KeyTypeHandler extends MessageHandler {

	private String tag = KeyTypeHandler.class.getSimpleName();

	@Override
	public void handleGateway(LogBuffer buffer, UdpPacketParser parser) {
		if (parser.protocolType != 0x09) {
			return;
		}
		DeviceInfo device = null;
		try {
			device = parser.parseDeviceInfo(parser.body);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		if (device == null) {
			return;
		}
		// Marks the device near twice, first with its serial and then with a null serial.
		DeviceStateManager.getInstance().setDeviceNear(device.getToken(), device.getSerial());
		DeviceStateManager.getInstance().setDeviceNear(device.getToken(), null);
	}

	@Override
	public void handleChannel(LogBuffer buffer, BasicPacketParser parser) {
		if (parser.type != 0x01) {
			return;
		}
		ParamMap params = null;
		try {
			// ParamMap.parse throws on a pair without $. The catch leaves params null so the check
			// below drops the frame.
			params = ParamMap.parse(new String(parser.data));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		if (params == null || StringUtils.isEmpty(params.getK1())) {
			return;
		}
		// Forwards the unparsed packet bytes, not the map, labelled as TCP.
		DeviceNoticeManager.dispatchMessage(params.getK1(), "k_type", parser.data, "tcp");
	}

	@Override
	public void handleSimple(String topic, LogBuffer buffer, PacketParser parser) {
		if (parser.type != 0x01) {
			return;
		}
		ParamMap params = null;
		try {
			params = ParamMap.parse(new String(parser.data));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		if (params == null || StringUtils.isEmpty(params.getK1())) {
			return;
		}
		// Same as the TCP path, but labelled "mqtt".
		DeviceNoticeManager.dispatchMessage(params.getK1(), "k_type", parser.data, "mqtt");
	}
}
