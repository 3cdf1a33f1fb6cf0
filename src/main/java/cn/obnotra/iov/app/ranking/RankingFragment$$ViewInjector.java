package cn.obnotra.iov.app.ranking;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.ranking.ui.RankTextView;
import cn.obnotra.iov.app.widget.ScoreView;
import cn.obnotra.iov.app.widget.TimeShowView;
import cn.cstonline.kartor3.R;

public class RankingFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RankingFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dotted_line_left, "field 'mDottedLineLeft'");
    target.mDottedLineLeft = view;
    view = finder.findRequiredView(source, R.id.dotted_line_right, "field 'mDottedLineRight'");
    target.mDottedLineRight = view;
    view = finder.findRequiredView(source, R.id.rank_fuel_tv, "field 'mFuelTv'");
    target.mFuelTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.rank_mileage_tv, "field 'mMileageTv'");
    target.mMileageTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.rank_time_tv, "field 'mTimeShowTv'");
    target.mTimeShowTv = (TimeShowView) view;
    view = finder.findRequiredView(source, R.id.rank_speed_tv, "field 'mSpeedTv'");
    target.mSpeedTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.rank_comfort_score_tv, "field 'mScoreTv'");
    target.mScoreTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.rank_friend_fuel, "field 'mFuelFriendRank'");
    target.mFuelFriendRank = (RankTextView) view;
    view = finder.findRequiredView(source, R.id.rank_friend_mileage, "field 'mMileFriendRank'");
    target.mMileFriendRank = (RankTextView) view;
    view = finder.findRequiredView(source, R.id.rank_friend_time, "field 'mTimeFriendRank'");
    target.mTimeFriendRank = (RankTextView) view;
    view = finder.findRequiredView(source, R.id.rank_friend_speed, "field 'mSpeedFriendRank'");
    target.mSpeedFriendRank = (RankTextView) view;
    view = finder.findRequiredView(source, R.id.rank_friend_comfort, "field 'mComfortFriendRank'");
    target.mComfortFriendRank = (RankTextView) view;
    view = finder.findRequiredView(source, R.id.rank_kartor_fuel, "field 'mFuelKartorRank'");
    target.mFuelKartorRank = (RankTextView) view;
    view = finder.findRequiredView(source, R.id.rank_kartor_mileage, "field 'mMileKartorRank'");
    target.mMileKartorRank = (RankTextView) view;
    view = finder.findRequiredView(source, R.id.rank_kartor_time, "field 'mTimeKartorRank'");
    target.mTimeKartorRank = (RankTextView) view;
    view = finder.findRequiredView(source, R.id.rank_kartor_speed, "field 'mSpeedKartorRank'");
    target.mSpeedKartorRank = (RankTextView) view;
    view = finder.findRequiredView(source, R.id.rank_kartor_comfort, "field 'mComfortKartorRank'");
    target.mComfortKartorRank = (RankTextView) view;
    view = finder.findRequiredView(source, R.id.none_data_tv, "field 'mNoneDataShowView'");
    target.mNoneDataShowView = view;
    view = finder.findRequiredView(source, R.id.rank_comfort_score_data_layout, "field 'mScoreDataView' and method 'onComfortClick'");
    target.mScoreDataView = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onComfortClick();
        }
      });
    view = finder.findRequiredView(source, R.id.rank_comfort_score_layout, "field 'mScoreLayout'");
    target.mScoreLayout = view;
    view = finder.findRequiredView(source, R.id.rank_comfort_star, "field 'mScoreView'");
    target.mScoreView = (ScoreView) view;
    view = finder.findRequiredView(source, R.id.rank_rapid_acceleration_count_tv, "field 'mAccelerationCountTv'");
    target.mAccelerationCountTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.rank_brake_on_count_tv, "field 'mBrakeCountTv'");
    target.mBrakeCountTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.rank_sharp_turn_count_tv, "field 'mTurnCountTv'");
    target.mTurnCountTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.rank_fuel_layout, "method 'onFuelClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onFuelClick();
        }
      });
    view = finder.findRequiredView(source, R.id.rank_mile_layout, "method 'onMilClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onMilClick();
        }
      });
    view = finder.findRequiredView(source, R.id.rank_time_layout, "method 'onTimeClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onTimeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.rank_speed_layout, "method 'onSpeedClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onSpeedClick();
        }
      });
  }

  public static void reset(RankingFragment target) {
    target.mDottedLineLeft = null;
    target.mDottedLineRight = null;
    target.mFuelTv = null;
    target.mMileageTv = null;
    target.mTimeShowTv = null;
    target.mSpeedTv = null;
    target.mScoreTv = null;
    target.mFuelFriendRank = null;
    target.mMileFriendRank = null;
    target.mTimeFriendRank = null;
    target.mSpeedFriendRank = null;
    target.mComfortFriendRank = null;
    target.mFuelKartorRank = null;
    target.mMileKartorRank = null;
    target.mTimeKartorRank = null;
    target.mSpeedKartorRank = null;
    target.mComfortKartorRank = null;
    target.mNoneDataShowView = null;
    target.mScoreDataView = null;
    target.mScoreLayout = null;
    target.mScoreView = null;
    target.mAccelerationCountTv = null;
    target.mBrakeCountTv = null;
    target.mTurnCountTv = null;
  }
}
