/*
 * Connects a ViewPager found in the root view to pages supplied by a PageProvider, and can link it
 * to a TabLayout. The adapter stores each new fragment's page index in its arguments.
 * getCurrentFragment scans the FragmentManager for the fragment whose stored index equals the
 * pager's current item. initPages must run before getCurrentFragment, which reads
 * mFragmentManager.
 */
package su.j2e.af.widgets;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

public class FragmentPagerImp implements FragmentPager {
  private static final String ARGS_KEY_POSITION = "ARGS_KEY_POSITION";

  private ViewPager mViewPager;
  private TabLayout mTabLayout;
  private PageProvider mPageProvider;
  private FragmentManager mFragmentManager;
  private View mRootView;

  public FragmentPagerImp(View rootView, int viewPagerId) {
    mRootView = rootView;
    mViewPager = mRootView.findViewById(viewPagerId);
  }

  private Fragment addPosToArgs(Fragment fragment, int position) {
    // Reuses existing arguments so the provider's own values are kept; only ARGS_KEY_POSITION is
    // written.
    Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
    args.putInt(ARGS_KEY_POSITION, position);
    fragment.setArguments(args);
    return fragment;
  }

  private int getPosFromArgs(Fragment fragment) {
    // -1 for fragments with no arguments or no stored index, such as others in the same manager;
    // they never match a pager position, since positions start at 0.
    return fragment.getArguments() == null ? -1 : fragment.getArguments().getInt(ARGS_KEY_POSITION, -1);
  }

  @Override
  public Fragment getCurrentFragment() {
    for (Fragment fragment : mFragmentManager.getFragments()) {
      // The manager's list can contain null entries, so they are skipped.
      if (fragment == null) {
        continue;
      }
      if (mViewPager.getCurrentItem() == getPosFromArgs(fragment)) {
        return fragment;
      }
    }
    // Null when no fragment carries the current index, for example before the adapter has created
    // that page.
    return null;
  }

  @Override
  public void initPages(final PageProvider pageProvider, final FragmentManager fragmentManager) {
    mPageProvider = pageProvider;
    mFragmentManager = fragmentManager;
    // The provider and manager are stored first because the adapter reads mPageProvider as soon as
    // the pager queries it.
    mViewPager.setAdapter(new PagerAdapterImp(fragmentManager));
  }

  @Override
  public void initTabs(int tabLayoutId) {
    mTabLayout = mRootView.findViewById(tabLayoutId);
    mTabLayout.setupWithViewPager(mViewPager);
  }

  @Override
  public ViewPager getViewPager() {
    return mViewPager;
  }

  @Override
  public TabLayout getTabLayout() {
    return mTabLayout;
  }

  private class PagerAdapterImp extends FragmentStatePagerAdapter {

    public PagerAdapterImp(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      return mPageProvider.getPageCount();
    }

    @Override
    public Fragment getItem(int position) {
      // The index is written into whatever fragment the provider returns, which is what lets
      // getCurrentFragment find it later.
      return addPosToArgs(mPageProvider.createPageFragment(position), position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return mPageProvider.getPageTitle(position);
    }
  }
}
