package cn.obnotra.iov.app.publics;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class PublicBreakRulesActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PublicBreakRulesActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_break, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(PublicBreakRulesActivity target) {
    target.mListView = null;
  }
}
