/*
 * Drives a playback-control screen where button taps and the volume bar become 6-byte frames sent
 * through Application.mAndroidportUtil, while the music list and refresh area stay hidden.
 * onCreateView picks a layout by screen size and binds the views. onResume reloads the DeviceInfo
 * from the fragment arguments, and its room and group ids fill every frame. Public setters let
 * other code push play state, volume, mode icon and track name into the views. Each frame holds a
 * fixed first byte, the room id, a command or value, the group id, the low byte of the sum of the
 * first three, and a fixed last byte.
 */
package com.sylanor.serialportapi.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.customview.AlbumCoverView;
import com.sylanor.serialportapi.utils.Constant;

//播放控制Fragment（不显示音乐列表）
public class playerpager_nolist_fragment extends Fragment implements View.OnClickListener {
    ImageView playmode_yjy_img, privew_yjy_img, playorpause_yjy_img, next_yjy_img;
    ImageView volumedown_yjy_img, volumeup_yjy_img;
    AlbumCoverView album_yjymusic;
    SeekBar volume_yjy_seekbar;
    ListView musiclistview;
    private String modetype;
    SwipeRefreshLayout refresh_layout;
    TextView musicname_yjy_text;
    /**
     * Decides which way play/pause toggles; play/pause flips it, while previous, next and
     * initplayinfo force it.
     */
    boolean isplaying = false;
    /**
     * Null until onResume loads it; its parsed room and group ids become bytes 1 and 3 of every
     * frame.
     */
    private DeviceInfo deviceInfo;
    /**
     * Current mode, sent as the command byte; starts at FUN_KEY_36 to match the random icon that
     * initview sets.
     */
    byte playmode = Constant.FUN_KEY_36;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels; // 屏幕宽度（像素）
        int height = metrics.heightPixels; // 屏幕高度（像素）
        // The compact layout is used only when both sides are at most 500 px: 480x480 gets
        // playerpager_u6, while 480x800 gets playerpager.
        if (width <= 500 && height <= 500) {
            rootView = inflater.inflate(R.layout.playerpager_u6, container, false);
        } else {
            rootView = inflater.inflate(R.layout.playerpager, container, false);
        }
        initview(rootView);
        return rootView;
    }

    //获取设备信息
    private void getdeviceinfo() {
        try {
            // A null Bundle throws here, and the exception is only printed, so deviceInfo and
            // modetype keep their old values; a missing id makes getLong return 0, and load may
            // then give null, which callers check.
            Bundle bundle = getArguments();
            Long deviceid = bundle.getLong(Constant.deviceid);
            deviceInfo = Application.daoSession.getDeviceInfoDao().load(deviceid);
            modetype = bundle.getString(Constant.modetype);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on each resume, before the volume range is taken from it.
        getdeviceinfo();
        //改变音量总数
        if (deviceInfo != null && volume_yjy_seekbar != null) {
            // Mode "非安卓" gets a 0–20 range and any other mode 0–15; the progress is sent as is, so
            // this range bounds the volume byte.
            if (deviceInfo.getMode().equals("非安卓")) {
                volume_yjy_seekbar.setMax(20);
            } else {
                volume_yjy_seekbar.setMax(15);
            }
        }
    }

    private void initview(View rootView) {
        album_yjymusic = rootView.findViewById(R.id.album_yjymusic);
        musicname_yjy_text = rootView.findViewById(R.id.musicname_yjy_text);
        playmode_yjy_img = rootView.findViewById(R.id.playmode_yjy_img);
        playmode_yjy_img.setOnClickListener(this);
        playmode_yjy_img.setImageResource(R.drawable.aplay_random_selector);
        privew_yjy_img = rootView.findViewById(R.id.privew_yjy_img);
        privew_yjy_img.setOnClickListener(this);
        playorpause_yjy_img = rootView.findViewById(R.id.playorpause_yjy_img);
        playorpause_yjy_img.setOnClickListener(this);
        next_yjy_img = rootView.findViewById(R.id.next_yjy_img);
        next_yjy_img.setOnClickListener(this);
        volumedown_yjy_img = rootView.findViewById(R.id.volumedown_yjy_img);
        volumedown_yjy_img.setOnClickListener(this);
        volume_yjy_seekbar = rootView.findViewById(R.id.volume_yjy_seekbar);
        volumeup_yjy_img = rootView.findViewById(R.id.volumeup_yjy_img);//音量增大
        musiclistview = rootView.findViewById(R.id.musiclistview);
        // The shared layouts include a list and a pull-to-refresh area, and this screen keeps both
        // GONE.
        musiclistview.setVisibility(View.GONE);
        volumeup_yjy_img.setOnClickListener(this);
        refresh_layout = rootView.findViewById(R.id.refresh_layout);
        //隐藏刷新布局
        refresh_layout.setVisibility(View.GONE);
        //调整音量
        volume_yjy_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                //发送串口指令调整音量
                try {
                    // With no DeviceInfo or non-numeric ids the parse throws; the exception is
                    // printed and no frame goes out.
                    byte[] cmd = new byte[6];
                    cmd[0] = -6;
                    cmd[1] = (byte) Integer.parseInt(deviceInfo.getRS_roomid());
                    cmd[2] = (byte) volume_yjy_seekbar.getProgress();
                    //分组号
                    cmd[3] = (byte) Integer.parseInt(deviceInfo.getRS_groupid());
                    // Worked: -6 + room 3 + volume 10 = 7, so byte 4 is 7. For -6 + 127 + 127 =
                    // 248, the mask keeps 248, which the cast turns into -8. The group id is not
                    // in the sum.
                    cmd[4] = (byte) ((cmd[0] + cmd[1] + cmd[2]) & 0xFF);
                    cmd[5] = -2;
                    Application.mAndroidportUtil.sendCMD(cmd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //初始化播放状态
    public void initplayinfo(boolean b) {
        // The flag is stored even before the views are bound, so a later play/pause tap still
        // toggles from the pushed state.
        isplaying = b;
        if (album_yjymusic != null && playorpause_yjy_img != null) {
            if (b) {
                playorpause_yjy_img.setImageResource(R.drawable.stopmusic_selector);
                isplaying = true;
                album_yjymusic.start();
            } else {
                playorpause_yjy_img.setImageResource(R.drawable.playmusic_selector);
                isplaying = false;
                album_yjymusic.pause();
            }
        }
    }

    //初始化音量
    public void setVolume(int volume) {
        if (volume_yjy_seekbar != null) {
            // Does nothing until initview binds the bar; SeekBar clamps a value above the max set
            // in onResume.
            volume_yjy_seekbar.setProgress(volume);
        }
    }

    //初始化播放模式
    public void setplaymode(int res) {
        if (playmode_yjy_img != null) {
            // Changes only the icon; the playmode field that onClick cycles keeps its own value.
            playmode_yjy_img.setImageResource(res);
        }
    }

    //显示播放曲目名
    public void setmusicname(final String name) {
        if (musicname_yjy_text != null) {
            musicname_yjy_text.setText(name);
        }
    }

    @Override
    public void onClick(View v) {
        // Bytes left unset stay 0, so without a DeviceInfo the room id and group id go out as 0.
        byte[] cmd = new byte[6];
        cmd[0] = -6;//起始
        try {
            if (deviceInfo != null) {
                cmd[1] = (byte) Integer.parseInt(deviceInfo.getRS_roomid());
            }
            switch (v.getId()) {
                case R.id.playmode_yjy_img://播放模式控制按钮
                    // Each tap moves FUN_KEY_36 → 33 → 34 → 35 → 36 and swaps the icon, so from
                    // the start value the first tap sends FUN_KEY_33.
                    if (playmode == Constant.FUN_KEY_33) {
                        playmode = Constant.FUN_KEY_34;
                        playmode_yjy_img.setImageResource(R.drawable.aplay_one_selector);
                    } else if (playmode == Constant.FUN_KEY_34) {
                        playmode = Constant.FUN_KEY_35;
                        playmode_yjy_img.setImageResource(R.drawable.playlist_selector);
                    } else if (playmode == Constant.FUN_KEY_35) {
                        playmode = Constant.FUN_KEY_36;
                        playmode_yjy_img.setImageResource(R.drawable.aplay_random_selector);
                    } else if (playmode == Constant.FUN_KEY_36) {
                        playmode = Constant.FUN_KEY_33;
                        playmode_yjy_img.setImageResource(R.drawable.aplay_one_s_selector);
                    }
                    cmd[2] = playmode;
                    break;
                case R.id.privew_yjy_img://上一曲
                    cmd[2] = Constant.FUN_KEY_31;
                    // Previous and next always show the pause icon and spin the album cover, as
                    // playback is taken to continue.
                    playorpause_yjy_img.setImageResource(R.drawable.stopmusic_selector);
                    isplaying = true;
                    //开始播放
                    album_yjymusic.start();
                    break;
                case R.id.playorpause_yjy_img://播放和暂停
                    // While playing, a tap pauses and sends FUN_KEY_38; otherwise it starts and
                    // sends FUN_KEY_37.
                    if (isplaying) {
                        playorpause_yjy_img.setImageResource(R.drawable.playmusic_selector);
                        isplaying = false;
                        album_yjymusic.pause();
                        cmd[2] = Constant.FUN_KEY_38;
                    } else {
                        playorpause_yjy_img.setImageResource(R.drawable.stopmusic_selector);
                        isplaying = true;
                        //开始播放
                        album_yjymusic.start();
                        cmd[2] = Constant.FUN_KEY_37;
                    }
                    break;
                case R.id.next_yjy_img://下一曲
                    cmd[2] = Constant.FUN_KEY_32;
                    playorpause_yjy_img.setImageResource(R.drawable.stopmusic_selector);
                    isplaying = true;
                    //开始播放
                    album_yjymusic.start();
                    break;
                case R.id.volumedown_yjy_img://减小音量
                    cmd[2] = Constant.FUN_KEY_42;
                    break;
                case R.id.volumeup_yjy_img://增加音量
                    cmd[2] = Constant.FUN_KEY_41;
                    break;
            }

            if (deviceInfo != null) {
                //分组号
                cmd[3] = (byte) Integer.parseInt(deviceInfo.getRS_groupid());
            }
        } catch (Exception e) {
            // A failure in parsing skips the rest of the try, but the frame below is still
            // finished and sent with the bytes set so far.
            e.printStackTrace();
        }
        // Same sum rule as the volume frame: with room 0 the value is the command byte minus 6,
        // masked to 8 bits.
        cmd[4] = (byte) ((cmd[0] + cmd[1] + cmd[2]) & 0xFF);
        cmd[5] = -2;
        //发送串口指令
        try {
            Application.mAndroidportUtil.sendCMD(cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
