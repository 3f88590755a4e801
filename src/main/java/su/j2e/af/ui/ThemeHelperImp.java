/*
 * Saves a theme resource id in preferences and applies it to the activity in loadTheme. -1 marks
 * that no theme was saved, and then the activity keeps its own theme. loadTheme returns this for
 * chaining; like setTheme, it has effect only before the activity's views are created.
 */
package su.j2e.af.ui;

import android.app.Activity;

import su.j2e.af.system.PrefsHelper;
import su.j2e.af.system.PrefsHelperImp;

public class ThemeHelperImp implements ThemeHelper {
  private static final String KEY_PREF_THEME = "KEY_PREF_THEME";
  private Activity mActivity;
  private PrefsHelper mPrefsHelper;

  public ThemeHelperImp(Activity activity) {
    mActivity = activity;
    mPrefsHelper = new PrefsHelperImp(mActivity);
  }

  @Override
  public ThemeHelper loadTheme() {
    int themeId = mPrefsHelper.getPrefs().getInt(KEY_PREF_THEME, -1);
    if (themeId != -1) {
      mActivity.setTheme(themeId);
    }
    return this;
  }

  @Override
  public void saveTheme(int themeId) {
    mPrefsHelper.putInt(KEY_PREF_THEME, themeId);
  }
}
