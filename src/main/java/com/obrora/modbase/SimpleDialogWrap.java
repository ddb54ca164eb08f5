/*
 * Adapts BaseDialog to a layout chosen at construction. It runs initView after the base layout
 * setup and swallows any exception thrown while dismissing.
 */
package com.obrora.modbase;

import android.content.Context;
import android.view.View;

public class SimpleDialogWrap extends BaseDialog implements View.OnClickListener
{
  int layoutId;

  public SimpleDialogWrap(Context context, int layoutId)
  {
    super(context);
    this.layoutId = layoutId;
  }

  @Override
  protected int getLayoutId()
  {
    return layoutId;
  }

  @Override
  public void initDialogLayout()
  {
    // Subclasses override initView, and it runs only after the base setup has finished.
    super.initDialogLayout();
    initView();
  }

  @Override
  public void dismiss()
  {
    try
    {
      super.dismiss();
    }
    catch (Exception e)
    {
    }
  }

  public void initView()
  {

  }

  @Override
  public void onClick(View v)
  {

  }
}
