/*
 * Reads key=value lines from the file /etc/server.conf into the shared static serverConfigMap and
 * reports whether a BUILD entry is present. Lines starting with "#" and lines without "=" are
 * skipped. Entries build up across calls: a repeated key is overwritten, and no key is ever
 * removed.
 */
package com.ixdelor.ismartandroid2.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigUtils {
    public static final String BUILD_KEY = "BUILD";
    public static final String CONFIG_FILE_PATH = "/etc/server.conf";
    public static final String DEVICE_CTRL_SERVER = "CONTROL_SERVER_IP";
    public static final String DEVICE_CTRL_SERVER_PORT = "CONTROL_SERVER_PORT";
    public static final String CONTROL_SERVER_URL = "CONTROL_SERVER_URL";
    public static final String DATA_SERVER_URL = "DATA_SERVER_URL";
    public static final String MUSIC_SERVER_URL = "MUSIC_SERVER_URL";
    public static final String HOTEL_SERVER_URL = "HOTEL_SERVER_URL";
    public static final String BULE_LOCK_URL = "BULE_LOCK_URL";
    public static Map<String, String> serverConfigMap = new ConcurrentHashMap<String, String>();

    public static boolean getServerConfig() {
        BufferedReader reader = null;
        String path = "/etc/server.conf";
        File file = new File(path);
        try {
            InputStreamReader isreader = new InputStreamReader(new FileInputStream(file));
            reader = new BufferedReader(isreader);

            String line;

            for (line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.startsWith("#")) {
                    continue;
                }
                // The limit of 2 keeps everything after the first "=" as the value, e.g. "URL=a=b"
                // gives key "URL" and value "a=b".
                String[] values = line.split("=", 2);
                if (values.length < 2) {
                    continue;
                }
                serverConfigMap.put(values[0], values[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A missing or unreadable file returns false, and entries read before the failure stay
            // in the map.
            return false;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Success depends on BUILD being present, so a readable file without that key still
        // returns false.
        return serverConfigMap.get(BUILD_KEY) != null;
    }
}
