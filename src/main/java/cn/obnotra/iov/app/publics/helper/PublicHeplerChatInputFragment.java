/*
 * Drives the input bar of a public helper chat: a text field with a send button, an emoji panel, a
 * "+" panel for choosing or taking a photo, and a hold-to-record voice button. Click handlers
 * switch which controls are visible, show or hide the soft keyboard, and notify an optional
 * MyCallback when input is brought up. Text, voice and image messages are built from the group and
 * sender id and type fields and sent through the app's public helper message controller.
 * msgListener dismisses the blocking dialog and, on success, calls the activity's
 * startLoopGetMessage. setGroupId and setSenderId need to run before anything is sent, and
 * initExpression only after onCreateView, because it passes the injected views on.
 */
package cn.obnotra.iov.app.publics.helper;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.chat.ui.PreViewPhotoActivity;
import cn.obnotra.iov.app.chat.ui.PublicHelperChatExpression;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.messages.SendPublicHelperMessageListener;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.messages.voice.BaseVoiceRecordController;
import cn.obnotra.iov.app.messages.voice.ChatVoiceRecordController;
import cn.obnotra.iov.app.messages.voice.VoiceButtonView;
import cn.obnotra.iov.app.messages.voice.VoicePlayUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.bean.KartorEmotionData;
import cn.cstonline.kartor3.R;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * public helper chat input
 */
public class PublicHeplerChatInputFragment extends Fragment {

    /**
     * These request codes separate the results handled in onActivityResult. An album pick (10)
     * opens a preview, the preview's result (12) sends the image, and a camera shot (11) sends at
     * once.
     */
    private static final int REQUEST_CODE_PHOTOALBUM = 10;
    private static final int REQUEST_CODE_CAMERA = 11;
    private static final int REQUEST_CODE_PREVIEW_PHOTO = 12;

    /**
     * While the "+" panel is open this button is hidden and mKeyboardPlus takes its place.
     */
    @InjectView(R.id.plus_more_type_btn)
    Button mPlusMoreTypeBtn; // "+"
    @InjectView(R.id.plus_more_panel)
    RelativeLayout mPlusMoreTypeLayout;

    @InjectView(R.id.message_send_tv)
    EditText mInputEdit;

    @InjectView(R.id.expression_btn)
    Button mExpressBtn;
    @InjectView(R.id.voice_switch_btn)
    Button mVoiceBtn;
    //点击 + 后出现的键盘按钮
    @InjectView(R.id.keyboard_1)
    Button mKeyboardPlus;
    //点击表情后 出现的键盘按钮
    @InjectView(R.id.keyboard_2)
    Button mKeyboardSmile;
    /**
     * Shown only in voice mode, in place of mVoiceBtn. Clicking it switches back to text input.
     */
    @InjectView(R.id.keyboard_3)
    Button mKeyboardVoice;

    /**
     * In text mode the text watcher shows this button only while the field holds text.
     */
    @InjectView(R.id.friend_chat_send_btn)
    Button mSendBtn;

    @InjectView(R.id.friend_chat_voice_input_btn)
    VoiceButtonView mVoiceInputBtn;

    @InjectView(R.id.expression_layout)
    RelativeLayout mExpressionLayout;

    // 表情相关
    @InjectView(R.id.my_viewpager)
    ViewPager mViewPager;

    @InjectView(R.id.indicator)
    CirclePageIndicator mIndicator;

    @InjectView(R.id.more_exp_rg)
    LinearLayout mExpLinearLayout;

    // 添加新的表情包的button
    @InjectView(R.id.exp_choose_layout)
    LinearLayout mExpChooseLinearLayout;

    private PublicHelperChatExpression mExpression;

    private ChatVoiceRecordController mChatVoiceRecordController;

