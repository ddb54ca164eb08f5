/*
 * Looks up resource strings, plain or formatted with arguments, through the application instance,
 * so callers need no Context.
 */
package com.obrora.modbase;

public class LanMgr
{
  public static String getString(int resId)
  {
    String str= BaseApplication.getInstance().getString(resId);
    if(str==null)return "";
    return str;
  }
  public static String getString(int resId, Object... formatArgs)
  {
    return BaseApplication.getInstance().getString(resId,formatArgs);
  }
}
