/*
 * Holds microsecond timing constants named after several infrared formats, plus private helpers
 * that check whether a measured tick count falls within ±TOLERANCE percent of a target duration.
 * One tick is USECPERTICK microseconds. The public IRRecv_UNKNOW turns a captured array of tick
 * counts into a byte buffer of adjusted microsecond durations, two bytes per entry. It reads no
 * instance state beyond these constants and writes only a debug log line, so one instance can be
 * reused for many captures.
 */
package com.evsabex.ismartandroid2.controlService;

import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * 获取红外学习码解析类
 */
public class IRCodeService {
	/**
	 * Tick length in microseconds; the helpers below divide by it to turn a duration into ticks.
	 */
	public final int USECPERTICK = 50;

	public final int RAWBUF = 500;

	public final int MARK_EXCESS = 100;

	public final int SPACE_EXCESS = 100;

	public final int IRMARK = 0;
	public final int IRSPACE = 1;

	public final int NEC_BITS = 32;

	public final int SONY_BITS = 12;

	public final int SANYO_BITS = 12;

	public final int MITSUBISHI_BITS = 16;

	public final int MIN_RC5_SAMPLES = 11;

	public final int MIN_RC6_SAMPLES = 1;

	public final int PANASONIC_BITS = 48;

	public final int JVC_BITS = 16;

	public final int SHARP_BITS = 15;

	public final int DISH_BITS = 16;

	public final int NEC_HDR_MARK = 9000;

	/**
	 * Lower bound in ticks, e.g. 560 µs gives 560 * 0.75 / 50 = 8.4 ticks.
	 */
	private double TICKS_LOW(int us) {
		return us * LTOL() / USECPERTICK;
	}

	/**
	 * Upper bound in ticks, with one extra tick of slack, e.g. 560 µs gives 560 * 1.25 / 50 + 1 =
	 * 15 ticks.
	 */
	private double TICKS_HIGH(int us) {
		return us * UTOL() / USECPERTICK + 1;
	}

	/**
	 * Both bounds are inclusive, so for 560 µs any measured count from 9 to 15 matches.
	 */
	private boolean MATCH(int measured, int desired) {
		return measured >= TICKS_LOW(desired) && measured <= TICKS_HIGH(desired);
	}

	/**
	 * Widens the target by MARK_EXCESS first, e.g. 560 µs becomes 660 µs, giving a window of 9.9
	 * to 17.5 ticks.
	 */
	private boolean MATCH_MARK(int measured_ticks, int desired_us) {
		return MATCH(measured_ticks, (desired_us + MARK_EXCESS));
	}

	public final int NEC_HDR_SPACE = 4500;

	public final int NEC_BIT_MARK = 560;
	public final int NEC_ONE_SPACE = 1600;
	public final int NEC_ZERO_SPACE = 560;
	public final int NEC_RPT_SPACE = 2250;

	public final int SONY_HDR_MARK = 2400;
	public final int SONY_HDR_SPACE = 600;
	public final int SONY_ONE_MARK = 1200;
	public final int SONY_ZERO_MARK = 600;
	public final int SONY_RPT_LENGTH = 45000;
	public final int SONY_DOUBLE_SPACE_USECS = 500;

	public final int SANYO_HDR_MARK = 3500;
	public final int SANYO_HDR_SPACE = 950;
	public final int SANYO_ONE_MARK = 2400;
	public final int SANYO_ZERO_MARK = 700;
	public final int SANYO_DOUBLE_SPACE_USECS = 800;
	public final int SANYO_RPT_LENGTH = 45000;


	public final int MITSUBISHI_HDR_SPACE = 350;
	public final int MITSUBISHI_ONE_MARK = 1950;
	public final int MITSUBISHI_ZERO_MARK = 750;


	public final int RC5_T1 = 889;
	public final int RC5_RPT_LENGTH = 46000;

	public final int RC6_HDR_MARK = 2666;
	public final int RC6_HDR_SPACE = 889;
	public final int RC6_T1 = 444;
	public final int RC6_RPT_LENGTH = 46000;

