/*
 * Device-type byte codes; UDPRobotHandler compares a packet's device type against DEVICE_ROBOT.
 */
package com.evsabex.voicebox.protocol;

public class DeviceDefines {

    public static final byte DEVICE_VOICE_CONTROL_CENTER = (byte) 0x50;
    public static final byte DEVICE_ROBOT = (byte) 0x50;
}
