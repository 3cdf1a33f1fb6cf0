package cn.obnotra.iov.app.publics;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class AuthorizationListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AuthorizationListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
    target.mDataLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.data_list_view, "field 'mDataListView'");
    target.mDataListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'mConfirmBtn' and method 'doSendMsg'");
    target.mConfirmBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.doSendMsg();
        }
      });
    view = finder.findRequiredView(source, R.id.cancel_btn, "method 'docCancel'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.docCancel();
        }
      });
  }

  public static void reset(AuthorizationListActivity target) {
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mDataListView = null;
    target.mConfirmBtn = null;
  }
}
