/*
 * A view layer that can be shown or hidden, with or without animation, and reports clicks.
 */
package su.j2e.af.widgets;

public interface BaseOverlay {
  void addOnClickListener(OnClickListener listener);

  void show(boolean anim);

  void hide(boolean anim);

  boolean isShowed();

  interface OnClickListener {
    void onOverlayClick();
  }
}
