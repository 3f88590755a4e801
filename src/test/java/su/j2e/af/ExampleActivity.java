/*
 * A test activity that builds on the base activity and creates a permissions helper and an intent
 * helper, which tests reach through its public fields. The nested fragment gives fragment tests a
 * plain view.
 */
package su.j2e.af;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import su.j2e.af.base.AbsBaseActivity;
import su.j2e.af.base.AbsBaseFragment;
import su.j2e.af.system.CommonIntentHelper;
import su.j2e.af.system.CommonIntentHelperImp;
import su.j2e.af.system.PermissionsHelper;
import su.j2e.af.system.PermissionsHelperImp;
import su.j2e.af.ui.ThemeHelperImp;

/**
 * The README's example: a caller's activity on the library's base activity and helpers.
 */
public class ExampleActivity extends AbsBaseActivity {
    public PermissionsHelper permissionsHelper;
    public CommonIntentHelper intentHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The default theme is set first so that loadTheme can override it; both must come before
        // super.onCreate, where the window takes its theme.
        setTheme(R.style.Theme_AppCompat_Light);
        // A theme saved with ThemeHelper.saveTheme replaces the one above.
        new ThemeHelperImp(this).loadTheme();
        super.onCreate(savedInstanceState);
        // Both helpers are built after super.onCreate, once the activity is fully set up.
        permissionsHelper = new PermissionsHelperImp(this, this);
        intentHelper = new CommonIntentHelperImp(this);
    }

    /**
     * A caller's fragment on the library's base fragment.
     */
    public static class ExampleFragment extends AbsBaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // An empty FrameLayout is enough: the tests only need a view so that view lifecycle
            // events fire.
            return new FrameLayout(getContext());
        }
    }
}
