/*
 * Holds compile-time constants shared across modules: strings in "/group/Name" form that serve as
 * route paths for screens, other strings used as keys for values passed between screens, and int
 * request codes that tell results apart. The class has no methods and no state, and nothing here
 * links a path to its keys, so each pairing lives in the code that uses them. Every field is
 * static final and initialized with a literal, so the Java compiler copies each value into the
 * classes that read it, and a changed value only takes effect where those classes are recompiled.
 */
package com.obrora.modbase;

/**
 * All members are public static final and are read without an instance. Every path value starts
 * with a slash and has exactly two segments. The first segment is one of app, core,
 * wifitransfercore or wifitransfer, and the second mostly repeats the field name.
 */
public class BaseActivityRouterConstant {
    /**
     * 所有共享Activity的路由Path
     */

    public static final String APP_Application = "/app/application";
    /**
     * The value adds a _KEY suffix to the field name, so code that writes the literal text instead
     * of using this constant has to include that suffix.
     */
    public static final String APP_PDA_LAYOUTTYPE = "APP_PDA_LAYOUTTYPE_KEY";
    /********************************************************************
     * 帮助界面
     *********************************************************************/
    public static final String ArticleActivity = "/core/ArticleActivity";
    /**
     * These three keys, like most keys in this class, use the field name itself as their value,
     * spelling included.
     */
    public static final String ArticalTitleKey = "ArticalTitleKey";
    public static final String ArticalUrlKey = "ArticalUrlKey";
    public static final String ArticleItemInfoKey = "ArticleItemInfoKey";
    public static final String AppDetailsActivity = "/core/AppDetailsActivity";
    public static final String ACTIVITY_KEY = "ACTIVITY_KEY";
    public static final String MyPicturesActivity = "/core/MyPicturesActivity";
    public static final String MyWatermarkImgsActivity = "/core/MyWatermarkImgsActivity";
    public static final String MyAudioFilesActivity = "/core/MyAudioFilesActivity";

    public static final String WifiTransferActivity = "/core/WifiTransferActivity";
    public static final String WifiTransferFilelist_Key = "WifiTransferFilelist_Key";
    public static final String WifiTransferUrl_Key = "WifiTransferUrl_Key";
    /********************************************************************
     * SettingActivity
     *********************************************************************/
    public static final String SettingActivity = "/core/SettingActivity";
    public static final String SelectToGroupActivity = "/core/SelectToGroupActivity";
    public static final String SELECTED_IMG_KEY = "SELECTED_IMG_KEY";
    /**
     * The value is the lower-case text "filelist_key", not the field name, and no other key in
     * this class shares it.
     */
    public static final String FILELIST_KEY = "filelist_key";
    public static final String IMG_SELECTITEMIDKey = "IMG_SELECTITEMIDKey";
    /**
     * IMGLIST_KEY holds "imglist_key" while ImgList_Key near the end holds "ImgList_Key"; string
     * keys compare case-sensitively, so a list stored under one is not found under the other.
     */
    public static final String IMGLIST_KEY = "imglist_key";
    public static final String MoveToGroupActivity = "/core/MoveToGroupActivity";
    public static final String HASMODIFIED_KEY = "HASMODIFIED_KEY";
    public static final String PostActivity = "/core/PostActivity";
    public static final String ImgEditToolActivity = "/core/ImgEditToolActivity";

    /**
     * The value matches the field name, like the two WifiTransfer keys declared with
     * WifiTransferActivity above, and it is a separate string from WifiTransferFilelist_Key, so
     * each value has to be read back under the key it was written with.
     */
    public static final String WifiTransferFilename_Key = "WifiTransferFilename_Key";
    public static final String WifiTransferDownloadActivity = "/core/WifiTransferDownloadActivity";

    /********************************************************************
     * WTC模块相关路径
     *********************************************************************/
    public static final String WTC_MainActivity = "/wifitransfercore/MainActivity";
    public static final String WTC_FileSendActivity = "/wifitransfercore/FileSendActivity";
    public static final String WTC_ScanCodeActivity = "/wifitransfercore/ScanCodeActivity";
    public static final String WTC_WifiFileDownloadActivity = "/wifitransfercore/WifiFileDownloadActivity";
    public static final String WifiFileRecvActivity = "/core/WifiFileRecvActivity";
    public static final String WifiFileSendSysHandlerActivity = "/core/WifiFileSendSysHandlerActivity";
    public static final String SendFileToWinShareDirActivity = "/core/SendFileToWinShareDirActivity";
    /********************************************************************
     * 系统设置界面
     *********************************************************************/
    public static final String MSettingActivity = "/app/SettingActivity";
    /********************************************************************
     * 文档转PDF
     *********************************************************************/
    public static final String PDFNAME_Key = "PDFNAME_Key";
    /********************************************************************
     * 图片批处理
     *********************************************************************/
    public static final String Img_Key = "Img_Key";
    public static final String IMGBATCHPROCESS_Key = "IMGBATCHPROCESS_Key";
    public static final String PICBATCHPROCESS_Key = "PICBATCHPROCESS_Key";

