/*
 * Robolectric tests of the base activity and base fragment, run through ExampleActivity. Each test
 * drives a lifecycle with ActivityController and registers listeners that append to mEvents. It
 * then compares that list with the expected sequence, or checks dialogs and started intents
 * through Robolectric shadows.
 */
package su.j2e.af.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import su.j2e.af.ExampleActivity;
import su.j2e.af.ExampleActivity.ExampleFragment;
import su.j2e.af.R;
import su.j2e.af.widgets.DInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * This is the shared log that listeners fill; JUnit creates a new instance for each test, so
     * the log always starts empty.
     */
    private final List<Object> mEvents = new ArrayList<>();

    /**
     * setup() runs create, start, postCreate, resume and visible, which leaves a resumed activity.
     */
    private static ActivityController<ExampleActivity> setup() {
        return Robolectric.buildActivity(ExampleActivity.class).setup();
    }

    /** The text of the DInfo that the activity shows, or null when it shows none. */
    private static String infoText(ExampleActivity activity) {
        // Idling the main looper runs the pending fragment transaction, so the dialog exists
        // before the fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DInfo) {
                // The AlertDialog shows its message in the view with id android.R.id.message.
                return ((TextView) ((DInfo) f).getDialog().findViewById(android.R.id.message)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void lifecycleEventsReachListeners() {
        ActivityController<ExampleActivity> c = Robolectric.buildActivity(ExampleActivity.class);
        // The listener is added before setup so that the create event is heard; it logs data[0],
        // or an empty string when the event has no data.
        c.get().add((event, data) -> mEvents.addAll(Arrays.asList(event, data.length > 0 ? data[0] : "")));
        Configuration config = new Configuration();
        c.setup().get().onConfigurationChanged(config);
        c.pause().stop().destroy();
        // The expected order is create 0, start 1, post-create 101, resume 2, then 100 with the
        // same Configuration object, then pause 3, stop 4 and destroy 5. Start comes before
        // post-create because setup calls onStart before onPostCreate.
        assertEquals(Arrays.asList(0, "", 1, "", 101, "", 2, "", 100, config, 3, "", 4, "", 5, ""), mEvents);
    }

    @Test
    public void permissionResultWaitsForResumeAndComesOnce() {
        // The result arrives while the activity is paused. The test expects it held until resume
        // and delivered once, so the second resume does not repeat code 7.
        ActivityController<ExampleActivity> c = setup().pause();
        c.get().addPermissionsResultListener((code, permissions, grants) -> mEvents.add(code));
        c.get().onRequestPermissionsResult(7, new String[]{"p"}, new int[]{0});
        assertEquals(0, mEvents.size());
        c.resume().pause().resume();
        assertEquals(Arrays.asList(7), mEvents);
    }

    @Test
    public void activityResultReachesEveryListener() {
        ExampleActivity a = setup().get();
        // Two listeners check that every listener gets the result, in the order added.
        a.addIntentResultListener((code, result, data) -> mEvents.add(code));
        a.addIntentResultListener((code, result, data) -> mEvents.add(data.getAction()));
        Intent request = new Intent("pick");
        a.startActivityForResult(request, 9);
        // receiveResult delivers the result to onActivityResult for the request that
        // startActivityForResult recorded, with request code 9.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent("picked"));
        assertEquals(Arrays.asList(9, "picked"), mEvents);
    }

    @Test
    public void backKeyGoesToListenersFirst() {
        ExampleActivity a = setup().get();
        final boolean[] handle = {true};
        a.addBackListener(() -> handle[0]);
        // Activity.onKeyUp acts on the back key only for a tracked, uncancelled key-up, so the
        // event carries FLAG_TRACKING.
        KeyEvent up = new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, KeyEvent.FLAG_TRACKING);
        // When a listener handles the key, onKeyUp reports it as handled and the activity stays
        // open.
        assertTrue(a.onKeyUp(KeyEvent.KEYCODE_BACK, up));
        assertFalse(a.isFinishing());
        handle[0] = false;
        // When the listener declines, the default back handling finishes the activity.
        a.onKeyUp(KeyEvent.KEYCODE_BACK, up);
        assertTrue(a.isFinishing());
    }

    @Test
    public void statablesSaveAndRestore() {
        ActivityController<ExampleActivity> c = setup();
        // This Recorder is added after setup; its value must end up in the bundle saved at stop.
        c.get().add(new Recorder("saved"));
        Bundle state = new Bundle();
        // saveInstanceState fills state through onSaveInstanceState, as the system does before
        // recreation.
        c.pause().stop().saveInstanceState(state);
        ActivityController<ExampleActivity> recreated = Robolectric.buildActivity(ExampleActivity.class);
        // This Recorder holds null and is registered before create. Logging "saved" therefore
        // proves that restoration read the bundle written by the first activity.
        recreated.get().add(new Recorder(null));
        recreated.setup(state);
        assertEquals(Arrays.asList("saved"), mEvents);
    }

    @Test
    public void restartStartsSameIntent() {
        // The extra checks that the restart carries the whole original intent, not only the
        // component.
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("x", 1);
        ExampleActivity a = Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();
        // restart is expected to finish this activity and start a new one with the same intent.
        a.restart();
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ExampleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("x", 0));
    }

    @Test
    public void showInfoDialogShowsText() {
        ExampleActivity a = setup().get();
        // Both overloads are checked: a plain string here and a string resource id below.
        a.showInfoDialog("Hello");
        assertEquals("Hello", infoText(a));
        // A fresh activity is used so that the first dialog cannot be the one found.
        ExampleActivity b = setup().get();
        b.showInfoDialog(R.string.c_thank_you_for_purchase);
        assertEquals(b.getString(R.string.c_thank_you_for_purchase), infoText(b));
    }

    @Test
    public void purchaseCongratulationsShowOnFirstResumeOnly() {
        ExampleActivity a = setup().get();
        // The activity is expected to finish and start a new instance whose intent asks for the
        // message.
        a.finishWithPurchaseCongratulations();
        assertTrue(a.isFinishing());
        // Building an activity from the started intent stands in for the launch the system would
        // perform.
        ActivityController<ExampleActivity> c =
                Robolectric.buildActivity(ExampleActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        assertEquals(a.getString(R.string.c_thank_you_for_purchase), infoText(c.get()));
        ((DInfo) c.get().getSupportFragmentManager().getFragments().get(0)).dismiss();
        // After the dismiss, a second resume must not show the message again, so it appears on the
        // first resume only.
        c.pause().resume();
        assertNull(infoText(c.get()));
    }

    @Test
    public void addArgsMergesExtras() {
        Bundle first = new Bundle();
        first.putInt("a", 1);
        // When the fragment has no arguments, addArgs sets the given bundle itself as the
        // arguments.
        Fragment f = AbsBaseFragment.addArgs(new ExampleFragment(), first);
        assertSame(first, f.getArguments());
        Bundle second = new Bundle();
        second.putInt("b", 2);
        // When arguments already exist, the second bundle's entries are merged into them and "a"
        // is kept.
        AbsBaseFragment.addArgs(f, second);
        assertEquals(1, f.getArguments().getInt("a"));
        assertEquals(2, f.getArguments().getInt("b"));
    }

    @Test
    public void fragmentEventsReachListeners() {
        ActivityController<ExampleActivity> c = setup();
        ExampleFragment f = new ExampleFragment();
        // The listener logs each event code and how many data items came with it.
        f.add((event, data) -> mEvents.addAll(Arrays.asList(event, data.length)));
        // commitNow adds the fragment synchronously, so its view exists before the lifecycle goes
        // further.
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        c.pause().stop().destroy();
        // VIEW_CREATED is expected with two data items and every later event with none. The log
        // ends at DESTROY_VIEW, so no event is expected for the fragment's own destroy.
        assertEquals(Arrays.asList(FragmentEventObs.VIEW_CREATED, 2, FragmentEventObs.START, 0, FragmentEventObs.RESUME, 0,
                FragmentEventObs.PAUSE, 0, FragmentEventObs.STOP, 0, FragmentEventObs.DESTROY_VIEW, 0), mEvents);
    }

    @Test
    public void fragmentStatablesSaveAndRestoreInViewCreated() {
        ActivityController<ExampleActivity> c = setup();
        ExampleFragment f = new ExampleFragment();
        f.add(new Recorder("saved"));
        // The tag "f" lets the recreated activity find the restored fragment.
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f, "f").commitNow();
        Bundle state = new Bundle();
        c.pause().stop().saveInstanceState(state);
        // Only create runs here. The test expects restoration when the fragment's view is created
        // on start, not at create.
        ActivityController<ExampleActivity> recreated = Robolectric.buildActivity(ExampleActivity.class).create(state);
        AbsBaseFragment restored = (AbsBaseFragment) recreated.get().getSupportFragmentManager().findFragmentByTag("f");
        // Registered on the restored fragment before its view exists, so it is in place when
        // restoration runs.
        restored.add(new Recorder(null));
        assertEquals(0, mEvents.size());
        recreated.start();
        assertEquals(Arrays.asList("saved"), mEvents);
    }

    /** Saves its value under its own key, and records what it restores. */
    private class Recorder implements Statable {
        /**
         * Null in the recorders that only read back the saved value.
         */
        private final String mValue;

        Recorder(String value) {
            mValue = value;
        }

        @Override
        public void saveState(Bundle bundle) {
            // Every Recorder uses the same key, so in one host a later Recorder's value overwrites
            // an earlier one's.
            bundle.putString("recorder", mValue);
        }

        @Override
        public void restoreState(Bundle bundle) {
            mEvents.add(bundle.getString("recorder"));
        }
    }
}
