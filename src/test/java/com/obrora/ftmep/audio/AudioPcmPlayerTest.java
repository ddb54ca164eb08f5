/*
 * Tests AudioPcmPlayer's Java side directly, without a channel. InitAudioTrack builds and starts
 * an AudioTrack for a channel count and sample rate. AudioPlay writes PCM bytes to that track and
 * reports each frame's pts to the observer, and releaseAudioTrack tears the track down. The track
 * is read from mAudioTrack by reflection, and a ShadowAudioTrack listener captures the bytes that
 * reach it.
 */
package com.obrora.ftmep.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.media.AudioFormat;
import android.media.AudioTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The playback callbacks that the native engine calls. */
@RunWith(RobolectricTestRunner.class)
public class AudioPcmPlayerTest {

    static AudioTrack track(AudioPcmPlayer player) {
        return ReflectionHelpers.getField(player, "mAudioTrack");
    }

    @Test
    public void initAudioTrackMonoStereoAndBadRate() {
        AudioPcmPlayer mono = new AudioPcmPlayer();
        // The return value is twice the minimum buffer for 16-bit PCM at that rate and layout, and
        // one channel selects CHANNEL_OUT_MONO.
        assertEquals(2 * AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT), mono.InitAudioTrack(1, 8000));
        assertEquals(1, track(mono).getChannelCount());
        assertEquals(8000, track(mono).getSampleRate());
        // The track is already playing when InitAudioTrack returns.
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track(mono).getPlayState());

        AudioPcmPlayer stereo = new AudioPcmPlayer();
        stereo.InitAudioTrack(2, 44100);
        assertEquals(2, track(stereo).getChannelCount());

        AudioPcmPlayer bad = new AudioPcmPlayer();
        // A negative rate fails with -1 and leaves no track; destory is still called on this
        // player below.
        assertEquals(-1, bad.InitAudioTrack(2, -1));
        assertNull(track(bad));
        mono.destory();
        stereo.destory();
        bad.destory();
    }

    @Test
    public void audioPlayWritesAndTellsPtsUntilReleased() {
        List<byte[]> written = new ArrayList<>();
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (t, data, format) -> written.add(data);
        ShadowAudioTrack.addAudioDataListener(listener);
        List<Long> pts = new ArrayList<>();
        AudioPcmPlayer player = new AudioPcmPlayer();
        player.setAudioFrameObserver(pts::add);
        player.InitAudioTrack(2, 44100);
        AudioTrack track = track(player);
        byte[] samples = {1, 2, 3, 4, 5, 6, 7, 8};
        // The second argument is the byte count and the third the pts, so only the first 4 of the
        // 8 bytes are written, and the call returns 0.
        assertEquals(0, player.AudioPlay(samples, 4, 40));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, written.get(0));

        player.releaseAudioTrack();
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
        assertNull(track(player));
        // A second release with no track is allowed.
        player.releaseAudioTrack();
        // no track: the frame is dropped, the observer still told
        assertEquals(0, player.AudioPlay(samples, 8, 80));
        assertEquals(1, written.size());
        // The observer gets the pts in call order: 40 from the written frame and 80 from the
        // dropped one.
        assertEquals(Arrays.asList(40L, 80L), pts);
        // The listener is registered statically, not per track, so it is removed to keep it out of
        // later tests.
        ShadowAudioTrack.removeAudioDataListener(listener);
        player.destory();
    }
}
