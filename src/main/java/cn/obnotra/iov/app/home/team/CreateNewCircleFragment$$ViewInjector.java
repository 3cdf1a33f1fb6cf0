package cn.obnotra.iov.app.home.team;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.AssortView;
import cn.cstonline.kartor3.R;

public class CreateNewCircleFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CreateNewCircleFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'mBackBtn' and method 'setBackBtn'");
    target.mBackBtn = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setBackBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'mConfirmBtn' and method 'onConfirmClick'");
    target.mConfirmBtn = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onConfirmClick();
        }
      });
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = (HorizontalScrollView) view;
    view = finder.findRequiredView(source, R.id.friend_lv, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mEditText'");
    target.mEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.right_assort, "field 'mAssortView'");
    target.mAssortView = (AssortView) view;
    view = finder.findRequiredView(source, R.id.avatar_add_layout, "field 'mAvatarAddLayout'");
    target.mAvatarAddLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.activity_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.search_layout, "field 'mSearchLayout'");
    target.mSearchLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.search_listview, "field 'mSearchListView'");
    target.mSearchListView = (ListView) view;
  }

  public static void reset(CreateNewCircleFragment target) {
    target.mBackBtn = null;
    target.mConfirmBtn = null;
    target.mScrollView = null;
    target.mListView = null;
    target.mEditText = null;
    target.mAssortView = null;
    target.mAvatarAddLayout = null;
    target.mMainLayout = null;
    target.mSearchLayout = null;
    target.mSearchListView = null;
  }
}
