/*
 * Binds a FloatingActionButton found by id to optional click and long-click callbacks and tracks
 * its visibility in mVisible. show and hide call the button's own show and hide only when the flag
 * says a change is needed. setVisible sets visibility at once and records the flag.
 */
package su.j2e.af.widgets;

import android.support.annotation.IdRes;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

public class FabImp implements Fab, View.OnClickListener, View.OnLongClickListener {
  protected final FloatingActionButton mFab;
  protected final OnClickListener mClickListener;
  protected final OnLongClickListener mLongClickListener;
  /**
   * Starts true on the assumption that the button is visible when found; show and hide rely on
   * this flag, not on the view.
   */
  private boolean mVisible = true;

  public FabImp(View rootView, @IdRes int fabId, OnClickListener clickListener, OnLongClickListener longClickListener) {
    mClickListener = clickListener;
    mLongClickListener = longClickListener;
    mFab = rootView.findViewById(fabId);
    mFab.setOnClickListener(this);
    mFab.setOnLongClickListener(this);
  }

  @Override
  public void onClick(View v) {
    if (mClickListener != null) {
      mClickListener.onFabClick();
    }
  }

  @Override
  public boolean onLongClick(View v) {
    // With no long-click listener this returns false, so the long press is not consumed.
    return mLongClickListener != null && mLongClickListener.onLongClick();
  }

  @Override
  public View getView() {
    return mFab;
  }

  @Override
  public void show() {
    if (!mVisible) {
      mFab.show();
      mVisible = true;
    }
  }

  @Override
  public void hide() {
    if (mVisible) {
      mFab.hide();
      mVisible = false;
    }
  }

  @Override
  public void setVisible(final boolean visible) {
    // Takes effect at once, unlike show and hide; mVisible is updated so that later show and hide
    // calls agree with the view.
    mFab.setVisibility(visible ? View.VISIBLE : View.GONE);
    mVisible = visible;
  }
}
