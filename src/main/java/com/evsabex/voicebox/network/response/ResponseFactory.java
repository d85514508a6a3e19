/*
 * Builds a Response from a decoded Packet: the source MAC becomes a dash-separated hex string, the
 * packet's func becomes the result, and seq is copied over.
 */
package com.evsabex.voicebox.network.response;

import com.evsabex.voicebox.protocol.Packet;
import com.evsabex.voicebox.util.ConvertUtil;

public class ResponseFactory {

    public static Response createResponse(byte aCmd, Packet aPkt) {

        String strMac = ConvertUtil.bytesToHexStringWithSept(aPkt.getSrcMac(), "-");
        Response resp = new Response(strMac, aCmd, aPkt.getFunc(), aPkt.getData());

        resp.seq = aPkt.getSeq();

        return resp;
    }
}
