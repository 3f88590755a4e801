/*
 * Builds system intents for contact, settings, web, sharing, voice, email and phone actions and
 * launches them all from the one activity it holds. Results come back through that activity's
 * onActivityResult under the caller's request code, and getRecognitionResults reads the
 * recognizer's phrases from such a result. getSupportedLang works differently: it sends an ordered
 * broadcast and answers through a callback rather than an activity result.
 */
package su.j2e.af.system;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.Contacts;
import android.provider.Settings;
import android.speech.RecognizerIntent;

import java.util.ArrayList;
import java.util.List;

import su.j2e.af.contacts.ContactInfo;

/**
 * Each action starts its intent on the activity with startActivityForResult and the given request
 * code.
 */
public class CommonIntentHelperImp implements CommonIntentHelper {
  /**
   * Every launch, the package manager lookup and the broadcast go through this activity.
   */
  private Activity mActivity;

  public CommonIntentHelperImp(Activity activity) {
    mActivity = activity;
  }

  /**
   * This is the single launch point. If no installed app handles the intent,
   * startActivityForResult throws ActivityNotFoundException.
   */
  private void start(Intent intent, int requestCode) {
    mActivity.startActivityForResult(intent, requestCode);
  }

  @Override
  public void openContact(ContactInfo contact, int requestCode) {
    // The lookup URI is built from both id and lookupKey, so the ContactInfo must carry both.
    start(new Intent(Intent.ACTION_VIEW, Contacts.getLookupUri(contact.id, contact.lookupKey)), requestCode);
  }

  @Override
  public void openAppPrefs(String packageName, int requestCode) {
    // The settings screen reads the app from a package: URI; for "a.b" the data is package:a.b.
    start(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName)), requestCode);
  }

  /**
   * Starts nothing when the package has no launch intent.
   */
  @Override
  public void runApp(String packageName, int requestCode) {
    // getLaunchIntentForPackage returns null for a package that is not installed or has no
    // launcher activity.
    Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage(packageName);
    if (intent != null) {
      start(intent, requestCode);
    }
  }

  @Override
  public void openUrl(String url, int requestCode) {
    // Uri.parse takes the string as given, and the URI's scheme decides which app answers.
    start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), requestCode);
  }

  @Override
  public void send(String text, int requestCode) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    // ACTION_SEND matches its receivers on type, so text/plain selects apps that accept plain
    // text.
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT, text);
    start(intent, requestCode);
  }

  @Override
  public void pickContact(int requestCode) {
    // The picked contact's URI comes back as the data of the result intent.
    start(new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI), requestCode);
  }

  @Override
  public void recognizeVoice(int requestCode, String title, String lang) {
    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
    // The free-form model is meant for ordinary speech; the prompt and language are passed on
    // exactly as given.
    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
    intent.putExtra(RecognizerIntent.EXTRA_PROMPT, title);
    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, lang);
    start(intent, requestCode);
  }

  @Override
  public List<String> getRecognitionResults(Intent data) {
    // Returns null when the result lacks the extra; data itself must not be null.
    return data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
  }

  /**
   * Asks the recognizer that RecognizerIntent names, or any receiver of the broadcast when it
   * names none. Each list is empty when the answer lacks it.
   */
  @Override
  public void getSupportedLang(final SupportedLangCallback callback) {
    Intent intent = RecognizerIntent.getVoiceDetailsIntent(mActivity);
    if (intent == null) {
      intent = new Intent(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS);
    }
    // The receiver passed here runs last, after every other receiver of the ordered broadcast, so
    // it sees the result extras they set.
    mActivity.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // Passing true returns an empty bundle rather than null when no receiver set extras, so
        // the lookups below need no null check.
        Bundle extras = getResultExtras(true);
        List<String> defaultLang = new ArrayList<>();
        if (extras.containsKey(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE)) {
          // A present preference gives a one-element list, for example ["en-US"].
          defaultLang.add(extras.getString(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE));
        }
        List<String> supportedLangs = extras.getStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES);
        // The callback always gets two non-null lists; when no receiver answered, both are empty.
        callback.onLangReceived(defaultLang, supportedLangs != null ? supportedLangs : new ArrayList<String>());
      }
    }, null, Activity.RESULT_OK, null, null);
  }

  @Override
  public void sendEmail(String email, String subject, String text, int requestCode, boolean newTask) {
    // Putting the address in a mailto: URI makes only email apps match ACTION_SENDTO; for "e@x"
    // the data is mailto:e@x.
    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    intent.putExtra(Intent.EXTRA_TEXT, text);
    if (newTask) {
      // When this flag is combined with startActivityForResult, Android returns a cancelled result
      // at once instead of the app's real result.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    start(intent, requestCode);
  }

  @Override
  public void dial(String phone, int requestCode) {
    // ACTION_DIAL only fills in the dialer, so it needs no permission.
    start(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)), requestCode);
  }

  @Override
  public void call(String phone, int requestCode) {
    // ACTION_CALL places the call at once and needs the CALL_PHONE permission; without it the
    // launch throws a SecurityException.
    start(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)), requestCode);
  }
}
