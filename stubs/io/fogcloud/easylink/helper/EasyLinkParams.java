// Stand-in for io.fogcloud.easylink.helper.EasyLinkParams of a Wi-Fi pairing library (not served on a
// registry): the network credentials to hand to the module and how long and how often to send them.
package io.fogcloud.easylink.helper;

public class EasyLinkParams {

    public String ssid;
    public String password;
    public int runSecond;
    public int sleeptime;
}
