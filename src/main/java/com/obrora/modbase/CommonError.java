/*
 * Describes an error as a code plus a user-facing message, with shared constants for screenshot,
 * permission, QR-code and parameter failures.
 */
package com.obrora.modbase;

public class CommonError
{
  /**
   * These constants get their text through LanMgr when the class first loads. BaseApplication must
   * exist by then, and the text stays fixed afterwards.
   */
  public static final CommonError SCSE_UNKNOW = new CommonError(LanMgr.getString(R.string.ce_unknowerror));
  public static final CommonError SCSE_USERDENY = new CommonError(LanMgr.getString(R.string.ce_screenshotusedeny));
  public static final CommonError SCSE_NOTSUPPORT = new CommonError(LanMgr.getString(R.string.ce_nosupportscreenshot));
  public static final CommonError SCSE_NOPERMISSION_FLOATVIEW = new CommonError(LanMgr.getString(R.string.ce_nofloatpermissiontips));
  public static final CommonError SCSE_NOPERMISSION_SHOWUIBG = new CommonError("没有开启后台弹出界面的权限，此功能不能正常使用. 您可先打开此app,点击此功能开启录屏权限后再使用");
  //  QR=QRCode 识别失败
  public static final CommonError QSE_NOTFOUND = new CommonError(LanMgr.getString(R.string.notrecognizeqrcode));

  public static final CommonError CE_InvalidParams = new CommonError("非法参数");
  /**
   * Stays 0 when only a message is given.
   */
  public int errCode = 0;
  public String errorTips;
  CommonError()
  {

  }
  public CommonError(int code, String tips)
  {
    errCode = code;
    errorTips = tips;
  }
  public CommonError(String tips)
  {
    errorTips = tips;
  }
}
