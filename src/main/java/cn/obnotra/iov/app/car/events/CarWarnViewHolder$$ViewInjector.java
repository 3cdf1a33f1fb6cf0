package cn.obnotra.iov.app.car.events;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class CarWarnViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CarWarnViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_icon, "field 'imageIcon'");
    target.imageIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text_icon, "field 'textIcon'");
    target.textIcon = (TextView) view;
    view = finder.findRequiredView(source, R.id.image_arrow, "field 'imageArrow'");
    target.imageArrow = (ImageView) view;
    view = finder.findRequiredView(source, R.id.car_event_time_line_v, "field 'imageBG'");
    target.imageBG = (ImageView) view;
    view = finder.findRequiredView(source, R.id.car_event_time_year, "field 'textYear'");
    target.textYear = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_event_time_moth, "field 'textMoth'");
    target.textMoth = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_event_mile, "field 'textMile'");
    target.textMile = (TextView) view;
    view = finder.findRequiredView(source, R.id.lin_event_other, "field 'linOther' and method 'go'");
    target.linOther = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.go();
        }
      });
  }

  public static void reset(CarWarnViewHolder target) {
    target.imageIcon = null;
    target.textIcon = null;
    target.imageArrow = null;
    target.imageBG = null;
    target.textYear = null;
    target.textMoth = null;
    target.textMile = null;
    target.linOther = null;
  }
}
