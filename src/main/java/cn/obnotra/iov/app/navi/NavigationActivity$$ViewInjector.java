/*
 * Connects a NavigationActivity to the views of its content layout. Five views are looked up and
 * stored in the activity's fields, and three views get click listeners that call its handler
 * methods. reset clears the five fields again and leaves the listeners in place.
 */
package cn.obnotra.iov.app.navi;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.cstonline.kartor3.R;

public class NavigationActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a missing id ends in an error that names the
   * quoted field or method instead of storing null. The target is final so the anonymous listeners
   * can call back into it.
   */
  public static void inject(ButterKnife.Finder finder, final NavigationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'searchEdt'");
    target.searchEdt = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'editClearBtn' and method 'onClickClearBtn'");
    target.editClearBtn = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClickClearBtn();
        }
      });
    target.searchProgress = (ProgressBar) finder.findRequiredView(source, R.id.search_progress, "field 'searchProgress'");
    view = finder.findRequiredView(source, R.id.road_condition_cb, "field 'mMapTrafficSwitchButton'");
    target.mMapTrafficSwitchButton = (MapTrafficSwitchButton) view;
    view = finder.findRequiredView(source, R.id.poi_pager, "field 'poiPager'");
    target.poiPager = (ViewPager) view;
    // The search and person buttons are stored in no field; only their click handlers are
    // attached.
    view = finder.findRequiredView(source, R.id.search_btn, "method 'onClickSearchBtn'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClickSearchBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.person_nav_btn, "method 'onClickPersonBtn'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClickPersonBtn();
        }
      });
  }

  /**
   * Nulls only the five stored views; the three click listeners set in inject are not removed.
   */
  public static void reset(NavigationActivity target) {
    target.searchEdt = null;
    target.editClearBtn = null;
    target.searchProgress = null;
    target.mMapTrafficSwitchButton = null;
    target.poiPager = null;
  }
}
