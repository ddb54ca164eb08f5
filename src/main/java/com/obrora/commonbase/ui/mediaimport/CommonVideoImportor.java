package com.obrora.commonbase.ui.mediaimport;

import com.obrora.flutterbase.MethodCallHandlerMgr;
import com.zhihu.matisse.MimeType;

/**
 * Opens the album picker for videos (MP4, 3GP); the chosen uris come back to the host's
 * onActivityResult under the config's request code.
 */
public class CommonVideoImportor {
    MethodCallHandlerMgr.IFlutterActivity host;
    CommonVideoImportConfig config;

    public CommonVideoImportor(MethodCallHandlerMgr.IFlutterActivity host, CommonVideoImportConfig config) {
        this.host = host;
        this.config = config;
    }

    public void startImport() {
        // Shares the picker setup with the GIF importer; only the MIME set differs, so MP4 and 3GP
        // are shown together.
        CommonGifImportor.startPicker(host, MimeType.of(MimeType.MP4, MimeType.THREEGPP), config.maxNum, config.requestCode);
    }

    public static class CommonVideoImportConfig {
        int requestCode;
        /**
         * One video unless setMaxNum is called.
         */
        int maxNum = 1;

        public CommonVideoImportConfig(int requestCode) {
            this.requestCode = requestCode;
        }

        /**
         * Returns this so calls chain after the constructor.
         */
        public CommonVideoImportConfig setMaxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }
    }
}
