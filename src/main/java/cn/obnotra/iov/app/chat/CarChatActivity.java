/*
 * A chat screen for one car's group. It takes the group id and car id from the launching intent,
 * wires the input fragment to the message list, and hands the list to the base chat code to load
 * messages. If either id is empty, it shows an error toast and finishes. Each resume refreshes the
 * group, reloads the cached car info, passes it to the input fragment and sets the title. The
 * header button opens the car's chat settings.
 */
package cn.obnotra.iov.app.chat;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.ChatBaseFragment;
import cn.obnotra.iov.app.appserverlib.http.util.TextUtils;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class CarChatActivity extends ChatBaseFragment {

    private CarChatInputFragment mChatInputFragment;

    private String mCid;        //指定的车ID

    @InjectView(R.id.car_chat_lv)
    PullToRefreshListView mListView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_chat);
        ButterKnife.inject(this);

        setHeaderLeftTextBtn();
        setHeaderRightImageBtn(R.drawable.car_chat_header_detail_btn);

        mGroupId = IntentExtra.getGroupId(getIntent());

        mCid = IntentExtra.getCarId(getIntent());

        // Both ids are required. On the error path mChatInputFragment is never assigned, which is
        // why onBackBtnClick checks it for null.
        if(!TextUtils.isEmpty(mGroupId) && !TextUtils.isEmpty(mCid)){
            mChatInputFragment = (CarChatInputFragment) getFragmentManager().findFragmentById(R.id.car_chat_input_fragment);
            mChatInputFragment.setCommonBarData(mGroupId);
            mChatInputFragment.setCid(mCid);
            addViewListener();

            // Runs last, after the input fragment has its group, car id and listeners.
            initChatBaseFragmentAndGetMeg(mListView);
        }else {
            ToastUtils.show(mActivity, "发生错误！");
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        updateGroupInfoAndMember();

        // Looked up again on every resume. The title shows the nickname when it is non-empty,
        // otherwise the plate number.
        CarInfo carInfo = getAppHelper().getCarData().getCarInfo(mUserId , mCid);
        mChatInputFragment.setCarInfo(carInfo);//设置车信息
        setHeaderTitle(TextUtils.isEmpty(carInfo.nickname) ? carInfo.plateNum : carInfo.nickname);
    }

    private void addViewListener(){
        // Any touch on the list hides the input panel. Returning false leaves the event to the
        // list, so scrolling and pull-to-refresh still work.
        mListView.getRefreshListView().setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mChatInputFragment.hidePanle();
                return false;
            }
        });

        mChatInputFragment.addCallback(new CarChatInputFragment.MyCallback() {
            @Override
            public void onPanleShow() {
                // Once the panel has been shown for 300 ms, the list jumps to its last row. With
                // 20 rows, setSelection gets 19.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //面板显示后延时300毫秒滚到底部
                        ListView lv = mListView.getRefreshListView();
                        lv.setSelection(lv.getCount()-1);
                    }
                }, 300);
            }
        });
    }

    @OnClick(R.id.header_right_btn)
    public void setCarDetailBtn(){
        // Passes the group id, the car id and the current page info to the settings screen.
        ActivityNav.chat()
                   .startCarChatSettingActivity(mActivity, mGroupId, mCid, ((BaseActivity)mActivity).getPageInfo());
    }

    @Override
    protected void onBackBtnClick() {
        super.onBackBtnClick();
        // Also hides any open panel on back.
        if(mChatInputFragment != null){
            mChatInputFragment.hidePanle();
        }
    }
}
