package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter embedding's MethodChannel (not served here): names a channel on a
 * BinaryMessenger and sets the handler that the messenger delivers that channel's calls to.
 */
public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /**
     * Sets the handler of this channel's calls; null removes it.
     */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /**
     * Flutter's Result also has error and notImplemented.
     */
    public interface Result {
        void success(Object result);
    }
}
