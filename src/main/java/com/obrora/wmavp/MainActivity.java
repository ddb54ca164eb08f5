/*
 * Hosts a Flutter engine and links it to the native handlers in MethodCallHandlerMgr. onCreate
 * registers four handlers with the manager, gives it this activity, and then binds the channels to
 * a new engine. Results of activities started from here are passed on to the manager, and
 * onDestroy unbinds the channels from the same engine.
 */
package com.obrora.wmavp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obrora.commonbase.ESBitmapUtils;
import com.obrora.flutterbase.MethodCallHandlerMgr;
import com.obrora.flutterimage.PicExToolsCallHandler;
import com.obrora.flutterlogin.LoginCallHandler;
import com.obrora.flutterpayinapp.PayInAppCallHandler;
import com.obrora.ftmep.AudioPlayerCallHandler;
import com.obrora.modbase.BaseActivity;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * The Flutter host: creates the engine, registers the handlers that MethodCallHandlerMgr does not
 * hold itself, binds every channel and forwards activity results.
 */
public class MainActivity extends BaseActivity implements MethodCallHandlerMgr.IFlutterActivity {
    private FlutterEngine flutterEngine;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context outlives this activity, so ESBitmapUtils keeps no reference to a
        // destroyed activity.
        ESBitmapUtils.setContext(getApplicationContext());
        // Each created activity makes its own engine, which onDestroy later unbinds through the
        // same field.
        flutterEngine = new FlutterEngine(this);
        MethodCallHandlerMgr mgr = MethodCallHandlerMgr.getInstance();
        mgr.registerCallHanlder(PicExToolsCallHandler.CID_PICEXTOOLS, new PicExToolsCallHandler(mgr));
        mgr.registerCallHanlder(LoginCallHandler.CID_Login, new LoginCallHandler(mgr));
        mgr.registerCallHanlder(PayInAppCallHandler.CID_Purchase, new PayInAppCallHandler(mgr));
        mgr.registerCallHanlder(AudioPlayerCallHandler.CID_AudioPlayer, new AudioPlayerCallHandler(mgr));
        // The media importers start their pickers from host.getActivity(), which returns this
        // activity.
        mgr.setFlutterActivity(this);
        mgr.bindChannel(flutterEngine);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pickers started with forResult on this activity, like the media importers, report back
        // here, and the result is handed on to the manager.
        MethodCallHandlerMgr.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Unbinds before super.onDestroy, using the engine that onCreate bound.
        MethodCallHandlerMgr.getInstance().unBindChannel(flutterEngine);
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
