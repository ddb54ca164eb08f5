/*
 * Carries out Flutter's file export requests on Android: sharing, saving to the download directory
 * or the photo album, and opening PDF, zip, video, image, audio, Word, Excel and generic files.
 * Each call first goes through the activity's runWithPermission with image-read and external-write
 * permissions; the first Runnable dispatches on call.method and the second replies with an empty
 * string. Single-file saves open a download-directory stream through FileSaveHelper and copy into
 * it. Batch saves and album saves run inside an AsynWrapViewHelper and reply either from its UI
 * callback or right after show. saveItemsToAlbum is the album-copy step shared by the picture
 * branches.
 */
package com.obrora.flutterbase;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obrora.commonbase.DirUtils;
import com.obrora.commonbase.ESBitmapUtils;
import com.obrora.commonbase.FileSaveHelper;
import com.obrora.commonbase.FileViewHelper;
import com.obrora.commonbase.FormatUtils;
import com.obrora.commonbase.share.CommonShareHelper;
import com.obrora.commonbase.viewhelper.AsynWrapViewHelper;
import com.obrora.modbase.BaseApplication;
import com.obrora.modbase.CommonError;
import com.obrora.modbase.LanMgr;
import com.obrora.modbase.utils.AuthorityPermissionUtils;
import com.obrora.modbase.utils.FileUtil;
import com.obrora.modbase.utils.OpenFileUtils;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DataExportCallHandler extends BaseMethodCallHandler {
    /**
     * Holds the same string as ChannelConstants.CID_DataExport.
     */
    public static String CID_DataExport = "CID_DataExport";

    public DataExportCallHandler(MethodCallHandlerMgr methodCallHandlerMgr) {
        super(methodCallHandlerMgr);
    }

    @Override
    public void onMethodCall(final MethodCall call, final MethodChannel.Result result) {
        // Every branch below runs only when runWithPermission invokes this first Runnable. The
        // permission list pairs the name that AuthorityPermissionUtils.getImgReadPermission
        // returns with WRITE_EXTERNAL_STORAGE.
        getBaseFlutterActivity().runWithPermission(new String[]{AuthorityPermissionUtils.getImgReadPermission(), "android.permission.WRITE_EXTERNAL_STORAGE"}, new Runnable() {
                    @Override
                    public void run() {
                        if (call.method.equals("sharePdfFile")) {
                            String pdfFilePath = call.argument("filepath");
                            // Share branches hand the path to CommonShareHelper and reply true as
                            // soon as the helper call returns.
                            CommonShareHelper.sharePdf(getBaseFlutterActivity().getActivity(), pdfFilePath);
                            result.success(true);
                        } else if (call.method.equals("savePdfFile")) {
                            String pdfFilePath = call.argument("filepath");
                            // showTip is a required argument: call.argument yields a Boolean that
                            // is unboxed here, so a missing key throws NullPointerException.
                            boolean showTip = call.argument("showTip");
                            // The download file keeps the source's file name as
                            // FileUtil.getFileNameWithoutDir reports it; the callback receives
                            // either an open stream or a CommonError.
                            FileSaveHelper.getDownloadDirOutputStream(getBaseFlutterActivity().getActivity(), FileUtil.getFileNameWithoutDir(pdfFilePath), new FileSaveHelper.OutputStreamCallback() {
                                @Override
                                protected void onOutputStream(OutputStream outputStream) {
                                    // The copy and finish(showTip) live in the run() of a helper
                                    // built with an empty message string.
                                    new AsynWrapViewHelper(getBaseFlutterActivity().getActivity(), "") {
                                        @Override
                                        public void run() {
                                            FileSaveHelper.copyFile(pdfFilePath, outputStream);
                                            finish(showTip);
                                        }
                                    };
                                    // Replies true once the stream is open, before the
                                    // asynchronous copy completes; false if it cannot be opened.
                                    result.success(true);
                                }

                                @Override
                                protected void onError(CommonError error) {
                                    // No toast is shown on this failure, unlike saveVideoFile.
                                    result.success(false);
                                }
                            });
                        } else if (call.method.equals("shareZipFile")) {
                            String filepath = call.argument("filepath");
                            CommonShareHelper.shareZip(getBaseFlutterActivity().getActivity(), filepath);
                            result.success(true);
                        } else if (call.method.equals("saveZipFile")) {
                            // Same flow as savePdfFile for zip archives: true once the stream
                            // opens, false on CommonError.
                            String zipFilePath = call.argument("filepath");
                            boolean showTip = call.argument("showTip");
                            FileSaveHelper.getDownloadDirOutputStream(getBaseFlutterActivity().getActivity(), FileUtil.getFileNameWithoutDir(zipFilePath), new FileSaveHelper.OutputStreamCallback() {
                                @Override
                                protected void onOutputStream(OutputStream outputStream) {
                                    new AsynWrapViewHelper(getBaseFlutterActivity().getActivity(), "") {
                                        @Override
                                        public void run() {
                                            FileSaveHelper.copyFile(zipFilePath, outputStream);
                                            finish(showTip);
                                        }
                                    };
                                    result.success(true);
                                }

                                @Override
                                protected void onError(CommonError error) {
                                    result.success(false);
                                }
                            });
                        } else if (call.method.equals("shareVideoFile")) {
                            String filepath = call.argument("filepath");
                            // The ACTION_SEND intent is built by hand here rather than through
                            // CommonShareHelper; OpenFileUtils.getUri receives the intent as well
                            // as the file, and the Uri it returns goes into EXTRA_STREAM.
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            Uri u = OpenFileUtils.getUri(shareIntent, new File(filepath), getBaseFlutterActivity().getActivity());
                            // FLAG_ACTIVITY_NEW_TASK is set on the inner intent, and the chooser
                            // wraps it with a fixed Chinese title.
                            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            shareIntent.setType("video/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, u);
                            getBaseFlutterActivity().getActivity().startActivity(Intent.createChooser(shareIntent, "分享视频文件"));
                            result.success(true);
                        } else if (call.method.equals("saveVideoFile")) {
                            String filepath = call.argument("filepath");
                            // As in savePdfFile, the source file name is kept for the download.
                            FileSaveHelper.getDownloadDirOutputStream(getBaseFlutterActivity().getActivity(), FileUtil.getFileNameWithoutDir(filepath), new FileSaveHelper.OutputStreamCallback() {
                                @Override
                                protected void onOutputStream(OutputStream outputStream) {
                                    // The copy runs inside onOutputStream itself and is followed
                                    // by finish(true), so the reply of true comes only after
                                    // copyFile returns, unlike in savePdfFile.
                                    FileSaveHelper.copyFile(filepath, outputStream);
                                    finish(true);
                                    result.success(true);
                                }

                                @Override
                                protected void onError(CommonError error) {
                                    // This is the only single-file save branch that shows the
                                    // CommonError's errorTips as a toast before replying false.
                                    getBaseFlutterActivity().showToast(error.errorTips);
                                    result.success(false);
                                }
                            });
                        } else if (call.method.equals("openVideoFile")) {
                            String filepath = call.argument("filepath");
                            // Opening defers to FileViewHelper.startViewActivity and replies true
                            // once it returns; openDocxFile, openExcelFile and openFile do the
                            // same.
                            FileViewHelper.startViewActivity(getBaseFlutterActivity().getActivity(), filepath);
                            result.success(true);
                        } else if (call.method.equals("savePicFile")) {

                            String filepath = call.argument("filepath");
                            // This helper is built with true and started by show("") below; run()
                            // copies the file into the album, then onUiThreadCallback shows a
                            // toast with the returned directory.
                            new AsynWrapViewHelper(getBaseFlutterActivity().getActivity(), true) {
                                // Starts empty, so the toast still builds a string if run() never
                                // assigns it.
                                String albumPath = "";

                                @Override
                                public void run() {
                                    // The name prefix is the current time as
                                    // FormatUtils.formatTime renders it; the single path is
                                    // wrapped in a one-element list, so saveItemsToAlbum gives it
                                    // index 0.
                                    albumPath = saveItemsToAlbum(FormatUtils.formatTime(System.currentTimeMillis()), new ArrayList<String>() {
                                        {
                                            add(filepath);
                                        }
                                    });
                                }

                                @Override
                                public void onUiThreadCallback() {
                                    // The toast joins the localised hassaveto text, a colon and
                                    // the directory name that DirUtils derives from albumPath.
                                    getBaseFlutterActivity().showToast(LanMgr.getString(R.string.hassaveto) + ":" + DirUtils.getDirNameWithSdcard(albumPath));
                                }
                            }.show("");
                            // The reply goes out right after show returns, so Dart gets true
                            // without waiting for the album copy or its toast.
                            result.success(true);
                        } else if (call.method.equals("sharePicFile")) {
                            String filepath = call.argument("filepath");
                            CommonShareHelper.shareImg(getBaseFlutterActivity().getActivity(), filepath);
                            result.success(true);
                        } else if (call.method.equals("savePicFiles")) {
                            // Same flow as savePicFile for many paths: each existing file gets the
                            // shared time prefix plus its list index.
                            List<String> filepaths = call.argument("filepaths");
                            new AsynWrapViewHelper(getBaseFlutterActivity().getActivity(), true) {
                                String albumPath = "";

                                @Override
                                public void run() {
                                    albumPath = saveItemsToAlbum(FormatUtils.formatTime(System.currentTimeMillis()), filepaths);
                                }

                                @Override
                                public void onUiThreadCallback() {
                                    getBaseFlutterActivity().showToast(LanMgr.getString(R.string.hassaveto) + ":" + DirUtils.getDirNameWithSdcard(albumPath));
                                }
                            }.show("");
                            result.success(true);
                        } else if (call.method.equals("sharePicFiles")) {
                            List<String> filepaths = call.argument("filepaths");
                            CommonShareHelper.shareImgs(getBaseFlutterActivity().getActivity(), filepaths);
                            result.success(true);
                        } else if (call.method.equals("savePicsFilesToDownload")) {
                            List<String> filepaths = call.argument("filepaths");
                            boolean showTip = call.argument("showTip");
                            // Unlike saveDocxFiles, prefixName has no default here, so a null
                            // value is concatenated as the text null.
                            String prefixName = call.argument("prefixName");
                            // Unlike the single-file saves, this branch replies from
                            // onUiThreadCallback, after run() has walked the whole list, so Dart
                            // receives the saved flag.
                            new AsynWrapViewHelper(getBaseFlutterActivity().getActivity(), true) {
                                // Cleared when a file's download stream cannot be opened.
                                boolean saved = true;

                                @Override
                                public void run() {
                                    // Indexes follow list position, not the count of files
                                    // written: with prefixName "scan" and paths [missing, a.png],
                                    // only a.png is written, under scan_1 plus the extension that
                                    // getFileNameExtension returns.
                                    for (int i = 0; i < filepaths.size(); i++) {
                                        final String picfile = filepaths.get(i);
                                        if (FileUtil.isFileExist(picfile)) {
                                            String fileExt = FileUtil.getFileNameExtension(picfile);
                                            // If getFileNameExtension returns ".png" for the third
                                            // path (i = 2), the name becomes scan_2.png.
                                            String saveName = prefixName + "_" + i + fileExt;
                                            FileSaveHelper.getDownloadDirOutputStream(getBaseFlutterActivity().getActivity(), saveName, new FileSaveHelper.OutputStreamCallback() {
                                                @Override
                                                protected void onOutputStream(OutputStream outputStream) {
                                                    FileSaveHelper.copyFile(picfile, outputStream);
                                                    // finish is called with false for each file; the tip
                                                    // governed by showTip is shown at most once, in
                                                    // onUiThreadCallback.
                                                    finish(false);
                                                }

                                                @Override
                                                protected void onError(CommonError error) {
                                                    saved = false;
                                                }
                                            });
                                        }
                                    }
                                }

                                @Override
                                public void onUiThreadCallback() {
                                    // showTip only decides whether the download-directory tip
                                    // appears; it does not change the reply.
                                    if (showTip)
                                        FileSaveHelper.showSaveDownloadDirTip(getBaseFlutterActivity().getActivity());
                                    // Replies false if any file's stream failed to open. Missing
                                    // source files are skipped without clearing saved, so an empty
                                    // or all-missing list still yields true.
                                    result.success(saved);
                                }
                            }.show("");
                        } else if (call.method.equals("shareMp3File")) {
                            String mp3FilePath = call.argument("filepath");
                            CommonShareHelper.shareAudioFile(getBaseFlutterActivity().getActivity(), mp3FilePath);
                            result.success(true);
                        } else if (call.method.equals("saveAudioFile")) {
                            String mp3FilePath = call.argument("filepath");
                            FileSaveHelper.getDownloadDirOutputStream(getBaseFlutterActivity().getActivity(), FileUtil.getFileNameWithoutDir(mp3FilePath), new FileSaveHelper.OutputStreamCallback() {
                                @Override
                                protected void onOutputStream(OutputStream outputStream) {
                                    // Copies inline and replies after copyFile returns, as
                                    // saveVideoFile does, but without an error toast.
                                    FileSaveHelper.copyFile(mp3FilePath, outputStream);
                                    finish(true);
                                    result.success(true);
                                }

                                @Override
                                protected void onError(CommonError error) {
                                    result.success(false);
                                }
                            });
                        } else if (call.method.equals("shareDocxFile")) {
                            String docxFilePath = call.argument("filepath");
                            CommonShareHelper.shareDocxFile(getBaseFlutterActivity().getActivity(), docxFilePath);
                            result.success(true);
                        } else if (call.method.equals("shareDocxFiles")) {
                            List<String> filepaths = call.argument("filepaths");
                            CommonShareHelper.shareDocxFiles(getBaseFlutterActivity().getActivity(), filepaths);
                            result.success(true);
                        } else if (call.method.equals("openDocxFile")) {
                            String filepath = call.argument("filepath");
                            FileViewHelper.startViewActivity(getBaseFlutterActivity().getActivity(), filepath);
                            result.success(true);
                        } else if (call.method.equals("saveDocxFile")) {
                            String docxFilepath = call.argument("filepath");
                            boolean showTip = call.argument("showTip");
                            String fileName = "";
                            // hasArgument guards the read, so a missing key keeps the empty
                            // default.
                            if (call.hasArgument("filename")) {
                                fileName = call.argument("filename");
                            }
                            // filename is optional: when it is absent, null or "",
                            // TextUtils.isEmpty is true and the download name falls back to
                            // FileUtil.getFileNameWithoutDir of the source path.
                            String filenameToSave = TextUtils.isEmpty(fileName) ? FileUtil.getFileNameWithoutDir(docxFilepath) : fileName;
                            FileSaveHelper.getDownloadDirOutputStream(getBaseFlutterActivity().getActivity(), filenameToSave, new FileSaveHelper.OutputStreamCallback() {
                                @Override
                                protected void onOutputStream(OutputStream outputStream) {
                                    new AsynWrapViewHelper(getBaseFlutterActivity().getActivity(), "") {
                                        @Override
                                        public void run() {
                                            FileSaveHelper.copyFile(docxFilepath, outputStream);
                                            finish(showTip);
                                        }
                                    };
                                    // The reply timing matches savePdfFile: true once the stream
                                    // opens.
                                    result.success(true);
                                }

                                @Override
                                protected void onError(CommonError error) {
                                    result.success(false);
                                }
                            });
                        } else if (call.method.equals("saveDocxFiles")) {
                            List<String> filepaths = call.argument("filepaths");
                            boolean showTip = call.argument("showTip");
                            // prefixName defaults to empty, so without one the files are saved as
                            // _0, _1 and so on, each followed by its extension.
                            String prefixName = "";
                            if (call.hasArgument("prefixName")) {
                                prefixName = call.argument("prefixName");
                            }
                            // A second variable is needed because prefixName is reassigned above
                            // and so is not effectively final, which the anonymous class below
                            // requires of any local it captures.
                            String finalPrefixName = prefixName;

                            new AsynWrapViewHelper(getBaseFlutterActivity().getActivity(), true) {
                                // Cleared when a file's download stream cannot be opened.
                                boolean saved = true;

                                @Override
                                public void run() {
                                    // Same loop as savePicsFilesToDownload: missing files are
                                    // skipped but still use up their index in the name.
                                    for (int i = 0; i < filepaths.size(); i++) {
                                        final String docxfile = filepaths.get(i);
                                        if (FileUtil.isFileExist(docxfile)) {
                                            String fileExt = FileUtil.getFileNameExtension(docxfile);
                                            String saveName = finalPrefixName + "_" + i + fileExt;
                                            FileSaveHelper.getDownloadDirOutputStream(getBaseFlutterActivity().getActivity(), saveName, new FileSaveHelper.OutputStreamCallback() {
                                                @Override
                                                protected void onOutputStream(OutputStream outputStream) {
                                                    FileSaveHelper.copyFile(docxfile, outputStream);
                                                    finish(false);
                                                }

                                                @Override
                                                protected void onError(CommonError error) {
                                                    saved = false;
                                                }
                                            });
                                        }
                                    }
                                }

                                @Override
                                public void onUiThreadCallback() {
                                    if (showTip)
                                        FileSaveHelper.showSaveDownloadDirTip(getBaseFlutterActivity().getActivity());
                                    // Replies false if any stream failed to open, otherwise true,
                                    // including for an empty list.
                                    result.success(saved);
                                }
                            }.show("");
                        } else if (call.method.equals("showSavedDirTip")) {
                            // Only shows the tip; nothing is saved, and this branch always replies
                            // true.
                            FileSaveHelper.showSaveDownloadDirTip(getBaseFlutterActivity().getActivity());

                            result.success(true);
                        } else if (call.method.startsWith("shareText")) {
                            // Uses startsWith, not equals: any method name that begins with
                            // shareText lands here, so a new method with that prefix must be
                            // tested earlier in the chain.
                            String content = call.argument("content");
                            CommonShareHelper.textShare(getBaseFlutterActivity().getActivity(), content);

                            result.success(true);
                        } else if (call.method.equals("openExcelFile")) {
                            String filepath = call.argument("filepath");
                            FileViewHelper.startViewActivity(getBaseFlutterActivity().getActivity(), filepath);
                            result.success(true);
                        } else if (call.method.equals("shareExcelFile")) {
                            String filepath = call.argument("filepath");
                            CommonShareHelper.shareExcelFile(getBaseFlutterActivity().getActivity(), filepath);
                            result.success(true);
                        } else if (call.method.equals("saveExcelFile")) {
                            String excelFilepath = call.argument("filepath");
                            boolean showTip = call.argument("showTip");
                            String fileName = "";
                            if (call.hasArgument("filename")) {
                                fileName = call.argument("filename");
                            }
                            // Same optional-filename fallback as saveDocxFile.
                            String filenameToSave = TextUtils.isEmpty(fileName) ? FileUtil.getFileNameWithoutDir(excelFilepath) : fileName;
                            FileSaveHelper.getDownloadDirOutputStream(getBaseFlutterActivity().getActivity(), filenameToSave, new FileSaveHelper.OutputStreamCallback() {
                                @Override
                                protected void onOutputStream(OutputStream outputStream) {
                                    new AsynWrapViewHelper(getBaseFlutterActivity().getActivity(), "") {
                                        @Override
                                        public void run() {
                                            FileSaveHelper.copyFile(excelFilepath, outputStream);
                                            finish(showTip);
                                        }
                                    };
                                    result.success(true);
                                }

                                @Override
                                protected void onError(CommonError error) {
                                    result.success(false);
                                }
                            });
                        } else if (call.method.equals("saveFile")) {
                            String filepath = call.argument("filepath");
                            boolean showTip = call.argument("showTip");
                            String fileName = "";
                            if (call.hasArgument("filename")) {
                                fileName = call.argument("filename");
                            }
                            // Generic save: the same optional-filename fallback and reply timing
                            // as saveDocxFile, for any file type.
                            String filenameToSave = TextUtils.isEmpty(fileName) ? FileUtil.getFileNameWithoutDir(filepath) : fileName;
                            FileSaveHelper.getDownloadDirOutputStream(getBaseFlutterActivity().getActivity(), filenameToSave, new FileSaveHelper.OutputStreamCallback() {
                                @Override
                                protected void onOutputStream(OutputStream outputStream) {
                                    new AsynWrapViewHelper(getBaseFlutterActivity().getActivity(), "") {
                                        @Override
                                        public void run() {
                                            FileSaveHelper.copyFile(filepath, outputStream);
                                            finish(showTip);
                                        }
                                    };
                                    result.success(true);
                                }

                                @Override
                                protected void onError(CommonError error) {
                                    result.success(false);
                                }
                            });
                        } else if (call.method.equals("shareFiles")) {
                            List<String> filepaths = call.argument("filepaths");
                            CommonShareHelper.shareFiles(getBaseFlutterActivity().getActivity(), filepaths);
                            result.success(true);
                        } else if (call.method.equals("openFile")) {
                            String filepath = call.argument("filepath");
                            FileViewHelper.startViewActivity(getBaseFlutterActivity().getActivity(), filepath);
                            result.success(true);
                        } else {
                            // Unknown method names get false, the same reply a failed save gives.
                            result.success(false);
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // The second Runnable replies with an empty string rather than a boolean,
                        // so Dart has to handle a String result on this path.
                        result.success("");
                    }
                }
        );
    }

    /**
     * Copies each existing path into the photo album as prefix_index plus its extension, and skips
     * missing paths while keeping their index. It returns FileSaveHelper.getDCIMDir() however many
     * files were copied, including none for an empty list.
     */
    public String saveItemsToAlbum(String prefix, List<String> filepaths) {
        for (int i = 0; i < filepaths.size(); i++) {
            final String picfile = filepaths.get(i);
            if (FileUtil.isFileExist(picfile)) {
                String fileExt = FileUtil.getFileNameExtension(picfile);
                String saveName = prefix + "_" + i + fileExt;
                // setShowToast(false) keeps each copy silent, so the callers show a single toast
                // for the whole batch.
                ESBitmapUtils.copyPicFileToAlbum(new ESBitmapUtils.PicFileCopyConfig(BaseApplication.getInstance(), picfile, saveName).setShowToast(false));
            }
        }
        return FileSaveHelper.getDCIMDir();
    }
}
