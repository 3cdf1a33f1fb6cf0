/*
 * Runs the input bar of a public-account chat: text with a send button, hold-to-record voice, an
 * emoticon pager, a plus panel for album or camera images, and a paged merchant-service panel
 * loaded from the server. The host supplies group id, group type and merchant details through
 * setters and setMerchantServices, and addCallback registers the one listener told whenever a
 * panel is shown. Each click handler rewrites which views are visible, and a TextWatcher swaps the
 * send and voice buttons depending on whether text is present. Server services become radio tabs,
 * then pages of eight tags whose item clicks return here and are dispatched by ftype.
 */
package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.chat.MyExpressionViewPagerAdapter;
import cn.obnotra.iov.app.chat.ui.ChatExpression;
import cn.obnotra.iov.app.chat.ui.PreViewPhotoActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.messages.voice.BaseVoiceRecordController;
import cn.obnotra.iov.app.messages.voice.ChatVoiceRecordController;
import cn.obnotra.iov.app.messages.voice.VoiceButtonView;
import cn.obnotra.iov.app.messages.voice.VoicePlayUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.bean.KartorEmotionData;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetPubSearchCategotyTask;
import cn.obnotra.iov.app.webapi.task.ReqMsgServerTask;
import cn.cstonline.kartor3.R;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class PublicAccountChatInputFragment extends Fragment {

    /**
     * Request codes that onActivityResult switches on. The album result leads to a preview
     * request, and the preview result sends the image.
     */
    private final static int REQUEST_CODE_PHOTOALBUM = 10;
    private final static int REQUEST_CODE_CAMERA = 11;
    private final static int REQUEST_CODE_PREVIEW_PHOTO = 12;

    /**
     * Captured in onCreate and used for context and dialogs. Service clicks that navigate cast it
     * to BaseActivity for page info, so those paths need the host to be a BaseActivity.
     */
    private Activity mActivity;
    private AppHelper mAppHelper;

    /**
     * Used only to start the text of service requests built in clickNormal.
     */
    private String mMerchantName;
    /**
     * Set by setMerchantServices and reused by the retry hook; clickMesg and clickWeb stop early
     * when the id is blank.
     */
    private String mMerchantId;
    private String mMerchantType;
    /**
     * Identify the conversation that every outgoing text, voice and image message goes to.
     * initExpression reads them once, so they must be set before it is called.
     */
    private String mGroupId;
    private String mGroupType;

    /**
     * Holds a single listener: addCallback replaces any earlier one, and while it is null
     * onPanleShow does nothing.
     */
    private MyCallback mCallback;

    public void setMerchantName(String merchantName) {
        this.mMerchantName = merchantName;
    }

    @InjectView(R.id.plus_more_type_btn)
    Button mPlusMoreTypeBtn;
    @InjectView(R.id.plus_more_panel)
    RelativeLayout mPlusMoreTypeLayout;

    @InjectView(R.id.service_more_panel)
    LinearLayout mServiceMoreTypeLayout;

    @InjectView(R.id.message_send_tv)
    EditText mInputEdit;
    @InjectView(R.id.expression_btn)
    Button mExpressBtn;
    @InjectView(R.id.voice_switch_btn)
    Button mVoiceBtn;
    @InjectView(R.id.friend_chat_voice_input_btn)
    VoiceButtonView mVoiceInputBtn;

    @InjectView(R.id.keyboard_1)
    Button mKeyboardPlus;
    @InjectView(R.id.keyboard_2)
    Button mKeyboardSmile;
    @InjectView(R.id.keyboard_3)
    Button mKeyboardVoice;
    @InjectView(R.id.friend_chat_send_btn)
    Button mSendBtn;

    @InjectView(R.id.expression_layout)
    RelativeLayout mExpressionLayout;
    @InjectView(R.id.my_viewpager)
    ViewPager mViewPager;
    @InjectView(R.id.indicator)
    CirclePageIndicator mIndicator;
    @InjectView(R.id.my_service_viewpager)
    ViewPager mServiceViewPager;
    @InjectView(R.id.service_indicator)
    CirclePageIndicator mServiceIndicator;

    @InjectView(R.id.more_exp_rg)
    LinearLayout mExpLinearLayout;
    @InjectView(R.id.exp_choose_layout)
    LinearLayout mExpChooseLinearLayout;

    @InjectView(R.id.service_type_bar)
    RadioGroup mRadioGroup;

    /**
     * Created in onCreate and used to inflate one RadioButton per service tab.
     */
    private LayoutInflater mInflater = null;
    private ChatExpression mExpression;
    private MyExpressionViewPagerAdapter mMyViewPagerAdapter;
    private MyServiceItemPagerAdapter mPagerAdapter;
    /**
     * Built in onCreateView around the injected voice button; onPause calls it, so the view must
     * exist before the fragment pauses.
     */
    private ChatVoiceRecordController mChatVoiceRecordController;
    
    /**
     * Switches the service area between success, no-data and failure states, and its retry hook
     * reloads the services.
     */
    private ViewTipModule mViewTipModule;
    @InjectView(R.id.service_main_layout)
    FrameLayout mServiceMainLayout;

    @InjectView(R.id.service_data_layout)
    LinearLayout mServiceDataLayout;

    private String TAG = "PublicAccountChatInputFragment";
    /**
     * Index of the selected service tab. It is saved in onSaveInstanceState, restored in onCreate,
     * and reset to 0 in setServiceBar when the new list is too short for it.
     */
    private int mServiceIndexSelected = 0;

    /**
     * Holds the last service list from the server; the next list holds the selected service's tags
     * cut into pages of at most eight, which the pager adapter reads live.
     */
    private List<GetPubSearchCategotyTask.ResJO.MerchantServices.Service> mServiesList = new ArrayList<>();
    private List<ArrayList<GetPubSearchCategotyTask.ResJO.MerchantServices.Service.Tag>> mServiceFragmentData = new ArrayList<>();

    private static final String SERVICE_INDEX_SELECTED_KEY = "SERVICE_INDEX_SELECTED_KEY";

    /**
     * The block dialog is built here, before any view exists, because clickMesg shows it. Only the
     * tab index survives recreation; the merchant and group fields are plain fields and are not
     * saved.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mInflater = LayoutInflater.from(mActivity);
        mAppHelper = AppHelper.getInstance();
        mBlockDialog = new BlockDialog(mActivity);
        if(savedInstanceState != null) {
            mServiceIndexSelected = savedInstanceState.getInt(SERVICE_INDEX_SELECTED_KEY, 0);
        }
    }

    public String getGroupType() {
        return mGroupType;
    }

    public void setGroupType(String mGroupType) {
        this.mGroupType = mGroupType;
    }

    public void setGroupId(String mGroupId) {
        this.mGroupId = mGroupId;
    }

    public String getGroupId() {
        return mGroupId;
    }

    /**
     * Must run after injection, because the controller is built around mVoiceInputBtn.
     */
    private void initChatVoiceRecordController() {
        mChatVoiceRecordController = new ChatVoiceRecordController(mActivity, mVoiceInputBtn, new BaseVoiceRecordController.VoiceRecordListener() {

            @Override
            public void onVoiceButtonStatusChanged(View voiceButton, boolean isPressed) {
                // Pressing stops any chat audio so it does not play over the recording. Releasing
                // restores the idle drawable and removes the recording prompt.
                if (isPressed) {
                    VoicePlayUtils.getInstanceForChat().stopPlay();
                    voiceButton.setBackgroundResource(
                            R.drawable.chat_voice_input_btn_down);
                } else {
                    voiceButton.setBackgroundResource(
                            R.drawable.chat_voice_input_btn_on);
                    mChatVoiceRecordController.dismissRecordPromptView();
                }
            }

            @Override
            public void onVoiceRecordStart() {
                mChatVoiceRecordController.showRecordPromptView();
            }

            @Override
            public void onVoiceRecordSuccess(String filePath, int fileLen) {
                // The group fields are read when recording finishes, so the voice note goes to
                // whatever conversation is set at that moment.
                sendVoiceMessage(filePath, fileLen, mAppHelper.getUserId(), mGroupId,
                        mGroupType);
            }

            // Cancel, failure and save need no work here; only a successful recording is sent.
            @Override
            public void onVoiceRecordCancel() {

            }

            @Override
            public void onVoiceRecordFailed() {

            }

            @Override
            public void onVoiceRecordSave() {

            }
        });
    }

    /**
     * Shows a failure toast in three cases: an empty path or a length that is not positive
     * (nothing is sent), an exception while building or sending, or sendMessage returning false.
     * For example, fileLen 0 skips the send, sendSuccess stays false, and the toast appears.
     */
    private void sendVoiceMessage(String filePath, int fileLen, String userId, String groupId,
            String groupType) {

        boolean sendSuccess = false;
        try {
            if (filePath != null && filePath.length() > 0 && fileLen > 0) {
                final Message message;
                message = new OutgoingMessageFactory(userId, groupId, groupType)
                        .createVoiceMessage(filePath, fileLen);
                // The sender passed to sendMessage is read from mAppHelper again, not taken from
                // the userId parameter; the listener above passes the same value.
                sendSuccess = mAppHelper.getMessageController().sendMessage(mAppHelper.getUserId(),
                        message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!sendSuccess) {
            ToastUtils.show(mActivity, "发送语音失败");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mChatVoiceRecordController.stopRecordVoice(false);
        VoicePlayUtils.getInstanceForChat().stopPlay();
        hidePanle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to container itself.
        View view = inflater.inflate(R.layout.public_account_chat_input, container, false);
        ButterKnife.inject(this, view);
        // Added after injection, so mInputEdit is non-null when the watcher is attached.
        mInputEdit.addTextChangedListener(mTextWatcher);
        mInputEdit.requestFocus();
        initChatVoiceRecordController();
        // The retry hook reloads with the stored merchant id and type, so it repeats the last
        // setMerchantServices request.
        mViewTipModule = new ViewTipModule(mActivity, mServiceMainLayout, mServiceDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getMerchantServices(mMerchantId, mMerchantType);
            }
        });
        return view;
    }

    /**
     * Public and not called inside this class: the host must call it after the view exists and the
     * group id and type are set, because ChatExpression receives those values and the injected
     * views when it is constructed.
     */
    public void initExpression() {
        KartorEmotionData datas = SharedPreferencesUtils.getKartorEmotionData(mActivity);
        mExpression = new ChatExpression(mActivity, mGroupId, mGroupType, mInputEdit, mViewPager,
                mIndicator, datas, mExpLinearLayout, mExpChooseLinearLayout, getFragmentManager());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stores the ids first, so the retry hook and the click handlers see them. It then collapses
     * the panels and requests the service list.
     */
    public void setMerchantServices(String merchantId, String type) {
        mMerchantId = merchantId;
        mMerchantType = type;
        hidePanle();
        getMerchantServices(merchantId, type);
    }

    /**
     * Rebuilds the tab bar from scratch. It clears the old services and buttons, sizes the tabs,
     * resets an out-of-range index, loads the selected service's tags, then adds one RadioButton
     * per service and checks the selected one. Null input leaves everything as it was.
     */
    private void setServiceBar(GetPubSearchCategotyTask.ResJO.MerchantServices servicesEntity) {
        if (servicesEntity != null) {
            mServiesList.clear();
            mServiesList.addAll(servicesEntity.service);
            mRadioGroup.removeAllViews();
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            // Up to three tabs share the row equally, using width 0 and weight 1. Four or more get
            // a fixed 130 dp each, so 5 tabs take 650 dp.
            if(servicesEntity.service.size() <= 3) {
                params.width = 0;
                params.weight = 1;
            } else {
                params.width = ViewUtils.dip2px(mActivity, 130);
            }
            // A restored or earlier index that is not below the number of services in the new list
            // falls back to the first tab.
            if (mServiceIndexSelected >= mServiesList.size()) {
                mServiceIndexSelected = 0;
            }
            setServiceTags(mServiesList.get(mServiceIndexSelected));
            for (int i = 0; i < mServiesList.size(); i++) {
                // Inflated without a parent; the RadioGroup layout params passed to addView supply
                // the size.
                RadioButton radioButton = (RadioButton) mInflater.inflate(R.layout.car_choose_radio_btn, null);
                radioButton.setText(mServiesList.get(i).servicename);
                // Each listener keeps its own Service, and indexOf finds it in the current list so
                // the saved index follows the user's choice.
                final GetPubSearchCategotyTask.ResJO.MerchantServices.Service choosedItem = mServiesList.get(i);
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setServiceTags(choosedItem);
                        mServiceIndexSelected = mServiesList.indexOf(choosedItem);
                    }
                });
                mRadioGroup.addView(radioButton, i, params);
            }
            // setChecked only changes the checked state and does not run the click listeners; the
            // tags for this index were already loaded above.
            if(mServiceIndexSelected <= 0) {
                ((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
            } else {
                ((RadioButton) mRadioGroup.getChildAt(mServiceIndexSelected)).setChecked(true);
            }
        }
    }

    /**
     * A service with null tags leaves the previous pages and adapter in place. Otherwise the pages
     * are rebuilt and a new adapter is set, which puts the pager back on its first page.
     */
    private void setServiceTags(GetPubSearchCategotyTask.ResJO.MerchantServices.Service service) {
        if (service.tag != null) {
            setServiceFragmentData(service.tag);
            mPagerAdapter = new MyServiceItemPagerAdapter(getFragmentManager(), service.serviceid);
            mServiceViewPager.setAdapter(mPagerAdapter);
            mServiceIndicator.setViewPager(mServiceViewPager);
            // Pages hold eight tags each, so the indicator appears only when there is a second
            // page. For example, 9 tags give 2 pages and a visible indicator, while 8 give one
            // page and no indicator.
            if(service.tag != null && service.tag.size() > 8) {
                ViewUtils.visible(mServiceIndicator);
            } else {
                ViewUtils.gone(mServiceIndicator);
            }
        }
    }

    /**
     * Notifies the host before the request, and again after success, failure or error.
     */
    private void getMerchantServices(String merchantId, String type) {
        onPanleShow();
        PublicWebService.getInstance().getPublicServiceType(true, merchantId, type, new MyAppServerGetTaskCallback<GetPubSearchCategotyTask.QueryParams, GetPubSearchCategotyTask.ResJO>() {

            @Override
            public void onSuccess(GetPubSearchCategotyTask.QueryParams queryParams, Void data, GetPubSearchCategotyTask.ResJO resJO) {
                // A response counts as success only with a non-null result holding at least one
                // service. Otherwise the no-data text is shown and the host is not notified again.
                if (resJO != null && resJO.result != null && resJO.result.service != null && resJO.result.service.size() > 0) {
                    mViewTipModule.showSuccessState();
                    setServiceBar(resJO.result);
                    onPanleShow();
                } else {
                    mViewTipModule.showNoDataText("暂无服务项");
                }
            }

            @Override
            public void onFailure(GetPubSearchCategotyTask.QueryParams queryParams, Void data, GetPubSearchCategotyTask.ResJO resJO) {
                mViewTipModule.showFailState();
                onPanleShow();
            }

            @Override
            public void onError(Throwable e) {
                mViewTipModule.showFailState();
                onPanleShow();
            }
        });
    }

    /**
     * Given to each service page through the pager adapter. ftype 1 sends a service request (after
     * authorization when needed), 2 calls reqMsgServer, 3 opens a web page, and other values are
     * ignored.
     */
    private PublicServiceItemFragment.MyCallBack serviceItemCallBack = new PublicServiceItemFragment.MyCallBack() {
        @Override
        public void onItemClick(final GetPubSearchCategotyTask.ResJO.MerchantServices.Service.Tag item) {
            if (item == null) {
                Log.i(TAG, "item获取失败");
            } else if (item != null) {
                switch (item.ftype) {
                    case 1:
                        clickNormal(item);
                        break;
                    case 2:
                        clickMesg(item);
                        break;
                    case 3:
                        clickWeb(item);
                        break;
                }
            }
        }
    };

    private void clickNormal(final GetPubSearchCategotyTask.ResJO.MerchantServices.Service.Tag item) {
        // Both paths build the same request text from the merchant name and tag name. Tags that
        // need authorization open the authorization list with that text plus the tag details.
        // Other tags ask for confirmation, and only the positive button closes the panels and
        // sends.
        if (item.needAuth()) {
            //先授权再请求服务
            String text = mMerchantName + "，我需要" + item.tagname + "服务";
            ActivityNav.publicAccount().startAuthorizationListActivity(mActivity, mMerchantId, item.tagid, mGroupId, mGroupType, text, item.sname, item.sdes, ((BaseActivity) mActivity).getPageInfo());
        } else {
            //直接请求
            DialogUtils.showAlertDialogChoose(mActivity, "提示", "是否发送本次服务请求", "确定", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        hidePanle();
                        String text = mMerchantName + "，我需要" + item.tagname + "服务";
                        MessageUtils.sendPublicRequestServiceMessage(mActivity, mGroupId, mGroupType, text, mMerchantId, item.tagid, null, null, null);
                    }
                    // Dismissed on either button, so cancelling only closes the dialog.
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Created in onCreate and shown only by clickMesg while its request runs.
     */
    BlockDialog mBlockDialog;

    /**
     * The panels close even when the guard below returns early. Every callback (success, failure
     * or error) only cancels the blocking dialog; the response body is not read.
     */
    private void clickMesg(final GetPubSearchCategotyTask.ResJO.MerchantServices.Service.Tag item) {
        hidePanle();
        if (item == null || MyTextUtils.isBlank(item.tagid) || MyTextUtils.isBlank(mMerchantId)) return;
        mBlockDialog.setText("消息收取中");
        mBlockDialog.show();
        PublicWebService.getInstance().reqMsgServer(true, item.tagid, mMerchantId, item.ftype, new MyAppServerGetTaskCallback<ReqMsgServerTask.QueryParams, ReqMsgServerTask.ResJO>() {

            @Override
            public void onSuccess(ReqMsgServerTask.QueryParams queryParams, Void data, ReqMsgServerTask.ResJO resJO) {
                mBlockDialog.cancel();
            }

            @Override
            public void onFailure(ReqMsgServerTask.QueryParams queryParams, Void data, ReqMsgServerTask.ResJO resJO) {
                mBlockDialog.cancel();
            }

            @Override
            public void onError(Throwable e) {
                mBlockDialog.cancel();
            }
        });
    }


    /**
     * Needs a non-blank merchant id and tag id. sourceType is ftype as decimal text, so 3 becomes
     * "3". The web view gets the page info of the host BaseActivity.
     */
    private void clickWeb(final GetPubSearchCategotyTask.ResJO.MerchantServices.Service.Tag item) {
        if (MyTextUtils.isBlank(mMerchantId)) {
            Log.i(TAG, "mMerchantId获取失败");
        } else if (item != null && !MyTextUtils.isBlank(item.tagid)) {

            String sourceType = "" + item.ftype;
            String url = WebViewUrl.getRequestServerUrl(item.tagid, mMerchantId, sourceType);
            ActivityNav.common().startCommonWebView(mActivity, url, ((BaseActivity) mActivity).getPageInfo());
        } else {
            Log.i(TAG, "item服务项获取失败");
        }
    }

    /**
     * Splits tags into pages of at most eight. i advances only when an item is added; when a page
     * is full, it is stored and a new one started first. With 17 tags the loop stores pages of 8
     * and 8, and the final add stores the last page of 1. Exactly 16 gives two pages with no empty
     * third. An empty list still yields one empty page, so getCount is at least one after any
     * call.
     */
    private void setServiceFragmentData(List<GetPubSearchCategotyTask.ResJO.MerchantServices.Service.Tag> serviceTags) {
        mServiceFragmentData.clear();
        int num = 8;//底部显示最大显示8个
        int count = serviceTags.size();
        ArrayList<GetPubSearchCategotyTask.ResJO.MerchantServices.Service.Tag> list = new ArrayList<>();
        for (int i = 0; i < count; ) {
            if (list.size() < num) {
                list.add(serviceTags.get(i));
                i++;
            } else {
                mServiceFragmentData.add(list);
                list = new ArrayList<>();
            }
        }
        mServiceFragmentData.add(list);
    }

    /**
     * Reads mServiceFragmentData live; setServiceTags sets a new adapter right after refilling
     * that list instead of notifying an old one.
     */
    private final class MyServiceItemPagerAdapter extends FragmentStatePagerAdapter {

        private String mServiceId;

        public MyServiceItemPagerAdapter(FragmentManager fm, String serviceId) {
            super(fm);
            mServiceId = serviceId;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its own tag list plus the adapter's service id.
            PublicServiceItemFragment fragment = PublicServiceItemFragment.newInstance(mServiceFragmentData.get(position), mServiceId);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The click callback is attached here rather than in getItem, because instantiateItem
            // also returns fragments the adapter already holds or restored, and those never go
            // through getItem.
            Object object = super.instantiateItem(container, position);
            if (object instanceof PublicServiceItemFragment) {
                ((PublicServiceItemFragment) object).addCallBack(serviceItemCallBack);
            }
            return object;
        }

        @Override
        public int getCount() {
            return mServiceFragmentData.size();
        }

    }

    /**
     * Opens the plus panel with the keyboard hidden, showing keyboard_1 in place of the plus
     * button. The voice button shows only if the trimmed input is empty, so input of only spaces
     * counts as empty.
     */
    @OnClick(R.id.plus_more_type_btn)
    public void setMoreTypeBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_plus");
        String meg = mInputEdit.getText().toString().trim();
        ViewUtils.gone(mPlusMoreTypeBtn, mKeyboardVoice, mKeyboardSmile, mVoiceInputBtn,
                mExpressionLayout, mServiceMoreTypeLayout);
        ViewUtils.visible(mPlusMoreTypeLayout, mKeyboardPlus, mInputEdit, mExpressBtn);

        if (TextUtils.isEmpty(meg)) {
            ViewUtils.visible(mVoiceBtn);
        } else {
            ViewUtils.gone(mVoiceBtn);
        }
        mInputEdit.requestFocus();
        mInputEdit.setCursorVisible(true);
        hindKeyboard();
        onPanleShow();
    }

    /**
     * Unlike setMoreTypeBtn, this toggles: a second tap hides the service panel. Either way it
     * closes the plus panel and emoticons and restores the plus and emoticon buttons.
     */
    @OnClick(R.id.public_more_service)
    public void setServiceMoreTypeBtn() {
        String meg = mInputEdit.getText().toString().trim();
        if (mServiceMoreTypeLayout.getVisibility() == View.VISIBLE) {
            ViewUtils.gone(mServiceMoreTypeLayout);
        } else {
            ViewUtils.visible(mServiceMoreTypeLayout);
        }
        ViewUtils.gone(mKeyboardVoice, mKeyboardSmile, mVoiceInputBtn,
                mExpressionLayout, mPlusMoreTypeLayout, mKeyboardPlus);
        ViewUtils.visible(mInputEdit, mExpressBtn,mPlusMoreTypeBtn);

        if (TextUtils.isEmpty(meg)) {
            ViewUtils.visible(mVoiceBtn);
        } else {
            ViewUtils.gone(mVoiceBtn);
        }
        mInputEdit.requestFocus();
        mInputEdit.setCursorVisible(true);
        hindKeyboard();
        onPanleShow();
    }

    /**
     * With text present, the send button shows and the voice button hides; with empty trimmed
     * text, the voice button returns. Either way the emoticon pager opens with keyboard_2 showing
     * and the keyboard hidden.
     */
    @OnClick(R.id.expression_btn)
    public void setExpressBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_face");
        String meg = mInputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(meg)) {
            ViewUtils.visible(mPlusMoreTypeBtn, mExpressionLayout, mKeyboardSmile, mVoiceBtn,
                    mInputEdit);
            ViewUtils.gone(mKeyboardPlus, mPlusMoreTypeLayout, mExpressBtn, mKeyboardVoice,
                    mVoiceInputBtn, mServiceMoreTypeLayout);
        } else {
            ViewUtils.visible(mPlusMoreTypeBtn, mExpressionLayout, mKeyboardSmile, mInputEdit,
                    mSendBtn);
            ViewUtils.gone(mKeyboardPlus, mPlusMoreTypeLayout, mExpressBtn, mVoiceInputBtn,
                    mKeyboardVoice, mVoiceBtn,mServiceMoreTypeLayout);
        }
        hindKeyboard();

        onPanleShow();
    }

    /**
     * Tapping the input closes the emoticon, plus and service panels; this method does not show
     * the keyboard itself.
     */
    @OnClick(R.id.message_send_tv)
    public void setInputEditText() {
        StatisticsUtils.onEvent(mActivity, "IM_input");
        ViewUtils.visible(mExpressBtn, mPlusMoreTypeBtn);
        ViewUtils.gone(mExpressionLayout, mPlusMoreTypeLayout, mKeyboardPlus, mKeyboardSmile, mServiceMoreTypeLayout);
        mInputEdit.requestFocus();
        mInputEdit.setCursorVisible(true);
        onPanleShow();
    }

    /**
     * Switches to hold-to-record: the text field hides and keyboard_3 appears as the way back to
     * typing.
     */
    @OnClick(R.id.voice_switch_btn)
    public void setVoiceBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_voice");
        ViewUtils.visible(mExpressBtn, mPlusMoreTypeBtn, mVoiceInputBtn, mKeyboardVoice);
        ViewUtils.gone(mExpressBtn,
                mKeyboardSmile, mKeyboardPlus, mInputEdit, mExpressionLayout,
                mPlusMoreTypeLayout, mVoiceBtn, mServiceMoreTypeLayout);
        hindKeyboard();
    }

    /**
     * Returns from the plus panel to typing and forces the keyboard open.
     */
    @OnClick(R.id.keyboard_1)
    public void setMoreTypeKeyboardBtn() {
        ViewUtils.visible(mPlusMoreTypeBtn, mInputEdit, mExpressBtn, mVoiceBtn);
        ViewUtils.gone(mPlusMoreTypeLayout, mKeyboardPlus, mExpressionLayout, mKeyboardSmile,
                mKeyboardVoice, mServiceMoreTypeLayout);
        mInputEdit.requestFocus();
        mInputEdit.setCursorVisible(true);
        showKeyboard();
        onPanleShow();
    }

    /**
     * The send button shows only while text is present, per the TextWatcher. The text is sent
     * untrimmed and the send result is not checked. Clearing the field then fires the watcher,
     * which hides the send button and shows the voice button again.
     */
    @OnClick(R.id.friend_chat_send_btn)
    public void setSendBtn() {
        String msg = mInputEdit.getText().toString();

        final String selfId = AppHelper.getInstance().getUserId();
        final Message message = new OutgoingMessageFactory(selfId, mGroupId, mGroupType)
                .createTextMessage(msg);

        AppHelper.getInstance().getMessageController().sendMessage(selfId, message);

        ViewUtils.visible(mExpressBtn);
        ViewUtils.gone(mKeyboardSmile);
        mInputEdit.setText("");
        onPanleShow();
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Acts only while the input is visible, so voice mode keeps its buttons when the text
        // changes. This check does not trim, so even a single space shows the send button.
        @Override
        public void afterTextChanged(Editable s) {
            if (mInputEdit.getVisibility() == View.VISIBLE) {
                String meg = mInputEdit.getText().toString();
                if (!TextUtils.isEmpty(meg)) {
                    ViewUtils.visible(mSendBtn);
                    ViewUtils.gone(mKeyboardVoice,mVoiceBtn);
                } else {
                    ViewUtils.gone(mSendBtn, mKeyboardVoice);
                    ViewUtils.visible(mVoiceBtn);
                }
            }
        }
    };

    private void showBoundCarDialog(final String carId) {
        CarPromptUtils.showNoCarDeviceDialog(mActivity, carId);
    }

    /**
     * Every panel or input-mode change is reported to the host through this call.
     */
    private void onPanleShow() {
        if (mCallback != null) {
            mCallback.onPanleShow();
        }
    }

    /**
     * Opens a chooser for picking an image from external storage and closes the panels at once;
     * the result arrives with REQUEST_CODE_PHOTOALBUM.
     */
    @OnClick(R.id.choose_more_type_msg_choose_pic)
    public void setPicBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_photograph");
        Intent getAlbum = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(getAlbum, "请选择要发送的图片"), REQUEST_CODE_PHOTOALBUM);
        hidePanle();
    }

    @OnClick(R.id.choose_more_type_msg_capture_photo)
    public void setCapturePhotoBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_camera");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, TempFileProvider.CONTENT_URI_CAPTURE_IMAGE);
        startActivityForResult(Intent.createChooser(intent, "请选择要使用的拍照应用"), REQUEST_CODE_CAMERA);
        hidePanle();
    }

    /**
     * Closes the emoticon pager and returns to typing with the keyboard shown. The voice button
     * follows the untrimmed text here, whereas setMoreTypeBtn trims.
     */
    @OnClick(R.id.keyboard_2)
    public void setExpressKeyboardBtn() {
        ViewUtils.gone(mExpressionLayout, mPlusMoreTypeLayout, mVoiceInputBtn, mKeyboardSmile
                , mKeyboardVoice, mServiceMoreTypeLayout);
        ViewUtils.visible(mPlusMoreTypeBtn, mInputEdit, mExpressBtn);
        String meg = mInputEdit.getText().toString();
        if (TextUtils.isEmpty(meg)) {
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
     * Leaves recording mode for typing: it hides the record button and keyboard_3, then shows the
     * keyboard.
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
     * Collapses the emoticon, plus and service panels and hides the keyboard. It runs on pause, on
     * new merchant services and before photo or service sends, and it is public so the host can
     * call it too.
     */
    public void hidePanle() {

        ViewUtils.gone(mExpressionLayout, mPlusMoreTypeLayout,
                mKeyboardPlus, mServiceMoreTypeLayout, mKeyboardSmile);
        ViewUtils.visible(mPlusMoreTypeBtn, mExpressBtn);
        hindKeyboard();
    }

    /**
     * SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which hindKeyboard does.
     */
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mInputEdit, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Hides the soft keyboard for the window that holds mInputEdit.
     */
    private void hindKeyboard() {
        ViewUtils.hideSoftInput(mActivity, mInputEdit.getWindowToken());
    }

    public interface MyCallback {
        void onPanleShow();
    }

    /**
     * Replaces any earlier listener rather than adding a second one.
     */
    public void addCallback(MyCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SERVICE_INDEX_SELECTED_KEY, mServiceIndexSelected);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PHOTOALBUM:
                    if (data != null) {
                        // If the query fails, the path stays empty, a toast is shown and no
                        // preview opens.
                        String imgSrcPath = "";
                        Cursor cursor = null;
                        try {
                            Uri originalUri = data.getData();
                            cursor = mActivity.getContentResolver().query(originalUri,
                                    new String[] { MediaStore.Images.Media.DATA }, null, null, null);
                            cursor.moveToFirst();
                            imgSrcPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        if (TextUtils.isEmpty(imgSrcPath)) {
                            ToastUtils.show(mActivity, "读取图片失败");
                            break;
                        }
                        // The path goes to PreViewPhotoActivity under "photoPath", the same extra
                        // that is read back in the preview case.
                        Intent intent = new Intent(mActivity, PreViewPhotoActivity.class);
                        intent.putExtra("photoPath", imgSrcPath);
                        startActivityForResult(intent, REQUEST_CODE_PREVIEW_PHOTO);
                    }
                    break;
                case REQUEST_CODE_CAMERA:
                    // This imgSrcPath is in scope for the rest of the switch block, which is why
                    // the preview case assigns it without declaring it; the album case uses its
                    // own inner variable.
                    String imgSrcPath = TempFileProvider.getTempFilePath(mActivity, 101);
                    MessageUtils.sendImageMessage(mActivity, mGroupId, mGroupType, imgSrcPath);
                    break;
                case REQUEST_CODE_PREVIEW_PHOTO:
                    if (data != null) {
                        imgSrcPath = data.getStringExtra("photoPath");
                        MessageUtils.sendImageMessage(mActivity, mGroupId, mGroupType, imgSrcPath);
                    }
                    break;
            }
        }
    }
}
