package cn.obnotra.iov.app.home.parking;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class ParkingListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ParkingListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parking_list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.common_list_empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.none_data_prompt_tv, "field 'mEmptyPrompt'");
    target.mEmptyPrompt = (TextView) view;
  }

  public static void reset(ParkingListFragment target) {
    target.mListView = null;
    target.mEmptyLayout = null;
    target.mEmptyPrompt = null;
  }
}
