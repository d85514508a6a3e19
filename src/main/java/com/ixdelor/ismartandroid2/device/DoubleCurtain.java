/*
 * Drives two curtain motors as one device whose address holds two addresses joined by '&'. Every
 * send first points the inherited deviceMac at one half. Status queries and 'all' open or close
 * commands run as two-step chains: the reply to the first step triggers the request to the other
 * half. setCMD and the callbacks then renumber replies so the caller sees the sequence it was
 * given, and the joined address is restored before a reply is passed up.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.CurtainStatus;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.GLog;

public class DoubleCurtain extends Curtain {
	private static final String TAG = "DoubleCurtain";
	/**
	 * Index 0 and index 1 are the two halves; queries and target 2 read index 1, so the address
	 * must contain '&'.
	 */
	private String mac2[];
	private byte destLocation2 = -1;
	/**
	 * The SeqH fields are high parts allocated on first use; the others keep the last sequence
	 * sent in each chain, so callbacks can tell which step a reply answers.
	 */
	private int queryTmp1Seq, queryTmp1SeqH, queryTmp2Seq, queryTmp2SeqH,
			openTmpSeq, closeTmpSeq, openAllSeqH, closeAllSeqH;

	public DoubleCurtain(int deviceType, int ver, String deviceMac, String name) {
		super(deviceType, ver, deviceMac, name);
		mac2 = deviceMac.split("&");
		this.deviceMac = mac2[0];
	}

	public DoubleCurtain(String deviceMac, String name) {
		super(deviceMac, name);
		mac2 = deviceMac.split("&");
		this.deviceMac = mac2[0];
	}

	@Override
	public int queryStatus() {
		// Step one of the query chain asks the second half; callbackSuccess then queries the
		// first.
		deviceMac = mac2[1];
		if (queryTmp2SeqH == 0) {
			queryTmp2SeqH = netService.getSeqH();
		}
		queryTmp2Seq = netService.getSeq(queryTmp2SeqH);
		getStatusMethod(queryTmp2Seq);
		return queryTmp2Seq;
	}

	@Override
	public int turnOn(int controlTarget) {
		int turnOnSeq = 0;
		// Target 0 moves both halves, target 1 the first and target 2 the second; any other value
		// sends nothing and returns 0. Position 0 opens and 100 closes.
		if (controlTarget == 0) {
			if (openAllSeqH == 0) {
				openAllSeqH = netService.getSeqH();
			}
			openTmpSeq = netService.getSeq(openAllSeqH);
			deviceMac = mac2[0];
			setLocation(openTmpSeq, 0);
			return openTmpSeq;
		} else if (controlTarget == 1) {
			turnOnSeq = netService.getSeq(seqH);
			deviceMac = mac2[0];
			GLog.i(TAG, "打开布帘");
			setLocation(turnOnSeq, 0);
		} else if (controlTarget == 2) {
			GLog.i(TAG, "打开纱帘");
			turnOnSeq = netService.getSeq(seqH);
			deviceMac = mac2[1];
			setLocation(turnOnSeq, 0);
		}

		return turnOnSeq;
	}

	@Override
	public int turnOff(int controlTarget) {
		int turnoffSeq = 0;
		if (controlTarget == 0) {
			if (closeAllSeqH == 0) {
				closeAllSeqH = netService.getSeqH();
			}
			closeTmpSeq = netService.getSeq(closeAllSeqH);
			deviceMac = mac2[0];
			setLocation(closeTmpSeq, 100);
			return closeTmpSeq;
		} else if (controlTarget == 1) {
			turnoffSeq = netService.getSeq(offSeqH);
			deviceMac = mac2[0];
			setLocation(turnoffSeq, 100);
		} else if (controlTarget == 2) {
			turnoffSeq = netService.getSeq(offSeqH);
			deviceMac = mac2[1];
			setLocation(turnoffSeq, 100);
		}
		return turnoffSeq;
	}

	@Override
	public void callbackSuccess(CurtainStatus curtainStatus) {
		int seq = curtainStatus.getSeq();
		// A reply to the first 'all' step, success or failure, sends the same position to the
		// second half under the same high part.
		if (seq == openTmpSeq) {
			deviceMac = mac2[1];
			setLocation(netService.getSeq(openAllSeqH), 0);
			return;
		} else if (seq == closeTmpSeq) {
			deviceMac = mac2[1];
			setLocation(netService.getSeq(closeAllSeqH), 100);
			return;
		}
		if (seq == queryTmp2Seq) {
			destLocation2 = curtainStatus.getDestLocation();
			deviceMac = mac2[0];
			if (queryTmp1SeqH == 0) {
				queryTmp1SeqH = netService.getSeqH();
			}
			queryTmp1Seq = netService.getSeq(queryTmp1SeqH);
			getStatusMethod(queryTmp1Seq);
			return;
		} else if (seq == queryTmp1Seq) {
			curtainStatus.setSeq(queryTmp2Seq);
			curtainStatus.setDestLocation2(destLocation2);
		}
		curtainStatus.setMac(mac2[0] + "&" + mac2[1]);
		super.callbackSuccess(curtainStatus);
	}

	@Override
	public void callbackFail(CurtainStatus curtainStatus) {
		int seq = curtainStatus.getSeq();
		if (seq == openTmpSeq) {
			deviceMac = mac2[1];
			setLocation(netService.getSeq(openAllSeqH), 0);
			return;
		} else if (seq == closeTmpSeq) {
			deviceMac = mac2[1];
			setLocation(netService.getSeq(closeAllSeqH), 100);
			return;
		}
		// A failed first query step is passed up unchanged, and the first half is never queried.
		if (seq == queryTmp1Seq) {
			curtainStatus.setSeq(queryTmp2Seq);
		}
		curtainStatus.setMac(mac2[0] + "&" + mac2[1]);
		super.callbackFail(curtainStatus);
	}

	@Override
	protected void setCMD(Status status) {
		super.setCMD(status);

		// Bits above the low eight are matched against the 'all' high parts. A match sets func 1
		// (open) or 2 (close) and restores the sequence that turnOn or turnOff returned.
		int temp = status.getSeq() >> 8;

		if (temp == openAllSeqH) {
			status.setFunc(1);
			status.setSeq(openTmpSeq);
		} else if (temp == closeAllSeqH) {
			status.setFunc(2);
			status.setSeq(closeTmpSeq);
		}
	}
}
