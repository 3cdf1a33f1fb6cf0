package cn.obnotra.iov.app.publics;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import cn.cstonline.kartor3.R;

public class PublicAccountSearchListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PublicAccountSearchListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.activity_data_layout, "field 'mDataLayout'");
    target.mDataLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.activity_list_main_layout, "field 'mListMainLayout'");
    target.mListMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.activity_list_layout, "field 'mListLayout'");
    target.mListLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.public_account_listview, "field 'mListView'");
    target.mListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mEditText'");
    target.mEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.common_list_empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.none_data_prompt_tv, "field 'mNoneDataPrompt'");
    target.mNoneDataPrompt = (TextView) view;
    view = finder.findRequiredView(source, R.id.header_right_text, "field 'mConfirmBtn' and method 'setConfirmOnClick'");
    target.mConfirmBtn = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setConfirmOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mClearBtn' and method 'setClearBtnOnClick'");
    target.mClearBtn = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setClearBtnOnClick();
        }
      });
  }

  public static void reset(PublicAccountSearchListActivity target) {
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mListMainLayout = null;
    target.mListLayout = null;
    target.mListView = null;
    target.mEditText = null;
    target.mEmptyLayout = null;
    target.mNoneDataPrompt = null;
    target.mConfirmBtn = null;
    target.mClearBtn = null;
  }
}
