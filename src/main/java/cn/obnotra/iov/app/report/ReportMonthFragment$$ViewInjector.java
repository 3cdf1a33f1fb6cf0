package cn.obnotra.iov.app.report;

import android.view.View;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.report.widget.month.MonthListView;
import cn.cstonline.kartor3.R;

public class ReportMonthFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ReportMonthFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.month_list_view, "field 'mMonthListView'");
    target.mMonthListView = (MonthListView) view;
  }

  public static void reset(ReportMonthFragment target) {
    target.mMonthListView = null;
  }
}
