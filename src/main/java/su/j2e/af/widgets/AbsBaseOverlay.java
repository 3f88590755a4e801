/*
 * Shows and hides an overlay view, found in the root view by the subclass's getLayoutId, and
 * passes overlay clicks on to every registered listener. On Lollipop and newer, animated changes
 * use the animator from getRevealAnim; older versions fade. A running animated hide is held in
 * mCurrentHideRevealAnim. While it is set, isShowed reports false, and show cancels it so the
 * overlay stays visible.
 */
package su.j2e.af.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import su.j2e.af.ui.AnimUtil;

public abstract class AbsBaseOverlay implements BaseOverlay {
  protected ViewGroup mOverlay;
  protected List<OnClickListener> mListeners = new ArrayList<>();
  /**
   * Non-null only while an animated hide runs; isShowed treats that time as hidden.
   */
  private Animator mCurrentHideRevealAnim;

  public AbsBaseOverlay(View rootView) {
    mOverlay = rootView.findViewById(getLayoutId());
    mOverlay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        for (OnClickListener listener : mListeners) {
          listener.onOverlayClick();
        }
      }
    });
  }

  @Override
  public void addOnClickListener(OnClickListener listener) {
    mListeners.add(listener);
  }

  @SuppressLint("NewApi")
  @Override
  public void show(boolean anim) {
    if (!isShowed()) {
      if (mCurrentHideRevealAnim != null) {
        // Cancelling sets the listener's flag, and onAnimationEnd, which still runs after a
        // cancel, then leaves the view visible.
        mCurrentHideRevealAnim.cancel();
      }
      mOverlay.setVisibility(View.VISIBLE);
      if (anim) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          getRevealAnim(true).start();
        } else {
          AnimUtil.fadeIn(mOverlay);
        }
      }
    }
  }

  /**
   * show passes true and hide passes false; subclasses may override this to supply another
   * animator.
   */
  protected Animator getRevealAnim(boolean show) {
    return AnimUtil.getCenterRevealAnim(mOverlay, show);
  }

  @SuppressLint("NewApi")
  @Override
  public void hide(boolean anim) {
    if (isShowed()) {
      if (anim) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          mCurrentHideRevealAnim = getRevealAnim(false);
          mCurrentHideRevealAnim.addListener(new AnimatorListenerAdapter() {
            // Flag per animation, so a hide cancelled by show does not set INVISIBLE when it ends.
            private boolean mCanceled = false;

            @Override
            public void onAnimationEnd(Animator animation) {
              if (!mCanceled) {
                mOverlay.setVisibility(View.INVISIBLE);
              }
              // Cleared whether or not the hide was cancelled, so isShowed again depends on
              // visibility alone.
              mCurrentHideRevealAnim = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
              mCanceled = true;
            }
          });
          mCurrentHideRevealAnim.start();
        } else {
          AnimUtil.fadeOut(mOverlay);
          // On this path visibility changes at once, while the reveal path waits for the animation
          // to end.
          mOverlay.setVisibility(View.INVISIBLE);
        }
      } else {
        mOverlay.setVisibility(View.INVISIBLE);
      }
    }
  }

  @Override
  public boolean isShowed() {
    return mOverlay.getVisibility() == View.VISIBLE && mCurrentHideRevealAnim == null;
  }

  /**
   * Id of the overlay view inside the root view. It is called from the constructor, before any
   * subclass field initializers have run.
   */
  protected abstract int getLayoutId();
}
