/*
 * Adds control commands for a newly added device by probing it over UDP and turning its reply into
 * CommandInfo rows. The constructor builds a 21-byte probe from this unit's MAC address, sends it
 * with dataReceiverListener as the reply handler, shows a loading dialog and starts a 5-second
 * timeout. The first matching reply builds curtain or switch commands, saves them and sets
 * isstoped. If the timeout fires first, it sets isstoped, deletes the device and reports failure.
 * Both paths check and set isstoped while holding the listener's lock, so success and timeout
 * never both act.
 */
package com.sylanor.serialportapi.utils;

import android.util.Log;
import android.widget.Toast;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.customview.Loading_dialog;
import com.sylanor.serialportapi.utils.UDP.XMUDPutil;

import java.util.ArrayList;
import java.util.List;

public class adddevicecommandUDP {
    /**
     * This unit's own MAC address, filled in by the constructor. Replies must echo it at bytes
     * 11–16, and every generated command embeds it right after the five header bytes.
     */
    byte[] macbyte = new byte[6];
    DeviceInfo deviceInfoudp;
    /**
     * Set once by whichever acts first, the reply handler or the timeout. After that, later
     * replies return early and the timeout does nothing.
     */
    boolean isstoped = false;
    OnDataReceiverListener dataReceiverListener = new OnDataReceiverListener() {
        @Override
        public synchronized void onDataReceiver(byte[] buf, int length) {
            Log.e("dataReceiverListener", Constant.bytesToHex(buf, length));
            if (isstoped) {
                return;
            }
            List<CommandInfo> commandInfoList = new ArrayList<>();
            // Shorter packets, and any that fail the checks below, leave the list empty. Then
            // nothing is saved and the timeout stays armed.
            if (length >= 21) {
                // The reply must carry the same fixed bytes as the probe at positions 0–2 and 4.
                // Byte 3 then selects curtain or switch handling.
                if (buf[0] == (byte) 0xbb &&
                        buf[1] == (byte) 0xc0 &&
                        buf[2] == (byte) 0xa8 &&
                        buf[4] == (byte) 0x5a) {
                    byte[] ipmac = new byte[6];
                    byte[] localmac = new byte[6];
                    // Bytes 5–10 are kept as ipmac, and bytes 11–16 must equal macbyte. A reply
                    // meant for another unit, or one still holding the probe's six 0xFF bytes, is
                    // dropped.
                    System.arraycopy(buf, 5, ipmac, 0, 6);
                    System.arraycopy(buf, 11, localmac, 0, 6);
                    if (!Constant.bytesToHex(localmac).equals("FFFFFFFFFFFF")
                            &&
                            Constant.bytesToHex(localmac).equals(Constant.bytesToHex(macbyte))) {
                        if (buf[3] == (byte) 0x85) {
                            CommandInfo commandInfo = new CommandInfo();
                            commandInfo.setDeviceid(deviceInfoudp.getId());
                            commandInfo.setName("打开");
                            // Each command is 21 bytes written as 42 hex characters: 5 header
                            // bytes, macbyte, ipmac, then a 4-byte suffix. The three curtain
                            // suffixes differ only in their first byte.
                            commandInfo.setSendcommand("BBC0A885AF" + Constant.bytesToHex(macbyte) + Constant.bytesToHex(ipmac) + "0264FF44");
                            Log.e("adddevicecommandUDP", commandInfo.getSendcommand());
                            commandInfo.setType("UDP");
                            commandInfo.setSort(0);
                            commandInfoList.add(commandInfo);

                            CommandInfo commandInfo1 = new CommandInfo();
                            commandInfo1.setDeviceid(deviceInfoudp.getId());
                            commandInfo1.setName("关闭");
                            commandInfo1.setSendcommand("BBC0A885AF" + Constant.bytesToHex(macbyte) + Constant.bytesToHex(ipmac) + "0064FF44");
                            Log.e("adddevicecommandUDP", commandInfo1.getSendcommand());
                            commandInfo1.setType("UDP");
                            commandInfo1.setSort(0);
                            commandInfoList.add(commandInfo1);

                            CommandInfo commandInfo2 = new CommandInfo();
                            commandInfo2.setDeviceid(deviceInfoudp.getId());
                            commandInfo2.setName("暂停");
                            commandInfo2.setSendcommand("BBC0A885AF" + Constant.bytesToHex(macbyte) + Constant.bytesToHex(ipmac) + "0164FF44");
                            Log.e("adddevicecommandUDP", commandInfo2.getSendcommand());
                            commandInfo2.setType("UDP");
                            commandInfo2.setSort(0);
                            commandInfoList.add(commandInfo2);
                        } else if (buf[3] == (byte) 0x81) {
                            // Number of switch channels; higher counts fall through to add the lower channels too
                            byte mode = buf[17];
                            // Example: mode 3 saves two extra devices named with the suffixes 3
                            // and 2 and yields six commands. Mode 2 saves one extra device and
                            // yields four commands, and mode 1 yields two commands on the original
                            // device. Any other value yields no commands, so the timeout later
                            // removes the device.
                            switch (mode) {

                                case 3:
                                    // Each extra channel becomes its own DeviceInfo, copying room,
                                    // maker, type, mode, sort, group, port and address from the
                                    // original.
                                    DeviceInfo deviceInfo = new DeviceInfo();
                                    deviceInfo.setRoomid(deviceInfoudp.getRoomid());
                                    deviceInfo.setMaker(deviceInfoudp.getMaker());
                                    deviceInfo.setName(deviceInfoudp.getName() + "3");
                                    deviceInfo.setMode(deviceInfoudp.getMode());
                                    deviceInfo.setType(deviceInfoudp.getType());
                                    deviceInfo.setSort(deviceInfoudp.getSort());
                                    deviceInfo.setRS_groupid(deviceInfoudp.getRS_groupid());
                                    deviceInfo.setRS_roomid(deviceInfoudp.getRS_roomid());
                                    deviceInfo.setControllmode(deviceInfoudp.getControllmode());
                                    deviceInfo.setPort(deviceInfoudp.getPort());
                                    deviceInfo.setIpaddress(deviceInfoudp.getIpaddress());
                                    // Saved before its commands are built, so that
                                    // deviceInfo.getId() below refers to the stored row.
                                    Application.daoSession.getDeviceInfoDao().save(deviceInfo);

                                    CommandInfo commandInfo2 = new CommandInfo();
                                    commandInfo2.setDeviceid(deviceInfo.getId());
                                    commandInfo2.setName("打开");
                                    // Switch suffixes carry the channel number in their second
                                    // byte (03 here). Open and close differ only in the third
                                    // byte.
                                    commandInfo2.setSendcommand("BBC0A881AF" + Constant.bytesToHex(macbyte) + Constant.bytesToHex(ipmac) + "0003FF44");
                                    Log.e("adddevicecommandUDP", commandInfo2.getSendcommand());
                                    commandInfo2.setType("UDP");
                                    commandInfo2.setSort(0);
                                    commandInfoList.add(commandInfo2);

                                    CommandInfo commandInfo3 = new CommandInfo();
                                    commandInfo3.setDeviceid(deviceInfo.getId());
                                    commandInfo3.setName("关闭");
                                    commandInfo3.setSendcommand("BBC0A881AF" + Constant.bytesToHex(macbyte) + Constant.bytesToHex(ipmac) + "00030044");
                                    Log.e("adddevicecommandUDP", commandInfo3.getSendcommand());
                                    commandInfo3.setType("UDP");
                                    commandInfo3.setSort(0);
                                    commandInfoList.add(commandInfo3);
                                case 2:
                                    DeviceInfo deviceInfo1 = new DeviceInfo();
                                    deviceInfo1.setRoomid(deviceInfoudp.getRoomid());
                                    deviceInfo1.setMaker(deviceInfoudp.getMaker());
                                    deviceInfo1.setName(deviceInfoudp.getName() + "2");
                                    deviceInfo1.setMode(deviceInfoudp.getMode());
                                    deviceInfo1.setType(deviceInfoudp.getType());
                                    deviceInfo1.setSort(deviceInfoudp.getSort());
                                    deviceInfo1.setRS_groupid(deviceInfoudp.getRS_groupid());
                                    deviceInfo1.setRS_roomid(deviceInfoudp.getRS_roomid());
                                    deviceInfo1.setControllmode(deviceInfoudp.getControllmode());
                                    deviceInfo1.setPort(deviceInfoudp.getPort());
                                    deviceInfo1.setIpaddress(deviceInfoudp.getIpaddress());
                                    Application.daoSession.getDeviceInfoDao().save(deviceInfo1);

                                    CommandInfo commandInfo1_1 = new CommandInfo();
                                    commandInfo1_1.setDeviceid(deviceInfo1.getId());
                                    commandInfo1_1.setName("打开");
                                    commandInfo1_1.setSendcommand("BBC0A881AF" + Constant.bytesToHex(macbyte) + Constant.bytesToHex(ipmac) + "0002FF44");
                                    Log.e("adddevicecommandUDP", commandInfo1_1.getSendcommand());
                                    commandInfo1_1.setType("UDP");
                                    commandInfo1_1.setSort(0);
                                    commandInfoList.add(commandInfo1_1);

                                    CommandInfo commandInfo1_2 = new CommandInfo();
                                    commandInfo1_2.setDeviceid(deviceInfo1.getId());
                                    commandInfo1_2.setName("关闭");
                                    commandInfo1_2.setSendcommand("BBC0A881AF" + Constant.bytesToHex(macbyte) + Constant.bytesToHex(ipmac) + "00020044");
                                    Log.e("adddevicecommandUDP", commandInfo1_2.getSendcommand());
                                    commandInfo1_2.setType("UDP");
                                    commandInfo1_2.setSort(0);
                                    commandInfoList.add(commandInfo1_2);
                                // Channel 1 uses the original device, so it gets commands but no
                                // new DeviceInfo.
                                case 1:
                                    CommandInfo commandInfo1 = new CommandInfo();
                                    commandInfo1.setDeviceid(deviceInfoudp.getId());
                                    commandInfo1.setName("打开");
                                    commandInfo1.setSendcommand("BBC0A881AF" + Constant.bytesToHex(macbyte) + Constant.bytesToHex(ipmac) + "0001FF44");
                                    Log.e("adddevicecommandUDP", commandInfo1.getSendcommand());
                                    commandInfo1.setType("UDP");
                                    commandInfo1.setSort(0);
                                    commandInfoList.add(commandInfo1);

                                    CommandInfo commandInfo1_ = new CommandInfo();
                                    commandInfo1_.setDeviceid(deviceInfoudp.getId());
                                    commandInfo1_.setName("关闭");
                                    commandInfo1_.setSendcommand("BBC0A881AF" + Constant.bytesToHex(macbyte) + Constant.bytesToHex(ipmac) + "00010044");
                                    Log.e("adddevicecommandUDP", commandInfo1_.getSendcommand());
                                    commandInfo1_.setType("UDP");
                                    commandInfo1_.setSort(0);
                                    commandInfoList.add(commandInfo1_);

                                    break;

                            }
                        }
                    }
                }
            }
            // Only the first matching reply that arrives before the timeout saves its set.
            if (commandInfoList.size() > 0) {

                // All commands are written in one transaction before isstoped is set. The toast
                // and the dialog dismissal are posted to Application.handler, and the sync upload
                // runs on the pool executor.
                Application.daoSession.getCommandInfoDao().saveInTx(commandInfoList);
                Application.handler.post(() -> Toast.makeText(Application.application, Application.application.getResources().getString(R.string.addsuccess), Toast.LENGTH_SHORT).show());
                Application.poolExecutorcach.execute(() -> Constant.uploadsyncaction(null));
                isstoped = true;
                Application.handler.post(() -> Loading_dialog.getInstance().dismiss());
            }
        }
    };

