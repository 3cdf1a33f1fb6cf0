/*
 * Binds the chat input fragment's layout to its fields and click handlers. inject looks up each
 * view by ID in the given source, stores it in the matching package-private field cast to its
 * widget type, and attaches a listener that forwards clicks to a handler method on the target.
 * reset clears those fields again; the fragment calls it through ButterKnife.reset from
 * onDestroyView, so it always follows an inject for the same target.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class ServiceProviderChatInputFragment$$ViewInjector {

    /**
     * Every lookup uses findRequiredView, so a missing ID stops injection with an error built from
     * the description string. The casts fail in the same way if the layout declares a different
     * widget type. Each anonymous listener captures the final target, so clicks keep reaching this
     * fragment instance for as long as the view lives.
     */
    public static void inject(ButterKnife.Finder finder, final ServiceProviderChatInputFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.chat_plus_btn, "field 'mMorePlusBtn' and method 'setPlusBtn'");
        target.mMorePlusBtn = (android.widget.Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        target.setPlusBtn();
                    }
                });
        view = finder.findRequiredView(source, R.id.chat_plus_key_board, "field 'mKeyBoardPlusBtn' and method 'setPlusKeyboardBtn'");
        target.mKeyBoardPlusBtn = (android.widget.Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        target.setPlusKeyboardBtn();
                    }
                });
        // The text input itself has a click handler: tapping it runs setInputEditText, which
        // brings back the plus button and closes the plus panel.
        view = finder.findRequiredView(source, R.id.message_send_tv, "field 'mInputEdit' and method 'setInputEditText'");
        target.mInputEdit = (android.widget.EditText) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        target.setInputEditText();
                    }
                });
        view = finder.findRequiredView(source, R.id.send_btn, "field 'mSendBtn' and method 'setSendBtn'");
        target.mSendBtn = (android.widget.Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        target.setSendBtn();
                    }
                });
        // The three panel layouts are bound as fields only. The handler methods switch their
        // visibility; clicks on them do nothing.
        view = finder.findRequiredView(source, R.id.more_list_panel, "field 'mPanelListLayout'");
        target.mPanelListLayout = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.plus_more_panel, "field 'mPanelPlusLayout'");
        target.mPanelPlusLayout = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.service_provider_nor_input, "field 'mPanelNorInputLayout'");
        target.mPanelNorInputLayout = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.more_list_panel_keyboard, "field 'mListPanelKeyBoardBtn' and method 'setMoreListPanelKeyboardBtn'");
        target.mListPanelKeyBoardBtn = (android.widget.Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        target.setMoreListPanelKeyboardBtn();
                    }
                });
        // Attaching a click listener also marks these layouts clickable. The fragment's
        // setGroupType, which turns clickability off for group types other than 3, therefore only
        // takes effect when it runs after this point.
        view = finder.findRequiredView(source, R.id.service_provider_more_information, "field 'mMoreInformationLayout' and method 'setMoreInformationBtn'");
        target.mMoreInformationLayout = (android.widget.LinearLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        target.setMoreInformationBtn();
                    }
                });
        view = finder.findRequiredView(source, R.id.service_provider_more_mall, "field 'mMoreMallLayout' and method 'setMoreMallBtn'");
        target.mMoreMallLayout = (android.widget.LinearLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        target.setMoreMallBtn();
                    }
                });
        view = finder.findRequiredView(source, R.id.service_provider_more_4s, "field 'mMore4SLayout' and method 'setMore4SBtn'");
        target.mMore4SLayout = (android.widget.LinearLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        target.setMore4SBtn();
                    }
                });
        // The last three views bind a method but no field, so reset has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.chat_list_btn, "method 'setMoreListBtn'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        target.setMoreListBtn();
                    }
                });
        view = finder.findRequiredView(source, R.id.choose_more_type_msg_choose_pic, "method 'setPicBtn'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        target.setPicBtn();
                    }
                });
        view = finder.findRequiredView(source, R.id.choose_more_type_msg_capture_photo, "method 'setCapturePhotoBtn'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        target.setCapturePhotoBtn();
                    }
                });
    }

    /**
     * Only the fields are nulled, and the listeners stay attached to the detached views. From here
     * until inject runs again, any fragment code that reads these fields sees null.
     */
    public static void reset(ServiceProviderChatInputFragment target) {
        target.mMorePlusBtn = null;
        target.mKeyBoardPlusBtn = null;
        target.mInputEdit = null;
        target.mSendBtn = null;
        target.mPanelListLayout = null;
        target.mPanelPlusLayout = null;
        target.mPanelNorInputLayout = null;
        target.mListPanelKeyBoardBtn = null;
        target.mMoreInformationLayout = null;
        target.mMoreMallLayout = null;
        target.mMore4SLayout = null;
    }
}
