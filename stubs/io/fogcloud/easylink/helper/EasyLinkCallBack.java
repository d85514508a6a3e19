// Stand-in for io.fogcloud.easylink.helper.EasyLinkCallBack of a Wi-Fi pairing library (not served on
// a registry): the result of starting or stopping EasyLink.
package io.fogcloud.easylink.helper;

public interface EasyLinkCallBack {

    void onSuccess(int code, String message);

    void onFailure(int code, String message);
}
