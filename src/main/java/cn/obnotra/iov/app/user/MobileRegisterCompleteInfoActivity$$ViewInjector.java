package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class MobileRegisterCompleteInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MobileRegisterCompleteInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nick_name_edit, "field 'mNickNameEidt'");
    target.mNickNameEidt = (EditText) view;
    view = finder.findRequiredView(source, R.id.commit_btn, "method 'commit'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.commit();
        }
      });
  }

  public static void reset(MobileRegisterCompleteInfoActivity target) {
    target.mNickNameEidt = null;
  }
}
