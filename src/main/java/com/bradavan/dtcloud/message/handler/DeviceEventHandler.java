/*
 * Handles packets of type 2 on all three transports. It picks the frame bytes by packet format,
 * decodes them with ProtocolFrame and routes the result. Format 101 bodies arrive as hex text and
 * are converted to bytes first. Other formats are used as they are. Message types 7801 and 7802
 * become firmware upgrade results for MessageDispatcher's callbacks. Every other type goes to
 * DeviceNoticeManager, tagged with the channel label the transport method passes.
 */
package com.bradavan.dtcloud.message.handler;

import com.bradavan.dtcloud.device.DeviceNoticeManager;
import com.bradavan.dtcloud.device.DeviceStateManager;
import com.bradavan.dtcloud.message.MessageDispatcher;
import com.bradavan.dtcloud.message.ProtocolFrame;
import com.bradavan.dtcloud.protocol.packet.BasicPacketParser;
import com.bradavan.dtcloud.protocol.packet.PacketParser;
import com.bradavan.dtcloud.protocol.packet.UdpPacketParser;
import com.bradavan.dtcloud.push.DTFirmwareUpgradeResult;
import com.bradavan.dtcloud.util.ByteUtils;
import com.bradavan.dtcloud.util.DebugLog;
import com.bradavan.dtcloud.util.LogBuffer;

import java.util.Arrays;

/**
 * 解析设备协议帧，分发设备消息与固件升级结果
 */
public class DeviceEventHandler extends MessageHandler {

	@Override
	public void handleGateway(LogBuffer buffer, UdpPacketParser parser) {
		if (parser.type != 0x02) {
			return;
		}

		byte[] data = null;
		int format = 0;
		if (parser.format == 0x65) {
			// The 101 body is hex text, so it is turned back into bytes before ProtocolFrame reads
			// offsets from it.
			data = ByteUtils.hexToBytes(new String(parser.body));
			format = 0x65;
		} else if (parser.format == 0x66) {
			data = parser.body;
			format = 0x66;
		}
		ProtocolFrame frame = new ProtocolFrame(data, format);
		frame.dispatchParse();
		// A gateway broadcast marks the device near by its mac alone, with no serial.
		DeviceStateManager.getInstance().setDeviceNear(frame.mac, null);
		dispatchMessage(buffer, frame, "\u5e7f\u64ad");
	}

	@Override
	public void handleChannel(LogBuffer buffer, BasicPacketParser parser) {
		if (parser.type != 0x02) {
			return;
		}
		byte[] data = null;
		int format = 0;
		if (parser.format == 0x65) {
			data = ByteUtils.hexToBytes(new String(parser.data));
			format = 0x65;
		} else if (parser.format == 0x66) {
			data = parser.data;
			format = 0x66;
		}
		ProtocolFrame frame = new ProtocolFrame(data, format);
		frame.dispatchParse();
		dispatchMessage(buffer, frame, "tcp");
	}

	@Override
	public void handleSimple(String topic, LogBuffer buffer, PacketParser parser) {
		if (parser.type != 0x02) {
			return;
		}
		byte[] data = null;
		int format = 0;
		if (parser.format == 0x65) {
			data = ByteUtils.hexToBytes(new String(parser.data));
			format = 0x65;
		} else if (parser.format == 0x66) {
			data = parser.data;
			format = 0x66;
		} else if (parser.format == 0x67) {
			data = parser.data;
			// Byte 2 is the data marker of a 103 frame. The mask reads it as 0 to 255, and only
			// markers 1 and 2 are processed; any other value drops the frame.
			int type = Arrays.copyOfRange(data, 0x02, 0x03)[0] & 0x0ff;
			if (type != 0x1 && type != 0x2) {
				return;
			}
			format = 0x67;
		} else if (parser.format == 0x68) {
			data = parser.data;
			format = 0x68;
		}
		ProtocolFrame pf = new ProtocolFrame(topic, data, format);
		pf.dispatchParse();
		DeviceStateManager.getInstance().getDevice(pf.mac);
		dispatchMessage(buffer, pf, "mqtt");
	}

	/**
	 * synchronized on this handler, so messages from different transports are logged and routed
	 * one at a time.
	 */
	private synchronized void dispatchMessage(LogBuffer buffer, ProtocolFrame pf, String channel) {
		DebugLog.debug("DTDevice", "receive data: " + ByteUtils.bytesToHex(pf.raw));
		DebugLog.debug("DTDevice", "msgType:" + pf.msgType + " msgBody:" + ByteUtils.bytesToHex(pf.content));

		// Upgrade messages go to the dispatcher's callbacks with the mac, type and content. All
		// other messages go to DeviceNoticeManager with the channel label.
		if (pf.msgType.equals("7801") || pf.msgType.equals("7802")) {
			DTFirmwareUpgradeResult result = DTFirmwareUpgradeResult.instance(pf.mac, pf.msgType, pf.content);
			MessageDispatcher.getInstance().notifyFirmwareResult(result);
		} else {
			DeviceNoticeManager.dispatchMessage(pf.mac, pf.msgType, pf.content, channel);
		}
	}
}
