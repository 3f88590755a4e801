/*
 * Base fragment that forwards lifecycle callbacks to listeners as FragmentEventObs codes. It lets
 * registered Statables save into the saved-state Bundle and restore from it in onViewCreated.
 * Restoration runs only when the fragment is recreated with a saved Bundle.
 */
package su.j2e.af.base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsBaseFragment extends Fragment implements BaseFragment {

    /**
     * Merges extras into the fragment's arguments and returns f for chaining. When there are no
     * arguments yet, the extras Bundle itself becomes the arguments, so later changes to it are
     * visible to the fragment.
     */
    public static <T extends Fragment> T addArgs(T f, Bundle extras){
        if (f.getArguments() == null) {
            f.setArguments(extras);
        } else {
            f.getArguments().putAll(extras);
        }
        return f;
    }

    private final FragmentEventObs.Helper mLifecycleObsHelper = new FragmentEventObs.Helper();
    private final List<Statable> mStatables = new ArrayList<>();



    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view and the saved Bundle are passed as event data.
        mLifecycleObsHelper.notifyEvent(FragmentEventObs.VIEW_CREATED, view, savedInstanceState);

        // The Bundle is null on first creation, so Statables restore only when the fragment is
        // recreated.
        if(savedInstanceState != null){
            for(Statable statable:mStatables){
                statable.restoreState(savedInstanceState);
            }
        }
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        mLifecycleObsHelper.notifyEvent(FragmentEventObs.START);
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        mLifecycleObsHelper.notifyEvent(FragmentEventObs.RESUME);
    }

    @CallSuper
    @Override
    public void onPause() {
        super.onPause();
        mLifecycleObsHelper.notifyEvent(FragmentEventObs.PAUSE);
    }

    @CallSuper
    @Override
    public void onStop() {
        super.onStop();
        mLifecycleObsHelper.notifyEvent(FragmentEventObs.STOP);
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        // DESTROY_VIEW is sent before super, while the view still exists.
        mLifecycleObsHelper.notifyEvent(FragmentEventObs.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void add(FragmentEventObs.Listener listener) {
        mLifecycleObsHelper.add(listener);
    }

    @CallSuper
    @Override
    public void onSaveInstanceState(Bundle outState) {
        for (Statable statable:mStatables) {
            statable.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void add(Statable statable) {
        mStatables.add(statable);
    }
}
