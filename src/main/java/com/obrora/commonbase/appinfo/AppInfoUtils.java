/*
 * Reads the signing certificates of an installed package and turns their digests into
 * colon-separated hex strings, and opens the uninstall screen for a package. The signature lookup
 * picks its API by SDK level; the hash helpers build on it and return an empty list, never null,
 * when the name is empty or nothing is found.
 */
package com.obrora.commonbase.appinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.text.TextUtils;

import com.obrora.commonbase.ConvertUtils;
import com.obrora.commonbase.EncryptUtils;
import com.obrora.commonbase.IntentUtils;
import com.obrora.modbase.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class AppInfoUtils {
    public static Signature[] getAppSignatures(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) return null;
        PackageManager pm = BaseApplication.getInstance().getPackageManager();
        try {
            // From API 28, GET_SIGNING_CERTIFICATES fills SigningInfo; older releases only offer
            // GET_SIGNATURES.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                @SuppressLint("WrongConstant") PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNING_CERTIFICATES);
                if (packageInfo == null) return null;
                SigningInfo signingInfo = packageInfo.signingInfo;
                // With several signers the current APK signers are returned; with one signer the
                // history is returned, which also holds earlier certificates if the key was
                // rotated.
                if (signingInfo.hasMultipleSigners()) {
                    return signingInfo.getApkContentsSigners();
                } else {
                    return signingInfo.getSigningCertificateHistory();
                }
            } else {
                @SuppressLint("WrongConstant") PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
                if (packageInfo == null) return null;
                return packageInfo.signatures;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List<String> getAppSignaturesSHA1(String pkgName) {
        return getAppSignaturesHash(pkgName, "SHA1");
    }

    public static List<String> getAppSignaturesSHA256(String pkgName) {
        return getAppSignaturesHash(pkgName, "SHA256");
    }

    public static List<String> getAppSignaturesMD5(String pkgName) {
        return getAppSignaturesHash(pkgName, "MD5");
    }

    /**
     * Gives one entry per certificate, in the order the platform returned them, each hashed with
     * the named algorithm.
     */
    private static List<String> getAppSignaturesHash(String pkgName, String algorithm) {
        ArrayList<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(pkgName)) return result;
        Signature[] signatures = getAppSignatures(pkgName);
        if (signatures == null || signatures.length <= 0) return result;
        for (Signature signature : signatures) {
            byte[] hash = EncryptUtils.hashTemplate(signature.toByteArray(), algorithm);
            String hexString = ConvertUtils.bytes2HexString(hash);
            // split by 2 characters with ':'
            hexString = hexString.replaceAll("(?<=[0-9A-F]{2})[0-9A-F]{2}", ":$0");
            result.add(hexString);
        }
        return result;
    }

    public static void uninstallApp(String pkgName) {
        if(TextUtils.isEmpty(pkgName))return;
        // The activity is started from the application context, not from an activity.
        Intent uninstallIntent = IntentUtils.getUninstallAppIntent(pkgName);
        BaseApplication.getInstance().startActivity(uninstallIntent);
    }
}
