/*
 * Defines a Binder callback interface for speech output, recognition results and smart-home, scene
 * and hotel control, together with its marshalling classes. Stub receives transactions and unpacks
 * Parcel arguments into calls on a local implementation. Stub.Proxy writes the same arguments in
 * the same order and sends them through a remote IBinder. asInterface chooses between an object in
 * the same process and a new Proxy, and setDefaultImpl installs a fallback that Proxy uses when
 * transact returns false. For each method, the transaction code and the order of arguments must
 * match between Proxy and onTransact.
 */
package com.sylanor.voiceassistant;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface audiocallback extends IInterface {
    // TTS数据结果回调
    public void ttsAudioCallback(String ttstext, String sid, String cnt_id, byte[] audio, int dts, int frameId, int percent, boolean isCancel) throws RemoteException;

    // 识别文本回调
    public void getRecognizeResult(String result) throws RemoteException;

    // 智能家居结果回调
    public String controllSmartHome(String result) throws RemoteException;

    // 智能去控制楼层的设备
    public String controllDevice(String floor_id,String roomname,String Key,String isOpen) throws RemoteException;

    // 智能去控制场景
    public String controllSence(String sencename) throws RemoteException;

    // 识别结果回调
    public String RecognizeResult(String result) throws RemoteException;

    // 酒店版回调
    public String HotelResult(String isCallReception, String isCleaning, String isCustomerStatus, String ChatResponse, String isDisposable, String Q_A) throws RemoteException;

    // 控制场景（增加楼层id）
    public String controllSenceV2(String floor_id,String sencename,String isOpen) throws RemoteException;

    /**
     * Implementations subclass Stub and fill in the interface methods. The constructor registers
     * this object under DESCRIPTOR so that queryLocalInterface can find it within the same
     * process.
     */
    public static abstract class Stub extends Binder implements audiocallback {
        /**
         * Proxy writes this token before the arguments and onTransact checks it with
         * enforceInterface, which throws when the two tokens differ.
         */
        private static final String DESCRIPTOR = "com.sylanor.voiceassistant.audiocallback";

        /**
         * These codes are the wire identity of each method, so caller and receiver must use the
         * same number for each one. They start at 1, which is IBinder.FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_controllDevice = 4;
        static final int TRANSACTION_ttsAudioCallback = 1;
        static final int TRANSACTION_getRecognizeResult = 2;
        static final int TRANSACTION_controllSmartHome = 3;
        static final int TRANSACTION_controllSence = 5; // 控制场景的回调
        static final int TRANSACTION_RecognizeResult = 6;
        static final int TRANSACTION_HotelResult = 7; // 酒店版接口
        static final int TRANSACTION_controllSenceV2 = 8; // 控制场景V2版

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder.
         */
        public static audiocallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
                // When the binder belongs to a Stub in this process, that object is returned and
                // calls are made directly. Otherwise a Proxy is built, and every call then goes
                // through transact.
                return (audiocallback) ((iInterface == null || !(iInterface instanceof audiocallback)) ? new audiocallback.Stub.Proxy(iBinder) : (audiocallback) iInterface);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            switch (code) {
                case TRANSACTION_ttsAudioCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean arrives as an int, and any value other than 0 means true; Proxy
                    // writes 1 or 0.
                    this.ttsAudioCallback(data.readString(), data.readString(), data.readString(), data.createByteArray(), data.readInt(), data.readInt(), data.readInt(), data.readInt() != 0);
                    // The no-exception status must be written before any result, because Proxy
                    // calls readException before readString.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getRecognizeResult:
                    data.enforceInterface(DESCRIPTOR);
                    // Methods that return void write only the status and no result string.
                    this.getRecognizeResult(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_controllSmartHome:
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.controllSmartHome(data.readString());
                    reply.writeNoException();
                    // A null result is written as a null string, and Proxy's readString then
                    // returns null.
                    reply.writeString(_result);
                    return true;
                case TRANSACTION_controllDevice:
                    data.enforceInterface(DESCRIPTOR);
                    String _result_d = this.controllDevice(data.readString(), data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(_result_d);
                    return true;

                case TRANSACTION_controllSence:
                    data.enforceInterface(DESCRIPTOR);
                    String _result_sence = this.controllSence(data.readString());
                    reply.writeNoException();
                    reply.writeString(_result_sence);
                    return true;

                case TRANSACTION_RecognizeResult:
                    data.enforceInterface(DESCRIPTOR);
                    String _recognize = this.RecognizeResult(data.readString());
                    reply.writeNoException();
                    reply.writeString(_recognize);
                    return true;

                case TRANSACTION_HotelResult:
                    data.enforceInterface(DESCRIPTOR);
                    // Six strings are read in the declared order: reception call, cleaning,
                    // customer status, chat response, disposable, Q_A.
                    String _hotel = this.HotelResult(data.readString(), data.readString(), data.readString(),data.readString(), data.readString() ,data.readString());
                    reply.writeNoException();
                    reply.writeString(_hotel);
                    return true;

                case TRANSACTION_controllSenceV2:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the floor id, then the scene name, then the open flag.
                    String _result_senceV2 = this.controllSenceV2(data.readString(),data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(_result_senceV2);
                    return true;

                case IBinder.INTERFACE_TRANSACTION:
                    // Answers a descriptor query without enforceInterface, so a client can check
                    // the interface before making calls.
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes not handled here go to Binder, which returns false for codes it does
                    // not know. On the calling side, that false result triggers the default
                    // implementation.
                    return super.onTransact(code, data, reply, flag);
            }
        }

        /**
         * May succeed only once per process, since the field is static, and a second non-null
         * install throws. Passing null returns false and leaves the field unchanged.
         */
        public static boolean setDefaultImpl(audiocallback impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static audiocallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Client side: it holds a remote binder, and each method makes one synchronous transact
         * with the code that matches onTransact.
         */
        private static class Proxy implements audiocallback {
            /**
             * Shared by all Proxy objects and set only through Stub.setDefaultImpl.
             */
            public static audiocallback sDefaultImpl;

            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            /**
             * Returns the remote binder, not this, so passing the proxy on hands over the original
             * remote object.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return audiocallback.Stub.DESCRIPTOR;
            }

            @Override
            public void ttsAudioCallback(String ttstext, String sid, String cnt_id, byte[] audio, int dts, int frameId, int percent, boolean isCancel) throws RemoteException {
                // Parcels come from a pool and are recycled in finally, so they are returned even
                // when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(audiocallback.Stub.DESCRIPTOR);
                    _data.writeString(ttstext);
                    _data.writeString(sid);
                    _data.writeString(cnt_id);
                    // A null array is written with length -1, and createByteArray then reads it
                    // back as null.
                    _data.writeByteArray(audio);
                    _data.writeInt(dts);
                    _data.writeInt(frameId);
                    _data.writeInt(percent);
                    // Encodes the flag as 1 or 0 for onTransact's nonzero check.
                    _data.writeInt(isCancel ? 1 : 0);
                    // Flag 0 makes the call wait for the reply instead of being one-way.
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_ttsAudioCallback, _data, _reply, 0);
                    // A false status means the receiver did not handle the code. The call is then
                    // made on the default implementation instead, and the reply is not read.
                    if (!_status &&  audiocallback.Stub.getDefaultImpl() != null) {
                        audiocallback.Stub.getDefaultImpl().ttsAudioCallback(ttstext, sid, cnt_id, audio, dts, frameId, percent, isCancel);
                        return;
                    }
                    // Throws again on this side any exception the remote side reported in the
                    // reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            // 识别文本回调
            @Override
            public void  getRecognizeResult(String result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(audiocallback.Stub.DESCRIPTOR);
                    _data.writeString(result);
                    // Same sequence as ttsAudioCallback with a single string argument and no
                    // return value.
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_getRecognizeResult, _data, _reply, 0);
                    if (!_status &&  audiocallback.Stub.getDefaultImpl() != null) {
                        audiocallback.Stub.getDefaultImpl().getRecognizeResult(result);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            // 智能家居结果回调
            @Override
            public String controllSmartHome(String result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(audiocallback.Stub.DESCRIPTOR);
                    _data.writeString(result);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_controllSmartHome, _data, _reply, 0);
                    // When the fallback is used, its return value replaces the remote result.
                    if (!_status &&  audiocallback.Stub.getDefaultImpl() != null) {
                        return audiocallback.Stub.getDefaultImpl().controllSmartHome(result);
                    } else {
                        _reply.readException();
                        // Reads the string that onTransact wrote after the status.
                        return _reply.readString();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            // 智能去控制楼层的设备
            @Override
            public String controllDevice(String floor_id,String roomname,String Key,String isOpen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(audiocallback.Stub.DESCRIPTOR);
                    // The four strings are written in the order onTransact reads them.
                    _data.writeString(floor_id);
                    _data.writeString(roomname);
                    _data.writeString(Key);
                    _data.writeString(isOpen);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_controllDevice, _data, _reply, 0);
                    if (!_status &&  audiocallback.Stub.getDefaultImpl() != null) {
                        return audiocallback.Stub.getDefaultImpl().controllDevice(floor_id,roomname,Key,isOpen);
                    } else {
                        _reply.readException();
                        return _reply.readString();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            // 智能控制场景
            @Override
            public String controllSence(String sencename) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(audiocallback.Stub.DESCRIPTOR);
                    // Sends a single scene name; controllSenceV2 adds the floor id and open flag.
                    _data.writeString(sencename);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_controllSence, _data, _reply, 0);
                    if (!_status &&  audiocallback.Stub.getDefaultImpl() != null) {
                        return audiocallback.Stub.getDefaultImpl().controllSence(sencename);
                    } else {
                        _reply.readException();
                        return _reply.readString();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            // 识别结果回调
            @Override
            public String RecognizeResult(String result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(audiocallback.Stub.DESCRIPTOR);
                    _data.writeString(result);
                    // Uses code 6, which is separate from getRecognizeResult's code 2, so each of
                    // the two callbacks is routed to its own method.
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_RecognizeResult, _data, _reply, 0);
                    if (!_status &&  audiocallback.Stub.getDefaultImpl() != null) {
                        return audiocallback.Stub.getDefaultImpl().RecognizeResult(result);
                    } else {
                        _reply.readException();
                        return _reply.readString();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            // 酒店版接口
            @Override
            public String HotelResult(String isCallReception, String isCleaning, String isCustomerStatus, String ChatResponse,String isDisposable,String Q_A) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(audiocallback.Stub.DESCRIPTOR);
                    _data.writeString(isCallReception);
                    _data.writeString(isCleaning);
                    _data.writeString(isCustomerStatus);
                    _data.writeString(ChatResponse);
                    _data.writeString(isDisposable);
                    _data.writeString(Q_A);
                    // Sends six strings in one transaction, and the single returned string is the
                    // whole reply.
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_HotelResult, _data, _reply, 0);
                    if (!_status &&  audiocallback.Stub.getDefaultImpl() != null) {
                        return audiocallback.Stub.getDefaultImpl().HotelResult(isCallReception,isCleaning,isCustomerStatus,ChatResponse,isDisposable,Q_A);
                    } else {
                        _reply.readException();
                        return _reply.readString();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            // 控制场景（增加楼层id）
            @Override
            public String controllSenceV2(String floor_id,String sencename,String isOpen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(audiocallback.Stub.DESCRIPTOR);
                    _data.writeString(floor_id);
                    _data.writeString(sencename);
                    _data.writeString(isOpen);
                    // Sends the floor id, scene name and open flag under code 8, the highest code
                    // in use.
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_controllSenceV2, _data, _reply, 0);
                    if (!_status &&  audiocallback.Stub.getDefaultImpl() != null) {
                        return audiocallback.Stub.getDefaultImpl().controllSenceV2(floor_id,sencename,isOpen);
                    } else {
                        _reply.readException();
                        return _reply.readString();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * A no-op implementation that can be given to setDefaultImpl. A class declared inside an
     * interface is implicitly public and static.
     */
    class Default implements audiocallback {

        @Override
        public IBinder asBinder() {
            // Returns null because this object is not backed by any Binder.
            return null;
        }

        @Override
        public void ttsAudioCallback(String ttstext, String sid, String cnt_id, byte[] audio, int dts, int frameId, int percent, boolean isCancel) throws RemoteException {
        }

        @Override
        public void getRecognizeResult(String result) throws RemoteException {

        }

        @Override
        public String controllSmartHome(String result) throws RemoteException {
            // Each method that returns a value gives back null.
            return null;
        }

        @Override
        public String controllDevice(String floor_id,String roomname,String Key,String isOpen) throws RemoteException {
            return null;
        }

        @Override
        public String controllSence(String sencename) throws RemoteException {
            return null;
        }

        @Override
        public String RecognizeResult(String result) throws RemoteException {
            return null;
        }

        @Override
        public String HotelResult(String isCallReception, String isCleaning, String isCustomerStatus, String ChatResponse,String isDisposable,String Q_A) throws RemoteException {
            return null;
        }

        @Override
        public String controllSenceV2(String floor_id, String sencename, String isOpen) throws RemoteException {
            return null;
        }
    }
}
