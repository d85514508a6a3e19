/*
 * Shows a grid of 32 relay channel buttons for one stored device and colours each button from a
 * per-channel bitmask in that device's stored state. A tap finds the stored commands named after
 * that channel and runs them on a background pool. A long-press opens a dialog and saves the typed
 * text as a new "485" command under a channel name. onCreateView fills the button array and
 * onActivityCreated wires the listeners. onResume loads the device and its state, then registers a
 * receiver that repaints on each "stateupdate" broadcast, and onPause unregisters it. Each
 * button's tag (1 for open, 0 for closed) is the only per-channel state the two click handlers
 * read, and the command names they build are what link saved commands to taps.
 */
package com.sylanor.serialportapi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.Devicestate;
import com.sylanor.serialportapi.bean.DevicestateDao;
import com.sylanor.serialportapi.customview.EditInfoDialog;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.ControllDeviceUtil;

import java.util.List;

/**
 * The fragment is its own click and long-click listener for all 32 buttons, so each handler tells
 * the channels apart only by switching on the view id.
 */
public class Mijia_JDQ_modbus_Fragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Slot i holds the button for channel i+1, and that same index is the bit position read from
     * the state mask, so the order set in initview must match the bit order.
     */
    Button[] buttons = new Button[32];
    /**
     * Stays null until getdeviceinfo loads it, or if loading fails; a tap does nothing and a
     * long-press confirm saves nothing while it is null.
     */
    public DeviceInfo deviceInfo;

    /**
     * Builds a channel name from the pressed button's current tag and opens a dialog whose text
     * becomes the send command of a new CommandInfo stored under that name. With tag 1 the name is
     * "打开N路"; with tag 0 or no tag it is "关闭N路". For the same state, onClick looks up the other of
     * the two names.
     */
    @Override
    public boolean onLongClick(View v) {
        String name = "";
        // If the id matches none of the 32 cases, name keeps its initial value and the dialog
        // still opens.
        switch (v.getId()) {
            case R.id.btn_mjjdq_01:
                // The null check comes first because a button has no tag until a state record has
                // been applied to it. Unboxing a null tag with the cast would throw, so an
                // untagged button falls to the else branch.
                if (buttons[0].getTag() != null && (int) (buttons[0].getTag()) == 1) {
                    name = "打开1路";
                } else {
                    name = "关闭1路";
                }
                break;
            case R.id.btn_mjjdq_02:
                if (buttons[1].getTag() != null && (int) (buttons[1].getTag()) == 1) {
                    name = "打开2路";
                } else {
                    name = "关闭2路";
                }
                break;
            case R.id.btn_mjjdq_03:
                if (buttons[2].getTag() != null && (int) (buttons[2].getTag()) == 1) {
                    name = "打开3路";
                } else {
                    name = "关闭3路";
                }
                break;
            case R.id.btn_mjjdq_04:
                if (buttons[3].getTag() != null && (int) (buttons[3].getTag()) == 1) {
                    name = "打开4路";
                } else {
                    name = "关闭4路";
                }
                break;
            case R.id.btn_mjjdq_05:
                if (buttons[4].getTag() != null && (int) (buttons[4].getTag()) == 1) {
                    name = "打开5路";
                } else {
                    name = "关闭5路";
                }
                break;
            case R.id.btn_mjjdq_06:
                if (buttons[5].getTag() != null && (int) (buttons[5].getTag()) == 1) {
                    name = "打开6路";
                } else {
                    name = "关闭6路";
                }
                break;
            case R.id.btn_mjjdq_07:
                if (buttons[6].getTag() != null && (int) (buttons[6].getTag()) == 1) {
                    name = "打开7路";
                } else {
                    name = "关闭7路";
                }
                break;
            case R.id.btn_mjjdq_08:
                if (buttons[7].getTag() != null && (int) (buttons[7].getTag()) == 1) {
                    name = "打开8路";
                } else {
                    name = "关闭8路";
                }
                break;
            case R.id.btn_mjjdq_09:
                if (buttons[8].getTag() != null && (int) (buttons[8].getTag()) == 1) {
                    name = "打开9路";
                } else {
                    name = "关闭9路";
                }
                break;
            case R.id.btn_mjjdq_10:
                if (buttons[9].getTag() != null && (int) (buttons[9].getTag()) == 1) {
                    name = "打开10路";
                } else {
                    name = "关闭10路";
                }
                break;
            case R.id.btn_mjjdq_11:
                if (buttons[10].getTag() != null && (int) (buttons[10].getTag()) == 1) {
                    name = "打开11路";
                } else {
                    name = "关闭11路";
                }
                break;
            case R.id.btn_mjjdq_12:
                if (buttons[11].getTag() != null && (int) (buttons[11].getTag()) == 1) {
                    name = "打开12路";
                } else {
                    name = "关闭12路";
                }
                break;

            case R.id.btn_mjjdq_13:
                if (buttons[12].getTag() != null && (int) (buttons[12].getTag()) == 1) {
                    name = "打开13路";
                } else {
                    name = "关闭13路";
                }
                break;
            case R.id.btn_mjjdq_14:
                if (buttons[13].getTag() != null && (int) (buttons[13].getTag()) == 1) {
                    name = "打开14路";
                } else {
                    name = "关闭14路";
                }
                break;
            case R.id.btn_mjjdq_15:
                if (buttons[14].getTag() != null && (int) (buttons[14].getTag()) == 1) {
                    name = "打开15路";
                } else {
                    name = "关闭15路";
                }
                break;
            case R.id.btn_mjjdq_16:
                if (buttons[15].getTag() != null && (int) (buttons[15].getTag()) == 1) {
                    name = "打开16路";
                } else {
                    name = "关闭16路";
                }
                break;

            case R.id.btn_mjjdq_17:
                if (buttons[16].getTag() != null && (int) (buttons[16].getTag()) == 1) {
                    name = "打开17路";
                } else {
                    name = "关闭17路";
                }
                break;
            case R.id.btn_mjjdq_18:
                if (buttons[17].getTag() != null && (int) (buttons[17].getTag()) == 1) {
                    name = "打开18路";
                } else {
                    name = "关闭18路";
                }
                break;
            case R.id.btn_mjjdq_19:
                if (buttons[18].getTag() != null && (int) (buttons[18].getTag()) == 1) {
                    name = "打开19路";
                } else {
                    name = "关闭19路";
                }
                break;
            case R.id.btn_mjjdq_20:
                if (buttons[19].getTag() != null && (int) (buttons[19].getTag()) == 1) {
                    name = "打开20路";
                } else {
                    name = "关闭20路";
                }
                break;

            case R.id.btn_mjjdq_21:
                if (buttons[20].getTag() != null && (int) (buttons[20].getTag()) == 1) {
                    name = "打开21路";
                } else {
                    name = "关闭21路";
                }
                break;
            case R.id.btn_mjjdq_22:
                if (buttons[21].getTag() != null && (int) (buttons[21].getTag()) == 1) {
                    name = "打开22路";
                } else {
                    name = "关闭22路";
                }
                break;
            case R.id.btn_mjjdq_23:
                if (buttons[22].getTag() != null && (int) (buttons[22].getTag()) == 1) {
                    name = "打开23路";
                } else {
                    name = "关闭23路";
                }
                break;
            case R.id.btn_mjjdq_24:
                if (buttons[23].getTag() != null && (int) (buttons[23].getTag()) == 1) {
                    name = "打开24路";
                } else {
                    name = "关闭24路";
                }
                break;

            case R.id.btn_mjjdq_25:
                if (buttons[24].getTag() != null && (int) (buttons[24].getTag()) == 1) {
                    name = "打开25路";
                } else {
                    name = "关闭25路";
                }
                break;
            case R.id.btn_mjjdq_26:
                if (buttons[25].getTag() != null && (int) (buttons[25].getTag()) == 1) {
                    name = "打开26路";
                } else {
                    name = "关闭26路";
                }
                break;
            case R.id.btn_mjjdq_27:
                if (buttons[26].getTag() != null && (int) (buttons[26].getTag()) == 1) {
                    name = "打开27路";
                } else {
                    name = "关闭27路";
                }
                break;
            case R.id.btn_mjjdq_28:
                if (buttons[27].getTag() != null && (int) (buttons[27].getTag()) == 1) {
                    name = "打开28路";
                } else {
                    name = "关闭28路";
                }
                break;

            case R.id.btn_mjjdq_29:
                if (buttons[28].getTag() != null && (int) (buttons[28].getTag()) == 1) {
                    name = "打开29路";
                } else {
                    name = "关闭29路";
                }
                break;
            case R.id.btn_mjjdq_30:
                if (buttons[29].getTag() != null && (int) (buttons[29].getTag()) == 1) {
                    name = "打开30路";
                } else {
                    name = "关闭30路";
                }
                break;
            case R.id.btn_mjjdq_31:
                if (buttons[30].getTag() != null && (int) (buttons[30].getTag()) == 1) {
                    name = "打开31路";
                } else {
                    name = "关闭31路";
                }
                break;
            // The thirty-second case reads buttons[31], the last slot. Every case uses its button
            // number minus one as the array index.
            case R.id.btn_mjjdq_32:
                if (buttons[31].getTag() != null && (int) (buttons[31].getTag()) == 1) {
                    name = "打开32路";
                } else {
                    name = "关闭32路";
                }
                break;
        }
        // name is reassigned in the switch, so it is not effectively final and the anonymous
        // listener below cannot capture it; this final copy is captured instead.
        String finalName = name;
        // The dialog's initial content is an empty string, so the user types the raw command text
        // that is later stored in sendcommand.
        new EditInfoDialog(getContext(), R.style.Theme_Dialog, name, "", new EditInfoDialog.btnOnclickLinstener() {
            @Override
            public void onConfirm(String content) {
                // deviceInfo is read when the user confirms, not when the dialog opens, so the
                // record goes to whichever device is loaded at that moment.
                if (deviceInfo != null) {
                    CommandInfo commandInfo = new CommandInfo();
                    commandInfo.setDeviceid(deviceInfo.getId());
                    commandInfo.setName(finalName);
                    commandInfo.setSendcommand(content);
                    // Sort is fixed at 0 and type at "485" for every command saved here. Repeated
                    // saves with the same name add more rows with that name, and onClick later
                    // picks up all of them.
                    commandInfo.setType("485");
                    commandInfo.setSort(0);
                    // The save runs on the calling thread, which for a dialog button is the main
                    // thread.
                    Application.daoSession.getCommandInfoDao().save(commandInfo);
                }
            }

            @Override
            public void onCancel() {

            }
        }).show();
        // Returning true marks the long-press as handled, so Android does not also deliver a
        // normal click for the same press.
        return true;
    }

    /**
     * Picks one of two layouts from the screen's pixel size, then caches the 32 buttons from
     * whichever layout was inflated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //获取屏幕像素尺寸
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        View view;
        // The compact layout is used only when both sides are at most 500 pixels. A 480×480 screen
        // gets it, while 480×800 gets the standard layout because its height exceeds 500.
        if (width<=500&&height<=500){
            view = inflater.inflate(R.layout.mijia_jdq_modbus_16_u6,
                    container, false);
        }else{
            view = inflater.inflate(R.layout.mijia_jdq_modbus_16,
                    container, false);
        }

        // Both layouts must contain all 32 button ids. findViewById returns null for a missing id,
        // and onActivityCreated would then throw when it sets a listener on that slot.
        initview(view);
        return view;
    }

    /**
     * Maps each view id to its fixed array slot, from btn_mjjdq_01 in slot 0 to btn_mjjdq_32 in
     * slot 31.
     */
    private void initview(View view) {
        buttons[0] = view.findViewById(R.id.btn_mjjdq_01);
        buttons[1] = view.findViewById(R.id.btn_mjjdq_02);
        buttons[2] = view.findViewById(R.id.btn_mjjdq_03);
        buttons[3] = view.findViewById(R.id.btn_mjjdq_04);
        buttons[4] = view.findViewById(R.id.btn_mjjdq_05);
        buttons[5] = view.findViewById(R.id.btn_mjjdq_06);
        buttons[6] = view.findViewById(R.id.btn_mjjdq_07);
        buttons[7] = view.findViewById(R.id.btn_mjjdq_08);
        buttons[8] = view.findViewById(R.id.btn_mjjdq_09);
        buttons[9] = view.findViewById(R.id.btn_mjjdq_10);
        buttons[10] = view.findViewById(R.id.btn_mjjdq_11);
        buttons[11] = view.findViewById(R.id.btn_mjjdq_12);
        buttons[12] = view.findViewById(R.id.btn_mjjdq_13);
        buttons[13] = view.findViewById(R.id.btn_mjjdq_14);
        buttons[14] = view.findViewById(R.id.btn_mjjdq_15);
        buttons[15] = view.findViewById(R.id.btn_mjjdq_16);
        buttons[16] = view.findViewById(R.id.btn_mjjdq_17);
        buttons[17] = view.findViewById(R.id.btn_mjjdq_18);
        buttons[18] = view.findViewById(R.id.btn_mjjdq_19);
        buttons[19] = view.findViewById(R.id.btn_mjjdq_20);
        buttons[20] = view.findViewById(R.id.btn_mjjdq_21);
        buttons[21] = view.findViewById(R.id.btn_mjjdq_22);
        buttons[22] = view.findViewById(R.id.btn_mjjdq_23);
        buttons[23] = view.findViewById(R.id.btn_mjjdq_24);
        buttons[24] = view.findViewById(R.id.btn_mjjdq_25);
        buttons[25] = view.findViewById(R.id.btn_mjjdq_26);
        buttons[26] = view.findViewById(R.id.btn_mjjdq_27);
        buttons[27] = view.findViewById(R.id.btn_mjjdq_28);
        buttons[28] = view.findViewById(R.id.btn_mjjdq_29);
        buttons[29] = view.findViewById(R.id.btn_mjjdq_30);
        buttons[30] = view.findViewById(R.id.btn_mjjdq_31);
        buttons[31] = view.findViewById(R.id.btn_mjjdq_32);
    }

    /**
     * Runs after onCreateView, so the array is already filled from the inflated layout when the
     * listeners are attached here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loop runs over the full array length of 32, so every slot must hold a non-null
        // button.
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setOnClickListener(this);
            buttons[i].setOnLongClickListener(this);
        }
    }

    /**
     * Holds the receiver instance so that onPause can unregister the exact object that onResume
     * registered.
     */
    stateupdateReceiver stateupdate = null;

    /**
     * The state is loaded before the receiver is registered, so the buttons already show the
     * stored state before any broadcast can repaint them.
     */
    @Override
    public void onResume() {
        super.onResume();
        // deviceInfo and the button tags are refreshed on every resume, so changes stored while
        // the fragment was paused show up when it comes back.
        getdeviceinfo();
        stateupdate = new stateupdateReceiver();
        IntentFilter statefilter = new IntentFilter();
        statefilter.addAction("stateupdate");
        // A new receiver replaces the field on each resume. The register and unregister calls must
        // stay paired across onResume and onPause, or the next unregister would target a receiver
        // that is not registered.
        getActivity().registerReceiver(stateupdate, statefilter);
    }

    /**
     * Unregisters in onPause, so state broadcasts are ignored while the fragment is not in the
     * foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        // This relies on onResume having registered this same instance earlier in the lifecycle.
        getActivity().unregisterReceiver(stateupdate);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Loads the device named by the fragment arguments, then applies the first matching state
     * record to all 32 buttons. Any exception is printed and swallowed, so the buttons keep
     * whatever look and tags they had before.
     */
    private void getdeviceinfo() {
        try {
            // A fragment created without arguments gets null here, which throws on the next line
            // and ends in the catch block.
            Bundle args = getArguments();
            // Bundle.getLong returns 0 when the key is absent, so a missing id is looked up as 0
            // rather than failing here.
            Long id = args.getLong(Constant.deviceid);
            // deviceInfo is assigned before its id is read. If load finds nothing, the field
            // becomes null and the next line throws into the catch block.
            deviceInfo = Application.daoSession.getDeviceInfoDao().load(id);
            //加载设备状态
            List<Devicestate> devicestates = Application.daoSession.getDevicestateDao().queryBuilder()
                    .where(DevicestateDao.Properties.Deviceid.eq(deviceInfo.getId()))
                    .list();
            // With no state row, the buttons keep their previous background and tag. On first load
            // those tags are still null, so both click handlers treat every channel as closed.
            if (devicestates.size() > 0) {
                Devicestate devicestate = devicestates.get(0);
                // Only the first state record is used, even when several match the device.
                for (int i = 0; i < 32; i++) {
                    // Bit i of state2 is channel i+1. For example, a mask of 5 (binary 101) marks
                    // buttons[0] and buttons[2] open and the other 30 closed.
                    boolean isopen = ((devicestate.getState2() >> i) & 0x01) == 1;
                    if (isopen) {
                        buttons[i].setBackgroundResource(R.drawable.devicelayout_part_bg_open);
                        buttons[i].setTag(1);
                    } else {
                        buttons[i].setBackgroundResource(R.drawable.devicelayout_part_bg);
                        buttons[i].setTag(0);
                    }
                }
            }
        } catch (Exception e) {
            // Failures end up only in the stack trace output, and the user sees no message.
            e.printStackTrace();
        }
    }

    /**
     * Runs the stored commands whose name matches the channel and its current tag. A tap does not
     * change the tag or background itself; the look only changes when a state broadcast or the
     * next resume reloads the mask.
     */
    @Override
    public void onClick(View v) {
        // Taps are ignored while no device is loaded.
        if (deviceInfo != null) {
            String name = "";
            // A button with tag 1 looks up "关闭N路", and any other state, including no tag, looks up
            // "打开N路".
            switch (v.getId()) {
                case R.id.btn_mjjdq_01:
                    // The null check avoids unboxing a missing tag, so an untagged button is
                    // handled like a closed one.
                    if (buttons[0].getTag() != null && (int) (buttons[0].getTag()) == 1) {
                        name = "关闭1路";
                    } else {
                        name = "打开1路";
                    }
                    break;
                case R.id.btn_mjjdq_02:
                    if (buttons[1].getTag() != null && (int) (buttons[1].getTag()) == 1) {
                        name = "关闭2路";
                    } else {
                        name = "打开2路";
                    }
                    break;
                case R.id.btn_mjjdq_03:
                    if (buttons[2].getTag() != null && (int) (buttons[2].getTag()) == 1) {
                        name = "关闭3路";
                    } else {
                        name = "打开3路";
                    }
                    break;
                case R.id.btn_mjjdq_04:
                    if (buttons[3].getTag() != null && (int) (buttons[3].getTag()) == 1) {
                        name = "关闭4路";
                    } else {
                        name = "打开4路";
                    }
                    break;
                case R.id.btn_mjjdq_05:
                    if (buttons[4].getTag() != null && (int) (buttons[4].getTag()) == 1) {
                        name = "关闭5路";
                    } else {
                        name = "打开5路";
                    }
                    break;
                case R.id.btn_mjjdq_06:
                    if (buttons[5].getTag() != null && (int) (buttons[5].getTag()) == 1) {
                        name = "关闭6路";
                    } else {
                        name = "打开6路";
                    }
                    break;
                case R.id.btn_mjjdq_07:
                    if (buttons[6].getTag() != null && (int) (buttons[6].getTag()) == 1) {
                        name = "关闭7路";
                    } else {
                        name = "打开7路";
                    }
                    break;
                case R.id.btn_mjjdq_08:
                    if (buttons[7].getTag() != null && (int) (buttons[7].getTag()) == 1) {
                        name = "关闭8路";
                    } else {
                        name = "打开8路";
                    }
                    break;
                case R.id.btn_mjjdq_09:
                    if (buttons[8].getTag() != null && (int) (buttons[8].getTag()) == 1) {
                        name = "关闭9路";
                    } else {
                        name = "打开9路";
                    }
                    break;
                case R.id.btn_mjjdq_10:
                    if (buttons[9].getTag() != null && (int) (buttons[9].getTag()) == 1) {
                        name = "关闭10路";
                    } else {
                        name = "打开10路";
                    }
                    break;
                case R.id.btn_mjjdq_11:
                    if (buttons[10].getTag() != null && (int) (buttons[10].getTag()) == 1) {
                        name = "关闭11路";
                    } else {
                        name = "打开11路";
                    }
                    break;
                case R.id.btn_mjjdq_12:
                    if (buttons[11].getTag() != null && (int) (buttons[11].getTag()) == 1) {
                        name = "关闭12路";
                    } else {
                        name = "打开12路";
                    }
                    break;

                case R.id.btn_mjjdq_13:
                    if (buttons[12].getTag() != null && (int) (buttons[12].getTag()) == 1) {
                        name = "关闭13路";
                    } else {
                        name = "打开13路";
                    }
                    break;
                case R.id.btn_mjjdq_14:
                    if (buttons[13].getTag() != null && (int) (buttons[13].getTag()) == 1) {
                        name = "关闭14路";
                    } else {
                        name = "打开14路";
                    }
                    break;
                case R.id.btn_mjjdq_15:
                    if (buttons[14].getTag() != null && (int) (buttons[14].getTag()) == 1) {
                        name = "关闭15路";
                    } else {
                        name = "打开15路";
                    }
                    break;
                case R.id.btn_mjjdq_16:
                    if (buttons[15].getTag() != null && (int) (buttons[15].getTag()) == 1) {
                        name = "关闭16路";
                    } else {
                        name = "打开16路";
                    }
                    break;

                case R.id.btn_mjjdq_17:
                    if (buttons[16].getTag() != null && (int) (buttons[16].getTag()) == 1) {
                        name = "关闭17路";
                    } else {
                        name = "打开17路";
                    }
                    break;
                case R.id.btn_mjjdq_18:
                    if (buttons[17].getTag() != null && (int) (buttons[17].getTag()) == 1) {
                        name = "关闭18路";
                    } else {
                        name = "打开18路";
                    }
                    break;
                case R.id.btn_mjjdq_19:
                    if (buttons[18].getTag() != null && (int) (buttons[18].getTag()) == 1) {
                        name = "关闭19路";
                    } else {
                        name = "打开19路";
                    }
                    break;
                case R.id.btn_mjjdq_20:
                    if (buttons[19].getTag() != null && (int) (buttons[19].getTag()) == 1) {
                        name = "关闭20路";
                    } else {
                        name = "打开20路";
                    }
                    break;

                case R.id.btn_mjjdq_21:
                    if (buttons[20].getTag() != null && (int) (buttons[20].getTag()) == 1) {
                        name = "关闭21路";
                    } else {
                        name = "打开21路";
                    }
                    break;
                case R.id.btn_mjjdq_22:
                    if (buttons[21].getTag() != null && (int) (buttons[21].getTag()) == 1) {
                        name = "关闭22路";
                    } else {
                        name = "打开22路";
                    }
                    break;
                case R.id.btn_mjjdq_23:
                    if (buttons[22].getTag() != null && (int) (buttons[22].getTag()) == 1) {
                        name = "关闭23路";
                    } else {
                        name = "打开23路";
                    }
                    break;
                case R.id.btn_mjjdq_24:
                    if (buttons[23].getTag() != null && (int) (buttons[23].getTag()) == 1) {
                        name = "关闭24路";
                    } else {
                        name = "打开24路";
                    }
                    break;

                case R.id.btn_mjjdq_25:
                    if (buttons[24].getTag() != null && (int) (buttons[24].getTag()) == 1) {
                        name = "关闭25路";
                    } else {
                        name = "打开25路";
                    }
                    break;
                case R.id.btn_mjjdq_26:
                    if (buttons[25].getTag() != null && (int) (buttons[25].getTag()) == 1) {
                        name = "关闭26路";
                    } else {
                        name = "打开26路";
                    }
                    break;
                case R.id.btn_mjjdq_27:
                    if (buttons[26].getTag() != null && (int) (buttons[26].getTag()) == 1) {
                        name = "关闭27路";
                    } else {
                        name = "打开27路";
                    }
                    break;
                case R.id.btn_mjjdq_28:
                    if (buttons[27].getTag() != null && (int) (buttons[27].getTag()) == 1) {
                        name = "关闭28路";
                    } else {
                        name = "打开28路";
                    }
                    break;

                case R.id.btn_mjjdq_29:
                    if (buttons[28].getTag() != null && (int) (buttons[28].getTag()) == 1) {
                        name = "关闭29路";
                    } else {
                        name = "打开29路";
                    }
                    break;
                case R.id.btn_mjjdq_30:
                    if (buttons[29].getTag() != null && (int) (buttons[29].getTag()) == 1) {
                        name = "关闭30路";
                    } else {
                        name = "打开30路";
                    }
                    break;
                case R.id.btn_mjjdq_31:
                    if (buttons[30].getTag() != null && (int) (buttons[30].getTag()) == 1) {
                        name = "关闭31路";
                    } else {
                        name = "打开31路";
                    }
                    break;
                case R.id.btn_mjjdq_32:
                    if (buttons[31].getTag() != null && (int) (buttons[31].getTag()) == 1) {
                        name = "关闭32路";
                    } else {
                        name = "打开32路";
                    }
                    break;

            }
            // The query runs on the main thread before the task is queued, and it matches the
            // device id and exact name together. The task only receives the resulting list.
            List<CommandInfo> commandInfos = Application.daoSession.getCommandInfoDao().queryBuilder()
                    .where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()), CommandInfoDao.Properties.Name.eq(name))
                    .list();
            // Command execution moves to the shared pool, so any delay in sending does not hold up
            // the UI thread that delivered the tap.
            Application.poolExecutorcach.execute(() -> {
                // With no matching command the task does nothing, so an unset channel name gives
                // no visible response.
                if (commandInfos.size() > 0) {
                    // The first match goes to the ControllDeviceUtil constructor along with
                    // deviceInfo and a null third argument, and the rest are handled by the loop.
                    ControllDeviceUtil controllDeviceUtil = new ControllDeviceUtil(deviceInfo, commandInfos.get(0), null);
                    // The loop starts at 1 because index 0 was already given to the constructor.
                    // With three matches, executeCommand runs for items 1 and 2 in list order;
                    // with one match it never runs.
                    for (int i = 1; i < commandInfos.size(); i++) {
                        controllDeviceUtil.executeCommand(deviceInfo, commandInfos.get(i));
                    }
                }
            });
        }
    }

    /**
     * Repaints the buttons from the stored state whenever a "stateupdate" broadcast arrives. It
     * was registered without a handler, so onReceive runs on the main thread and can touch the
     * buttons directly.
     */
    private class stateupdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter holds only this one action.
            if ("stateupdate".equals(intent.getAction())) {
                // The device is not reloaded here; the receiver reuses the deviceInfo loaded in
                // onResume and skips the update if that is null.
                if (deviceInfo != null) {
                    //加载设备状态
                    List<Devicestate> devicestates = Application.daoSession.getDevicestateDao().queryBuilder()
                            .where(DevicestateDao.Properties.Deviceid.eq(deviceInfo.getId()))
                            .list();
                    // With no state row, the buttons keep their current look and tags.
                    if (devicestates.size() > 0) {
                        Devicestate devicestate = devicestates.get(0);
                        // Unlike getdeviceinfo, this path has no try/catch, so an exception here
                        // is not caught inside this method.
                        for (int i = 0; i < 32; i++) {
                            // Uses the same decoding as getdeviceinfo. With a mask of 8 (binary
                            // 1000), only buttons[3], channel 4, gets tag 1 and the open
                            // background.
                            boolean isopen = ((devicestate.getState2() >> i) & 0x01) == 1;
                            if (isopen) {
                                buttons[i].setBackgroundResource(R.drawable.devicelayout_part_bg_open);
                                buttons[i].setTag(1);
                            } else {
                                buttons[i].setBackgroundResource(R.drawable.devicelayout_part_bg);
                                buttons[i].setTag(0);
                            }
                        }

                    }
                }
            }
        }
    }

}
