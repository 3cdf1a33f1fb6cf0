/*
 * Runs the input bar of a chat screen, which has text entry, an emoji pager, voice recording and a
 * "more" panel of personal and per-car actions. onCreateView binds the views through the injector
 * and sets up voice recording. Each click handler then shows some views and hides others so that
 * one input mode is active at a time, and shows or hides the soft keyboard. The host supplies the
 * group id and type through setters and can register a MyCallback. onResume rebuilds a row of car
 * buttons, and the chosen car is kept in mSelectedCarId. Car actions look that car up and either
 * send an instruct message through the message controller or open another screen. Photos chosen
 * from the album or taken with the camera come back through onActivityResult and are sent as image
 * messages.
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.chat.ui.ChatExpression;
import cn.obnotra.iov.app.chat.ui.PreViewPhotoActivity;
import cn.obnotra.iov.app.chat.util.MessageStrFactory;
import cn.obnotra.iov.app.config.newfunction.NewFunctionManager;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.home.team.CircleTeamDataController;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.messages.voice.BaseVoiceRecordController;
import cn.obnotra.iov.app.messages.voice.ChatVoiceRecordController;
import cn.obnotra.iov.app.messages.voice.VoiceButtonView;
import cn.obnotra.iov.app.messages.voice.VoicePlayUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.NewFunctionDot;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.Tools;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.webapi.bean.KartorEmotionData;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.cstonline.kartor3.R;

import com.viewpagerindicator.CirclePageIndicator;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Tied to the host activity. The code casts it to BaseActivity for page info and calls it for
 * system services.
 */
public class FriendChatInputFragment extends Fragment {

    @InjectView(R.id.chat_more_type_btn)
    Button mMoreTypeBtn;

    @InjectView(R.id.friend_chat_more_panel)
    RelativeLayout mMoreTypeLayout;
    @InjectView(R.id.friend_chat_more_panel_me)
    LinearLayout mMoreTypeLayoutMe;
    @InjectView(R.id.friend_chat_more_panel_car)
    LinearLayout mMoreTypeLayoutCar;

    @InjectView(R.id.more_type_car_condition_ll)
    LinearLayout mCarConditionLayout;
    @InjectView(R.id.more_type_car_break_rule_ll)
    LinearLayout mCarBreakRuleLayout;
    @InjectView(R.id.more_type_car_drive_report_ll)
    LinearLayout mCarDriveReportLayout;

    @InjectView(R.id.more_type_team_ll)
    LinearLayout mTeamLayout;
    @InjectView(R.id.more_type_pk_layout)
    RelativeLayout mPkLayout;

    @InjectView(R.id.more_type_dial_ll)
    LinearLayout mDailLayout;

    @InjectView(R.id.message_send_tv)
    EditText mInputEdit;
    @InjectView(R.id.friend_chat_smile_switch_btn)
    Button mExpressBtn;
    @InjectView(R.id.friend_chat_voice_switch_btn)
    Button mVoiceBtn;
    @InjectView(R.id.keyboard_1)
    Button mKeyboardPlus;
    @InjectView(R.id.keyboard_2)
    Button mKeyboardSmile;
    @InjectView(R.id.keyboard_3)
    Button mKeyboardVoice;
    @InjectView(R.id.friend_chat_send_btn)
    Button mSendBtn;
    @InjectView(R.id.friend_chat_voice_input_btn)
    VoiceButtonView mVoiceInputBtn;

    @InjectView(R.id.choose_more_type_msg_my_pos)
    Button mMyPosBtn;

    @InjectView(R.id.choose_more_type_msg_my_pos_tv)
    TextView mMyPosBtnTv;

    @InjectView(R.id.expression_layout)
    RelativeLayout mExpressionLayout;

    @InjectView(R.id.my_viewpager)
    ViewPager mViewPager;
    @InjectView(R.id.indicator)
    CirclePageIndicator mIndicator;

    @InjectView(R.id.more_type_car_choose_bar_ll)
    RadioGroup mRadioGroup;
    /**
     * Index of the checked child in mRadioGroup. The "我" button is child 0, and the car at list
     * index i is child i + 1.
     */
    private int mCarChooseBarSelected = 0;

    private Activity mActivity;
    private AppHelper mAppHelper;

    private String mGroupId;
    private String mGroupType;
    /**
     * Set when a car button is clicked and cleared by "我". Every car action (position,
     * condition, PK, team, track) looks up its car by this id.
     */
    private String mSelectedCarId="";

    /**
     * Optional host callback. onPanleShow checks it for null, but the "@" path in mTextWatcher
     * calls onStartChooseCar on it directly.
     */
    private MyCallback mIconClickCallback;

    /**
     * Built only by initExpression, which reads the group id and type at the moment it is called.
     */
    private ChatExpression mExpression;

    private LayoutInflater mInflater = null;

    private Drawable mUnBoundIcon;
    private Drawable mBoundIcon;

    /**
     * Replaced on every initCarChooseBar, and sorted there. Car click handlers use indexOf on the
     * current list.
     */
    private List<CarInfo> mCarInfoList = new ArrayList<>();

    /**
     * Created once in onCreate and reused. sendMsg refills its car and sender before each show.
     */
    private PkChoseDialog chooseDialog;

    /**
     * Holds the RadioButtons in the same order as mRadioGroup's children, starting with "我", so
     * clearCarChooseBar can uncheck them all.
     */
    private List<RadioButton> mCarBarRadioButtons = new ArrayList<>();
    /**
     * Created in onCreateView and used by onPause. onPause therefore assumes the view has been
     * created.
     */
    private ChatVoiceRecordController mChatVoiceRecordController;

