/*
 * Camera operations addressed by device id, mirroring CameraDev's methods with the id as first
 * argument, so an implementation can resolve the id to a CameraDev and forward the remaining
 * arguments. Where forwarded, int results keep KitRs's rule of 0 for success and a negative native
 * code for failure.
 */
package com.ixnezo.wukit.support_devs.camera;

import com.ixnezo.clib.SoundData;
import com.ixnezo.clib.VideoInfo;
import com.ixnezo.clib.VideoSaturation;
import com.ixnezo.clib.VideoStat;
import com.ixnezo.clib.VtapInfo;
import com.ixnezo.clib.VtapPicture;

/**
 * What the kit offers for this device family, by device id.
 */
public interface KitCameraApi {
    CameraInfo caVideoInfo(int devId);
    int caStartVideos(int devId);
    int caStopVideos(int devId);
    byte[] caGetVideoPicture(int devId);
    void caVideoSurfaceCreated(int devId);
    void caVideoSurfaceChanged(int devId, int width, int height);
    void caVdeioSurfaceDrawFrame(int devId);
    VideoStat caGetVideoStat(int devId);
    int caVideoPtzRoll(int devId, int act, int speed);
    int caVideoPtzStartRoll(int devId, int act, int speed);
    int caVideoPtzStopRoll(int devId);
    int caVideoSetQuality(int devId, int width, int height, int framerate, int rate);
    int caVideoFlip(int devId);
    SoundData caVideoGetSound(int devId);
    /**
     * CameraDev's counterparts of this and the next three methods are spelled caVedioPutSound,
     * caVedioRequestSpeek, caVedioReleaseSpeek and caVedioGetInfo.
     */
    int caVideoPutSound(int devId, SoundData data);
    int caVideoRequestSpeek(int devId);
    int caVideoReleaseSpeek(int devId);
    VideoInfo caVideoGetInfo(int devId, int type);
    int caVideoRecTimerTurn(int devId, boolean turn);
    int caVideoQueryVtapList(int devId, int fileId);
    VtapInfo[] caVideoGetLastVtapList(int devId);
    int caVideoVtapStart(int devId, int file_id);
    int caVideoVtapStop(int devId);
    VtapPicture caVideoVtapGetPicture(int devId);
    int caVideoSetSpeed(int devId, int speed);
    int caVideoSetSaturation(int devId, VideoSaturation sat);
}
