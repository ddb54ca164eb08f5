package com.obrora.wmavp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obrora.commonbase.file.TestMediaProvider;
import com.obrora.flutterbase.MethodCallHandlerMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;

/**
 * The README's start command: starts MainActivity as its host would, then plays the Dart side,
 * sending each call of -Dcalls (a JSON list of {channel, method, args}) and printing its answer, then
 * the toasts, dialogs and activities that the call brought to the screen.
 * A permission request is answered as the user would: granted, unless -Dgrant=false.
 */
@RunWith(RobolectricTestRunner.class)
public class DartSide {
    /**
     * A marker no answer can equal, since null is itself a valid answer.
     */
    public static final Object NO_ANSWER = new Object();
    /**
     * Static so answerPermissionRequest sees the setting run made.
     */
    public static boolean grant = true;
    public static ActivityController<MainActivity> controller;

    public static MainActivity start() {
        // setup takes the activity through create, start and resume, so it is visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** A call's arguments as Dart sends them, from key, value, key, value... */
    public static HashMap<String, Object> args(Object... keyValues) {
        HashMap<String, Object> map = new HashMap<>();
        // Keys sit at even indexes and values at odd ones; an odd count throws on the last key.
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    /** Sends one call as Dart would; its answer lands in the returned holder whenever the handler gives it. */
    public static Object[] send(String channel, String method, Map<String, Object> args) {
        Object[] answer = {NO_ANSWER};
        // A false return is taken as no handler on the channel.
        if (!MethodCallHandlerMgr.getInstance().flutterEngine.getDartExecutor().getBinaryMessenger()
                .send(channel, new MethodCall(method, args), result -> answer[0] = result)) {
            throw new IllegalStateException("no handler on channel " + channel);
        }
        // Idling lets an answer given during the main looper's work land before returning.
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    /** Runs the main looper and background work until the holder gets its answer, or the time-out passes. */
    public static Object await(Object[] answer, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        // Background work may answer later, so this polls with 10 ms sleeps. Permission requests
        // are answered each round because a handler may wait on one.
        while (answer[0] == NO_ANSWER && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            answerPermissionRequest();
            if (answer[0] == NO_ANSWER) {
                // An interrupt ends the wait early; the holder may still hold NO_ANSWER.
                try { Thread.sleep(10); } catch (InterruptedException e) { break; }
            }
        }
        // One last idle runs work posted along with the answer.
        shadowOf(Looper.getMainLooper()).idle();
        return answer[0];
    }

    /** Sends one call as Dart would and waits for its answer. */
    public static Object call(String channel, String method, Map<String, Object> args, long timeoutMillis) {
        return await(send(channel, method, args), timeoutMillis);
    }

    /**
     * The request last answered, so each request is answered only once.
     */
    static ShadowActivity.PermissionsRequest answered;

    static void answerPermissionRequest() {
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        // The shadow keeps returning the last request, so identity with the one answered stops a
        // repeat.
        if (request == null || request == answered) return;
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Granting in the application too keeps later permission checks in line with the results
        // sent.
        if (grant) shadowOf(controller.get().getApplication()).grantPermissions(request.requestedPermissions);
        // the system's answer, as the permission dialog hands it back to the activity
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // This Activity method is not public, so it is reached by reflection; it delivers the
        // results to the activity.
        ReflectionHelpers.callInstanceMethod(Activity.class, controller.get(), "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, request.requestCode), ClassParameter.from(Intent.class, answer));
    }

    /** JSON as Dart's codec delivers it: maps as HashMap, lists as ArrayList, whole numbers as Integer or Long. */
    static Object plain(Object json) {
        // fastjson's types are turned into HashMap and ArrayList all the way down.
        if (json instanceof JSONObject) {
            HashMap<String, Object> map = new HashMap<>();
            ((JSONObject) json).forEach((k, v) -> map.put(k, plain(v)));
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (Object o : (JSONArray) json) list.add(plain(o));
            return list;
        }
        return json;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void run() {
        // Any value but "false" grants.
        grant = !"false".equals(System.getProperty("grant"));
        start();
        // a device's media provider takes any type into Downloads; Robolectric's refuses image/*
        Robolectric.buildContentProvider(TestMediaProvider.class).create("media");
        Application app = controller.get().getApplication();
        // These count what is already printed and carry across calls, so each call prints only
        // what it added.
        int toasts = 0, dialogs = 0;
        for (Object o : JSON.parseArray(System.getProperty("calls", "[]"))) {
            JSONObject c = (JSONObject) o;
            // Missing args become an empty map. Args that are not an object fail the cast below
            // and print as an error.
            Object args = plain(c.getOrDefault("args", new JSONObject()));
            String printed;
            try {
                Object answer = call(c.getString("channel"), c.getString("method"), (Map<String, Object>) args,
                        Long.getLong("timeout", 10000));
                printed = answer == NO_ANSWER ? "no answer within the time-out" : JSON.toJSONString(answer);
            } catch (RuntimeException e) {
                // as Flutter's method channel answers Dart when a handler throws
                printed = "error: " + e.getMessage();
            }
            System.out.println(c.getString("channel") + "." + c.getString("method") + " -> " + printed);
            List<Toast> shownToasts = shadowOf(app).getShownToasts();
            for (; toasts < shownToasts.size(); toasts++) {
                // The toast's text is read from its shadow by reflection.
                System.out.println("  toast: " + ReflectionHelpers.getField(Shadow.extract(shownToasts.get(toasts)), "text"));
            }
            List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
            for (; dialogs < shownDialogs.size(); dialogs++) {
                Dialog dialog = shownDialogs.get(dialogs);
                CharSequence title = shadowOf(dialog).getTitle();
                System.out.println("  dialog: " + dialog.getClass().getSimpleName() + (TextUtils.isEmpty(title) ? "" : " \"" + title + "\""));
            }
            // getNextStartedActivity takes each intent off the queue, so this prints every
            // activity started once.
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                System.out.println("  activity: " + started.getAction() + ", type " + started.getType() + ", data " + started.getData());
            }
        }
    }
}
