/*
 * Holds the platform number and the optional music store that its subclasses read when building
 * and saving results.
 */
package com.ixdelor.server.music.platform;

public abstract class platformHttp implements IHttp {
    protected int platform=0;
    protected IDBMusicUrl iMusicUrl;

    protected platformHttp(int platform, IDBMusicUrl db) {
        this.platform = platform;
        this.iMusicUrl = db;
    }
}