    public static final String CREDENTIALSTYPE_KEY = "CREDENTIALSTYPE_KEY";
    public static final String PrintPreviewActivity = "/core/PrintPreviewActivity";
    public static final String PuzzleDocActivity = "/core/PuzzleDocActivity";
    public static final String WifiTransferMainActivity = "/core/WifiTransferMainActivity";
    public static final String SelectPicFromMyPicsActivity = "/core/SelectPicFromMyPicsActivity";
    /********************************************************************
     * 图片批量手动处理
     *********************************************************************/
    public static final String PicItemListActivity = "/core/PicItemListActivity";
    public static final String PicItemPreviewActivity = "/core/PicItemPreviewActivity";
    public static final String PuzzlePreviewActivity = "/core/PuzzlePreviewActivity";
    public static final String ImgPreviewActivity = "/core/ImgPreviewActivity";
    public static final String QrResultActivity = "/core/QrResultActivity";
    public static final String ImageAddWatermarkActivity = "/core/ImageAddWatermarkActivity";
    public static final String WaterMarkImgMakerActivity = "/core/WaterMarkImgMakerActivity";
    public static final String ImgInfoViewAndEditActivity = "/core/ImgInfoViewAndEditActivity";
    public static final String DrawBoardActivity = "/core/DrawBoardActivity";
    public static final String BatchCropActivity = "/core/BatchCropActivity";
    public static final String QrCodeAddLogoHistoryActivity = "/core/QrCodeAddLogoHistoryActivity";
    /********************************************************************
     * 批量照片裁剪
     *********************************************************************/
    public static final String PicBatchCropActivity = "/core/PicBatchCropActivity";

