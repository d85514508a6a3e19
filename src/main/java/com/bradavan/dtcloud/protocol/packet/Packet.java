package com.bradavan.dtcloud.protocol.packet;

/**
 * Result of classifying a frame: type 1 is a text ('k') frame, 2 a binary one; format is the
 * binary layout (101 hex text, 102 "TT", 103 "TG", 104 "EEEE").
 */
public abstract class Packet {

    public int type;
    public int format;
}
