package cn.obnotra.iov.app.car.track;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class TrackPrivateDeclareActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TrackPrivateDeclareActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.enter_track_now, "field 'mEnterNow' and method 'useNow'");
    target.mEnterNow = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.useNow();
        }
      });
    view = finder.findRequiredView(source, R.id.set_pwd, "method 'setPwd'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setPwd();
        }
      });
  }

  public static void reset(TrackPrivateDeclareActivity target) {
    target.mEnterNow = null;
  }
}
