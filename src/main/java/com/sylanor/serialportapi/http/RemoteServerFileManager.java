package com.sylanor.serialportapi.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import fi.iki.elonen.NanoHTTPD;

/**
 * Holds the files uploaded to the LAN web page (e.g. a backup to restore) while their request is
 * served, in the temporary folder (the app's cache folder on Android), and deletes them after it.
 * An uploaded file keeps its name's ending (the restore takes only a ".bak" file).
 */
public class RemoteServerFileManager extends NanoHTTPD.DefaultTempFileManager {
    private final List<NanoHTTPD.TempFile> uploads = new ArrayList<>();

    @Override
    public NanoHTTPD.TempFile createTempFile(String filename_hint) throws Exception {
        if (filename_hint == null || filename_hint.isEmpty()) {
            return super.createTempFile(filename_hint);
        }
        final File file = File.createTempFile("NanoHTTPD-", "-" + new File(filename_hint).getName(),
                new File(System.getProperty("java.io.tmpdir")));
        // DefaultTempFile takes a folder and makes its own unnamed file in it, so the file is wrapped here
        NanoHTTPD.TempFile upload = new NanoHTTPD.TempFile() {
            @Override
            public void delete() {
                file.delete();
            }

            @Override
            public String getName() {
                return file.getAbsolutePath();
            }

            @Override
            public OutputStream open() throws Exception {
                return new FileOutputStream(file);
            }
        };
        uploads.add(upload);
        return upload;
    }

    @Override
    public void clear() {
        for (NanoHTTPD.TempFile upload : uploads) {
            try {
                upload.delete();
            } catch (Exception ignored) {
            }
        }
        uploads.clear();
        super.clear();
    }

    public static class Factory implements NanoHTTPD.TempFileManagerFactory {
        @Override
        public NanoHTTPD.TempFileManager create() {
            return new RemoteServerFileManager();
        }
    }
}
