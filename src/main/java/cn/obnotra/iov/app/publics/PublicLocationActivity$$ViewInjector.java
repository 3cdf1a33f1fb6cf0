package cn.obnotra.iov.app.publics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class PublicLocationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PublicLocationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.location_edit, "field 'lin_edit'");
    target.lin_edit = view;
    view = finder.findRequiredView(source, R.id.image_car, "field 'imageCar'");
    target.imageCar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.image_person, "field 'imagePerson'");
    target.imagePerson = view;
    view = finder.findRequiredView(source, R.id.header_right_text, "field 'txvRight' and method 'goRight'");
    target.txvRight = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.goRight();
        }
      });
  }

  public static void reset(PublicLocationActivity target) {
    target.lin_edit = null;
    target.imageCar = null;
    target.imagePerson = null;
    target.txvRight = null;
  }
}
