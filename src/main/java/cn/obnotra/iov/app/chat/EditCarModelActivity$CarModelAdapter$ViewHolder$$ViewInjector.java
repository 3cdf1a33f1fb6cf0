package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class EditCarModelActivity$CarModelAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EditCarModelActivity.CarModelAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_permission_model, "field 'modelLayout'");
    target.modelLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.car_permission_model_name, "field 'modelName'");
    target.modelName = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_permission_model_number, "field 'modelNumber'");
    target.modelNumber = (TextView) view;
  }

  public static void reset(EditCarModelActivity.CarModelAdapter.ViewHolder target) {
    target.modelLayout = null;
    target.modelName = null;
    target.modelNumber = null;
  }
}
