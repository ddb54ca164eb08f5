/*
 * Plays a short confirmation sound through a singleton SoundPool. The singleton is created on the
 * first getInstance call, and the default clip is loaded then using the application context. load
 * replaces the clip id that play uses.
 */
package com.obrora.commonbase;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.obrora.modbase.BaseApplication;

/**
 * 扫码提示音
 */
public class ScanSoundTips {

    private int mSoundId = -1;
    private SoundPool mSoundPool;

    protected ScanSoundTips() {
        // The pool allows at most one stream to play at a time.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
        loadDefault(BaseApplication.getInstance());
    }

    public static ScanSoundTips getInstance() {
        return ScanSoundTips.SingleHolder.instance;
    }

    static class SingleHolder {
        public static ScanSoundTips instance = new ScanSoundTips();
    }


    void loadDefault(Context context) {
        load(context, R.raw.voice_correct);
    }

    public void load(Context context, int id) {
        mSoundId = mSoundPool.load(context, id, 1);
    }

    public void play() {
        // Nothing plays until a load has assigned a sound id.
        if (mSoundId == -1) {
            return;
        }
        // Plays at full volume on both channels, priority 1, with no loop and normal rate.
        mSoundPool.play(mSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
    }

    /**
     * 释放实例
     */
    public void release() {
        if (mSoundPool != null) {
            mSoundPool.release();
        }
    }

}
