/*
 * Extends visibility tracking to nested fragments. On resume a child becomes visible only if its
 * parent's inner flag is set, and on pause it becomes invisible. A parent can push visibility down
 * by calling onParentFragmentVisible.
 */
package com.obrora.modbase;

/*
多层fragment嵌套时，子fragment要知道父fragment的可见性状态
 */
public abstract class BaseFragment2 extends BaseFragment
{

  public BaseFragment2()
  {

  }
  @Override public void onResume()
  {
    super.onResume();
    setFragmentVisible(getParentVisible());
  }
  @Override public void onPause()
  {
    super.onPause();
    setFragmentVisible(false);
  }
  BaseFragment parentFragment=null;
  public boolean getParentVisible()
  {
    // Without a parent, the child counts as visible.
    if(parentFragment==null)return true;
    return parentFragment.isVisibleToUserInner();
  }
  public BaseFragment2 setParentFragment(BaseFragment parentFragment)
  {
    this.parentFragment = parentFragment;return this;
  }
  public void onParentFragmentVisible()
  {
    setFragmentVisible(true);
  }
}
