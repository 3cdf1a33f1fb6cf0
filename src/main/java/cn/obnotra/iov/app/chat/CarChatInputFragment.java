/*
 * Chat input bar fragment for a person-to-car group chat. It switches between a text mode (edit
 * field with a send or voice-switch button), a voice mode (press-to-talk button) and a shortcut
 * panel that pages grids of car command items through a ViewPager. Typed text, recognised speech
 * and shortcut taps all become messages from OutgoingMessageFactory, passed to the AppHelper
 * message controller with the current user id and mGroupId. The order of calls matters: onCreate
 * stores the activity, onCreateView injects views and wires the text watcher and voice recorder,
 * and setCommonBarData must come after that, because it fills the pager and sets the group id that
 * every send uses.
 */
package cn.obnotra.iov.app.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v13.app.FragmentPagerAdapter;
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

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.chat.util.MessageStrFactory;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.messages.voice.VoiceButtonView;
import cn.obnotra.iov.app.messages.voice.VoicePlayUtils;
import cn.obnotra.iov.app.messages.voice.WeixinVoiceRecordController;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.cstonline.kartor3.R;

import com.qq.wx.voice.recognizer.VoiceRecognizerGrammar;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class CarChatInputFragment extends Fragment implements CaChatBarFragment.MyCallBack {

    private Activity mActivity;
    private AppHelper mAppHelper;
    private MyCallback mCallback;
    /**
     * Single listener hook; the fragment calls onPanleShow on it after most input layout changes
     * so the host can react, for example to a change in the bar's height.
     */
    public static interface  MyCallback {
        public void onPanleShow();
    }

    @InjectView(R.id.chat_more_type_btn)
    Button mMoreTypeBtn;

    @InjectView(R.id.car_chat_keyboard)
    Button mKeyboardBtn;

    @InjectView(R.id.car_chat_more_panel)
    LinearLayout mMoreTypeLayout;

    @InjectView(R.id.car_chat_msg_edit)
    EditText mInputEdit;

    @InjectView(R.id.car_chat_voice_input_btn)
    VoiceButtonView mVoiceInputBtn;

    @InjectView(R.id.car_chat_send_btn)
    Button mSendBtn;

    @InjectView(R.id.friend_chat_voice_switch_btn)
    Button mVoiceBtn;

    @InjectView(R.id.keyboard_voice)
    Button mVoiceKeyboardBtn;

    @InjectView(R.id.my_viewpager)
    ViewPager mViewPager;

    @InjectView(R.id.indicator)
    CirclePageIndicator mIndicator;

    /**
     * Car id handed to each car-command message builder and to the no-car-device dialog; it stays
     * null until setCid is called.
     */
    private String mCid;
    private CarInfo carInfo;
    public void setCid (String cid){
        this.mCid = cid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mAppHelper = AppHelper.getInstance();
    }

    public void setCarInfo (CarInfo carInfo) {
        this.carInfo = carInfo;
    }

    private String mGroupId;
    private String mSenderId;
    private String mCarDisplayName;
    public void setCommonBarData(String groupId) {
        this.mGroupId = groupId;
        // The sender id is read again on each call, and the car info looked up for this sender and
        // group replaces any value passed earlier to setCarInfo.
        mSenderId = AppHelper.getInstance().getUserId();
        carInfo = AppHelper.getInstance().getGroupData().getCarInfoInPersonToCarGroup(mSenderId, mGroupId);
        // The label falls back to the plate number when the nickname is null or empty, and it is
        // built into every shortcut text. Its nickname read means carInfo must be non-null here.
        mCarDisplayName = TextUtils.isEmpty(carInfo.nickname) ? carInfo.plateNum : carInfo.nickname;
        // getCommondList fills mCommondList as a side effect and its return value is not used; it
        // must run after mCarDisplayName is set, because each command text embeds that name.
        getCommondList();
        setFragmentData(this.mCommondList);

        // The adapter is built once and reused, but it is assigned again on each call so the pager
        // rereads mFragmentData. mViewPager is injected in onCreateView, so this method needs the
        // view created first.
        if(mPagerAdapter == null) {
            mPagerAdapter = new MyPagerAdapter(getFragmentManager());
        }
        mViewPager.setAdapter(mPagerAdapter);
        mIndicator.setViewPager(mViewPager);

        // Pages hold eight items, so nine or more entries mean at least two pages and the dot
        // indicator is worth showing. With exactly eight entries there is a single page and it
        // stays hidden.
        if (this.mCommondList != null && this.mCommondList.size() >= 9) {
            ViewUtils.visible(mIndicator);
        } else {
            ViewUtils.gone(mIndicator);
        }
    }

    /**
     * Holds one callback only; a second call replaces the first.
     */
    public void addCallback(final MyCallback callback) {
        this.mCallback = callback;
    }

    private void onPanleShow() {
        if (this.mCallback != null)
            mCallback.onPanleShow();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_chat_input, container, false);
        ButterKnife.inject(this, view);
        mInputEdit.addTextChangedListener(mTextWatcher);
        mInputEdit.requestFocus();
        initChatVoiceRecordController();
        return view;
    }

    @OnClick(R.id.chat_more_type_btn)
    public void setMoreTypeBtn() {
        StatisticsUtils.onEvent(mActivity, "HCI_shortcut");
        ViewUtils.visible(mMoreTypeLayout, mKeyboardBtn, mInputEdit);
        ViewUtils.gone(mMoreTypeBtn, mVoiceKeyboardBtn, mVoiceInputBtn);
        if (isInputTextEmpty) {
            ViewUtils.visible(mVoiceBtn);
            ViewUtils.gone(mSendBtn);
        } else {
            ViewUtils.visible(mSendBtn);
            ViewUtils.gone(mVoiceBtn);
        }
        mInputEdit.requestFocus();
        mInputEdit.setCursorVisible(true);
        hindKeyboard();
        onPanleShow();
    }

    @OnClick(R.id.friend_chat_voice_switch_btn)
    public void setVoiceBtn() {
        StatisticsUtils.onEvent(mActivity, "HCI_voice");
        ViewUtils.gone(mVoiceBtn, mInputEdit, mMoreTypeLayout, mKeyboardBtn);
        ViewUtils.visible(mVoiceKeyboardBtn, mMoreTypeBtn, mVoiceInputBtn);
        hidePanle();
    }

    @OnClick(R.id.keyboard_voice)
    public void setVoiceKeyboardBtn() {
        ViewUtils.gone(mVoiceInputBtn, mSendBtn, mVoiceKeyboardBtn, mKeyboardBtn);
        ViewUtils.visible(mInputEdit, mVoiceBtn, mMoreTypeBtn);
        mInputEdit.requestFocus();
        mInputEdit.setCursorVisible(true);
        showKeyboard();
        onPanleShow();
    }

    @OnClick(R.id.car_chat_keyboard)
    public void setMoreKeyboardBtn() {
        ViewUtils.gone(mMoreTypeLayout, mKeyboardBtn);
        ViewUtils.visible(mMoreTypeBtn);
        mInputEdit.requestFocus();
        mInputEdit.setCursorVisible(true);
        showKeyboard();
        onPanleShow();
    }

    @OnClick(R.id.car_chat_msg_edit)
    public void setInputEditText() {
        StatisticsUtils.onEvent(mActivity, "HCI_input");
        ViewUtils.gone(mMoreTypeLayout, mKeyboardBtn);
        ViewUtils.visible(mMoreTypeBtn);
        mInputEdit.requestFocus();
        mInputEdit.setCursorVisible(true);
        onPanleShow();
    }

    @OnClick(R.id.car_chat_send_btn)
    public void setSendBtn() {
        String msg = mInputEdit.getText().toString();
        String senderId = AppHelper.getInstance().getUserId();
        OutgoingMessageFactory factory = new OutgoingMessageFactory(senderId, mGroupId, "2");
        Message msgData = factory.createTextMessage(msg);
        AppHelper.getInstance().getMessageController().sendMessage(senderId, msgData);
        ViewUtils.gone(mSendBtn);
        mInputEdit.setText("");
        onPanleShow();
    }

    /**
     * Public so other code can collapse the panel and the keyboard together; it leaves the text or
     * voice mode controls as they are.
     */
    public void hidePanle() {
        ViewUtils.gone(mMoreTypeLayout, mKeyboardBtn);
        ViewUtils.visible(mMoreTypeBtn);
        hindKeyboard();
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED requests the soft keyboard even when the system would not open it on its own
        // for this focus change.
        imm.showSoftInput(mInputEdit, InputMethodManager.SHOW_FORCED);
    }

    private void hindKeyboard() {
        // Uses the edit field's window token, so the view must still be attached to a window for
        // the hide request to reach it.
        ViewUtils.hideSoftInput(mActivity, mInputEdit.getWindowToken());
    }

    private boolean hasBoundCar () {
        // Counts as unbound both when no car info has been set and when the car reports no bound
        // device.
        if (carInfo == null || !carInfo.isCarDeviceBound()) {
            return false;
        }

        return true;
    }

    private void showBoundCarDialog() {
        CarPromptUtils.showNoCarDeviceDialog(mActivity, mCid);
    }

    @Override
    public void onItemClick(CaChatBarFragment.CarChatCommondItem commondItem) {

        switch (commondItem.commond) {
            case "10010001":
            {
                KartorStatsAgent.onEvent(mActivity, "010101");
                StatisticsUtils.onEvent(mActivity, "HCI_car_position");
                if (!hasBoundCar()) {
                    showBoundCarDialog();
                    break;
                }
                Message msg = new OutgoingMessageFactory(mSenderId, mGroupId, "2").createInstructCarPosition(commondItem.commondText, mCid);
                AppHelper.getInstance().getMessageController().sendMessage(mSenderId, msg);
                break;
            }
            case "10010007":
            {
                KartorStatsAgent.onEvent(mActivity, "020101");
                StatisticsUtils.onEvent(mActivity, "HCI_history");
                Message msg = new OutgoingMessageFactory(mSenderId, mGroupId, "2").createInstructHistoryTraceList(commondItem.commondText, mCid);
                AppHelper.getInstance().getMessageController().sendMessage(mSenderId, msg);
                break;
            }

            case "C10030105": {
                KartorStatsAgent.onEvent(mActivity, "030101");
                StatisticsUtils.onEvent(mActivity, "HCI_car_condition");
                if (!hasBoundCar()) {
                    showBoundCarDialog();
                    break;
                }
                Message msg = new OutgoingMessageFactory(mSenderId, mGroupId, "2").createInstructCarCondition(commondItem.commondText, mCid);
                AppHelper.getInstance().getMessageController().sendMessage(mSenderId, msg);
                break;
            }
            case "20010001": {
                KartorStatsAgent.onEvent(mActivity, "040101");
                StatisticsUtils.onEvent(mActivity, "HCI_violation");
                Message msg = new OutgoingMessageFactory(mSenderId, mGroupId, "2").createInstructViolationQueries(commondItem.commondText, mCid);
                AppHelper.getInstance().getMessageController().sendMessage(mSenderId, msg);
                break;
            }
            case "10010009":
                KartorStatsAgent.onEvent(mActivity, "050101");
                if (!hasBoundCar()) {
                    showBoundCarDialog();
                    break;
                }
                Message msg = new OutgoingMessageFactory(mSenderId, mGroupId, "2").createInstructFuel(commondItem.commondText, mCid);
                AppHelper.getInstance().getMessageController().sendMessage(mSenderId, msg);
                break;

            case "10010010":
                KartorStatsAgent.onEvent(mActivity, "050201");
                if (!hasBoundCar()) {
                    showBoundCarDialog();
                    break;
                }
                Message msg1 = new OutgoingMessageFactory(mSenderId, mGroupId, "2").createInstructMile(commondItem.commondText, mCid);
                AppHelper.getInstance().getMessageController().sendMessage(mSenderId, msg1);
                break;

            case "50010002":
                KartorStatsAgent.onEvent(mActivity, "070101");
                StatisticsUtils.onEvent(mActivity, "HCI_care");
                if (!hasBoundCar()) {
                    showBoundCarDialog();
                    break;
                }
                Message msg2 = new OutgoingMessageFactory(mSenderId, mGroupId, "2").createInstructMaintain(commondItem.commondText, mCid);
                AppHelper.getInstance().getMessageController().sendMessage(mSenderId, msg2);
                break;

            case "50010003": {
                KartorStatsAgent.onEvent(mActivity,"080101");
                StatisticsUtils.onEvent(mActivity, "HCI_insurance");
                Message msg3 = new OutgoingMessageFactory(mSenderId, mGroupId, "2").createInstructInsurance(commondItem.commondText, mCid);
                AppHelper.getInstance().getMessageController().sendMessage(mSenderId, msg3);
                break;
            }
            case "50010001": {
                KartorStatsAgent.onEvent(mActivity,"090101");
                StatisticsUtils.onEvent(mActivity, "HCI_limited");
                Message msg4 = new OutgoingMessageFactory(mSenderId, mGroupId, "2").createInstructAnnualAudit(commondItem.commondText, mCid);
                AppHelper.getInstance().getMessageController().sendMessage(mSenderId, msg4);
                break;
            }

            case "10010004":
                StatisticsUtils.onEvent(mActivity, "HCI_report");
                // This case uses carInfo.carId instead of mCid and has no bound-car check, so it
                // relies on carInfo having been set.
                Message msg5 = new OutgoingMessageFactory(mSenderId, mGroupId, "2").createInstructTrafficReportNew(commondItem.commondText, carInfo.carId);
                AppHelper.getInstance().getMessageController().sendMessage(mSenderId, msg5);
                break;
        }
        // Runs after every tap, sent or not, returning the bar to its collapsed state with the
        // shortcut button visible.
        ViewUtils.gone(mMoreTypeLayout, mKeyboardBtn);
        ViewUtils.visible(mMoreTypeBtn);
    }

    private LinkedList<CaChatBarFragment.CarChatCommondItem> mCommondList = new LinkedList<CaChatBarFragment.CarChatCommondItem> ();
    /**
     * Clears mCommondList and then appends the eight shortcuts to it in display order. Each
     * command text embeds mCarDisplayName.
     */
    private LinkedList<CaChatBarFragment.CarChatCommondItem> getCommondList () {
        CaChatBarFragment.CarChatCommondItem itemData;
        // Clearing first means repeated setCommonBarData calls rebuild the list rather than append
        // a second copy of the eight items.
        this.mCommondList.clear();
        for (int i = 0 ; i < 8; i ++) {
            itemData = new CaChatBarFragment.CarChatCommondItem();
            switch (i) {
                case 0:
                    itemData.commond = "10010001";
                    itemData.displayText = "车辆位置";
                    itemData.commondText = MessageStrFactory.getP2carCarPositionMyMsg(mCarDisplayName);
                    itemData.imgSrc = R.drawable.msg_type_car_pos;
                    break;
                case 1:
                    itemData.commond = "10010007";
                    itemData.displayText = "历史轨迹";
                    itemData.commondText = MessageStrFactory.getP2carCarHistoryPositionMyMsg(mCarDisplayName);
                    itemData.imgSrc = R.drawable.msg_type_track;
                    break;
                case 2:
                    itemData.commond = "C10030105";
                    itemData.displayText = "车况";
                    itemData.commondText = MessageStrFactory.getP2carCarConditionMyMsg(mCarDisplayName);
                    itemData.imgSrc = R.drawable.msg_type_car_condition;
                    break;
                case 3:
                    itemData.commond = "20010001";
                    itemData.displayText = "违章";
                    itemData.commondText = MessageStrFactory.getP2carCarBreakRuleMyMsg(mCarDisplayName);
                    itemData.imgSrc = R.drawable.msg_type_car_break_rule;
                    break;
                case 4:
                    itemData.commond = "10010004";
                    itemData.displayText = "用车报告";
                    // This entry builds its text inline instead of through MessageStrFactory, but
                    // still leads with the car's display name.
                    itemData.commondText = mCarDisplayName + ",把你的行驶情况发给我。";
                    itemData.imgSrc = R.drawable.msg_type_car_break_drive_report;
                    break;
                case 5:
                    itemData.commond = "50010002";
                    itemData.displayText = "车辆保养";
                    itemData.commondText = MessageStrFactory.getP2carCarMaintainMyMsg(mCarDisplayName);
                    itemData.imgSrc = R.drawable.msg_type_maintain;
                    break;
                case 6:
                    itemData.commond = "50010003";
                    itemData.displayText = "车辆保险";
                    itemData.commondText = MessageStrFactory.getP2carCarInsuranceMyMsg(mCarDisplayName);
                    itemData.imgSrc = R.drawable.msg_type_insurance;
                    break;
                case 7:
                    itemData.commond = "50010001";
                    itemData.displayText = "车辆年审";
                    itemData.commondText = MessageStrFactory.getP2carCarExaminedMyMsg(mCarDisplayName);
                    itemData.imgSrc = R.drawable.msg_type_annual_check;
                    break;
            }
            this.mCommondList.add(itemData);
        }
        return null;
    }

    private List<ArrayList<CaChatBarFragment.CarChatCommondItem>> mFragmentData = new ArrayList<ArrayList<CaChatBarFragment.CarChatCommondItem>> ();
    /**
     * Splits the command list into pages of at most eight. When a page is full the loop stores it
     * and starts a new one without advancing i, so the same item goes on the next page. Example:
     * nine items give pages of eight and one; eight give one page; an empty list still yields one
     * empty page, so the pager always has at least one page.
     */
    private void setFragmentData(final LinkedList<CaChatBarFragment.CarChatCommondItem> commondList) {
        // Cleared first because mFragmentData persists across calls and the adapter reads its size
        // directly.
        mFragmentData.clear();
        final int oneFragmentCount = 8;
        int size = commondList.size();
        int i = 0;
        ArrayList<CaChatBarFragment.CarChatCommondItem> oneFragmentSet = new ArrayList<CaChatBarFragment.CarChatCommondItem>();
        while (i < size) {
            if (oneFragmentSet.size() < oneFragmentCount) {
                oneFragmentSet.add(commondList.get(i));
                i ++;
            } else {
                mFragmentData.add(oneFragmentSet);
                oneFragmentSet = new ArrayList<CaChatBarFragment.CarChatCommondItem>();
            }
        }
        mFragmentData.add(oneFragmentSet);
    }

    private final class MyPagerAdapter extends FragmentPagerAdapter {
        @SuppressLint("UseSparseArrays")
        HashMap<Integer, CaChatBarFragment> mFragments = new HashMap<Integer, CaChatBarFragment> ();


        public MyPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(final int position) {
            // The page list is passed into the new fragment; positions index mFragmentData, so
            // they stay valid only while that list keeps its size.
            CaChatBarFragment fragment = CaChatBarFragment
                    .newInstance((ArrayList<CaChatBarFragment.CarChatCommondItem>)mFragmentData.get(position));

            mFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // FragmentPagerAdapter reuses a fragment it finds in the FragmentManager and then
            // skips getItem, so the callback is attached here to cover both new and restored
            // pages. Without it, taps on a restored page would reach no handler.
            Object object = super.instantiateItem(container, position);
            if (object instanceof CaChatBarFragment) {
                ((CaChatBarFragment)object).addCallBack(CarChatInputFragment.this);
            }
            return object;
        }

        @Override
        public int getCount() {
            return mFragmentData.size();
        }

    }

    private MyPagerAdapter mPagerAdapter;

    //语音录制按钮
    private WeixinVoiceRecordController mChatVoiceRecordController;

    private void initChatVoiceRecordController() {

        // Ties the recorder to the press-to-talk view; needs mActivity from onCreate and
        // mVoiceInputBtn from injection, which is why onCreateView calls it after
        // ButterKnife.inject.
        mChatVoiceRecordController = new WeixinVoiceRecordController(
                mActivity, mVoiceInputBtn,
                new WeixinVoiceRecordController.VoiceRecordListener() {

                    @Override
                    public void onVoiceButtonStatusChanged(View voiceButton, boolean isPressed) {
                        // Pressing stops any chat voice playback before recording and swaps the
                        // button image. Releasing restores it and dismisses the prompt that
                        // onVoiceRecordStart showed.
                        if (isPressed) {
                            VoicePlayUtils.getInstanceForChat().stopPlay();
                            voiceButton.setBackgroundResource(R.drawable.chat_voice_input_btn_down);
                        } else {
                            voiceButton.setBackgroundResource(R.drawable.chat_voice_input_btn_on);
                            CarChatInputFragment.this.mChatVoiceRecordController.dismissRecordPromptView();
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
                    public void onVoiceRecordSuccess(String msgText) {
                        // Recognised text goes out as an ordinary text message to mGroupId, so
                        // setCommonBarData must have run. Blank results show a retry toast instead
                        // of sending.
                        if(MyTextUtils.isNotBlank(msgText)) {
                            Message message = new OutgoingMessageFactory(mAppHelper.getUserId(), mGroupId, "2")
                                    .createTextMessage(msgText);

                            AppHelper.getInstance().getMessageController().sendMessage(mAppHelper.getUserId(), message);
                        } else {
                            ToastUtils.show(mActivity, "无法识别，请重新录入语音");
                        }
                    }

                    @Override
                    public void onVoiceRecordFailed() {
                    }

                    @Override
                    public void onVoiceRecordCancel() {

                    }
                }
        );

    }

    private boolean isInputTextEmpty = true;// true 则显示声音按钮, false则显示发送按钮
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only reacts while the edit field is shown, so text set in voice mode does not bring
            // back send or voice-switch buttons there.
            if (mInputEdit.getVisibility() == View.VISIBLE) {
                String content = mInputEdit.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    // The flag is recorded so setMoreTypeBtn can restore the matching button later
                    // without reading the field.
                    isInputTextEmpty = false;
                    ViewUtils.visible(mSendBtn);
                    ViewUtils.gone(mVoiceBtn, mVoiceKeyboardBtn);
                } else {
                    isInputTextEmpty = true;
                    ViewUtils.gone(mSendBtn, mVoiceKeyboardBtn);
                    ViewUtils.visible(mVoiceBtn);
                }
            }
        }
    };

    private Handler mHandler = new Handler();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //停止语音识别
        try {
            // Destroys the shared recognizer instance when this fragment goes away. Any exception
            // is caught and dropped so super.onDestroy, already done, is not followed by a crash
            // during teardown.
            VoiceRecognizerGrammar.shareInstance_2().destroy();
        } catch (Exception e) {
        }
    }


}
