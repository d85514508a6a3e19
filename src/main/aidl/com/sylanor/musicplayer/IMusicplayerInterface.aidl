package com.sylanor.musicplayer;

// The companion music player com.sylanor.musicplayer (action com.sylanor.musicplayer.ACTION.musicplayerAidl).
// Two players: the main one and zone 2 (the "new" methods). Songs travel as JSON objects (utils.MusicInfo);
// state 1 playing, 2 paused, 0 stopped; list types 1 local, 2 TF card, 3 USB, 4 online.
interface IMusicplayerInterface {
    void play();
    void pause();
    void stop();
    void next();
    void previous();
    void playthis(String music);
    void playGedanMusic(String gedanid);
    int getCurrentSate();
    int getplayMode();
    void setplayMode(int mode);
    int getplaylisttype();
    void setplaylisttype(int type);
    String getPlayingMusic();
    int getDuration();
    String getCurrentMusiListJson(int type);
    List<String> getCurrentMusiList(int type);
    String getCurrentMusiListByPage(int type, int page, int pageSize);
    void addMusicList(String musiclist);
    void clearOnlinemusic();
    boolean iskwplaying();
    boolean ismgplaying();

    void playnew();
    void pausenew();
    void stopnew();
    void nextnew();
    void previousnew();
    void playthisnew(String music);
    void playGedanMusicnew(String gedanid);
    int getCurrentSatenew();
    int getplayModenew();
    void setplayModenew(int mode);
    int getplaylisttypenew();
    void setplaylisttypenew(int type);
    String getPlayingMusicnew();
    String getCurrentMusiListJsonnew(int type);
    List<String> getCurrentMusiListnew(int type);
}
