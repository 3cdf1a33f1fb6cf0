/*
 * Shows a single home-screen row that summarizes public-account helper messages, and only does so
 * when a per-user shared preference flag is set. When the flag is set, onCreate builds a
 * PublicHelperListRefreshController, onStart starts it, onStop stops it, and the controller's
 * onSuccess callback fills the row. The row stays hidden until a non-empty result arrives. An
 * empty result hides the row and turns refreshing off for this instance. Every result posts the
 * total unread count on the global event bus. Clicking the row opens one account's message list
 * when the last result had exactly one account, and the helper chat list otherwise.
 */
package cn.obnotra.iov.app.home.publichelper;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.publics.helper.PublicHelperListRefreshController;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.HomePublicHelperUnreadRefreshEvent;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.task.GetPublicHelperMessageInfoListTask;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.util.ArrayList;

public class HomePublicHelperItemFragment extends Fragment implements PublicHelperListRefreshController.Callback {

    @InjectView(R.id.home_list_item_pic_v)
    RoundedImageView mPicV;

    @InjectView(R.id.dot_alert)
    ImageView mDotAlertImg;

    @InjectView(R.id.home_list_item_pic_count_v)
    TextView mPicCountV;

    @InjectView(R.id.home_list_item_name_tv)
    TextView mNameTv;

    @InjectView(R.id.home_list_item_time_tv)
    TextView mTimeTv;

    @InjectView(R.id.home_list_item_content_tv)
    TextView mContentTv;

    private static final String TAG = HomePublicHelperItemFragment.class.getSimpleName();

    private boolean mNeedRefreshPublicHelperList;
    private PublicHelperListRefreshController mRefreshController;
    private String mOnlyOnePublicId;

    /**
     * mOnlyOnePublicId is non-null only when the latest onSuccess returned exactly one item, so it
     * picks which screen to open. The cast to BaseActivity sits inside the try, so a host of
     * another type ends up in the catch and nothing opens.
     */
    @OnClick(R.id.home_list_item_ll)
    void onItemClick() {
        try {
            if (mOnlyOnePublicId != null) {
                ActivityNav.publicAccount().startPublicMessageListActivity(getActivity(),
                        mOnlyOnePublicId, ((BaseActivity) getActivity()).getPageInfo());
            } else {
                ActivityNav.publicAccount().startPublicHelperChatListActivity(getActivity(),
                        ((BaseActivity) getActivity()).getPageInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is read once per creation for the current user id. When it is false,
        // mRefreshController stays null, so startRefresh and stopRefresh do nothing.
        mNeedRefreshPublicHelperList = SharedPreferencesUtils.getBindPublic(getActivity(), AppHelper
                .getInstance().getUserId());
        if (mNeedRefreshPublicHelperList) {
            mRefreshController = new PublicHelperListRefreshController(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.fragment_home_public_helper_item, container, false);
        // Views are injected only when the flag is set. Otherwise the annotated fields stay null
        // and the row is never filled.
        if (mNeedRefreshPublicHelperList) {
            try {
                ButterKnife.inject(this, view);
                mPicV.setOval(true);
                view.findViewById(R.id.line).setVisibility(View.GONE);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // The row starts hidden whatever the flag, and only showView in onSuccess makes it
        // visible.
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onSuccess can clear this flag on an empty result, so a later onStart does not restart
        // polling even though the controller still exists.
        if (mNeedRefreshPublicHelperList) {
            startRefresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopRefresh();
    }

    @Override
    public void onSuccess(ArrayList<GetPublicHelperMessageInfoListTask.ResJO.ResultItem> result) {
        // Cleared first so a stale single-account id never survives a result with several items or
        // an empty result.
        mOnlyOnePublicId = null;

        int unreadTotalCount = 0;

        if (result != null && !result.isEmpty()) {
            try {
                int size = result.size();
                GetPublicHelperMessageInfoListTask.ResJO.ResultItem resultItem = null;

                if (size == 1) {
                    resultItem = result.get(0);
                    unreadTotalCount = resultItem.unreadMessageCount;
                    mOnlyOnePublicId = resultItem.publicid;
                } else {
                    // Several accounts: the row shows the item with the largest time and sums
                    // unread counts over all items. For example, times 10, 30, 20 with unread 1,
                    // 0, 2 show the item at 30 with a total of 3. Because the comparison is
                    // strict, a tie keeps the earlier item.
                    for (GetPublicHelperMessageInfoListTask.ResJO.ResultItem item : result) {
                        if (resultItem == null || item.time > resultItem.time) {
                            resultItem = item;
                        }
                        unreadTotalCount += item.unreadMessageCount;
                    }
                }
                // Data
                String name = resultItem.publicname;
                String avatar = resultItem.path;
                String message = resultItem.getLastMsgDisplayString();
                String time = resultItem.getTimeDisplayString();

                // View
                mPicCountV.setVisibility(View.GONE);
                mDotAlertImg.setVisibility(View.GONE);
                mPicV.setImageResource(R.drawable.public_avatar_default_dp_45);
                // One account gets a labelled account name, a numeric unread badge and that
                // account's avatar. Several accounts get a fixed title, keep the default avatar,
                // and show only a dot when anything is unread.
                if (size == 1) {
                    mNameTv.setText("来自" + name);
                    if (unreadTotalCount > 0) {
                        mPicCountV.setText(unreadTotalCount + "");
                        mPicCountV.setVisibility(View.VISIBLE);
                    }
                    ImageLoaderHelper.displayAvatar(avatar, mPicV);
                } else {
                    mNameTv.setText("公众号助手");
                    if (unreadTotalCount > 0) {
                        mDotAlertImg.setVisibility(View.VISIBLE);
                    }
                }

                mContentTv.setText(message);
                mTimeTv.setText(time);

                showView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An empty or null result stops polling and hides the row. With the flag cleared,
            // neither onStart nor anything else in this class restarts it.
            mNeedRefreshPublicHelperList = false;
            stopRefresh();
            hideView();
        }
        // Posted after every result, including empty ones (count 0) and ones whose view update
        // threw. Listeners therefore always get the latest total.
        EventBusManager.global().post(new HomePublicHelperUnreadRefreshEvent(unreadTotalCount));
    }

    private void showView() {
        getView().setVisibility(View.VISIBLE);
    }

    private void hideView() {
        getView().setVisibility(View.GONE);
    }

    private void startRefresh() {
        if (mRefreshController != null) {
            mRefreshController.startGetPublicHelperMessageInfo();
        }
    }

    private void stopRefresh() {
        if (mRefreshController != null) {
            mRefreshController.stopGetPublicHelperMessageInfo();
        }
    }
}
