package cn.obnotra.iov.app.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class UpdatePasswordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UpdatePasswordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.update_password_new_pwd, "field 'mNewPwd' and method 'newPwdTextChanged'");
    target.mNewPwd = (EditText) view;
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        @Override public void onTextChanged(
          java.lang.CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
          target.newPwdTextChanged(p0, p1, p2, p3);
        }
        @Override public void beforeTextChanged(
          java.lang.CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
          
        }
        @Override public void afterTextChanged(
          Editable p0
        ) {
          
        }
      });
    view = finder.findRequiredView(source, R.id.update_password_confirm_new_pwd, "field 'mConfirmPwd' and method 'confirmPwdTextChanged'");
    target.mConfirmPwd = (EditText) view;
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        @Override public void onTextChanged(
          java.lang.CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
          target.confirmPwdTextChanged(p0, p1, p2, p3);
        }
        @Override public void beforeTextChanged(
          java.lang.CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
          
        }
        @Override public void afterTextChanged(
          Editable p0
        ) {
          
        }
      });
    view = finder.findRequiredView(source, R.id.update_password_new_security_level, "field 'mNewSecurityLevel'");
    target.mNewSecurityLevel = (ImageView) view;
    view = finder.findRequiredView(source, R.id.update_password_confirm_security_level, "field 'mConfirmSecurityLevel'");
    target.mConfirmSecurityLevel = (ImageView) view;
    view = finder.findRequiredView(source, R.id.update_password_new_visible, "method 'newVisibleClick'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.newVisibleClick(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.update_password_confirm_visible, "method 'confirmVisibleClick'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.confirmVisibleClick(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.update_password_submit, "method 'onSubmitClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onSubmitClick();
        }
      });
  }

  public static void reset(UpdatePasswordActivity target) {
    target.mNewPwd = null;
    target.mConfirmPwd = null;
    target.mNewSecurityLevel = null;
    target.mConfirmSecurityLevel = null;
  }
}
