// Stand-in for com.boyaa.push.lib.service.Packet (socket client library, not served on a registry):
// one outgoing packet, the UTF-8 bytes of the text given to pack().
package com.boyaa.push.lib.service;

import java.nio.charset.StandardCharsets;

public class Packet {

    private byte[] data = new byte[0];

    public void pack(String text) {
        data = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }

    byte[] getPacket() {
        return data;
    }
}
