package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class EditCarModelActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EditCarModelActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_permission_model_list, "field 'modelListView'");
    target.modelListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.header_right_text_btn, "method 'onCreateModel'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onCreateModel();
        }
      });
  }

  public static void reset(EditCarModelActivity target) {
    target.modelListView = null;
  }
}
