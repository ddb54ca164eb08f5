/*
 * Checks that the audio player channel ties a player's lifetime to createPcmPlayer and
 * destoryPcmPlayer. Creation answers an apid, which keys the handler's player map, and a nonzero
 * ptr equal to the player's native object. Destruction removes the map entry, zeroes the native
 * object and releases the player's AudioTrack. The handler, the player's track and the manager's
 * map are reached by reflection, because the channel answers with none of them.
 */
package com.obrora.ftmep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.media.AudioTrack;

import com.obrora.flutterbase.MethodCallHandlerMgr;
import com.obrora.ftmep.audio.AudioPcmPlayer;
import com.obrora.modbase.MutablePair;
import com.obrora.wmavp.DartSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerCallHandlerTest {

    @Test
    @SuppressWarnings("unchecked")
    public void createThenDestroyFreesThePeer() {
        DartSide.start();
        Map<String, Long> created = (Map<String, Long>) DartSide.call(AudioPlayerCallHandler.CID_AudioPlayer,
                "createPcmPlayer", new HashMap<>(), 1000);
        long apid = created.get("apid");
        assertNotEquals(0L, (long) created.get("ptr"));

        Map<String, MutablePair<?, AudioPlayerCallHandler>> channels =
                ReflectionHelpers.getField(MethodCallHandlerMgr.getInstance(), "channelHandler");
        AudioPlayerCallHandler handler = channels.get(AudioPlayerCallHandler.CID_AudioPlayer).second;
        AudioPcmPlayer player = handler.pcmPlayerHashMap.get(apid);
        assertEquals(created.get("ptr"), (Long) player.getAFONativeObject());
        // the engine has started playback
        ReflectionHelpers.callInstanceMethod(player, "InitAudioTrack",
                ClassParameter.from(int.class, 2), ClassParameter.from(int.class, 44100));
        AudioTrack track = ReflectionHelpers.getField(player, "mAudioTrack");

        Map<String, Object> args = DartSide.args("apid", apid);
        // Destroying an existing player answers true.
        assertEquals(true, DartSide.call(AudioPlayerCallHandler.CID_AudioPlayer, "destoryPcmPlayer", args, 1000));
        assertFalse(handler.pcmPlayerHashMap.containsKey(apid));
        // The native object is zeroed, the track is released and the field is cleared.
        assertEquals(0L, player.getAFONativeObject());
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
        assertNull(ReflectionHelpers.getField(player, "mAudioTrack"));

        // unknown apid (this one is gone now)
        assertEquals(true, DartSide.call(AudioPlayerCallHandler.CID_AudioPlayer, "destoryPcmPlayer", args, 1000));
    }
}
