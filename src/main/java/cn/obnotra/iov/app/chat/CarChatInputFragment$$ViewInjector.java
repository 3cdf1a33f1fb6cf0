/*
 * Generated view binding that fills the view fields of CarChatInputFragment from an inflated
 * layout and routes clicks to its handler methods. inject runs once the layout exists: it looks up
 * each view by resource id, casts it to the field's type and stores it on the target, and adds a
 * click listener to the buttons and the input field. reset is the counterpart and nulls the same
 * ten fields. The fragment calls inject through ButterKnife.inject in onCreateView, so those
 * fields can be used only after that point.
 */
package cn.obnotra.iov.app.chat;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.messages.voice.VoiceButtonView;
import cn.cstonline.kartor3.R;

import com.viewpagerindicator.CirclePageIndicator;

public class CarChatInputFragment$$ViewInjector {
    /**
     * source is the inflated root view that the finder searches; target is captured by every click
     * listener, so each click calls that fragment instance and no other.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.chat.CarChatInputFragment target, Object source) {
        View view;
        // findRequiredView treats the view as mandatory. Its description string names the field
        // and the handler method that depend on this id, so a missing view is reported by name.
        view = finder.findRequiredView(source, R.id.chat_more_type_btn, "field 'mMoreTypeBtn' and method 'setMoreTypeBtn'");
        target.mMoreTypeBtn = (Button) view;
        // Every listener ignores the clicked view p0 and calls one no-argument method on the
        // fragment, so changes to these handlers take effect without editing this class.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.setMoreTypeBtn();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.car_chat_keyboard, "field 'mKeyboardBtn' and method 'setMoreKeyboardBtn'");
        target.mKeyboardBtn = (Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.setMoreKeyboardBtn();
                    }
                }
        );
        // Some views get a field only and no listener, so the fragment only reads or toggles them
        // and does not receive their clicks.
        target.mMoreTypeLayout = (LinearLayout) finder.findRequiredView(source, R.id.car_chat_more_panel, "field 'mMoreTypeLayout'");
        view = finder.findRequiredView(source, R.id.car_chat_msg_edit, "field 'mInputEdit' and method 'setInputEditText'");
        target.mInputEdit = (EditText) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.setInputEditText();
                    }
                }
        );
        target.mVoiceInputBtn = (VoiceButtonView) finder.findRequiredView(source, R.id.car_chat_voice_input_btn, "field 'mVoiceInputBtn'");
        view = finder.findRequiredView(source, R.id.car_chat_send_btn, "field 'mSendBtn' and method 'setSendBtn'");
        target.mSendBtn = (Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.setSendBtn();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.friend_chat_voice_switch_btn, "field 'mVoiceBtn' and method 'setVoiceBtn'");
        target.mVoiceBtn = (Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.setVoiceBtn();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.keyboard_voice, "field 'mVoiceKeyboardBtn' and method 'setVoiceKeyboardBtn'");
        target.mVoiceKeyboardBtn = (Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.setVoiceKeyboardBtn();
                    }
                }
        );
        target.mViewPager = (ViewPager) finder.findRequiredView(source, R.id.my_viewpager, "field 'mViewPager'");
        // The indicator is found through the shared local view variable but gets no listener; it
        // is driven only by the ViewPager it is attached to later.
        view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
        target.mIndicator = (CirclePageIndicator) view;
    }

    /**
     * Nulls every field that inject sets, in the same order, so the fragment keeps no references
     * to views from a layout that has been torn down.
     */
    public static void reset(cn.obnotra.iov.app.chat.CarChatInputFragment target) {
        target.mMoreTypeBtn = null;
        target.mKeyboardBtn = null;
        target.mMoreTypeLayout = null;
        target.mInputEdit = null;
        target.mVoiceInputBtn = null;
        target.mSendBtn = null;
        target.mVoiceBtn = null;
        target.mVoiceKeyboardBtn = null;
        target.mViewPager = null;
        target.mIndicator = null;
    }
}
