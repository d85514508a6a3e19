package com.bradavan.dtcloud.protocol.packet;

public class BasicPacketParser extends Packet2 {

    public byte[] data;

    public BasicPacketParser(byte[] data) {
        this.data = data;
    }

    /**
     * Same test as PacketParser, but this sets kind, and only TT gets its own code, so every other
     * binary frame is 101.
     */
    public void parse() {
        if (data[0] == 0x6B) { // 'k'
            kind = 0x01;
        } else {
            kind = 0x02;
            if (data[0] == 0x54 && data[1] == 0x54) { // TT
                code = 102;
            } else {
                code = 101;
            }
        }
    }
}
