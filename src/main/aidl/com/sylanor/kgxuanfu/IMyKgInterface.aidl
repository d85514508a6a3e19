package com.sylanor.kgxuanfu;

// Karaoke mode of the companion app com.sylanor.kgxuanfu (action com.sylanor.kgxuanfu.action.kgAidlService):
// microphone and speaker channel levels. Only the calls the app makes.
interface IMyKgInterface {
    boolean iskgpattern();
    void openkg();
    void closekg();
    boolean isSound();
    void opensound();
    void closesound();

    int gethuatongvolume();
    void sethuatongvolume(int volume);
    int getgaovolume();
    void setgaovolume(int volume);
    int getdivolume();
    void setdivolume(int volume);
    int gethunvolume();
    void sethunvolume(int volume);

    int getLeftvolume1();
    void setLeftvolume1(int volume);
    int getRightvolume1();
    void setRightvolume1(int volume);
    int getgaovolume1();
    void setgaovolume1(int volume);
    int getdivolume1();
    void setdivolume1(int volume);

    int getLeftvolume2();
    void setLeftvolume2(int volume);
    int getRightvolume2();
    void setRightvolume2(int volume);
    int getgaovolume2();
    void setgaovolume2(int volume);
    int getdivolume2();
    void setdivolume2(int volume);
}
