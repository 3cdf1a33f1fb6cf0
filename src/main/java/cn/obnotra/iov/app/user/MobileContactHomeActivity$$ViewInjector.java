package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class MobileContactHomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MobileContactHomeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mobile_contact_avatar, "field 'mContactAvatar'");
    target.mContactAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.mobile_contact_nickName_tv, "field 'mContactNickName'");
    target.mContactNickName = (TextView) view;
    view = finder.findRequiredView(source, R.id.mobile_contact_phone_tv, "field 'mContactPhone'");
    target.mContactPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.mobile_contact_send_msg, "method 'onSendBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onSendBtn();
        }
      });
  }

  public static void reset(MobileContactHomeActivity target) {
    target.mContactAvatar = null;
    target.mContactNickName = null;
    target.mContactPhone = null;
  }
}
