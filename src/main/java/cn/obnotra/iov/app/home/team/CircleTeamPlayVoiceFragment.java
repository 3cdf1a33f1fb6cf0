/*
 * Plays a team group's incoming voice messages one at a time, in queue order. While a voice plays
 * it shows the avatars of the last three played senders, the current one and the next three
 * waiting. A message-change listener feeds new group voice messages into a linked queue and keeps
 * a per-message status map current as their audio becomes available. onPlayQueueChanged starts the
 * first WAIT_PLAY entry when nothing is PLAYING and redraws the avatars; the player's stop
 * callback marks the playing entry PLAYED and runs that step again, so playback chains through the
 * queue. When idle a rotating prompt is shown; onPause stops playback and empties the queue, and
 * after onTeamEnd listening is never restarted.
 */
package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.messages.controller.manager.MessageNotificationManager;
import cn.obnotra.iov.app.messages.voice.SiriWaveformView;
import cn.obnotra.iov.app.messages.voice.VoicePlayUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Random;
import java.util.Set;

public class CircleTeamPlayVoiceFragment extends Fragment implements VoicePlayUtils.VoicePlayCallback {

    private static final String TAG = CircleTeamPlayVoiceFragment.class.getSimpleName();

    /**
     * Status values are stored per msgId. An entry moves from WAIT_RESOURCE to WAIT_PLAY once its
     * audio is available, then to PLAYING and finally PLAYED. CANNOT_PLAY is the fallback for
     * codes that are not recognised.
     */
    private static final int MESSAGE_PALY_STATUS_WAIT_RESOURCE = 1;
    private static final int MESSAGE_PALY_STATUS_WAIT_PLAY = 2;
    private static final int MESSAGE_PALY_STATUS_PLAYING = 3;
    private static final int MESSAGE_PALY_STATUS_PLAYED = 10;

    private static final int MESSAGE_PALY_STATUS_CANNOT_PLAY = 100;

    // 播放队列可视的待播放语音
    private static final int VISIBLE_WAIT_PLAY_MESSAGE_COUNT = 3;

    /**
     * Holds messages in play order. Entries are removed only by clearPlayQueue, so played messages
     * stay here and feed the played avatars.
     */
    private final LinkedList<Message> mVoicePlayQueue = new LinkedList<>();
    /**
     * Maps msgId to status and backs hasVoiceOnPlaying and every status lookup. A message in the
     * queue needs an entry here before getVoiceMessagePlayStatus is called on it.
     */
    private final HashMap<String, Integer> mVoiceMessagePalyStatus = new HashMap<>();

    private VoicePlayUtils mVoicePlayUtils;

    @InjectView(R.id.user_avatar_played_3)
    ImageView mUserAvatarPlayed3;
    @InjectView(R.id.user_avatar_played_2)
    ImageView mUserAvatarPlayed2;
    @InjectView(R.id.user_avatar_played_1)
    ImageView mUserAvatarPlayed1;
    @InjectView(R.id.user_avatar_playing)
    ImageView mUserAvatarPlaying;
    @InjectView(R.id.user_avatar_preplay_1)
    ImageView mUserAvatarPrePlay1;
    @InjectView(R.id.user_avatar_preplay_2)
    ImageView mUserAvatarPrePlay2;
    @InjectView(R.id.user_avatar_preplay_3)
    ImageView mUserAvatarPrePlay3;
    @InjectView(R.id.voice_play_wave)
    SiriWaveformView mVoicePlayWave;
    @InjectView(R.id.voice_play_layer)
    View mVoicePlayLayer;
    @InjectView(R.id.voice_play_idle_text)
    TextView mVoicePlayIdleText;

    private Activity mActivity;
    private AppHelper mAppHelper;
    private String mUserId;
    private String mGroupId;

    /**
     * Gates onPlayQueueChanged: while false, no new voice starts and the UI is not redrawn.
     */
    private boolean mIsOnShowing = true; // Fragment是否在显示中
    private boolean mIsTeamEnd = false; // 组队是否结束

    private ArrayList<String> mPlayIdlePromptMessages;

