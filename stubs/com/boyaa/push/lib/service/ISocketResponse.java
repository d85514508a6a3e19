// Stand-in for com.boyaa.push.lib.service.ISocketResponse (socket client library, not served on a
// registry): the callback through which Client hands on what the socket receives.
package com.boyaa.push.lib.service;

public interface ISocketResponse {

    /** text received from the socket (one read, decoded as UTF-8) */
    void onSocketResponse(String value);

    /** the connection was lost or could not be made */
    void onDisconect();
}