    private PublicHelperChatActivity mActivity;
    private AppHelper mAppHelper;
    private String mGroupId;
    private String mSenderId;
    /**
     * Both types are fixed. They go into every OutgoingMessageFactory, the image sends and the
     * expression helper.
     */
    private String mGroupType = "8";
    private String mSenderType = "8";
    private MyCallback mCallback;
    /**
     * Only setSendBtn shows this dialog, but msgListener dismisses it after every send that uses
     * the listener.
     */
    private BlockDialog mBlockDialog;
    /**
     * One listener is shared by text, voice, image and expression sends, so every send ends the
     * same way.
     */
    private SendPublicHelperMessageListener msgListener = new SendPublicHelperMessageListener() {

        @Override
        public void onSuccess() {
            mBlockDialog.dismiss();
            mActivity.startLoopGetMessage();
        }

        @Override
        public void onFailure() {
            mBlockDialog.dismiss();
            ToastUtils.show(mActivity, "发送失败");
        }
    };


    public void setGroupId(String GroupId) {
        this.mGroupId = GroupId;
    }

    public void setSenderId(String SenderId) {
        this.mSenderId = SenderId;
    }

    public String getGroupId(){
        return mGroupId;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast makes the host activity a PublicHelperChatActivity. Any other host fails here
		// with a ClassCastException.
		mActivity = (PublicHelperChatActivity) getActivity();
		mAppHelper = AppHelper.getInstance();
        // Created in onCreate so it exists before any send can reach msgListener.
        mBlockDialog = new BlockDialog(mActivity);
	}

    private void initChatVoiceRecordController() {
        // Reads mVoiceInputBtn, so this must run after ButterKnife.inject in onCreateView.
        mChatVoiceRecordController = new ChatVoiceRecordController(mActivity, mVoiceInputBtn, new BaseVoiceRecordController.VoiceRecordListener() {
            @Override
            public void onVoiceRecordStart() {
                mChatVoiceRecordController.showRecordPromptView();
            }

            @Override
            public void onVoiceRecordSuccess(String path, int time) {
                // The recorded file path and its length go straight to sending, with the ids
                // current at that moment.
                sendVoiceMessage(path, time, mSenderId, mGroupId, mGroupType);
            }

            @Override
            public void onVoiceRecordFailed() {
            }

            @Override
            public void onVoiceRecordCancel() {
            }

            @Override
            public void onVoiceRecordSave() {
            }

            @Override
            public void onVoiceButtonStatusChanged(View voiceButton, boolean down) {
                // On press, any chat voice playback is stopped so it does not overlap the
                // recording. On release, the background is restored and the record prompt shown at
                // start is dismissed.
                if (down) {
                    VoicePlayUtils.getInstanceForChat().stopPlay();
                    voiceButton.setBackgroundResource(R.drawable.chat_voice_input_btn_down);
                } else {
                    voiceButton.setBackgroundResource(R.drawable.chat_voice_input_btn_on);
                    mChatVoiceRecordController.dismissRecordPromptView();
                }
            }
        });
    }

    private void sendVoiceMessage(String voiceFilePath, int voiceLength, String senderId, String groupId, String groupType) {
        try {
            // An empty path or a zero length is skipped with no message. Any exception from
            // building or sending only shows a toast.
            if (voiceFilePath != null && voiceFilePath.length() > 0 && voiceLength > 0) {
                OutgoingMessageFactory fac = new OutgoingMessageFactory(senderId, groupId, groupType, mSenderType);
                Message message = fac.createVoiceMessage(voiceFilePath, voiceLength);

                AppHelper.getInstance().getPublicHelperMessageController().sendMessage(message, msgListener);
            }
        } catch (Exception e) {
            ToastUtils.show(mActivity, "发送语音失败");
            e.printStackTrace();
        }
    }

