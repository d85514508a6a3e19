/*
 * Builds and stores the RS-485 command list for one newly added device. It picks a branch from the
 * device's maker and type strings, fills small byte templates with the device's room and group
 * numbers, and adds a checksum. Each finished frame is hex-encoded and becomes a CommandInfo row
 * tied to the device id. Most branches append the Modbus CRC from setParamCRC, which returns a new
 * array, so one template can be edited in place and reused for many commands. Curtain devices also
 * get a setup frame written straight to the serial port, and the relay type can start a repeating
 * broadcast alarm. Rows are saved together through the DAO session, and afterwards an upload sync
 * is queued on the application's executor.
 */
package com.sylanor.serialportapi.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.DeviceInfoDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Has no fields: building an instance does all of the work, and the object keeps no state that
 * later calls could use.
 */
public class adddevicecommand485 {
    /**
     * Null deviceInfo, or a maker or type that matches no branch, adds no commands but still
     * reaches the sync at the end. Room and group ids must parse as decimal integers, or
     * Integer.parseInt throws NumberFormatException and nothing from that branch is saved. Each
     * value is cast to byte, keeping only its low 8 bits, so 300 is sent as 0x2C.
     */
    public adddevicecommand485(DeviceInfo deviceInfo) {
        // Collects every command built by the chosen branch so they can all be saved in one
        // saveInTx call at the end of that branch.
        List<CommandInfo> commandInfoList = new ArrayList<>();
        // Only the curtain type produces commands for this maker. Any other type leaves the list
        // empty, so nothing is saved.
        if (deviceInfo != null && deviceInfo.getMaker().equals("杜亚")) {
            if (deviceInfo.getType().equals("窗帘")) {
                // Setup frame: fixed header bytes, then the room and group ids, with the CRC
                // appended by setParamCRC. It goes straight to the serial port and is never
                // stored. If parsing fails, it throws before this send happens.
                byte[] bt1 ={(byte)0x55,00,00,02,00,02,(byte)Integer.parseInt(deviceInfo.getRS_roomid()),(byte)Integer.parseInt(deviceInfo.getRS_groupid())};
                Application.mAndroidportUtil.sendCMD(setParamCRC(bt1));//电机设定
                // Five-byte control template whose index 4 holds the action. Later steps overwrite
                // only that byte and recompute the CRC each time, so the steps must keep their
                // order.
                byte[] bt ={(byte)0x55,(byte)Integer.parseInt(deviceInfo.getRS_roomid()),(byte)Integer.parseInt(deviceInfo.getRS_groupid()),03,01};//0x01 开 0x2 关 0x3暂停 0x4 百之几
                CommandInfo command = new CommandInfo();
                command.setDeviceid(deviceInfo.getId());
                command.setName("打开");
                // setParamCRC returns a new 7-byte array and leaves bt at 5 bytes, so the template
                // can be reused. The receive pattern is set to the sent frame, so an echoed reply
                // matches this command.
                command.setSendcommand(Constant.bytesToHex(setParamCRC(bt)));
                command.setRecevicommand(command.getSendcommand());
                command.setType("485");
                command.setSort(0);
                commandInfoList.add(command);

                // Only the action byte changes. The CRC is computed again from scratch because it
                // covers that byte.
                bt[4]=02;
                CommandInfo command1 = new CommandInfo();
                command1.setDeviceid(deviceInfo.getId());
                command1.setName("关闭");
                command1.setSendcommand(Constant.bytesToHex(setParamCRC(bt)));
                command1.setRecevicommand(command1.getSendcommand());
                command1.setType("485");
                command1.setSort(0);
                commandInfoList.add(command1);

                // Sets the action byte for this command. The other four template bytes stay as
                // they were.
                bt[4]=03;
                CommandInfo command2 = new CommandInfo();
                command2.setDeviceid(deviceInfo.getId());
                command2.setName("暂停");
                command2.setSendcommand(Constant.bytesToHex(setParamCRC(bt)));
                command2.setRecevicommand(command2.getSendcommand());
                command2.setType("485");
                command2.setSort(0);
                commandInfoList.add(command2);

                // Index 4 keeps the value 0x03 from the previous step, so this command stores the
                // same frame bytes under a different name.
                bt[4]=03;
                CommandInfo command3 = new CommandInfo();
                command3.setDeviceid(deviceInfo.getId());
                command3.setName("停止");
                command3.setSendcommand(Constant.bytesToHex(setParamCRC(bt)));
                command3.setRecevicommand(command3.getSendcommand());
                command3.setType("485");
                command3.setSort(0);
                commandInfoList.add(command3);

                // Percentage template: the same header, room and group as bt, then 0x03, 0x04 and
                // a position byte at index 5 that the loop below fills.
                byte[] bt2 ={(byte)0x55,(byte)Integer.parseInt(deviceInfo.getRS_roomid()),(byte)Integer.parseInt(deviceInfo.getRS_groupid()),03,04,00};//0x04  百之几 最后一位是百分比
                // Runs 0 to 100 inclusive, so it adds 101 commands named 0% through 100%. The byte
                // cast is exact because 100 fits below 127. Unlike the fixed commands, these rows
                // set no receive pattern and carry the percentage remark.
                for (int i = 0; i <=100; i++) {
                    bt2[5]=(byte) i;
                    CommandInfo command4 = new CommandInfo();
                    command4.setDeviceid(deviceInfo.getId());
                    command4.setName("打开" + i + "%");
                    // Example: with room 1, group 2 and i = 50, the CRC is computed over 55 01 02
                    // 03 04 32, and its two bytes are appended low byte first.
                    command4.setSendcommand(Constant.bytesToHex(setParamCRC(bt2)));
                    command4.setType("485");
                    command4.setSort(0);
                    command4.setRemark("百分比");
                    commandInfoList.add(command4);
                }
                // These fixed presets reuse bt2 after the loop, which left index 5 at 100. Each
                // preset must therefore set index 5 itself before its CRC is taken.
                bt2[5]=(byte)10;
                CommandInfo command5 = new CommandInfo();
                command5.setDeviceid(deviceInfo.getId());
                command5.setName("百分之十");
                command5.setSendcommand(Constant.bytesToHex(setParamCRC(bt2)));
                command5.setRecevicommand(command5.getSendcommand());
                command5.setType("485");
                command5.setSort(0);
                commandInfoList.add(command5);

                bt2[5]=(byte)20;
                CommandInfo command6 = new CommandInfo();
                command6.setDeviceid(deviceInfo.getId());
                command6.setName("百分之二十");
                command6.setSendcommand(Constant.bytesToHex(setParamCRC(bt2)));
                command6.setRecevicommand(command6.getSendcommand());
                command6.setType("485");
                command6.setSort(0);
                commandInfoList.add(command6);

                bt2[5]=(byte)30;
                CommandInfo command7 = new CommandInfo();
                command7.setDeviceid(deviceInfo.getId());
                command7.setName("百分之三十");
                command7.setSendcommand(Constant.bytesToHex(setParamCRC(bt2)));
                command7.setRecevicommand(command7.getSendcommand());
                command7.setType("485");
                command7.setSort(0);
                commandInfoList.add(command7);

                bt2[5]=(byte)40;
                CommandInfo command8 = new CommandInfo();
                command8.setDeviceid(deviceInfo.getId());
                command8.setName("百分之四十");
                command8.setSendcommand(Constant.bytesToHex(setParamCRC(bt2)));
                command8.setRecevicommand(command8.getSendcommand());
                command8.setType("485");
                command8.setSort(0);
                commandInfoList.add(command8);

                bt2[5]=(byte)50;
                CommandInfo command9 = new CommandInfo();
                command9.setDeviceid(deviceInfo.getId());
                command9.setName("百分之五十");
                command9.setSendcommand(Constant.bytesToHex(setParamCRC(bt2)));
                command9.setRecevicommand(command9.getSendcommand());
                command9.setType("485");
                command9.setSort(0);
                commandInfoList.add(command9);

                bt2[5]=(byte)60;
                CommandInfo command10 = new CommandInfo();
                command10.setDeviceid(deviceInfo.getId());
                command10.setName("百分之六十");
                command10.setSendcommand(Constant.bytesToHex(setParamCRC(bt2)));
                command10.setRecevicommand(command10.getSendcommand());
                command10.setType("485");
                command10.setSort(0);
                commandInfoList.add(command10);

                bt2[5]=(byte)70;
                CommandInfo command11 = new CommandInfo();
                command11.setDeviceid(deviceInfo.getId());
                command11.setName("百分之七十");
                command11.setSendcommand(Constant.bytesToHex(setParamCRC(bt2)));
                command11.setRecevicommand(command11.getSendcommand());
                command11.setType("485");
                command11.setSort(0);
                commandInfoList.add(command11);

                bt2[5]=(byte)80;
                CommandInfo command12 = new CommandInfo();
                command12.setDeviceid(deviceInfo.getId());
                command12.setName("百分之八十");
                command12.setSendcommand(Constant.bytesToHex(setParamCRC(bt2)));
                command12.setRecevicommand(command12.getSendcommand());
                command12.setType("485");
                command12.setSort(0);
                commandInfoList.add(command12);

                bt2[5]=(byte)90;
                CommandInfo command13 = new CommandInfo();
                command13.setDeviceid(deviceInfo.getId());
                command13.setName("百分之九十");
                command13.setSendcommand(Constant.bytesToHex(setParamCRC(bt2)));
                command13.setRecevicommand(command13.getSendcommand());
                command13.setType("485");
                command13.setSort(0);
                commandInfoList.add(command13);


                bt2[5]=(byte)100;
                CommandInfo command14 = new CommandInfo();
                command14.setDeviceid(deviceInfo.getId());
                command14.setName("百分之一百");
                command14.setSendcommand(Constant.bytesToHex(setParamCRC(bt2)));
                command14.setRecevicommand(command14.getSendcommand());
                command14.setType("485");
                command14.setSort(0);
                commandInfoList.add(command14);

                // bt2 still holds 100 at index 5 from the previous preset, so this row stores the
                // same frame as that one.
                CommandInfo command15 = new CommandInfo();
                command15.setDeviceid(deviceInfo.getId());
                command15.setName("百分之百");
                command15.setSendcommand(Constant.bytesToHex(setParamCRC(bt2)));
                command15.setRecevicommand(command15.getSendcommand());
                command15.setType("485");
                command15.setSort(0);
                commandInfoList.add(command15);
            }
            // Saves only when the list is non-empty. A non-curtain device of this maker reaches
            // here with nothing to save.
            if (commandInfoList.size() > 0) Application.daoSession.getCommandInfoDao().saveInTx(commandInfoList);
        }else  if (deviceInfo != null && (deviceInfo.getMaker().equals("亿佳音") || deviceInfo.getMaker().equals("米家"))) {
            // This curtain format is a fixed 22-byte frame. It has an additive checksum in indexes
            // 4 and 5 instead of a CRC, and places group before room at indexes 16 and 17. The
            // literals 10 are decimal, that is 0x0A.
            if (deviceInfo.getType().equals("窗帘")) {
                byte[] bt =  {(byte)0x55,(byte)0xaa,(byte)0xaa,(byte)0x55,00,00,05,10,10,00,00,00,01,02,00,01,(byte)Integer.parseInt(deviceInfo.getRS_groupid()),(byte)Integer.parseInt(deviceInfo.getRS_roomid()),00,00,00,00};//电机设定

                // 校验和：起始值加上除第4、5位以外所有字节
                int size=0x2017;
                // Example: with group 1 and room 2, the counted bytes sum to 542. Adding 0x2017
                // (8215) gives 8757 = 0x2235, so index 4 becomes 0x35 and index 5 becomes 0x22.
                // Skipping indexes 4 and 5 keeps the old checksum out of the new one.
                for (int i = 0; i <bt.length ; i++) {
                    if(i!=4 && i!=5)size+=0xff&bt[i];
                }
                // Low byte goes to index 4 and the rest to index 5. The byte cast keeps only 8
                // bits of size >> 8, so a sum above 0xFFFF would lose its top bits.
                bt[4] = (byte) (size & 0x00FF);
                bt[5] = (byte) (size >> 8);
                // A copy is sent because bt is edited right after this call for the stored
                // commands. The sent frame keeps the setup bytes and setup checksum.
                Application.mAndroidportUtil.sendCMD(bt.clone());
                //打开
                bt[6] = 02;
                bt[13] = 01;
                size=0x2017;
                for (int i = 0; i <bt.length ; i++) {
                    if(i!=4 && i!=5)size+=0xff&bt[i];
                }
                bt[4] = (byte) (size & 0x00FF);
                bt[5] = (byte) (size >> 8);
                // Stored as plain hex of bt with no CRC appended. The string is made now, so the
                // later edits to bt leave it unchanged. These curtain rows set no receive pattern.
                CommandInfo command = new CommandInfo();
                command.setDeviceid(deviceInfo.getId());
                command.setName("打开");
                command.setSendcommand(Constant.bytesToHex(bt));
                command.setType("485");
                command.setSort(0);
                commandInfoList.add(command);
                //关闭
                bt[6] = 02;
                bt[13] = 00;
                size=0x2017;
                for (int i = 0; i <bt.length ; i++) {
                    if(i!=4 && i!=5)size+=0xff&bt[i];
                }
                bt[4] = (byte) (size & 0x00FF);
                bt[5] = (byte) (size >> 8);
                CommandInfo command1 = new CommandInfo();
                command1.setDeviceid(deviceInfo.getId());
                command1.setName("关闭");
                command1.setSendcommand(Constant.bytesToHex(bt));
                command1.setType("485");
                command1.setSort(0);
                commandInfoList.add(command1);
                //暂停
                bt[6] = 02;
                bt[13] = 02;
                size=0x2017;
                for (int i = 0; i <bt.length ; i++) {
                    if(i!=4 && i!=5)size+=0xff&bt[i];
                }
                bt[4] = (byte) (size & 0x00FF);
                bt[5] = (byte) (size >> 8);
                CommandInfo command2 = new CommandInfo();
                command2.setDeviceid(deviceInfo.getId());
                command2.setName("暂停");
                command2.setSendcommand(Constant.bytesToHex(bt));
                command2.setType("485");
                command2.setSort(0);
                commandInfoList.add(command2);
            }else {
                // Background-music frames are six bytes: 0xFA, the room id, a function byte, the
                // group id, a checksum and 0xFE. The commands are built by rewriting index 2 and
                // then index 4 each time.
                if (deviceInfo.getType().equals("背景音乐")) {
                    byte[] bt1 =new byte[6];
                    bt1[0] = (byte) 0xFA;
                    bt1[1] = (byte) Integer.parseInt(deviceInfo.getRS_roomid());
                    bt1[2] = Constant.FUN_KEY_80;//播放
                    bt1[3] =  (byte) Integer.parseInt(deviceInfo.getRS_groupid());
                    // Java bytes are signed, so 0xFA adds as -6. Masking with 0xFF still gives the
                    // unsigned sum modulo 256: with room 1 and function 5, -6+1+5 = 0, and 250+1+5
                    // = 256 also gives 0x00. The group byte at index 3 is not part of this sum.
                    bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                    bt1[5] = (byte) 0xfe;
                    CommandInfo btcommand1 = new CommandInfo();
                    btcommand1.setDeviceid(deviceInfo.getId());
                    btcommand1.setName("播放");
                    btcommand1.setSendcommand(Constant.bytesToHex(bt1));
                    btcommand1.setType("485");
                    btcommand1.setSort(0);
                    commandInfoList.add(btcommand1);
                    // Each new command must recompute index 4 after changing index 2, or the
                    // stored frame would carry the previous command's checksum.
                    bt1[2] = Constant.FUN_KEY_81;//暂停
                    bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                    CommandInfo btcommand2 = new CommandInfo();
                    btcommand2.setDeviceid(deviceInfo.getId());
                    btcommand2.setName("暂停");
                    btcommand2.setSendcommand(Constant.bytesToHex(bt1));
                    btcommand2.setType("485");
                    btcommand2.setSort(0);
                    commandInfoList.add(btcommand2);
                    bt1[2] = Constant.FUN_KEY_31;//上一首
                    bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                    CommandInfo btcommand3 = new CommandInfo();
                    btcommand3.setDeviceid(deviceInfo.getId());
                    btcommand3.setName("上一曲");
                    btcommand3.setSendcommand(Constant.bytesToHex(bt1));
                    btcommand3.setType("485");
                    btcommand3.setSort(0);
                    commandInfoList.add(btcommand3);
                    bt1[2] = Constant.FUN_KEY_32;//下一首
                    bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                    CommandInfo btcommand4 = new CommandInfo();
                    btcommand4.setDeviceid(deviceInfo.getId());
                    btcommand4.setName("下一曲");
                    btcommand4.setSendcommand(Constant.bytesToHex(bt1));
                    btcommand4.setType("485");
                    btcommand4.setSort(0);
                    commandInfoList.add(btcommand4);
                    // The number of volume-level commands depends on the mode string: 15 when it
                    // equals the Android value, 20 for any other mode.
                    int voicelevel=20;
                    if(deviceInfo.getMode().equals("安卓"))voicelevel=15;
                    // The loop value itself is the function byte. For example, level 3 with room 1
                    // gives (-6+1+3) & 0xFF = 0xFE, so the frame is FA 01 03 group FE FE.
                    for (int i = 1; i <= voicelevel; i++) {
                        bt1[2] = (byte) i;//声音
                        bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                        CommandInfo btcommand5 = new CommandInfo();
                        btcommand5.setDeviceid(deviceInfo.getId());
                        btcommand5.setName("声音" + i + "级");
                        btcommand5.setSendcommand(Constant.bytesToHex(bt1));
                        btcommand5.setType("485");
                        btcommand5.setSort(0);
                        commandInfoList.add(btcommand5);
                    }
                    // The loop left a volume level in index 2, so each command after it sets its
                    // own function constant before the checksum is taken.
                    bt1[2] =  Constant.FUN_KEY_33;//单曲播放停止
                    bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                    CommandInfo btcommand6 = new CommandInfo();
                    btcommand6.setDeviceid(deviceInfo.getId());
                    btcommand6.setName("单曲播放停止");
                    btcommand6.setSendcommand(Constant.bytesToHex(bt1));
                    btcommand6.setType("485");
                    btcommand6.setSort(0);
                    commandInfoList.add(btcommand6);
                    bt1[2] =  Constant.FUN_KEY_34;//单曲循环
                    bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                    CommandInfo btcommand7 = new CommandInfo();
                    btcommand7.setDeviceid(deviceInfo.getId());
                    btcommand7.setName("单曲循环");
                    btcommand7.setSendcommand(Constant.bytesToHex(bt1));
                    btcommand7.setType("485");
                    btcommand7.setSort(0);
                    commandInfoList.add(btcommand7);
                    bt1[2] =  Constant.FUN_KEY_35;//列表循环
                    bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                    CommandInfo btcommand8 = new CommandInfo();
                    btcommand8.setDeviceid(deviceInfo.getId());
                    btcommand8.setName("列表循环");
                    btcommand8.setSendcommand(Constant.bytesToHex(bt1));
                    btcommand8.setType("485");
                    btcommand8.setSort(0);
                    commandInfoList.add(btcommand8);
                    bt1[2] =  Constant.FUN_KEY_36;//随机播放
                    bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                    CommandInfo btcommand9 = new CommandInfo();
                    btcommand9.setDeviceid(deviceInfo.getId());
                    btcommand9.setName("随机播放");
                    btcommand9.setSendcommand(Constant.bytesToHex(bt1));
                    btcommand9.setType("485");
                    btcommand9.setSort(0);
                    commandInfoList.add(btcommand9);
                    bt1[2] =  Constant.FUN_KEY_40;//返回
                    bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                    CommandInfo btcommand10 = new CommandInfo();
                    btcommand10.setDeviceid(deviceInfo.getId());
                    btcommand10.setName("返回");
                    btcommand10.setSendcommand(Constant.bytesToHex(bt1));
                    btcommand10.setType("485");
                    btcommand10.setSort(0);
                    commandInfoList.add(btcommand10);
                    bt1[2] =  Constant.FUN_KEY_41;//音量加
                    bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                    CommandInfo btcommand11 = new CommandInfo();
                    btcommand11.setDeviceid(deviceInfo.getId());
                    btcommand11.setName("音量加");
                    btcommand11.setSendcommand(Constant.bytesToHex(bt1));
                    btcommand11.setType("485");
                    btcommand11.setSort(0);
                    commandInfoList.add(btcommand11);
                    bt1[2] =  Constant.FUN_KEY_42;//音量减
                    bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                    CommandInfo btcommand12 = new CommandInfo();
                    btcommand12.setDeviceid(deviceInfo.getId());
                    btcommand12.setName("音量减");
                    btcommand12.setSendcommand(Constant.bytesToHex(bt1));
                    btcommand12.setType("485");
                    btcommand12.setSort(0);
                    commandInfoList.add(btcommand12);
                    bt1[2] =  Constant.FUN_KEY_43;//静音
                    bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                    CommandInfo btcommand13 = new CommandInfo();
                    btcommand13.setDeviceid(deviceInfo.getId());
                    btcommand13.setName("静音");
                    btcommand13.setSendcommand(Constant.bytesToHex(bt1));
                    btcommand13.setType("485");
                    btcommand13.setSort(0);
                    commandInfoList.add(btcommand13);
                    bt1[2] =  Constant.FUN_KEY_51;//打开
                    bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                    CommandInfo btcommand14 = new CommandInfo();
                    btcommand14.setDeviceid(deviceInfo.getId());
                    btcommand14.setName("打开");
                    btcommand14.setSendcommand(Constant.bytesToHex(bt1));
                    btcommand14.setType("485");
                    btcommand14.setSort(0);
                    commandInfoList.add(btcommand14);
                    bt1[2] =  Constant.FUN_KEY_52;//关闭
                    bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                    CommandInfo btcommand15 = new CommandInfo();
                    btcommand15.setDeviceid(deviceInfo.getId());
                    btcommand15.setName("关闭");
                    btcommand15.setSendcommand(Constant.bytesToHex(bt1));
                    btcommand15.setType("485");
                    btcommand15.setSort(0);
                    commandInfoList.add(btcommand15);
                    bt1[2] =  Constant.FUN_KEY_70;//TF
                    bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                    CommandInfo btcommand16 = new CommandInfo();
                    btcommand16.setDeviceid(deviceInfo.getId());
                    btcommand16.setName("播放TF卡音乐");
                    btcommand16.setSendcommand(Constant.bytesToHex(bt1));
                    btcommand16.setType("485");
                    btcommand16.setSort(0);
                    commandInfoList.add(btcommand16);
                    bt1[2] =  Constant.FUN_KEY_71;//USB
                    bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                    CommandInfo btcommand17 = new CommandInfo();
                    btcommand17.setDeviceid(deviceInfo.getId());
                    btcommand17.setName("播放u盘音乐");
                    btcommand17.setSendcommand(Constant.bytesToHex(bt1));
                    btcommand17.setType("485");
                    btcommand17.setSort(0);
                    commandInfoList.add(btcommand17);
                    // The two mode checks are separate. A mode equal to neither string gets
                    // neither the online-music nor the radio command, and the other commands still
                    // follow.
                    if(deviceInfo.getMode().equals("安卓")) {
                        bt1[2] = Constant.FUN_KEY_72;//在线
                        bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                        CommandInfo btcommand18 = new CommandInfo();
                        btcommand18.setDeviceid(deviceInfo.getId());
                        btcommand18.setName("播放在线音乐");
                        btcommand18.setSendcommand(Constant.bytesToHex(bt1));
                        btcommand18.setType("485");
                        btcommand18.setSort(0);
                        commandInfoList.add(btcommand18);
                    }
                    // Added only when the mode equals the non-Android string, so the list for that
                    // mode differs in length from the Android one.
                    if(deviceInfo.getMode().equals("非安卓")) {
                        bt1[2] = Constant.FUN_KEY_76;//收音机
                        bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                        CommandInfo btcommand19 = new CommandInfo();
                        btcommand19.setDeviceid(deviceInfo.getId());
                        btcommand19.setName("打开收音机");
                        btcommand19.setSendcommand(Constant.bytesToHex(bt1));
                        btcommand19.setType("485");
                        btcommand19.setSort(0);
                        commandInfoList.add(btcommand19);
                    }
                    bt1[2] =  Constant.FUN_KEY_77;//外部音源
                    bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                    CommandInfo btcommand20 = new CommandInfo();
                    btcommand20.setDeviceid(deviceInfo.getId());
                    btcommand20.setName("外部音源");
                    btcommand20.setSendcommand(Constant.bytesToHex(bt1));
                    btcommand20.setType("485");
                    btcommand20.setSort(0);
                    commandInfoList.add(btcommand20);
                    bt1[2] =  Constant.FUN_KEY_78;//蓝牙音源
                    bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                    CommandInfo btcommand21 = new CommandInfo();
                    btcommand21.setDeviceid(deviceInfo.getId());
                    btcommand21.setName("蓝牙音源");
                    btcommand21.setSendcommand(Constant.bytesToHex(bt1));
                    btcommand21.setType("485");
                    btcommand21.setSort(0);
                    commandInfoList.add(btcommand21);
                    bt1[2] =  Constant.FUN_KEY_90;//获取播放状态
                    bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                    CommandInfo btcommand22 = new CommandInfo();
                    btcommand22.setDeviceid(deviceInfo.getId());
                    btcommand22.setName("获取播放状态");
                    btcommand22.setSendcommand(Constant.bytesToHex(bt1));
                    btcommand22.setType("485");
                    btcommand22.setSort(0);
                    commandInfoList.add(btcommand22);
                    bt1[2] =  Constant.FUN_KEY_91;//休眠
                    bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                    CommandInfo btcommand23 = new CommandInfo();
                    btcommand23.setDeviceid(deviceInfo.getId());
                    btcommand23.setName("休眠");
                    btcommand23.setSendcommand(Constant.bytesToHex(bt1));
                    btcommand23.setType("485");
                    btcommand23.setSort(0);
                    commandInfoList.add(btcommand23);
                    bt1[2] =  Constant.FUN_KEY_92;//唤醒
                    bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                    CommandInfo btcommand24 = new CommandInfo();
                    btcommand24.setDeviceid(deviceInfo.getId());
                    btcommand24.setName("唤醒");
                    btcommand24.setSendcommand(Constant.bytesToHex(bt1));
                    btcommand24.setType("485");
                    btcommand24.setSort(0);
                    commandInfoList.add(btcommand24);
                    bt1[2] =  Constant.FUN_KEY_93;//本地音源
                    bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                    CommandInfo btcommand25 = new CommandInfo();
                    btcommand25.setDeviceid(deviceInfo.getId());
                    btcommand25.setName("本地音源");
                    btcommand25.setSendcommand(Constant.bytesToHex(bt1));
                    btcommand25.setType("485");
                    btcommand25.setSort(0);
                    commandInfoList.add(btcommand25);
                    bt1[2] =  Constant.FUN_KEY_94;//打开音乐播放器
                    bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                    CommandInfo btcommand26 = new CommandInfo();
                    btcommand26.setDeviceid(deviceInfo.getId());
                    btcommand26.setName("打开音乐播放器");
                    btcommand26.setSendcommand(Constant.bytesToHex(bt1));
                    btcommand26.setType("485");
                    btcommand26.setSort(0);
                    commandInfoList.add(btcommand26);
                    bt1[2] =  Constant.FUN_KEY_95;//播放本地音乐
                    bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                    CommandInfo btcommand27 = new CommandInfo();
                    btcommand27.setDeviceid(deviceInfo.getId());
                    btcommand27.setName("播放本地音乐");
                    btcommand27.setSendcommand(Constant.bytesToHex(bt1));
                    btcommand27.setType("485");
                    btcommand27.setSort(0);
                    commandInfoList.add(btcommand27);
                    bt1[2] =  Constant.FUN_KEY_96;//获取当前播放歌曲名称
                    bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                    CommandInfo btcommand28 = new CommandInfo();
                    btcommand28.setDeviceid(deviceInfo.getId());
                    btcommand28.setName("获取当前播放歌曲名称");
                    btcommand28.setSendcommand(Constant.bytesToHex(bt1));
                    btcommand28.setType("485");
                    btcommand28.setSort(0);
                    commandInfoList.add(btcommand28);
                    bt1[2] =  Constant.FUN_KEY_97;//获取当前播放列表
                    bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                    CommandInfo btcommand29 = new CommandInfo();
                    btcommand29.setDeviceid(deviceInfo.getId());
                    btcommand29.setName("获取当前播放列表");
                    btcommand29.setSendcommand(Constant.bytesToHex(bt1));
                    btcommand29.setType("485");
                    btcommand29.setSort(0);
                    commandInfoList.add(btcommand29);
                    bt1[2] =  Constant.FUN_KEY_98;//指定下标播放歌曲
                    bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                    CommandInfo btcommand30 = new CommandInfo();
                    btcommand30.setDeviceid(deviceInfo.getId());
                    btcommand30.setName("指定下标播放歌曲");
                    btcommand30.setSendcommand(Constant.bytesToHex(bt1));
                    btcommand30.setType("485");
                    btcommand30.setSort(0);
                    commandInfoList.add(btcommand30);
                    bt1[2] =  Constant.FUN_KEY_99;//光标向上
                    bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                    CommandInfo btcommand31 = new CommandInfo();
                    btcommand31.setDeviceid(deviceInfo.getId());
                    btcommand31.setName("光标向上");
                    btcommand31.setSendcommand(Constant.bytesToHex(bt1));
                    btcommand31.setType("485");
                    btcommand31.setSort(0);
                    commandInfoList.add(btcommand31);
                    bt1[2] =  Constant.FUN_KEY_9A;//光标向下
                    bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                    CommandInfo btcommand32 = new CommandInfo();
                    btcommand32.setDeviceid(deviceInfo.getId());
                    btcommand32.setName("光标向下");
                    btcommand32.setSendcommand(Constant.bytesToHex(bt1));
                    btcommand32.setType("485");
                    btcommand32.setSort(0);
                    commandInfoList.add(btcommand32);
                    bt1[2] =  Constant.FUN_KEY_9B;//光标向左
                    bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                    CommandInfo btcommand33 = new CommandInfo();
                    btcommand33.setDeviceid(deviceInfo.getId());
                    btcommand33.setName("光标向左");
                    btcommand33.setSendcommand(Constant.bytesToHex(bt1));
                    btcommand33.setType("485");
                    btcommand33.setSort(0);
                    commandInfoList.add(btcommand33);
                    bt1[2] =  Constant.FUN_KEY_9C;//光标向右
                    bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                    CommandInfo btcommand34 = new CommandInfo();
                    btcommand34.setDeviceid(deviceInfo.getId());
                    btcommand34.setName("光标向右");
                    btcommand34.setSendcommand(Constant.bytesToHex(bt1));
                    btcommand34.setType("485");
                    btcommand34.setSort(0);
                    commandInfoList.add(btcommand34);
                    bt1[2] =  Constant.FUN_KEY_9D;//菜单
                    bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                    CommandInfo btcommand35 = new CommandInfo();
                    btcommand35.setDeviceid(deviceInfo.getId());
                    btcommand35.setName("菜单");
                    btcommand35.setSendcommand(Constant.bytesToHex(bt1));
                    btcommand35.setType("485");
                    btcommand35.setSort(0);
                    commandInfoList.add(btcommand35);
                    bt1[2] =  Constant.FUN_KEY_9E;//确认
                    bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                    CommandInfo btcommand36 = new CommandInfo();
                    btcommand36.setDeviceid(deviceInfo.getId());
                    btcommand36.setName("确认");
                    btcommand36.setSendcommand(Constant.bytesToHex(bt1));
                    btcommand36.setType("485");
                    btcommand36.setSort(0);
                    commandInfoList.add(btcommand36);
                    bt1[2] =  Constant.FUN_KEY_9F;//关闭静音
                    bt1[4] = (byte) ((bt1[0] + bt1[1] + bt1[2]) & 0xFF);
                    CommandInfo btcommand37 = new CommandInfo();
                    btcommand37.setDeviceid(deviceInfo.getId());
                    btcommand37.setName("关闭静音");
                    btcommand37.setSendcommand(Constant.bytesToHex(bt1));
                    btcommand37.setType("485");
                    btcommand37.setSort(0);
                    commandInfoList.add(btcommand37);
                }else {
                    // The relay type builds standard Modbus RTU frames, each closed by
                    // setParamCRC. Every channel gets on, off and toggle commands.
                    if (deviceInfo.getType().equals("米家16路继电器")) {
                        // Write Single Coil (function 0x05): board address, a two-byte coil
                        // address and a two-byte value, where 0xFF00 means on and 0x0000 means
                        // off.
                        byte[] bt = new byte[6];
                        bt[0] = (byte) Integer.parseInt(deviceInfo.getRS_roomid());//板子地址
                        bt[1] = 0x05;
                        bt[2] = 0;
                        bt[3] = 0;
                        bt[4] = (byte) 0xFF;
                        bt[5] = (byte) 0x00;
                        // Write Multiple Registers (function 0x10): address, start register at
                        // indexes 2 and 3, a quantity of 1 register, byte count 2, then two data
                        // bytes at indexes 7 and 8 filled per channel.
                        byte[] bt1 = new byte[9];//翻转指令
                        bt1[0] = (byte) Integer.parseInt(deviceInfo.getRS_roomid());//板子地址
                        bt1[1] = 0x10;
                        bt1[2] = 0;
                        bt1[3] = 0x01;
                        bt1[4] = 0;
                        bt1[5] = 0x01;
                        bt1[6] = (byte) 0x02;
                        // 32 channels with three commands each give 96 rows. Channel names count
                        // from 1 while coil addresses count from 0.
                        int size = 32;
                        for (int i = 0; i < size; i++) {
                            //数据位
                            bt[2] = (byte) (((i) >> 8) & 0xff);
                            bt[3] = (byte) ((i) & 0xff);
                            //打开
                            bt[4] = (byte) 0xFF;
                            bt[5] = (byte) 0x00;
                            CommandInfo command = new CommandInfo();
                            command.setDeviceid(deviceInfo.getId());
                            command.setName("打开" + (i + 1) + "路");
                            // Example: for board address 1 and i = 0, the frame 01 05 00 00 FF 00
                            // becomes 01 05 00 00 FF 00 8C 3A after the CRC is added.
                            command.setSendcommand(Constant.bytesToHex(setParamCRC(bt)));
                            command.setType("485");
                            command.setSort(0);
                            commandInfoList.add(command);
                            // Logs each stored frame's hex at error level, which allows the
                            // generated frames to be checked in logcat.
                            Log.e("adddevicecommand485", command.getSendcommand());
                            //关闭
                            bt[4] = (byte) 0x00;
                            bt[5] = (byte) 0x00;
                            CommandInfo command1 = new CommandInfo();
                            command1.setDeviceid(deviceInfo.getId());
                            command1.setName("关闭" + (i + 1) + "路");
                            command1.setSendcommand(Constant.bytesToHex(setParamCRC(bt)));
                            command1.setType("485");
                            command1.setSort(0);
                            commandInfoList.add(command1);
                            Log.e("adddevicecommand485", command1.getSendcommand());
                            //翻转开关指令
                            bt1[3] = (byte) (((i) / 16) + 1);//当前地址
                            int w = (0x01 << i % 16);
                            bt1[7] = (byte) ((w >> 8) & 0xff);
                            bt1[8] = (byte) (w & 0xff);
                            CommandInfo command2 = new CommandInfo();
                            command2.setDeviceid(deviceInfo.getId());
                            command2.setName("翻转" + (i + 1) + "路");
                            command2.setSendcommand(Constant.bytesToHex(setParamCRC(bt1)));
                            // Only the toggle commands set a receive pattern, and it equals the
                            // sent frame.
                            command2.setRecevicommand(command2.getSendcommand());
                            command2.setType("485");
                            command2.setSort(0);
                            commandInfoList.add(command2);
                            Log.e("adddevicecommand485", command2.getSendcommand());
                        }

                        // Counts stored devices of the relay type. With fewer than two, a
                        // repeating broadcast with the modbus query action is scheduled.
                        List<DeviceInfo> deviceInfos = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Type.eq("米家16路继电器")).list();
                        if (deviceInfos.size() < 2 ) {
                            Intent intent = new Intent();
                            intent.setAction("com.sylanor.modbus.query");
                            // Request code 0 with flags 0 means an equal intent matches the same
                            // PendingIntent. The alarm set below then replaces an earlier alarm
                            // for it instead of adding a second one.
                            PendingIntent pi = PendingIntent.getBroadcast(Application.application, 0, intent, 0);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(System.currentTimeMillis());
                            // The first broadcast is due about one second after this point,
                            // measured from the wall clock.
                            calendar.add(Calendar.SECOND, 1);
                            AlarmManager am = (AlarmManager) Application.application.getSystemService(Context.ALARM_SERVICE);
                            // Repeat interval in milliseconds: 900, or 800 when
                            // Constant.DEVICETYPE equals "U8".
                            long sendsec = 900;
                            if (Constant.DEVICETYPE.equals("U8")) sendsec = 800;
                            // RTC_WAKEUP takes wall-clock time and can wake the device. The alarm
                            // keeps repeating after this constructor returns, because nothing here
                            // cancels it.
                            am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sendsec, pi);
                        }

                    }
                }
            }   if (commandInfoList.size() > 0) Application.daoSession.getCommandInfoDao().saveInTx(commandInfoList);
        } else if (deviceInfo != null && "Clowire".equals(deviceInfo.getMaker())) {
            // Third branch: only the switch type builds commands. Each frame is six bytes
            // (address, function, register high 0x10, register low, two value bytes), then the
            // CRC, and the literal text "AA" is appended to the hex.
            if (deviceInfo.getType().equals("开关")) {
                byte[] bt = new byte[6];
                int size = 8;
                bt[0] = (byte) Integer.parseInt(deviceInfo.getRS_roomid());
                for (int i = 1; i < size+1; i++) {
                    //数据位
                    bt[1] = 0x06;//写
                    bt[2] = 0x10;
                    // Register low byte is channel plus 32, so channels 1 to 8 use registers
                    // 0x1021 to 0x1028. A value of 0x0001 means open.
                    bt[3] = (byte) ((i) + (1<<5));//打开
                    bt[4] = 0x00;
                    bt[5] = (byte) 0x01;
                    CommandInfo command = new CommandInfo();
                    command.setDeviceid(deviceInfo.getId());
                    command.setName("打开" + (i ) + "路");
                    // The "AA" suffix is appended to the hex text after the CRC, so the CRC does
                    // not cover it.
                    command.setSendcommand(Constant.bytesToHex(setParamCRC(bt))+"AA");
                    // The receive pattern is the same frame with function byte 0x20. Its CRC is
                    // recomputed, so it differs from the sent CRC as well as in byte 1.
                    bt[1] = 0x20;
                    command.setRecevicommand(Constant.bytesToHex(setParamCRC(bt))+"AA");
                    command.setType("485");
                    command.setSort(0);
                    commandInfoList.add(command);
                    Log.e("adddevicecommand485", command.getSendcommand());

                    //关闭
                    bt[1] = 0x06;//写
                    bt[3] = (byte) ((i) + (1<<5));
                    bt[5] = (byte) 0x00;
                    CommandInfo command1 = new CommandInfo();
                    command1.setDeviceid(deviceInfo.getId());
                    command1.setName("关闭" + (i) + "路");
                    command1.setSendcommand(Constant.bytesToHex(setParamCRC(bt))+"AA");
                    bt[1] = 0x20;
                    command1.setRecevicommand(Constant.bytesToHex(setParamCRC(bt))+"AA");
                    command1.setType("485");
                    command1.setSort(0);
                    commandInfoList.add(command1);
                    Log.e("adddevicecommand485", command1.getSendcommand());
                }
                //全开全关

                bt[1] = 0x06;//写
                bt[2] = 0x10;
                bt[3] = (byte) (0x01<<5);
                bt[4] = 0x00;
                bt[5] = (byte) 0x01;
                CommandInfo command = new CommandInfo();
                command.setDeviceid(deviceInfo.getId());
                command.setName("全开");
                command.setSendcommand(Constant.bytesToHex(setParamCRC(bt))+"AA");
                bt[1] = 0x20;
                command.setRecevicommand(Constant.bytesToHex(setParamCRC(bt))+"AA");
                command.setType("485");
                command.setSort(0);
                commandInfoList.add(command);


                bt[1] = 0x06;//写

                bt[5] = (byte) 0x00;
                CommandInfo command1 = new CommandInfo();
                command1.setDeviceid(deviceInfo.getId());
                command1.setName("全关");
                command1.setSendcommand(Constant.bytesToHex(setParamCRC(bt))+"AA");
                bt[1] = 0x20;
                command1.setRecevicommand(Constant.bytesToHex(setParamCRC(bt))+"AA");
                command1.setType("485");
                command1.setSort(0);
                commandInfoList.add(command1);
                //键控指令
                for (int i = 1; i < size+1; i++) {
                    bt[1] = 0x20;
                    bt[2] = 0x10;
                    bt[3] = (byte) (i+(1<<4));
                    bt[4] = 0x00;
                    bt[5] = (byte) 0x80;
                    CommandInfo command2 = new CommandInfo();
                    command2.setDeviceid(deviceInfo.getId());
                    command2.setName(i + "路单击");
                    command2.setSendcommand(Constant.bytesToHex(setParamCRC(bt))+"AA");
                    // The receive pattern equals the sent frame, "AA" suffix included.
                    command2.setRecevicommand(command2.getSendcommand());
                    command2.setType("485");
                    command2.setSort(0);
                    commandInfoList.add(command2);
                    Log.e("adddevicecommand485", command2.getSendcommand());

                    // Only the value byte changes between the three press commands, so the
                    // register bytes set at the top of the loop carry over.
                    bt[5] = (byte) 0x40;
                    CommandInfo command3 = new CommandInfo();
                    command3.setDeviceid(deviceInfo.getId());
                    command3.setName(i + "路双击");
                    command3.setSendcommand(Constant.bytesToHex(setParamCRC(bt))+"AA");
                    command3.setRecevicommand(command3.getSendcommand());
                    command3.setType("485");
                    command3.setSort(0);
                    commandInfoList.add(command3);
                    Log.e("adddevicecommand485", command3.getSendcommand());

                    bt[5] = (byte) 0x20;
                    CommandInfo command4 = new CommandInfo();
                    command4.setDeviceid(deviceInfo.getId());
                    command4.setName(i + "路三击");
                    command4.setSendcommand(Constant.bytesToHex(setParamCRC(bt))+"AA");
                    command4.setRecevicommand(command4.getSendcommand());
                    command4.setType("485");
                    command4.setSort(0);
                    commandInfoList.add(command4);
                    Log.e("adddevicecommand485", command4.getSendcommand());

                }


            }   if (commandInfoList.size() > 0) Application.daoSession.getCommandInfoDao().saveInTx(commandInfoList);
        }
        //同步
        Application.poolExecutorcach.execute(()-> Constant.uploadsyncaction(null));




    }

    /**
     * Computes the CRC over every byte of backData and returns a new array two bytes longer with
     * the CRC at the end. The input is not modified. Empty input yields just the initial 0xFFFF as
     * FF FF, and null input throws NullPointerException on backData.length.
     */
    private byte[] setParamCRC(byte[] backData) {
        // 逐位计算CRC16(Modbus)校验码，低字节在前追加到末尾
        int uCrcValue = 0xFFFF;
        // Example: the ASCII bytes of "123456789" give 0x4B37, which is appended as 37 4B.
        for (int uIndex = 0; uIndex < backData.length; uIndex++) {
            // The mask turns the signed byte into 0 to 255, so negative bytes such as 0xFA do not
            // set the high bits of the register.
            uCrcValue = uCrcValue ^ (backData[uIndex] & 0x00FF);
            for (int uFlag = 0; uFlag < 8; uFlag++) {
                // Reflected form of the standard polynomial: when the low bit is set, shift right
                // and XOR with 0xA001, otherwise just shift. This repeats for all 8 bits of the
                // byte.
                if ((uCrcValue & 0x0001) != 0) {
                    uCrcValue = (uCrcValue >> 1) ^ 0xA001;
                } else {
                    uCrcValue = uCrcValue >> 1;
                }
            }
        }

        // Index 0 gets the low byte, which puts the CRC in Modbus wire order.
        byte[] uCrc = new byte[2];
        uCrc[1] = (byte) ((uCrcValue >> 8) & 0x00FF);
        uCrc[0] = (byte) (uCrcValue & 0x00FF);


        // A fresh buffer of length plus two, so callers can keep editing and reusing their
        // template array.
        byte[] buffer = new byte[backData.length + 2];
        System.arraycopy(backData, 0, buffer, 0, backData.length);
        System.arraycopy(uCrc, 0, buffer, backData.length, 2);
        return buffer;
    }

}
