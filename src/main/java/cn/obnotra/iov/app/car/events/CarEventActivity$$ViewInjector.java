package cn.obnotra.iov.app.car.events;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import cn.cstonline.kartor3.R;

public class CarEventActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CarEventActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.header_left_text, "field 'mBackView'");
    target.mBackView = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_account_list_lv, "field 'listView'");
    target.listView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.header_right_image, "method 'goSetting'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.goSetting();
        }
      });
  }

  public static void reset(CarEventActivity target) {
    target.mMainLayout = null;
    target.mBackView = null;
    target.listView = null;
  }
}
