/*
 * Keeps the title and text in the fragment arguments, which survive recreation, and builds the
 * alert from them each time the dialog is created.
 */
package su.j2e.af.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

/**
 * Shows a title (none when null), a text and an OK button that closes it.
 */
public class DInfo extends DAbsSingle {
  /**
   * These keys name the argument entries that newInstance writes and onCreateDialog reads.
   */
  private static final String KEY_ARGS_TITLE = "KEY_ARGS_TITLE";
  private static final String KEY_ARGS_TEXT = "KEY_ARGS_TEXT";

  /**
   * Use this instead of a constructor with arguments, because the framework recreates fragments
   * through the no-argument constructor.
   */
  public static DInfo newInstance(String title, String text) {
    Bundle args = new Bundle();
    args.putString(KEY_ARGS_TITLE, title);
    args.putString(KEY_ARGS_TEXT, text);
    DInfo dialog = new DInfo();
    dialog.setArguments(args);
    return dialog;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    return new AlertDialog.Builder(getContext())
        .setTitle(getArguments().getString(KEY_ARGS_TITLE))
        .setMessage(getArguments().getString(KEY_ARGS_TEXT))
        .setPositiveButton(android.R.string.ok, null)
        .create();
  }
}
