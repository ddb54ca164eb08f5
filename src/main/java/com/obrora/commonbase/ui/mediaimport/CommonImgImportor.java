package com.obrora.commonbase.ui.mediaimport;

import com.obrora.commonbase.PicImportUtils;
import com.obrora.flutterbase.MethodCallHandlerMgr;

/**
 * Opens the album picker for JPEG and PNG pictures; the chosen uris come back to the host's
 * onActivityResult under the config's request code.
 */
public class CommonImgImportor {
    MethodCallHandlerMgr.IFlutterActivity host;
    CommonImgImportConfig config;

    public CommonImgImportor(MethodCallHandlerMgr.IFlutterActivity host, CommonImgImportConfig config) {
        this.host = host;
        this.config = config;
    }

    public void startImport() {
        // The picker and its types come from PicImportUtils; only the request code and the count
        // are passed on.
        PicImportUtils.startAlbumImportActivity(host.getActivity(),
                new PicImportUtils.ImportConfig(config.requestCode).setMaxNums(config.maxNum));
    }

    public static class CommonImgImportConfig {
        int requestCode;
        /**
         * One picture unless setMaxNum is called.
         */
        int maxNum = 1;

        public CommonImgImportConfig(int requestCode) {
            this.requestCode = requestCode;
        }

        /**
         * Returns this so calls chain after the constructor.
         */
        public CommonImgImportConfig setMaxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }
    }
}
