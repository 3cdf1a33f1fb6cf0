package cn.obnotra.iov.app.home.team;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class SelectCircleForTeamActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SelectCircleForTeamActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.select_circle_for_team_list, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(SelectCircleForTeamActivity target) {
    target.mListView = null;
  }
}
