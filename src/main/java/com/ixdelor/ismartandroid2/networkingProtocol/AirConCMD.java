/*
 * Names air-conditioner commands for display: Chinese for lan 0 and English otherwise for the
 * power and mode codes, then language-free temperatures, and DeviceCMD for anything else.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

public class AirConCMD extends DeviceCMD {
	@Override
	public String getCMDName(int lan, int cmd) {
		if(lan == 0){
			if (cmd == 0x63) {
				return "打开";
			} else if (cmd == 0x64) {
				return "关闭";
			} else if (cmd == 'p') {
				return "制冷";
			} else if (cmd == 's') {
				return "制热";
			}
		} else {
			if (cmd == 0x63) {
				return " turn on ";
			} else if (cmd == 0x64) {
				return " turn off ";
			} else if (cmd == 'p') {
				return " cold ";
			} else if (cmd == 's') {
				return " warm ";
			}
		}

		// Codes 0x10 to 0x1e run in order from 16℃ to 30℃, so 0x1a is 16 + 10 = 26℃.
		switch (cmd) {
			case 0x10 : return "16℃";
			case 0x11 : return "17℃";
			case 0x12 : return "18℃";
			case 0x13 : return "19℃";
			case 0x14 : return "20℃";
			case 0x15 : return "21℃";
			case 0x16 : return "22℃";
			case 0x17 : return "23℃";
			case 0x18 : return "24℃";
			case 0x19 : return "25℃";
			case 0x1a : return "26℃";
			case 0x1b : return "27℃";
			case 0x1c : return "28℃";
			case 0x1d : return "29℃";
			case 0x1e : return "30℃";
		}
		return super.getCMDName(lan, cmd);
	}
}
