/*
 * Hands out 16-bit sequence numbers: getSeqH cycles a high byte through every nonzero byte value,
 * and getSeq joins a caller-supplied high byte with an internal low counter that wraps after 255.
 */
package com.evsabex.voicebox.protocol;

/**
 * SeqRandomGeneration
 * Generate Sequence for UDP packet
 */

public class SeqRandomGeneration {

    private byte seqH = 1;
    private byte seqL = 0;

    protected final static int SEQ_GATEWAY_CHECK = 0x01;

    public byte getSeqH() {
        // 高位不能为0，溢出后从1重新开始
        if (seqH == 0) {
            seqH = 1;
        }
        return seqH++;
    }

    public int getSeq(byte aSeqH) {
        // Masking keeps the result in 0 to 65535 even for a negative high byte: 0x12 with low
        // counter 0x34 gives 4660.
        return getSeqToDecimal((aSeqH << 8 | (seqL++ & 0xFF)) & 0xFFFF);
    }

    // sequence转10进制
    public static int getSeqToDecimal(int seq) {
        // Converting to hex text and back returns the same value for any nonnegative seq.
        return Integer.valueOf(Integer.toHexString(seq), 16);
    }

    // seq高位
    public static int getSeqHeadToDecimal(int seq) {
        return seq >> 8;
    }

    public void onDestroy() {
        seqH = 1;
        seqL = 0;
    }
}
