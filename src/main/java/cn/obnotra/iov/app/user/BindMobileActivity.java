/*
 * Screen with a phone input for binding a mobile number. onCreate sets the layout, injects the
 * views with ButterKnife and then sets up the header.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.cstonline.kartor3.R;

public class BindMobileActivity extends BaseActivity{
    @InjectView(R.id.user_bind_mobile_et)
    EditText bindPhone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_bind_telephone);
        // Injection must follow setContentView so that the input and button exist to be found.
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        setHeaderTitle("绑定手机");
        setPageInfoStatic();
    }

    @OnClick(R.id.user_bind_mobile_btn)
    public void sendRetrieveVerifyCode() {

    }
}
