package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class MobileContactActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MobileContactActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mClearBtn' and method 'setClearBtnOnClick'");
    target.mClearBtn = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setClearBtnOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.search_input, "field 'mEditInput'");
    target.mEditInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.friend_add_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.friend_add_data_layout, "field 'mDataLayout'");
    target.mDataLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.friend_add_listView, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(MobileContactActivity target) {
    target.mClearBtn = null;
    target.mEditInput = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mListView = null;
  }
}
