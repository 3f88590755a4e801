/*
 * Static helpers for short fades and a circular reveal centred on a view.
 */
package su.j2e.af.ui;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimUtil {
  private AnimUtil() {
  }

  public static void fadeIn(View view) {
    fade(view, 0f, 1f);
  }

  public static void fadeOut(View view) {
    fade(view, 1f, 0f);
  }

  /**
   * The fade lasts the platform's short animation time. It changes only what is drawn, not the
   * view's visibility, so after fadeOut the view shows fully again unless the caller hides it.
   */
  private static void fade(View view, float from, float to) {
    Animation anim = new AlphaAnimation(from, to);
    anim.setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime));
    view.startAnimation(anim);
  }

  /**
   * A circle from the view's centre that grows until it covers the whole view when show is true,
   * and shrinks from there to nothing otherwise.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public static Animator getCenterRevealAnim(View view, boolean show) {
    int cx = view.getWidth() / 2;
    int cy = view.getHeight() / 2;
    // The radius is the half-diagonal, so the circle reaches the corners: a 300x400 view gives cx
    // 150, cy 200 and radius 250. Before layout the size is 0, so the radius is 0.
    float radius = (float) Math.hypot(cx, cy);
    return ViewAnimationUtils.createCircularReveal(view, cx, cy, show ? 0 : radius, show ? radius : 0);
  }
}
