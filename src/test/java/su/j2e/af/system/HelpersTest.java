/*
 * Robolectric tests of the helpers that ExampleActivity creates, and of ThemeHelperImp. They cover
 * permission requests and their outcome across recreation, and theme persistence. They also cover
 * the intents CommonIntentHelperImp starts for a result, launching another app, and voice results.
 * The last case is the language query, answered by a stub receiver.
 */
package su.j2e.af.system;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.Contacts;
import android.provider.Settings;
import android.speech.RecognizerIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import su.j2e.af.ExampleActivity;
import su.j2e.af.R;
import su.j2e.af.contacts.ContactInfo;
import su.j2e.af.stubs.SpeechRecognizerStub;
import su.j2e.af.ui.ThemeHelperImp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
  private static final String CAMERA = Manifest.permission.CAMERA;

  /**
   * Listeners fill this log; each test instance starts it empty.
   */
  private final List<Object> mEvents = new ArrayList<>();

  private ExampleActivity setup() {
    return Robolectric.buildActivity(ExampleActivity.class).setup().get();
  }

  private void listen(ExampleActivity activity) {
    // The listener logs the outcome, the request code and the data passed with the request.
    activity.permissionsHelper.addPermissionsListener(new PermissionsHelper.PermissionsListener() {
      public void onPermissionGranted(int requestCode, Serializable data) {
        mEvents.addAll(Arrays.asList("granted", requestCode, data));
      }

      public void onPermissionDenied(int requestCode, Serializable data) {
        mEvents.addAll(Arrays.asList("denied", requestCode, data));
      }
    });
  }

  /**
   * Request code 3 is answered while the activity is paused, then the activity resumes, because
   * permission results are expected only on resume. Passing no grants stands for a request the
   * user cancelled.
   */
  private static void answer(ActivityController<ExampleActivity> c, int... grants) {
    c.pause().get().onRequestPermissionsResult(3, new String[]{CAMERA}, grants);
    c.resume();
  }

  @Test
  public void permissionsHelperAsksAndReports() {
    ActivityController<ExampleActivity> c = Robolectric.buildActivity(ExampleActivity.class).setup();
    // Robolectric grants no permissions by default, so CAMERA starts out missing.
    assertFalse(c.get().permissionsHelper.hasPermission(CAMERA));
    c.get().permissionsHelper.requestPermission(CAMERA, 3, "first");
    ShadowActivity.PermissionsRequest request = shadowOf(c.get()).getLastRequestedPermission();
    assertEquals(3, request.requestCode);
    assertArrayEquals(new String[]{CAMERA}, request.requestedPermissions);
    // recreate destroys and rebuilds the activity, and the listener is added only afterwards. The
    // granted event still carries "first", so the data passed with a request must survive
    // recreation.
    c.recreate();
    listen(c.get());
    answer(c, PackageManager.PERMISSION_GRANTED);
    c.get().permissionsHelper.requestPermission(CAMERA, 3, "second");
    answer(c, PackageManager.PERMISSION_DENIED);
    c.get().permissionsHelper.requestPermission(CAMERA, 3, "third");
    // An empty grants array is expected to count as denied.
    answer(c);
    assertEquals(Arrays.asList("granted", 3, "first", "denied", 3, "second", "denied", 3, "third"), mEvents);
    // grantPermissions changes what a permission check returns, so hasPermission now sees CAMERA.
    shadowOf(c.get().getApplication()).grantPermissions(CAMERA);
    assertTrue(c.get().permissionsHelper.hasPermission(CAMERA));
  }

  @Test
  public void themeHelperLoadsSavedTheme() {
    ExampleActivity first = setup();
    // Without a saved theme, the theme set before loadTheme stays.
    assertEquals(R.style.Theme_AppCompat_Light, first.getThemeResId());
    // saveTheme persists the id, so the next activity created loads it.
    new ThemeHelperImp(first).saveTheme(R.style.Theme_AppCompat);
    assertEquals(R.style.Theme_AppCompat, setup().getThemeResId());
  }

  /** Asserts that the next intent started for a result has that request code, action and data. */
  private static Intent started(ShadowActivity activity, int requestCode, String action, String data) {
    // Each call takes the next intent from the shadow's queue, so checks must follow the order of
    // the calls.
    ShadowActivity.IntentForResult next = activity.getNextStartedActivityForResult();
    assertEquals(requestCode, next.requestCode);
    assertEquals(action, next.intent.getAction());
    assertEquals(data, next.intent.getDataString());
    return next.intent;
  }

  @Test
  public void commonIntentHelperStartsIntents() {
    ExampleActivity a = setup();
    CommonIntentHelper h = a.intentHelper;
    ShadowActivity s = shadowOf(a);
    // Id 5 and "key" must end up in the URI that Contacts.getLookupUri builds.
    h.openContact(new ContactInfo(5, "key", "Ann", true, 0, null, null), 1);
    started(s, 1, Intent.ACTION_VIEW, Contacts.getLookupUri(5, "key").toString());
    h.openAppPrefs("a.b", 2);
    started(s, 2, Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package:a.b");
    h.openUrl("http://example.com/", 3);
    started(s, 3, Intent.ACTION_VIEW, "http://example.com/");
    h.send("hi", 4);
    // ACTION_SEND has no data URI, so the data string is null.
    Intent send = started(s, 4, Intent.ACTION_SEND, null);
    assertEquals("text/plain", send.getType());
    assertEquals("hi", send.getStringExtra(Intent.EXTRA_TEXT));
    h.pickContact(5);
    started(s, 5, Intent.ACTION_PICK, Contacts.CONTENT_URI.toString());
    h.sendEmail("e@x", "subj", "body", 6, true);
    Intent email = started(s, 6, Intent.ACTION_SENDTO, "mailto:e@x");
    assertEquals("subj", email.getStringExtra(Intent.EXTRA_SUBJECT));
    assertEquals("body", email.getStringExtra(Intent.EXTRA_TEXT));
    // The flags must be exactly NEW_TASK and nothing else.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, email.getFlags());
    h.sendEmail("e@x", "subj", "body", 6, false);
    // Without newTask, no flags are set.
    assertEquals(0, started(s, 6, Intent.ACTION_SENDTO, "mailto:e@x").getFlags());
    h.dial("123", 7);
    started(s, 7, Intent.ACTION_DIAL, "tel:123");
    h.call("123", 8);
    started(s, 8, Intent.ACTION_CALL, "tel:123");
  }

  @Test
  public void runAppStartsLaunchIntentOnly() {
    ExampleActivity a = setup();
    ComponentName main = new ComponentName("other.app", "other.app.Main");
    ShadowPackageManager pm = shadowOf(a.getPackageManager());
    // The MAIN/LAUNCHER filter is what getLaunchIntentForPackage looks for, so only other.app gets
    // a launch intent.
    pm.addActivityIfNotPresent(main);
    IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
    filter.addCategory(Intent.CATEGORY_LAUNCHER);
    pm.addIntentFilterForActivity(main, filter);
    // missing.app has no launch intent, so only request 2 reaches the queue, and the final null
    // check confirms nothing else was started.
    a.intentHelper.runApp("missing.app", 1);
    a.intentHelper.runApp("other.app", 2);
    ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
    assertEquals(2, next.requestCode);
    assertEquals(main, next.intent.getComponent());
    assertNull(shadowOf(a).getNextStartedActivityForResult());
  }

  @Test
  public void voiceRecognitionAndLanguages() {
    ExampleActivity a = setup();
    CommonIntentHelper h = a.intentHelper;
    // The recognizer results are logged through the same route every activity result takes.
    a.addIntentResultListener((code, result, data) -> mEvents.addAll(h.getRecognitionResults(data)));
    h.recognizeVoice(CommonIntentHelper.REQUEST_CODE_RECOGNIZE, "Say", "de-DE");
    Intent recognize = started(shadowOf(a), CommonIntentHelper.REQUEST_CODE_RECOGNIZE, RecognizerIntent.ACTION_RECOGNIZE_SPEECH, null);
    assertEquals(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM, recognize.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));
    assertEquals("Say", recognize.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
    assertEquals("de-DE", recognize.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    // Simulates the recognizer answering with two phrases.
    shadowOf(a).receiveResult(recognize, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
        RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("hello", "world"))));
    assertEquals(Arrays.asList("hello", "world"), mEvents);

    mEvents.clear();
    CommonIntentHelper.SupportedLangCallback callback = (defaultLang, supported) -> mEvents.addAll(Arrays.asList(defaultLang, supported));
    // No receiver is registered yet, so the callback is expected to get two empty lists.
    h.getSupportedLang(callback);
    // Idling lets the ordered broadcast finish and the final receiver run.
    shadowOf(Looper.getMainLooper()).idle();
    // The stub answers with en-US as the preference and two supported languages.
    a.registerReceiver(new SpeechRecognizerStub("en-US", Arrays.asList("en-US", "de-DE")),
        new IntentFilter(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS));
    h.getSupportedLang(callback);
    shadowOf(Looper.getMainLooper()).idle();
    // Each query adds its two lists as two elements: empty and empty from the first query, then
    // [en-US] and [en-US, de-DE].
    assertEquals(Arrays.asList(Collections.emptyList(), Collections.emptyList(),
        Arrays.asList("en-US"), Arrays.asList("en-US", "de-DE")), mEvents);
  }
}
