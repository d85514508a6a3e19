// Stand-in for the RS485 bus on the other end of the panel's serial line (a device, not rebuilt):
// a relay board answering Modbus RTU (read coils 0x01, write coil 0x05, write registers 0x10, CRC16
// low byte first) and a wall panel that sends the panel's own frames (0xFA ... 0xFE) on request.
// It holds one end of a pty pair (made with socat by the runner or a test); the app opens the other
// end through its DEVICE setting. Every frame the app writes is kept, so a run can show what was sent.
package serialdevice;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Rs485BusStandIn implements Runnable {
    private final FileInputStream in;
    private final FileOutputStream out;
    private final byte[] buffer = new byte[1024];
    private int size;
    /** coil states of each relay board, by board address */
    private final int[] coils = new int[256];
    private final List<byte[]> received = new ArrayList<>();

    public Rs485BusStandIn(File device) throws IOException {
        in = new FileInputStream(device);
        out = new FileOutputStream(device);
        Thread t = new Thread(this, "rs485-bus");
        t.setDaemon(true);
        t.start();
    }

    /** The frames the app has written, in order. */
    public synchronized List<byte[]> received() {
        return new ArrayList<>(received);
    }

    public synchronized int coils(int address) {
        return coils[address & 0xFF];
    }

    /** A wall panel (or any bus device) sends a frame to the app. */
    public synchronized void send(byte[] frame) throws IOException {
        out.write(frame);
        out.flush();
    }

    @Override
    public void run() {
        byte[] chunk = new byte[256];
        try {
            int n;
            while ((n = in.read(chunk)) > 0) {
                synchronized (this) {
                    n = Math.min(n, buffer.length - size);
                    System.arraycopy(chunk, 0, buffer, size, n);
                    size += n;
                    while (size > 0 && consume()) {
                        // one frame handled per pass
                    }
                }
            }
        } catch (IOException e) {
            // the line was closed
        }
    }

    /** Handles the frame at the start of the buffer; false while it is incomplete. */
    private boolean consume() throws IOException {
        int length;
        if ((buffer[0] & 0xFF) == 0xFA) {
            // the panel's frames: 6 bytes, or start, id high, id low, count, count bytes, check, end
            int end = indexOf((byte) 0xFE, 5);
            if (end < 0) {
                return false;
            }
            length = end + 1;
        } else {
            int function = size > 1 ? buffer[1] & 0xFF : -1;
            if (function == 0x10) {
                if (size < 7) {
                    return false;
                }
                length = 7 + (buffer[6] & 0xFF) + 2;
            } else if (function == 0x01 || function == 0x05) {
                length = 8;
            } else if (function < 0) {
                return false;
            } else {
                drop(1);
                return true;
            }
            if (size < length) {
                return false;
            }
            byte[] body = Arrays.copyOf(buffer, length - 2);
            byte[] crc = withCrc(body);
            if (crc[length - 2] != buffer[length - 2] || crc[length - 1] != buffer[length - 1]) {
                drop(1);
                return true;
            }
            answerModbus(body);
        }
        received.add(Arrays.copyOf(buffer, length));
        drop(length);
        return true;
    }

    private void answerModbus(byte[] body) throws IOException {
        int address = body[0] & 0xFF;
        int function = body[1] & 0xFF;
        if (function == 0x01) {
            int state = coils[address];
            send(withCrc(new byte[] {body[0], 0x01, 0x04, (byte) state, (byte) (state >> 8), (byte) (state >> 16), (byte) (state >> 24)}));
        } else if (function == 0x05) {
            int coil = ((body[2] & 0xFF) << 8) | (body[3] & 0xFF);
            if (coil < 32) {
                if ((body[4] & 0xFF) == 0xFF) {
                    coils[address] |= 1 << coil;
                } else {
                    coils[address] &= ~(1 << coil);
                }
            }
            send(withCrc(body));
        } else {
            // write registers: register 1 holds channels 1-16, register 2 channels 17-32; the
            // bits set in the 16-bit value toggle those channels
            int register = ((body[2] & 0xFF) << 8) | (body[3] & 0xFF);
            int bits = ((body[7] & 0xFF) << 8) | (body[8] & 0xFF);
            if (register == 1 || register == 2) {
                coils[address] ^= bits << ((register - 1) * 16);
            }
            send(withCrc(Arrays.copyOf(body, 6)));
        }
    }

    private int indexOf(byte b, int from) {
        for (int i = from; i < size; i++) {
            if (buffer[i] == b) {
                return i;
            }
        }
        return -1;
    }

    private void drop(int n) {
        System.arraycopy(buffer, n, buffer, 0, size - n);
        size -= n;
    }

    /** Modbus CRC16 (polynomial 0xA001), appended low byte first. */
    static byte[] withCrc(byte[] body) {
        int crc = 0xFFFF;
        for (byte b : body) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
        }
        byte[] out = Arrays.copyOf(body, body.length + 2);
        out[body.length] = (byte) crc;
        out[body.length + 1] = (byte) (crc >> 8);
        return out;
    }
}