    /**
     * Request codes in this class are int literals from 10010 to 10040, and every value from 10020
     * through 10040 is taken, spread over several places in the class. The lowest free value above
     * them is therefore 10041, and a new code has to be checked against all 22 int fields.
     */
    public static final int REQUEST_TAKEPICTURE_FROMSYSTEMCAMERA = 10027;
    public static final String AppMgrActivity = "/core/AppMgrActivity";
    public static final String AppInnerFilesActivity = "/core/AppInnerFilesActivity";
    public static final String ExtraDataInProcessKey = "ExtraDataInProcessKey";
    public static final String AudioChannelSplitActivity = "/core/AudioChannelSplitActivity";
    public static final String DocPhotoListActivity = "/core/DocPhotoListActivity";
    public static final String DocHistoryActivity = "/core/DocHistoryActivity";
    public static final String DocPhotosPreviewActivity = "/core/DocPhotosPreviewActivity";
    public static final String DocPhotoEditActivity = "/core/DocPhotoEditActivity";
    /********************************************************************
     * 证件照制作
     *********************************************************************/
    public static final String CredPuzzleEditActivity = "/core/CredPuzzleEditActivity";
    public static final String AppHelpClsIdKey = "AppHelpClsIdKey";
    public static final String AppHelpClsItemKey = "AppHelpClsItemKey";
    public static final String AppHelpClsPostListActivity = "/core/AppHelpClsPostListActivity";
    public static final String AppHelpClsPublishPostActivity = "/core/AppHelpClsPublishPostActivity";
    public static final String MyAppHelpArticlesActivity = "/core/MyAppHelpArticlesActivity";
    public static final String MyAppHelpClsArticlesActivity = "/core/MyAppHelpClsArticlesActivity";
    public static final String MyAppHelpArticleEditActivity = "/core/MyAppHelpArticleEditActivity";
    public static final String PostIdKey = "PostIdKey";
    public static final String PostUrlKey = "PostUrlKey";
    public static final String PostContentActivity = "/core/PostContentActivity";
    public static final String MyAppClsArticleContentActivity = "/core/MyAppClsArticleContentActivity";
    /********************************************************************
     * 证件照详情窗口（查看、放大\预览等）
     *********************************************************************/
    public static final String CredItemPreviewActivity = "/core/CredItemPreviewActivity";
    public static final String MyCardAndCredActivity = "/core/MyCardAndCredActivity";
    public static final String Md5DigestActivity = "/core/Md5DigestActivity";
    public static final String CredItemEditActivity = "/core/CredItemEditActivity";
    public static final String MultiTakePhotoPreviewActivity = "/core/MultiTakePhotoPreviewActivity";
    /**
     * CredItemEditIndex_Key and CameraFunType_Key end in _Key while NextActivityBundleKey has no
     * underscore; since each value equals its field name, that suffix style is part of the key
     * text.
     */
    public static final String CredItemEditIndex_Key = "CredItemEditIndex_Key";
    public static final String CameraFunType_Key = "CameraFunType_Key";
    public static final String NextActivityBundleKey = "NextActivityBundleKey";
    public static final String NextActivity_Key = "NextActivity_Key";
    public static final String TypingBoardActivity = "/core/TypingBoardActivity";
    public static final String FunGroupItemName_Key = "FunGroupItemName_Key";
    public static final String FunGroupMgrActivity = "/core/FunGroupMgrActivity";
    //照片处理
    public static final String BatchAddWatermarkActivity = "/core/BatchAddWatermarkActivity";
    public static final String BatchRotateActivity = "/core/BatchRotateActivity";
    public static final String PdfViewActivity = "/core/PdfViewActivity";
    public static final String PdfUtilsActivity = "/core/PdfUtilsActivity";
    /********************************************************************
     * 身份证信息
     *********************************************************************/
    public static final String IDCardInfoQueryActivity = "/core/IDCardInfoQueryActivity";
    public static final String PingActivity = "/core/PingActivity";
    public static final String IsShowBatchProcess_Key = "IsShowBatchProcess_Key";
    public static final String VideoToGifActivity = "/core/VideoToGifActivity";
    public static final String GifsConcatActivity = "/core/GifsConcatActivity";
    public static final String GifEditorActivity = "/core/GifEditorActivity";
    public static final String StopWatchActivity = "/core/StopWatchActivity";
    public static final String ImgToGifActivity = "/core/ImgToGifActivity";
    public static final String TurntableMakeDecisionActivity = "/core/TurntableMakeDecisionActivity";
    /********************************************************************
     * 二维码扫描、制作、历史
     *********************************************************************/
    public static final String QrScanTarget_Key = "QrScanTarget_Key";
    public static final String QrScanSpeTargetMode_Key = "QrScanSpeTargetMode_Key";

    public static final String MakeCodeActivity = "/core/MakeCodeActivity";
    /**
     * MaxImgSelectNumber_Key, MaxFileNumKey and MaxVideoSelectNumber_Key are spelled differently
     * and are separate entries, so a value put under one of them is not read under another.
     */
    public static final String MaxImgSelectNumber_Key = "MaxImgSelectNumber_Key";
    /**
     * These eight codes run consecutively from 10033 to 10040 and continue the run that
     * REQUEST_IMPORT_IMG2PDF ends at 10032.
     */
    public static final int REQUEST_IMGSET_IMPORTIMG = 10033;
    public static final int REQUEST_FILE_SELECT = 10034;
    public static final int REQUEST_VIDEOFILE = 10035;
    public static final int REQUEST_GIFFILE = 10036;
    public static final int REQUEST_AUDIOFILE = 10037;
    public static final int REQUEST_REPLACEIMAGE = 10038;
    public static final int REQUEST_EMPTY = 10039;
    public static final int REQUEST_SELECTMYPICS = 10040;
    public static final String OPENURL_Key = "OPENURL_Key";
    public static final String CodeEditActivity = "/core/CodeEditActivity";
    public static final String CodeHistoryActivity = "/core/CodeHistoryActivity";

