/*
 * Shows a read-only list of fault codes and their descriptions that the launching intent passes
 * in, along with an optional title. onCreate reads both extras, sets up the header and then fills
 * a list adapter, so the list and title must be on the intent before this activity starts.
 */
package cn.obnotra.iov.app.publics;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.kartor3.R;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

public class PublicFaultCodeActivity extends BaseActivity {

    @InjectView(R.id.public_fault_list)
    ListView mListView;

    /**
     * Taken from the intent as it is; each entry becomes one row showing its error code and
     * description.
     */
    List<PublicFaultEntity> mFaultList;
    QuickAdapter<PublicFaultEntity> mQuickAdapter;
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_fault_code_activity);
        ButterKnife.inject(this);
        Intent intent = getIntent();
        mFaultList = (List<PublicFaultEntity>) IntentExtra.getPublicFaultCodeList(intent);
        title = IntentExtra.getTitle(intent);
        init();
        setFaultCodeAdapter();
    }

    void init(){
        setHeaderLeftTextBtn();
        // A blank title falls back to a fixed default title, and only that branch calls
        // setPageInfoStatic.
        if(MyTextUtils.isNotEmpty(title)){
            setHeaderTitle(title);
        }else{
            setHeaderTitle("故障码");
            setPageInfoStatic();
        }

    }
    void setFaultCodeAdapter(){
        if(mQuickAdapter == null){
            mQuickAdapter = new QuickAdapter<PublicFaultEntity>(mActivity,R.layout.public_fault_list_item) {

                @Override
                protected void convert(BaseAdapterHelper helper, PublicFaultEntity item) {
                    helper.setText(R.id.public_fault_code_text,item.getError());
                    helper.setText(R.id.public_fault_desc_text, item.getDes());
                }

            };
        }
        mListView.setAdapter(mQuickAdapter);
        // addAll appends rather than replaces, so calling this method a second time would add the
        // same entries again.
        mQuickAdapter.addAll(mFaultList);
        mQuickAdapter.notifyDataSetChanged();
    }

}
