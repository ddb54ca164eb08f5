/*
 * Checks how MethodCallHandlerMgr wires Flutter method channels to their handlers, reads call
 * arguments and routes activity results. Each test takes the shared manager from getInstance. The
 * channel and result tests run DartSide.start first so that the channels and MainActivity exist.
 * The channel test compares the manager's channelHandler map with a name-to-class table, then
 * sends a call by name through the engine's messenger. The result test registers an anonymous
 * handler for one request code and feeds three results through Robolectric's activity shadow.
 */
package com.obrora.flutterbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obrora.flutterimage.PicExToolsCallHandler;
import com.obrora.flutterlogin.LoginCallHandler;
import com.obrora.flutterpayinapp.PayInAppCallHandler;
import com.obrora.ftmep.AudioPlayerCallHandler;
import com.obrora.wmavp.DartSide;
import com.obrora.wmavp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

@RunWith(RobolectricTestRunner.class)
public class MethodCallHandlerMgrTest {
    @Test
    public void startBindsEachChannelToItsOwnHandler() {
        DartSide.start();
        MethodCallHandlerMgr mgr = MethodCallHandlerMgr.getInstance();
        Map<String, Class<?>> expected = new HashMap<>();
        expected.put("fluttertoast", FlutterToastCallHandler.class);
        expected.put("CID_Common", CommonCallHandler.class);
        expected.put("CID_PicTools", PicToolsCallHandler.class);
        expected.put("CID_SelectFile", FileSelectCallHandler.class);
        expected.put("CID_DataExport", DataExportCallHandler.class);
        expected.put("CID_Permission", PermissionCallHandler.class);
        expected.put("CID_SharePreference", SharePreferenceCallHandler.class);
        expected.put("CID_PicExTools", PicExToolsCallHandler.class);
        expected.put("CID_Login", LoginCallHandler.class);
        expected.put("CID_Purchase", PayInAppCallHandler.class);
        expected.put("FTMEP_PcmPlayer", AudioPlayerCallHandler.class);
        // Comparing key sets fails both when a listed channel is not created and when one beyond
        // these eleven is.
        assertEquals(expected.keySet(), mgr.channelHandler.keySet());
        for (Map.Entry<String, Class<?>> e : expected.entrySet()) {
            // Each map value pairs the channel (first) with its handler (second).
            BaseMethodCallHandler handler = mgr.channelHandler.get(e.getKey()).second;
            assertSame(e.getValue(), handler.getClass());
            // The pair's channel must be the same object the handler holds, so the map and the
            // handler never disagree about which channel is whose.
            assertSame(mgr.channelHandler.get(e.getKey()).first, handler.getMethodChannel());
            List<BaseMethodCallHandler> reached = new ArrayList<>();
            // a handler that is bound sees the call: wrap it to record which one the channel reaches
            handler.getMethodChannel().setMethodCallHandler((call, result) -> reached.add(handler));
            // The call goes in by channel name through the engine's messenger, not through the
            // channel object, so it checks that the name leads to the channel whose handler was
            // just replaced.
            assertTrue(mgr.flutterEngine.getDartExecutor().getBinaryMessenger()
                    .send(e.getKey(), new MethodCall("none", new HashMap<>()), r -> { }));
            // The list is new for each entry, so a size of one means the recorder ran exactly once
            // for this name.
            assertEquals(1, reached.size());
        }
    }

    @Test
    public void intArgumentsAcceptIntegerAndLong() {
        MethodCallHandlerMgr mgr = MethodCallHandlerMgr.getInstance();
        // DartSide.args takes keys and values in turn; 7 is boxed as Integer and 7L as Long, so
        // each reader is tried on both boxed types.
        MethodCall call = new MethodCall("m", DartSide.args("small", 7, "big", 7L));
        assertEquals(7, mgr.getIntFromArag(call, "small"));
        assertEquals(7, mgr.getIntFromArag(call, "big"));
        assertEquals(7L, mgr.getLongFromArag(call, "small"));
        assertEquals(7L, mgr.getLongFromArag(call, "big"));
    }

    @Test
    public void anActivityResultReachesItsHandlerOnce() {
        DartSide.start();
        List<Integer> seen = new ArrayList<>();
        BaseMethodCallHandler handler = new BaseMethodCallHandler(MethodCallHandlerMgr.getInstance()) {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                seen.add(requestCode);
            }
        };
        // Only request code 4711 is registered.
        MethodCallHandlerMgr.getInstance().registerOnActivityResultCallback(4711, handler);
        MainActivity activity = DartSide.controller.get();
        // Two results carry 4711 and one carries 4712; the expected list of just [4711] means one
        // registration serves a single result and an unregistered code reaches no handler.
        for (int requestCode : new int[]{4711, 4711, 4712}) {
            Intent picker = new Intent("pick" + requestCode);
            activity.startActivityForResult(picker, requestCode);
            // receiveResult hands the result to the activity for the intent just started, as if
            // the picker had closed.
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent());
        }
        assertEquals(List.of(4711), seen);
    }
}
