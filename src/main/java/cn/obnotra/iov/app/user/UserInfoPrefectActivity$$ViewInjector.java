package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class UserInfoPrefectActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserInfoPrefectActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nick_name_edit, "field 'mNickNameEidt'");
    target.mNickNameEidt = (EditText) view;
    view = finder.findRequiredView(source, R.id.save_btn, "method 'onSaveBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onSaveBtn();
        }
      });
  }

  public static void reset(UserInfoPrefectActivity target) {
    target.mNickNameEidt = null;
  }
}
