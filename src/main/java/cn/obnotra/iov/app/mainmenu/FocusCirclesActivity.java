/*
 * Shows the circle list fetched from the group web service each time the screen resumes, through a
 * FocusCirclesListAdapter. A ViewTipModule switches between loading, content, empty and failure
 * states, and its callback fetches the list again. When the launching intent asks for a circle to
 * be picked, a tap returns that circle's id, name and type as the result and closes the screen;
 * otherwise the tap opens that circle's chat.
 */
package cn.obnotra.iov.app.mainmenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetFocusCirclesCallback;
import cn.obnotra.iov.app.webapi.task.GetFocusCirclesTask;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

public class FocusCirclesActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @InjectView(R.id.list_circles)
    ListView listCircle;
    @InjectView(R.id.circle_main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.circle_data_layout)
    LinearLayout mDataLayout;

    private FocusCirclesListAdapter adapter;
    /**
     * Read once in onCreate from the launching intent; decides whether a tap returns a result or
     * opens a chat.
     */
    private boolean mIsSelectCircle;
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before injection so the fields can find their views, and
        // getIntentData runs before any tap can read mIsSelectCircle.
        setContentView(R.layout.activity_focus_circles);
        ButterKnife.inject(mActivity);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mIsSelectCircle = IntentExtra.getIsSelectCircle(intent);
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("圈子");
        setPageInfoStatic();

        listCircle.setOnItemClickListener(this);
        ArrayList<GetFocusCirclesTask.Circle> listData = new ArrayList<>();
        // Starts empty; getFocusCirclesList supplies the data once it arrives.
        adapter = new FocusCirclesListAdapter(mActivity, listData);
        listCircle.setAdapter(adapter);

        mViewTipModule = new ViewTipModule(mActivity, mMainLayout,
                mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getFocusCirclesList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume, not only in onCreate, refreshes the list after the user
        // returns from another screen.
        mViewTipModule.showLodingState();
        getFocusCirclesList();
    }

    private void getFocusCirclesList() {
        GroupWebService.getInstance().getFocusCircles(true, new GetFocusCirclesCallback() {
            @Override
            public void onSuccess(GetFocusCirclesTask.QueryParams queryParams, Void resParams,
                    GetFocusCirclesTask.ResJO resJO) {
                super.onSuccess(queryParams, resParams, resJO);
                mViewTipModule.showSuccessState();
                ArrayList<GetFocusCirclesTask.Circle> list = resJO.result;
                // A null or empty result shows the empty-state message instead, and the adapter
                // keeps the list it already held.
                if (list != null && list.size() > 0) {
                    adapter.setData(list);
                } else {
                    mViewTipModule.showNoDataState("你可以通过圈子中的“保存到通讯录”选项，将其保存到这里");
                }
            }

            @Override
            public void onFailure(GetFocusCirclesTask.QueryParams queryParams, Void resParams,
                    GetFocusCirclesTask.ResJO resJO) {
                super.onFailure(queryParams, resParams, resJO);
                mViewTipModule.showFailState();
                // A failed response shows the failure state and a toast built from the response;
                // onError below does the same for a thrown error, with a generic toast.
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                mViewTipModule.showFailState();
                ToastUtils.showError(mActivity);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = parent.getItemAtPosition(position);
        if (obj instanceof GetFocusCirclesTask.Circle) {
            GetFocusCirclesTask.Circle circle = (GetFocusCirclesTask.Circle) obj;
            if (mIsSelectCircle) {
                // The intent that started this screen is reused as the result, so its other extras
                // are passed back too; the group type is stored as a string.
                Intent intent = getIntent();
                IntentExtra.setGroupId(intent, circle.gid);
                IntentExtra.setDisplayName(intent, circle.name);
                //给圈子类型赋值
                IntentExtra.setGroupType(intent, String.valueOf(circle.type));
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                ActivityNav.chat().startManChat(mActivity, circle.gid,
                        String.valueOf(circle.type), mPageInfo);
            }
        }
    }
}
