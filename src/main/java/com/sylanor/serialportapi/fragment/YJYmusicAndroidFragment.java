/*
 * Shows a tabbed music-player screen for one device and exchanges six-byte command frames with it
 * over a serial port. onResume loads the DeviceInfo named in the fragment arguments, registers
 * this fragment's receiver as serialportService.datacallback_485, builds one page per entry of
 * R.array.musictype_android and queries the device state. Page selection, tab reselection and the
 * power button each send a frame built from the device's room and group ids, a function byte and a
 * checksum. Replies collect in name/namesize, are cut into frames by the receiver and are
 * dispatched through Application.handler to the current page by the function byte in byte 2.
 * onStop unregisters the receiver and sets isstop so that replies already posted are ignored.
 */
package com.sylanor.serialportapi.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import java.util.Arrays;
import java.util.List;

public class YJYmusicAndroidFragment extends Fragment implements View.OnClickListener {

    /**
     * Index-parallel to titles: inittab adds one fragment per title, a BluetoothAuxFragment for
     * the bluetooth and aux titles and a playerpager_fragment for every other title, which the
     * casts elsewhere rely on.
     */
    private List<Fragment> fragmentList_yjymusic = new ArrayList<>();
    private BasePagerAdapter adapter_yjymusic;
    private ViewPager viewPager;
    TabLayout tab_layout;
    String[] titles;
    ImageView power_img_yjymusic;
    BaseActivity baseActivity;
    /**
     * Receive buffer shared by onDataReceiver and regetbyte; namesize counts the valid bytes at
     * its front.
     */
    byte[] name = new byte[1024];
    int namesize = 0;
    private DeviceInfo deviceInfo;

