/*
 * Binds the views of a PublicAccountChatInputFragment layout to the fragment's fields and connects
 * click handlers to its methods. inject looks up each id in source and casts the view to the
 * field's widget type. For clickable ids it also installs a listener that calls the matching
 * method on target. reset nulls every field that inject set. The fragment calls these through
 * ButterKnife: inject right after inflating its view in onCreateView, and reset in onDestroyView.
 */
package cn.obnotra.iov.app.publics;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.messages.voice.VoiceButtonView;
import cn.cstonline.kartor3.R;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * Holds only static helpers and keeps no state, so every binding result lives in the target's
 * fields.
 */
public class PublicAccountChatInputFragment$$ViewInjector {
    /**
     * source is the root the finder searches, here the inflated view passed in by the fragment.
     * Each lookup is required, so an absent id stops binding at that point, and fields bound
     * before it stay set. The third argument names the field and method for that failure. A view
     * of a different class than the field's type fails at the cast.
     */
    public static void inject(ButterKnife.Finder finder, final PublicAccountChatInputFragment target,
                              Object source) {
        View view;

        // Each listener is an anonymous class over the final target, so a click calls the fragment
        // method directly and ignores the clicked view p0.
        view = finder.findRequiredView(source, R.id.plus_more_type_btn,
                "field 'mPlusMoreTypeBtn' and method 'setMoreTypeBtn'");
        target.mPlusMoreTypeBtn = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setMoreTypeBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.plus_more_panel, "field 'mPlusMoreTypeLayout'");
        target.mPlusMoreTypeLayout = (RelativeLayout) view;

        view = finder.findRequiredView(source, R.id.service_more_panel, "field 'mServiceMoreTypeLayout'");
        target.mServiceMoreTypeLayout = (LinearLayout) view;

        view = finder.findRequiredView(source, R.id.service_main_layout, "field 'mServiceMainLayout'");
        target.mServiceMainLayout = (FrameLayout) view;

        view = finder.findRequiredView(source, R.id.service_data_layout, "field 'mServiceDataLayout'");
        target.mServiceDataLayout = (LinearLayout) view;

        // The text field also gets a click listener, so tapping the input runs setInputEditText,
        // which closes any open panel.
        view = finder.findRequiredView(source, R.id.message_send_tv,
                "field 'mInputEdit' and method 'setInputEditText'");
        target.mInputEdit = (EditText) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setInputEditText();
            }
        });
        view = finder.findRequiredView(source, R.id.expression_btn,
                "field 'mExpressBtn' and method 'setExpressBtn'");
        target.mExpressBtn = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setExpressBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.voice_switch_btn,
                "field 'mVoiceBtn' and method 'setVoiceBtn'");
        target.mVoiceBtn = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setVoiceBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.keyboard_1,
                "field 'mKeyboardPlus' and method 'setMoreTypeKeyboardBtn'");
        target.mKeyboardPlus = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setMoreTypeKeyboardBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.keyboard_2,
                "field 'mKeyboardSmile' and method 'setExpressKeyboardBtn'");
        target.mKeyboardSmile = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setExpressKeyboardBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.keyboard_3,
                "field 'mKeyboardVoice' and method 'setVoiceKeyboardBtn'");
        target.mKeyboardVoice = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setVoiceKeyboardBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.friend_chat_send_btn, "field 'mSendBtn' and method 'setSendBtn'");
        target.mSendBtn = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setSendBtn();
            }
        });
        // From here through the radio group, the ids only fill fields and none of these views get
        // listeners.
        view = finder.findRequiredView(source, R.id.friend_chat_voice_input_btn, "field 'mVoiceInputBtn'");
        target.mVoiceInputBtn = (VoiceButtonView) view;
        view = finder.findRequiredView(source, R.id.expression_layout, "field 'mExpressionLayout'");
        target.mExpressionLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.my_viewpager, "field 'mViewPager'");
        target.mViewPager = (ViewPager) view;
        view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
        target.mIndicator = (CirclePageIndicator) view;

        // The service pager and its indicator are bound apart from the emoticon pager pair above;
        // the fragment fills this pair from server data.
        view = finder.findRequiredView(source, R.id.my_service_viewpager, "field 'mServiceViewPager'");
        target.mServiceViewPager = (ViewPager) view;
        view = finder.findRequiredView(source, R.id.service_indicator, "field 'mServiceIndicator'");
        target.mServiceIndicator = (CirclePageIndicator) view;

        view = finder.findRequiredView(source, R.id.more_exp_rg, "field 'mExpLinearLayout'");
        target.mExpLinearLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.exp_choose_layout, "field 'mExpChooseLinearLayout'");
        target.mExpChooseLinearLayout = (LinearLayout) view;

        // The radio group starts empty of meaning here; the fragment adds one tab per service at
        // run time.
        view = finder.findRequiredView(source, R.id.service_type_bar, "field 'mRadioGroup'");
        target.mRadioGroup = (RadioGroup) view;

        // These three ids serve click methods only, so no field holds them and reset has nothing
        // to clear for them.
        view = finder.findRequiredView(source, R.id.public_more_service, "method 'setServiceMoreTypeBtn'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setServiceMoreTypeBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.choose_more_type_msg_choose_pic, "method 'setPicBtn'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setPicBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.choose_more_type_msg_capture_photo, "method 'setCapturePhotoBtn'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setCapturePhotoBtn();
            }
        });
    }

    /**
     * Nulls all 21 fields that inject assigned, in the same order, so the fragment holds no views
     * once its view is gone. The click listeners that inject set stay on the views themselves.
     */
    public static void reset(PublicAccountChatInputFragment target) {
        target.mPlusMoreTypeBtn = null;
        target.mPlusMoreTypeLayout = null;
        target.mServiceMoreTypeLayout = null;
        target.mServiceMainLayout = null;
        target.mServiceDataLayout = null;
        target.mInputEdit = null;
        target.mExpressBtn = null;
        target.mVoiceBtn = null;
        target.mKeyboardPlus = null;
        target.mKeyboardSmile = null;
        target.mKeyboardVoice = null;
        target.mSendBtn = null;
        target.mVoiceInputBtn = null;
        target.mExpressionLayout = null;
        target.mViewPager = null;
        target.mIndicator = null;
        target.mServiceViewPager = null;
        target.mServiceIndicator = null;
        target.mExpLinearLayout = null;
        target.mExpChooseLinearLayout = null;
        target.mRadioGroup = null;
    }
}
