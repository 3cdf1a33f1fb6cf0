package cn.obnotra.iov.app.publics;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class PublicConditionListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PublicConditionListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_type_left_btn, "field 'mSwitchDistanceBtn' and method 'setLeftBtnOnClick'");
    target.mSwitchDistanceBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setLeftBtnOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.search_type_center_btn, "field 'mSwitchTypeBtn' and method 'setCenterBtnOnClick'");
    target.mSwitchTypeBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setCenterBtnOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.search_type_right_btn, "field 'mSwitchSortBtn' and method 'setRightBtnOnClick'");
    target.mSwitchSortBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setRightBtnOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.distance_list_layout, "field 'mDistanceLayout'");
    target.mDistanceLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.type_list_layout, "field 'mTypeLayout'");
    target.mTypeLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.sort_list_layout, "field 'mSortLayout'");
    target.mSortLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.distance_listView, "field 'mDistanceList'");
    target.mDistanceList = (ListView) view;
    view = finder.findRequiredView(source, R.id.type_listView, "field 'mTypeList'");
    target.mTypeList = (ListView) view;
    view = finder.findRequiredView(source, R.id.sort_listView, "field 'mSortList'");
    target.mSortList = (ListView) view;
    view = finder.findRequiredView(source, R.id.list_bg_empty_layout, "field 'mEmptyBgLayout' and method 'setEmptyViewOnClick'");
    target.mEmptyBgLayout = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setEmptyViewOnClick();
        }
      });
  }

  public static void reset(PublicConditionListFragment target) {
    target.mSwitchDistanceBtn = null;
    target.mSwitchTypeBtn = null;
    target.mSwitchSortBtn = null;
    target.mDistanceLayout = null;
    target.mTypeLayout = null;
    target.mSortLayout = null;
    target.mDistanceList = null;
    target.mTypeList = null;
    target.mSortList = null;
    target.mEmptyBgLayout = null;
  }
}
