/*
 * Decodes a hotel lock reply payload in which byte 1 is the command code and byte 2 the outcome.
 * The constructor presets status to 3. For each listed code it then sets resultBack true on
 * outcome 0x01 and false on 0xFF, and drops status to 0 for any other outcome, or for a 0x01 reply
 * to 0x10, 0x12 or 0x14 that is too short for its fields. Codes 0x10 and 0x14 also read big-endian
 * 16-bit fields. Code 0x12 feeds two user bitmaps byte by byte to getUserId, which appends to
 * mRegisterList, so that list must exist before those loops run.
 */
package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.device.SmartHotelLock.RegisterList;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.ArrayList;
import java.util.List;

public class SmartHotelLockResponse extends Status {
	private static final long serialVersionUID = -8483864463842440319L;

	private int maxPwdCount;
	private int remainPwdCount;

	private int maxCardCount;
	private int remainCardCount;

	private int resultAddUserId;

	private boolean resultBack;

	/**
	 * Created only for code 0x12 replies, failed ones included, and null for every other reply.
	 */
	List<RegisterList> mRegisterList;

	public int getResultAddUserId() {
		return resultAddUserId;
	}

	public void setResultAddUserId(int resultAddUserId) {
		this.resultAddUserId = resultAddUserId;
	}

	public int getRemainPwdCount() {
		return remainPwdCount;
	}

	public void setRemainPwdCount(int remainPwdCount) {
		this.remainPwdCount = remainPwdCount;
	}

	public int getMaxPwdCount() {
		return maxPwdCount;
	}

	public void setMaxPwdCount(int maxPwdCount) {
		this.maxPwdCount = maxPwdCount;
	}

	public int getMaxCardCount() {
		return maxCardCount;
	}

	public void setMaxCardCount(int maxCardCount) {
		this.maxCardCount = maxCardCount;
	}

	public int getRemainCardCount() {
		return remainCardCount;
	}

	public void setRemainCardCount(int remainCardCount) {
		this.remainCardCount = remainCardCount;
	}

	public boolean isResultBack() {
		return resultBack;
	}

	public void setResultBack(boolean resultBack) {
		this.resultBack = resultBack;
	}
	
	public List<RegisterList> getmRegisterList() {
		return mRegisterList;
	}

	public void setmRegisterList(List<RegisterList> mRegisterList) {
		this.mRegisterList = mRegisterList;
	}

