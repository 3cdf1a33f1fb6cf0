package cn.obnotra.iov.app.car.events;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class CarMileHeader$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CarMileHeader target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon_image_event_car, "field 'editHead'");
    target.editHead = (ImageView) view;
    view = finder.findRequiredView(source, R.id.edit_event_mile, "field 'editMile'");
    target.editMile = (EditText) view;
    view = finder.findRequiredView(source, R.id.image_event_edit, "field 'imageEdit'");
    target.imageEdit = (ImageView) view;
    view = finder.findRequiredView(source, R.id.lin_event_edit, "field 'linEdit' and method 'edit'");
    target.linEdit = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.edit();
        }
      });
  }

  public static void reset(CarMileHeader target) {
    target.editHead = null;
    target.editMile = null;
    target.imageEdit = null;
    target.linEdit = null;
  }
}
