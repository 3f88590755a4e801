/*
 * Declares an IntentHelper extension for common system actions, plus request codes 100 to 107 that
 * callers can pass to them. Most methods take a request code. getRecognitionResults reads results
 * back from an Intent instead, and getSupportedLang reports through SupportedLangCallback.
 */
package su.j2e.af.system;

import android.content.Intent;

import java.util.List;

import su.j2e.af.contacts.ContactInfo;

public interface CommonIntentHelper extends IntentHelper {
  /**
   * Distinct consecutive values, so a result handler can tell which kind of request came back.
   */
  int REQUEST_CODE_SHARE = 100;
  int REQUEST_CODE_RATE = 101;
  int REQUEST_CODE_OPEN = 102;
  int REQUEST_CODE_SEND = 103;
  int REQUEST_CODE_VIEW = 104;
  int REQUEST_CODE_RECOGNIZE = 105;
  int REQUEST_CODE_PICK = 106;
  int REQUEST_CODE_PREFS = 107;

  void openContact(ContactInfo contact, int requestCode);

  void openAppPrefs(String packageName, int requestCode);

  void runApp(String packageName, int requestCode);

  void openUrl(String url, int requestCode);

  void send(String text, int requestCode);

  void pickContact(int requestCode);

  void recognizeVoice(int requestCode, String title, String lang);

  /**
   * Takes the Intent returned with a result rather than a request code, so the caller checks the
   * code itself.
   */
  List<String> getRecognitionResults(Intent data);

  void getSupportedLang(SupportedLangCallback callback);

  void sendEmail(String email, String subject, String text, int requestCode, boolean newTask);

  void dial(String phone, int requestCode);

  void call(String phone, int requestCode);

  interface SupportedLangCallback {
    void onLangReceived(List<String> defaultLang, List<String> supportedLangs);
  }
}
