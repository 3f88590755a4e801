/*
 * Saves a chosen theme id and applies it when an activity is created.
 */
package su.j2e.af.ui;

public interface ThemeHelper {
  /**
   * Call before the activity's super.onCreate.
   */
  ThemeHelper loadTheme();

  void saveTheme(int themeId);
}
