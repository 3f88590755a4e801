/*
 * Lets objects receive activity results: an IntentHost passes each result, with its request code,
 * to the listeners registered with it.
 */
package su.j2e.af.system;

import android.content.Intent;

public interface IntentHelper {
  /**
   * The host hands every activity result on to its listeners.
   */
  interface IntentHost {
    void addIntentResultListener(IntentResultListener listener);
  }

  interface IntentResultListener {
    void onIntentResult(int requestCode, int resultCode, Intent data);
  }
}
