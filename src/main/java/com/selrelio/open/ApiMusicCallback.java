/*
 * Single callback that hands a successful result over as a raw string.
 */
package com.selrelio.open;

public interface ApiMusicCallback {
    public void onApiMusicSuccess(String result);
}
