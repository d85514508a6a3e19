/*
 * Shows a remote music player for one device and drives it by sending short byte frames through
 * Application.mAndroidportUtil. Buttons, the volume bar and taps on the track list each build a
 * frame from the device's room and group ids, loaded in onResume from the fragment arguments.
 * Player state, volume, the track title and list entries come in through the public setters
 * initplayinfo, setVolume, setmusicname and setMusiclist. A pull-to-refresh clears the list and
 * asks the device for it again on a pool thread. That request checks the isrunning flag, which
 * onResume sets and onPause clears, so a paused page stops before sending its next step.
 */
package com.sylanor.serialportapi.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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

import java.util.ArrayList;
import java.util.List;

public class playerpager_fragment extends Fragment implements View.OnClickListener {
    ImageView playmode_yjy_img,privew_yjy_img,playorpause_yjy_img,next_yjy_img,volumedown_yjy_img,volumeup_yjy_img;
    SeekBar volume_yjy_seekbar;
    boolean isplaying = false;
    AlbumCoverView album_yjymusic;
    String playmode = "M0";
    List<String> musiclist = new ArrayList<>();
    TextView musicname_yjy_text;
    ArrayAdapter arrayAdapter;
    ListView musiclistview;
    private DeviceInfo deviceInfo;
    SwipeRefreshLayout refresh_layout;
    /**
     * Time of the latest refresh or list entry, which musiclistrunnable compares against to decide
     * when to stop the refresh spinner.
     */
    Long firstTime ;
    private String modetype;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int sceenWidth = dm.widthPixels; // 屏幕宽（像素）
        int sceenHeight = dm.heightPixels; // 屏幕高（像素）
        // The compact layout is chosen only when both width and height are at most 500 pixels; a
        // 480x800 screen still gets the normal layout.
        if (sceenWidth <= 500 && sceenHeight <= 500) {
            view = inflater.inflate(R.layout.playerpager_u6, container, false);
        }else{
            view = inflater.inflate(R.layout.playerpager, container, false);
        }
        initview(view);
        return view;
    }

    /**
     * Reads the device id and source type from the arguments and loads the DeviceInfo row by id; a
     * null bundle or failed load is caught and printed, leaving deviceInfo unchanged.
     */
    private void getdeviceinfo(){
        try {
            Bundle bundle = getArguments();

            Long deviceid = bundle.getLong(Constant.deviceid);

            deviceInfo = Application.daoSession.getDeviceInfoDao().load(deviceid);
            modetype = bundle.getString(Constant.modetype);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
     /**
      * Set by onResume and cleared by onPause; initdatarunnable reads it from its pool thread
      * between steps.
      */
     boolean isrunning = false;

    @Override
    public void onResume() {
        super.onResume();

        isrunning = true;
        // The device is reloaded on every resume, so the frames built afterwards use the current
        // room and group ids.
        getdeviceinfo();
        if (deviceInfo != null&&volume_yjy_seekbar!=null) {
            // The volume range follows the device mode: 0 to 20 when the mode is "非安卓", otherwise
            // 0 to 15, and the volume frame sends the progress value directly.
            if (deviceInfo.getMode().equals("非安卓"))
                volume_yjy_seekbar.setMax(20);
            else
                volume_yjy_seekbar.setMax(15);
        }
    }

    private void initview(View view) {

        album_yjymusic=(AlbumCoverView) view.findViewById(R.id.album_yjymusic);
        musicname_yjy_text=(TextView)view.findViewById(R.id.musicname_yjy_text);

        playmode_yjy_img=(ImageView) view.findViewById(R.id.playmode_yjy_img);
        playmode_yjy_img.setOnClickListener(this);

        privew_yjy_img=(ImageView)view.findViewById(R.id.privew_yjy_img);
        privew_yjy_img.setOnClickListener(this);

        playorpause_yjy_img=(ImageView)view.findViewById(R.id.playorpause_yjy_img);
        playorpause_yjy_img.setOnClickListener(this);

        next_yjy_img=(ImageView)view.findViewById(R.id.next_yjy_img);
        next_yjy_img.setOnClickListener(this);

        volumedown_yjy_img=(ImageView)view.findViewById(R.id.volumedown_yjy_img);
        volumedown_yjy_img.setOnClickListener(this);

        volume_yjy_seekbar=(SeekBar)view.findViewById(R.id.volume_yjy_seekbar);

        volumeup_yjy_img=(ImageView)view.findViewById(R.id.volumeup_yjy_img);
        musiclistview=(ListView)view.findViewById(R.id.musiclistview);
        arrayAdapter =  new ArrayAdapter<String>(getActivity(),R.layout.listview_item,musiclist);
        musiclistview.setAdapter(arrayAdapter);

        // Playing a track by list position sends an 8-byte frame: the usual 6-byte head with
        // function FUN_KEY_98, followed by two index bytes.
        musiclistview.setOnItemClickListener((adapterView, view1, i, l) -> {
            if(deviceInfo !=null) {

                try {
                    byte[] groupaddressbytes;
                    byte[] mesgbytes;
                    // The index is turned into hex text padded to at least two characters, so
                    // position 10 becomes "0a"; position 300 gives "12c", which is not padded.
                    String addrss = Integer.toHexString(i);
                    if (addrss.length() < 2)
                        addrss = "0" + addrss;
                    groupaddressbytes = Constant.toBytes(addrss);
                    mesgbytes = new byte[8];
                    mesgbytes[0] = -6;
                    mesgbytes[1] = (byte) Integer.parseInt(deviceInfo.getRS_roomid());
                    mesgbytes[2] = Constant.FUN_KEY_98;
                    mesgbytes[3] = (byte) Integer.parseInt(deviceInfo.getRS_groupid());
                    // The checksum is the low 8 bits of head plus room plus function; the group
                    // byte is not included. For example, room 3 with a function byte of 10 gives
                    // -6 + 3 + 10 = 7.
                    mesgbytes[4] = (byte) ((mesgbytes[0] + mesgbytes[1] + mesgbytes[2]) & 0xff);
                    mesgbytes[5] = -2;
                    // When the converted index has one byte, it goes in the last slot and a zero
                    // is placed before it.
                    if (groupaddressbytes.length > 1) {
                        mesgbytes[6] = groupaddressbytes[0];
                        mesgbytes[7] = groupaddressbytes[1];
                    } else {
                        mesgbytes[6] = 0;
                        mesgbytes[7] = groupaddressbytes[0];
                    }

                    Application.mAndroidportUtil.sendCMD(mesgbytes);
                    // The title, button and cover show playback at once, without waiting for a
                    // reply from the device.
                    musicname_yjy_text.setText(musiclist.get(i));
                    playorpause_yjy_img.setImageResource(R.drawable.stopmusic_selector);
                    isplaying = true;
                    album_yjymusic.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        volumeup_yjy_img.setOnClickListener(this);

        refresh_layout = (SwipeRefreshLayout)view.findViewById(R.id.refresh_layout);
        // Refresh stamps firstTime and schedules the spinner check for 3 seconds later, so the
        // spinner stops even if no list entries arrive.
        refresh_layout.setOnRefreshListener(() -> {
            initdata();
            firstTime = System.currentTimeMillis();
            Application.handler.postDelayed(musiclistrunnable,3000);
        });

        volume_yjy_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    if (deviceInfo != null) {
                        byte[] mesgbytes;
                        mesgbytes = new byte[6];
                        mesgbytes[0] = -6;
                        mesgbytes[1] = (byte) Integer.parseInt(deviceInfo.getRS_roomid());
                        // The function slot carries the volume level itself, and the checksum
                        // below includes it.
                        mesgbytes[2] = (byte) volume_yjy_seekbar.getProgress();
                        mesgbytes[3] = (byte) Integer.parseInt(deviceInfo.getRS_groupid());
                        mesgbytes[4] = (byte) ((mesgbytes[0] + mesgbytes[1] + mesgbytes[2]) & 0xff);
                        mesgbytes[5] = -2;

                        Application.mAndroidportUtil.sendCMD(mesgbytes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * The list is emptied and redrawn before the request starts, so entries that setMusiclist adds
     * afterwards build a fresh list.
     */
    public void initdata(){
        musiclist.clear();
        if (arrayAdapter != null)
            arrayAdapter.notifyDataSetChanged();
        Application.poolExecutorcach.execute(initdatarunnable);
    }

    /**
     * Expects colon-separated fields with at least two entries. For example, "S1:M2:x:V12" marks
     * playing, shows the random icon, stores M2 and sets the volume to 12. The third field is not
     * read.
     */
    public void initplayinfo(String playmode_G_V_S_M){

        String[] playerinfos = playmode_G_V_S_M.split(":");

        if(album_yjymusic!=null&&playorpause_yjy_img!=null){
            // S1 means playing; S2 and S3 both show paused. Any other value leaves the button and
            // cover as they are.
            switch (playerinfos[0]) {
                case "S1":
                    playorpause_yjy_img.setImageResource(R.drawable.stopmusic_selector);
                    isplaying = true;
                    album_yjymusic.start();
                    break;
                case "S2":
                case "S3":
                    playorpause_yjy_img.setImageResource(R.drawable.playmusic_selector);
                    isplaying = false;
                    album_yjymusic.pause();
                    break;
            }
        }


        if(playmode_yjy_img!=null){
            switch (playerinfos[1]) {
                case "M0":
                    playmode_yjy_img.setImageResource(R.drawable.playlist_selector);
                    break;
                case "M1":
                    playmode_yjy_img.setImageResource(R.drawable.aplay_one_selector);
                    break;
                case "M2":
                    playmode_yjy_img.setImageResource(R.drawable.aplay_random_selector);
                    break;
                case "M3":
                    playmode_yjy_img.setImageResource(R.drawable.aplay_one_s_selector);
                    break;
            }
        }
        // The mode is stored even when it matched no icon; onClick's mode cycle then matches no
        // case and sends a zero function byte.
        playmode = playerinfos[1];
        if(playerinfos.length > 3 && volume_yjy_seekbar!=null){
            String a = playerinfos[3].replace("V","");
            volume_yjy_seekbar.setProgress(Integer.parseInt(a));
        }
    }

    /**
     * Runs on the pool thread. It waits 800 ms, sends the FUN_KEY_94 frame, waits again, then
     * sends the list request for the current source, and returns early at either wait if the page
     * has paused.
     */
    Runnable initdatarunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (deviceInfo != null) {

                    // Both sleeps space the frames apart. The isrunning checks after them drop the
                    // request when onPause happened during the wait.
                    Thread.sleep(800);
                    if (!isrunning)
                        return;

                    byte[] arrayOfByte2 = new byte[6];
                    arrayOfByte2[0] = -6;
                    arrayOfByte2[1] = (byte) Integer.parseInt(deviceInfo.getRS_roomid());
                    arrayOfByte2[2] = Constant.FUN_KEY_94;
                    arrayOfByte2[3] = (byte) Integer.parseInt(deviceInfo.getRS_groupid());
                    arrayOfByte2[4] = (byte) (arrayOfByte2[0] + arrayOfByte2[1] + arrayOfByte2[2] & 0xff);
                    arrayOfByte2[5] = -2;
                    // The synchronous send variant is used because this code already runs off the
                    // main thread.
                    Application.mAndroidportUtil.sendCMDNoThread(arrayOfByte2);
                    Thread.sleep(800);
                    if (!isrunning)
                        return;

                    // The source type is compared with the string resources for each source. Any
                    // unmatched value falls back to FUN_KEY_95, the same key used for the local
                    // source.
                    if (modetype.equals(getString(R.string.local)))
                        arrayOfByte2[2] = Constant.FUN_KEY_95;
                    else if (modetype.equals(getString(R.string.tfmusic)))
                        arrayOfByte2[2] = Constant.FUN_KEY_70;
                    else if (modetype.equals(getString(R.string.udiskmusic)))
                        arrayOfByte2[2] = Constant.FUN_KEY_71;
                    else if (modetype.equals(getString(R.string.online)))
                        arrayOfByte2[2] = Constant.FUN_KEY_72;
                    else
                        arrayOfByte2[2] = Constant.FUN_KEY_95;

                    // The function byte changed, so the checksum is recomputed; room, group, head
                    // and end bytes are reused from the first frame.
                    arrayOfByte2[4] = (byte) (arrayOfByte2[0] + arrayOfByte2[1] + arrayOfByte2[2] & 0xff);
                    Application.mAndroidportUtil.sendCMDNoThread(arrayOfByte2);
                } else {
                    // With no device loaded, nothing is sent. The device is loaded again so that a
                    // later refresh can send.
                    getdeviceinfo();
                }
            } catch (InterruptedException | NumberFormatException e) {
                e.printStackTrace();
            }

        }
    };


/**
 * Setters called from outside check for null because the views exist only after onCreateView.
 */
public void setVolume(int vo){
        if(volume_yjy_seekbar!=null){
            volume_yjy_seekbar.setProgress(vo);
        }
}
    public void setmusicname(String musicname){
        if(musicname_yjy_text!=null){
            musicname_yjy_text.setText(musicname);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isrunning = false;
        Log.i("playerpager","onpause");
        // Removes pending spinner checks so none run after the page has paused.
        Application.handler.removeCallbacks(musiclistrunnable);

    }

    public void setMusiclist(String musicname){
        // Entries without a "." are ignored. initdata clears the list before each request.
        if(musicname.contains(".")) {
            firstTime = System.currentTimeMillis();
            // Only the last path segment is kept, so "music/song.mp3" is listed as "song.mp3".
            String[] mp3name = musicname.split("/");
            musiclist.add(mp3name[mp3name.length - 1]);

            arrayAdapter.notifyDataSetChanged();
            // Each new entry pushes the spinner check back. A check posted earlier finds a newer
            // firstTime and does nothing.
            Application.handler.postDelayed(musiclistrunnable,3000);

        }
    }
    Runnable musiclistrunnable = new Runnable() {
        @Override
        public void run() {
            // The spinner stops only when more than 2 seconds have passed since the latest stamp.
            // For entries at 0 s and 1.5 s, the check at 3 s sees 1.5 s and waits; the check at
            // 4.5 s sees 3 s and stops it.
            if (System.currentTimeMillis()-firstTime>2000){
                if(refresh_layout.isRefreshing()){
                    refresh_layout.setRefreshing(false);
                }
            }
        }
    };
    @Override
    public void onClick(View view){
        // frame: head, room, function, group, checksum, end
        byte[] mesgbytes = new byte[6];
        mesgbytes[0] = -6;
        try {
            // Without a device, the room and group bytes stay zero and the frame is still sent.
            // The device is only loaded for the next click.
            if (deviceInfo != null) {
                mesgbytes[1] = (byte) Integer.parseInt(deviceInfo.getRS_roomid());
            }else {
                getdeviceinfo();
            }
        switch (view.getId()){
            case R.id.playmode_yjy_img:
                // Each press moves the mode one step, M0 to M1 to M2 to M3 and back to M0, and
                // sends the key for the new mode.
                switch (playmode) {
                    case "M0":
                        playmode = "M1";
                        playmode_yjy_img.setImageResource(R.drawable.aplay_one_selector);
                        mesgbytes[2] = Constant.FUN_KEY_34;
                        break;
                    case "M1":
                        playmode = "M2";
                        playmode_yjy_img.setImageResource(R.drawable.aplay_random_selector);
                        mesgbytes[2] = Constant.FUN_KEY_35;
                        break;
                    case "M2":
                        playmode = "M3";
                        playmode_yjy_img.setImageResource(R.drawable.aplay_one_s_selector);
                        mesgbytes[2] = Constant.FUN_KEY_33;
                        break;
                    case "M3":
                        playmode = "M0";
                        playmode_yjy_img.setImageResource(R.drawable.playlist_selector);
                        mesgbytes[2] = Constant.FUN_KEY_36;
                        break;
                }
                break;
            case R.id.privew_yjy_img:
                mesgbytes[2] = Constant.FUN_KEY_31;
                playorpause_yjy_img.setImageResource(R.drawable.stopmusic_selector);
                isplaying = true;
                album_yjymusic.start();
                break;
            case R.id.playorpause_yjy_img:
                // Play and pause alternate on the local isplaying flag, which initplayinfo and
                // track taps also update.
                if (isplaying) {
                    playorpause_yjy_img.setImageResource(R.drawable.playmusic_selector);
                    isplaying = false;
                    album_yjymusic.pause();
                    mesgbytes[2] = Constant.FUN_KEY_38;
                } else {
                    playorpause_yjy_img.setImageResource(R.drawable.stopmusic_selector);
                    isplaying = true;
                    album_yjymusic.start();
                    mesgbytes[2] = Constant.FUN_KEY_37;
                }
                break;
            case R.id.next_yjy_img:
                mesgbytes[2] = Constant.FUN_KEY_32;
                playorpause_yjy_img.setImageResource(R.drawable.stopmusic_selector);
                isplaying = true;
                album_yjymusic.start();
                break;
            case R.id.volumedown_yjy_img:
                mesgbytes[2] = Constant.FUN_KEY_42;
                break;
            case R.id.volumeup_yjy_img:
                mesgbytes[2] = Constant.FUN_KEY_41;
                break;
        }

            if (deviceInfo != null) {
                mesgbytes[3] = (byte) Integer.parseInt(deviceInfo.getRS_groupid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The checksum and end byte are set outside the try block, so a frame goes out even if
        // parsing the room or group id failed partway through.
        mesgbytes[4] = (byte)((mesgbytes[0]+mesgbytes[1]+mesgbytes[2])&0xff);
        mesgbytes[5] = -2;
        try {
            Application.mAndroidportUtil.sendCMD(mesgbytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
