package com.obrora.commonbase.ui.mediaimport;

import com.obrora.flutterbase.MethodCallHandlerMgr;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.Set;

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
        // GIF only. showSingleMediaType keeps the other types out of the grid.
        startPicker(host, MimeType.of(MimeType.GIF), config.maxNum, config.requestCode);
    }

    // Also serves CommonVideoImportor: the picker of one media type, for result under requestCode.
    static void startPicker(MethodCallHandlerMgr.IFlutterActivity host, Set<MimeType> types, int maxNum, int requestCode) {
        // The host's activity starts the picker, so the result arrives in its onActivityResult.
        // countable numbers the picks in selection order.
        Matisse.from(host.getActivity())
                .choose(types)
                .showSingleMediaType(true)
                .maxSelectable(maxNum)
                .countable(true)
                .imageEngine(new GlideEngine())
                .forResult(requestCode);
    }

    public static class CommonGifImportConfig {
        int requestCode;
        /**
         * One item unless setMaxNum is called.
         */
        int maxNum = 1;

        public CommonGifImportConfig(int requestCode) {
            this.requestCode = requestCode;
        }

        /**
         * Returns this so calls chain, e.g. new CommonGifImportConfig(code).setMaxNum(9).
         */
        public CommonGifImportConfig setMaxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }
    }
}
