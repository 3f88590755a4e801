/*
 * Robolectric tests for the widget wrappers, plus one for NumberRangeTextWatcher. Each test builds
 * ExampleActivity with a fresh FrameLayout as its content, adds a real view under a fixed id, and
 * wraps it by looking that id up from the root. The shared mEvents list records callbacks and
 * overridden calls in order, so each test ends by comparing the exact sequence. Steps that post
 * work to the main looper, such as fragment commits, animations and dialogs, are followed by idle
 * or idleFor, so that work has run before the asserts.
 */
package su.j2e.af.widgets;

import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import su.j2e.af.ExampleActivity;
import su.j2e.af.ExampleActivity.ExampleFragment;
import su.j2e.af.R;
import su.j2e.af.ui.NumberRangeTextWatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
  /**
   * This is the id each wrapper is expected to find in mRoot, and TABS_ID keeps the TabLayout
   * apart from the pager.
   */
  private static final int ID = 1;
  private static final int TABS_ID = 2;

  /**
   * JUnit builds a new test instance for every test method, so this log starts empty in each test.
   */
  private final List<Object> mEvents = new ArrayList<>();
  private ExampleActivity mActivity;
  private FrameLayout mRoot;

  @Before
  public void setUp() {
    // setup() drives the activity through resume, so fragment transactions and dialogs can be
    // committed.
    mActivity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
    mRoot = new FrameLayout(mActivity);
    // With the content view replaced, the wrappers can only find views that the test itself adds
    // to mRoot.
    mActivity.setContentView(mRoot);
  }

  /**
   * The id is set before the view is attached, so lookups from mRoot find it; the view comes back
   * typed as passed.
   */
  private <T extends View> T add(T view, int id) {
    view.setId(id);
    mRoot.addView(view);
    return view;
  }

  private static void idle() {
    // This runs the tasks that are already due without moving the clock, unlike idleFor further
    // down.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void fabPassesClicksAndShowsOncePerChange() {
    // The subclass logs each show and hide before passing it on, so the test sees how many calls
    // actually reach the FAB.
    FloatingActionButton fab = add(new FloatingActionButton(mActivity) {
      @Override
      public void show() {
        mEvents.add("show");
        super.show();
      }

      @Override
      public void hide() {
        mEvents.add("hide");
        super.hide();
      }
    }, ID);
    FabImp imp = new FabImp(mRoot, ID, () -> mEvents.add("click"), () -> mEvents.add("long"));
    fab.performClick();
    assertTrue(fab.performLongClick());
    // Two hides and then two shows log one hide and one show, so a call that changes nothing is
    // not passed on.
    imp.hide();
    imp.hide();
    imp.show();
    imp.show();
    // While the wrapper is set invisible the FAB is GONE and the next show is not logged; after
    // setVisible(true), show reaches the FAB again and gives the last log entry.
    imp.setVisible(false);
    assertEquals(View.GONE, fab.getVisibility());
    imp.show();
    imp.setVisible(true);
    assertEquals(View.VISIBLE, fab.getVisibility());
    imp.show();
    assertEquals(Arrays.asList("click", "long", "hide", "show", "show"), mEvents);
    // A second wrapper on the same id with null listeners leaves the long click unhandled.
    new FabImp(mRoot, ID, null, null);
    assertFalse(fab.performLongClick());
  }

  @Test
  public void overlayShowsHidesAndPassesClicks() {
    View view = add(new FrameLayout(mActivity), ID);
    // getLayoutId returns ID, the id of the view added just above, so the overlay acts on that
    // view.
    BaseOverlay overlay = new AbsBaseOverlay(mRoot) {
      @Override
      protected int getLayoutId() {
        return ID;
      }
    };
    overlay.addOnClickListener(() -> mEvents.add("click"));
    overlay.hide(false);
    assertEquals(View.INVISIBLE, view.getVisibility());
    overlay.show(false);
    assertTrue(overlay.isShowed());
    // isShowed turns false at once, but the view stays VISIBLE until the 2 seconds below let the
    // animation finish.
    overlay.hide(true);
    assertFalse(overlay.isShowed());
    assertEquals(View.VISIBLE, view.getVisibility());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertEquals(View.INVISIBLE, view.getVisibility());
    // After a quick show, hide, show with animation, the last call wins once the animations have
    // run out.
    overlay.show(true);
    overlay.hide(true);
    overlay.show(true);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertTrue(overlay.isShowed());
    view.performClick();
    assertEquals(Arrays.asList("click"), mEvents);
  }

  @Test
  public void textInputSetsAndClears() {
    EditText edit = add(new EditText(mActivity), ID);
    edit.addTextChangedListener(new TextWatcher() {
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      public void afterTextChanged(Editable s) {
        mEvents.add(s.toString());
      }
    });
    // Both clear listeners get the text as it was before clearing, and they run after the EditText
    // has already emptied.
    BaseTextInput input = new BaseTextInputImp(mRoot, ID, text -> mEvents.add("cleared " + text));
    input.addClearListener(text -> mEvents.add("also " + text));
    input.setText("abc");
    assertEquals("abc", input.getText());
    input.clear();
    assertEquals("", edit.getText().toString());
    // setText logs "abc" through the watcher, and clear logs "" before the two listeners log
    // "cleared abc" and "also abc".
    assertEquals(Arrays.asList("abc", "", "cleared abc", "also abc"), mEvents);
  }

  @Test
  public void pagerTakesPagesAndTitlesFromProvider() {
    ViewPager pager = add(new ViewPager(mActivity), ID);
    add(new TabLayout(mActivity), TABS_ID);
    final List<Fragment> created = new ArrayList<>();
    FragmentPager fragmentPager = new FragmentPagerImp(mRoot, ID);
    fragmentPager.initPages(new FragmentPager.PageProvider() {
      public int getPageCount() {
        return 3;
      }

      public Fragment createPageFragment(int position) {
        Fragment f = new ExampleFragment();
        created.add(f);
        return f;
      }

      public CharSequence getPageTitle(int position) {
        return "P" + position;
      }
    }, mActivity.getSupportFragmentManager());
    fragmentPager.initTabs(TABS_ID);
    // Lets the adapter's fragment transaction commit before the page count and the current
    // fragment are checked.
    idle();
    assertEquals(3, pager.getAdapter().getCount());
    assertEquals("P2", fragmentPager.getTabLayout().getTabAt(2).getText());
    assertSame(created.get(0), fragmentPager.getCurrentFragment());
    pager.setCurrentItem(2, false);
    idle();
    // Jumping to page 2 creates its fragment last, and its arguments hold its position under
    // ARGS_KEY_POSITION.
    assertSame(created.get(created.size() - 1), fragmentPager.getCurrentFragment());
    assertEquals(2, fragmentPager.getCurrentFragment().getArguments().getInt("ARGS_KEY_POSITION"));
  }

  @Test
  public void rvDialogShowsTitleAndProgress() {
    DAbsRv dialog = DAbsRv.addArgs(new DAbsRv(), "Title", "source");
    dialog.show(mActivity.getSupportFragmentManager(), null);
    idle();
    assertEquals("Title", ((TextView) dialog.getView().findViewById(R.id.d_rv_title)).getText());
    assertTrue(dialog.getDialog().getWindow().hasFeature(Window.FEATURE_NO_TITLE));
    assertEquals(R.style.Af_DialogLight_NoTitle, ((ContextThemeWrapper) dialog.getDialog().getContext()).getThemeResId());
    dialog.hideProgress();
    // mProgress is read directly, which works because the test is in the same package.
    assertEquals(View.GONE, dialog.mProgress.getVisibility());
    dialog.showProgress();
    assertEquals(View.VISIBLE, dialog.mProgress.getVisibility());
  }

  @Test
  public void numberRangeWatcherClampsToRange() {
    EditText edit = new EditText(mActivity);
    edit.addTextChangedListener(new NumberRangeTextWatcher(1, 10));
    // Each pair is typed text and expected text. For example, 15 becomes 10 and 0 becomes 1, ""
    // and "-" are left as typed, and values beyond the int range still clamp to 10 and 1.
    for (String[] typed : new String[][]{{"15", "10"}, {"0", "1"}, {"5", "5"}, {"", ""}, {"-", "-"}, {"99999999999", "10"}, {"-99999999999", "1"}}) {
      edit.setText(typed[0]);
      assertEquals(typed[1], edit.getText().toString());
    }
  }
}
