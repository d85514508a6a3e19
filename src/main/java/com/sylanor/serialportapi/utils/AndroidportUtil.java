/*
 * Opens and drives an RS-485/serial link, choosing among three transports: a bound AIDL service
 * when its package is installed, a raw SerialPort whose GPIO direction file is toggled around each
 * write, or a plain port write when Constant.DEVICETYPE is U8 or U9. openCOM must run before any
 * send. It creates lib485poweron for some device types, then either binds the service or opens the
 * port, sets the GPIO file to its idle value and starts ReadCOMThread. Incoming bytes reach the
 * single OnDataReceiverListener from ReadCOMThread or, on the service path, from the aidlcallback
 * stub via a pool thread. The send methods share the streams and the GPIO stream fos, and sendCMD
 * and sendCMDNoThread park commands in WAIT_SEND_QUEUE while ReceivedCommandlist is non-null;
 * closeCOM releases everything openCOM acquired.
 */
package com.sylanor.serialportapi.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;

import android_serialport_api.SerialPort;
import android_serialport_api.SerialPortFinder;

import com.solnodor.dfzt485service.broadcast.BootBroadcast;
import com.yijiayin.yjy485service.My485Interface;
import com.yijiayin.yjy485service.datacallback;
import com.sylanor.serialportapi.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.security.InvalidParameterException;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Objects;
import java.util.Queue;

public class AndroidportUtil {

    private static final String TAG = "AndroidportUtil";

    /**
     * Static LinkedList, so it is shared by every instance and has no locking of its own; the
     * offers in this class happen inside each send method's instance lock.
     */
    public static final Queue<byte[]> WAIT_SEND_QUEUE = new LinkedList<>();

    /**
     * Acts as a switch for sending: while it is non-null, sendCMD and sendCMDNoThread queue the
     * command instead of writing it, while sendCMDReceived ignores it.
     */
    public static byte[] ReceivedCommandlist = null;
    public static byte[] WakeupCommandlist = null;

    /**
     * Arrays use identity equality and hashing, so two byte arrays with the same contents count as
     * two separate entries in this set.
     */
    public static final HashSet<byte[]> searchlist = new HashSet<>();

    public static int ycsz = 10;//延迟次数

    /**
     * Set by setOnDataReceiverListener and read at delivery time by both ReadCOMThread and the
     * service callback; while it is null, port data is dropped and service data is only logged.
     */
    private OnDataReceiverListener onDataReceiverListener;
    private ReadCOMThread mReadCOMThread;

    /**
     * Cached port: getSerialPort builds one only while this is null, and closeCOM resets it so the
     * next openCOM opens the device again.
     */
    private SerialPort mSerialPort = null;
    private OutputStream mOutputStream;
    private InputStream mInputStream;
    /**
     * Created only in openCOM for U6 and DFZT device types; set485ID uses its presence to choose
     * how the 485 name is applied.
     */
    lib485poweron mlib485poweron = null;
    File gpioFile;
    /**
     * Stream to the GPIO or misc-gpio file, opened once in openCOM; while it is non-null, the send
     * methods switch the line before and after each port write.
     */
    FileOutputStream fos = null;
    public SerialPortFinder mSerialPortFinder;
    /**
     * Filled asynchronously by onServiceConnected and cleared on disconnect; while it is null,
     * sends fall back to the serial port.
     */
    My485Interface my485Interface = null;
    // 用于设置端口和波特率
    private String mDeviceName;
    private int mBaudRate;


