package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class LoginByPasswordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoginByPasswordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.password_edit, "field 'mPasswordEidt'");
    target.mPasswordEidt = (EditText) view;
    view = finder.findRequiredView(source, R.id.cancle_btn, "field 'mCancleView' and method 'setCancleViewBtn'");
    target.mCancleView = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setCancleViewBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.user_name_edit, "field 'mUserNameEidt'");
    target.mUserNameEidt = (EditText) view;
    view = finder.findRequiredView(source, R.id.commit, "method 'commit'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.commit();
        }
      });
  }

  public static void reset(LoginByPasswordActivity target) {
    target.mPasswordEidt = null;
    target.mCancleView = null;
    target.mUserNameEidt = null;
  }
}
