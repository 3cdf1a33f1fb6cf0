/*
 * Shows a list of violations of the OTHER kind for one car, titled with the plate text from the
 * intent. The violation list from the intent is sorted by ListSortUtils with a date-descending
 * comparator and a type segmentor, then passed to a new BreakRuleListFragment together with
 * BreakType.OTHER.
 */
package cn.obnotra.iov.app.car;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

public class BreakRuleOthersListActivity extends BaseActivity {

    ArrayList<BreakRuleEntity> mBreakRuleEntityList = new ArrayList<BreakRuleEntity>();
    public static final String PARAM_DATAS = "breakRules";
    public static final String PARAM_PLANE = "carPlane";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.break_rule_list_act);

        setHeaderLeftTextBtn();

        Intent intent = getIntent();

        // The extra must hold an ArrayList of BreakRuleEntity; the cast fails at runtime
        // otherwise.
        mBreakRuleEntityList = (ArrayList<BreakRuleEntity>) intent.getSerializableExtra(PARAM_DATAS);
        String carPlane = intent.getStringExtra(PARAM_PLANE);
        setHeaderTitle(carPlane);

        ListSortUtils.sort(mBreakRuleEntityList, new BreakRuleEntity.DateDescComparator(), new BreakRuleEntity.TypeSegmentor());

        // On recreation the fragment manager restores the earlier fragment with its saved
        // arguments, so adding another here would show the list twice.
        if (savedInstanceState != null) {
            return;
        }
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        BreakRuleListFragment breakRuleListFragment = new BreakRuleListFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("otherBreakRuleList", mBreakRuleEntityList);
        bundle.putSerializable("type", BreakRuleListFragment.BreakType.OTHER);
        breakRuleListFragment.setArguments(bundle);

        // The fragment is placed in the lin_content container of break_rule_list_act.
        transaction.add(R.id.lin_content, breakRuleListFragment);
        transaction.commit();
    }

}
