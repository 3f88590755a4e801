/*
 * Base activity that relays Android callbacks to objects registered through the add methods.
 * Lifecycle callbacks go to an ActivityEventObs.Helper as integer codes, and configuration changes
 * carry the new Configuration as data. Permission results are held in mPermResultInfo and
 * delivered only in onPostResume, while activity results go straight to every intent listener.
 * Back key-up events go to BackObservableHelper, which may consume them. Statables write into and
 * read from the instance-state Bundle. A boolean extra in the launch intent makes the relaunched
 * instance show a thank-you dialog on resume.
 */
package su.j2e.af.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import su.j2e.af.R;
import su.j2e.af.system.IntentHelper;
import su.j2e.af.system.PermissionsHelper;
import su.j2e.af.widgets.DInfo;

public abstract class AbsBaseActivity extends AppCompatActivity implements BaseActivity{

    /**
     * Extra set on the launch intent by finishWithPurchaseCongratulations, and read then reset to
     * false in onResume.
     */
    private static final String KEY_EXTRA_PURCHASE_COMPLETE = "KEY_EXTRA_PURCHASE_COMPLETE";

    /**
     * The class only appends to these listener lists, so a listener stays registered for the
     * activity's lifetime.
     */
    private final List<PermissionsHelper.PermissionsResultListener> mPermissionsResultListeners = new ArrayList<PermissionsHelper.PermissionsResultListener>();
    private final List<IntentHelper.IntentResultListener> mIntentResultListeners = new ArrayList<IntentHelper.IntentResultListener>();

    private final ActivityEventObs.Helper mLifecycleObsHelper = new ActivityEventObs.Helper();

    private final BackObservableHelper mBackObservableHelper = new BackObservableHelper();

    private final List<Statable> mStatables = new ArrayList<>();

    /**
     * Stores the result instead of dispatching it, so listeners run from onPostResume. A second
     * result that arrives before then replaces the first.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        mPermResultInfo = new PermResultInfo(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Null means nothing is pending. Clearing the field after dispatch makes each stored
        // result reach the listeners once.
        if (mPermResultInfo != null) {
            for (PermissionsHelper.PermissionsResultListener listener : mPermissionsResultListeners) {
                listener.onPermissionsResult(mPermResultInfo.requestCode, mPermResultInfo.permissions, mPermResultInfo.grantResults);
            }
            mPermResultInfo = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every listener receives every result, so each listener has to filter by requestCode
        // itself.
        for (IntentHelper.IntentResultListener listener: mIntentResultListeners) {
            listener.onIntentResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Codes sent by this class: 0 from onCreate, 101 from onPostCreate, 1 from onStart, 2 from
        // onResume, 3 from onPause, 4 from onStop, 5 from onDestroy and 100 from
        // onConfigurationChanged.
        mLifecycleObsHelper.notifyEvent(0);
    }

    /**
     * Marks the current intent and relaunches with it, so the new instance's onResume finds the
     * flag and shows the thank-you dialog.
     */
    public void finishWithPurchaseCongratulations(){
        Intent intent;
        (intent = getIntent()).putExtra(KEY_EXTRA_PURCHASE_COMPLETE, true);
        finish();
        startActivity(intent);
    }

    @CallSuper
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mLifecycleObsHelper.notifyEvent(101);
    }

    @CallSuper
    @Override
    protected void onStart() {
        super.onStart();
        mLifecycleObsHelper.notifyEvent(1);
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
        mLifecycleObsHelper.notifyEvent(2);

        if(getIntent().getBooleanExtra(KEY_EXTRA_PURCHASE_COMPLETE, false)) {
            // Resetting the flag on the same intent stops later resumes of this instance from
            // showing the dialog again.
            getIntent().putExtra(KEY_EXTRA_PURCHASE_COMPLETE, false);
            showInfoDialog(R.string.c_thank_you_for_purchase);
        }
    }

    @CallSuper
    @Override
    protected void onPause() {
        super.onPause();
        mLifecycleObsHelper.notifyEvent(3);
    }

    @CallSuper
    @Override
    protected void onStop() {
        super.onStop();
        mLifecycleObsHelper.notifyEvent(4);
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        // Listeners are notified before super.onDestroy runs, while the activity is not yet torn
        // down.
        mLifecycleObsHelper.notifyEvent(5);
        super.onDestroy();
    }

    @CallSuper
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mLifecycleObsHelper.notifyEvent(100, newConfig);
    }

    @Override
    public void addPermissionsResultListener(PermissionsHelper.PermissionsResultListener listener) {
        mPermissionsResultListeners.add(listener);
    }

    @Override
    public void addIntentResultListener(IntentHelper.IntentResultListener listener) {
        mIntentResultListeners.add(listener);
    }

    @Override
    public void restart(){
        // Relaunches with the same intent object, so any extras set on it carry over to the new
        // instance.
        finish();
        startActivity(getIntent());
    }

    @Override
    public void showInfoDialog(int resId) {
        showInfoDialog(getString(resId));
    }

    @Override
    public void showInfoDialog(String text) {
        DInfo.newInstance(null, text).show(getSupportFragmentManager(), null);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Only the back key is offered to back listeners. When notifyListeners returns true, the
        // key-up is consumed and the default handling is skipped.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            if(mBackObservableHelper.notifyListeners()){
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void addBackListener(BackObservable.Listener listener) {
        mBackObservableHelper.add(listener);
    }

    @Override
    public void add(ActivityEventObs.Listener listener) {
        mLifecycleObsHelper.add(listener);
    }

    @Override
    public void add(Statable statable) {
        mStatables.add(statable);
    }

    @CallSuper
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // All Statables share one Bundle in registration order, so their keys must not collide.
        // They write before super saves the view state.
        for (Statable statable:mStatables) {
            statable.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores run after super restores the view state, in the same order the Statables were
        // saved.
        for (Statable statable:mStatables) {
            statable.restoreState(savedInstanceState);
        }
    }

    // Internal

    private static class PermResultInfo{
        final int requestCode;
        final String[] permissions;
        final int[] grantResults;

        public PermResultInfo(int requestCode, String[] permissions, int[] grantResults) {
            this.requestCode = requestCode;
            this.permissions = permissions;
            this.grantResults = grantResults;
        }
    }

    /**
     * Holds the pending permission result between onRequestPermissionsResult and onPostResume.
     */
    private PermResultInfo mPermResultInfo;

}
