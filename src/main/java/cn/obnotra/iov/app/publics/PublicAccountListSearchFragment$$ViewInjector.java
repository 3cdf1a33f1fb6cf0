/*
 * Looks up the search fragment's list view, list layout, input box and clear button by resource
 * id, casts each to its field type, and routes clicks on the clear button to the fragment's clear
 * handler; reset sets the same four fields back to null.
 */
package cn.obnotra.iov.app.publics;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class PublicAccountListSearchFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PublicAccountListSearchFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.public_account_listview, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.public_account_list_layout, "field 'mListLayout'");
    target.mListLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mEditText'");
    target.mEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mClearBtn' and method 'setClearBtnOnClick'");
    target.mClearBtn = (ImageButton) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.setClearBtnOnClick();
      }
    });
  }

  /**
   * Nulls only the fields; the click listener set in inject stays on the clear button view.
   */
  public static void reset(PublicAccountListSearchFragment target) {
    target.mListView = null;
    target.mListLayout = null;
    target.mEditText = null;
    target.mClearBtn = null;
  }
}
