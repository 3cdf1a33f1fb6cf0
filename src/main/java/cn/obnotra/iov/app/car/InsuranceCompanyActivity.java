/*
 * Screen that lets the user pick an insurance company from a server-supplied list, filtered as
 * they type, and returns the chosen name to its caller. mCopyInsuranceList holds the full result
 * last received, and mInsuranceList is the list the adapter displays. Every change to the display
 * goes through onDataChange, which refills the displayed list from the full list or from a
 * filtered copy. ViewTipModule switches between the data, empty and failure views, and its retry
 * callback repeats the same request. Tapping a row puts the company name into the launching intent
 * and finishes the activity with RESULT_OK.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserverlib.http.util.TextUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetInsuranceCompanyTask;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;
import java.util.List;

public class InsuranceCompanyActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Backing list held by the adapter; it is refilled in place and never replaced, so the adapter
     * keeps seeing it.
     */
    private ArrayList<GetInsuranceCompanyTask.ResJO.Result> mInsuranceList = new ArrayList<>();
    /**
     * Full server result that searches run against; it stays unchanged while the user filters.
     */
    private ArrayList<GetInsuranceCompanyTask.ResJO.Result> mCopyInsuranceList = new ArrayList<>();

    @InjectView(R.id.insurance_company_list)
    ListView mListView;
    @InjectView(R.id.search_input)
    EditText mEditText;
    @InjectView(R.id.edit_clear_btn)
    ImageButton mClearBtn;
    @InjectView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.activity_data_layout)
    LinearLayout mDataLayout;

    private String mCarId;

    private InsuranceCompanyAdapter mAdapter;
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance_company);
        ButterKnife.inject(this);

        mCarId = IntentExtra.getCarId(getIntent());

        init();
    }

    private void init() {
        setHeaderTitle("保险公司");
        setPageInfoStatic();
        setHeaderLeftTextBtn();

        mEditText.setHint("查找保险公司");

        mListView.setOnItemClickListener(this);
        mAdapter = new InsuranceCompanyAdapter(mActivity, mInsuranceList);
        mListView.setAdapter(mAdapter);

        getInsurance();
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getInsurance();
            }
        });

        mEditText.addTextChangedListener(mTextWatcher);
    }

    private void getInsurance() {
        CarWebService.getInstance().getInsurance(true, new MyAppServerGetTaskCallback<GetInsuranceCompanyTask.QueryParams, GetInsuranceCompanyTask.ResJO>() {
            @Override
            public void onSuccess(GetInsuranceCompanyTask.QueryParams param1, Void param2, GetInsuranceCompanyTask.ResJO result) {

                // A null or empty result shows the no-data view and keeps any list received
                // earlier.
                if (result != null && result.result != null && result.result.size() > 0) {
                    mViewTipModule.showSuccessState();

                    // Only the full-list reference is swapped here; onDataChange then copies its
                    // items into the adapter's list.
                    mCopyInsuranceList = result.result;
                    onDataChange(mCopyInsuranceList);

                } else {
                    mViewTipModule.showNoDataState("暂无保险公司信息");
                }
            }

            @Override
            public void onFailure(GetInsuranceCompanyTask.QueryParams param1, Void param2, GetInsuranceCompanyTask.ResJO result) {
                mViewTipModule.showFailState();
            }

            @Override
            public void onError(Throwable e) {
                mViewTipModule.showFailState();
            }
        });
    }

    @OnClick(R.id.edit_clear_btn)
    void setClearBtnOnClick() {
        // Clearing the text fires the watcher, which hides this button and restores the full list.
        mEditText.setText("");
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Whitespace-only input counts as empty and shows the full list, but non-blank input
            // is matched untrimmed, so a leading space must also appear in the name.
            if (TextUtils.isEmpty(s.toString().trim())) {
                ViewUtils.gone(mClearBtn);
                onDataChange(mCopyInsuranceList);
            } else {
                ViewUtils.visible(mClearBtn);
                onDataChange(getSearchList(s.toString()));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void onDataChange(List<GetInsuranceCompanyTask.ResJO.Result> lists) {
        // Cleared and refilled instead of reassigned because the adapter keeps a reference to this
        // exact list.
        mInsuranceList.clear();
        mInsuranceList.addAll(lists);
        mAdapter.notifyDataSetChanged();
    }

    private ArrayList<GetInsuranceCompanyTask.ResJO.Result> getSearchList(String inputStr) {
        ArrayList<GetInsuranceCompanyTask.ResJO.Result> searchList = new ArrayList<>();

        // Matching is a case-sensitive substring test on the name: with "Sun Life" and "Star Life"
        // in the list, typing "Life" keeps both, "life" keeps neither, and "Sun" keeps one.
        for (GetInsuranceCompanyTask.ResJO.Result result: mCopyInsuranceList) {
            if (result.name.contains(inputStr)) {
                searchList.add(result);
            }
        }
        return searchList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Read from the adapter, so position refers to the filtered list currently shown and not
        // to the full list.
        GetInsuranceCompanyTask.ResJO.Result result = (GetInsuranceCompanyTask.ResJO.Result) parent.getItemAtPosition(position);

        // The intent that started this screen is reused as the result, so its existing extras,
        // such as the car id, go back to the caller along with the company name.
        Intent intent2 = getIntent();
        IntentExtra.setCarInsuranceCompany(intent2, result.name);
        setResult(RESULT_OK, intent2);
        finish();
    }
}
