/*
 * Binds ContactActivity's list view and AssortView from the layout by id; inject must run before
 * those fields are used, and reset clears them.
 */
package cn.obnotra.iov.app.mainmenu;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.AssortView;
import cn.cstonline.kartor3.R;

public class ContactActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.mainmenu.ContactActivity target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, naming the field in its message.
    view = finder.findRequiredView(source, R.id.menu_right_friend_list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.right_assort, "field 'assortView'");
    target.assortView = (AssortView) view;
  }

  public static void reset(cn.obnotra.iov.app.mainmenu.ContactActivity target) {
    target.mListView = null;
    target.assortView = null;
  }
}