    /**
     * Lazily binds the external 485 service. bindService returns before the connection exists, so
     * the first call usually returns null and later calls return the proxy. The counter size caps
     * attempts: it starts at 0 and is incremented after each bind, so at most 10 binds are issued,
     * counting successful ones. After that, this keeps returning the current field, which may stay
     * null.
     */
    public My485Interface get485interface() {
        try {
            if (my485Interface == null && size < 10) {//获取不到接口再重新获取
                //启动485服务程序，这里需要配置成你的485服务的包名和服务名
                Intent intent = new Intent();
                // An explicit ComponentName targets the service class inside the other installed
                // package.
                intent.setComponent(new ComponentName("com.yijiayin.yjy485service", "com.yijiayin.yjy485service.MyService"));
                Application.application.bindService(intent, connection_485, Context.BIND_AUTO_CREATE);//绑定服务
                size++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns whatever onServiceConnected has stored so far, so callers must handle null.
        return my485Interface;
    }

    // 定义connection，用于与服务进行交互
    private ServiceConnection connection_485 = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the binder in a proxy so that sendData and the callback
            // registration become cross-process calls.
            my485Interface = My485Interface.Stub.asInterface(service);//这里是获得接口对象
            try {
                // Registering aidlcallback is what makes the service push received bytes into
                // MsgCallback; without it, the service path can only send.
                my485Interface.registerCallback(aidlcallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            try {
                // Unregisters before the field is cleared; once it is null, the next
                // get485interface call binds again, but only while size is still below 10.
                my485Interface.unregisterCallback(aidlcallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            my485Interface = null;
        }
    };


    /**
     * Called by the service over binder. A positive size is logged and then handed to the listener
     * on Application.poolExecutor, so the binder call returns without waiting for the listener.
     * Size 0 or below is only logged. The buffer array is passed through without copying.
     */
    datacallback.Stub aidlcallback = new datacallback.Stub() {
        @Override
        public void MsgCallback(byte[] buffer, int size) throws RemoteException {
            if (size > 0) {
                Log.i(TAG, "buffer:" + Constant.bytesToHex(buffer, size) + "  size:" + size);
                if (onDataReceiverListener != null) {
                    Application.poolExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            onDataReceiverListener.onDataReceiver(buffer, size);
                        }
                    });
                }
            } else {
                Log.i(TAG, "  size<=0");
            }

        }
    };

    /**
     * Returns true as soon as the service path is chosen, before binding has finished, or once the
     * port and read thread are started. It returns false when no port can be built or when any
     * exception occurs. Resources acquired before a failure, such as mSerialPort or fos, stay in
     * their fields so closeCOM can still release them.
     */
    public boolean openCOM() {
        try {
            // lib485poweron is created before the service check, so set485ID can use it on the
            // service path too.
            if (Preferences.getDeviceType().equals("U6") || Preferences.getDeviceType().equals("DFZT")) {//设备类型
                mlib485poweron = new lib485poweron();
            }
            // An installed 485 service takes precedence: the method returns early, so no port,
            // streams or read thread are set up on this path.
            if (Constant.isApplicationAvilible("com.yijiayin.yjy485service")) {//设备上已安装485服务程序
                Log.e(TAG, "com.yijiayin.yjy485service");
                get485interface();
                return true;
            }
            mSerialPort = getSerialPort();
            if (mSerialPort == null) {
                return false;
            }
            // Puts the direction line into its idle value per device type: rk3566 writes 1 to
            // gpio125, U5 writes 1 to gpio113, and others write s0 (DFZT, U6, U6B) or s1 to the
            // misc gpio file. The send methods write the opposite value before each write and
            // restore this one after.
            if (Preferences.getDeviceType().equals("rk3566")) {//设备类型
                gpioFile = new File("/sys/class/gpio/gpio125/value");
                // If the file does not exist, fos stays null and every later send writes straight
                // to the port without switching the line.
                if (gpioFile != null && gpioFile.exists()) {
                    fos = new FileOutputStream(gpioFile);
                    if (fos != null) {
                        Log.e(TAG, "/sys/class/gpio/gpio125/value 1");
                        fos.write("1".getBytes());
                    }
                }
            } else if (Preferences.getDeviceType().equals("U5")) {//设备类型
                gpioFile = new File("/sys/class/gpio/gpio113/value");
                if (gpioFile != null && gpioFile.exists()) {
                    fos = new FileOutputStream(gpioFile);
                    if (fos != null) {
                        Log.e(TAG, "/sys/class/gpio/gpio113/value 1");
                        fos.write("1".getBytes());
                    }
                }
            } else {//设备类型
                gpioFile = new File("/sys/class/miscgpio/miscgpio/miscgpio");
                if (gpioFile != null) {
                    // This inner try keeps a failed misc-gpio write from aborting openCOM. By
                    // contrast, an IOException in the rk3566 or U5 branches reaches the outer
                    // catch and makes the method return false.
                    try {
                        if (gpioFile.exists()) {
                            fos = new FileOutputStream(gpioFile);
                            if (fos != null) {
                                if (Preferences.getDeviceType().equals("DFZT") || Preferences.getDeviceType().equals("U6") || Preferences.getDeviceType().equals("U6B"))//设备类型
                                    fos.write("s0".getBytes());//接收
                                else
                                    fos.write("s1".getBytes());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            mOutputStream = mSerialPort.getOutputStream();
            mInputStream = mSerialPort.getInputStream();

            // The thread reads through Application.mAndroidportUtil rather than this object, so it
            // is that shared instance's streams and listener that the loop uses.
            mReadCOMThread = new ReadCOMThread(Application.mAndroidportUtil);
            mReadCOMThread.setPriority(Thread.MAX_PRIORITY);//高优先级
            mReadCOMThread.start();
            return true;
        } catch (SecurityException e) {//权限问题
            e.printStackTrace();
        } catch (IOException e) {//IO 问题
            e.printStackTrace();

        } catch (InvalidParameterException e) {//配制参数问题
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every caught failure ends here, whether it is a permission, IO, parameter or parse error
        // such as a bad baud string.
        return false;
    }

    /**
     * 设置485地址，前两位为组别，后两位为房间号，如：E0101
     */
    public void set485ID(int groupid, int roomid) {
        if (mlib485poweron != null) {
            Log.e(TAG, "groupid:" + groupid + "  roomid:" + roomid);
            // Rebuilds the name by keeping the first character, inserting two-digit group and room
            // numbers, and keeping everything from index 5 on. For example, "E0101X" with group 2
            // and room 15 becomes "E" + "02" + "15" + "X" = "E0215X". %02d only pads, so a value
            // of 100 or more adds a digit and shifts the layout. A name shorter than 5 characters
            // makes substring throw.
            String powername = mlib485poweron.getPowerName();
            String powerName = powername.substring(5);
            String front = powername.substring(0, 1);
            mlib485poweron.setPowerName(front + String.format("%02d", groupid) + String.format("%02d", roomid) + powerName);
        } else if (Preferences.getDeviceType().equals("U6B")) {
            Log.e(TAG, "groupid:" + groupid + "  roomid:" + roomid);
            // On U6B only the last character is kept as the tail. For "E0101X" the result matches
            // the branch above, but for "E0101AB" only "B" survives.
            String powername = BootBroadcast.g485PowerName();
            String powerName = powername.substring(powername.length() - 1);
            String front = powername.substring(0, 1);
            BootBroadcast.set485(front + String.format("%02d", groupid) + String.format("%02d", roomid) + powerName);
        } else {
            Log.e(TAG, "没有获取到接口");
        }
    }

    /**
     * 设置485地址，这个地址是包含了两端位的对码值：如E0101
     */
    public void set485ID(String powername) {
        // Reads characters 1–2 as the group and 3–4 as the room, so "E0215" saves group 2 and room
        // 15. A parse failure is caught so setPowerName still runs, but a string shorter than 5
        // characters throws from substring before anything is saved.
        if (mlib485poweron != null) {
            String type = powername;
            String groupid = type.substring(1, 3);
            String roomid = type.substring(3, 5);
            Log.e(TAG, "485type:" + type + " -- groupid:" + groupid + " -- roomid:" + roomid);
            try {
                Preferences.saveGroupid(Integer.parseInt(groupid));
                Preferences.saveRoomid(Integer.parseInt(roomid));
            } catch (Exception e) {
                e.printStackTrace();
            }
            mlib485poweron.setPowerName(type);
        } else if (Preferences.getDeviceType().equals("U6B")) {
            // On U6B this branch only stores the parsed ids in Preferences; the name itself is not
            // passed on to BootBroadcast.
            String type = powername;
            String groupid = type.substring(1, 3);
            String roomid = type.substring(3, 5);
            Log.e(TAG, "485type:" + type + " -- groupid:" + groupid + " -- roomid:" + roomid);
            try {
                Preferences.saveGroupid(Integer.parseInt(groupid));
                Preferences.saveRoomid(Integer.parseInt(roomid));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "没有获取到接口");
        }
    }

    /**
     * Closes the GPIO stream first, then both port streams, then stops the reader and closes the
     * port. The reader is only signalled when mSerialPort is non-null, so on the service path
     * nothing here touches the binding.
     */
    public void closeCOM() {

        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mOutputStream != null) {
            try {
                mOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mInputStream != null) {
            try {
                mInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mSerialPort != null) {
            if (mReadCOMThread != null) {
                // The loop checks this flag only between reads, so a thread blocked in read leaves
                // only after read returns or throws.
                mReadCOMThread.isrunthread = false;
                mReadCOMThread = null;
            }
            mSerialPort.close();
            mSerialPort = null;
        }

    }


    /**
     * Device path comes from the default SharedPreferences key DEVICE. Its default is /dev/ttyS3
     * for U8, U9, U5 and rk3566, /dev/ttyS1 for U6B, and /dev/ttyS0 otherwise. Once a port exists,
     * later calls return the cached one without reading preferences again.
     */
    private SerialPort getSerialPort() throws SecurityException, IOException, InvalidParameterException {
        if (mSerialPort == null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Application.application);
            if (Preferences.getDeviceType().equals("U8") || Preferences.getDeviceType().equals("U9") || Preferences.getDeviceType().equals("U5") || Preferences.getDeviceType().equals("rk3566"))//设备类型
                mDeviceName = sp.getString("DEVICE", "/dev/ttyS3");
            else if (Preferences.getDeviceType().equals("U6B")) {//设备类型
                mDeviceName = sp.getString("DEVICE", "/dev/ttyS1");
            } else {
                mDeviceName = sp.getString("DEVICE", "/dev/ttyS0");
            }
            String spBaudRate = sp.getString("BAUDRATE", "9600");
            Objects.requireNonNull(spBaudRate);
            // Integer.decode also accepts hex or octal forms, so "0x2580" gives 9600; a
            // non-numeric value throws NumberFormatException, which openCOM turns into false.
            mBaudRate = Integer.decode(spBaudRate);
            // An empty stored device name or a baud of -1 is rejected before any device is opened.
            if ((mDeviceName.length() == 0) || (mBaudRate == -1)) {
                Log.e(TAG, "没有配置端口");
                throw new InvalidParameterException();
            } else
                Log.e(TAG, "mDeviceName:" + mDeviceName);
            mSerialPort = new SerialPort(new File(mDeviceName), mBaudRate, 0);
        }
        return mSerialPort;
    }


    /**
     * Opens gpio113 anew on each call and writes "0" when write is true, otherwise "1", closing
     * the file each time; an IOException is only printed.
     */
    private void en485WriteRead(boolean write) {
        try {
            RandomAccessFile gpio_msm_232 = new RandomAccessFile("/sys/class/gpio/gpio113/value", "rw");
            gpio_msm_232.writeBytes(write ? "0" : "1");//0为写
            gpio_msm_232.close();
        } catch (IOException igpio232) {
            igpio232.printStackTrace();
        }
    }


    /**
     * 发送指令，子线程
     *
     * @param cmd 指令
     * @return 指令为空时为 false，否则为 true
     */
    public synchronized boolean sendCMD(final byte[] cmd) {
        // A null command returns false and is neither queued nor sent.
        if (cmd == null) {
            return false;
        } else {
            // While ReceivedCommandlist is set, the command waits in the shared queue and true is
            // still returned.
            if (ReceivedCommandlist != null) {
                WAIT_SEND_QUEUE.offer(cmd);//添加到队列
            } else {

                // Only the queue check and the submit run under the instance lock; the write
                // itself runs later on Application.poolExecutorcach, so true means accepted, not
                // written.
                Application.poolExecutorcach.execute(() -> {
                    // U8 and U9 always write straight to the port, with no service lookup and no
                    // GPIO switching.
                    if (Constant.DEVICETYPE.equals("U8") || Constant.DEVICETYPE.equals("U9")) {//设备类型
                        try {
                            if (mOutputStream != null) {
                                mOutputStream.write(cmd);
                                mOutputStream.flush();
                            } else {
                                Log.e(TAG, "mOutputStream is null");
                            }
                        } catch (IOException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    } else {//设备类型
                        try {
                            // The service is preferred whenever it is connected. Each call while
                            // it is disconnected may issue another bind attempt, up to the limit
                            // of 10.
                            if (get485interface() != null) {
                                Log.e(TAG, "发送数据" + Constant.bytesToHex(cmd));
                                get485interface().sendData(cmd);
                            } else {
                                // With a GPIO stream, the order is: set the sending value, wait 50
                                // ms, write and flush, wait 50 ms, then restore the idle value set
                                // in openCOM. Each command therefore holds the line for about 100
                                // ms plus write time.
                                if (fos != null) {
                                    if (Preferences.getDeviceType().equals("rk3566")) {
                                        Log.e(TAG, "/sys/class/gpio/gpio125/value 0");
                                        fos.write("0".getBytes());
                                    } else if (Constant.DEVICETYPE.equals("U5")) {
                                        fos.write("0".getBytes());
                                        Log.e(TAG, "/sys/class/gpio/gpio113/value 0");
                                    } else if (Constant.DEVICETYPE.equals("DFZT") || Constant.DEVICETYPE.equals("U6") || Preferences.getDeviceType().equals("U6B"))//设备类型
                                        fos.write("s1".getBytes());
                                    else
                                        fos.write("s0".getBytes());
                                    try {
                                        //发485前延时
                                        Thread.sleep(50);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        if (mOutputStream != null) {
                                            mOutputStream.write(cmd);
                                            Log.i(TAG, Constant.bytesToHex(cmd));
                                            mOutputStream.flush();
                                        } else {
                                            Log.e(TAG, "mOutputStream is null");
                                        }
                                    } catch (IOException e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                    //发485后延时
                                    try {
                                        Thread.sleep(50);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    if (Preferences.getDeviceType().equals("rk3566")) {
                                        Log.e(TAG, "/sys/class/gpio/gpio125/value 1");
                                        fos.write("1".getBytes());
                                    } else if (Constant.DEVICETYPE.equals("U5")) {
                                        fos.write("1".getBytes());
                                        Log.e(TAG, "/sys/class/gpio/gpio113/value 1");
                                    } else if (Constant.DEVICETYPE.equals("DFZT") || Constant.DEVICETYPE.equals("U6") || Preferences.getDeviceType().equals("U6B"))//设备类型
                                        fos.write("s0".getBytes());
                                    else
                                        fos.write("s1".getBytes());

                                } else {
                                    // Without a GPIO file, the command is written with no line
                                    // switching or delays.
                                    if (mOutputStream != null) {
                                        mOutputStream.write(cmd);
                                        mOutputStream.flush();
                                    } else {
                                        Log.e(TAG, "mOutputStream is null");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            return true;
        }
    }

    /**
     * 不经线程池，在调用线程中直接发送
     */
    public synchronized boolean sendCMDNoThread(final byte[] cmd) {
        // Same routing as sendCMD, but it runs in the caller's thread while holding the lock. The
        // GPIO path blocks the caller, and any other synchronized send, for the two 50 ms sleeps.
        // It returns true when the command is queued or when a write failed, and false only for
        // null.
        if (cmd == null) {
            return false;
        } else {
            if (ReceivedCommandlist != null) {
                WAIT_SEND_QUEUE.offer(cmd);//添加到队列
            } else {

                if (Constant.DEVICETYPE.equals("U8") || Constant.DEVICETYPE.equals("U9")) {
                    try {
                        if (mOutputStream != null) {
                            mOutputStream.write(cmd);
                            mOutputStream.flush();
                        } else {
                            Log.e(TAG, "mOutputStream is null");
                        }
                    } catch (IOException e) {
                        Log.e(TAG, e.getMessage());
                    }
                } else {
                    try {
                        if (get485interface() != null) {
                            Log.e(TAG, "发送数据" + Constant.bytesToHex(cmd));
                            get485interface().sendData(cmd);
                        } else {
                            if (fos != null) {
                                if (Preferences.getDeviceType().equals("rk3566")) {
                                    Log.e(TAG, "/sys/class/gpio/gpio125/value 0");
                                    fos.write("0".getBytes());
                                } else if (Constant.DEVICETYPE.equals("U5")) {
                                    fos.write("0".getBytes());
                                } else if (Constant.DEVICETYPE.equals("DFZT") || Constant.DEVICETYPE.equals("U6") || Preferences.getDeviceType().equals("U6B"))//设备类型
                                    fos.write("s1".getBytes());
                                else
                                    fos.write("s0".getBytes());
                                try {
                                    //发485前延时
                                    Thread.sleep(50);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    if (mOutputStream != null) {
                                        mOutputStream.write(cmd);
                                        mOutputStream.flush();
                                    } else {
                                        Log.e(TAG, "mOutputStream is null");
                                    }
                                } catch (IOException e) {
                                    Log.e(TAG, e.getMessage());
                                }
                                //发485后延时
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if (Preferences.getDeviceType().equals("rk3566")) {
                                    Log.e(TAG, "/sys/class/gpio/gpio125/value 1");
                                    fos.write("1".getBytes());
                                } else if (Constant.DEVICETYPE.equals("U5")) {
                                    fos.write("1".getBytes());
                                } else if (Constant.DEVICETYPE.equals("DFZT") || Constant.DEVICETYPE.equals("U6") || Preferences.getDeviceType().equals("U6B"))//设备类型
                                    fos.write("s0".getBytes());
                                else
                                    fos.write("s1".getBytes());

                            } else {
                                if (mOutputStream != null) {
                                    mOutputStream.write(cmd);
                                    mOutputStream.flush();
                                } else {
                                    Log.e(TAG, "mOutputStream is null");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


        }
        return true;
    }

    /**
     * 在调用线程中直接发送，不检查等待队列
     */
    public synchronized boolean sendCMDReceived(final byte[] cmd) {
        // Bypasses both the null check and the wait queue. On the U8/U9 path, a null cmd reaches
        // write, and the resulting NullPointerException is not an IOException, so it leaves the
        // method.
        if (Constant.DEVICETYPE.equals("U8") || Constant.DEVICETYPE.equals("U9")) {
            try {
                Log.e(TAG, "发送数据   开始" + Constant.bytesToHex(cmd));

                if (mOutputStream != null) {
                    mOutputStream.write(cmd);
                    mOutputStream.flush();
                } else {
                    Log.e(TAG, "mOutputStream is null");
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
        } else {
            try {
                if (get485interface() != null) {
                    Log.e(TAG, "发送数据" + Constant.bytesToHex(cmd));
                    get485interface().sendData(cmd);
                } else {
                    if (fos != null) {
                        if (Preferences.getDeviceType().equals("rk3566")) {
                            Log.e(TAG, "/sys/class/gpio/gpio125/value 0");
                            fos.write("0".getBytes());
                        } else if (Constant.DEVICETYPE.equals("U5")) {
                            fos.write("0".getBytes());
                        } else if (Constant.DEVICETYPE.equals("DFZT") || Constant.DEVICETYPE.equals("U6") || Preferences.getDeviceType().equals("U6B"))//设备类型
                            fos.write("s1".getBytes());
                        else
                            fos.write("s0".getBytes());
                        // This variant uses shorter delays, 12 ms before the write and 25 ms
                        // after, so the GPIO path takes about 37 ms plus write time.
                        try {
                            Thread.sleep(12);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        try {
                            if (mOutputStream != null) {
                                mOutputStream.write(cmd);
                                mOutputStream.flush();
                            } else {
                                Log.e(TAG, "mOutputStream is null");
                            }
                        } catch (IOException e) {
                            Log.e(TAG, e.getMessage());
                        }
                        try {
                            Thread.sleep(25);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (Preferences.getDeviceType().equals("rk3566")) {
                            Log.e(TAG, "/sys/class/gpio/gpio125/value 1");
                            fos.write("1".getBytes());
                        } else if (Constant.DEVICETYPE.equals("U5")) {
                            fos.write("1".getBytes());
                        } else if (Constant.DEVICETYPE.equals("DFZT") || Constant.DEVICETYPE.equals("U6") || Preferences.getDeviceType().equals("U6B"))//设备类型
                            fos.write("s0".getBytes());
                        else
                            fos.write("s1".getBytes());
                    } else {
                        if (mOutputStream != null) {
                            mOutputStream.write(cmd);
                            mOutputStream.flush();
                        } else {
                            Log.e(TAG, "mOutputStream is null");
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        // Returns true regardless of whether any write succeeded.
        return true;
    }

    public void setOnDataReceiverListener(OnDataReceiverListener onDataReceiverListener) {
        this.onDataReceiverListener = onDataReceiverListener;
    }
    /**
     * Counts bind attempts in get485interface; this is separate from ReadCOMThread.size and from
     * MsgCallback's size parameter.
     */
    int size = 0;

    /**
     * 串口数据读取
     */
    private static class ReadCOMThread extends Thread {
        /**
         * Cleared by closeCOM; it is read only at the top of each loop pass.
         */
        public boolean isrunthread = true;
        /**
         * The class is static, so it holds no hidden outer reference. However, run copies the
         * referent into a strong local, which keeps the instance reachable for as long as the loop
         * runs.
         */
        WeakReference<AndroidportUtil> mMainActivityWeakReference;
        byte[] buffer;
        int size;

        public ReadCOMThread(AndroidportUtil mainActivity) {
            mMainActivityWeakReference = new WeakReference<>(mainActivity);
            // One 1024-byte buffer is reused for every read and passed to the listener as is. A
            // listener that keeps the array after returning will see it overwritten by the next
            // read.
            buffer = new byte[1024];
            Log.e(TAG, "ReadCOMThread 创建");
        }

        @Override
        public void run() {
            if (mMainActivityWeakReference == null) {
                return;
            }
            AndroidportUtil mainActivity = mMainActivityWeakReference.get();
            while (mainActivity != null && isrunthread) {
                try {
                    if (mainActivity.mInputStream != null) {
                        // Each read delivers up to 1024 bytes. A result of 0 or -1 is only logged,
                        // and the loop then reads again.
                        if ((size = mainActivity.mInputStream.read(buffer)) > 0) {
                            if (mainActivity.onDataReceiverListener != null) {
                                mainActivity.onDataReceiverListener.onDataReceiver(buffer, size);
                            }
                        } else {
                            Log.e(TAG, "size<=0");
                        }
                    } else {
                        // A missing input stream ends the thread at once rather than waiting for
                        // one to appear.
                        Log.e(TAG, "mInputStream is null");
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Any IOException from read ends the loop permanently; a new thread is started
                    // only by calling openCOM again.
                    break;
                }
            }
            buffer = null;
            Log.e(TAG, "ReadCOMThread读线程结束");
        }
    }

}
