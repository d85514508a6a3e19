/*
 * Runnable that captures a file, path, content and parameter map. When run, it passes them
 * unchanged to the given FileWriter's write method, so the write happens on whichever thread runs
 * the task.
 */
package com.bradavan.dtcloud.util;

import java.io.File;
import java.util.Map;

class FileWriteTask implements Runnable {

    final FileWriter writer;

    final File file;

    final String path;

    final String content;

    final Map params;

    FileWriteTask(FileWriter writer, File file, String path, String content, Map params) {
        super();
        this.writer = writer;
        this.file = file;
        this.path = path;
        this.content = content;
        this.params = params;
    }

    @Override
    public void run() {
        writer.write(file, path, content, params);
    }

}
