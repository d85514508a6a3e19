/*
 * Camera control that forwards each call to the native library with the handle read from this
 * device's info. Commands that return an int pass the native result through KitRs.clibRsMap, so
 * any non-negative result becomes 0 and a negative error code comes back unchanged: 5 gives 0, -3
 * gives -3. Calls that return data (picture bytes, stats, sound, info, recordings) hand back the
 * native object unmapped, and the surface calls return nothing.
 */
package com.ixnezo.wukit.support_devs.camera;

import com.ixnezo.clib.CLib;
import com.ixnezo.clib.SoundData;
import com.ixnezo.clib.VideoInfo;
import com.ixnezo.clib.VideoSaturation;
import com.ixnezo.clib.VideoStat;
import com.ixnezo.clib.VtapInfo;
import com.ixnezo.clib.VtapPicture;
import com.ixnezo.wukit.dev.BaseWifiDev;
import com.ixnezo.wukit.kits.KitRs;

/**
 * A camera (video, PTZ, talk-back, recordings); commands go to it through the native library.
 */
public class CameraDev extends BaseWifiDev {
    public CameraDev(CameraInfo info) {
        super(info);
    }

    public CameraInfo caVideoInfo() {
        // The cast holds while the info is the CameraInfo given to the constructor; after
        // setDevInfo with any other BaseWifiDevInfo it throws ClassCastException.
        return (CameraInfo) getDevInfo();
    }

    public int caStartVideos() {
        // getHandle reads the handle from the current info on each call, so replacing the info
        // with setDevInfo retargets every command.
        return KitRs.clibRsMap(CLib.ClVideoStart(getHandle()));
    }

    public int caStopVideos() {
        return KitRs.clibRsMap(CLib.ClVideoStop(getHandle()));
    }

    public byte[] caGetVideoPicture() {
        return CLib.ClVideoGetPicture(getHandle());
    }

    public void caVideoSurfaceCreated() {
        CLib.ClVideoSurfaceCreated(getHandle());
    }

    public void caVideoSurfaceChanged(int width, int height) {
        CLib.ClVideoSurfaceChanged(getHandle(), width, height);
    }

    public void caVdeioSurfaceDrawFrame() {
        CLib.ClVideoSurfaceDrawFrame(getHandle());
    }

    public VideoStat caGetVideoStat() {
        return CLib.ClVideoGetStat(getHandle());
    }

    public int caVideoPtzRoll(int act, int speed) {
        // act and speed go to the native library as given; their valid ranges are whatever it
        // accepts.
        return KitRs.clibRsMap(CLib.ClVideoPtzRoll(getHandle(), act, speed));
    }

    public int caVideoPtzStartRoll(int act, int speed) {
        return KitRs.clibRsMap(CLib.ClVideoPtzStartRoll(getHandle(), act, speed));
    }

    public int caVideoPtzStopRoll() {
        return KitRs.clibRsMap(CLib.ClVideoPtzStopRoll(getHandle()));
    }

    public int caVideoSetQuality(int width, int height, int framerate, int rate) {
        return KitRs.clibRsMap(CLib.ClVideoSetQuality(getHandle(), width, height, framerate, rate));
    }

    public int caVideoFlip() {
        return KitRs.clibRsMap(CLib.ClVideoFlip(getHandle()));
    }

    public SoundData caVideoGetSound() {
        return CLib.ClVideoGetSound(getHandle());
    }

    public int caVedioPutSound(SoundData data) {
        return KitRs.clibRsMap(CLib.ClVideoPutSound(getHandle(), data));
    }

    public int caVedioRequestSpeek() {
        return KitRs.clibRsMap(CLib.ClVideoRequestSpeek(getHandle()));
    }

    public int caVedioReleaseSpeek() {
        return KitRs.clibRsMap(CLib.ClVideoReleaseSpeek(getHandle()));
    }

    public VideoInfo caVedioGetInfo(int type) {
        return CLib.ClVideoGetInfo(getHandle(), type);
    }

    public int caVideoRecTimerTurn(boolean turn) {
        return KitRs.clibRsMap(CLib.ClVideoRecTimerTurn(getHandle(), turn));
    }

    public int caVideoQueryVtapList(int fileId) {
        // Only a mapped result comes back here; the list itself is read with
        // caVideoGetLastVtapList.
        return KitRs.clibRsMap(CLib.ClVideoQueryVtapList(getHandle(), fileId));
    }

    public VtapInfo[] caVideoGetLastVtapList() {
        // The array comes straight from the native library with no result mapping, so no KitRs
        // code is available from this call.
        return CLib.ClVideoGetVtapList(getHandle());
    }

    public int caVideoVtapStart(int file_id) {
        return KitRs.clibRsMap(CLib.ClVideoVtapStart(getHandle(), file_id));
    }

    public int caVideoVtapStop() {
        return KitRs.clibRsMap(CLib.ClVideoVtapStop(getHandle()));
    }

    public VtapPicture caVideoVtapGetPicture() {
        return CLib.ClVideoVtapGetPicture(getHandle());
    }

    public int caVideoSetSpeed(int speed) {
        return KitRs.clibRsMap(CLib.ClVideoSetSpeed(getHandle(), speed));
    }

    public int caVideoSetSaturation(VideoSaturation sat) {
        return KitRs.clibRsMap(CLib.ClVideoSetSaturation(getHandle(), sat));
    }
}
