/*
 * Shows one car's traffic-violation list. onCreate builds the header with a title and a right
 * image button, then adds a BreakRuleListFragment for the car id taken from the launching intent.
 * Tapping the right header button opens the violation FAQ page in the common web view, passing
 * this page's info and a fresh default header controller.
 */
package cn.obnotra.iov.app.car;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.cstonline.kartor3.R;

public class BreakRuleListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.break_rule_list_act);
        // Binds the @OnClick on header_right_btn, so it must follow setContentView or the button
        // is not in the view tree yet.
        ButterKnife.inject(this);

        setHeaderLeftTextBtn();
        String carId = IntentExtra.getCarId(getIntent());
        setHeaderTitle("违章列表");
        setHeaderRightImageBtn(R.drawable.break_rule_query);
        setPageInfoStatic();

        // Hosts BreakRuleListFragment in lin_content with the car id and BreakType.HOME. The
        // argument keys "carId" and "type" are plain strings, so they must stay in step with the
        // names the fragment reads. A recreated activity keeps the restored fragment.
        if (savedInstanceState != null) {
            return;
        }
        final FragmentManager manager = getFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        BreakRuleListFragment breakRLFrag = new BreakRuleListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("carId", carId);
        bundle.putSerializable("type", BreakRuleListFragment.BreakType.HOME);
        breakRLFrag.setArguments(bundle);
        transaction.add(R.id.lin_content, breakRLFrag);
        // commit only schedules the add; the fragment is attached when the transaction runs, not
        // on return from this call.
        transaction.commit();
    }

    @OnClick(R.id.header_right_btn)
    void query() {
        // A new controller is built on each tap, so no header state carries over between FAQ
        // visits.
        CommonWebViewActivity.CommonWebviewHeaderController mycontroller
                = new CommonWebViewActivity.CommonWebviewHeaderController();
        ActivityNavCommon.getInstance().startCommonWebView(mActivity,
                WebViewUrl.VIOLATION_FAQ, mPageInfo, mycontroller);
    }
}
