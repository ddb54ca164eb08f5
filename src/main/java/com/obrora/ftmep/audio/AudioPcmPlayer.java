/*
 * Pairs a Java object with a native instance from the ftmep library and plays 16-bit PCM through
 * an Android AudioTrack. InitAudioTrack creates and starts the track, AudioPlay writes sample
 * bytes to it, and releaseAudioTrack stops and frees it. All three hold the class-wide lock1, so a
 * write never overlaps creation or release, and data is dropped while no track exists.
 */
package com.obrora.ftmep.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public class AudioPcmPlayer implements AudioFrameOut {

    static final String TAG = AudioPcmPlayer.class.getCanonicalName();
    private int mMinBuffSize;
    private int mAudioChannels;
    private int mAudioSamplerate;
    private int mAudioChannelCount;
    private AudioTrack mAudioTrack = null;
    private final static int AUDIO_FORMATE = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Static, so every player instance shares this one lock.
     */
    public static final Object lock1 = new Object();
    long m_NativeObject = 0;
    static int instanceCount = 0;
    int instanceId = -1;
    IAudioFrameObserver audioFrameObserver;

    static {
        System.loadLibrary("ftmep");
    }

    public AudioPcmPlayer() {
        m_NativeObject = nativeNewInstance();
        instanceId = ++instanceCount;
    }

    native long nativeNewInstance();

    native void nativeDestroyInstance();

    @Override
    public long getAFONativeObject() {
        return m_NativeObject;
    }


    /**
     * Frees the native instance only; the AudioTrack is left to releaseAudioTrack.
     */
    public void destory() {
        nativeDestroyInstance();
    }

    public interface IAudioFrameObserver {
        void onAudioFrameComing(long pts);
    }

    public void setAudioFrameObserver(IAudioFrameObserver audioFrameObserver) {
        this.audioFrameObserver = audioFrameObserver;
    }

    int InitAudioTrack(int iChannelCount, int iSamplerate) {
        mAudioSamplerate = iSamplerate;
        mAudioChannelCount = iChannelCount;

        // Any count above one maps to stereo; one, zero or a negative count maps to mono.
        if (iChannelCount > 1) {
            mAudioChannels = AudioFormat.CHANNEL_OUT_STEREO;
        } else {
            mAudioChannels = AudioFormat.CHANNEL_OUT_MONO;
        }

        // The track gets twice the minimum buffer: a minimum of 3840 bytes gives 7680, which is
        // also returned on success.
        mMinBuffSize = AudioTrack.getMinBufferSize(mAudioSamplerate, mAudioChannels, AUDIO_FORMATE);
        synchronized (lock1) {
            try {
                mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mAudioSamplerate,
                        mAudioChannels, AUDIO_FORMATE, mMinBuffSize * 2, AudioTrack.MODE_STREAM);
                mAudioTrack.play();
            } catch (Exception e) {
                // Returns -1 on failure and leaves mAudioTrack null so AudioPlay skips writing.
                Log.e(TAG, "can not create audiotrack");
                mAudioTrack = null;
                return -1;
            }
        }
        return mMinBuffSize * 2;
    }

    int AudioPlay(byte[] samples, int size, long ptsMs) {
        // The observer hears the frame's timestamp before the write, even when no track exists.
        if (audioFrameObserver != null) {
            audioFrameObserver.onAudioFrameComing(ptsMs);
        }
        synchronized (lock1) {
            if (mAudioTrack != null) {
                mAudioTrack.write(samples, 0, size);
            }
        }
        return 0;
    }

    void releaseAudioTrack() {
        synchronized (lock1) {
            if (mAudioTrack != null) {
                mAudioTrack.stop();
                mAudioTrack.release();
                Log.d(TAG, "release audio track");
                mAudioTrack = null;
            }
        }
    }
}
