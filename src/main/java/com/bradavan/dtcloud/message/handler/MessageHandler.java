/*
 * Base type for the handlers MessageDispatcher chains. Each handler is offered every parsed
 * gateway, TCP and MQTT frame and decides by itself which ones to act on.
 */
package com.bradavan.dtcloud.message.handler;

import com.bradavan.dtcloud.protocol.packet.BasicPacketParser;
import com.bradavan.dtcloud.protocol.packet.PacketParser;
import com.bradavan.dtcloud.protocol.packet.UdpPacketParser;
import com.bradavan.dtcloud.util.LogBuffer;

public abstract class MessageHandler {

	public abstract void handleChannel(LogBuffer buffer, BasicPacketParser parser);

	public abstract void handleGateway(LogBuffer buffer, UdpPacketParser parser);

	public abstract void handleSimple(String topic, LogBuffer buffer, PacketParser parser);
}
