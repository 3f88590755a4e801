/*
 * Stand-in for the device's speech recognizer, which is not rebuilt here: a BroadcastReceiver that
 * answers RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS with the preferred and supported languages
 * it was made with. Register it for that action.
 */
package su.j2e.af.stubs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import java.util.ArrayList;
import java.util.List;

public class SpeechRecognizerStub extends BroadcastReceiver {
  private final String mPreferred;
  private final ArrayList<String> mSupported;

  public SpeechRecognizerStub(String preferred, List<String> supported) {
    mPreferred = preferred;
    mSupported = new ArrayList<>(supported);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Answers any intent it gets with fixed languages, unlike a device recognizer, which reports
    // its own.
    Bundle extras = getResultExtras(true);
    extras.putString(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, mPreferred);
    extras.putStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES, mSupported);
  }
}
