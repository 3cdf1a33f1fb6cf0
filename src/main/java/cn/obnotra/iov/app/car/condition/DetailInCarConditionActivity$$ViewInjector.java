package cn.obnotra.iov.app.car.condition;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class DetailInCarConditionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DetailInCarConditionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.detail_list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.detail_data_layout, "field 'mDataLayout'");
    target.mDataLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.detail_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (FrameLayout) view;
  }

  public static void reset(DetailInCarConditionActivity target) {
    target.mListView = null;
    target.mDataLayout = null;
    target.mMainLayout = null;
  }
}