	/**
	 * Stops recording and playback and collapses the panels and keyboard, so the bar comes back
	 * without a panel open.
	 */
	@Override
	public void onPause() {
		super.onPause();

        //停止所有语音播放or正在录制
        mChatVoiceRecordController.stopRecordVoice(false);
        VoicePlayUtils.getInstanceForChat().stopPlay();
        hidePanle();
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

            // Acts only in text mode, since voice mode hides the field. For example, typing "a"
            // shows send and hides both voice buttons. Deleting back to "" hides send and
            // mKeyboardVoice and shows mVoiceBtn.
            if (mInputEdit.getVisibility() == View.VISIBLE) {
                String st = mInputEdit.getText().toString();
                if (!TextUtils.isEmpty(st)) {
                    ViewUtils.visible(mSendBtn);
                    ViewUtils.gone(mKeyboardVoice, mVoiceBtn);
                } else {
                    ViewUtils.gone(mSendBtn, mKeyboardVoice);
                    ViewUtils.visible(mVoiceBtn);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.public_helper_chat_input, container, false);
        // Injection must come first, because the next lines and initChatVoiceRecordController use
        // the injected fields.
        ButterKnife.inject(this, view);

        mInputEdit.addTextChangedListener(mTextWatcher);
        mInputEdit.requestFocus();

        initChatVoiceRecordController();

        return view;
    }

    public void initExpression() {
        KartorEmotionData kartorEmotionData = SharedPreferencesUtils.getKartorEmotionData(mActivity);
        // Captures mGroupId, mSenderId and the injected views at call time. If it runs before the
        // setters, the helper receives null ids.
        mExpression = new PublicHelperChatExpression(mActivity, mGroupId, mGroupType, mInputEdit, mViewPager, mIndicator, kartorEmotionData, mExpLinearLayout, mExpChooseLinearLayout, getFragmentManager(), mSenderId, mSenderType, msgListener);
    }

    @Override
	public void onResume() {
		super.onResume();
	}

	@OnClick(R.id.plus_more_type_btn)
	public void setMoreTypeBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_plus");
        // The check trims, while the text watcher does not. For "  ", the watcher shows send, but
        // here the voice switch is also made visible.
        String meg = mInputEdit.getText().toString().trim();

		// Opens the "+" panel. keyboard_1 replaces the "+" button and the emoji panel and record
		// button close.
		ViewUtils.gone(mPlusMoreTypeBtn, mKeyboardVoice, mKeyboardSmile, mVoiceInputBtn, mExpressionLayout);
		ViewUtils.visible(mPlusMoreTypeLayout, mKeyboardPlus, mInputEdit, mExpressBtn);
        if (TextUtils.isEmpty(meg)) {
            ViewUtils.visible(mVoiceBtn);
        } else {
            ViewUtils.gone(mVoiceBtn);
        }

		mInputEdit.requestFocus();
		mInputEdit.setCursorVisible(true);

		// The keyboard is hidden so that it does not cover the panel that was just opened.
		hindKeyboard();

		onPanleShow();
	}

	@OnClick(R.id.expression_btn)
	public void setExpressBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_face");

        String meg = mInputEdit.getText().toString().trim();

        // With empty text, the voice switch shows beside the emoji panel. With text, send shows
        // and the voice switch hides.
        if (TextUtils.isEmpty(meg)) {
            ViewUtils.visible(mPlusMoreTypeBtn, mExpressionLayout, mKeyboardSmile, mVoiceBtn, mInputEdit);
            ViewUtils.gone(mKeyboardPlus, mPlusMoreTypeLayout, mExpressBtn, mKeyboardVoice, mVoiceInputBtn);
        } else {
            ViewUtils.visible(mPlusMoreTypeBtn, mExpressionLayout, mKeyboardSmile, mInputEdit, mSendBtn);
            ViewUtils.gone(mKeyboardPlus, mPlusMoreTypeLayout, mExpressBtn, mVoiceInputBtn, mKeyboardVoice, mVoiceBtn);
        }

		hindKeyboard();