	public SmartHotelLockResponse(Packet packet) {
		super(packet);
		// Payloads under 3 bytes return before func and status are assigned here, leaving every
		// field at its default.
		if (data == null || data.length < 3) {
			return;
		}
		GLog.i("SmartHoteldata" + ConvertUtils.bytetoString(data));
		func = data[1];
		byte result = data[2];
		status = 3;
		if (func == 0x10) {
			if (result == 0x01 && data.length > 7) {
				// Bytes 6 and 7 form a big-endian id, each masked to stop sign extension: 0x01,
				// 0x2C gives 256 + 44 = 300.
				resultAddUserId = (data[6] & 0xFF) << 8;
				resultAddUserId += (data[7] & 0xFF);
				setResultBack(true);
			} else if (result == (byte) 0xFF) {
				setResultBack(false);
			} else {
				status = 0;
			}
		} else if (func == 0x11) {
			if (result == 0x01) {
				setResultBack(true);
			} else if (result == (byte) 0xFF) {
				setResultBack(false);
			} else {
				status = 0;
			}
		} else if (func == 0x12) {
			mRegisterList = new ArrayList<RegisterList>();
			if (result == 0x01 && data.length > 49) {
				// Bytes 9 to 21 are the type 0 bitmap (13 bytes, ids 1 to 104) and bytes 25 to 49
				// the type 1 bitmap (25 bytes, ids 1 to 200); the length check keeps index 49 in
				// range.
				for (int i = 9; i <= 21; i++) {
					getUserId(0, i, data[i]);
				}
				for (int i = 25; i <= 49; i++) {
					getUserId(1, i, data[i]);
				}
				setResultBack(true);
			} else if (result == (byte) 0xFF) {
				setResultBack(false);
			} else {
				status = 0;
			}
		} else if (func == 0x13) {
			if (result == 0x01) {
				setResultBack(true);
			} else if (result == (byte) 0xFF) {
				setResultBack(false);
			} else {
				status = 0;
			}
		} else if (func == 0x14) {
			if (result == 0x01 && data.length > 13) {
				setResultBack(true);
				// Each count is the high byte shifted by 8 plus the masked low byte, e.g. 0x00,
				// 0xC8 gives 200; bytes 6 to 13 must exist, hence the length check.
				setMaxPwdCount((data[6] << 8) + (data[7]&0xFF));
				setRemainPwdCount((data[8] << 8) + (data[9]&0xFF));
				setMaxCardCount((data[10] << 8) + (data[11]&0xFF));
				setRemainCardCount((data[12] << 8) + (data[13]&0xFF));
			} else if (result == (byte) 0xFF) {
				setResultBack(false);
			} else {
				status = 0;
			}
		} else if (func == 0x15) {
			if (result == 0x01) {
				setResultBack(true);
			} else if (result == (byte) 0xFF) {
				setResultBack(false);
			} else {
				status = 0;
			}
		} else if (func == 0x21) {
			if (result == 0x01) {
				setResultBack(true);
			} else if (result == (byte) 0xFF) {
				setResultBack(false);
			} else {
				status = 0;
			}
		} else if (func == 0x22) {
			if (result == 0x01) {
				setResultBack(true);
			} else if (result == (byte) 0xFF) {
				setResultBack(false);
			} else {
				status = 0;
			}
		} else if (func == 0x23) {
			if (result == 0x01) {
				setResultBack(true);
			} else if (result == (byte) 0xFF) {
				setResultBack(false);
			} else {
				status = 0;
			}
		} else if (func == 0x31) {
			if (result == 0x01) {
				setResultBack(true);
			} else if (result == (byte) 0xFF) {
				setResultBack(false);
			} else {
				status = 0;
			}
		} else if (func == 0x41) {
			if (result == 0x01) {
				setResultBack(true);
			} else if (result == (byte) 0xFF) {
				setResultBack(false);
			} else {
				status = 0;
			}
		}
	}

	// every set bit of the byte at position i marks a registered user id
	private List<Integer> getUserId(int type, int i, byte value) {
		// The bit array is most significant first, so slot j holds bit 7 - j, and counting j down
		// appends each byte's lowest id first.
		byte[] val = getBooleanArray(value);
		for (int j = val.length - 1; j >= 0; j--) {
			GLog.i("SmartHotelLockActivity->position:" + i + " byte:" + val[j]);
			if (val[j] == 1) {
				RegisterList register = new RegisterList();
				if (type == 0) {
					// With i = 9 and j = 7 this gives 0*8 + 0 + 1 = 1, and with i = 10 and j = 0
					// it gives 8 + 7 + 1 = 16; type 1 below uses byte 25 as its base the same way.
					register.userId = (i - 6 - 3) * 8 + (7 - j) + 1;
					register.userType = type;
					mRegisterList.add(register);
				} else {
					register.userId = (i - 6 - 19) * 8 + (7 - j) + 1;
					register.userType = type;
					mRegisterList.add(register);
				}
			}
		}
		// Results reach the caller only through mRegisterList; the return value is always null.
		return null;
	}

	/**
	 * Fills slots 7 down to 0 with the low bit and shifts right each time, so slot 0 holds the top
	 * bit: 0x05 gives 0,0,0,0,0,1,0,1.
	 */
	public static byte[] getBooleanArray(byte count) {
		byte[] br = new byte[8];
		for (int i = 7; i >= 0; i--) {
			br[i] = (byte) (count & 0x01);
			count = (byte) (count >> 1);
		}
		return br;
	}
}
