package cn.obnotra.iov.app.publics;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class AuthorizationDetailListInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AuthorizationDetailListInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.public_authorization_list, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(AuthorizationDetailListInfoActivity target) {
    target.mListView = null;
  }
}
