/*
 * Dialog fragment base that inflates R.layout.d_rv, sets its title from the fragment arguments and
 * exposes a progress view. addArgs puts the title and a source tag in a new Bundle and attaches it
 * through AbsBaseFragment.addArgs. It must be applied before the dialog is shown, because
 * onCreateView reads the title from those arguments.
 */
package su.j2e.af.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import su.j2e.af.R;
import su.j2e.af.base.AbsBaseFragment;

public class DAbsRv extends DAbsSingle {
  protected static final String KEY_ARGS_TITLE = "KEY_ARGS_TITLE";
  protected static final String KEY_ARGS_SOURCE_TAG = "KEY_ARGS_SOURCE_TAG";
  protected View mProgress;

  public static <T extends DAbsRv> T addArgs(T dialogFragment, String title, String sourceTag) {
    Bundle args = new Bundle();
    args.putString(KEY_ARGS_SOURCE_TAG, sourceTag);
    args.putString(KEY_ARGS_TITLE, title);
    return AbsBaseFragment.addArgs(dialogFragment, args);
  }

  @Nullable
  @Override
  public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
      @Nullable final Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.d_rv, container, false);
    TextView title = root.findViewById(R.id.d_rv_title);
    title.setText(getArguments().getString(KEY_ARGS_TITLE));
    // Kept so showProgress and hideProgress can toggle it; both work only after onCreateView has
    // run.
    mProgress = root.findViewById(R.id.d_rv_progress);
    return root;
  }

  protected void showProgress() {
    mProgress.setVisibility(View.VISIBLE);
  }

  protected void hideProgress() {
    // GONE rather than INVISIBLE, so the view also gives up its layout space.
    mProgress.setVisibility(View.GONE);
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    Dialog dialog = new Dialog(getContext(), getDialogTheme());
    // The window title is removed because the layout has its own title view.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    return dialog;
  }

  @StyleRes
  protected int getDialogTheme() {
    return R.style.Af_DialogLight_NoTitle;
  }
}
