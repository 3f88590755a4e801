/*
 * Wraps an EditText found by id, gives its text as a String and tells listeners what was erased.
 * clear reads the text before clearing it, so each ClearListener gets the old value.
 */
package su.j2e.af.widgets;

import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class BaseTextInputImp implements BaseTextInput {
  protected EditText mEditText;
  private List<ClearListener> mClearListeners = new ArrayList<>();

  public BaseTextInputImp(View rootView, int editTextId) {
    mEditText = rootView.findViewById(editTextId);
  }

  public BaseTextInputImp(View rootView, int editTextId, ClearListener listener) {
    this(rootView, editTextId);
    addClearListener(listener);
  }

  @Override
  public void addClearListener(ClearListener listener) {
    mClearListeners.add(listener);
  }

  @Override
  public String getText() {
    return mEditText.getText().toString();
  }

  @Override
  public void setText(final String text) {
    // Replaces the whole range of the existing Editable in place instead of handing the view a new
    // text object.
    mEditText.getText().replace(0, mEditText.getText().length(), text);
  }

  @Override
  public void clear() {
    // Read before clearing, since the field is empty afterwards.
    String input = mEditText.getText().toString();
    mEditText.getText().clear();
    for (ClearListener listener : mClearListeners) {
      listener.onCleared(input);
    }
  }
}
