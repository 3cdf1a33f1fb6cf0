/*
 * Shows one user's driving ranking summary in five categories (fuel, mileage, driving time, speed,
 * comfort), each with a value plus a friend rank and a second rank shown in RankTextView widgets.
 * The host activity must implement OnSelectedListener, which onAttach checks. Views are bound by
 * ButterKnife in onCreateView, so setRanKingView can only run once the view exists, as
 * RankingShareActivity does after finding the fragment. setRanKingView fills or hides each
 * category on its own, and the comfort category also fills per-event deduction counts. Each
 * category click logs a stats event and reports a type string "1" to "5" to the host.
 */
package cn.obnotra.iov.app.ranking;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.ranking.ui.RankTextView;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetUserRankingTask;
import cn.obnotra.iov.app.widget.ScoreView;
import cn.obnotra.iov.app.widget.TimeShowView;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.cstonline.kartor3.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RankingFragment extends Fragment {

    @InjectView(R.id.dotted_line_left)View mDottedLineLeft;
    @InjectView(R.id.dotted_line_right)View mDottedLineRight;

    @InjectView(R.id.rank_fuel_tv)TextView mFuelTv;
    @InjectView(R.id.rank_mileage_tv)TextView mMileageTv;
    @InjectView(R.id.rank_time_tv)TimeShowView mTimeShowTv;
    @InjectView(R.id.rank_speed_tv)TextView mSpeedTv;
    @InjectView(R.id.rank_comfort_score_tv)TextView mScoreTv;

    /**
     * Friend rank for each category; setRankingChange gets the matching *frienddiff value and
     * setContentText the rank itself.
     */
    @InjectView(R.id.rank_friend_fuel)RankTextView mFuelFriendRank;
    @InjectView(R.id.rank_friend_mileage)RankTextView mMileFriendRank;
    @InjectView(R.id.rank_friend_time)RankTextView mTimeFriendRank;
    @InjectView(R.id.rank_friend_speed)RankTextView mSpeedFriendRank;
    @InjectView(R.id.rank_friend_comfort)RankTextView mComfortFriendRank;

    /**
     * Second rank for each category, filled the same way from the *kartor and *kartordiff fields
     * of the result.
     */
    @InjectView(R.id.rank_kartor_fuel)RankTextView mFuelKartorRank;
    @InjectView(R.id.rank_kartor_mileage)RankTextView mMileKartorRank;
    @InjectView(R.id.rank_kartor_time)RankTextView mTimeKartorRank;
    @InjectView(R.id.rank_kartor_speed)RankTextView mSpeedKartorRank;
    @InjectView(R.id.rank_kartor_comfort)RankTextView mComfortKartorRank;

    /**
     * Shown only when comfort data is missing; when it is present, the score data view is shown
     * instead.
     */
    @InjectView(R.id.none_data_tv)View mNoneDataShowView;
    @InjectView(R.id.rank_comfort_score_data_layout)View mScoreDataView;
    @InjectView(R.id.rank_comfort_score_layout)View mScoreLayout;
    @InjectView(R.id.rank_comfort_star)ScoreView mScoreView;

    //扣分情况相关控件
    @InjectView(R.id.rank_rapid_acceleration_count_tv)TextView mAccelerationCountTv;
    @InjectView(R.id.rank_brake_on_count_tv)TextView mBrakeCountTv;
    @InjectView(R.id.rank_sharp_turn_count_tv)TextView mTurnCountTv;

    private Activity mActivity;
    /**
     * One decimal place, used for mileage, speed and the comfort score; e.g. 12.34 formats as
     * "12.3", and 5 formats as "5.0" because of the 0 before the point.
     */
    private DecimalFormat mDecimalFormat1 = new DecimalFormat("#0.0");
    /**
     * Two decimal places, used only for fuel; e.g. 7.5 formats as "7.50".
     */
    private DecimalFormat mDecimalFormat2 = new DecimalFormat("#0.00");

    /**
     * Assigned in onAttach; the click handlers call it without a null check, so they rely on the
     * fragment being attached.
     */
    OnSelectedListener mCallBack;

    public interface OnSelectedListener{
        void onArticleSelected(String articleType);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails on attach when the host doesn't implement OnSelectedListener, instead of
        // failing later on the first click.
        try {
            mCallBack = (OnSelectedListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the stats calls in the click handlers.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ranking_fragment, container, false);
        // Binds the @InjectView fields and @OnClick handlers to this view; until this runs the
        // view fields are null and setRanKingView would throw.
        ButterKnife.inject(this,view);
        return view;
    }

    //具体设置排名
    public void setRanKingView(GetUserRankingTask.ResJO.RankingResult result){
        // A null result leaves every view as the layout defined it. Each category is filled only
        // when its value is non-negative and both of its ranks are positive. Otherwise its value
        // reads 无数据 ("no data") at 15dip and its rank views are gone. Categories are checked
        // independently, so one missing category doesn't hide the others.
        if (result != null){

            if (result.fuel >= 0 && result.fuelfriend > 0 && result.fuelkartor > 0) {
                String fuel = mDecimalFormat2.format(result.fuel);
                // The text shrinks as the string gets longer: "8.25" (4 chars) gets 26dip and
                // "12.50" (5 chars) gets 20dip. At 6 chars or more no size is set, so the layout's
                // size or the size from an earlier call stays.
                if (fuel.length() < 6){
                    if (fuel.length() < 5){
                        mFuelTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,26);
                    }else{
                        mFuelTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
                    }
                }
                mFuelTv.setText(fuel);
                ViewUtils.visible(mFuelFriendRank,mFuelKartorRank);
                mFuelFriendRank.setRankingChange(result.fuelfrienddiff);
                mFuelFriendRank.setContentText(result.fuelfriend);
                mFuelKartorRank.setRankingChange(result.fuelkartordiff);
                mFuelKartorRank.setContentText(result.fuelkartor);
            }else{
                mFuelTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
                mFuelTv.setText("无数据");
                ViewUtils.gone(mFuelFriendRank,mFuelKartorRank);
            }

            if (result.mile >= 0 && result.milefriend > 0 && result.milekartor > 0) {
                String mile = mDecimalFormat1.format(result.mile);
                // Mileage text size depends on length: up to 5 chars (e.g. "123.4") falls to the
                // default case at 32dip, 6 chars ("1234.5") gets 28dip and 7 chars ("12345.6")
                // gets 24dip. At 8 or more the previous size is kept.
                if (mile.length() < 8){
                    switch(mile.length()){
                        case 6:
                            mMileageTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,28);
                            break;
                        case 7:
                            mMileageTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);
                            break;
                        default:
                            mMileageTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,32);
                            break;
                    }
                }
                mMileageTv.setText(mile);
                ViewUtils.visible(mMileFriendRank,mMileKartorRank);
                mMileFriendRank.setRankingChange(result.milefrienddiff);
                mMileFriendRank.setContentText(result.milefriend);
                mMileKartorRank.setRankingChange(result.milekartordiff);
                mMileKartorRank.setContentText(result.milekartor);
            }else{
                mMileageTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
                mMileageTv.setText("无数据");
                ViewUtils.gone(mMileFriendRank,mMileKartorRank);
            }

            if (result.duration >= 0 && result.durationfriend > 0 && result.durationkartor > 0){
                // Duration formatting is left to TimeShowView, which receives the raw value with a
                // true flag.
                mTimeShowTv.setData(true,result.duration);
                ViewUtils.visible(mTimeFriendRank,mTimeKartorRank);
                mTimeFriendRank.setRankingChange(result.durationfrienddiff);
                mTimeFriendRank.setContentText(result.durationfriend);
                mTimeKartorRank.setRankingChange(result.durationkartordiff);
                mTimeKartorRank.setContentText(result.durationkartor);
            }else{
                // When there is no duration data, a false flag and 0.0 are passed in place of the
                // value.
                mTimeShowTv.setData(false, 0.0);
                ViewUtils.gone(mTimeFriendRank,mTimeKartorRank);
            }

            if (result.kmph >= 0 && result.kmphfriend > 0 && result.kmphkartor > 0) {
                String speed = mDecimalFormat1.format(result.kmph);
                // Speed at one decimal: up to 4 chars (e.g. "85.3") uses 40dip and longer text
                // (e.g. "120.5") uses 36dip.
                if (speed.length() < 5){
                    mSpeedTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                }else{
                    mSpeedTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
                }
                mSpeedTv.setText(speed);
                ViewUtils.visible(mSpeedFriendRank,mSpeedKartorRank);
                mSpeedFriendRank.setRankingChange(result.kmphfrienddiff);
                mSpeedFriendRank.setContentText(result.kmphfriend);
                mSpeedKartorRank.setRankingChange(result.kmphkartordiff);
                mSpeedKartorRank.setContentText(result.kmphkartor);
            }else{
                mSpeedTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                mSpeedTv.setText("无数据");
                ViewUtils.gone(mSpeedFriendRank,mSpeedKartorRank);
            }

            // Comfort switches whole sections rather than single views. With data, the none-data
            // view is hidden and mScoreDataView is shown. Without data, both score views are
            // hidden and the none-data view is shown.
            if (result.comfort >= 0 && result.comfortfriend > 0 && result.comfortkartor > 0){
                ViewUtils.gone(mNoneDataShowView);
                mScoreView.setStar(result.comfort);
                // comfortdrive can be null, so the numeric score and its layout are shown only
                // when it is present; when it is absent, mScoreLayout keeps whatever visibility it
                // had.
                if (result.comfortdrive != null) {
                    mScoreTv.setText(mDecimalFormat1.format(result.comfortdrive));
                    ViewUtils.visible(mScoreLayout);
                }
                // Both dotted-line views are drawn through a software layer; on older Android
                // versions hardware-accelerated drawing does not render dash path effects.
                mDottedLineLeft.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                mDottedLineRight.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                ViewUtils.visible(mScoreDataView);
                mComfortFriendRank.setRankingChange(result.comfortfrienddiff);
                mComfortFriendRank.setContentText(result.comfortfriend);
                mComfortKartorRank.setRankingChange(result.comfortkartordiff);
                mComfortKartorRank.setContentText(result.comfortkartor);

                //扣分事件发生次数
                ArrayList<GetUserRankingTask.ResJO.RankingResult.Events> list = result.events;
                // Each event updates one counter by its code: 1 is acceleration, 2 is braking and
                // 3 is sharp turn; other codes are ignored. A count that is empty or exactly "00"
                // leaves the counter alone; any other count is written and colored with
                // yellow_sys_tv. Counters are never reset here, so a later call with fewer events
                // keeps the counts set earlier.
                if (list != null && list.size() > 0){
                    for (GetUserRankingTask.ResJO.RankingResult.Events et : list){
                        switch (et.event){
                            case 1:
                                if (MyTextUtils.isNotEmpty(et.count) && !"00".equals(et.count)){
                                    mAccelerationCountTv.setTextColor(getResources().getColor(R.color.yellow_sys_tv));
                                    mAccelerationCountTv.setText(et.count);
                                }
                                break;
                            case 2:
                                if (MyTextUtils.isNotEmpty(et.count) && !"00".equals(et.count)){
                                    mBrakeCountTv.setTextColor(getResources().getColor(R.color.yellow_sys_tv));
                                    mBrakeCountTv.setText(et.count);
                                }
                                break;
                            case 3:
                                if (MyTextUtils.isNotEmpty(et.count) && !"00".equals(et.count)){
                                    mTurnCountTv.setTextColor(getResources().getColor(R.color.yellow_sys_tv));
                                    mTurnCountTv.setText(et.count);
                                }
                                break;
                        }
                    }
                }
            }else{
                ViewUtils.gone(mScoreLayout,mScoreDataView);
                ViewUtils.visible(mNoneDataShowView);
            }
        }
    }

    /**
     * Each category click logs its own stats event id and passes the category code to the host.
     * Codes "1" to "5" go in order to fuel, mileage, time, speed and comfort, the same codes
     * SnapshootRankDetailActivity maps to header titles.
     */
    @OnClick(R.id.rank_fuel_layout)
    void onFuelClick(){
        KartorStatsAgent.onEvent(mActivity,"230304");
        mCallBack.onArticleSelected("1");
    }

    @OnClick(R.id.rank_mile_layout)
    void onMilClick(){
        KartorStatsAgent.onEvent(mActivity,"230504");
        mCallBack.onArticleSelected("2");
    }

    @OnClick(R.id.rank_time_layout)
    void onTimeClick(){
        KartorStatsAgent.onEvent(mActivity,"230704");
        mCallBack.onArticleSelected("3");
    }

    @OnClick(R.id.rank_speed_layout)
    void onSpeedClick(){
        KartorStatsAgent.onEvent(mActivity,"230904");
        mCallBack.onArticleSelected("4");
    }

    @OnClick(R.id.rank_comfort_score_data_layout)
    void onComfortClick(){
        KartorStatsAgent.onEvent(mActivity,"231104");
        mCallBack.onArticleSelected("5");
    }

}
