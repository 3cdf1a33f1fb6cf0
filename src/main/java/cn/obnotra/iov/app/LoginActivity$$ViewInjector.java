/*
 * Binds the login layout to LoginActivity. inject looks up each view by id in source, stores the
 * input fields, buttons and service-number text in the activity's fields, and connects clicks to
 * the activity's handler methods. reset clears those stored fields again.
 */
package cn.obnotra.iov.app;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class LoginActivity$$ViewInjector {
  /**
   * Every lookup goes through finder.findRequiredView, which fails with the given description if
   * the id is missing from source, so each id listed here must exist in the layout. The one view
   * variable is reused for every id, and each cast must match the declared type of the target
   * field.
   */
  public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_account_edit, "field 'mAccountEdit'");
    target.mAccountEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.login_verification_code, "field 'mVerificationCodeEdit'");
    target.mVerificationCodeEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.login_no_validation_btn, "field 'mNoVerificationCodeBtn' and method 'setNoValidationBtn'");
    target.mNoVerificationCodeBtn = (Button) view;
    // The listener captures target, so a click always calls back into the activity instance that
    // was injected.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setNoValidationBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.login_validation_btn, "field 'mVerificationCodeBtn' and method 'setValidationBtn'");
    target.mVerificationCodeBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setValidationBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.service_tel, "field 'serviceTel' and method 'setDailBtn'");
    target.serviceTel = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setDailBtn();
        }
      });
    // The register, password-login, agreement and enter views only get listeners and have no
    // field, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.login_register_btn, "method 'setRegBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setRegBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.login_by_paw_btn, "method 'setLoginByPasswordBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setLoginByPasswordBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.login_kartor_agreement, "method 'setAgreementBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setAgreementBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.login_enter_btn, "method 'login'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.login();
        }
      });
  }

  /**
   * Nulls only the five stored fields and leaves the listeners already attached to the views
   * untouched.
   */
  public static void reset(LoginActivity target) {
    target.mAccountEdit = null;
    target.mVerificationCodeEdit = null;
    target.mNoVerificationCodeBtn = null;
    target.mVerificationCodeBtn = null;
    target.serviceTel = null;
  }
}
