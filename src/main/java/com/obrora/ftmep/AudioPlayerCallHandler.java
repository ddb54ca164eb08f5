/*
 * Handles Flutter method-channel calls that create and destroy PCM audio players. Each new player
 * is kept in a map under a millisecond-timestamp id. That id and the player's native object value
 * go back to Dart, and a later destroy call names the player by that id.
 */
package com.obrora.ftmep;

import com.obrora.flutterbase.BaseMethodCallHandler;
import com.obrora.flutterbase.MethodCallHandlerMgr;
import com.obrora.ftmep.audio.AudioPcmPlayer;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public class AudioPlayerCallHandler extends BaseMethodCallHandler {
    public static String CID_AudioPlayer = "FTMEP_PcmPlayer";
    HashMap<Long,AudioPcmPlayer> pcmPlayerHashMap=new HashMap<>();
    public AudioPlayerCallHandler(MethodCallHandlerMgr methodCallHandlerMgr) {
        super(methodCallHandlerMgr);
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        if(methodCall.method.equals("createPcmPlayer")){
            // Two creations in the same millisecond get the same id, and the second put replaces
            // the first player in the map.
            long apid=System.currentTimeMillis();
            AudioPcmPlayer audioPcmPlayer = new AudioPcmPlayer();
            pcmPlayerHashMap.put(apid,audioPcmPlayer);
            result.success(new HashMap<String, Long>() {{
                put("apid", apid);
                put("ptr",audioPcmPlayer.getAFONativeObject());
            }});
        }else if (methodCall.method.equals("destoryPcmPlayer")){
            long apid= (Long) methodCall.argument("apid");
            // An unknown id is ignored and still answered with success.
            if(pcmPlayerHashMap.containsKey(apid)){
                pcmPlayerHashMap.remove(apid).destory();
            }
            result.success(true);
        }
    }
}