    @InjectView(R.id.exp_choose_layout)
    LinearLayout mExpChooseLinearLayout;
    @InjectView(R.id.more_exp_rg)
    LinearLayout mExpLinearLayout;

    @InjectView(R.id.pk_dot)
    NewFunctionDot mPkNewFunctionDot;

    public String getGroupType() {
        return mGroupType;
    }
    public String getGroupId(){
        return mGroupId;
    }

    /**
     * setPanel reads mGroupId and touches bound views. So setGroupId should come first, and this
     * call needs onCreate (for mAppHelper) and onCreateView to have run.
     */
    public void setGroupType(String groupType) {
        mGroupType = groupType;
        setPanel(mGroupType);
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    /**
     * The dial row is hidden first, so it ends up visible only when the non-"6" branch explicitly
     * shows it.
     */
    private void setPanel(String groupType) {
        ViewUtils.invisible(mDailLayout);
        if("6".equals(groupType)){
            // For group type "6", the break rule, drive report, team and PK rows are shown. For
            // any other type they are removed from layout.
            ViewUtils.visible(mCarBreakRuleLayout, mCarDriveReportLayout,
                    mTeamLayout, mPkLayout);
        }else{
            ViewUtils.gone(mCarBreakRuleLayout, mCarDriveReportLayout,
                    mTeamLayout, mPkLayout);

            // Looks up the other member of this group with the current user id and mGroupId, which
            // is why the group id must already be set.
            UserInfo userInfo = mAppHelper.getGroupData().getUserInfoInPersonToPersonGroup(
                    mAppHelper.getUserId(), mGroupId);
            // The dial row appears only when all three hold: the contact flag is "1", a mobile
            // number exists, and the group type is "1". Failing any one leaves it invisible.
            if ("1".equals(userInfo.isMyContactsFriend)
                    && !TextUtils.isEmpty(userInfo.getMobileNum())
                    && "1".equals(mGroupType)) {
                ViewUtils.visible(mDailLayout);
            } else {
                ViewUtils.invisible(mDailLayout);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is cached here because click handlers, dialogs and toasts all use it later.
        mActivity = getActivity();

        mInflater = LayoutInflater.from(mActivity);
        mAppHelper = AppHelper.getInstance();
        // The PK dialog gets the activity as its context and is built before any view exists.
        chooseDialog = new PkChoseDialog(mActivity);//车主争霸弹出层
    }

    private void initChatVoiceRecordController() {
        // The listener turns controller events into UI changes and a message send. It references
        // mChatVoiceRecordController, which is assigned by the time callbacks arrive.
        mChatVoiceRecordController = new ChatVoiceRecordController(mActivity,
                mVoiceInputBtn, new BaseVoiceRecordController.VoiceRecordListener() {
            @Override
            public void onVoiceButtonStatusChanged(View voiceButton, boolean isPressed) {
                // Pressing swaps in the "down" background and stops any chat voice playback.
                // Releasing restores the "on" background and dismisses the prompt that
                // onVoiceRecordStart showed.
                if (isPressed) {
                    VoicePlayUtils.getInstanceForChat().stopPlay();
                    voiceButton.setBackgroundResource(R.drawable.chat_voice_input_btn_down);
                } else {
                    voiceButton.setBackgroundResource(R.drawable.chat_voice_input_btn_on);
                    mChatVoiceRecordController.dismissRecordPromptView();
                }
            }

            @Override
            public void onVoiceRecordStart() {
                mChatVoiceRecordController.showRecordPromptView();
            }

            @Override
            public void onVoiceRecordSave() {

            }

            @Override
            public void onVoiceRecordSuccess(String voiceFilePath, int voiceDuration) {
                // A finished recording is sent to the current group with the group id and type as
                // they are at the moment of the callback.
                sendVoiceMessage(voiceFilePath, voiceDuration,
                        mAppHelper.getUserId(), mGroupId, mGroupType);
            }

            @Override
            public void onVoiceRecordFailed() {

            }

            @Override
            public void onVoiceRecordCancel() {

            }
        });
    }

    /**
     * Sends only when the path is non-empty and the duration is positive. Any exception from
     * building or sending is caught. The toast appears whenever isSuccess stays false, so a zero
     * duration, an exception or a false return from sendMessage all show it.
     */
    private void sendVoiceMessage(String voiceFilePath, int voiceDuration,
                                  String senderId, String groupId, String groupType) {
        boolean isSuccess = false;
        if (voiceFilePath != null && voiceFilePath.length() > 0 && voiceDuration > 0) {
            try {
                Message message = new OutgoingMessageFactory(senderId, groupId, groupType)
                        .createVoiceMessage(voiceFilePath, voiceDuration);
                isSuccess = mAppHelper.getMessageController()
                        .sendMessage(mAppHelper.getUserId(), message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!isSuccess) {
            ToastUtils.show(mActivity, "发送语音失败");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any recording in progress is stopped, playback is stopped, and panels and keyboard are
        // closed, so that none of them carry over while the fragment is paused.
        mChatVoiceRecordController.stopRecordVoice(false);
        VoicePlayUtils.getInstanceForChat().stopPlay();
        hidePanle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated against the container without attaching, because the fragment manager adds the
        // returned view itself.
        View view=inflater.inflate(R.layout.fragment_friend_chat_input,container,false);
        // Must run before anything below, which reads the bound fields.
        ButterKnife.inject(this, view);

        // Both icons are loaded once here and reused for every car button that onResume builds.
        // onResume runs after this.
        mUnBoundIcon = getResources().getDrawable(R.drawable.car_unband_icon);
        mBoundIcon = getResources().getDrawable(R.drawable.car_band_icon);

        mInputEdit.addTextChangedListener(mTextWatcher);
        // The text field gets focus as soon as the view is created.
        mInputEdit.requestFocus();

        mPkNewFunctionDot.setHideVisibility(View.INVISIBLE);
        mPkNewFunctionDot.setFuctionIds("3");

        // Needs mVoiceInputBtn, so it runs only after injection.
        initChatVoiceRecordController();

        return view;
    }

    /**
     * Public and called by the host. Call it after setGroupId and setGroupType, because the
     * expression helper takes their current values.
     */
    public void initExpression() {
        KartorEmotionData kartorEmotionData = SharedPreferencesUtils
                .getKartorEmotionData(mActivity);
        mExpression = new ChatExpression(mActivity, mGroupId, mGroupType,
                mInputEdit, mViewPager,
                mIndicator, kartorEmotionData,
                mExpLinearLayout, mExpChooseLinearLayout, getFragmentManager());
    }

    @Override
   public void onResume() {
        super.onResume();
        // The car bar is rebuilt on each resume, so changes to the car list are picked up. The
        // previous choice is restored through mSelectedCarId.
        initCarChooseBar();
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only reacts while the text field is visible. Text changes while in voice mode leave
            // the buttons alone.
            if (mInputEdit.getVisibility() == View.VISIBLE) {
                String content = mInputEdit.getText().toString();
                // Example: in a type "6" group, typing a lone "@" calls onStartChooseCar and
                // clears the field. The clear runs this method again with empty content, which
                // hides the send button and shows the voice button.
                if (content.equals("@") && "6".equals(mGroupType)) {
                    mIconClickCallback.onStartChooseCar();
                    mInputEdit.setText("");
                } else if (!TextUtils.isEmpty(content)) {
                    ViewUtils.visible(mSendBtn);
                    ViewUtils.gone(mKeyboardVoice, mVoiceBtn);
                } else {
                    ViewUtils.gone(mSendBtn, mKeyboardVoice);
                    ViewUtils.visible(mVoiceBtn);
                }
            }
        }
    };

    /**
     * Unchecks every car-bar button. With one button or none it does nothing. Once a bar is built
     * it has at least two, "我" plus one car.
     */
    private void clearCarChooseBar() {
        if(mCarBarRadioButtons.size() > 1) {
            for (RadioButton rb : mCarBarRadioButtons) {
                rb.setChecked(false);
            }
        }
    }

    private void initCarChooseBar() {
        // Cleared first, so an early return for an empty car list leaves no stale buttons behind.
        mCarBarRadioButtons.clear();

        mCarInfoList = mAppHelper.getCarData().getMyCarList(mAppHelper.getUserId());
        // With no cars the bar is hidden and the method returns. mCarChooseBarSelected and
        // mSelectedCarId keep their previous values, and no panel is switched.
        if (mCarInfoList == null || mCarInfoList.size() < 1) {
            ViewUtils.gone(mRadioGroup);
            return;
        } else {
            ViewUtils.visible(mRadioGroup);
        }
        // The sorted order fixes each car's button position. It also decides which car counts as
        // index 0 for the new-function dot "4".
        ListSortUtils.sort(mCarInfoList, new CarInfo.CarRegisterTimeComparator(),
                new CarInfo.CarBandSegmentor());
        mRadioGroup.removeAllViews();
        // Reset so that "我" is checked unless the loop finds the car stored in mSelectedCarId.
        mCarChooseBarSelected = 0;
        //传入空父布局,则radiobutton的布局参数不能生效(如宽高)
        RadioGroup.LayoutParams p = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        // Example: with 2 cars there are 3 buttons, and each gets weight 1 at zero width, so they
        // split the row equally. With 3 or more, each is a fixed 130dp wide.
        if (mCarInfoList.size() < 3) {
            p.width = 0;
            p.weight = 1f;
        } else {
            p.width = ViewUtils.dip2px(mActivity,130f);
        }
        // The loop starts at -1 so that the "我" button comes before the cars.
        for (int i = -1; i < mCarInfoList.size(); i++) {//-1 for "我"
            View view = mInflater.inflate(R.layout.car_choose_bar_layout, null);
            ViewGroup vg = (ViewGroup) view;
            // Each inflated item is a wrapper whose child 0 is the RadioButton and whose child 1
            // is a NewFunctionDot.
            final RadioButton radioButton = (RadioButton) vg.getChildAt(0);
            mCarBarRadioButtons.add(radioButton);
            if (i == -1) {
                radioButton.setText("我");
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Choosing "我" switches to the personal panel and empties mSelectedCarId,
                        // so later car lookups use the empty id.
                        showPersonMore();
                        mCarChooseBarSelected = 0;
                        mSelectedCarId = "";
                        // Buttons are checked by hand because each one sits inside its own
                        // wrapper. RadioGroup only makes its direct RadioButton children
                        // exclusive.
                        clearCarChooseBar();
                        ((RadioButton) v).setChecked(true);
                    }
                });
            } else {
                final CarInfo carInfo = mCarInfoList.get(i);
                String title;
                // The button shows the car's nickname, or its plate number when the nickname is
                // empty.
                if (TextUtils.isEmpty(carInfo.nickname)) {
                    title = carInfo.plateNum;
                } else {
                    title = carInfo.nickname;
                }
                radioButton.setText(title);
                if (i == 0 && "6".equals(mGroupType)) {
                    ((NewFunctionDot) vg.getChildAt(1)).setFuctionId("4");
                }

                if (carInfo.isCarDeviceBound()) {
                    setBoundImage(radioButton, mBoundIcon);
                } else {
                    setBoundImage(radioButton, mUnBoundIcon);
                }

                // Example: if the stored car id matches the car at list index 1, child 2 of the
                // group will be checked after the loop.
                if (mSelectedCarId.equals(carInfo.carId)) {
                    mCarChooseBarSelected = i + 1;  // +1 for "我"
                }
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsUtils.onEvent(mActivity, "IM_car_tab");

                        mSelectedCarId = carInfo.carId;
                        // The first car in a type "6" group marks function "4" as used, which
                        // pairs with the dot set on that car's button.
                        if (mCarInfoList.indexOf(carInfo) == 0 && "6".equals(mGroupType)) {
                            NewFunctionManager.getInstance(mActivity).setFunctionUsed("4");
                        }
                        showCarMore();
                        clearCarChooseBar();
                        ((RadioButton) v).setChecked(true);
                    }
                });
            }

            // Children are added at index i + 1, so the order matches mCarBarRadioButtons and
            // mCarChooseBarSelected.
            mRadioGroup.addView(view, i + 1, p);//i+1 for "我"
        }

