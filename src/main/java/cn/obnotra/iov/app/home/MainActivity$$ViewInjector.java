package cn.obnotra.iov.app.home;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.ui.TabbarGroup;
import cn.cstonline.kartor3.R;

/**
 * Binds both views by id; findRequiredView fails if either id is absent. reset clears both fields.
 */
public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_tab, "field 'mTabGroup'");
    target.mTabGroup = (TabbarGroup) view;
    view = finder.findRequiredView(source, R.id.main_pager, "field 'mainPager'");
    target.mainPager = (ViewPager) view;
  }

  public static void reset(MainActivity target) {
    target.mTabGroup = null;
    target.mainPager = null;
  }
}
