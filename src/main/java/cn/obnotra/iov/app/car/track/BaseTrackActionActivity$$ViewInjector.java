package cn.obnotra.iov.app.car.track;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class BaseTrackActionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BaseTrackActionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.begin_place_tv, "field 'mBeginPlaceTv'");
    target.mBeginPlaceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.begin_time_tv, "field 'mBeginTimeTv'");
    target.mBeginTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.end_place_tv, "field 'mEndPlaceTv'");
    target.mEndPlaceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.end_time_tv, "field 'mEndTimeTv'");
    target.mEndTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.map_info, "field 'mapInfo'");
    target.mapInfo = view;
    view = finder.findRequiredView(source, R.id.trace_statistics_ll, "field 'traceStatisticsLayout'");
    target.traceStatisticsLayout = (LinearLayout) view;
  }

  public static void reset(BaseTrackActionActivity target) {
    target.mBeginPlaceTv = null;
    target.mBeginTimeTv = null;
    target.mEndPlaceTv = null;
    target.mEndTimeTv = null;
    target.mapInfo = null;
    target.traceStatisticsLayout = null;
  }
}
