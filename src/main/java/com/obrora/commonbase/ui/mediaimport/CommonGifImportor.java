package com.obrora.commonbase.ui.mediaimport;

import com.obrora.flutterbase.MethodCallHandlerMgr;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

/**
 * Opens the album picker for GIF pictures only; the chosen uris come back to the host's
 * onActivityResult under the config's request code.
 */
public class CommonGifImportor {
    MethodCallHandlerMgr.IFlutterActivity host;
    CommonGifImportConfig config;

    public CommonGifImportor(MethodCallHandlerMgr.IFlutterActivity host, CommonGifImportConfig config) {
        this.host = host;
        this.config = config;
    }

    public void startImport() {
        Matisse.from(host.getActivity())
                .choose(MimeType.of(MimeType.GIF))
                .showSingleMediaType(true)
                .maxSelectable(config.maxNum)
                .countable(true)
                .imageEngine(new GlideEngine())
                .forResult(config.requestCode);
    }

    public static class CommonGifImportConfig {
        int requestCode;
        int maxNum = 1;

        public CommonGifImportConfig(int requestCode) {
            this.requestCode = requestCode;
        }

        public CommonGifImportConfig setMaxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }
    }
}
