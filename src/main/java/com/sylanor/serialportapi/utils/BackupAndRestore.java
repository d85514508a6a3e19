/*
 * Copies the database file named smartcontroll-db to and from a backup on external storage as a
 * raw byte copy over file channels. exportDB writes smartcontroll-db.bak at the root of external
 * storage. The first importDB copies that same file back over the live database, and the second
 * copies from a path the caller gives. Each method returns true only after the copy finishes. Each
 * returns false when external storage is not writable or when any exception is caught and printed.
 */
package com.sylanor.serialportapi.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class BackupAndRestore {
    public static boolean importDB(Context context) {
        String sdName = "smartcontroll-db";
        try {
            File sd = Environment.getExternalStorageDirectory();
            if (sd.canWrite()) {
                // The destination here is the live database file, and the source is the .bak file.
                // Opening the output stream truncates the database before any bytes are copied.
                File backupDB = context.getDatabasePath(sdName);
                String backupDBPath = String.format("%s.bak", sdName);
                File ourDb = new File(sd, backupDBPath);
                try (FileChannel src = new FileInputStream(ourDb).getChannel();
                     FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                    // One transferFrom call copies src.size() bytes starting at position 0.
                    // Try-with-resources closes both channels before true is returned.
                    dst.transferFrom(src, 0, src.size());
                }
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean importDB(Context context, String backupDBPath) {
        String sdName = "smartcontroll-db";
        try {
            File sd = Environment.getExternalStorageDirectory();
            Log.e("importDB", backupDBPath);
            // The path must be non-empty and contain .bak anywhere in it, so both a.bak and
            // a.bak.old pass. A null path throws, and the catch block returns false.
            if (sd.canWrite() && !backupDBPath.isEmpty() && backupDBPath.contains(".bak")) {
                File backupDB = context.getDatabasePath(sdName);
                File ourDb = new File(backupDBPath);
                try (FileChannel src = new FileInputStream(ourDb).getChannel();
                     FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                    dst.transferFrom(src, 0, src.size());
                }
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static boolean exportDB(Context context) {
        String sdName = "smartcontroll-db";
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();
            if (sd.canWrite()) {
                String backupDBPath = String.format("%s.bak", sdName);
                // Reverse direction of importDB: the live database is the source and the .bak file
                // on external storage is overwritten.
                File currentDB = context.getDatabasePath(sdName);
                File backupDB = new File(sd, backupDBPath);
                try (FileChannel src = new FileInputStream(currentDB).getChannel();
                     FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                    dst.transferFrom(src, 0, src.size());
                }
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
