package cn.obnotra.iov.app.publics;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class PublicAccountSearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PublicAccountSearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.public_account_listview, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.public_account_sreach_edit, "method 'setSearchOnClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setSearchOnClick();
        }
      });
  }

  public static void reset(PublicAccountSearchActivity target) {
    target.mListView = null;
  }
}