	public final int SHARP_BIT_MARK = 245;
	public final int SHARP_ONE_SPACE = 1805;
	public final int SHARP_ZERO_SPACE = 795;
	public final int SHARP_GAP = 600000;
	public final int SHARP_TOGGLE_MASK = 0x3FF;
	public final int SHARP_RPT_SPACE = 3000;


	public final int DISH_HDR_MARK = 400;
	public final int DISH_HDR_SPACE = 6100;
	public final int DISH_BIT_MARK = 400;
	public final int DISH_ONE_SPACE = 1700;
	public final int DISH_ZERO_SPACE = 2800;
	public final int DISH_RPT_SPACE = 6200;
	public final int DISH_TOP_BIT = 0x8000;


	public final int PANASONIC_HDR_MARK = 3502;
	public final int PANASONIC_HDR_SPACE = 1750;
	public final int PANASONIC_BIT_MARK = 502;
	public final int PANASONIC_ONE_SPACE = 1244;
	public final int PANASONIC_ZERO_SPACE = 400;


	public final int JVC_HDR_MARK = 8000;
	public final int JVC_HDR_SPACE = 4000;
	public final int JVC_BIT_MARK = 600;
	public final int JVC_ONE_SPACE = 1600;
	public final int JVC_ZERO_SPACE = 550;
	public final int JVC_RPT_LENGTH = 60000;


	public final int MEDIAAIR_HDR_MARK = 4500;
	public final int MEDIAAIR_HDR_SPACE = 4500;
	public final int MEDIAAIR_BIT_MARK = 560;
	public final int MEDIAAIR_ONE_SPACE = 1680;
	public final int MEDIAAIR_ZERO_SPACE = 560;
	public final int MEDIAAIR_RPT_MARK = 560;
	public final int MEDIAAIR_RPT_SPACE = 4500;


	public final int TOPBIT = 0x80000000;

	/**
	 * With TOLERANCE 25 this is 0.75; the 100. literal forces floating-point division.
	 */
	private double LTOL() {
		return (1.0 - (TOLERANCE / 100.));
	}

	private double UTOL() {
		return (1.0 + (TOLERANCE / 100.));
	}

	public final int TOLERANCE = 25;
	public final int ERR = 0;
	public final int REPEAT = -1;

	/**
	 * Shrinks the target by SPACE_EXCESS first, e.g. 1600 µs becomes 1500 µs, giving a window of
	 * 22.5 to 38.5 ticks.
	 */
	private boolean MATCH_SPACE(int measured, int desired) {
		return MATCH(measured, (desired - SPACE_EXCESS));
	}

	public IRCodeService() {

	}

	/**
	 * Index 0 is skipped, and each later entry i fills output bytes (i-1)*2 and (i-1)*2+1. Ticks
	 * are multiplied by 50 to get microseconds; odd indices gain 100 and even ones lose 100. For
	 * example, 11 ticks at index 1 becomes 650 and at index 2 becomes 450. An input of length 1
	 * yields an empty array, and an empty input throws NegativeArraySizeException at the
	 * allocation.
	 */
	public byte[] IRRecv_UNKNOW(int[] TicksFrequency) {
		byte[] data = new byte[(TicksFrequency.length - 1) * 2];
		byte[] bb = null;
		int i = 1;
		for (; i <= (TicksFrequency.length - 1); i++) {
			if (i % 2 == 0) {
				bb = ConvertUtils.intToBytes2(TicksFrequency[i] * 50 - 100);
				// Only bytes 3 then 2 of the helper's four-byte result are kept, so values outside
				// 16 bits lose their upper part.
				data[(i - 1) * 2] = bb[3];
				data[(i - 1) * 2 + 1] = bb[2];
			} else {
				bb = ConvertUtils.intToBytes2(TicksFrequency[i] * 50 + 100);
				data[(i - 1) * 2] = bb[3];
				data[(i - 1) * 2 + 1] = bb[2];
			}
		}
		log("Get UNKNOW.");
		return data;
	}

	private void log(String msg) {
		GLog.d("IRCodeService", msg);
	}

}
