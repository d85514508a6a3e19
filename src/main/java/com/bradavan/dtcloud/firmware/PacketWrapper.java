/*
 * Serialises a command frame as a header followed by the body bytes. toBytes makes a fresh stream
 * on every call and writes command, flags, total length, a checksum taken from
 * ByteUtils.crc16Bytes of the body, and sequence, then the body. Callers set the public command,
 * body, flags and sequence fields before calling toBytes.
 */
package com.bradavan.dtcloud.firmware;

import android.util.Log;

import com.bradavan.dtcloud.util.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PacketWrapper {
    public byte[] body;
    public int flags;
    private final int headerLength;
    private ByteArrayOutputStream buffer;
    public short command;
    private final String tag;
    private DataOutputStream stream;
    public int sequence;

    public PacketWrapper() {
        this.tag = this.getClass().getSimpleName();
        this.headerLength = 13;
        this.command = 1;
        this.body = null;
        this.flags = 1;
        this.sequence = 0;
    }

    /**
     * If body is still null (the constructor default), writeLength throws; the catch logs the
     * error and the method returns null instead of a partial frame.
     */
    public byte[] toBytes() {
        byte[] bytes;
        try {
            this.buffer = new ByteArrayOutputStream();
            this.stream = new DataOutputStream(this.buffer);
            this.writeHeader();
            this.writeBody();
            bytes = this.buffer.toByteArray();
        } catch (Exception e) {
            Log.d(this.tag, "WrapPacketData Error : " + e.toString());
            bytes = null;
        }

        return bytes;
    }

    /**
     * The call order fixes the byte layout of the frame, so reordering these calls changes what
     * goes on the wire.
     */
    private void writeHeader() throws IOException {
        this.writeCommand();
        this.writeFlags();
        this.writeLength();
        this.writeChecksum();
        this.writeSequence();
    }

    private void writeBody() throws IOException {
        this.stream.write(this.body);
    }

    private void writeCommand() throws IOException {
        this.stream.write(ByteUtils.shortToBytes(this.command));
    }

    private void writeLength() throws IOException {
        // The length counts the whole frame, body plus 13 header bytes: a 20-byte body gives 33.
        byte[] lengthBytes = ByteUtils.intToBytes(this.body.length + 13);
        this.stream.write(lengthBytes);
    }

    private void writeFlags() throws IOException {
        this.stream.writeByte(this.flags);
    }

    private void writeSequence() throws IOException {
        byte[] seqBytes = ByteUtils.intToBytes(this.sequence);
        this.stream.write(seqBytes);
    }

    private void writeChecksum() throws IOException {
        byte[] checksumInt = ByteUtils.intToBytes(ByteUtils.crc16Bytes(this.body));
        byte[] checksumBytes = new byte[2];

        // Keeps at most the first two bytes that intToBytes returns; if it returns fewer, the rest
        // stay zero.
        for (int i = 0; i < checksumInt.length && i < 2; ++i) {
            checksumBytes[i] = checksumInt[i];
        }

        this.stream.write(checksumBytes);
    }
}
