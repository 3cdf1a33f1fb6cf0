/*
 * Sets up the header, then hosts the car condition detail fragment for the car id taken from the
 * intent.
 */
package cn.obnotra.iov.app.car.condition;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.cstonline.kartor3.R;

public class CarConditionDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_condition_detail_act);
        ButterKnife.inject(this);

        setHeaderLeftTextBtn();
        setHeaderTitle("\u8f66\u51b5\u8be6\u60c5");
        setPageInfoStatic();

        String carId = IntentExtra.getCarId(getIntent());

        // The fragment is added only on a fresh start. After recreation, the fragment manager
        // restores the one already added under the detailTag tag, so adding it again would put a
        // second copy in the layout.
        if (savedInstanceState == null) {
            CarConditionDetailFragment fragment = CarConditionDetailFragment.newInstance(carId);
            final FragmentManager fragmentManager = this.getFragmentManager();
            final FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
            fragTransaction.add(R.id.car_condition_detail_layout, fragment, "detailTag");
            fragTransaction.commit();
        }


    }

}
