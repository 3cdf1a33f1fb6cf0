/*
 * Drives push-to-talk voice messages for a team group: BaseVoiceRecordController records while
 * mVoiceBtn is held and reports back through callbacks. On save the UI switches to a sending
 * state; on success the file is wrapped into a message, sent through the app's message controller,
 * and its id is kept in mCurrSendingMsgId. A MessageNotificationManager listener, registered just
 * before sending, matches status updates to that id and ends the send as success or failure. After
 * any result, a runnable posted 800 ms later hides the prompt and re-enables the button. setParams
 * must supply the group id before a recording finishes, and SendVoiceListener is told each time
 * the prompt shows or hides.
 */
package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnTouch;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.messages.controller.manager.MessageNotificationManager;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.messages.voice.BaseVoiceRecordController;
import cn.obnotra.iov.app.messages.voice.SiriWaveformView;
import cn.obnotra.iov.app.messages.voice.VoiceButtonView;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.LinkedHashMap;
import java.util.Set;

public class CircleTeamSendVoiceFragment extends Fragment {
    private BaseVoiceRecordController mVoiceRecordController;

    @InjectView(R.id.voice_prompt_layer)
    View mVoicePromptLayer;
    @InjectView(R.id.user_avatar)
    ImageView mUserAvatar;
    @InjectView(R.id.voice_btn)
    VoiceButtonView mVoiceBtn;
    @InjectView(R.id.voice_btn_ring)
    View mVoiceBtnRing;
    @InjectView(R.id.voice_record_wave)
    SiriWaveformView mVoiceRecordWave;
    @InjectView(R.id.voice_send_status_text)
    TextView mVoiceSendStatusText;
    @InjectView(R.id.voice_btn_team_end_mask)
    View mVoiceBtnTeamEndMask;

    /**
     * Bound to the main looper so the delayed dismissal runs on the UI thread, where the views may
     * be changed.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private SendVoiceListener mSendVoiceListener;

    private String mGroupId;
    /**
     * Id of the message still waiting for a delivery status. It is set only when sendMessage
     * accepts the message and is cleared in onSendVoiceMessageFinish, and onChange ignores every
     * update while it is null.
     */
    private String mCurrSendingMsgId;

    private Activity mActivity;
    private AppHelper mAppHelper;

    /**
     * Posted by onSendVoiceMessageFinish; it re-enables the button that onSendVoiceMessageStart
     * disabled, and onDestroyView removes it so it does not run after the view is gone.
     */
    private Runnable mDismissVoicePromptRunnable = new Runnable() {

        @Override
        public void run() {
            changeVoicePromptStatus(false);
            mVoiceBtn.setEnabled(true);
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mAppHelper = AppHelper.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.circle_team_send_voice_fragment, container, false);
        ButterKnife.inject(this, view);

        // INVISIBLE rather than GONE, so the prompt keeps its layout space while hidden.
        mVoicePromptLayer.setVisibility(View.INVISIBLE);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created here rather than in onCreate because the controller needs mVoiceBtn and
        // mVoiceRecordWave, which exist only after onCreateView has injected them.
        initVoiceRecordController();
        UserInfo myInfo = AppHelper.getInstance().getUserInfoData().getMyInfo(AppHelper.getInstance().getUserId());
        // When there is no user info or avatar path, the layout's own image stays in place.
        if (myInfo != null && myInfo.getAvatarPath() != null) {
            ImageLoaderHelper.displayAvatar(myInfo.getAvatarPath(), mUserAvatar);
        }
    }

    /**
     * The group id becomes the contactId of each sent message; if it is never set, null is passed
     * on.
     */
    public void setParams(String groupId) {
        mGroupId = groupId;
    }

    public void setSendVoiceListener(SendVoiceListener sendVoiceListener) {
        mSendVoiceListener = sendVoiceListener;
    }

    /**
     * Stops any recording, shows the same toast as onVoiceBtnTeamEndMaskTouch, and reveals the
     * mask, which from then on consumes touches over the button.
     */
    public void onTeamEnd() {
        mVoiceRecordController.stopRecordVoice(false);
        ToastUtils.showToast(mActivity, "组队已结束", false);
        mVoiceBtnTeamEndMask.setVisibility(View.VISIBLE);
    }

