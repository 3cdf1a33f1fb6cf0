/*
 * Lists name/value pairs passed in the intent under a title from the same intent. The header is
 * set once the title is read, then a QuickAdapter binds each entry's name and value to a row. Only
 * the first row shows a divider. A null list leaves the view empty.
 */
package cn.obnotra.iov.app.publics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.cstonline.kartor3.R;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

public class AuthorizationDetailListInfoActivity extends BaseActivity {

    @InjectView(R.id.public_authorization_list)
    ListView mListView;
    
    List<PublicAuthorizationDetailEntity> mList;
    
    QuickAdapter<PublicAuthorizationDetailEntity> mQuickAdapter;
    
    String titleName;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_authorization_list);
        ButterKnife.inject(this);
        
        Intent intent = getIntent();
        // Raw cast: elements are used as PublicAuthorizationDetailEntity only when rows bind.
        mList = (List) IntentExtra.getPublicAuthorizationDetailList(intent);
        titleName = IntentExtra.getTitle(intent);
        // Needs titleName, so it runs after the intent is read.
        init();
        if (mQuickAdapter == null) {
            mQuickAdapter = new QuickAdapter<PublicAuthorizationDetailEntity>(mActivity, R.layout.public_authorization_list_item) {
                @Override
                protected void convert(BaseAdapterHelper helper, PublicAuthorizationDetailEntity item) {
                    View mListDivideLine = helper.getView().findViewById(R.id.list_dividing_line);
                    // The explicit GONE branch is needed because rows are recycled; a view reused
                    // from position 0 would otherwise keep its divider.
                    if (helper.getPosition() == 0) {
                        mListDivideLine.setVisibility(View.VISIBLE);
                    }else{
                        mListDivideLine.setVisibility(View.GONE);
                    }
                    helper.setText(R.id.authorization_name_tv, item.getName());
                    helper.setText(R.id.authorization_driving_value_tv, item.getVal());
                }
            };
        }
        mListView.setAdapter(mQuickAdapter);
        // A null extra leaves the adapter empty, so the list shows no rows.
        if (mList != null) {
            mQuickAdapter.addAll(mList);
            mQuickAdapter.notifyDataSetChanged();
        }
        
    }
    
    void init(){
        setHeaderLeftTextBtn();
        setHeaderTitle(titleName);
    }

}
