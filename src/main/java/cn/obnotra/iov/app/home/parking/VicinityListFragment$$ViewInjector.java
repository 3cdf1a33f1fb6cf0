package cn.obnotra.iov.app.home.parking;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class VicinityListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VicinityListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vicinity_list_layout, "field 'mVicinityListLayout'");
    target.mVicinityListLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.vicinity_header, "field 'mVicinityHeader'");
    target.mVicinityHeader = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.vicinity_header_line, "field 'mLine'");
    target.mLine = view;
    view = finder.findRequiredView(source, R.id.vicinity_list_bg_layout, "field 'mVicinityListBgLayout'");
    target.mVicinityListBgLayout = view;
    view = finder.findRequiredView(source, R.id.vicinity_list_footer_layout, "field 'mFooterLayout' and method 'setFootLayoutView'");
    target.mFooterLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setFootLayoutView();
        }
      });
    view = finder.findRequiredView(source, R.id.vicinity_description_tv, "field 'mDescriptionTv'");
    target.mDescriptionTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.vicinity_listView, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.vicinity_list_show_switch, "field 'mSwitch' and method 'setSwitch'");
    target.mSwitch = (CheckBox) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setSwitch();
        }
      });
  }

  public static void reset(VicinityListFragment target) {
    target.mVicinityListLayout = null;
    target.mVicinityHeader = null;
    target.mLine = null;
    target.mVicinityListBgLayout = null;
    target.mFooterLayout = null;
    target.mDescriptionTv = null;
    target.mListView = null;
    target.mSwitch = null;
  }
}
