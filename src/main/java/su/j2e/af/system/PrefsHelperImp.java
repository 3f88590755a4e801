/*
 * Reads and writes the default shared preferences of the context it holds.
 */
package su.j2e.af.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelperImp implements PrefsHelper {
  private Context mContext;

  public PrefsHelperImp(Context context) {
    mContext = context;
  }

  /**
   * The app's default shared preferences.
   */
  @Override
  public SharedPreferences getPrefs() {
    return PreferenceManager.getDefaultSharedPreferences(mContext);
  }

  @Override
  public void putInt(String key, int value) {
    // apply updates memory at once and writes to disk in the background, so the next getPrefs read
    // already sees the value.
    getPrefs().edit().putInt(key, value).apply();
  }
}
