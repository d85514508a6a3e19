/*
 * Defines security command bytes and gives arm or disarm names for command values 1 and 2.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

public class SecurityCMD extends DeviceCMD
{
    /** 设防 **/
    public static final byte SECURITY_SET = 0x77;
    /** 网络设备上传 **/
    public static final byte REMOTE_DEVICES_UPLOAD = (byte) 0xFC;

    @Override
    public String getCMDName(int language, int cmd)
    {
        // language 0 is Chinese; cmd 1 arms, cmd 2 disarms
        if (language == 0)
        {
            if (cmd == 1)
            {
                return "设防";
            }
            else if (cmd == 2)
            {
                return "撤防";
            }
        }
        else
        {
            if (cmd == 1)
            {
                return " set up defences ";
            }
            else if (cmd == 2)
            {
                return " withdrawing defense  ";
            }
        }

        // Any other value in either language gives an empty string, not the superclass name.
        return "";
    }
}
