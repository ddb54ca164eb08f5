/*
 * Singleton that owns the app's Flutter method channels and the handler behind each one. The
 * channelHandler map is filled when the instance is built. bindChannel then creates a
 * MethodChannel per entry on the given engine and wires in its handler, and unBindChannel detaches
 * the handlers. Handlers that start an activity for a result register their request code here, and
 * onActivityResult forwards the matching result to that handler once. The manager also holds the
 * host activity that handlers use for toasts, permissions and starting activities.
 */
package com.obrora.flutterbase;

import android.app.Activity;
import android.content.Intent;

import com.obrora.modbase.MutablePair;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class MethodCallHandlerMgr
{
    public static MethodCallHandlerMgr getInstance()
    {
        // Holder idiom: the instance is built when SingleHolder is first loaded, on the first
        // getInstance call.
        return SingleHolder.instance;
    }

    /**
     * Maps a request code to the handler waiting for that result. Registering the same code again
     * replaces the earlier handler.
     */
    HashMap<Integer, BaseMethodCallHandler> onActivityResultCallBackMap = new HashMap<>();

    /**
     * Maps a channel name to a pair of channel and handler. The channel stays null until
     * bindChannel runs, and each handler gets this manager so it can reach the activity and the
     * result registry.
     */
    HashMap<String, MutablePair<MethodChannel, BaseMethodCallHandler>> channelHandler = new HashMap<String, MutablePair<MethodChannel, BaseMethodCallHandler>>() {
        {
            put("fluttertoast", new MutablePair(null, new FlutterToastCallHandler(MethodCallHandlerMgr.this)));
            put(ChannelConstants.CID_Common, new MutablePair(null, new CommonCallHandler(MethodCallHandlerMgr.this)));
            put(ChannelConstants.CID_PicTools, new MutablePair(null, new PicToolsCallHandler(MethodCallHandlerMgr.this)));

            put(FileSelectCallHandler.CID_SelectFile, new MutablePair(null, new FileSelectCallHandler(MethodCallHandlerMgr.this)));
            put(DataExportCallHandler.CID_DataExport, new MutablePair(null, new DataExportCallHandler(MethodCallHandlerMgr.this)));
            put(PermissionCallHandler.CID_Permission, new MutablePair(null,new PermissionCallHandler(MethodCallHandlerMgr.this)));
            put(SharePreferenceCallHandler.CID_SharePreference,new MutablePair(null,new SharePreferenceCallHandler(MethodCallHandlerMgr.this)));
        }
    };


    static class SingleHolder
    {
        public static MethodCallHandlerMgr instance = new MethodCallHandlerMgr();
    }

    /**
     * Set by the host. Handlers reach permissions and activities through it, and the toast handler
     * checks it for null first.
     */
    IFlutterActivity flutterActivity;

    public void setFlutterActivity(IFlutterActivity flutterActivity)
    {
        this.flutterActivity = flutterActivity;
    }

    public IFlutterActivity getFlutterActivity()
    {
        return flutterActivity;
    }

    static final String TAG = "MethodCallHandlerMgr";

    /**
     * Every bind creates new channels and replaces those in the pairs. Handlers added later with
     * registerCallHanlder get no channel until the next bind.
     */
    public void bindChannel(FlutterEngine flutterEngine)
    {
        this.flutterEngine = flutterEngine;
        for (Map.Entry<String, MutablePair<MethodChannel, BaseMethodCallHandler>> entry : channelHandler.entrySet())
        {
            entry.getValue().first =  new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), entry.getKey());
            entry.getValue().second.setMethodChannel(entry.getValue().first);
            entry.getValue().first.setMethodCallHandler(entry.getValue().second);
        }
    }

    /**
     * Only the call handlers are cleared, and the channel objects stay in the pairs until the next
     * bind replaces them. The engine argument is not read.
     */
    public void unBindChannel(FlutterEngine flutterEngine)
    {

        for (Map.Entry<String, MutablePair<MethodChannel, BaseMethodCallHandler>> entry : channelHandler.entrySet())
        {
            if (entry.getValue().first != null)
                entry.getValue().first.setMethodCallHandler(null);
        }

        this.flutterEngine = null;
    }

    public FlutterEngine flutterEngine;


    public void registerOnActivityResultCallback(int requestCode, BaseMethodCallHandler handler)
    {
        onActivityResultCallBackMap.put(requestCode, handler);
    }

    /**
     * The entry is removed before dispatch, so each registration receives at most one result.
     * Codes that nobody registered are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (onActivityResultCallBackMap.containsKey(requestCode))
        {
            BaseMethodCallHandler handler = onActivityResultCallBackMap.remove(requestCode);
            if(handler!=null)
            {
                handler.onActivityResult(requestCode, resultCode, data);
            }

        }
    }

    public interface IFlutterActivity
    {
        public void showShortToast(String text);

        public void showToast(String text);

        public boolean runWithPermission(String[] permissionList, Runnable successRunable, Runnable failedrunable);

        public Activity getActivity();
    }

    //不知道为什么有的是long有的是int,需要做判断
    public int getIntFromArag(MethodCall call,String keyName)
    {
        // The standard codec sends a Dart int as Integer when it fits in 32 bits and as Long
        // otherwise. Casting a Long to int keeps only its low 32 bits.
        Object objValue = call.argument(keyName);
        if(objValue instanceof Long)
        {
            return (int)((long)(((Long)objValue)));
        }
        else
        {
            return (Integer) objValue;
        }
    }

    public long getLongFromArag(MethodCall call,String keyName)
    {
        // Widens an Integer, so callers get a long whichever size the codec chose.
        Object objValue = call.argument(keyName);
        if(objValue instanceof Integer)
        {
            return ((Integer) objValue);
        }
        else
        {
            return (Long) objValue;
        }
    }

    /**
     * Adds or replaces a channel entry. The entry only gets a channel on the next bindChannel.
     */
    public void registerCallHanlder(String channelName,BaseMethodCallHandler callHandler)
    {
        channelHandler.put(channelName, new MutablePair(null, callHandler));
    }

}
