/*
 * Provides the input bar of a service-provider group chat: a text field with a send button, a plus
 * panel for picking or capturing a photo, and a list panel with information, activity and
 * service-item entries. The host passes in the merchant, group id and type, and service items
 * through setters. The click handlers switch which panel and button is visible, show or hide the
 * soft keyboard and notify the optional MyCallback. Text goes out through the message controller.
 * Images arrive in onActivityResult: album picks are copied to a temp file and previewed before
 * sending, while camera shots are sent directly.
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.chat.ui.PreViewPhotoActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.PopupWindowUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetServiceTypeTask;
import cn.cstonline.kartor3.R;

import java.io.InputStream;
import java.util.ArrayList;

public class ServiceProviderChatInputFragment extends Fragment {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. The preview
     * code is chained from an album pick.
     */
    private final static int REQUEST_CODE_PHOTOALBUM = 10;
    private final static int REQUEST_CODE_CAMERA = 11;
    private final static int REQUEST_CODE_PREVIEW_PHOTO = 12;
    @InjectView(R.id.chat_plus_btn)
    Button mMorePlusBtn;
    @InjectView(R.id.chat_plus_key_board)
    Button mKeyBoardPlusBtn;
    @InjectView(R.id.message_send_tv)
    EditText mInputEdit;
    @InjectView(R.id.send_btn)
    Button mSendBtn;
    @InjectView(R.id.more_list_panel)
    LinearLayout mPanelListLayout;
    @InjectView(R.id.plus_more_panel)
    LinearLayout mPanelPlusLayout;
    @InjectView(R.id.service_provider_nor_input)
    LinearLayout mPanelNorInputLayout;
    @InjectView(R.id.more_list_panel_keyboard)
    Button mListPanelKeyBoardBtn;
    @InjectView(R.id.service_provider_more_information)
    LinearLayout mMoreInformationLayout;
    @InjectView(R.id.service_provider_more_mall)
    LinearLayout mMoreMallLayout;
    @InjectView(R.id.service_provider_more_4s)
    LinearLayout mMore4SLayout;

    /**
     * Type values passed to the news/activity list URL builder: 1 opens the information list, 2
     * the activity list.
     */
    private static String TYPE_INFORMATION = "1";
    private static String TYPE_ACTIVE = "2";

    private Activity mActivity;
    private String mGroupId;
    private String mGroupType;
    private String mMerchantName;
    private String mMerchatId;

    /**
     * Service-item objects matched by index to the labels in mServiceItem. The popup shows the
     * labels, and a tap at position n sends a request for entry n of this list.
     */
    private ArrayList<GetServiceTypeTask.ResJO.Result.ResultItem> serviceItemList = new ArrayList<>();

    private String[] mServiceItem;

    /**
     * Created once in onCreate and reused each time the service-item popup opens; initPopupWindow
     * reconfigures it on every open.
     */
    private ListPopupWindow mMore4SPopupWindow;
    private MyCallback mCallback;
    private AppHelper mAppHelper;
    /**
     * Container and dialog built by initTelActionSheet. callPhone refills the container and shows
     * the dialog, so both must exist before callPhone runs.
     */
    ViewGroup containerView;
    ActionSheetDialog telDialog;

    public void setMerchantName(String merchantName) {
        mMerchantName = merchantName;
    }

    public void setServiceProviderId(String serviceProviderId) {
        mMerchatId = serviceProviderId;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    /**
     * Group type 3 makes the information and activity entries clickable; any other value, null
     * included, makes them unclickable. This reads the injected layouts, so it must run after
     * onCreateView. Injection both sets these references and marks the layouts clickable.
     */
    public void setGroupType(String groupType) {
        mGroupType = groupType;
        if("3".equals(groupType)){
            mMoreInformationLayout.setClickable(true);
            mMoreMallLayout.setClickable(true);
        }else {
            mMoreInformationLayout.setClickable(false);
            mMoreMallLayout.setClickable(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // The popup is built here against the host activity and configured later, each time it is
        // shown.
        mMore4SPopupWindow = new ListPopupWindow(mActivity);
    }

    public void setServiceItemList(ArrayList<GetServiceTypeTask.ResJO.Result.ResultItem> serviceItemList){
        this.serviceItemList = serviceItemList;
    }

    public void setServieItem(String[] serviceItem) {
        mServiceItem = serviceItem;
    }

    public void addCallback(MyCallback callback) {
        mCallback = callback;
    }

    /**
     * Forwards each panel or keyboard change to the registered callback. With no callback
     * registered, nothing is notified.
     */
    private void onPanleShow() {
        if (mCallback != null) {
            mCallback.onPanleShow();
        }
    }

    // Shows the send button only while the input has text
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Acts only while the input is visible. Clearing the text after a send reaches the
            // else branch and hides the button again.
            if (mInputEdit.getVisibility() == View.VISIBLE) {
                String content = mInputEdit.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    ViewUtils.visible(mSendBtn);
                } else {
                    ViewUtils.gone(mSendBtn);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_provider_chat_input, container, false);
        // Injection has to come first, because mInputEdit is null until inject has run.
        ButterKnife.inject(this, view);
        mInputEdit.addTextChangedListener(mTextWatcher);


        return view;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @OnClick(R.id.chat_list_btn)
    public void setMoreListBtn() {
        // Replaces the input row and plus panel with the list panel and hides the keyboard. The
        // edit still takes focus and shows its cursor.
        ViewUtils.gone(mPanelNorInputLayout, mPanelPlusLayout);
        ViewUtils.visible(mPanelListLayout);
        mInputEdit.requestFocus();
        mInputEdit.setCursorVisible(true);
        hindKeyboard();
        onPanleShow();
    }

    @OnClick(R.id.more_list_panel_keyboard)
    public void setMoreListPanelKeyboardBtn() {
        // Reverses setMoreListBtn: the input row and plus button come back, the list panel and its
        // keyboard button are hidden, and the soft keyboard is shown.
        ViewUtils.visible(mPanelNorInputLayout, mMorePlusBtn);
        ViewUtils.gone(mPanelListLayout, mKeyBoardPlusBtn);
        mInputEdit.requestFocus();
        mInputEdit.setCursorVisible(true);
        showKeyboard();
        onPanleShow();
    }

    @OnClick(R.id.chat_plus_btn)
    public void setPlusBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_plus");
        // The plus and keyboard buttons swap places. Opening the plus panel shows the keyboard
        // button, and setPlusKeyboardBtn swaps them back.
        ViewUtils.visible(mPanelPlusLayout, mKeyBoardPlusBtn);
        ViewUtils.gone(mMorePlusBtn);
        mInputEdit.requestFocus();
        mInputEdit.setCursorVisible(true);
        hindKeyboard();
        onPanleShow();
    }

    @OnClick(R.id.chat_plus_key_board)
    public void setPlusKeyboardBtn() {
        ViewUtils.visible(mMorePlusBtn, mInputEdit);
        ViewUtils.gone(mPanelPlusLayout, mKeyBoardPlusBtn);
        mInputEdit.requestFocus();
        mInputEdit.setCursorVisible(true);
        showKeyboard();
        onPanleShow();
    }

    /**
     * Opens the information list (type 1) for this merchant and group type in a web view. The cast
     * requires the host activity to be a BaseActivity.
     */
    @OnClick(R.id.service_provider_more_information)
    public void setMoreInformationBtn(){
        //咨讯
        ActivityNav.common().startCommonWebView(mActivity,
                WebViewUrl.getNewsActivityListUrl(mMerchatId,mGroupType,TYPE_INFORMATION),
                ((BaseActivity) mActivity).getPageInfo());
    }

    /**
     * Uses the same page builder with type 2, the activity list.
     */
    @OnClick(R.id.service_provider_more_mall)
    public void setMoreMallBtn(){
        //活动
        ActivityNav.common().startCommonWebView(mActivity,
                WebViewUrl.getNewsActivityListUrl(mMerchatId,mGroupType,TYPE_ACTIVE),
                ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.service_provider_more_4s)
    public void setMore4SBtn() {
        // With no labels set, a toast is shown and no popup opens.
        if (mServiceItem == null || mServiceItem.length < 1) {
            ToastUtils.show(mActivity, "暂无服务项");
            return;
        }
        initPopupWindow(mMore4SPopupWindow, mMore4SLayout, new ArrayAdapter<String>(mActivity, R.layout.chat_popup_list_item, mServiceItem), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap closes the popup. If service objects are loaded, it also sends a request
                // message for the entry at the tapped position; with an empty list the tap only
                // closes the popup.
                mMore4SPopupWindow.dismiss();
                if(serviceItemList != null && serviceItemList.size() > 0){
                    createMerchantMeg(serviceItemList.get(position));
                }

            }
        });
        showPopupWindow(mMore4SPopupWindow, mMore4SLayout);

    }

    private void makeCall(String url){
        Uri requestUri = Uri.parse(url);
        String scheme = requestUri.getScheme();
        if ("appcall".equals(scheme)) {
            String functionPath = requestUri.getHost();
            processAppCall(functionPath, requestUri);
        }
    }

    void processAppCall(String functionPath, Uri requestUri){
        if ("telephone".equals(functionPath)) {
            String telStr = requestUri.getQueryParameter("target");
            callPhone(telStr);
        }
    }

    void callPhone(String telephoneStr){
        // Each comma-separated number gets one button. The last uses the bottom-item layout and
        // the rest the center layout, so A,B,C gives positions 2, 2, 3 and a single number gets 3
        // at once. An empty target splits into one empty string and yields one button with no
        // text.
        String[] telNums = telephoneStr.split(",");
        if(telNums.length > 0){
            // Buttons from an earlier call are removed before the new ones are added.
            containerView.removeAllViews();
            int position = 2;
            int len = telNums.length;
            for(int i = 0; i < len; i++){
                if(i == len - 1){
                    position = 3;
                }
                View btnView = createTelButton(telNums[i], position);
                containerView.addView(btnView);
            }
        }
        telDialog.show();
    }

    private View createTelButton(String telNum, int position){
        LayoutInflater inflater = mActivity.getLayoutInflater();
        Button btn = null;
        // The position picks the layout: 2 for a middle item, 3 for the last item of the sheet.
        switch (position){
            case 2:
                btn = (Button)inflater.inflate(R.layout.action_sheet_item_center, null);
                break;
            case 3:
                btn = (Button)inflater.inflate(R.layout.action_sheet_item_bottom, null);
                break;
        }

        btn.setText(telNum);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a number starts ACTION_CALL for tel: plus that text and closes the
                // sheet. That action needs the CALL_PHONE permission.
                Intent intentText = new Intent();
                intentText.setAction(Intent.ACTION_CALL) ;
                intentText.setData(Uri.parse("tel:" + telNum)) ;
                startActivity(intentText);
                telDialog.dismiss();
            }
        });

        return btn;
    }

    /**
     * Builds the phone-number sheet: it inflates the content, keeps the container for callPhone
     * and wires the cancel button to dismiss the dialog.
     */
    void initTelActionSheet(){
        LayoutInflater inflater = mActivity.getLayoutInflater();
        telDialog = new ActionSheetDialog(mActivity);
        View rootView = inflater.inflate(R.layout.mobile_list_action_sheet,null);
        containerView = (ViewGroup)rootView.findViewById(R.id.container);
        Button cancelBtn = (Button)rootView.findViewById(R.id.action_sheet_cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                telDialog.dismiss();
            }
        });
        telDialog.setContentView(rootView);
    }

    /**
     * 生成商户是否可以服务Message
     */
    private void createMerchantMeg(GetServiceTypeTask.ResJO.Result.ResultItem serviceItem){
        // Caches the helper singleton in the field. The prompt text joins the current user's
        // nickname with the service name. It is passed on with the fixed merchant type 3, the
        // button instruction requestService and the service's own instruction.
        mAppHelper = AppHelper.getInstance();
        String merchantType = "3";
        UserInfo info = mAppHelper.getUserInfoData().getMyInfo(mAppHelper.getUserId());
        String name = info.getNickname();
        String text = name + "，您确定需要请求" + serviceItem.name+ "服务？";
        String serviceinstruct = serviceItem.instruct;
        String buttonText = "立即请求";
        String buttoninstruct = "requestService";
        mAppHelper.getMessageController().addRequestServiceMessage(mAppHelper.getUserId(),mMerchatId,merchantType,mMerchantName, mGroupId, mGroupType,text,serviceinstruct,buttonText,buttoninstruct);
    }




    /**
     * Runs each time the popup opens, so the adapter, item listener and dismiss listener are
     * replaced each time rather than added. On dismiss, a Handler created there re-enables the
     * anchor after 200 ms, so the anchor stays disabled briefly after the popup closes.
     */
    private void initPopupWindow(ListPopupWindow popHelper, final View anchorView, ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        popHelper.setAdapter(adapter);

        popHelper.setBackgroundDrawable(getResources().getDrawable(R.drawable.chat_pop_up_bg));
        popHelper.setAnchorView(anchorView);
        popHelper.setModal(true);
        popHelper.setOnItemClickListener(listener);
        // The width is fixed at 100 dp, converted to pixels for the current display.
        popHelper.setWidth(ViewUtils.dip2px(mActivity, 100));
        popHelper.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        anchorView.setEnabled(true);
                    }
                }, 200);
            }
        });
    }


    private void showPopupWindow(ListPopupWindow popHelper, View anchorView) {
        // The anchor stays disabled while the popup is open, so repeated taps can't stack new
        // shows. The dismiss listener from initPopupWindow enables it again.
        anchorView.setEnabled(false);
        // The horizontal offset is computed from the anchor's and the popup's widths; the vertical
        // offset is 10 dp.
        popHelper.setHorizontalOffset(PopupWindowUtils.calculateHorizontalOffset(anchorView.getWidth(), popHelper
                .getWidth()));

        popHelper.setVerticalOffset(ViewUtils.dip2px(mActivity, 10));
        popHelper.show();
        // The list view exists only after the first show, so the divider is set between the two
        // calls and the second show lays the list out again with it.
        popHelper.getListView().setDividerHeight(0);
        popHelper.getListView().setDivider(getResources().getDrawable(R.drawable.chat_pop_up_line));
        popHelper.show();
    }

    @OnClick(R.id.message_send_tv)
    public void setInputEditText() {
        StatisticsUtils.onEvent(mActivity, "IM_input");
        ViewUtils.visible(mMorePlusBtn);
        ViewUtils.gone(mKeyBoardPlusBtn, mPanelPlusLayout);
        mInputEdit.requestFocus();
        mInputEdit.setCursorVisible(true);
        onPanleShow();
    }

    @OnClick(R.id.send_btn)
    public void setSendBtn() {
        // The text is not checked for emptiness, because the text watcher hides this button
        // whenever the field is empty. The message is addressed to the current group and type.
        // Clearing the input afterwards hides the button through the watcher.
        String msg = mInputEdit.getText().toString();
        String senderId = AppHelper.getInstance().getUserId();
        Message message = new OutgoingMessageFactory(senderId,
                mGroupId, mGroupType).createTextMessage(msg);
        AppHelper.getInstance().getMessageController().sendMessage(senderId, message);
        mInputEdit.setText("");
        hidePanle();
    }

    @OnClick(R.id.choose_more_type_msg_choose_pic)
    public void setPicBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_photograph");
        // The chooser's result comes back in onActivityResult under the album code. The panel
        // closes right after the launch.
        startActivityForResult(Intent.createChooser(new Intent(
                        Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                "请选择要发送的图片"), REQUEST_CODE_PHOTOALBUM);
        hidePanle();
    }

    @OnClick(R.id.choose_more_type_msg_capture_photo)
    public void setCapturePhotoBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_camera");
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app is asked to write its image to the temp provider's capture URI.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, TempFileProvider.CONTENT_URI_CAPTURE_IMAGE);
        startActivityForResult(Intent.createChooser(captureIntent, "请选择要使用的拍照应用"), REQUEST_CODE_CAMERA);
        hidePanle();
    }

    /**
     * Closes the plus panel, shows the plus button again and hides the keyboard.
     */
    public void hidePanle() {
        ViewUtils.gone(mPanelPlusLayout, mKeyBoardPlusBtn);
        ViewUtils.visible(mMorePlusBtn);
        hindKeyboard();
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, as hindKeyboard does.
        imm.showSoftInput(mInputEdit, InputMethodManager.SHOW_FORCED);
    }

    private void hindKeyboard() {
        ViewUtils.hideSoftInput(mActivity, mInputEdit.getWindowToken());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected view fields through the generated injector, so they stay null
        // between onDestroyView and the next onCreateView.
        ButterKnife.reset(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch ignores cancelled results. Camera results are accepted without an Intent,
        // while album and preview results need one.
        switch (requestCode) {
            case REQUEST_CODE_PHOTOALBUM:
                if (resultCode == Activity.RESULT_OK && null != data) {
                    String imgSrcPath = "";
                    InputStream in = null;
                    try {
                        Uri uri = data.getData();
                        // The picker's URI has no file path: the photo is copied out of it. On any
                        // failure imgSrcPath stays "", a toast is shown and no preview opens.
                        in = mActivity.getContentResolver().openInputStream(uri);
                        // Key 101 names the temp file. The camera branch reads the same path, so
                        // an album copy and a capture share one file.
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
                    if (TextUtils.isEmpty(imgSrcPath)) {
                        ToastUtils.show(mActivity, "读取图片失败");
                        break;
                    }
                    // The copied path goes to the preview screen. Its result is sent only if that
                    // screen returns RESULT_OK with a path under photoPath.
                    Intent intent = new Intent(mActivity, PreViewPhotoActivity.class);
                    intent.putExtra("photoPath", imgSrcPath);
                    startActivityForResult(intent, REQUEST_CODE_PREVIEW_PHOTO);
                }
                break;
            case REQUEST_CODE_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    // Sends the image found at the temp path for key 101, the same path album
                    // copies are written to.
                    String imgSrcPath =
                            TempFileProvider.getTempFilePath(mActivity, 101);
                    MessageUtils.sendImageMessage(mActivity, mGroupId, mGroupType, imgSrcPath);
                }
                break;
            case REQUEST_CODE_PREVIEW_PHOTO:
                if (resultCode == Activity.RESULT_OK && null != data) {
                    // The preview screen returns the path under the same photoPath key the
                    // fragment used when launching it.
                    String imgSrcPath = data.getStringExtra("photoPath");
                    MessageUtils.sendImageMessage(mActivity, mGroupId, mGroupType, imgSrcPath);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Optional listener, told whenever a handler changes the visible panel or keyboard.
     * addCallback keeps only the latest one.
     */
    public interface MyCallback {
        void onPanleShow();
    }

}
