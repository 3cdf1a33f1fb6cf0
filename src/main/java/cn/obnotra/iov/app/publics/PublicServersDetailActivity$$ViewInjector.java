package cn.obnotra.iov.app.publics;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class PublicServersDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PublicServersDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.server_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.server_data_layout, "field 'mDataLayout'");
    target.mDataLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.list_servers, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(PublicServersDetailActivity target) {
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mListView = null;
  }
}