    // Drops the first bsize bytes of the receive buffer and shifts the rest to the front
    private void regetbyte(int bsize) {
        byte[] tempbyte = new byte[name.length];
        // Copies everything after the dropped bytes, not just up to namesize, so the tail of name
        // is refilled with zeros. Example: namesize 10 and bsize 4 move bytes 4 to 9 into 0 to 5
        // and leave namesize 6.
        System.arraycopy(name, bsize, tempbyte, 0, name.length - bsize);
        System.arraycopy(tempbyte, 0, name, 0, name.length);
        namesize -= bsize;
    }
    OnDataReceiverListener datacallback_485_android = new OnDataReceiverListener() {
        @Override
        public synchronized void onDataReceiver(byte[] bytes, int size) {
            try {
                // If the new chunk would run past the 1024-byte buffer, arraycopy throws and the
                // catch below empties the buffer; that chunk is lost as well.
                System.arraycopy(bytes, 0, name, namesize, size);
                namesize += size;
                Log.i("YJYmusicAndroidFragment", "接收到的所有数据 buffer:" + Constant.bytesToHex(name, namesize) + "  size:" + namesize);
            } catch (Exception e) {
                name = new byte[1024];
                namesize = 0;
                e.printStackTrace();
            }

            // Bytes that do not begin a frame are dropped one at a time, so a stray byte does not
            // hold up the replies behind it.
            while (namesize > 0 && (name[0] != Constant.FUN_START
                    || (namesize >= 6 && name[5] != Constant.FUN_END))) {
                regetbyte(1);
            }

            // Fewer than six bytes cannot hold a frame yet; they stay buffered until the next
            // delivery.
            if (namesize < 6) {
                return;
            }

            // Bytes 0 and 5 must be the frame markers; the loop above has already dropped bytes
            // that do not start a frame.
            if (name[0] == Constant.FUN_START && name[5] == Constant.FUN_END) {
                // Clears the whole buffer, not just one frame; the posted code reads this copy.
                final byte[] name = Arrays.copyOf(YJYmusicAndroidFragment.this.name, namesize);
                final int namesize = name.length;
                regetbyte(namesize);
                // Dispatch is deferred through Application.handler, so later deliveries can refill
                // the buffer before this runs.
                Application.handler.post(() -> {
                    try {
                        // isstop is set in onStop, so replies posted before the fragment stopped
                        // are dropped here.
                        if (!isstop) {
                            if (name[2] == Constant.FUN_KEY_90) {
                                try {
                                    // The payload is everything after the six header bytes of the
                                    // copy, so a bare six-byte reply gives an empty string.
                                    String state = new String(name, 6, namesize - 6, "utf-8");
                                    Log.e("state", state);
                                    // Only player pages get the text; bluetooth and aux pages hold
                                    // a BluetoothAuxFragment and would fail the cast.
                                    if (!titles[viewPager.getCurrentItem()].equals(getString(R.string.bluetooth))
                                            && !titles[viewPager.getCurrentItem()].equals(getString(R.string.auxmode))) {
                                        if (fragmentList_yjymusic != null) {
                                            ((playerpager_fragment) fragmentList_yjymusic.get(viewPager.getCurrentItem())).initplayinfo(state);
                                        }
                                    }
                                    // The third colon-separated field names the page: "a:b:P3"
                                    // selects index 2. A state with fewer than three fields throws
                                    // here, is caught by the outer catch and skips the page and
                                    // power updates below; any other value leaves the page
                                    // unchanged.
                                    String stype = state.split(":")[2];
                                    switch (stype) {
                                        case "P1":
                                            viewPager.setCurrentItem(0);
                                            break;
                                        case "P2":
                                            viewPager.setCurrentItem(1);
                                            break;
                                        case "P3":
                                            viewPager.setCurrentItem(2);
                                            break;
                                        case "P4":
                                            viewPager.setCurrentItem(3);
                                            break;
                                    }
                                    // A state report marks the device as on, matching the on
                                    // branch of onClick.
                                    isoff=false;
                                    power_img_yjymusic.setImageResource(R.drawable.power_off_selector);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }else if (name[2] == Constant.FUN_KEY_96) {
                                try {
                                    // FUN_KEY_96 carries the current track name and FUN_KEY_97
                                    // below carries the music list; like the state, both go to
                                    // player pages only.
                                    String musicname = new String(name, 6, namesize - 6, "utf-8");
                                    Log.e("currentmusicname", musicname);
                                    if (!titles[viewPager.getCurrentItem()].equals(getString(R.string.bluetooth))
                                            && !titles[viewPager.getCurrentItem()].equals(getString(R.string.auxmode))) {
                                        if (fragmentList_yjymusic != null) {
                                            ((playerpager_fragment) fragmentList_yjymusic.get(viewPager.getCurrentItem())).setmusicname(musicname);
                                        }
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            } else if (name[2] == Constant.FUN_KEY_97) {
                                try {
                                    String musicname = new String(name, 6, namesize - 6, "utf-8");
                                    Log.e("musicname", musicname);
                                    if (!titles[viewPager.getCurrentItem()].equals(getString(R.string.bluetooth))
                                            && !titles[viewPager.getCurrentItem()].equals(getString(R.string.auxmode))) {
                                        if (fragmentList_yjymusic != null) {
                                            ((playerpager_fragment) fragmentList_yjymusic.get(viewPager.getCurrentItem())).setMusiclist(musicname);
                                        }
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            } else if (name[2] >= Constant.FUN_KEY_01 && name[2] <= Constant.FUN_KEY_14) {
                                if (!titles[viewPager.getCurrentItem()].equals(getString(R.string.bluetooth))
                                        && !titles[viewPager.getCurrentItem()].equals(getString(R.string.auxmode))
                                        && fragmentList_yjymusic != null) {
                                    ((playerpager_fragment) fragmentList_yjymusic.get(viewPager.getCurrentItem())).setVolume(name[2] & 0XFF);
                                } else {
                                    ((BluetoothAuxFragment) fragmentList_yjymusic.get(viewPager.getCurrentItem())).setVolume(name[2] & 0XFF);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }
    };
    /**
     * Power state shown by power_img_yjymusic: starts true, is toggled by onClick and is set false
     * by a state reply.
     */
    boolean isoff = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only views are found here; pages and serial traffic wait for onResume, where deviceInfo
        // is loaded.
        View root = inflater.inflate(R.layout.yjymusic_android_fragment, container, false);
        baseActivity = (BaseActivity) getActivity();
        initview(root);
        return root;
    }

    private void initview(View root) {
        tab_layout = root.findViewById(R.id.tab_layout_yjymusic);
        viewPager = root.findViewById(R.id.view_pager_yjymusic);
        power_img_yjymusic = (ImageView) root.findViewById(R.id.power_img_yjymusic);
        power_img_yjymusic.setOnClickListener(this);
    }

    private void inittab() {
        // Runs on every onResume through initdata, so the list is rebuilt with fresh fragment
        // instances each time.
        fragmentList_yjymusic = new ArrayList<>();
        titles = getResources().getStringArray(R.array.musictype_android);
        for (String title : titles) {
            if (title.equals(getString(R.string.bluetooth)) || title.equals(getString(R.string.auxmode))) {
                BluetoothAuxFragment fragment = new BluetoothAuxFragment();
                Bundle bundle = new Bundle();
                // Requires deviceInfo to be non-null, which initdata checks before calling.
                bundle.putLong(Constant.deviceid, deviceInfo.getId());
                fragment.setArguments(bundle);
                fragment.deviceInfo = deviceInfo;
                if (title.equals(getString(R.string.bluetooth))) {
                    fragment.isBluetoothMode = true;
                } else {
                    fragment.isBluetoothMode = false;
                }
                fragmentList_yjymusic.add(fragment);
            } else {
                playerpager_fragment fragment = new playerpager_fragment();
                Bundle bundle = new Bundle();
                bundle.putLong(Constant.deviceid, deviceInfo.getId());
                bundle.putString(Constant.modetype, title);
                fragment.setArguments(bundle);
                fragmentList_yjymusic.add(fragment);
            }
        }
    }

    private void initdata() {
        if (deviceInfo != null) {
            // Each resume replaces the adapter, and the listeners are cleared before new ones are
            // added, so repeated resumes do not stack listeners.
            inittab();
            adapter_yjymusic = new BasePagerAdapter(getChildFragmentManager(),
                    fragmentList_yjymusic, titles);
            viewPager.setAdapter(adapter_yjymusic);
            // Keeps up to ten pages on each side attached rather than the default one, so the page
            // fragments held in fragmentList_yjymusic stay created while other pages are shown.
            viewPager.setOffscreenPageLimit(10);
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        // Builds a mode-switch frame: bluetooth sends FUN_KEY_78, aux sends
                        // FUN_KEY_77 and every other title sends FUN_KEY_93.
                        byte[] bytes = new byte[6];
                        bytes[0] = -6;
                        // Room and group ids are stored as strings; a non-numeric id throws here
                        // and the catch below skips the send, and an id above 127 wraps when cast,
                        // so 200 becomes -56.
                        bytes[1] = (byte) Integer.parseInt(deviceInfo.getRS_roomid());
                        if (titles[position].equals(getString(R.string.local))) {
                            bytes[2] = Constant.FUN_KEY_93;
                        } else if (titles[position].equals(getString(R.string.tfmusic))) {
                            bytes[2] = Constant.FUN_KEY_93;
                        } else if (titles[position].equals(getString(R.string.udiskmusic))) {
                            bytes[2] = Constant.FUN_KEY_93;
                        } else if (titles[position].equals(getString(R.string.online))) {
                            bytes[2] = Constant.FUN_KEY_93;
                        } else if (titles[position].equals(getString(R.string.bluetooth))) {
                            bytes[2] = Constant.FUN_KEY_78;
                        } else if (titles[position].equals(getString(R.string.auxmode))) {
                            bytes[2] = Constant.FUN_KEY_77;
                        } else {
                            bytes[2] = Constant.FUN_KEY_93;
                        }
                        bytes[3] = (byte) Integer.parseInt(deviceInfo.getRS_groupid());
                        // The checksum sums bytes 0 to 2 only, as signed values, and keeps the low
                        // eight bits. Example: -6 + 1 + (-100) = -105, which masks to 151 and is
                        // stored as byte -105.
                        int sum = bytes[0] + bytes[1] + bytes[2];
                        bytes[4] = (byte) (sum & 0XFF);
                        bytes[5] = -2;
                        Application.mAndroidportUtil.sendCMD(bytes);

                        // Player pages reload their content after the mode frame is sent.
                        if (!titles[position].equals(getString(R.string.bluetooth)) && !titles[position].equals(getString(R.string.auxmode))) {
                            if (fragmentList_yjymusic != null) {
                                ((playerpager_fragment) fragmentList_yjymusic.get(position)).initdata();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            tab_layout.clearOnTabSelectedListeners();
            // With autoRefresh true the tabs are rebuilt whenever the adapter's data changes.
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
                    // Tapping the current tab does not fire onPageSelected, so the same mode frame
                    // and reload are repeated here. They are keyed by the tab text and tab
                    // position instead of titles.
                    byte[] bytes = new byte[6];
                    bytes[0] = -6;
                    bytes[1] = (byte) Integer.parseInt(deviceInfo.getRS_roomid());
                    if (tab.getText().equals(getString(R.string.local))) {
                        bytes[2] = Constant.FUN_KEY_93;
                    } else if (tab.getText().equals(getString(R.string.tfmusic))) {
                        bytes[2] = Constant.FUN_KEY_93;
                    } else if (tab.getText().equals(getString(R.string.udiskmusic))) {
                        bytes[2] = Constant.FUN_KEY_93;
                    } else if (tab.getText().equals(getString(R.string.online))) {
                        bytes[2] = Constant.FUN_KEY_93;
                    } else if (tab.getText().equals(getString(R.string.bluetooth))) {
                        bytes[2] = Constant.FUN_KEY_78;
                    } else if (tab.getText().equals(getString(R.string.auxmode))) {
                        bytes[2] = Constant.FUN_KEY_77;
                    } else {
                        bytes[2] = Constant.FUN_KEY_93;
                    }
                    bytes[3] = (byte) Integer.parseInt(deviceInfo.getRS_groupid());
                    int sum = bytes[0] + bytes[1] + bytes[2];
                    bytes[4] = (byte) (sum & 0XFF);
                    bytes[5] = -2;
                    Application.mAndroidportUtil.sendCMD(bytes);

                    if (!tab.getText().equals(getString(R.string.bluetooth)) && !tab.getText().equals(getString(R.string.auxmode))) {
                        if (fragmentList_yjymusic != null) {
                            ((playerpager_fragment) fragmentList_yjymusic.get(tab.getPosition())).initdata();
                        }
                    }

                }
            });

            // Initial state query; its FUN_KEY_90 reply sets the page, the power icon and the
            // player info through the receiver.
            byte[] bytes = new byte[6];
            bytes[0] = -6;
            bytes[1] = (byte) Integer.parseInt(deviceInfo.getRS_roomid());
            bytes[2] = Constant.FUN_KEY_90;
            bytes[3] = (byte) Integer.parseInt(deviceInfo.getRS_groupid());
            int sum = bytes[0] + bytes[1] + bytes[2];
            bytes[4] = (byte) (sum & 0XFF);
            bytes[5] = -2;
            Application.mAndroidportUtil.sendCMD(bytes);
            
            // Three seconds later, on a pool thread so the caller is not blocked, asks for the
            // music list; the FUN_KEY_97 reply goes to setMusiclist.
            Application.poolExecutorcach.execute(() -> {
                try {
                    Thread.sleep(3000);
                    byte[] bytes1 = new byte[6];
                    bytes1[0] = -6;
                    bytes1[1] = (byte) Integer.parseInt(deviceInfo.getRS_roomid());
                    bytes1[2] = Constant.FUN_KEY_97;
                    bytes1[3] = (byte) Integer.parseInt(deviceInfo.getRS_groupid());
                    int sum1 = bytes1[0] + bytes1[1] + bytes1[2];
                    bytes1[4] = (byte) (sum1 & 0XFF);
                    bytes1[5] = -2;
                    Application.mAndroidportUtil.sendCMD(bytes1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            });

        }
    }

    boolean isstop = false;

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered before initdata sends its first query, so the reply reaches
        // this fragment.
        isstop = false;
        serialportService.datacallback_485 = datacallback_485_android;
        getdeviceinfo();
        initdata();
    }

    private void getdeviceinfo() {
        try {
            // If the arguments are missing or the load throws, deviceInfo keeps its previous
            // value, and initdata skips setup while it is null.
            Long id = getArguments().getLong(Constant.deviceid);
            deviceInfo = Application.daoSession.getDeviceInfoDao().load(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isstop = true;
        // Stops new deliveries; isstop covers replies already posted to the handler.
        serialportService.datacallback_485 = null;
    }

    @Override
    public void onClick(View v) {
        // With no deviceInfo the room and group bytes stay 0. Only the power image sets the
        // function byte, so any other view would send 0 there.
        byte[] bytes = new byte[6];
        bytes[0] = -6;
        if (deviceInfo != null) {
            bytes[1] = (byte) Integer.parseInt(deviceInfo.getRS_roomid());
        }
        if (v.getId() == R.id.power_img_yjymusic) {
            // isoff true means the device is shown as off, so the click sends FUN_KEY_53 and shows
            // the power_off_selector image; otherwise it sends FUN_KEY_52 and shows
            // power_selector.
            if (isoff) {
                isoff = false;
                power_img_yjymusic.setImageResource(R.drawable.power_off_selector);
                bytes[2] = Constant.FUN_KEY_53;
            } else {
                isoff = true;
                power_img_yjymusic.setImageResource(R.drawable.power_selector);
                bytes[2] = Constant.FUN_KEY_52;
            }
        }
        if (deviceInfo != null) {
            bytes[3] = (byte) Integer.parseInt(deviceInfo.getRS_groupid());
        }
        int sum = bytes[0] + bytes[1] + bytes[2];
        bytes[4] = (byte) (sum & 0XFF);
        bytes[5] = -2;
        Application.mAndroidportUtil.sendCMD(bytes);
        // After a power frame, this queries the state (FUN_KEY_90) three seconds later and the
        // current track name (FUN_KEY_96) three seconds after that. The final 30-second sleep
        // sends nothing and only holds the pool thread.
        Application.poolExecutorcach.execute(() -> {
            try {
                Thread.sleep(3000);
                byte[] bytes1 = new byte[6];
                bytes1[0] = -6;
                bytes1[1] = (byte) Integer.parseInt(deviceInfo.getRS_roomid());
                bytes1[2] = Constant.FUN_KEY_90;
                bytes1[3] = (byte) Integer.parseInt(deviceInfo.getRS_groupid());
                int sum1 = bytes1[0] + bytes1[1] + bytes1[2];
                bytes1[4] = (byte) (sum1 & 0XFF);
                bytes1[5] = -2;
                Application.mAndroidportUtil.sendCMD(bytes1);
                Thread.sleep(3000);
                byte[] bytes2 = new byte[6];
                bytes2[0] = -6;
                bytes2[1] = (byte) Integer.parseInt(deviceInfo.getRS_roomid());
                bytes2[2] = Constant.FUN_KEY_96;
                bytes2[3] = (byte) Integer.parseInt(deviceInfo.getRS_groupid());
                int sum2 = bytes2[0] + bytes2[1] + bytes2[2];
                bytes2[4] = (byte) (sum2 & 0XFF);
                bytes2[5] = -2;
                Application.mAndroidportUtil.sendCMD(bytes2);
                Thread.sleep(30000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
