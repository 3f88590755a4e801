/*
 * Gives helpers shared preferences and a shortcut for storing an int.
 */
package su.j2e.af.system;

import android.content.SharedPreferences;

public interface PrefsHelper {
  SharedPreferences getPrefs();

  void putInt(String key, int value);
}
