package cn.obnotra.iov.app.report;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class ReportYearFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ReportYearFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_year, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(ReportYearFragment target) {
    target.mListView = null;
  }
}
