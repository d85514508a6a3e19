package com.sylanor.serialportapi.http;

import fi.iki.elonen.NanoHTTPD;

/**
 * Holds the files uploaded to the LAN web page (e.g. a backup to restore) while their request is
 * served, in the temporary folder (the app's cache folder on Android), and deletes them after it.
 */
public class RemoteServerFileManager extends NanoHTTPD.DefaultTempFileManager {

    public static class Factory implements NanoHTTPD.TempFileManagerFactory {
        @Override
        public NanoHTTPD.TempFileManager create() {
            return new RemoteServerFileManager();
        }
    }
}
