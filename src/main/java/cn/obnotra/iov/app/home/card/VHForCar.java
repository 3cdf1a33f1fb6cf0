/*
 * Binds one car card to a row of the home list. Each call to bindData first hides the badges and
 * clears every click listener, because a recycled holder would otherwise keep the previous car's
 * state. It then calls update() on the card and fills the avatar, unread badge, name, time and
 * content from the card's group chat. When the card also carries CarInfo, the row and its six
 * function buttons get listeners that record statistics events and open car screens. The more-menu
 * button hands its anchor view and the CarInfo to the ShowMoreMenuListener that the caller
 * supplies.
 */
package cn.obnotra.iov.app.home.card;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.home.card.data.CarCard;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.ui.CountIcon;
import cn.obnotra.iov.app.ui.NewFunctionDot;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

/**
 * The constructor looks up every child view once, and bindData reuses those views each time a new
 * card is bound.
 */
public class VHForCar extends RecyclerView.ViewHolder {

    /**
     * Serves as the context for statistics events, navigation and dialogs, and supplies
     * getPageInfo() to every screen opened from this row.
     */
    private final BaseActivity mActivity;
    private final View mItemView;
    private final TextView mNameTv;
    private final TextView mTimeTv;
    private final TextView mContentTv;
    private final CircularImage mPicV;
    /**
     * Shown only for cars whose device type is enterprise; hidden at the start of every bind.
     */
    private final View mCarTypeEnterpriseIcon;
    /**
     * The unread count and the unread dot are both hidden at the start of each bind, and
     * CardsAdapterHelper.setUnreadAlertView then decides which one, if either, to show.
     */
    private final CountIcon mPicCountV;
    private final ImageView mDotAlertImg;


    /**
     * Each function button gets a click listener only when the bound card has CarInfo; otherwise
     * it stays unclickable after the reset.
     */
    private final View mFuncCarDynamic;
    private final View mFuncCarCondition;
    private final View mFuncCarInform;
    private final View mFuncCarBreakRule;
    private final View mFuncCarNav;
    private final View mFuncCarMore;

    /**
     * Only the first item in the list gets the function id "5"; every other row is cleared with
     * null.
     */
    private final NewFunctionDot mFuncNewDot;

    /**
     * itemView must be the car-card layout, because all the ids below are looked up inside it.
     */
    public VHForCar(View itemView, BaseActivity activity) {
        super(itemView);

        mActivity = activity;
        mItemView = itemView;

        mNameTv = findById(R.id.home_list_item_name_tv);
        mTimeTv = findById(R.id.home_list_item_time_tv);

        mContentTv = findById(R.id.home_list_item_content_tv);

        mPicV = findById(R.id.common_car_avatar);

        mCarTypeEnterpriseIcon = findById(R.id.common_car_device_type_enterprise);
        mPicCountV = findById(R.id.home_list_item_pic_count_v);
        mDotAlertImg = findById(R.id.dot_alert);

        mFuncCarDynamic = findById(R.id.home_list_item_car_dynamic);
        mFuncCarCondition = findById(R.id.home_list_item_car_condition);
        mFuncCarInform = findById(R.id.home_list_item_car_inform);
        mFuncCarBreakRule = findById(R.id.home_list_item_car_breakrule);
        mFuncCarNav = findById(R.id.home_list_item_car_nav);
        mFuncCarMore = findById(R.id.home_list_item_car_more);

        mFuncNewDot = findById(R.id.home_list_item_new_function_dot);
    }

    /**
     * The lookup is scoped to this holder's item view, so ids that are reused in other rows cannot
     * match here.
     */
    private <T extends View> T findById(int id) {
        return MyViewUtils.findById(mItemView, id);
    }

