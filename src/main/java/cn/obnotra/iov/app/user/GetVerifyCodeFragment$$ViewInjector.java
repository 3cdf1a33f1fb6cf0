package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class GetVerifyCodeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GetVerifyCodeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone_num, "field 'mPhoneNum'");
    target.mPhoneNum = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mCleanBtn' and method 'onCleanClick'");
    target.mCleanBtn = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onCleanClick();
        }
      });
    view = finder.findRequiredView(source, R.id.verify_code_edit, "field 'mVerifyCode'");
    target.mVerifyCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.get_verify_code_btn, "field 'mGetVerifyCodeBtn' and method 'setGetVerifyCodeBtn'");
    target.mGetVerifyCodeBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setGetVerifyCodeBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.time_layout, "field 'mTimeLayout'");
    target.mTimeLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.time_tv, "field 'mTimeTv'");
    target.mTimeTv = (TextView) view;
  }

  public static void reset(GetVerifyCodeFragment target) {
    target.mPhoneNum = null;
    target.mCleanBtn = null;
    target.mVerifyCode = null;
    target.mGetVerifyCodeBtn = null;
    target.mTimeLayout = null;
    target.mTimeTv = null;
  }
}
