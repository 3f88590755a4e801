/*
 * Keeps an editable field's integer inside the start and end bounds by rewriting the text after
 * each change. Empty text is left alone. Parsable input goes through MathUtil.filter and is
 * replaced only when the filtered value differs. Digit strings too long for an int are replaced by
 * a bound, chosen by their sign.
 */
package su.j2e.af.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import su.j2e.af.base.MathUtil;

public class NumberRangeTextWatcher implements TextWatcher {
  private int mStart;
  private int mEnd;

  public NumberRangeTextWatcher(int start, int end) {
    mStart = start;
    mEnd = end;
  }

  /**
   * New bounds apply from the next edit; the text already in the field is not rechecked.
   */
  public void setEnd(int end) {
    mEnd = end;
  }

  public void setStart(int start) {
    mStart = start;
  }

  @Override
  public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    // do nothing
  }

  @Override
  public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    // do nothing
  }

  @Override
  public void afterTextChanged(final Editable s) {
    // Empty text is skipped, so the user can erase the field completely.
    if (!TextUtils.isEmpty(s.toString())) {
      int input;
      try {
        input = Integer.parseInt(s.toString());
      } catch (NumberFormatException e) {
        // A lone minus sign is left to be finished; a number past int range goes to the nearer end.
        if (s.toString().matches("-?\\d+")) {
          // The replace re-enters this watcher with the bound's digits, which parse normally.
          s.replace(0, s.length(), String.valueOf(s.charAt(0) == '-' ? mStart : mEnd));
        }
        return;
      }
      int result = MathUtil.filter(input, mStart, mEnd);
      if (input != result) {
        // Replacing the whole text re-enters afterTextChanged with the filtered value.
        s.replace(0, s.length(), String.valueOf(result));
      }
    }
  }
}
