/*
 * Shows an authorization detail passed as a JSON string in the launching intent, using the same
 * read-only fragment the request screen uses, without capturing a picture.
 */
package cn.obnotra.iov.app.publics;

import android.content.Intent;
import android.os.Bundle;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.cstonline.kartor3.R;

public class AuthorizationListDetailActivity extends BaseActivity {
    String                 mData;

    AuthorizationListDetailFragment mDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authorization_detail_act);
        setHeaderTitle("授权详情");
        setPageInfoStatic();
        setHeaderLeftTextBtn();
        getIntentExtra();
        init();
    }

    private void getIntentExtra() {
        Intent intent = getIntent();
        mData = IntentExtra.getPublicAuthorizationDetail(intent);
    }

    void init() {
        mDetailFragment = (AuthorizationListDetailFragment) getFragmentManager().findFragmentById(R.id.detail_fragment);
        // If parsing throws, the fragment catches the exception and the list stays empty.
        mDetailFragment.setAuthList(mData);
    }
}
