package cn.obnotra.iov.app.publics.helper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class PublicHelperChatListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PublicHelperChatListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (RecyclerView) view;
  }

  public static void reset(PublicHelperChatListActivity target) {
    target.mListView = null;
  }
}