        clearCarChooseBar();
        // Checks the restored child and shows the matching panel. The personal panel is shown when
        // "我" is selected, and the car panel otherwise.
        final ViewGroup vg = (ViewGroup) mRadioGroup.getChildAt(mCarChooseBarSelected);
        final RadioButton radioButton = (RadioButton) vg.getChildAt(0);
        radioButton.setChecked(true);

        if (mCarChooseBarSelected == 0) {
            showPersonMore();
        } else {
            showCarMore();
        }
    }

    public interface MyCallback {
        void onStartChooseCar();
        void onPanleShow();
    }

    /**
     * setCompoundDrawables draws using the drawable's current bounds, so the bounds are set to its
     * minimum size first. The icon goes below the text, and the bottom padding is 7 pixels.
     */
    private void setBoundImage(RadioButton radioButton, Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        radioButton.setCompoundDrawables(null, null, null,
                drawable);
        radioButton.setPadding(0, 0, 0, 7);
    }

    private void showPersonMore() {
        ViewUtils.visible(mMoreTypeLayoutMe);
        ViewUtils.gone(mMoreTypeLayoutCar);
    }

    private void showCarMore() {
        ViewUtils.visible(mMoreTypeLayoutCar);
        ViewUtils.gone(mMoreTypeLayoutMe);
    }

    /**
     * Opens the more panel in place of the more button and shows the plus-keyboard button to
     * return. With empty text the voice button stays. With text present the voice controls are
     * hidden, as Send stays in their place.
     */
    @OnClick(R.id.chat_more_type_btn)
    public void setMoreTypeBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_plus");
        String meg = mInputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(meg)) {
            ViewUtils.gone(mMoreTypeBtn, mKeyboardVoice,
                    mKeyboardSmile, mVoiceInputBtn, mExpressionLayout);
            ViewUtils.visible(mMoreTypeLayout, mKeyboardPlus,
                    mInputEdit, mExpressBtn, mVoiceBtn);
        } else {
            ViewUtils.gone(mMoreTypeBtn, mKeyboardSmile, mVoiceInputBtn, mExpressionLayout,
                    mVoiceBtn, mKeyboardVoice);
            ViewUtils.visible(mMoreTypeLayout, mKeyboardPlus, mInputEdit, mExpressBtn);
        }
        mInputEdit.requestFocus();
        mInputEdit.setCursorVisible(true);
        // The soft keyboard is hidden so the panel is not covered, and then the host is told that
        // a panel opened.
        hindKeyboard();
        onPanleShow();
    }

    /**
     * Opens the emoji panel and closes the more panel. With text present, Send is shown and the
     * voice button is hidden. With empty text, the voice button is shown instead.
     */
    @OnClick(R.id.friend_chat_smile_switch_btn)
    public void setExpressBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_face");
        String meg = mInputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(meg)) {
            ViewUtils.visible(mMoreTypeBtn, mExpressionLayout, mKeyboardSmile, mVoiceBtn, mInputEdit);
            ViewUtils.gone(mKeyboardPlus, mMoreTypeLayout, mExpressBtn, mKeyboardVoice, mVoiceInputBtn);
        } else {
            ViewUtils.visible(mMoreTypeBtn, mExpressionLayout, mKeyboardSmile, mInputEdit, mSendBtn);
            ViewUtils.gone(mKeyboardPlus, mMoreTypeLayout, mExpressBtn, mVoiceInputBtn, mKeyboardVoice, mVoiceBtn);
        }
        hindKeyboard();
        onPanleShow();
    }

    /**
     * Tapping the text field closes the emoji and more panels and restores their toggle buttons.
     */
    @OnClick(R.id.message_send_tv)
    public void setInputEditText() {
        StatisticsUtils.onEvent(mActivity, "IM_input");
        ViewUtils.visible(mExpressBtn, mMoreTypeBtn);
        ViewUtils.gone(mExpressionLayout, mMoreTypeLayout, mKeyboardPlus, mKeyboardSmile);
        mInputEdit.requestFocus();
        mInputEdit.setCursorVisible(true);
        onPanleShow();
    }

    /**
     * Switches to voice input. The text field and both panels are removed, and hidePanle closes
     * the keyboard.
     */
    @OnClick(R.id.friend_chat_voice_switch_btn)
    public void setVoiceBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_voice");
        ViewUtils.visible(mExpressBtn, mMoreTypeBtn, mVoiceInputBtn, mKeyboardVoice);
        ViewUtils.gone(mExpressBtn, mKeyboardSmile, mKeyboardPlus, mInputEdit, mExpressionLayout, mMoreTypeLayout, mVoiceBtn);
        hidePanle();
    }

    /**
     * Leaves the more panel for text entry and opens the keyboard.
     */
    @OnClick(R.id.keyboard_1)
    public void setMoreTypeKeyboardBtn() {
        ViewUtils.visible(mMoreTypeBtn, mInputEdit, mExpressBtn, mVoiceBtn);
        ViewUtils.gone(mMoreTypeLayout, mKeyboardPlus, mExpressionLayout, mKeyboardSmile, mKeyboardVoice);
        mInputEdit.requestFocus();
        mInputEdit.setCursorVisible(true);
        showKeyboard();
        onPanleShow();
    }

    /**
     * Sends the current text as a text message. The Send button is visible only while the text is
     * non-empty, because of mTextWatcher. Clearing the field afterwards runs the watcher again,
     * which hides Send.
     */
    @OnClick(R.id.friend_chat_send_btn)
    public void setSendBtn() {
        String msg = mInputEdit.getText().toString();
        String senderId = AppHelper.getInstance().getUserId();
        Message message = new OutgoingMessageFactory(senderId, mGroupId, mGroupType)
                .createTextMessage(msg);
        AppHelper.getInstance().getMessageController().sendMessage(senderId, message);

        ViewUtils.visible(mExpressBtn);
        ViewUtils.gone(mKeyboardSmile);
        mInputEdit.setText("");
        onPanleShow();
    }

    /**
     * Without a bound device on the selected car, this shows the no-device dialog. With one, it
     * refuses when a team is already running in this group, and returns early so the panel stays
     * open. Otherwise it opens the time selection screen.
     */
    @OnClick(R.id.choose_more_type_msg_team)
    void setTeamBtn() {
        KartorStatsAgent.onEvent(mActivity, "130103");

        if(!hasBoundCar()){
            showBoundCarDialog(mSelectedCarId);
        }else{
            if(CircleTeamDataController.isTeamOngoing(mGroupId)){
                ToastUtils.show(mActivity,"当前已有组队正在进行中");
                return;
            }else{
                ActivityNav.chat().startTimeSelect(mActivity, mSelectedCarId, mGroupId, false,
                        ((BaseActivity)mActivity).getPageInfo());
            }
        }
        hidePanle();
    }

    /**
     * Marks the new-function ids "3" and "4" as used, then starts the PK flow for the selected
     * car.
     */
    @OnClick(R.id.choose_more_type_msg_pk)
    void setPkBtn() {
        KartorStatsAgent.onEvent(mActivity, "250103");
        NewFunctionManager.getInstance(mActivity).setFunctionsUsed("3", "4");
        startCarPk("10020151");
        hidePanle();
    }

    /**
     * A missing car shows an error toast. Otherwise it acts only in type "6" groups, where the car
     * must belong to the group before sendMsg opens the PK dialog.
     */
    private void startCarPk(String commond) {
        CarInfo carInfo = getSelectedCarInfo();

        if (carInfo == null) {
            ToastUtils.show(mActivity, "发生错误,未取到车信息！");
        } else {
            if ("6".equals(mGroupType)) {
                if (!mAppHelper.getGroupData().isCarInGroup(mAppHelper.getUserId(),
                        mSelectedCarId, mGroupId)) {
                    DialogUtils.showMyCarNotInCircleDialog(mActivity,mGroupId,mGroupType);
                }else{
                    sendMsg(carInfo, commond, true);
                }
            }
        }
    }

    /**
     * 轨迹分享
     */
    @OnClick(R.id.choose_more_type_msg_track_real_time)
    public void setRealTimeTrackBtn(){
        // In a type "6" group, a car that is not in the group gets the not-in-circle dialog.
        // Otherwise a car without a bound device gets the no-device dialog. Only a bound car opens
        // the share screen, and only that path hides the panel.
        StatisticsUtils.onEvent(mActivity, "IM_now");
        if ("1".equals(mGroupType)) {
            KartorStatsAgent.onEvent(mActivity, "110102");
        } else if ("6".equals(mGroupType)) {
            KartorStatsAgent.onEvent(mActivity, "110103");
        }
        if ("6".equals(mGroupType) &&
                !mAppHelper.getGroupData().isCarInGroup(mAppHelper.getUserId(),
                mSelectedCarId, mGroupId)) {
            DialogUtils.showMyCarNotInCircleDialog(mActivity,mGroupId,mGroupType);
        } else {
            //先判断是否有设备
            if(!hasBoundCar()){
                showBoundCarDialog(mSelectedCarId);
            }else{
                ActivityNav.car().startTrackShareTimeSelect(mActivity, mSelectedCarId,
                        mGroupId, mGroupType,
                        ((BaseActivity) mActivity).getPageInfo());
                hidePanle();
            }


        }
    }

    /**
     * Each of the car action handlers below logs its events, then sends a command string through
     * sendMesToMyCar and hides the panel.
     */
    @OnClick(R.id.choose_more_type_msg_track)
    public void setTrackBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_history");
        if ("6".equals(mGroupType)) {
            KartorStatsAgent.onEvent(mActivity, "020103");
        } else if ("1".equals(mGroupType)) {
            KartorStatsAgent.onEvent(mActivity, "020102");
        }
        sendMesToMyCar("10010011");
        hidePanle();
    }

    @OnClick(R.id.choose_more_type_msg_car_place)
    public void setCarPlaceBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_carposition");
        if ("6".equals(mGroupType)) {
            KartorStatsAgent.onEvent(mActivity, "010103");
        } else if ("1".equals(mGroupType)) {
            KartorStatsAgent.onEvent(mActivity, "010102");
        }
        sendMesToMyCar("10010001");
        hidePanle();
    }

    @OnClick(R.id.choose_more_type_msg_car_condition)
    public void setCarConditionBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_health");

        if ("6".equals(mGroupType)) {
            KartorStatsAgent.onEvent(mActivity, "030103");
        } else if ("1".equals(mGroupType)) {
            KartorStatsAgent.onEvent(mActivity, "030102");
        }
        sendMesToMyCar("10010002");
        hidePanle();
    }

    @OnClick(R.id.choose_more_type_msg_my_break_rul)
    public void setBreakRuleBtn() {
        KartorStatsAgent.onEvent(mActivity, "040103");
        sendMesToMyCar("20010001");
        hidePanle();
    }

    @OnClick(R.id.choose_more_type_msg_my_drive_report)
    public void setDriveReportBtn() {
        KartorStatsAgent.onEvent(mActivity, "050103");
        sendMesToMyCar("10010004");
        hidePanle();
    }

    /**
     * A missing car shows an error toast. In type "6" groups the car must be in the group, and the
     * message goes out with isCircle set to true. Every other group type sends with isCircle
     * false.
     */
    private void sendMesToMyCar(String commond) {
        CarInfo carInfo = getSelectedCarInfo();

        if (carInfo == null) {
            ToastUtils.show(mActivity, "发生错误,未取到车信息！");
        } else {
            if ("6".equals(mGroupType)) {
                //判断发送消息的车是否已经在车圈中了
                if (!mAppHelper.getGroupData().isCarInGroup(mAppHelper.getUserId(),
                        mSelectedCarId, mGroupId)) {
                    DialogUtils.showMyCarNotInCircleDialog(mActivity,mGroupId,mGroupType);
                } else {
                    sendMsg(carInfo, commond, true);
                }
            }else{
                sendMsg(carInfo, commond, false);
            }
        }
    }

    /**
     * Picks the car's display name, then branches on the command string. Four cases check
     * hasBoundCar first. That check re-reads the car from mSelectedCarId, which matches carInfo
     * because callers obtain it the same way.
     */
    private void sendMsg(CarInfo carInfo, String instruct, boolean isCircle) {
        String mSenderId = mAppHelper.getUserId();

        String mCarDisplayName;
        if(TextUtils.isEmpty(carInfo.nickname)){
            mCarDisplayName = carInfo.plateNum;
        }else{
            mCarDisplayName = carInfo.nickname;
        }

        Message message;
        String sendText;
        switch (instruct) {
            case "10010001" :
                if(!hasBoundCar()){//没有绑定设备
                    showBoundCarDialog(carInfo.carId);
                }else{
                    // The isCircle flag picks between the P2C and P2P text builders for the
                    // outgoing message.
                    if(isCircle){
                        sendText = MessageStrFactory.getP2CCarPositionMyMsg(mCarDisplayName);
                    }else{
                        sendText = MessageStrFactory.getP2PCarPositionMyMsg(mCarDisplayName);
                    }
                    message = new OutgoingMessageFactory(mSenderId, mGroupId, mGroupType)
                            .createInstructCarPosition(sendText, carInfo.carId);
                    AppHelper.getInstance().getMessageController().sendMessage(
                            mSenderId, message);
                }

                break;
            // The track command sends no message. It opens the track list, with the start type
            // chosen by isCircle.
            case "10010011" :
                if(isCircle){
                    ActivityNav.car().startTrackListActivity(mActivity, carInfo.carId,
                            mSenderId, mGroupId, mGroupType, TrackListActivity.StartType.CHAT_CIRCLE,
                            ((BaseActivity)mActivity).getPageInfo());
                }else{
                    ActivityNav.car().startTrackListActivity(mActivity, carInfo.carId,
                            mSenderId, mGroupId, mGroupType, TrackListActivity.StartType.CHAT_PERSON,
                            ((BaseActivity)mActivity).getPageInfo());
                }
                break;
            case "10010002" :
                if(!hasBoundCar()){//没有绑定设备
                    showBoundCarDialog(carInfo.carId);
                }else{
                    if(isCircle){
                        sendText = MessageStrFactory.getP2CCarConditionMyMsg(mCarDisplayName);
                    }else{
                        sendText = MessageStrFactory.getP2PCarConditionMyMsg(mCarDisplayName);
                    }
                    message = new OutgoingMessageFactory(mSenderId, mGroupId, mGroupType)
                            .createInstructCarCondition(sendText, carInfo.carId);
                    AppHelper.getInstance().getMessageController().sendMessage(
                            mSenderId, message);
                }

                break;
            // The break-rule case skips the device check and always uses the P2C text, whatever
            // isCircle is.
            case "20010001" :
                sendText = MessageStrFactory.getP2CCarBreakRuleMyMsg(mCarDisplayName);
                message = new OutgoingMessageFactory(mSenderId, mGroupId, mGroupType)
                        .createInstructViolationQueries(sendText, carInfo.carId);
                AppHelper.getInstance().getMessageController().sendMessage(
                        mSenderId, message);
                break;
            case "10010004" :
                if(!hasBoundCar()){//没有绑定设备
                    showBoundCarDialog(carInfo.carId);
                }else{
                    sendText = MessageStrFactory.getP2CCarInformMyMsg(mCarDisplayName);
                    message = new OutgoingMessageFactory(mSenderId, mGroupId, mGroupType)
                            .createInstructTrafficReportNew(sendText, carInfo.carId);
                    AppHelper.getInstance().getMessageController().sendMessage(
                            mSenderId, message);
                }

                break;
            // setMessageInfo always returns true, so a bound car always gets the PK dialog. The
            // message itself is sent only after a type is picked in the dialog.
            case "10020151" :
                if(!hasBoundCar()){//没有绑定设备
                    showBoundCarDialog(carInfo.carId);
                }else{
                    boolean result = chooseDialog.setMessageInfo(carInfo,mSenderId,mCarDisplayName);
                    if(result){
                        chooseDialog.show();
                    }
                }
                break;
        }
    }

    /**
     * Looks up the current user's car by mSelectedCarId. Callers treat a null result as "no car".
     */
    private CarInfo getSelectedCarInfo(){
        return mAppHelper.getCarData().getCarInfo(mAppHelper.getUserId(),
                mSelectedCarId);
    }

    /**
     * True only when the selected car exists and its device is bound. A null car counts as
     * unbound.
     */
    private boolean hasBoundCar(){

        CarInfo carInfo = getSelectedCarInfo();
        if(carInfo != null){
            if (carInfo.isCarDeviceBound()) {
                return true;
            }
        }
        return false;
    }

    private void showBoundCarDialog(String carId) {
        CarPromptUtils.showNoCarDeviceDialog(mActivity, carId);
    }

    /**
     * Tells the host that an input panel or the keyboard changed. Nothing happens when no callback
     * is registered.
     */
    private void onPanleShow() {
        if (null != mIconClickCallback) {
            mIconClickCallback.onPanleShow();
        }
    }

    /**
     * My position needs no car. It opens the position screen for this group.
     */
    @OnClick(R.id.choose_more_type_msg_my_pos)
    public void setPersionPositionBtn() {
        if ("6".equals(mGroupType)) {
            KartorStatsAgent.onEvent(mActivity, "100103");
        } else if ("1".equals(mGroupType)) {
            KartorStatsAgent.onEvent(mActivity, "100102");
        }
        StatisticsUtils.onEvent(mActivity, "IM_myposition");
        ActivityNav.chat().startManPos(mActivity, mGroupId, mGroupType,
                ((BaseActivity)mActivity).getPageInfo());
        hidePanle();
    }

    @OnClick(R.id.more_type_dial_btn)
    public void setDailBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_call");
        // Looks up the other member of this person-to-person group each time, and dials their
        // mobile number.
        UserInfo userInfo = mAppHelper.getGroupData().getUserInfoInPersonToPersonGroup(
                mAppHelper.getUserId(), mGroupId);
        String tel=userInfo.getMobileNum();
        Tools.dail(mActivity,tel);
    }

    @OnClick(R.id.choose_more_type_msg_choose_pic)
    public void setPicBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_photograph");
        // Opens a chooser over the image picker. onActivityResult handles the result under
        // REQUEST_CODE_PHOTOALBUM.
        startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "请选择要发送的图片"), REQUEST_CODE_PHOTOALBUM);
        hidePanle();
    }

    @OnClick(R.id.choose_more_type_msg_capture_photo)
    public void setCapturePhotoBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_camera");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes to TempFileProvider's capture URI. The camera branch of
        // onActivityResult then reads the photo from TempFileProvider.getTempFilePath(mActivity,
        // 101).
        intent.putExtra(MediaStore.EXTRA_OUTPUT, TempFileProvider.CONTENT_URI_CAPTURE_IMAGE);
        startActivityForResult(Intent.createChooser(intent, "请选择要使用的拍照应用"), REQUEST_CODE_CAMERA);
        hidePanle();
    }

    /**
     * Leaves the emoji panel for the keyboard. The voice button comes back only if the text is
     * empty, which matches what mTextWatcher shows.
     */
    @OnClick(R.id.keyboard_2)
    public void setExpressKeyboardBtn() {
        ViewUtils.gone(mExpressionLayout, mMoreTypeLayout, mVoiceInputBtn, mKeyboardSmile,
                mKeyboardVoice);
        ViewUtils.visible(mMoreTypeBtn, mInputEdit, mExpressBtn);
        String text = mInputEdit.getText().toString();
        if (TextUtils.isEmpty(text)) {
            ViewUtils.visible(mVoiceBtn);
        } else {
            ViewUtils.gone(mVoiceBtn);
        }
        mInputEdit.requestFocus();
        mInputEdit.setCursorVisible(true);
        showKeyboard();
        onPanleShow();
    }

    /**
     * Leaves voice mode for text entry, brings back the text field and the voice and emoji
     * buttons, and opens the keyboard.
     */
    @OnClick(R.id.keyboard_3)
    public void setVoiceKeyboardBtn() {
        ViewUtils.gone(mKeyboardVoice, mVoiceInputBtn);
        ViewUtils.visible(mInputEdit, mVoiceBtn, mExpressBtn);
        mInputEdit.requestFocus();
        mInputEdit.setCursorVisible(true);
        showKeyboard();
        onPanleShow();
    }


    /**
     * Public, so the host can close the panels too. The emoji button is restored only when voice
     * input is not showing.
     */
    public void hidePanle() {
        ViewUtils.gone(mExpressionLayout, mMoreTypeLayout, mKeyboardPlus, mKeyboardSmile);
        ViewUtils.visible(mMoreTypeBtn);
        if (mVoiceInputBtn.getVisibility()!= View.VISIBLE) {
            ViewUtils.visible(mExpressBtn);
        }
        hindKeyboard();
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard even when the system would otherwise not show it for this
        // request.
        imm.showSoftInput(mInputEdit, InputMethodManager.SHOW_FORCED);
    }

    private void hindKeyboard() {
        // Hides the keyboard through the text field's window token.
        ViewUtils.hideSoftInput(mActivity, mInputEdit.getWindowToken());
    }

    /**
     * An action sheet for choosing a PK type. As an inner class, it sends to the fragment's
     * current group id and type at the moment a type is picked.
     */
    class PkChoseDialog extends ActionSheetDialog{
        private Context mContext;

        private String mSendId;
        private CarInfo mCarInfo;
        private String mSendText;
        private String mCarDisplayName;

        public PkChoseDialog(Context context) {
            super(context);
            mContext = context;
            init();
        }

        private void init(){
            View view = LayoutInflater.from(mContext).inflate(R.layout.chat_circle_pk_chose,null);
            // Binds the clicks of this sheet's layout to the handler methods below before the view
            // is set as content.
            ButterKnife.inject(this,view);

            setContentView(view);
        }

        /**
         * Stores the car, sender and display name for the next goSendPk. It always returns true.
         */
        public boolean setMessageInfo(CarInfo carInfo,String sendId,String carDisplayName){
            mSendId = sendId;
            mCarInfo = carInfo;
            mCarDisplayName = carDisplayName;

            return true;
        }

        /**
         * Each type button passes its own label as the type name and a fixed PK type from 1 to 5.
         * The fifth button also appends "得分" to its label.
         */
        @OnClick({R.id.choose_car_pk_sure1})
        public void goOil(Button button) {
            KartorStatsAgent.onEvent(mActivity, "250203");
            String typeName = button.getText().toString();
            goSendPk(typeName,1);
        }

        @OnClick({R.id.choose_car_pk_sure2})
        public void goMile(Button button) {
            KartorStatsAgent.onEvent(mActivity, "250303");
            String typeName = button.getText().toString();
            goSendPk(typeName,2);
        }

        @OnClick({R.id.choose_car_pk_sure3})
        public void goTime(Button button) {
            KartorStatsAgent.onEvent(mActivity, "250403");
            String typeName = button.getText().toString();
            goSendPk(typeName,3);
        }

        @OnClick({R.id.choose_car_pk_sure4})
        public void goSpeed(Button button) {
            KartorStatsAgent.onEvent(mActivity, "250503");
            String typeName = button.getText().toString();
            goSendPk(typeName,4);
        }

        @OnClick({R.id.choose_car_pk_sure5})
        public void goComfort(Button button) {
            KartorStatsAgent.onEvent(mActivity, "250603");
            String typeName = button.getText().toString() + "得分";
            goSendPk(typeName,5);
        }

        @OnClick({R.id.pk_cancel})
        public void goCancel(Button button) {
            dismiss();
        }

        /**
         * Builds the PK text from the stored display name and type name, sends the instruct
         * message for the stored car, then closes the sheet.
         */
        private void goSendPk(String typName,int pkType){
            mSendText = MessageStrFactory.getP2CCarPKMyMsg(mCarDisplayName,typName);

            Message message  = new OutgoingMessageFactory(mSendId, mGroupId, mGroupType)
                    .createInstructCarStartPk(mSendText, mCarInfo.carId,pkType);
            AppHelper.getInstance().getMessageController().sendMessage(mSendId, message);

            dismiss();
        }
    }

    /**
     * 添加回调接口
     */
    public void addCallback(MyCallback callback){
        // Replaces any earlier callback. Only one is held.
        mIconClickCallback = callback;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Nulls the bound view fields once the view is destroyed. Until onCreateView runs again,
        // handlers that touch them would see null.
        ButterKnife.reset(this);
    }

    /**
     * These request codes tell the three results apart in onActivityResult. Each is used for one
     * startActivityForResult call.
     */
    private static final int REQUEST_CODE_PHOTOALBUM = 10;
    private static final int REQUEST_CODE_CAMERA = 11;
    private static final int REQUEST_CODE_PREVIEW_PHOTO = 12;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PHOTOALBUM:
                // A resultCode of -1 is Activity.RESULT_OK. The picked image is decoded and saved
                // to a temp file, and the path is set only if that save reports success.
                if (resultCode == -1 && data != null) {
                    String imgSrcPath = "";
                    InputStream in = null;
                    //选择从相册
                    try {
                        Uri photoUri = data.getData();
                        // The picker's URI has no file path: the photo is copied out of it.
                        in = mActivity.getContentResolver().openInputStream(photoUri);
                        String copy = TempFileProvider.getTempFilePath(mActivity, 101);
                        if (FileUtils.saveBitmapToFile(BitmapFactory.decodeStream(in), copy)) {
                            imgSrcPath = copy;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // When reading or saving failed, the path is still empty, so the user sees a
                    // toast and no preview is started.
                    if (TextUtils.isEmpty(imgSrcPath)) {
                        ToastUtils.show(mActivity, "读取图片失败");
                        break;
                    }
                    Intent previewIntent = new Intent(mActivity, PreViewPhotoActivity.class);
                    previewIntent.putExtra("photoPath", imgSrcPath);
                    // The preview screen sends the path back in the "photoPath" extra, and the
                    // REQUEST_CODE_PREVIEW_PHOTO case reads it from there.
                    startActivityForResult(previewIntent, REQUEST_CODE_PREVIEW_PHOTO);
                }
                break;
            case REQUEST_CODE_CAMERA:
                // There is no data check here because the photo was written to the output URI and
                // not returned in the intent.
                if (resultCode == -1) {
                    String imgSrcPath = TempFileProvider.getTempFilePath(mActivity, 101);
                    MessageUtils.sendImageMessage(mActivity, mGroupId, mGroupType, imgSrcPath);
                }
                break;
            case REQUEST_CODE_PREVIEW_PHOTO:
                // Only a confirmed preview sends the image. A cancel leaves the temp copy unsent.
                if (resultCode == -1 && data != null) {
                    String imgSrcPath = data.getStringExtra("photoPath");
                    MessageUtils.sendImageMessage(mActivity, mGroupId, mGroupType, imgSrcPath);
                }
                break;
        }
    }
}
