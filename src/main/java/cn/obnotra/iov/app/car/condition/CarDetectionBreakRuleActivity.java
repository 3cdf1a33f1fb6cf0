package cn.obnotra.iov.app.car.condition;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.car.BreakRuleListFragment;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.cstonline.kartor3.R;

/**
 * The violation category of a check-up with nothing to handle: all of the car's violations, in the
 * list fragment's check-up mode.
 */
public class CarDetectionBreakRuleActivity extends BaseDetectActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_break_rules_license);

        Intent intent = getIntent();
        setHeaderLeftTextBtn();
        setHeaderTitle(IntentExtra.getDetectionTitle(intent));
        setPageInfoStatic();

        if (savedInstanceState == null) {
            BreakRuleListFragment fragment = new BreakRuleListFragment();
            Bundle bundle = new Bundle();
            bundle.putString(BreakRuleListFragment.PARAM_CAR_ID, IntentExtra.getCarId(intent));
            bundle.putSerializable(BreakRuleListFragment.PARAM_TYPE_KEY, BreakRuleListFragment.BreakType.DETECT_NORMAL);
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(R.id.lin_detection_content, fragment);
            transaction.commit();
        }
    }
}
