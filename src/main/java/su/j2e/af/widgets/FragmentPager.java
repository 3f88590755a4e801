/*
 * Couples a ViewPager, whose pages a PageProvider creates by position, with a TabLayout labelled
 * with the provider's page titles.
 */
package su.j2e.af.widgets;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

public interface FragmentPager {
  Fragment getCurrentFragment();

  void initPages(PageProvider pageProvider, FragmentManager fragmentManager);

  void initTabs(int tabLayoutId);

  ViewPager getViewPager();

  TabLayout getTabLayout();

  /**
   * Positions run from 0 to getPageCount() minus one; each one gets its own fragment and title.
   */
  interface PageProvider {
    int getPageCount();

    Fragment createPageFragment(int position);

    CharSequence getPageTitle(int position);
  }
}
