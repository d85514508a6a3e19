/*
 * Command bytes of a TCP packet's cmd field; TCPProtocol.buildBody decodes text for both.
 */
package com.evsabex.voicebox.protocol;

public class TCPCMD {

    public static final byte CMD_ACCOUNT = 0x01;
    public static final byte CMD_SYNC = 0x02;
}
