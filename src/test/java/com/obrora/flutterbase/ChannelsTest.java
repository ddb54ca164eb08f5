/*
 * Calls the platform channels as Dart would, through DartSide.call with a 5000 ms limit, and
 * checks each answer and its side effects. The side effects covered are toasts, app and device
 * facts, raw resource bytes, started intents, permission results and stored preferences. Before
 * each test a new activity is started with DartSide.grant set to true; the permission test turns
 * it off to get refusals.
 */
package com.obrora.flutterbase;

import static com.obrora.wmavp.DartSide.args;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;

import com.obrora.commonbase.R;
import com.obrora.wmavp.DartSide;
import com.obrora.wmavp.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    MainActivity activity;

    @Before
    public void start() {
        DartSide.grant = true;
        activity = DartSide.start();
    }

    /**
     * Every channel call in these tests goes through here with the same 5000 ms limit.
     */
    static Object call(String channel, String method, HashMap<String, Object> args) {
        return DartSide.call(channel, method, args, 5000);
    }

    @Test
    public void toastsShowTheText() {
        call("fluttertoast", "showToast", args("msg", "long one"));
        assertEquals("long one", ShadowToast.getTextOfLatestToast());
        call("fluttertoast", "showShortToast", args("msg", "short one"));
        assertEquals("short one", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void commonAnswersAppAndDeviceFacts() throws Exception {
        Map<String, Object> version = (Map<String, Object>) call("CID_Common", "getVersion", args());
        assertEquals("1.0.0", version.get("versionName"));
        assertEquals(1, ((Number) version.get("versionCode")).intValue());
        // The root path is the external files dir with a trailing slash added.
        assertEquals(activity.getExternalFilesDir(null) + "/", call("CID_Common", "getAppRootPath", args()));
        assertEquals(false, call("CID_Common", "isDebug", args()));
        assertEquals(Build.MANUFACTURER, call("CID_Common", "getManufacturer", args()));
        assertEquals(Build.BRAND, call("CID_Common", "getDeviceBrand", args()));

        // The raw resource is read directly to get the bytes that getDataFromRawRes must return
        // for resName voice_correct.
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (InputStream in = activity.getResources().openRawResource(R.raw.voice_correct)) {
            in.transferTo(raw);
        }
        assertArrayEquals(raw.toByteArray(), (byte[]) call("CID_Common", "getDataFromRawRes", args("resName", "voice_correct")));

        // openUrl answers true and starts an ACTION_VIEW for the URL; the activity shadow records
        // it as the next started activity.
        assertEquals(true, call("CID_Common", "openUrl", args("url", "https://example.org/a")));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.org/a"), view.getData());

        assertEquals(true, call("CID_Common", "CID_MoveAppToBack", args()));
    }

    @Test
    public void checkPermissionAsksTheUser() {
        // An empty list asks for nothing, so the answer is true even before any prompt.
        assertEquals(true, call("CID_Permission", "checkPermission", args("permissionlist", new ArrayList<>())));
        DartSide.grant = false;
        // With grant off, a list containing 2 answers false.
        assertEquals(false, call("CID_Permission", "checkPermission", args("permissionlist", new ArrayList<>(Arrays.asList(2)))));
        // write storage, skipped from Q on, does not hide the refused camera after it
        assertEquals(false, call("CID_Permission", "checkPermission", args("permissionlist", new ArrayList<>(Arrays.asList(1, 2)))));
        DartSide.grant = true;
        // With grant back on, the same kind of list is granted, and the camera permission then
        // reads as granted on the activity.
        assertEquals(true, call("CID_Permission", "checkPermission", args("permissionlist", new ArrayList<>(Arrays.asList(0, 2)))));
        assertTrue(activity.checkSelfPermission(android.Manifest.permission.CAMERA) == 0);
    }

    @Test
    public void sharedPreferencesKeepValues() {
        // Missing keys return the given default. Each setter answers true, and its value comes
        // back under the same key, typed as it was stored.
        assertEquals(false, call("CID_SharePreference", "containsKey", args("key", "name")));
        assertEquals("none", call("CID_SharePreference", "getString", args("key", "name", "defaultValue", "none")));
        assertEquals(true, call("CID_SharePreference", "setString", args("key", "name", "value", "Ann")));
        assertEquals("Ann", call("CID_SharePreference", "getString", args("key", "name", "defaultValue", "none")));
        assertEquals(true, call("CID_SharePreference", "setBool", args("key", "on", "value", true)));
        assertEquals(true, call("CID_SharePreference", "getBool", args("key", "on", "defaultValue", false)));
        assertEquals(true, call("CID_SharePreference", "setInt", args("key", "n", "value", 42)));
        assertEquals(42, call("CID_SharePreference", "getInt", args("key", "n", "defaultValue", 0)));
        assertEquals(true, call("CID_SharePreference", "containsKey", args("key", "name")));
    }
}
