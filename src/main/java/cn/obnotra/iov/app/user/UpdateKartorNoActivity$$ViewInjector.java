package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class UpdateKartorNoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UpdateKartorNoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.update_kartorNo_input, "field 'mUpdateInput'");
    target.mUpdateInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.update_kartorNo_user_avatar, "field 'mUserAvatar'");
    target.mUserAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.update_kartorNo_user_nickName, "field 'mUserNickName'");
    target.mUserNickName = (TextView) view;
    view = finder.findRequiredView(source, R.id.update_kartorNo_user_kartorNo, "field 'mUserKartorNo'");
    target.mUserKartorNo = (TextView) view;
    view = finder.findRequiredView(source, R.id.header_text_right_button_tv, "method 'onSaveBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onSaveBtn();
        }
      });
  }

  public static void reset(UpdateKartorNoActivity target) {
    target.mUpdateInput = null;
    target.mUserAvatar = null;
    target.mUserNickName = null;
    target.mUserKartorNo = null;
  }
}