    /**
     * If data is null or has no group chat, only the reset steps run: the badges are hidden and no
     * click listeners are attached.
     */
    public void bindData(final CarCard data, boolean isFirstItem,
                         final ShowMoreMenuListener showMoreMenuListener) {
        // Hides everything optional first, so later branches only need to re-show the views that
        // apply to this card.
        ViewUtils.gone(mCarTypeEnterpriseIcon, mPicCountV, mDotAlertImg);
        // Reset each bind so a reused holder does not keep the previous car's listeners.
        for (View v : new View[]{mItemView, mFuncCarDynamic, mFuncCarCondition, mFuncCarInform,
                mFuncCarBreakRule, mFuncCarNav, mFuncCarMore}) {
            v.setOnClickListener(null);
        }
        if (data != null) {
            // update() runs before any getter, so getGroupChat, getName, getTimeString and
            // getContent read refreshed values.
            data.update();
            final GroupChat chat = data.getGroupChat();
            if (chat != null) {
                // The caller decides isFirstItem, so only the row it marks as first carries the
                // new-function marker.
                if (isFirstItem) {
                    mFuncNewDot.setFuctionIds("5");
                } else {
                    mFuncNewDot.setFuctionId(null);
                }

                // The placeholder is set before the asynchronous load, so a recycled row shows the
                // default car icon instead of the previous car's avatar while the new image loads.
                mPicV.setImageResource(R.drawable.car_default_icon_dp_45);
                ImageLoaderHelper.displayAvatar(data.getAvatarPath(), mPicV);

                CardsAdapterHelper.setUnreadAlertView(data.getGroupChat(),
                        mPicCountV, mDotAlertImg);

                mNameTv.setText(data.getName());
                mTimeTv.setText(data.getTimeString());

                mContentTv.setText(data.getContent());

                // Without CarInfo, the name, time and content are still shown, but the row and its
                // buttons stay unclickable.
                final CarInfo carInfo = data.carInfo;
                if (carInfo != null) {

                    if (carInfo.isCarDeviceTypeEnterprise()) {
                        ViewUtils.visible(mCarTypeEnterpriseIcon);
                    } else {
                        ViewUtils.gone(mCarTypeEnterpriseIcon);
                    }

                    // A tap on the row opens the car chat using the card's group id and this car's
                    // carId.
                    mItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KartorStatsAgent.onEvent(mActivity, "310104");
                            StatisticsUtils.onEvent(mActivity, "HCI_message");
                            ActivityNav.chat().startCarChat(mActivity, data.getGroupId(),
                                    carInfo.carId, mActivity.getPageInfo());
                        }
                    });

                    // The dynamic screen opens only if the device is bound at click time;
                    // otherwise the no-device dialog is shown for this carId.
                    mFuncCarDynamic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KartorStatsAgent.onEvent(mActivity, "150104");
                            StatisticsUtils.onEvent(mActivity, "main_dynamic");
                            if (carInfo.isCarDeviceBound()) {
                                ActivityNav.car().starCarDynamicActivity(mActivity,
                                        carInfo.carId, mActivity.getPageInfo());
                            } else {
                                CarPromptUtils.showNoCarDeviceDialog(mActivity, carInfo.carId);
                            }
                        }
                    });
                    // The condition screen opens without checking whether a device is bound,
                    // unlike the dynamic and inform buttons.
                    mFuncCarCondition.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KartorStatsAgent.onEvent(mActivity, "030104");
                            StatisticsUtils.onEvent(mActivity, "main_check");
                            ActivityNav.car().startCarCondition(mActivity, carInfo.carId,
                                    mActivity.getPageInfo());
                        }
                    });

                    // Uses the same bound-device check as the dynamic button, and shows the same
                    // no-device dialog when the check fails.
                    mFuncCarInform.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KartorStatsAgent.onEvent(mActivity, "050104");
                            StatisticsUtils.onEvent(mActivity, "main_report");
                            if (carInfo.isCarDeviceBound()) {
                                ActivityNav.car().startCarInform(mActivity, carInfo.carId,
                                        mActivity.getPageInfo());
                            } else {
                                CarPromptUtils.showNoCarDeviceDialog(mActivity, carInfo.carId);
                            }
                        }
                    });

                    // The break-rule screen receives the plate number as well as the carId.
                    mFuncCarBreakRule.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KartorStatsAgent.onEvent(mActivity, "040104");
                            StatisticsUtils.onEvent(mActivity, "main_violation");
                            ActivityNav.car().startCarBreakRule(mActivity, carInfo.plateNum,
                                    carInfo.carId, mActivity.getPageInfo());
                        }
                    });

                    // Navigation uses no car data; it passes only the activity and its page info.
                    mFuncCarNav.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KartorStatsAgent.onEvent(mActivity, "280106");
                            StatisticsUtils.onEvent(mActivity, "main_navigation");
                            ActivityNav.car().startNavigation(mActivity, mActivity.getPageInfo());
                        }
                    });

                    // Records only the statistics event, with no KartorStatsAgent call, then
                    // passes this button as the menu anchor; if no listener was given, the tap
                    // just records the event.
                    mFuncCarMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatisticsUtils.onEvent(mActivity, "main_more");
                            if (showMoreMenuListener != null) {
                                showMoreMenuListener.onCarMoreMenuShow(mFuncCarMore, carInfo);
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * Implemented by whoever builds the holder, to show a menu anchored at the given view for the
     * given car.
     */
    interface ShowMoreMenuListener {
        void onCarMoreMenuShow(View carMoreMenuAnchorView, CarInfo carInfo);
    }
}
