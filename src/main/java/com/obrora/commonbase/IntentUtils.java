package com.obrora.commonbase;

import android.content.Intent;
import android.net.Uri;

public class IntentUtils {
    /**
     * Asks the system to uninstall the package; NEW_TASK so it can be started from a non-activity
     * context.
     */
    public static Intent getUninstallAppIntent(String pkgName) {
        Intent intent = new Intent(Intent.ACTION_DELETE);
        // The package: scheme names the app to remove, e.g. "package:" + getPackageName() for this
        // app.
        intent.setData(Uri.parse("package:" + pkgName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
