package com.bradavan.dtcloud.protocol.packet;

public class BasicPacketParser extends Packet {

    public byte[] data;

    public BasicPacketParser(byte[] data) {
        this.data = data;
    }

    /**
     * Same test as PacketParser, but only TT gets its own code, so every other
     * binary frame is 101.
     */
    public void parse() {
        if (data[0] == 0x6B) { // 'k'
            type = 0x01;
        } else {
            type = 0x02;
            if (data.length > 1 && data[0] == 0x54 && data[1] == 0x54) { // TT
                format = 102;
            } else {
                format = 101;
            }
        }
    }
}
