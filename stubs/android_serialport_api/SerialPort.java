// Stand-in for android_serialport_api.SerialPort (a JNI serial-port library, not served on a registry):
// opens the device file given (a real tty or a pty) for reading and writing, sets the baud rate
// and raw mode with `stty` when the file is a character device, and hands out its streams.
package android_serialport_api;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

public class SerialPort {

    private static final String TAG = "SerialPort";
    private static final int S_IFMT = 0170000;
    private static final int S_IFCHR = 0020000;

    private FileInputStream mFileInputStream;
    private FileOutputStream mFileOutputStream;

    /** flags: the open() flags of the device; none are used here */
    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        if (!device.canRead() || !device.canWrite()) {
            throw new SecurityException("no read/write access to " + device);
        }
        if (isCharDevice(device)) {
            stty(device, baudrate);
        }
        mFileInputStream = new FileInputStream(device);
        mFileOutputStream = new FileOutputStream(device);
    }

    public InputStream getInputStream() {
        return mFileInputStream;
    }

    public OutputStream getOutputStream() {
        return mFileOutputStream;
    }

    public void close() {
        try {
            mFileInputStream.close();
        } catch (IOException e) {
            Log.w(TAG, "close", e);
        }
        try {
            mFileOutputStream.close();
        } catch (IOException e) {
            Log.w(TAG, "close", e);
        }
    }

    private static boolean isCharDevice(File device) {
        try {
            int mode = (Integer) Files.getAttribute(device.toPath(), "unix:mode");
            return (mode & S_IFMT) == S_IFCHR;
        } catch (Exception e) {
            return false;
        }
    }

    /** sets speed and raw mode; a device that is no tty (stty refuses it) is opened as it is */
    private static void stty(File device, int baudrate) throws IOException {
        Process p = new ProcessBuilder("stty", "-F", device.getPath(), String.valueOf(baudrate), "raw", "-echo")
                .redirectErrorStream(true).start();
        try {
            byte[] output = p.getInputStream().readAllBytes();
            if (p.waitFor() != 0) {
                Log.w(TAG, "stty " + device + ": " + new String(output).trim());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("stty interrupted", e);
        }
    }
}