    /**
     * Registered in onResume and removed in onPause and onTeamEnd.
     */
    private MessageNotificationManager.MessageChangeListener mMessageChangeListener = new MessageNotificationManager.MessageChangeListener() {

        // Only messages already tracked are looked at again. PLAYING and PLAYED entries keep their
        // status, so a later change to the stored message can't send them back to waiting. Other
        // entries get a fresh status, for example WAIT_RESOURCE turning into WAIT_PLAY, which the
        // following onPlayQueueChanged may start playing.
        @Override
        public void onChange(Message message) {
            if (message != null && message.msgId != null) {
                if (mVoiceMessagePalyStatus.containsKey(message.msgId)) {
                    int currentStatus = mVoiceMessagePalyStatus.get(message.msgId);
                    if (currentStatus != MESSAGE_PALY_STATUS_PLAYING
                            && currentStatus != MESSAGE_PALY_STATUS_PLAYED) {
                        updateVoiceMessagePlayStatus(message.msgId,
                                determineVoiceMessagePlayStatus(message));
                    }
                    onPlayQueueChanged();
                }
            }
        }

        @Override
        public void onFriendValidationMessageNew() {
            // NOTHING
        }

        @Override
        public void onFriendValidationMessageRead() {
            // NOTHING
        }

        @Override
        public void onGroupMessageNew(Set<String> groupIds,
                LinkedHashMap<String, String> msgIdListPair) {
            // The set check quickly skips notifications for other groups. Each msgId is then
            // checked against its own group id, because the map can hold several groups. Only
            // circle-team voice messages, loaded from the store for the current user, are queued.
            if (groupIds != null && groupIds.contains(mGroupId)) {
                if (msgIdListPair != null) {
                    for (String msgId : msgIdListPair.keySet()) {
                        if (msgId != null) {
                            String groupId = msgIdListPair.get(msgId);
                            if (groupId != null && groupId.equals(mGroupId)) {
                                Message message = mAppHelper.getMessageData().getMessage(mUserId,
                                        msgId);
                                if (message != null && message.isCircleTeamVoiceMessage()) {
                                    addMessageToPlayQueue(message);
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onGroupMessageRead(String groupId) {
            // NOTHING
        }

        @Override
        public void onGroupMessageDelete(String groupId) {
            // NOTHING
        }
    };

    /**
     * After the team ends this shows the end text and stops rescheduling itself. Otherwise it
     * shows a random prompt (index 0 when there is only one) and posts itself again every 30
     * seconds, so the text keeps rotating until changeShowVoicePlayIdleMessageLoop removes it.
     */
    private final Runnable mChangeVoicePlayIdleMessageRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIsTeamEnd) {
                mVoicePlayIdleText.setText("组队已结束");
            } else {
                int promptArraySize = mPlayIdlePromptMessages.size();
                int promptIndex = 0;
                if (promptArraySize > 1) {
                    promptIndex = new Random().nextInt(promptArraySize);
                }
                mVoicePlayIdleText.setText(mPlayIdlePromptMessages.get(promptIndex));
                mVoicePlayIdleText.postDelayed(this, 30 * 1000);
            }
        }
    };

    /**
     * Falls back to a single default prompt when none are stored. This keeps the runnable's list
     * non-empty, so its get call has at least one prompt to return.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mAppHelper = AppHelper.getInstance();
        mUserId = mAppHelper.getUserId();
        mVoicePlayUtils = new VoicePlayUtils();
        mPlayIdlePromptMessages = SharedPreferencesUtils.getCircleTeamVoicePlayIdlePrompt(mActivity);
        if (mPlayIdlePromptMessages == null || mPlayIdlePromptMessages.size() < 1) {
            mPlayIdlePromptMessages = new ArrayList<>();
            mPlayIdlePromptMessages.add("太安静了，说两句吧！");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.circle_team_play_voice_fragment, container, false);
        ButterKnife.inject(this, view);
        // Stays hidden until a voice plays; after that updatePlayUI toggles it.
        mVoicePlayLayer.setVisibility(View.INVISIBLE);
        mVoicePlayWave.setInitAmplitude(0.4f);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Must be set before the fragment resumes, since the listener compares incoming group ids
     * against this value.
     */
    public void setParams(String groupId) {
        mGroupId = groupId;
    }

    /**
     * mIsTeamEnd also stops onResume from registering the listener again or restarting the prompt
     * loop.
     */
    public void onTeamEnd() {
        mIsTeamEnd = true;
        stopListenMessage();
        changeShowVoicePlayIdleMessageLoop(false);
        mVoicePlayIdleText.setText("组队已结束");
    }

    private void startListenMessage() {
        MessageNotificationManager.getInstance(mActivity).registerMessageChangeListener(
                mMessageChangeListener);
    }

    private void stopListenMessage() {
        MessageNotificationManager.getInstance(mActivity).unregisterMessageChangeListener(
                mMessageChangeListener);
    }

    /**
     * Incoming messages are appended to the end. An outgoing message goes right after the last
     * WAIT_PLAY entry, because the list holds WAIT_PLAY indexes in rising order and its last
     * element is that index. For example, statuses [PLAYED, WAIT_PLAY, WAIT_RESOURCE] give
     * positions [1], so the message is inserted at 2, ahead of the one still waiting for its
     * resource. With no WAIT_PLAY entry the message is appended. Its status is recorded before
     * onPlayQueueChanged so it can start at once.
     */
    private void addMessageToPlayQueue(Message message) {
        if (message != null) {
            if (message.isOutgoingMsg()) {
                ArrayList<Integer> preplayMessagesPosition = new ArrayList<>();
                int queueCount = mVoicePlayQueue.size();
                for (int i = 0; i < queueCount; i++) {
                    Message preplayMessage = mVoicePlayQueue.get(i);
                    if (preplayMessage != null) {
                        if (getVoiceMessagePlayStatus(preplayMessage) == MESSAGE_PALY_STATUS_WAIT_PLAY) {
                            preplayMessagesPosition.add(i);
                            if (preplayMessagesPosition.size() >= VISIBLE_WAIT_PLAY_MESSAGE_COUNT
                                    && preplayMessage.isOutgoingMsg()) {
                                preplayMessagesPosition.add(i);
                            }
                        }
                    }
                }
                if (preplayMessagesPosition.size() > 0) {
                    int addPosition = preplayMessagesPosition.get(preplayMessagesPosition.size() - 1) + 1;
                    mVoicePlayQueue.add(addPosition, message);
                } else {
                    mVoicePlayQueue.add(message);
                }
            } else {
                mVoicePlayQueue.add(message);
            }
            updateVoiceMessagePlayStatus(message.msgId, determineVoiceMessagePlayStatus(message));
            onPlayQueueChanged();
        }
    }

    private void updateVoiceMessagePlayStatus(String msgId, int status) {
        if (msgId != null) {
            mVoiceMessagePalyStatus.put(msgId, status);
        }
    }

    /**
     * Maps the stored code "2" or "4" to WAIT_RESOURCE and "10" to WAIT_PLAY; any other code gives
     * CANNOT_PLAY, which onPlayQueueChanged never starts.
     */
    private int determineVoiceMessagePlayStatus(Message message) { // 音频在下载中或者下载失败的时候可加菊花
        int status = MESSAGE_PALY_STATUS_CANNOT_PLAY;
        if (message != null) {
            switch (message.msgExtraStatus) {
                case "2":
                case "4":
                    status = MESSAGE_PALY_STATUS_WAIT_RESOURCE;
                    break;

                case "10":
                    status = MESSAGE_PALY_STATUS_WAIT_PLAY;
                    break;

                default:
                    break;
            }
        }
        return status;
    }

    /**
     * Starts at most one voice. When nothing is PLAYING, the first WAIT_PLAY entry in queue order
     * is marked PLAYING before playVoice runs. That keeps hasVoiceOnPlaying true during playback,
     * so a nested call does not start a second voice. The UI is redrawn either way.
     */
    private void onPlayQueueChanged() {
        if (mIsOnShowing) {
            if (!hasVoiceOnPlaying()) {
                int queueCount = mVoicePlayQueue.size();
                for (int i = 0; i < queueCount; i++) {
                    Message message = mVoicePlayQueue.get(i);
                    if (message != null) {
                        if (getVoiceMessagePlayStatus(message) == MESSAGE_PALY_STATUS_WAIT_PLAY) {
                            updateVoiceMessagePlayStatus(message.msgId,
                                    MESSAGE_PALY_STATUS_PLAYING);
                            playVoice(message);
                            break;
                        }
                    }
                }
            }
            updatePlayUI();
        }
    }

    /**
     * Reads the message from the store again to get its current local audio path. Without a path
     * it shows a toast and goes through onVoicePlayStop, which marks this entry PLAYED and moves
     * on to the next waiting one. The callback is registered for each play and removed in
     * onVoicePlayStop. The record id, cast to int, identifies the voice to the player.
     */
    private void playVoice(Message message) {
        if (message == null) {
            Toast.makeText(mActivity, "无法播放该语音", Toast.LENGTH_SHORT).show();
            onVoicePlayStop();
        } else {
            Message newMessage = mAppHelper.getMessageData().getMessage(mUserId, message.msgId);
            if (newMessage != null && newMessage.msgExtraLocalUri != null && newMessage.msgExtraLocalUri.length() > 0) {
                mVoicePlayUtils.registerCallback(this);
                mVoicePlayUtils.play(mActivity, newMessage.msgExtraLocalUri, (int) newMessage.getId());
            } else {
                Toast.makeText(mActivity, "无法播放该语音", Toast.LENGTH_SHORT).show();
                onVoicePlayStop();
            }
        }
    }

    /**
     * Nothing to do here: the entry was already set to PLAYING before play was called.
     */
    @Override
    public void onPlayStart(int voiceId) {

    }

    @Override
    public void onPlayStop(int voiceId) {
        onVoicePlayStop();
    }

    /**
     * The order matters. The PLAYING entry must become PLAYED before onPlayQueueChanged runs;
     * otherwise hasVoiceOnPlaying would still be true and the next voice would not start.
     */
    private void onVoicePlayStop() {
        mVoicePlayUtils.unregisterCallback(this);
        onVoicePlayFinish();
        onPlayQueueChanged();
    }

    /**
     * Marks only the first PLAYING entry in queue order as PLAYED.
     */
    private void onVoicePlayFinish() {
        int queueCount = mVoicePlayQueue.size();
        for (int i = 0; i < queueCount; i++) {
            Message message = mVoicePlayQueue.get(i);
            if (message != null) {
                if (getVoiceMessagePlayStatus(message) == MESSAGE_PALY_STATUS_PLAYING) {
                    updateVoiceMessagePlayStatus(message.msgId, MESSAGE_PALY_STATUS_PLAYED);
                    break;
                }
            }
        }
    }

    /**
     * Lets the queue move forward again and resumes a voice that onDismiss paused.
     */
    public void onShow() {
        mIsOnShowing = true;
        onPlayQueueChanged();
        if (mVoicePlayUtils.isOnPause()) {
            mVoicePlayUtils.resumePlay();
        }
    }

    /**
     * Pauses instead of stopping, so the PLAYING entry keeps its status and onShow can resume it.
     */
    public void onDismiss() {
        mIsOnShowing = false;
        mVoicePlayWave.setVisibility(View.GONE);
        if (mVoicePlayUtils.isOnPlaying()) {
            mVoicePlayUtils.pausePlay();
        }
    }

    private void updatePlayUI() {
        if (hasVoiceOnPlaying()) {
            int queueCount = mVoicePlayQueue.size();

            // addFirst reverses queue order, so the head of the deque is the most recently played
            // message. played3 gets the latest and played1 the third latest: played A, B, C, D in
            // the queue give played3=D, played2=C, played1=B. Empty slots receive null and are
            // hidden.
            ArrayDeque<Message> playedMessages = new ArrayDeque<>();
            for (int i = 0; i < queueCount; i++) {
                Message message = mVoicePlayQueue.get(i);
                if (message != null) {
                    if (getVoiceMessagePlayStatus(message) == MESSAGE_PALY_STATUS_PLAYED) {
                        playedMessages.addFirst(message);
                    }
                }
            }
            updateUserAvatar(playedMessages.pollFirst(), mUserAvatarPlayed3);
            updateUserAvatar(playedMessages.pollFirst(), mUserAvatarPlayed2);
            updateUserAvatar(playedMessages.pollFirst(), mUserAvatarPlayed1);

            Message playingMessage = null;
            // Scans from the end; onPlayQueueChanged marks an entry PLAYING only when none is, so
            // this finds the same entry as a forward scan.
            for (int i = queueCount - 1; i >= 0; i--) {
                Message message = mVoicePlayQueue.get(i);
                if (message != null) {
                    if (getVoiceMessagePlayStatus(message) == MESSAGE_PALY_STATUS_PLAYING) {
                        playingMessage = message;
                        break;
                    }
                }
            }
            updateUserAvatar(playingMessage, mUserAvatarPlaying);

            // The next three waiting voices in queue order; preplay1 is the one that plays next.
            ArrayDeque<Message> preplayMessages = new ArrayDeque<>();
            for (int i = 0; i < queueCount; i++) {
                Message message = mVoicePlayQueue.get(i);
                if (message != null) {
                    if (getVoiceMessagePlayStatus(message) == MESSAGE_PALY_STATUS_WAIT_PLAY) {
                        preplayMessages.addLast(message);
                    }
                }
            }
            updateUserAvatar(preplayMessages.pollFirst(), mUserAvatarPrePlay1);
            updateUserAvatar(preplayMessages.pollFirst(), mUserAvatarPrePlay2);
            updateUserAvatar(preplayMessages.pollFirst(), mUserAvatarPrePlay3);

            mVoicePlayLayer.setVisibility(View.VISIBLE);
            changeVoicePlayIdleTextStatus(false);
            mVoicePlayWave.setVisibility(View.VISIBLE);
        } else {
            mVoicePlayLayer.setVisibility(View.INVISIBLE);
            changeVoicePlayIdleTextStatus(true);
            mVoicePlayWave.setVisibility(View.GONE);
        }
    }

    private void changeVoicePlayIdleTextStatus(boolean show) {
        changeShowVoicePlayIdleMessageLoop(show);
        mVoicePlayIdleText.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    private void changeShowVoicePlayIdleMessageLoop(boolean start) {
        // Pending posts are removed first, so repeated starts don't leave several rotation chains
        // running at once, each posting itself again every 30 seconds.
        mVoicePlayIdleText.removeCallbacks(mChangeVoicePlayIdleMessageRunnable);
        if (start) {
            mVoicePlayIdleText.post(mChangeVoicePlayIdleMessageRunnable);
        }
    }

    /**
     * True if any tracked message is PLAYING; this is a linear scan of the map's values.
     */
    private boolean hasVoiceOnPlaying() {
        return mVoiceMessagePalyStatus.containsValue(MESSAGE_PALY_STATUS_PLAYING);
    }

    /**
     * Messages without a msgId report CANNOT_PLAY; any other message must already have an entry in
     * the status map.
     */
    private int getVoiceMessagePlayStatus(Message message) {
        int status = MESSAGE_PALY_STATUS_CANNOT_PLAY;
        if (message != null && message.msgId != null) {
            status = mVoiceMessagePalyStatus.get(message.msgId);
        }
        return status;
    }

    /**
     * The image is cleared first so a reused slot doesn't show the previous sender while the new
     * avatar loads. For the current user, the avatar comes from their own profile rather than from
     * the message.
     */
    private void updateUserAvatar(Message message, ImageView imageView) {
        if (imageView != null) {
            imageView.setImageBitmap(null);
            if (message == null) {
                imageView.setVisibility(View.INVISIBLE);
            } else {
                if (mUserId.equals(message.senderId)) {
                    UserInfo user = AppHelper.getInstance().getUserInfoData().getMyInfo(
                            AppHelper.getInstance().getUserId());
                    if (user != null && user.getAvatarPath() != null) {
                        ImageLoaderHelper.displayAvatar(user.getAvatarPath(), imageView);
                    }
                } else {
                    if (message.senderAvatarPath != null) {
                        imageView.setImageBitmap(null);
                        ImageLoaderHelper.displayAvatar(message.senderAvatarPath, imageView);
                    }
                }
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Statuses and queue are cleared together, so no status outlives its message.
     */
    private void clearPlayQueue() {
        mVoiceMessagePalyStatus.clear();
        mVoicePlayQueue.clear();
    }

    /**
     * Registers the listener again unless the team has ended. The queue was emptied in onPause, so
     * it refills only from new messages.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!mIsTeamEnd) {
            startListenMessage();
            changeShowVoicePlayIdleMessageLoop(true);
        }
        onPlayQueueChanged();
    }

    /**
     * Playback does not survive a pause. The callback is removed before stopPlay, so any stop
     * notification it sends is not handled here. The current entry is then marked PLAYED and
     * everything is cleared.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopListenMessage();
        mVoicePlayUtils.unregisterCallback(this);
        mVoicePlayUtils.stopPlay();
        onVoicePlayFinish();
        clearPlayQueue();
        changeShowVoicePlayIdleMessageLoop(false);
    }

}