    private void initVoiceRecordController() {
        mVoiceRecordController = new BaseVoiceRecordController(mActivity, mVoiceBtn,
                new BaseVoiceRecordController.VoiceRecordListener() {

                    @Override
                    public void onVoiceButtonStatusChanged(View voiceButton, boolean isPressed) {

                    }

                    @Override
                    public void onVoiceRecordStart() {
                        StatisticsUtils.onEvent(mActivity, "main_team_voice");
                        mVoiceRecordWave.setVisibility(View.VISIBLE);
                        // Hides status text left over from a previous send, so only the waveform
                        // shows while recording.
                        mVoiceSendStatusText.setVisibility(View.GONE);

                        changeVoicePromptStatus(true);
                    }

                    @Override
                    public void onVoiceRecordSave() {
                        onSendVoiceMessageStart();
                    }

                    @Override
                    public void onVoiceRecordSuccess(String filePath, int fileDuration) {
                        // The listener is removed again in onSendVoiceMessageFinish, and that
                        // includes the immediate failure path below, so a rejected send does not
                        // leave it registered.
                        startListenMessage();
                        if (!sendVoiceMessage(filePath, fileDuration,
                                mAppHelper.getUserId(), mGroupId,
                                "6")) {

                            // sendVoiceMessage returns false for invalid input, for a send that is
                            // not accepted, or on an exception. In those cases the failure is
                            // shown at once, since no status update will arrive.
                            onSendVoiceMessageFinish(false);
                        }
                    }

                    @Override
                    public void onVoiceRecordFailed() {
                        // Shows the failure text and schedules the dismissal that re-enables the
                        // button.
                        onSendVoiceMessageFinish(false);
                    }

                    @Override
                    public void onVoiceRecordCancel() {
                        // A cancelled recording hides the prompt directly, with no status text and
                        // no 800 ms delay, and leaves the button's enabled state unchanged.
                        changeVoicePromptStatus(false);
                    }
                },
                mVoiceRecordWave,
                false
        );
        // Minimum recording length passed to the controller: 2000 ms, that is 2 seconds.
        mVoiceRecordController.setMinRecordDurationMillis(2000);
    }

    /**
     * The null check covers calls made when no views are bound, while the listener is notified
     * either way.
     */
    void changeVoicePromptStatus(boolean isShow) {
        if (mVoicePromptLayer != null) {
            mVoicePromptLayer.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
            if (!isShow) {
                // The wave is hidden only on dismissal; onVoiceRecordStart makes it visible again
                // itself.
                mVoiceRecordWave.setVisibility(View.GONE);
            }
        }

        if (mSendVoiceListener != null) {
            if (isShow) {
                mSendVoiceListener.onVoicePromptShow();
            } else {
                mSendVoiceListener.onVoicePromptDismiss();
            }
        }
    }

    private void onSendVoiceMessageStart() {
        // The button stays disabled until the dismiss runnable runs, so no new recording can start
        // while a send is pending.
        mVoiceBtn.setEnabled(false);
        mVoiceRecordWave.setVisibility(View.GONE);
        mVoiceSendStatusText.setVisibility(View.VISIBLE);
        mVoiceSendStatusText.setText("正在发送");

        changeVoiceBtnRingStatus(true);
    }

    private void onSendVoiceMessageFinish(boolean isSuccess) {
        stopListenMessage();

        mVoiceRecordWave.setVisibility(View.GONE);
        mVoiceSendStatusText.setVisibility(View.VISIBLE);
        if (isSuccess) {
            mVoiceSendStatusText.setText("发送成功");
        } else {
            mVoiceSendStatusText.setText("发送失败");
        }

        changeVoiceBtnRingStatus(false);

        // With a result at time t, the prompt hides and the button is re-enabled at t + 800 ms,
        // which keeps the result text on screen in between.
        mMainHandler.postDelayed(mDismissVoicePromptRunnable, 800);

        // Clearing the id makes onChange ignore any later status for the same message, so one send
        // cannot finish twice.
        mCurrSendingMsgId = null;
    }

