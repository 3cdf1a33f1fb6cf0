package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class CircleChooseCarActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CircleChooseCarActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.circle_choose_car_list, "field 'carListView'");
    target.carListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.none_data_prompt_tv, "field 'mNoneDataPrompt'");
    target.mNoneDataPrompt = (TextView) view;
    view = finder.findRequiredView(source, R.id.common_list_empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'setCancelBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setCancelBtn();
        }
      });
  }

  public static void reset(CircleChooseCarActivity target) {
    target.carListView = null;
    target.mNoneDataPrompt = null;
    target.mEmptyLayout = null;
  }
}
