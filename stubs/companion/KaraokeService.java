package companion;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sylanor.kgxuanfu.IMyKgInterface;

/**
 * Stand-in for the karaoke app com.sylanor.kgxuanfu (action com.sylanor.kgxuanfu.action.kgAidlService):
 * keeps karaoke mode, sound on/off and the channel levels it is given (no audio hardware).
 */
public class KaraokeService extends Service {
    private boolean kg;
    private boolean sound = true;
    private int huatong, gao, di, hun;
    private int left1, right1, gao1, di1;
    private int left2, right2, gao2, di2;

    private final IMyKgInterface.Stub binder = new IMyKgInterface.Stub() {
        @Override public boolean iskgpattern() { return kg; }
        @Override public void openkg() { kg = true; }
        @Override public void closekg() { kg = false; }
        @Override public boolean isSound() { return sound; }
        @Override public void opensound() { sound = true; }
        @Override public void closesound() { sound = false; }

        @Override public int gethuatongvolume() { return huatong; }
        @Override public void sethuatongvolume(int volume) { huatong = volume; }
        @Override public int getgaovolume() { return gao; }
        @Override public void setgaovolume(int volume) { gao = volume; }
        @Override public int getdivolume() { return di; }
        @Override public void setdivolume(int volume) { di = volume; }
        @Override public int gethunvolume() { return hun; }
        @Override public void sethunvolume(int volume) { hun = volume; }

        @Override public int getLeftvolume1() { return left1; }
        @Override public void setLeftvolume1(int volume) { left1 = volume; }
        @Override public int getRightvolume1() { return right1; }
        @Override public void setRightvolume1(int volume) { right1 = volume; }
        @Override public int getgaovolume1() { return gao1; }
        @Override public void setgaovolume1(int volume) { gao1 = volume; }
        @Override public int getdivolume1() { return di1; }
        @Override public void setdivolume1(int volume) { di1 = volume; }

        @Override public int getLeftvolume2() { return left2; }
        @Override public void setLeftvolume2(int volume) { left2 = volume; }
        @Override public int getRightvolume2() { return right2; }
        @Override public void setRightvolume2(int volume) { right2 = volume; }
        @Override public int getgaovolume2() { return gao2; }
        @Override public void setgaovolume2(int volume) { gao2 = volume; }
        @Override public int getdivolume2() { return di2; }
        @Override public void setdivolume2(int volume) { di2 = volume; }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
