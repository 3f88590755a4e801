/*
 * Contract for a floating action button wrapper with show, hide and direct visibility control,
 * plus click and long-click callbacks.
 */
package su.j2e.af.widgets;

import android.view.View;

public interface Fab {
  View getView();

  void show();

  void hide();

  void setVisible(boolean visible);

  interface OnClickListener {
    void onFabClick();
  }

  interface OnLongClickListener {
    boolean onLongClick();
  }
}
