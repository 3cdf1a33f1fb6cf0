/*
 * Shows the untreated violations reported by a notice item from the car check. setContentData
 * turns the item list from the Intent into a map from violation id to its isnew flag. It wraps
 * that map in SerializableMap so it can go into a Bundle, and hands it with the car id to a
 * BreakRuleListFragment in DETECT_NOTICE mode.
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

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CarConditionBreakRulesNoticeActivity extends BaseDetectActivity {

    /**
     * Filled by setContentData; SerializableMap holds this same instance rather than a copy.
     */
    private Map<String, Boolean> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_break_rules_license);
        ButterKnife.inject(mActivity);
        setHeaderData();
        // Skipped on recreation because the FragmentManager restores the fragment it already
        // holds.
        if (savedInstanceState == null) {
            setContentData();
        }
    }

    private void setHeaderData() {
        String title = IntentExtra.getDetectionTitle(getIntent());
        String des = IntentExtra.getDetectionDes(getIntent());
        setHeaderTitle(title);
        setDetectTitle(des);

        setPageInfoStatic();
        setHeaderLeftTextBtn();
    }

    private void setContentData() {
        GetCarConditionTask.NoticeViolationUntreatedData breakRuleData = IntentExtra.getNoticeViolationUntreatedData(getIntent());
        SerializableMap mMap = new SerializableMap();
        // With no data or an empty list, setMap is never called, so the fragment receives a
        // wrapper whose map is null.
        if (breakRuleData != null && breakRuleData.untreateds != null && breakRuleData.untreateds.size() > 0) {
            for (GetCarConditionTask.NoticeViolationUntreatedData.Item data : breakRuleData.untreateds) {
                if (data != null) {
                    // A repeated id overwrites the earlier entry, so the last item's isnew flag
                    // wins; null items are skipped.
                    map.put(data.id, data.isnew);
                }
            }
            mMap.setMap(map);
        }

        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        BreakRuleListFragment breakRLFrag = new BreakRuleListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("carId", IntentExtra.getCarId(getIntent()));
        bundle.putSerializable("type", BreakRuleListFragment.BreakType.DETECT_NOTICE);
        bundle.putSerializable("newBreakRuleMaps", mMap);
        breakRLFrag.setArguments(bundle);
        transaction.add(R.id.lin_detection_content, breakRLFrag);
        transaction.commit();
    }

    //将Map包装为Serializable，以便放入Bundle传递
    public final static class SerializableMap implements Serializable {
        /**
         * Declared as Map but always set from the HashMap field above, and HashMap is
         * Serializable, so the wrapper can be written into the Bundle.
         */
        private Map<String, Boolean> map;

        public Map<String, Boolean> getMap() {
            return map;
        }

        public void setMap(Map<String, Boolean> map) {
            this.map = map;
        }
    }

}
