/*
 * Binds the search fragment's edit text, clean button and result list from the given source by
 * view id, casting each to its field's type. It also makes any click on the clean button call the
 * fragment's onCleanBtn. reset sets the same three fields back to null so the fragment stops
 * holding those views.
 */
package cn.obnotra.iov.app.mainmenu;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class ContactSearchFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.mainmenu.ContactSearchFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_right_search_edit, "field 'inputText'");
    target.inputText = (EditText) view;
    view = finder.findRequiredView(source, R.id.menu_right_edit_clean_btn, "field 'cleanBtn' and method 'onCleanBtn'");
    target.cleanBtn = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onCleanBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_right_contact_search_list, "field 'list'");
    target.list = (ListView) view;
  }

  public static void reset(cn.obnotra.iov.app.mainmenu.ContactSearchFragment target) {
    target.inputText = null;
    target.cleanBtn = null;
    target.list = null;
  }
}
