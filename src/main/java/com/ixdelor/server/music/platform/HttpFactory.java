/*
 * Maps a platform code to its client: 0, 1 and 2 build QQHttp, BaiduHttp and WangYiYunHttp, and
 * any other code returns null. Every client gets the given store except BaiduHttp, which gets
 * null.
 */
package com.ixdelor.server.music.platform;

public class HttpFactory {

    public static final int PLATFORM_QQ = 0;
    public static final int PLATFORM_Baidu = 1;
    public static final int PLATFORM_WangYiYun = 2;


    public static platformHttp buildPlatformHttp(int platform, IDBMusicUrl iDBMusicUrl) {
        platformHttp http = null;
        switch (platform) {
            case PLATFORM_QQ:
                http = new QQHttp(platform, iDBMusicUrl);
                break;
            case PLATFORM_Baidu:
                http = new BaiduHttp(platform, null);
                break;
            case PLATFORM_WangYiYun:
                http = new WangYiYunHttp(platform, iDBMusicUrl);
                break;
            default:
                break;
        }
        return http;
    }
}
