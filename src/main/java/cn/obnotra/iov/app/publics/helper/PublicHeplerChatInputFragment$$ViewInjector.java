/*
 * Binds the chat input fragment's fields to views looked up by id in its inflated layout, and
 * attaches click listeners that forward to the fragment's handler methods. inject fetches each
 * view with findRequiredView, casts it to the field's declared type and stores it on the target.
 * Where a handler exists, inject also attaches an anonymous OnClickListener that ignores the
 * clicked view and calls that handler. The description string passed with each lookup names the
 * field and method involved, and the finder uses it in the error it raises when a required view is
 * missing. reset clears the same fields so the fragment no longer holds views once its view is
 * gone.
 */
package cn.obnotra.iov.app.publics.helper;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.messages.voice.VoiceButtonView;
import cn.cstonline.kartor3.R;

import com.viewpagerindicator.CirclePageIndicator;

public class PublicHeplerChatInputFragment$$ViewInjector {
    /**
     * Looks up every view in source, the root inflated by the fragment. The target is final
     * because each listener captures it and calls its handler on every click. All lookups are
     * required, so a layout without any one of these ids fails here rather than leaving a null
     * field.
     */
    public static void inject(ButterKnife.Finder finder, final PublicHeplerChatInputFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.plus_more_type_btn, "field 'mPlusMoreTypeBtn' and method 'setMoreTypeBtn'");
        // The cast fails with a ClassCastException if the view with this id in the layout is not a
        // Button.
        target.mPlusMoreTypeBtn = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.setMoreTypeBtn();
                    }
                });
        view = finder.findRequiredView(source, R.id.plus_more_panel, "field 'mPlusMoreTypeLayout'");
        target.mPlusMoreTypeLayout = (RelativeLayout) view;
        // The text field also gets a click listener. Tapping it while a panel is open calls
        // setInputEditText, which closes the panels and restores the input bar's buttons.
        view = finder.findRequiredView(source, R.id.message_send_tv, "field 'mInputEdit' and method 'setInputEditText'");
        target.mInputEdit = (EditText) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.setInputEditText();
                    }
                });
        view = finder.findRequiredView(source, R.id.expression_btn, "field 'mExpressBtn' and method 'setExpressBtn'");
        target.mExpressBtn = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.setExpressBtn();
                    }
                });
        view = finder.findRequiredView(source, R.id.voice_switch_btn, "field 'mVoiceBtn' and method 'setVoiceBtn'");
        target.mVoiceBtn = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.setVoiceBtn();
                    }
                });
        // The three keyboard buttons sit in the places of the "+", emoji and voice-switch buttons.
        // Each one calls its own handler to return to text input.
        view = finder.findRequiredView(source, R.id.keyboard_1, "field 'mKeyboardPlus' and method 'setMoreTypeKeyboardBtn'");
        target.mKeyboardPlus = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.setMoreTypeKeyboardBtn();
                    }
                });
        view = finder.findRequiredView(source, R.id.keyboard_2, "field 'mKeyboardSmile' and method 'setExpressKeyboardBtn'");
        target.mKeyboardSmile = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.setExpressKeyboardBtn();
                    }
                });
        view = finder.findRequiredView(source, R.id.keyboard_3, "field 'mKeyboardVoice' and method 'setVoiceKeyboardBtn'");
        target.mKeyboardVoice = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.setVoiceKeyboardBtn();
                    }
                });
        view = finder.findRequiredView(source, R.id.friend_chat_send_btn, "field 'mSendBtn' and method 'setSendBtn'");
        target.mSendBtn = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.setSendBtn();
                    }
                });
        // Only stored here, with no click listener. Touches on the record button are handled by
        // the fragment's voice record controller, which receives this view.
        view = finder.findRequiredView(source, R.id.friend_chat_voice_input_btn, "field 'mVoiceInputBtn'");
        target.mVoiceInputBtn = (VoiceButtonView) view;
        view = finder.findRequiredView(source, R.id.expression_layout, "field 'mExpressionLayout'");
        target.mExpressionLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.my_viewpager, "field 'mViewPager'");
        target.mViewPager = (ViewPager) view;
        view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
        target.mIndicator = (CirclePageIndicator) view;
        view = finder.findRequiredView(source, R.id.more_exp_rg, "field 'mExpLinearLayout'");
        target.mExpLinearLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.exp_choose_layout, "field 'mExpChooseLinearLayout'");
        target.mExpChooseLinearLayout = (LinearLayout) view;
        // The picture and camera entries are looked up only to attach listeners, so no field keeps
        // them and reset has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.choose_more_type_msg_choose_pic, "method 'setPicBtn'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.setPicBtn();
                    }
                });
        view = finder.findRequiredView(source, R.id.choose_more_type_msg_capture_photo, "method 'setCapturePhotoBtn'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.setCapturePhotoBtn();
                    }
                });
    }

    /**
     * Nulls the same fifteen fields that inject assigns. The listeners stay on the views, which
     * are dropped along with the fragment's view.
     */
    public static void reset(PublicHeplerChatInputFragment target) {
        target.mPlusMoreTypeBtn = null;
        target.mPlusMoreTypeLayout = null;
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
        target.mExpLinearLayout = null;
        target.mExpChooseLinearLayout = null;
    }
}
