/*
 * Signals that something has finished, with no data.
 */
package com.obrora.modbase;

/*
提供最普通的回调接口
 */
public interface ICommonListener
{
  public void onFinished();
}