    /**
     * Stores the device to complete and sends the probe only when its maker equals the literal
     * checked below, then schedules the timeout. For any other maker no reply listener is
     * registered, so the timeout deletes the device after 5 seconds.
     */
    public adddevicecommandUDP(DeviceInfo deviceInfo) {
        try {
            deviceInfoudp = deviceInfo;
            if (deviceInfo.getMaker().equals("亿佳音")) {
                String mac = Constant.getMacAddressFromIp(Application.application);
                // The MAC text is converted to bytes and its first 6 are copied. A shorter result
                // throws, and like any exception here it also skips the timeout posted below.
                System.arraycopy(Constant.hexStringToBytes(mac), 0, macbyte, 0, 6);
                byte[] myip = new byte[21];
                myip[0] = (byte) 0xbb;
                myip[1] = (byte) 0xc0;
                myip[2] = (byte) 0xa8;
                // A type other than the two checked leaves byte 3 at 0. The reply handler builds
                // commands only for 0x85 and 0x81.
                if (deviceInfo.getType().equals("窗帘")) {
                    myip[3] = (byte) 0x85;
                } else if (deviceInfo.getType().equals("开关")) {
                    myip[3] = (byte) 0x81;
                }
                myip[4] = (byte) 0x5a;
                // Probe layout: fixed bytes 0–4, this unit's MAC at 5–10, six 0xFF bytes at 11–16
                // where a matching reply must carry macbyte, zeros at 17–19 and 0x44 last.
                System.arraycopy(macbyte, 0, myip, 5, 6);
                myip[11] = (byte) 0xff;
                myip[12] = (byte) 0xff;
                myip[13] = (byte) 0xff;
                myip[14] = (byte) 0xff;
                myip[15] = (byte) 0xff;
                myip[16] = (byte) 0xff;
                myip[17] = (byte) 0x00;
                myip[18] = (byte) 0x00;
                myip[19] = (byte) 0x00;
                myip[20] = (byte) 0x44;
                XMUDPutil.xmudPutil.sendMSG(myip, dataReceiverListener);
            }
            // The dialog is shown on the handler's thread. The 5-second wait runs on the pool so
            // it does not block that thread.
            Application.handler.post(() -> {
                Loading_dialog.getInstance().show();
                Application.poolExecutorcach.execute(() -> {
                    try {
                        Thread.sleep(5000);
                        // Uses the same monitor as the synchronized onDataReceiver, so a reply
                        // already being processed finishes before this check. If that reply saved
                        // commands, isstoped is already true and nothing is deleted.
                        synchronized (dataReceiverListener) {
                            if (!isstoped) {
                                isstoped = true;
                                Application.handler.post(() -> {
                                    Loading_dialog.getInstance().dismiss();
                                    Application.daoSession.getDeviceInfoDao().delete(deviceInfoudp);
                                    Toast.makeText(Application.application, Application.application.getResources().getString(R.string.addfail), Toast.LENGTH_SHORT).show();
                                });
                            }
                        }
                    } catch (InterruptedException e) {
                        // An interrupt during the wait skips the timeout entirely, so the dialog
                        // stays shown until a matching reply arrives.
                        e.printStackTrace();
                    }
                });

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