		onPanleShow();
	}

    @OnClick(R.id.message_send_tv)
    public void setInputEditText() {
        StatisticsUtils.onEvent(mActivity, "IM_input");
        // Closes both panels but leaves the keyboard to the field's own focus handling.
        ViewUtils.visible(mExpressBtn, mPlusMoreTypeBtn);
        ViewUtils.gone(mExpressionLayout, mPlusMoreTypeLayout, mKeyboardPlus, mKeyboardSmile);

        mInputEdit.requestFocus();
        mInputEdit.setCursorVisible(true);

        onPanleShow();
    }

	@OnClick(R.id.voice_switch_btn)
	public void setVoiceBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_voice");

        // Switches to voice mode: the field and panels hide, and the record button and keyboard_3
        // show.
        ViewUtils.visible(mExpressBtn, mPlusMoreTypeBtn, mVoiceInputBtn, mKeyboardVoice);
        ViewUtils.gone(mExpressBtn, mKeyboardSmile, mKeyboardPlus, mInputEdit, mExpressionLayout, mPlusMoreTypeLayout, mVoiceBtn);

        hidePanle();
	}

	@OnClick(R.id.keyboard_1)
	public void setMoreTypeKeyboardBtn() {
        // Leaves the "+" panel for text input and always shows the voice switch, whatever the
        // field holds.
        ViewUtils.visible(mPlusMoreTypeBtn, mInputEdit, mExpressBtn, mVoiceBtn);
        ViewUtils.gone(mPlusMoreTypeLayout, mKeyboardPlus, mExpressionLayout, mKeyboardSmile, mKeyboardVoice);

        mInputEdit.requestFocus();
        mInputEdit.setCursorVisible(true);

        showKeyboard();

        onPanleShow();
    }

	@OnClick(R.id.friend_chat_send_btn)
	public void setSendBtn() {

        // The blocking dialog stays up until msgListener reports success or failure.
        mBlockDialog.show();

        // The text is sent untrimmed, and nothing here checks for empty text. The watcher only
        // shows this button when the field has text.
        String msg = mInputEdit.getText().toString();
        OutgoingMessageFactory fac = new OutgoingMessageFactory(mSenderId, mGroupId, mGroupType, mSenderType);
        Message message = fac.createTextMessage(msg);
        AppHelper.getInstance().getPublicHelperMessageController().sendMessage(message, msgListener);

        ViewUtils.visible(mExpressBtn);
        ViewUtils.gone(mKeyboardSmile);
        // Cleared after the message is built. Clearing fires the watcher, which in text mode hides
        // send and shows the voice switch.
        mInputEdit.setText("");

        onPanleShow();
    }

	/**
	 * With no callback registered, nothing is notified.
	 */
	private void onPanleShow() {
		if (mCallback != null) {
			mCallback.onPanleShow();
		}
	}

	@OnClick(R.id.choose_more_type_msg_choose_pic)
	public void setPicBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_photograph");

        // Picks from the external image store through a chooser. The content URI that comes back
        // is turned into a file path in onActivityResult.
        Intent pictureByAlbumIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(pictureByAlbumIntent, "请选择要发送的图片"), REQUEST_CODE_PHOTOALBUM);

        hidePanle();
	}

	@OnClick(R.id.choose_more_type_msg_capture_photo)
	public void setCapturePhotoBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_camera");
        Intent pictureByCameraIntent =
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the image to TempFileProvider's URI, which is why the camera
        // result reads the file path from TempFileProvider and ignores the returned intent.
        pictureByCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, TempFileProvider.CONTENT_URI_CAPTURE_IMAGE);
        startActivityForResult(Intent.createChooser(pictureByCameraIntent, "请选择要使用的拍照应用"), REQUEST_CODE_CAMERA);

        hidePanle();
	}

	@OnClick(R.id.keyboard_2)
	public void setExpressKeyboardBtn() {
        // Leaves the emoji panel for text input. As in setMoreTypeBtn, the voice switch shows only
        // when the field is empty, but here the text is not trimmed.
        ViewUtils.gone(mExpressionLayout, mPlusMoreTypeLayout, mVoiceInputBtn, mKeyboardSmile, mKeyboardVoice);
        ViewUtils.visible(mPlusMoreTypeBtn, mInputEdit, mExpressBtn);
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

	@OnClick(R.id.keyboard_3)
	public void setVoiceKeyboardBtn() {
        // Leaves voice mode for text input and brings up the keyboard.
        ViewUtils.gone(mKeyboardVoice, mVoiceInputBtn);
        ViewUtils.visible(mInputEdit, mVoiceBtn, mExpressBtn);

        mInputEdit.requestFocus();
        mInputEdit.setCursorVisible(true);

        showKeyboard();

        onPanleShow();
    }

	/**
	 * Public, so the host can collapse the panels. It also restores "+" and hides the keyboard.
	 */
	public void hidePanle() {
        ViewUtils.gone(mExpressionLayout, mPlusMoreTypeLayout, mKeyboardPlus);
        ViewUtils.visible(mPlusMoreTypeBtn);

        hindKeyboard();
	}

	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) mActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED asks the input method to show even though no user touch requested it.
		imm.showSoftInput(mInputEdit, InputMethodManager.SHOW_FORCED);
	}

	private void hindKeyboard() {
        ViewUtils.hideSoftInput(mActivity, mInputEdit.getWindowToken());
	}

	/**
	 * One callback is held at a time, so addCallback replaces any earlier one.
	 */
	public interface MyCallback {
		public void onPanleShow();
	}

	public void addCallback(MyCallback callback) {
		this.mCallback = callback;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the injected views so the fragment does not keep the destroyed view tree.
		ButterKnife.reset(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case PublicHeplerChatInputFragment.REQUEST_CODE_PHOTOALBUM:

			if (resultCode == Activity.RESULT_OK && data != null) {

				// If the query throws, the path stays empty, a toast is shown and no preview is
				// started.
				String imgSrcPath = "";
				try {
					Uri originalUri = data.getData();
					// 通过ContentProvider查询选择图片
					ContentResolver contentResolver = mActivity
							.getContentResolver();
					// Asks the content resolver for the image's DATA column, which holds the file
					// path of the chosen image.
					Cursor cursor = contentResolver.query(originalUri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					try {
						cursor.moveToFirst();
						imgSrcPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)); // 图片文件路径
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// An empty path covers both a failed query and an empty column. The toast then
				// shows and the switch ends.
				if (TextUtils.isEmpty(imgSrcPath)) {
					ToastUtils.show(mActivity, "获取图片失败");
					break;
				}
				// 加载图片预览
				Intent intent = new Intent(mActivity, PreViewPhotoActivity.class);
				intent.putExtra("photoPath", imgSrcPath);
				startActivityForResult(intent, PublicHeplerChatInputFragment.REQUEST_CODE_PREVIEW_PHOTO);
			}
			break;

		case PublicHeplerChatInputFragment.REQUEST_CODE_CAMERA:
			// data is not checked here, because the image was written to the EXTRA_OUTPUT URI.
			if (resultCode == Activity.RESULT_OK) {
                //已拍照
                String imgSrcPath = TempFileProvider.getTempFilePath(mActivity, 101);
                MessageUtils.sendPublicHelperImageMessage(mActivity, mGroupId,  mGroupType, imgSrcPath, mSenderId, msgListener);
			}
			break;
		
		case PublicHeplerChatInputFragment.REQUEST_CODE_PREVIEW_PHOTO:
			// A cancelled preview sends nothing.
			if (resultCode == Activity.RESULT_OK && data != null) {
				String imgSrcPath = data.getStringExtra("photoPath");

                MessageUtils.sendPublicHelperImageMessage(mActivity, mGroupId, mGroupType, imgSrcPath, mSenderId, msgListener);

			}
			break;
		default:
			break;
		}
	}
}
