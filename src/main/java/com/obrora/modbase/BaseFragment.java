/*
 * Provides an abstract fragment that inflates its layout once, keeps the inflated view when the
 * view is recreated, and tracks its own visibility flag apart from the platform's. onCreateView
 * either reuses rootView or inflates it and runs initView, and in both cases it then runs
 * onAfterInitView. onFragmentVisibleAndViewValid fires only when the inner flag is set and a view
 * exists. setFragmentVisible flips the flag, runs the visible or invisible hook, then tells an
 * optional listener, and calls that repeat the current value do nothing.
 */
package com.obrora.modbase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obrora.modbase.fragment.BackHandledFragment;

public abstract class BaseFragment extends BackHandledFragment
{
  protected String TAG;
  protected View rootView=null;
  protected boolean isVisibleToUserInner=false;
  /**
   * Turns true after the first visible-and-valid callback, so only that first call receives
   * isFirstValid true.
   */
  boolean hasCheckValid=false;
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // A kept rootView means the view is being recreated for the same fragment instance, so
    // initView is skipped and widgets are set up only once.
    if(rootView!=null)
    {
      onReuseView();
      onAfterInitView();
    }
    else{
      TAG=getClass().getSimpleName();
      newRootView(inflater,container);
      initView(rootView);

      onAfterInitView();
    }
    return rootView;
  }

  protected void newRootView(LayoutInflater inflater, ViewGroup container)
  {
    // attachToRoot is false because the platform adds the returned view to the container itself.
    rootView=inflater.inflate(getLayoutId(),container,false);
  }

  protected void onAfterInitView()
  {
    checkVisibleAndViewValid();
  }
  protected void onReuseView()
  {

  }
  @Override public void onDestroyView()
  {
    super.onDestroyView();
  }
  @Override public void onDestroy()
  {
    super.onDestroy();
  }
  @Override public void onResume()
  {
    super.onResume();
  }
  @Override public void onPause()
  {
    super.onPause();
  }

  /**
   * Routes the platform hint into setFragmentVisible, so subclasses have a single visibility path.
   */
  @Override public void setUserVisibleHint(boolean isVisibleToUser)
  {
    super.setUserVisibleHint(isVisibleToUser);
    setFragmentVisible(isVisibleToUser);
  }

  public boolean isVisibleToUserInner()
  {
    return isVisibleToUserInner;
  }

  public void setVisibleToUserInner(boolean isVisibleToUserInner)
  {
    this.isVisibleToUserInner = isVisibleToUserInner;
  }

  IFragmentVisibilityListener fragmentVisibilityListener;

  public void setFragmentVisibilityListener(IFragmentVisibilityListener fragmentVisibilityListener)
  {
    this.fragmentVisibilityListener = fragmentVisibilityListener;
  }

  protected abstract int getLayoutId();

  public BaseFragment()
  {
  }

  public void setFragmentVisible(boolean visible)
  {
    // Unchanged values return early, so two calls with true give only one visible callback and one
    // listener call.
    if (visible == isVisibleToUserInner()) return;
    if (visible)
    {
      setVisibleToUserInner(true);
      checkVisibleAndViewValid();
    }
    else
    {
      setVisibleToUserInner(false);
      onFragmentInVisible();
    }

    // The listener is told only after the hooks have run.
    if (fragmentVisibilityListener != null)
    {
      fragmentVisibilityListener.onFragmentVisible(visible);
    }
  }

  public void checkVisibleAndViewValid()
  {
    // If visibility arrives before the view exists, nothing fires here, and onAfterInitView tries
    // again after inflation.
    if (isVisibleToUserInner() && rootView!=null) {
      onFragmentVisibleAndViewValid(!hasCheckValid);
      hasCheckValid=true;
    }
  }

  protected void onFragmentVisibleAndViewValid(boolean isFirstValid)
  {

  }

  protected void onFragmentInVisible()
  {

  }

  protected void initView(View view)
  {

  }


  public void showToast(String toastStr)
  {
    Toast.makeText(BaseApplication.getInstance(), toastStr, Toast.LENGTH_LONG).show();
  }

  public void showShortToast(String toastStr)
  {
    Toast.makeText(BaseApplication.getInstance(), toastStr, Toast.LENGTH_SHORT).show();
  }

  public BaseActivity getBaseActivity()
  {
    // Throws ClassCastException if the host is not a BaseActivity, and returns null while the
    // fragment is detached.
    return (BaseActivity)getActivity();
  }

  public interface IFragmentVisibilityListener
  {
    void onFragmentVisible(boolean visible);
  }


}
