/*
 * Runs a three-step car picker: a brand grid, then a series list, then a model list, each step a
 * fragment stacked on the one before. Each pick is stored in fields: the brand image path from
 * onItemSelected, the type id and name from onCarTypeChose, and the model id, name and fuel type
 * from onCarModelChose. The model pick calls submit, which returns everything in the result Intent
 * with RESULT_OK and finishes. The header's left button pops one step, or finishes when nothing is
 * left to pop, and a back-stack listener resets the title and button text for the first two
 * levels.
 */
package cn.obnotra.iov.app.car.typechoose;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.cstonline.kartor3.R;

public class CarTypeChooseActivity extends BaseActivity implements
        CarBrandChooseFragment.Callbacks {
    private FragmentManager mFragmentManager;
    private Context mContext;
    private String mTypeId;
    private String mTypeName;
    private String mModelId;
    private String mModelName;
    private String mFuelType;
    private String mBrandPath;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mFragmentManager = getFragmentManager();
        mFragmentManager
                .addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                    @Override
                    public void onBackStackChanged() {
                        if (mFragmentManager != null) {
                            // The brand grid is not on the back stack, so a count of 0 means the
                            // brand step and 1 the series step. A count of 2, the model step, has
                            // no case, so the title set in onCarTypeChose stays.
                            switch (mFragmentManager.getBackStackEntryCount()) {
                                case 0:
                                    updateTitle("选择品牌");
                                    setLeftText("返回");
                                    break;
                                case 1:
                                    updateTitle("选择车型");
                                    setLeftText("选择品牌");
                                    break;
                            }
                        }
                    }
                });
        setContentView(R.layout.activity_car_type_choose);
        
        setHeaderLeftTextBtn();
        findViewById(R.id.header_left_text).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mFragmentManager != null) {
                            // popBackStackImmediate returns false when there is nothing to pop,
                            // meaning the brand step is showing, so the activity closes.
                            if (!mFragmentManager.popBackStackImmediate()) {
                                finish();
                            }
                        } else {
                            finish();
                        }
                    }
                });
        updateTitle("选择品牌");
        setLeftText("返回");
    }

    private void submit() {
        Intent intent = new Intent();
        IntentExtra.setModelId(intent, mModelId);
        IntentExtra.setModelName(intent, mModelName);
        IntentExtra.setFuelType(intent, mFuelType);
        IntentExtra.setTypeId(intent, mTypeId);
        IntentExtra.setTypeName(intent, mTypeName);
        IntentExtra.setBrandPath(intent, mBrandPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemSelected(int positon, View gridView, View view, String bid, String brandImg
            ) {
        mBrandPath = brandImg;
        // The chosen brand id becomes the series fragment's argument, and the image path is kept
        // for the final result.
        Fragment newFragment = CarSeriesChooseFragment.newInstance(bid);
        showFragment(newFragment);
    }

    public void onCarTypeChose(String typeId, String typeName) {
        mTypeId = typeId;
        mTypeName = typeName;

        Fragment newFragment = CarModelChooseFragment.newInstance(typeId);
        showFragment(newFragment);

        // Set after showFragment. The commit runs later, and the back-stack listener has no case
        // for the resulting count of 2, so this title remains.
        updateTitle(typeName);
        setLeftText("选择车型");
    }

    public void onCarModelChose(String modelId, String modelName, String fuelType) {
        mModelId = modelId;
        mModelName = modelName;
        mFuelType = fuelType;
        // Only the model pick ends the flow; the result also carries whatever the earlier steps
        // stored.
        submit();
    }

    private void updateTitle(final String title) {
        setHeaderTitle(title);
    }

    private void setLeftText(String text) {
        TextView leftTv = (TextView) findViewById(R.id.header_left_text);
        leftTv.setText(text);
    }

    private void showFragment(Fragment fragment) {
        if (mFragmentManager != null) {
            FragmentTransaction transaction = mFragmentManager
                    .beginTransaction();
            // The four animators cover entering and leaving when a step is pushed, and again when
            // it is popped.
            transaction.setCustomAnimations(
                    R.animator.fragment_slide_right_enter,
                    R.animator.fragment_slide_left_exit,
                    R.animator.fragment_slide_left_enter,
                    R.animator.fragment_slide_right_exit);
            // add rather than replace keeps the previous step's fragment underneath, and
            // addToBackStack(null) lets popBackStack undo this step.
            transaction.add(R.id.container_fragments, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
