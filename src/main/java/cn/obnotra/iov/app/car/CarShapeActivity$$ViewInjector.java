package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class CarShapeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CarShapeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
    target.mDataLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.car_shape_color_grid, "field 'mCarShapeColorGrid'");
    target.mCarShapeColorGrid = (GridView) view;
    view = finder.findRequiredView(source, R.id.car_shape_grid, "field 'mCarShapeGrid'");
    target.mCarShapeGrid = (GridView) view;
    view = finder.findRequiredView(source, R.id.titlebar_right_btn, "method 'doSave'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.doSave();
        }
      });
  }

  public static void reset(CarShapeActivity target) {
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mCarShapeColorGrid = null;
    target.mCarShapeGrid = null;
  }
}