    /**
     * When sending, the ring gets its sending drawable and animation; otherwise the animation is
     * cleared before the idle drawable is restored.
     */
    private void changeVoiceBtnRingStatus(boolean isSending) {
        if (isSending) {
            mVoiceBtnRing.setBackgroundResource(R.drawable.circle_team_voice_btn_ring_sending);
            Animation animation = AnimationUtils.loadAnimation(mActivity,
                    R.anim.circle_team_voice_btn_ring_sending);
            mVoiceBtnRing.startAnimation(animation);
        } else {
            mVoiceBtnRing.clearAnimation();
            mVoiceBtnRing.setBackgroundResource(R.drawable.circle_team_voice_btn_ring);
        }
        mVoiceBtnRing.invalidate();
    }

    private boolean sendVoiceMessage(String filePath, int fileDuration, String userId, String contactId, String imType) {
        // A null or empty path, or a duration of 0 or less, is rejected before any message is
        // built; for example, a duration of 0 returns false and the caller shows a failure.
        if (filePath == null || filePath.length() <= 0 || fileDuration <= 0) {
            return false;
        }

        boolean isSuccess = false;
        try {
            OutgoingMessageFactory factory = new OutgoingMessageFactory(userId, contactId, imType);
            Message message = factory.createTeamVoiceMessage(filePath, fileDuration);
            isSuccess = mAppHelper.getMessageController().sendMessage(mAppHelper.getUserId(), message);
            if (isSuccess) {
                // The id is recorded only when the send is accepted, so that onChange can match
                // the status updates that follow.
                mCurrSendingMsgId = message.msgId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    @OnTouch(R.id.voice_btn_team_end_mask)
    boolean onVoiceBtnTeamEndMaskTouch() {
        ToastUtils.showToast(mActivity, "组队已结束", false);
        return true;
    }

    /**
     * Only onChange acts here; the group and friend-validation callbacks are left empty.
     */
    private MessageNotificationManager.MessageChangeListener mMessageChangeListener = new MessageNotificationManager.MessageChangeListener() {

        @Override
        public void onGroupMessageNew(Set<String> fromNameSet, LinkedHashMap<String, String> contentMap) {
        }

        @Override
        public void onGroupMessageDelete(String contactId) {
        }

        @Override
        public void onGroupMessageRead(String contactId) {
        }

        @Override
        public void onFriendValidationMessageNew() {
        }

        @Override
        public void onFriendValidationMessageRead() {
        }

        @Override
        public void onChange(Message message) {
            // Updates for other messages, or any update while nothing is pending, are ignored.
            if (message != null && mCurrSendingMsgId != null
                    && mCurrSendingMsgId.equals(message.msgId)) {
                // Status "1" ends the send as a success and "-1" as a failure; any other status
                // leaves the send pending and the ring in its sending state.
                switch (message.msgSendStatus) {
                    case "1":
                        onSendVoiceMessageFinish(true);
                        break;
                    case "-1":
                        onSendVoiceMessageFinish(false);
                        break;
                }
            }
        }
    };

    private void startListenMessage() {
        MessageNotificationManager.getInstance(mActivity).registerMessageChangeListener(mMessageChangeListener);
    }

    private void stopListenMessage() {
        MessageNotificationManager.getInstance(mActivity).unregisterMessageChangeListener(mMessageChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any recording in progress when the fragment is paused.
        mVoiceRecordController.stopRecordVoice(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the pending dismissal and unregisters the listener, so neither of them touches
        // views after they are gone.
        mMainHandler.removeCallbacks(mDismissVoicePromptRunnable);
        stopListenMessage();
    }

    /**
     * Called from changeVoicePromptStatus each time the prompt is shown or hidden, including hides
     * caused by cancellation.
     */
    public interface SendVoiceListener {
        void onVoicePromptShow();
        void onVoicePromptDismiss();
    }
}
