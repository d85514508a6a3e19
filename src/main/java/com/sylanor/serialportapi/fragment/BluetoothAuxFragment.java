/*
 * Volume panel for one audio device that sends 6-byte command frames through
 * Application.mAndroidportUtil when the slider is released or the up or down button is pressed.
 * Each frame is 0xFA, the device's room id, a value, its group id, a checksum and 0xFE. The caller
 * must set deviceInfo before the fragment resumes, because onResume uses its mode to pick the
 * slider range. setVolume lets other code move the slider to a reported level.
 */
package com.sylanor.serialportapi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.bean.DeviceInfo;

public class BluetoothAuxFragment extends Fragment implements View.OnClickListener {
    ImageView img_bluetooth_aux;

    ImageView volumedown_yjy_img;

    SeekBar volume_yjy_seekbar;

    ImageView volumeup_yjy_img;

    /**
     * Chooses the icon in initdata: true shows bluetooth_selector, false shows wbyy_selector.
     */
    boolean isBluetoothMode =true;
    public DeviceInfo deviceInfo;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bluetooth_aux_fragment, container, false);
        initview(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initdata();
    }

    private void initview(View view) {

        img_bluetooth_aux = (ImageView) view.findViewById(R.id.img_bluetooth_aux);
        volumedown_yjy_img = (ImageView) view.findViewById(R.id.volumedown_yjy_img);
        volumedown_yjy_img.setOnClickListener(this);
        volume_yjy_seekbar = (SeekBar) view.findViewById(R.id.volume_yjy_seekbar);
        volumeup_yjy_img = (ImageView) view.findViewById(R.id.volumeup_yjy_img);
        volumeup_yjy_img.setOnClickListener(this);

        volume_yjy_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A null deviceInfo or a non-numeric id throws inside this block and is only
                // logged, so no frame is sent.
                try {
                    byte[] a = new byte[6];
                    a[0] = (byte) 0xFA;
                    // parseInt reads the room id as decimal text, and the cast keeps only its low
                    // 8 bits, so "300" becomes 44.
                    a[1] = (byte) Integer.parseInt(deviceInfo.getRS_roomid());
                    // The slider position itself is the value byte, so the value stays within the
                    // range set in initdata.
                    a[2] = (byte) volume_yjy_seekbar.getProgress();
                    a[3] = (byte) Integer.parseInt(deviceInfo.getRS_groupid());
                    // The checksum is the low byte of start byte, room id and value added
                    // together; the group id is not included. With room 1 and progress 10, 0xFA +
                    // 1 + 10 = 261 and 261 & 0xff = 5; the signed bytes give -6 + 1 + 10 = 5, the
                    // same result.
                    a[4] = (byte) ((a[0] + a[1] + a[2]) & 0xff);
                    a[5] = (byte) 0xFE;
                    Application.mAndroidportUtil.sendCMD(a);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void initdata() {

        // Without deviceInfo the slider keeps the maximum it already had.
        if (deviceInfo != null) {
            // One mode string gives a range of 0-15, the other 0-20, and any other mode falls back
            // to 0-15.
            if (deviceInfo.getMode().equals("安卓")) {
                volume_yjy_seekbar.setMax(15);
            } else if (deviceInfo.getMode().equals("非安卓")) {
                volume_yjy_seekbar.setMax(20);
            } else {
                volume_yjy_seekbar.setMax(15);
            }
        }

        if (isBluetoothMode) {
            img_bluetooth_aux.setImageResource(R.drawable.bluetooth_selector);
        } else {
            img_bluetooth_aux.setImageResource(R.drawable.wbyy_selector);
        }
    }

    public void setVolume(int vo) {
        // A progress change made from code does not call onStopTrackingTouch, so showing a
        // reported level sends no frame; the null check covers calls made before the view exists.
        if (volume_yjy_seekbar != null)  volume_yjy_seekbar.setProgress(vo);
    }

    @Override
    public void onClick(View v) {//发送音量变化值
        try {
            if (deviceInfo != null) {
                byte[] a = new byte[6];
                a[0] = (byte) 0xFA;
                a[1] = (byte) Integer.parseInt(deviceInfo.getRS_roomid());
                // The down button sends 0x42 and the up button 0x41 as the value byte; these are
                // the only two views registered with this listener.
                switch (v.getId()) {
                    case R.id.volumedown_yjy_img:
                        a[2] = (byte) 0x42;
                        break;
                    case R.id.volumeup_yjy_img:
                        a[2] = (byte) 0x41;
                        break;
                }
                a[3] = (byte) Integer.parseInt(deviceInfo.getRS_groupid());
                a[4] = (byte) ((a[0] + a[1] + a[2]) & 0xff);
                a[5] = (byte) 0xFE;

                try {
                    Application.mAndroidportUtil.sendCMD(a);
                    // Reapplies the slider range and the icon after each button frame is sent; the
                    // slider position is not changed here.
                    initdata();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
