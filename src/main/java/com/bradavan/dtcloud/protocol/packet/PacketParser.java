/*
 * Classifies a raw frame. A leading 'k' means text: type 1, or type 3 when the text starts with
 * "k0$6". Anything else is binary, type 2, with format 102, 103 or 104 for the prefixes TT, TG and
 * 0xEE 0xEE. A one-byte frame or any other prefix gives 101.
 */
package com.bradavan.dtcloud.protocol.packet;

public class PacketParser extends Packet {

    public byte[] data;

    public PacketParser(byte[] data) {
        this.data = data;
    }

    public void parse() {
        if (data[0] == 0x6B) { // 'k'
            type = 0x01;
            String jsonData = new String(data);
            if (jsonData.startsWith("k0$6")) {
                type = 0x03;
            }
        } else {
            type = 0x02;
            if (data.length < 2) {
                format = 101;
            } else if (data[0] == 0x54 && data[1] == 0x54) { // TT
                format = 102;
            } else if (data[0] == 0x54 && data[1] == 0x47) { // TG
                format = 103;
            } else if (data[0] == (byte) 0xEE && data[1] == (byte) 0xEE) {
                format = 104;
            } else {
                format = 101;
            }
        }
    }
}
