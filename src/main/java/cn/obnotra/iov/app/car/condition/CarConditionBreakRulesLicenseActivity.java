/*
 * Shows the traffic violations that block a license or inspection item found by the car check.
 * onCreate reads the header values from the Intent. It then adds a BreakRuleListFragment in
 * DETECT_DEAL mode, giving it the car id and a subtitle chosen by the item type.
 */
package cn.obnotra.iov.app.car.condition;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.car.BreakRuleListFragment;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.kartor3.R;

public class CarConditionBreakRulesLicenseActivity extends BaseDetectActivity {
    private String mSubTitle;

    private GetCarConditionTask.LicenseAndInspectionData breakRuleData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_break_rules_license);
        ButterKnife.inject(mActivity);
        setHeaderData();
        // On recreation the FragmentManager restores the fragment it already holds, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            setContentData();
        }
    }

    private void setHeaderData() {
        String type = IntentExtra.getDetectionType(getIntent());
        String title = IntentExtra.getDetectionTitle(getIntent());
        String des = IntentExtra.getDetectionDes(getIntent());
        breakRuleData = IntentExtra.getCarConditionBreakrules(getIntent());
        setHeaderTitle(title);
        setDetectTitle(des);

        setHeaderLeftTextBtn();

        //设置SubTitle
        if ("deal_license_clear_violation".equals(type)) {
            // If the data extra is missing, mSubTitle stays null and the fragment receives a null
            // subtitle.
            if (breakRuleData != null) {
                mSubTitle = breakRuleData.des;
            }
        } else if ("deal_inspection_expire_violation".equals(type)) {
            mSubTitle = "请及时处理违章，否则会无法完成车辆年审";
        } else {
            // Any other type gets an empty subtitle rather than null.
            mSubTitle = "";
        }
    }

    /**
     * Reads mSubTitle, so setHeaderData must run before this method.
     */
    private void setContentData() {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        BreakRuleListFragment breakRLFrag = new BreakRuleListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("carId", IntentExtra.getCarId(getIntent()));
        bundle.putSerializable("type", BreakRuleListFragment.BreakType.DETECT_DEAL);
        bundle.putString("detectDealSubTitle", mSubTitle);
        breakRLFrag.setArguments(bundle);
        transaction.add(R.id.lin_detection_content, breakRLFrag);
        transaction.commit();
    }

}
