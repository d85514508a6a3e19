/*
 * Builds a tabbed music screen for one device, with one page per title in R.array.musictype, and
 * talks to that device over the serial port. onResume registers datacallback_485_android with
 * serialportService, loads the DeviceInfo whose id is in the fragment arguments and calls
 * initdata. initdata wires the pager and tabs, then queries status (FUN_KEY_90) and then the song
 * name (FUN_KEY_91) on a pool thread. Incoming bytes are appended to the shared name buffer under
 * the fragment's monitor and parsed on Application.handler, which updates the current page and the
 * power icon. Tab changes and the power button send six-byte command frames; onStop sets isstop
 * and unregisters the callback.
 */
package com.sylanor.serialportapi.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.activity.BaseActivity;
import com.sylanor.serialportapi.adapter.BasePagerAdapter;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.services.serialportService;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.OnDataReceiverListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class YJYmusicFragment extends Fragment implements View.OnClickListener {
    TabLayout tab_layout;
    private ViewPager viewPager;
    String[] titles;
    /**
     * Index i holds the page for titles[i], which is also pager position i; the casts in the
     * receiver depend on bluetooth and aux titles mapping to BluetoothAuxFragment and every other
     * title to playerpager_nolist_fragment.
     */
    private List<Fragment> fragmentList_yjymusic = new ArrayList<>();
    private BasePagerAdapter adapter_yjymusic;
    BaseActivity baseActivity;
    ImageView power_img_yjymusic;
    /**
     * Local view of the device power state: set from byte 4 of a FUN_KEY_90 reply and flipped by
     * the power button, and it picks which command onClick sends.
     */
    boolean isonoroff = false;

    /**
     * Receive buffer shared by the serial callback, the handler-posted parser and regetbyte; bytes
     * from successive callbacks are concatenated here until parsed.
     */
    byte[] name = new byte[1024];
    /**
     * Count of valid bytes at the start of name.
     */
    int namesize = 0;
    /**
     * Runs in two stages: append the chunk under the lock, then post parsing to
     * Application.handler so that views are touched from that handler's thread.
     */
    OnDataReceiverListener datacallback_485_android = new OnDataReceiverListener() {
        @Override
        public void onDataReceiver(byte[] buffer, int size) {
            // Same monitor as the synchronized regetbyte, so appending and shifting do not
            // interleave; the posted parser reads name and namesize without taking it.
            synchronized (YJYmusicFragment.this) {
            try {
                // If namesize + size passes 1024, arraycopy throws and the catch below drops
                // everything buffered so far and starts again empty.
                System.arraycopy(buffer, 0, name, namesize, size);

                namesize = namesize + size;
                Log.i("YJYmusicFragment", "接收到的所有数据 buffer:" + Constant.bytesToHex(name, namesize) + "  size:" + namesize);

            } catch (Exception e) {
                name = new byte[1024];
                namesize = 0;
                e.printStackTrace();
            }
            }

            // Parsing uses whatever is in the buffer when the post runs, which can include bytes
            // from later callbacks.
            Application.handler.post(() -> {
                try {
                    // Returning here skips regetbyte, so the buffered bytes stay in place.
                    if (isstop)
                        return;
                    // Frames starting with -5 are replies: byte 1 is the room id and byte 2 the
                    // function code.
                    if (name[0] == -5) {

                        if (name[2] == Constant.FUN_KEY_90) {
                            // A status reply for another room is ignored.
                            if (name[1] == (byte) Integer.parseInt(deviceInfo.getRS_roomid())) {
                                // Byte 3 packs flags and volume; & 0x01 removes the sign extension
                                // of >> on a negative byte. Example: -91 (bits 1010 0101) gives
                                // onoroofflabel 1, mutelabel 0, issetmute 1 and volume 5, so
                                // volume ranges 0 to 31.
                                byte onoroofflabel = (byte) ((name[3] >> 7) & 0x01);
                                byte mutelabel = (byte) ((name[3] >> 6) & 0x01);
                                byte issetmute = (byte) ((name[3] >> 5) & 0x01);

                                int volume = name[3] & 0x1f;
                                // In all four branches the value passed to initplayinfo equals
                                // mutelabel; onoroofflabel does not change it, and Bluetooth and
                                // aux pages are skipped.
                                if (onoroofflabel == 0 && mutelabel == 0) {
                                    if (!titles[viewPager.getCurrentItem()].equals(getString(R.string.bluetooth)) && !titles[viewPager.getCurrentItem()].equals(getString(R.string.auxmode))) {
                                        if (fragmentList_yjymusic != null)
                                            ((playerpager_nolist_fragment) fragmentList_yjymusic.get(viewPager.getCurrentItem())).initplayinfo(false);
                                    }
                                } else if (onoroofflabel == 0 && mutelabel == 1) {
                                    if (!titles[viewPager.getCurrentItem()].equals(getString(R.string.bluetooth)) && !titles[viewPager.getCurrentItem()].equals(getString(R.string.auxmode))) {
                                        if (fragmentList_yjymusic != null)
                                            ((playerpager_nolist_fragment) fragmentList_yjymusic.get(viewPager.getCurrentItem())).initplayinfo(true);
                                    }
                                } else if (onoroofflabel == 1 && mutelabel == 0) {
                                    if (!titles[viewPager.getCurrentItem()].equals(getString(R.string.bluetooth)) && !titles[viewPager.getCurrentItem()].equals(getString(R.string.auxmode))) {
                                        if (fragmentList_yjymusic != null)
                                            ((playerpager_nolist_fragment) fragmentList_yjymusic.get(viewPager.getCurrentItem())).initplayinfo(false);
                                    }
                                } else if (onoroofflabel == 1 && mutelabel == 1) {
                                    if (!titles[viewPager.getCurrentItem()].equals(getString(R.string.bluetooth)) && !titles[viewPager.getCurrentItem()].equals(getString(R.string.auxmode))) {
                                        if (fragmentList_yjymusic != null)
                                            ((playerpager_nolist_fragment) fragmentList_yjymusic.get(viewPager.getCurrentItem())).initplayinfo(true);
                                    }
                                }
                                // Player pages get setVolume through playerpager_nolist_fragment;
                                // otherwise the current page is cast to BluetoothAuxFragment.
                                if (!titles[viewPager.getCurrentItem()].equals(getString(R.string.bluetooth)) && !titles[viewPager.getCurrentItem()].equals(getString(R.string.auxmode)) && fragmentList_yjymusic != null) {
                                    ((playerpager_nolist_fragment) fragmentList_yjymusic.get(viewPager.getCurrentItem())).setVolume(volume);
                                } else {
                                    ((BluetoothAuxFragment) fragmentList_yjymusic.get(viewPager.getCurrentItem())).setVolume(volume);
                                }

                                // When issetmute is 1, the volume just shown is overwritten with
                                // 0.
                                if (issetmute != 0) {
                                    if (issetmute == 1)
                                        if (!titles[viewPager.getCurrentItem()].equals(getString(R.string.bluetooth)) && !titles[viewPager.getCurrentItem()].equals(getString(R.string.auxmode)) && fragmentList_yjymusic != null) {
                                            ((playerpager_nolist_fragment) fragmentList_yjymusic.get(viewPager.getCurrentItem())).setVolume(0);
                                        } else {
                                            ((BluetoothAuxFragment) fragmentList_yjymusic.get(viewPager.getCurrentItem())).setVolume(0);
                                        }
                                }

                                // Byte 4 carries the power bit (bit 7) and a source code in bits 0
                                // to 6.
                                byte onoroff = (byte) ((name[4] >> 7) & 0x01);
                                byte devicetype = (byte) (name[4] & 0x7f);

                                // Power off only updates the flag and icon; the current page is
                                // left unchanged.
                                if (onoroff == 0) {
                                    isonoroff = false;
                                    power_img_yjymusic.setImageResource(R.drawable.power_selector);

                                } else if (onoroff == 1) {
                                    isonoroff = true;
                                    power_img_yjymusic.setImageResource(R.drawable.power_off_selector);

                                    // Source codes 3, 2 and 7 select pages 3, 2 and 0; any other
                                    // code leaves the page as is.
                                    switch (devicetype) {
                                        case 3:
                                            viewPager.setCurrentItem(3);
                                            break;
                                        case 2:
                                            viewPager.setCurrentItem(2);
                                            break;
                                        case 7:
                                            viewPager.setCurrentItem(0);
                                            break;
                                    }
                                }


                            }
                        } else if (name[1] == Constant.FUN_KEY_91) {
                            // Song-name reply: the text starts at index 2. If the last buffered
                            // byte is the -2 trailer it is excluded; for example, with namesize 10
                            // ending in -2, bytes 2 to 8 (7 bytes) are decoded as UTF-8 and
                            // trimmed.
                            try {
                                if (name[namesize - 1] == -2) {
                                    if (!titles[viewPager.getCurrentItem()].equals(getString(R.string.bluetooth)) && !titles[viewPager.getCurrentItem()].equals(getString(R.string.auxmode))) {
                                        if (fragmentList_yjymusic != null)
                                            ((playerpager_nolist_fragment) fragmentList_yjymusic.get(viewPager.getCurrentItem())).setmusicname(new String(name, 2, namesize - 3, "utf-8").trim());
                                    }
                                } else {
                                    if (!titles[viewPager.getCurrentItem()].equals(getString(R.string.bluetooth)) && !titles[viewPager.getCurrentItem()].equals(getString(R.string.auxmode))) {
                                        if (fragmentList_yjymusic != null)
                                            ((playerpager_nolist_fragment) fragmentList_yjymusic.get(viewPager.getCurrentItem())).setmusicname(new String(name, 2, namesize - 2, "utf-8").trim());
                                    }
                                }

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else if (name[0] == -4 && namesize >= 6) {
                        // Frames starting with -4 are handled only once at least 6 bytes are
                        // buffered; a function byte from FUN_KEY_01 to FUN_KEY_14 is itself used
                        // as the volume, read unsigned.
                        if (name[2] >= Constant.FUN_KEY_01 && name[2] <= Constant.FUN_KEY_14) {
                            if (!titles[viewPager.getCurrentItem()].equals(getString(R.string.bluetooth)) && !titles[viewPager.getCurrentItem()].equals(getString(R.string.auxmode)) && fragmentList_yjymusic != null) {
                                ((playerpager_nolist_fragment) fragmentList_yjymusic.get(viewPager.getCurrentItem())).setVolume(name[2] & 0xff);
                            } else {
                                ((BluetoothAuxFragment) fragmentList_yjymusic.get(viewPager.getCurrentItem())).setVolume(name[2] & 0xff);
                            }

                        } else if (name[2] == Constant.FUN_KEY_33) {
                            // FUN_KEY_33 to FUN_KEY_36 each select a play-mode icon, applied only
                            // to player pages.
                            if (!titles[viewPager.getCurrentItem()].equals(getString(R.string.bluetooth)) && !titles[viewPager.getCurrentItem()].equals(getString(R.string.auxmode))) {
                                if (fragmentList_yjymusic != null)
                                    ((playerpager_nolist_fragment) fragmentList_yjymusic.get(viewPager.getCurrentItem())).setplaymode(R.drawable.aplay_one_s_selector);
                            }

                        } else if (name[2] == Constant.FUN_KEY_34) {
                            if (!titles[viewPager.getCurrentItem()].equals(getString(R.string.bluetooth)) && !titles[viewPager.getCurrentItem()].equals(getString(R.string.auxmode))) {
                                if (fragmentList_yjymusic != null)
                                    ((playerpager_nolist_fragment) fragmentList_yjymusic.get(viewPager.getCurrentItem())).setplaymode(R.drawable.aplay_one_selector);
                            }
                        } else if (name[2] == Constant.FUN_KEY_35) {
                            if (!titles[viewPager.getCurrentItem()].equals(getString(R.string.bluetooth)) && !titles[viewPager.getCurrentItem()].equals(getString(R.string.auxmode))) {
                                if (fragmentList_yjymusic != null)
                                    ((playerpager_nolist_fragment) fragmentList_yjymusic.get(viewPager.getCurrentItem())).setplaymode(R.drawable.playlist_selector);
                            }
                        } else if (name[2] == Constant.FUN_KEY_36) {
                            if (!titles[viewPager.getCurrentItem()].equals(getString(R.string.bluetooth)) && !titles[viewPager.getCurrentItem()].equals(getString(R.string.auxmode))) {
                                if (fragmentList_yjymusic != null)
                                    ((playerpager_nolist_fragment) fragmentList_yjymusic.get(viewPager.getCurrentItem())).setplaymode(R.drawable.aplay_random_selector);
                            }
                        }
                    }
                    // Consumes everything buffered up to this moment, whether or not a branch
                    // above matched, so an unrecognised frame does not stay in the buffer.
                    regetbyte(namesize);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            });

        }
    };
    boolean isstop = false;
    private DeviceInfo deviceInfo;

    /**
     * 移动数组重新接收数据
     */
    private synchronized void regetbyte(int csize) {
        // Shifts the buffer left by csize bytes and zero-fills the tail. For example, with
        // namesize 14 and csize 8, bytes 8 to 13 move to 0 to 5 and namesize becomes 6; the posted
        // parser passes namesize itself, which leaves 0.
        byte[] nname = new byte[name.length];
        System.arraycopy(name, csize, nname, 0, name.length - csize);
        System.arraycopy(nname, 0, name, 0, name.length);
        namesize = namesize - csize;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yjymusic_android_fragment, container, false);
        baseActivity = (BaseActivity) getActivity();
        initview(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            isstop = false;
            // A single static callback slot: whichever fragment resumed last receives the serial
            // data.
            serialportService.datacallback_485 = datacallback_485_android;
            getdeviceinfo();
            initdata();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取设备信息
     */
    private void getdeviceinfo() {
        try {
            // The id is read from the arguments on every resume, so deviceInfo is reloaded each
            // time.
            Long deviceid = getArguments().getLong(Constant.deviceid);
            deviceInfo = Application.daoSession.getDeviceInfoDao().load(deviceid);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Set before the callback is cleared, so runnables already posted return without parsing.
        isstop = true;
        serialportService.datacallback_485 = null;
    }

    private void initview(View view) {
        tab_layout = (TabLayout) view.findViewById(R.id.tab_layout_yjymusic);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager_yjymusic);
        power_img_yjymusic = view.findViewById(R.id.power_img_yjymusic);
        // The power image is the only view that routes clicks to onClick.
        power_img_yjymusic.setOnClickListener(this);
    }

    private void inittab() {
        // Builds a fresh page list each time, so every initdata call creates new fragment
        // instances for the new adapter.
        fragmentList_yjymusic = new ArrayList<>();
        titles = getResources().getStringArray(R.array.musictype);
        for (String title : titles) {
            if (title.equals(getString(R.string.bluetooth)) || title.equals(getString(R.string.auxmode))) {
                BluetoothAuxFragment adper = new BluetoothAuxFragment();
                Bundle bundle = new Bundle();
                bundle.putLong(Constant.deviceid, deviceInfo.getId());
                adper.setArguments(bundle);
                adper.deviceInfo = deviceInfo;
                if (title.equals(getString(R.string.bluetooth)))
                    adper.isBluetoothMode = true;
                else
                    adper.isBluetoothMode = false;
                fragmentList_yjymusic.add(adper);
            } else {
                playerpager_nolist_fragment playerpagerfragment = new playerpager_nolist_fragment();
                Bundle bundle = new Bundle();
                bundle.putLong(Constant.deviceid, deviceInfo.getId());
                bundle.putString(Constant.modetype, title);
                playerpagerfragment.setArguments(bundle);
                fragmentList_yjymusic.add(playerpagerfragment);
            }
        }
    }


    private void initdata() {
        inittab();
        if (deviceInfo != null) {
            // The adapter is created only when a device was loaded; without one, the pager and
            // tabs stay unwired and no status query is sent.
            adapter_yjymusic = new BasePagerAdapter(getChildFragmentManager(), fragmentList_yjymusic, titles);
            viewPager.setAdapter(adapter_yjymusic);
            // A limit of 10 keeps all pages alive, so the receiver's casts always find the current
            // page.
            viewPager.setOffscreenPageLimit(10);  //viewpager 缓存页面，这样点击导航栏的时候整个界面就不会有卡顿现象。
            // initdata runs on every resume and after every power click, so old listeners are
            // cleared before new ones are added.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        // Frame layout: -6, room id, function, group id, checksum, -2 trailer. The
                        // source is chosen by the page title, and any title not listed sends
                        // FUN_KEY_93.
                        byte[] sendData = new byte[6];
                        sendData[0] = -6;
                        sendData[1] = (byte) Integer.parseInt(deviceInfo.getRS_roomid());
                        if (titles[position].equals(getString(R.string.tfmusic))) {
                            sendData[2] = Constant.FUN_KEY_70;
                        } else if (titles[position].equals(getString(R.string.udiskmusic))) {
                            sendData[2] = Constant.FUN_KEY_71;
                        } else if (titles[position].equals(getString(R.string.bluetooth))) {
                            sendData[2] = Constant.FUN_KEY_78;
                        } else if (titles[position].equals(getString(R.string.auxmode))) {
                            sendData[2] = Constant.FUN_KEY_77;
                        } else {
                            sendData[2] = Constant.FUN_KEY_93;
                        }
                        sendData[3] = (byte) Integer.parseInt(deviceInfo.getRS_groupid());
                        // The checksum covers bytes 0 to 2 only. With bytes -6, 3 and 16 the sum
                        // is 13, stored as 13; a sum of -20 would be stored as 236, which is -20
                        // as a byte.
                        sendData[4] = (byte) ((sendData[0] + sendData[1] + sendData[2]) & 0xFF);
                        sendData[5] = -2;
                        Application.mAndroidportUtil.sendCMD(sendData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            tab_layout.clearOnTabSelectedListeners();
            tab_layout.setupWithViewPager(viewPager, true);
            tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // Reselecting the current tab resends the switch for that source, using the
                    // tab text instead of titles.
                    byte[] sendData = new byte[6];
                    sendData[0] = -6;
                    sendData[1] = (byte) Integer.parseInt(deviceInfo.getRS_roomid());
                    if (tab.getText().equals(getString(R.string.tfmusic))) {
                        sendData[2] = Constant.FUN_KEY_70;
                    } else if (tab.getText().equals(getString(R.string.udiskmusic))) {
                        sendData[2] = Constant.FUN_KEY_71;
                    } else if (tab.getText().equals(getString(R.string.bluetooth))) {
                        sendData[2] = Constant.FUN_KEY_78;
                    } else if (tab.getText().equals(getString(R.string.auxmode))) {
                        sendData[2] = Constant.FUN_KEY_77;
                    } else {
                        // The fallback here is FUN_KEY_70, while onPageSelected falls back to
                        // FUN_KEY_93.
                        sendData[2] = Constant.FUN_KEY_70;
                    }
                    sendData[3] = (byte) Integer.parseInt(deviceInfo.getRS_groupid());
                    sendData[4] = (byte) ((sendData[0] + sendData[1] + sendData[2]) & 0xFF);
                    sendData[5] = -2;
                    Application.mAndroidportUtil.sendCMD(sendData);
                }
            });
            // Runs off the main thread so that the 1 s sleep does not block the UI; the replies
            // arrive through datacallback_485_android and are handled by its FUN_KEY_90 and
            // FUN_KEY_91 branches.
            Application.poolExecutorcach.execute(() -> {
                try {
                    byte[] sendData = new byte[6];
                    sendData[0] = -6;
                    sendData[1] = (byte) Integer.parseInt(deviceInfo.getRS_roomid());
                    sendData[2] = Constant.FUN_KEY_90;
                    sendData[3] = (byte) Integer.parseInt(deviceInfo.getRS_groupid());
                    sendData[4] = (byte) ((sendData[0] + sendData[1] + sendData[2]) & 0xFF);
                    sendData[5] = -2;
                    Application.mAndroidportUtil.sendCMDNoThread(sendData);

                    // Spaces the two queries one second apart, so the status reply and the
                    // song-name reply arrive in separate turns of the receive buffer.
                    Thread.sleep(1000);

                    byte[] b = new byte[6];
                    b[0] = -6;
                    b[1] = (byte) Integer.parseInt(deviceInfo.getRS_roomid());
                    b[2] = Constant.FUN_KEY_91;
                    b[3] = (byte) Integer.parseInt(deviceInfo.getRS_groupid());
                    b[4] = (byte) ((b[0] + b[1] + b[2]) & 0xFF);
                    b[5] = -2;

                    Application.mAndroidportUtil.sendCMDNoThread(b);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // Same six-byte frame as the page commands; without a loaded device, room and group stay
        // 0, and the checksum still covers bytes 0 to 2.
        byte[] b = new byte[6];
        b[0] = -6;
        if (deviceInfo != null) {
            b[1] = (byte) Integer.parseInt(deviceInfo.getRS_roomid());
        }
        switch (v.getId()) {
            case R.id.power_img_yjymusic:
                // The icon and flag change before any reply arrives; a later FUN_KEY_90 status
                // reply sets them again from byte 4.
                if (isonoroff) {
                    b[2] = Constant.FUN_KEY_52;
                    Toast.makeText(baseActivity, getResources().getString(R.string.closedevice), Toast.LENGTH_SHORT).show();
                    isonoroff = false;
                    power_img_yjymusic.setImageResource(R.drawable.power_selector);
                } else {
                    b[2] = Constant.FUN_KEY_51;

                    Toast.makeText(baseActivity, getResources().getString(R.string.opendevice), Toast.LENGTH_SHORT).show();
                    isonoroff = true;
                    power_img_yjymusic.setImageResource(R.drawable.power_off_selector);
                }
                break;
        }

        if (deviceInfo != null) {
            b[3] = (byte) Integer.parseInt(deviceInfo.getRS_groupid());
        }
        b[4] = (byte) ((b[0] + b[1] + b[2]) & 0xFF);
        b[5] = -2;
        try {
            Application.mAndroidportUtil.sendCMD(b);
            // Rebuilds the tabs and sends the status and song-name queries again, so the screen is
            // refreshed after the power change.
            initdata();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