    /********************************************************************
     * 其他工具类
     *********************************************************************/
    public static final String CommonScanMode_Key = "CommonScanMode_Key";
    public static final String OEMainActivity = "/core/OEMainActivity";
    public static final String GradienterActivity = "/core/GradienterActivity";
    public static final String CompassActivity = "/core/CompassActivity";
    public static final String DigitalClockActivity = "/core/DigitalClockActivity";
    public static final String RulerActivity = "/core/RulerActivity";
    public static final String VideoSelcteActivity = "/core/VideoSelcteActivity";
    /**
     * This core path differs from SendFileToWinShareDirActivity only by the word Proxy in its last
     * segment, so the two are separate routes.
     */
    public static final String SendFileToWinShareDirProxyActivity = "/core/SendFileToWinShareDirProxyActivity";
    public static final String TextEnDecryptActivity = "/core/TextEnDecryptActivity";
    public static final String JinEDaXieConvertActivity = "/core/JinEDaXieConvertActivity";
    public static final String RandomNumActivity = "/core/RandomNumActivity";
    public static final String RelativeAddressActivity = "/core/RelativeAddressActivity";
    public static final String UrlEnDecodeActivity = "/core/UrlEnDecodeActivity";
    public static final String DeWaterMarkActivity = "/core/DeWaterMarkActivity";
    public static final String PureColorImgGenerateActivity = "/core/PureColorImgGenerateActivity";
    /**
     * 10023 sits among the lower block (10020–10026) defined below. A duplicate there
     * would make two results indistinguishable.
     */
    public static final int REQUEST_COMMON_IMAGE_IMPORT = 10023;
    public static final String MaxFileNumKey = "MaxFileNumKey";
    public static final String DeviceDetailInfoActivity = "/core/DeviceDetailInfoActivity";
    public static final String LongImgGenerateActivity = "/core/LongImgGenerateActivity";
    public static final String LongImgGenToolActivity = "/core/LongImgGenToolActivity";
    public static final String RandomPasswordGenActivity = "/core/RandomPasswordGenActivity";
    public static final String HandWriteDrawActivity = "/core/HandWriteDrawActivity";
    public static final String ImgBase64ConvertActivity = "/core/ImgBase64ConvertActivity";
    public static final String SelectMyPicsResult_Key = "SelectMyPicsResult_Key";
    public static final String ImgsToPdfDelegateActivity = "/core/ImgsToPdfDelegateActivity";
    public static final String ScreenShotFunDelegateActivity = "/core/ScreenShotFunDelegateActivity";

    /**
     * This is the only path in the wifitransfer group, which is a different group from
     * wifitransfercore despite the shared start of the name.
     */
    public static final String WT_SettingActivity = "/wifitransfer/SettingActivity";
    public static final String GetWallPaperDelegateActivity = "/core/GetWallPaperDelegateActivity";
    public static final String ScreenRecordToGifDelegateActivity = "/core/ScreenRecordToGifDelegateActivity";
    public static final String GifSelectActivity = "/core/GifSelectActivity";
    public static final String GifDecomposeDelegateActivity = "/core/GifDecomposeDelegateActivity";
    public static final String WhoisQueryActivity = "/core/WhoisQueryActivity";
    public static final String TextBase64EnDecodeActivity = "/core/TextBase64EnDecodeActivity";

    public static final String NumUpDownConvertActivity = "/core/NumUpDownConvertActivity";
    public static final String WebSiteBeiAnQueryActivity = "/core/WebSiteBeiAnQueryActivity";
    public static final String WebHtmlObtainActivity = "/core/WebHtmlObtainActivity";
    public static final String FilletImgGenActivity = "/core/FilletImgGenActivity";
    public static final String AudioReserveActivity = "/core/AudioReserveActivity";
    public static final String PostMgrActivity = "/core/PostMgrActivity";
    public static final String ImgAddSignatureActivity = "/core/ImgAddSignatureActivity";
    public static final String ImgSelectActivity = "/core/ImgSelectActivity";
    public static final String ImgSetItemListActivity = "/core/ImgSetItemListActivity";
    public static final String ImgJiuGongGeSplitActivity = "/core/ImgJiuGongGeSplitActivity";
    public static final String ImgIntelligentMosaicActivity = "/core/ImgIntelligentMosaicActivity";
    public static final String ImgCompressActivity = "/core/ImgCompressActivity";
    public static final String SelectColorFromImgActivity = "/core/SelectColorFromImgActivity";
    /**
     * Declaration order differs from numeric order: the unsuffixed REQUEST_SELECTCOLOR_IMAGE is
     * 10028, suffix 1 is 10029, 2 is 10030 and 3 is 10031, so 10028 plus the suffix gives the
     * code.
     */
    public static final int REQUEST_SELECTCOLOR_IMAGE2 = 10030;
    public static final int REQUEST_SELECTCOLOR_IMAGE = 10028;
    public static final int REQUEST_SELECTCOLOR_IMAGE1 = 10029;
    public static final int REQUEST_SELECTCOLOR_IMAGE3 = 10031;
    /**
     * 10032 sits right below the 10033 to 10040 run declared earlier in the class.
     */
    public static final int REQUEST_IMPORT_IMG2PDF = 10032;

