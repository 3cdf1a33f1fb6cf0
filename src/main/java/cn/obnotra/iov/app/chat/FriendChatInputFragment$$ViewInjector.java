/*
 * Binds the chat input fragment's layout to its fields and click handlers. Each view is looked up
 * by resource id in a fixed order, cast to the field's declared type and stored on the fragment.
 * Views that have a handler get a click listener that calls one no-argument method on the
 * fragment. Some views are bound only for a handler and are never stored. The reset method undoes
 * the field bindings so the fragment does not hold views once its view hierarchy is gone.
 */
package cn.obnotra.iov.app.chat;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.messages.voice.VoiceButtonView;
import cn.obnotra.iov.app.ui.NewFunctionDot;
import cn.cstonline.kartor3.R;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * The fragment's onCreateView calls inject, through ButterKnife.inject, right after inflating the
 * layout. Its onDestroyView calls reset through ButterKnife.reset.
 */
public class FriendChatInputFragment$$ViewInjector {
  /**
   * The source is the inflated root view that ButterKnife.inject receives. Every lookup is
   * required, so if the layout lacks any of these ids, injection fails partway and the rest of the
   * fields stay null. A view whose class differs from the field type fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.chat.FriendChatInputFragment target, Object source) {
    // One local is reused for every lookup, because each view is needed only long enough to store
    // it and attach its listener.
    View view;
    // The description string names the field and method bound to this id. ButterKnife puts it in
    // the error it reports when the view is missing.
    view = finder.findRequiredView(source, R.id.chat_more_type_btn, "field 'mMoreTypeBtn' and method 'setMoreTypeBtn'");
    // The field is assigned before the listener is attached, so the handler can read this field
    // when it runs.
    target.mMoreTypeBtn = (Button) view;
    // The listener ignores the clicked view and calls the target's handler directly. It captures
    // target, so the view keeps a reference to the fragment for as long as the listener is
    // attached.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setMoreTypeBtn();
        }
      });
    // This and the following lookups up to the input field only store the view. They are panels
    // and rows that the fragment shows or hides itself.
    view = finder.findRequiredView(source, R.id.friend_chat_more_panel, "field 'mMoreTypeLayout'");
    target.mMoreTypeLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.friend_chat_more_panel_me, "field 'mMoreTypeLayoutMe'");
    target.mMoreTypeLayoutMe = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.friend_chat_more_panel_car, "field 'mMoreTypeLayoutCar'");
    target.mMoreTypeLayoutCar = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.more_type_car_condition_ll, "field 'mCarConditionLayout'");
    target.mCarConditionLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.more_type_car_break_rule_ll, "field 'mCarBreakRuleLayout'");
    target.mCarBreakRuleLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.more_type_car_drive_report_ll, "field 'mCarDriveReportLayout'");
    target.mCarDriveReportLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.more_type_team_ll, "field 'mTeamLayout'");
    target.mTeamLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.more_type_pk_layout, "field 'mPkLayout'");
    target.mPkLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.more_type_dial_ll, "field 'mDailLayout'");
    target.mDailLayout = (LinearLayout) view;
    // The text field also gets a click listener, so tapping it runs setInputEditText, which closes
    // the emoji and more panels.
    view = finder.findRequiredView(source, R.id.message_send_tv, "field 'mInputEdit' and method 'setInputEditText'");
    target.mInputEdit = (EditText) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setInputEditText();
        }
      });
    view = finder.findRequiredView(source, R.id.friend_chat_smile_switch_btn, "field 'mExpressBtn' and method 'setExpressBtn'");
    target.mExpressBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setExpressBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.friend_chat_voice_switch_btn, "field 'mVoiceBtn' and method 'setVoiceBtn'");
    target.mVoiceBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setVoiceBtn();
        }
      });
    // The three keyboard buttons each switch back to text input from one mode: the more panel, the
    // emoji panel and voice input, in that order.
    view = finder.findRequiredView(source, R.id.keyboard_1, "field 'mKeyboardPlus' and method 'setMoreTypeKeyboardBtn'");
    target.mKeyboardPlus = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setMoreTypeKeyboardBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.keyboard_2, "field 'mKeyboardSmile' and method 'setExpressKeyboardBtn'");
    target.mKeyboardSmile = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setExpressKeyboardBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.keyboard_3, "field 'mKeyboardVoice' and method 'setVoiceKeyboardBtn'");
    target.mKeyboardVoice = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setVoiceKeyboardBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.friend_chat_send_btn, "field 'mSendBtn' and method 'setSendBtn'");
    target.mSendBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setSendBtn();
        }
      });
    // The voice input view gets no listener here. The fragment passes it to its voice record
    // controller, which handles presses on it.
    view = finder.findRequiredView(source, R.id.friend_chat_voice_input_btn, "field 'mVoiceInputBtn'");
    target.mVoiceInputBtn = (VoiceButtonView) view;
    view = finder.findRequiredView(source, R.id.choose_more_type_msg_my_pos, "field 'mMyPosBtn' and method 'setPersionPositionBtn'");
    target.mMyPosBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setPersionPositionBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_more_type_msg_my_pos_tv, "field 'mMyPosBtnTv'");
    target.mMyPosBtnTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.expression_layout, "field 'mExpressionLayout'");
    target.mExpressionLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.my_viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    // CirclePageIndicator comes from the viewpagerindicator library. The fragment pairs it with
    // mViewPager when it builds the emoji pages.
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = (CirclePageIndicator) view;
    view = finder.findRequiredView(source, R.id.more_type_car_choose_bar_ll, "field 'mRadioGroup'");
    target.mRadioGroup = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.more_exp_rg, "field 'mExpLinearLayout'");
    target.mExpLinearLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.exp_choose_layout, "field 'mExpChooseLinearLayout'");
    target.mExpChooseLinearLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.pk_dot, "field 'mPkNewFunctionDot'");
    target.mPkNewFunctionDot = (NewFunctionDot) view;
    // From here on, each view is bound only for its click handler. It is not kept in a field, and
    // reset does not touch it.
    view = finder.findRequiredView(source, R.id.choose_more_type_msg_team, "method 'setTeamBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setTeamBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_more_type_msg_pk, "method 'setPkBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setPkBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_more_type_msg_track_real_time, "method 'setRealTimeTrackBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setRealTimeTrackBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_more_type_msg_track, "method 'setTrackBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setTrackBtn();
        }
      });
    // The car place, car condition, break rule and drive report buttons all go through the
    // fragment's sendMesToMyCar with different command strings.
    view = finder.findRequiredView(source, R.id.choose_more_type_msg_car_place, "method 'setCarPlaceBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setCarPlaceBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_more_type_msg_car_condition, "method 'setCarConditionBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setCarConditionBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_more_type_msg_my_break_rul, "method 'setBreakRuleBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setBreakRuleBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_more_type_msg_my_drive_report, "method 'setDriveReportBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setDriveReportBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.more_type_dial_btn, "method 'setDailBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setDailBtn();
        }
      });
    // The picture and camera handlers start activities for a result, and the fragment handles the
    // result in onActivityResult.
    view = finder.findRequiredView(source, R.id.choose_more_type_msg_choose_pic, "method 'setPicBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setPicBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_more_type_msg_capture_photo, "method 'setCapturePhotoBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setCapturePhotoBtn();
        }
      });
  }

  /**
   * Clears every field that inject stored, in the same order. Listeners stay on the views, and
   * handler-only views had no field to clear. After this, any fragment code that touches these
   * fields sees null until inject runs again.
   */
  public static void reset(cn.obnotra.iov.app.chat.FriendChatInputFragment target) {
    target.mMoreTypeBtn = null;
    target.mMoreTypeLayout = null;
    target.mMoreTypeLayoutMe = null;
    target.mMoreTypeLayoutCar = null;
    target.mCarConditionLayout = null;
    target.mCarBreakRuleLayout = null;
    target.mCarDriveReportLayout = null;
    target.mTeamLayout = null;
    target.mPkLayout = null;
    target.mDailLayout = null;
    target.mInputEdit = null;
    target.mExpressBtn = null;
    target.mVoiceBtn = null;
    target.mKeyboardPlus = null;
    target.mKeyboardSmile = null;
    target.mKeyboardVoice = null;
    target.mSendBtn = null;
    target.mVoiceInputBtn = null;
    target.mMyPosBtn = null;
    target.mMyPosBtnTv = null;
    target.mExpressionLayout = null;
    target.mViewPager = null;
    target.mIndicator = null;
    target.mRadioGroup = null;
    target.mExpLinearLayout = null;
    target.mExpChooseLinearLayout = null;
    // Views bound only for a handler have no entry here.
    target.mPkNewFunctionDot = null;
  }
}
