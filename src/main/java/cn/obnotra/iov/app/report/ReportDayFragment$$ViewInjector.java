package cn.obnotra.iov.app.report;

import android.view.View;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.report.widget.day.DayDetailViewPager;
import cn.obnotra.iov.app.report.widget.day.WeekCalendarViewPager;
import cn.cstonline.kartor3.R;

public class ReportDayFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ReportDayFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.week_pager, "field 'mWeekCalendarViewPager'");
    target.mWeekCalendarViewPager = (WeekCalendarViewPager) view;
    view = finder.findRequiredView(source, R.id.day_detail_view_page, "field 'mDayDetailViewPage'");
    target.mDayDetailViewPage = (DayDetailViewPager) view;
  }

  public static void reset(ReportDayFragment target) {
    target.mWeekCalendarViewPager = null;
    target.mDayDetailViewPage = null;
  }
}
