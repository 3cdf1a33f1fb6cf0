package cn.obnotra.iov.app.setting;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class SelectCarActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SelectCarActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.select_car_list, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(SelectCarActivity target) {
    target.mListView = null;
  }
}
