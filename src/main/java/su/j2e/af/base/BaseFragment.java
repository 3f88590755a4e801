package su.j2e.af.base;

/**
 * Contract a base fragment offers its helpers: view lifecycle events and saved state.
 */
public interface BaseFragment extends FragmentEventObs, StatableHost {
}
