package su.j2e.af.widgets;

import android.support.v4.app.DialogFragment;

/**
 * Base of the library's dialogs.
 */
public abstract class DAbsSingle extends DialogFragment {
}
