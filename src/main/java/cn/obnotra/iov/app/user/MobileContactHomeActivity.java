/*
 * Shows one phone contact, taken from the launching intent, with avatar, name and number, and lets
 * the user open the messaging app with an invitation text addressed to that number. getIntentData
 * must run before initView, because initView and the send handler both read mMobileContact. The
 * current user's info is loaded in initView and later supplies the nickname placed in the message.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.MobileContact;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class MobileContactHomeActivity extends BaseActivity {

    @InjectView(R.id.mobile_contact_avatar)
    ImageView mContactAvatar;
    @InjectView(R.id.mobile_contact_nickName_tv)
    TextView mContactNickName;
    @InjectView(R.id.mobile_contact_phone_tv)
    TextView mContactPhone;

    private UserInfo userInfo;
    private MobileContact mMobileContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_contact_home_activity);
        ButterKnife.inject(this);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mMobileContact = IntentExtra.getMobileContact(intent);
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("通讯录好友");
        setPageInfoStatic();
        // Kept in a field because onSendBtn needs the current user's nickname.
        userInfo = getAppHelper().getUserInfoData().getMyInfo(getUserId_2());

        ImageLoaderHelper.displayAvatar(mMobileContact.getAvatarPath(), mContactAvatar);
        mContactNickName.setText(mMobileContact.getContactName());
        mContactPhone.setText(mMobileContact.getContactPhone());
    }


    @OnClick(R.id.mobile_contact_send_msg)
    void onSendBtn() {
        // The nickname fills the format placeholder of the sms_share_content string.
        String mShareContent = String.format(getString(R.string.sms_share_content), userInfo.getNickname());
        // An smsto: URI with ACTION_SENDTO targets messaging apps for this number, and the
        // sms_body extra pre-fills the text; the user still sends it.
        Uri smsToUri = Uri.parse("smsto:" + mMobileContact.getContactPhone());
        Intent intentSMS = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intentSMS.putExtra("sms_body", mShareContent);
        startActivity(intentSMS);

    }


}