    /********************************************************************
     * 音频处理
     *********************************************************************/
    public static final String AudioClipActivity = "/core/AudioClipActivity";
    /**
     * AudioFileKey and AudioFileListKey differ only by the word List, the same pattern as
     * VideoFileKey, VideoFileListKey, GifFileKey and GifFileListKey further down; the single and
     * list forms are separate entries.
     */
    public static final String AudioFileKey = "AudioFileKey";
    public static final String AudioFileListKey = "AudioFileListKey";
    public static final String AudioConcatActivity = "/core/AudioConcatActivity";
    public static final String AudioNullGenActivity = "/core/AudioNullGenActivity";
    public static final String AudioSpeedAdjustActivity = "/core/AudioSpeedAdjustActivity";
    public static final String AudioAdjustVolumActivity = "/core/AudioAdjustVolumActivity";
    public static final String AudioMixActivity = "/core/AudioMixActivity";
    public static final String AudioChannelsMixActivity = "/core/AudioChannelsMixActivity";
    public static final String ExtractAudioFromVideoFileActivity = "/core/ExtractAudioFromVideoFileActivity";
    public static final String AudioFadeInOutActivity = "/core/AudioFadeInOutActivity";
    public static final String AudioFormatConvertAndCompressActivity = "/core/AudioFormatConvertAndCompressActivity";
    public static final String RemoveAudioActivity = "/core/RemoveAudioActivity";
    /**
     * Paths ending in ForFlutter are routes of their own; for example
     * /core/VideoSelectForFlutterActivity and /core/VideoSelcteActivity are two different strings.
     */
    public static final String VideoSelectForFlutterActivity = "/core/VideoSelectForFlutterActivity";
    public static final String VideoFrameCropActivity = "/core/VideoFrameCropActivity";
    public static final String VideoClipActivity = "/core/VideoClipActivity";
    public static final String AudioSelectForFlutterActivity = "/core/AudioSelectForFlutterActivity";
    public static final String AudioSelectActivity = "/core/AudioSelectActivity";
    public static final String BaseConversionActivity = "/core/BaseConversionActivity";

    /**
     * REQUEST_IMAGE at 10010 is the only code below 10020. The other six here cover 10020 through
     * 10026 apart from 10023, which REQUEST_COMMON_IMAGE_IMPORT holds, and 10021 is declared last.
     */
    public static final int REQUEST_IMAGE = 10010;
    public static final int REQUEST_IDPHOTO_IMAGE = 10020;
    public static final int REQUEST_EDITPUZZLE_DOC = 10022;
    public static final int REQUEST_CREDENTIALS_IMAGE = 10024;
    public static final int REQUEST_SELECT_PDF = 10025;
    public static final int REQUEST_SELECT_HISTORY_LOGO = 10026;
    public static final int REQUEST_QRCODESCAN_IMAGE = 10021;


    public static final String VideoResultActivity = "/core/VideoResultActivity";
    public static final String VideoFileKey = "VideoFileKey";
    public static final String VideoFileListKey = "VideoFileListKey";
    public static final String BloodinheritanceActivity = "/core/BloodinheritanceActivity";
    public static final String GifFileKey = "GifFileKey";
    public static final String GifFileListKey = "GifFileListKey";
    public static final String MaxVideoSelectNumber_Key = "MaxVideoSelectNumber_Key";
    public static final String CameraActivity = "/core/CameraActivity";
    public static final String GifInvertedActivity = "/core/GifInvertedActivity";
    public static final String ImgList_Key = "ImgList_Key";
    /**
     * MyPictureFlutterActivity uses Picture in the singular and is a separate path from
     * MyPicturesActivity near the top.
     */
    public static final String MyPictureFlutterActivity = "/core/MyPictureFlutterActivity";
    public static final String AudioProcessResultActivity = "/core/AudioProcessResultActivity";
    public static final String ImgAnnotationActivity = "/core/ImgAnnotationActivity";
    public static final String ImgAddSignToolActivity = "/core/ImgAddSignToolActivity";
    public static final String ScreenShotTypeKey = "ScreenShotTypeKey";
    public static final String TmpStopScreenRecordToGifActivity = "/core/TmpStopScreenRecordToGifActivity";
    /**
     * This is the third core path ending in SelectForFlutterActivity, next to the video and audio
     * ones declared above.
     */
    public static final String PicSelectForFlutterActivity = "/core/PicSelectForFlutterActivity";
}
