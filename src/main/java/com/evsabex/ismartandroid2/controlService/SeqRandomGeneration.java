/*
 * Builds 16-bit sequence numbers from a caller-supplied high byte and a wrapping low-byte counter;
 * getSeqH hands out nonzero head bytes.
 */
package com.evsabex.ismartandroid2.controlService;

public class SeqRandomGeneration {
	private byte seqL = 0;
	private byte seqH = 1;

	protected static final int SEQ_GATEWAY_CHECK = 1;

	SeqRandomGeneration() {

	}

	/**
	 * The byte counter runs 1..127, then -128..-1, and skips 0 when it wraps.
	 */
	public byte getSeqH() {
		if (this.seqH == 0) {
			this.seqH = 1;
		}
		return this.seqH++;
	}

	public int getSeq(byte head) {
		// Parses as (head << 8) | (seqL++ & 0xff); the final mask drops sign extension from a
		// negative head. For example, head 2 with seqL 5 gives 0x0205 = 517.
		int seq = head << 8 | this.seqL++ & 0xff;
		return (seq & 0xffff);
	}

	public void onDestroy() {
		this.seqH = 1;
		this.seqL = 0;
	}

	public static int getSeqHeadToDecimal(int seq) {
		return seq >> 8;
	}
}
