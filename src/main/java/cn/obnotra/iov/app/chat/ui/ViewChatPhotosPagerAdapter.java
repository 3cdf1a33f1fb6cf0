/*
 * Pager adapter that turns a list of chat image messages into one fragment per message. Each
 * fragment gets only the message id and chat type and reloads its message from the store for that
 * chat type. PhotoViewFragment decodes the local image file into a PhotoView; if the photo isn't
 * shown it displays a loading view when msgExtraStatus is "4" and a failure view otherwise. While
 * its view exists the fragment listens for message changes and redraws when its own message
 * changes. While resumed it registers with the hosting IPhotoViewActivity as a screen listener.
 */
package cn.obnotra.iov.app.chat.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.chat.util.ChatType;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.controller.manager.MessageNotificationManager;
import cn.obnotra.iov.app.messages.controller.manager.PublicHelperMessageNotificationManager;
import cn.obnotra.iov.app.photogallery.BasePhotoPagerAdapter;
import cn.obnotra.iov.app.photogallery.IPhotoViewActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

public final class ViewChatPhotosPagerAdapter extends BasePhotoPagerAdapter {

    /**
     * The list passed in is used directly; getCount and getItemData read it on each call.
     */
    private ArrayList<Message> mMessages;
    private ChatType mChatType;

    public ViewChatPhotosPagerAdapter(FragmentManager fm, ArrayList<Message> messages, ChatType chatType) {
        super(fm);
        mMessages = messages;
        mChatType = chatType;
    }

    @Override
    public int getCount() {
        return mMessages == null ? 0 : mMessages.size();
    }

    @Override
    public Fragment getItem(int position) {
        Message message = getItemData(position);
        // A null entry passes an empty message id to the fragment.
        return PhotoViewFragment.newInstance(message == null ? "" : message.msgId, mChatType);
    }

    /**
     * No bounds check is made, so a position outside the list throws as ArrayList.get does; it
     * returns null only when there is no list.
     */
    public Message getItemData(int position) {
        return mMessages == null ? null : mMessages.get(position);
    }

    /**
     * The host activity must implement IPhotoViewActivity, since clicks, resume, pause and the
     * screen callbacks cast getActivity() to it.
     */
    public static final class PhotoViewFragment extends Fragment
            implements IPhotoViewActivity.OnScreenListener {

        private static final String ARG_MESSAGE_ID = "ARG_MESSAGE_ID";
        private static final String ARG_CHAT_TYPE = "ARG_CHAT_TYPE";

        private String mMessageId;
        private ChatType mChatType;
        /**
         * Set once a bitmap is bound; after that refreshViews does nothing, so later message
         * changes don't reload the photo.
         */
        private boolean mIsPhotoShowed;

        @InjectView(R.id.photo_view)
        PhotoView mPhotoView;
        @InjectView(R.id.loading)
        View mLoadingView;
        @InjectView(R.id.fail_view)
        View mFailView;
        @InjectView(R.id.click_mask_view)
        View mClickMaskView;

        /**
         * The id and chat type travel as fragment arguments, so a re-created fragment can look its
         * message up again.
         */
        public static PhotoViewFragment newInstance(String messageId, ChatType chatType) {
            PhotoViewFragment f = new PhotoViewFragment();
            Bundle args = new Bundle();
            args.putString(ARG_MESSAGE_ID, messageId);
            args.putSerializable(ARG_CHAT_TYPE, chatType);
            f.setArguments(args);
            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Missing arguments leave both fields null; refreshViews then finds no message and
            // shows the failure view.
            mMessageId = getArguments() != null ? getArguments().getString(ARG_MESSAGE_ID) : null;
            mChatType = getArguments() != null ? (ChatType) getArguments().getSerializable(ARG_CHAT_TYPE) : null;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A new view starts empty, so the photo must be loaded again even if an earlier view
            // showed it.
            mIsPhotoShowed = false;

            View rootView = inflater.inflate(R.layout.fragment_view_chat_photo, container, false);
            ButterKnife.inject(this, rootView);

            mPhotoView.enableImageTransforms(true);
            // The photo and the mask over the loading and failure views both pass taps to the
            // activity, which closes the viewer.
            mPhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((IPhotoViewActivity) getActivity()).onPhotoViewClick();
                }
            });
            mClickMaskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((IPhotoViewActivity) getActivity()).onPhotoViewClick();
                }
            });

            refreshViews();
            startOrStopListenMessageChange(true);

            return rootView;
        }

        private void refreshViews() {
            if (!mIsPhotoShowed) {
                Message message = null;
                // The message is fetched again on every refresh so status or file changes are
                // seen.
                if (mMessageId != null && mChatType != null) {
                    AppHelper appHelper = AppHelper.getInstance();
                    String userId = appHelper.getUserId();
                    switch (mChatType) {
                        case GROUP:
                            message = appHelper.getMessageData().getMessage(userId, mMessageId);
                            break;
                        case PUBLIC_HELPER:
                            message = appHelper.getPublicHelperMessageData().getMessage(userId, mMessageId);
                            break;
                    }
                }

                if (message == null) {
                    showFailView();
                } else {
                    // The photo is only attempted when MessageUtils allows viewing this message;
                    // otherwise it falls through to the status check below.
                    if (MessageUtils.checkImageMessageCanViewImage(message)) {
                        String mFilePath = message.msgExtraLocalUri;
                        try {
                            Bitmap bitmap = BitmapFactory.decodeFile(mFilePath);
                            mPhotoView.bindPhoto(bitmap);
                            mPhotoView.setVisibility(View.VISIBLE);
                            mIsPhotoShowed = true;
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!mIsPhotoShowed) {
                        // Status "4" shows the loading view and any other status shows the failure
                        // view; in both cases the click mask is visible so a tap still closes the
                        // viewer.
                        if ("4".equals(message.msgExtraStatus)) {
                            mLoadingView.setVisibility(View.VISIBLE);
                            mClickMaskView.setVisibility(View.VISIBLE);
                            mFailView.setVisibility(View.GONE);
                            mPhotoView.setVisibility(View.GONE);
                        } else {
                            showFailView();
                        }
                    }
                }
            }
        }

        private void showFailView() {
            mFailView.setVisibility(View.VISIBLE);
            mClickMaskView.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
            mPhotoView.setVisibility(View.GONE);
        }

        /**
         * Only onChange matters here; the other group events are ignored.
         */
        private MessageNotificationManager.MessageChangeListener mGroupMessageChangeListener
                = new MessageNotificationManager.MessageChangeListener() {
            @Override
            public void onChange(Message message) {
                onMessageChange(message);
            }

            @Override
            public void onGroupMessageNew(Set<String> groupIds, LinkedHashMap<String, String> messages) {
            }

            @Override
            public void onFriendValidationMessageNew() {
            }

            @Override
            public void onFriendValidationMessageRead() {
            }

            @Override
            public void onGroupMessageDelete(String groupId) {
            }

            @Override
            public void onGroupMessageRead(String groupId) {
            }
        };

        private PublicHelperMessageNotificationManager.PublicHelperMessageChangeListener mPublicHelperMessageChangeListener
                = new PublicHelperMessageNotificationManager.PublicHelperMessageChangeListener() {
            @Override
            public void onChange(Message message) {
                onMessageChange(message);
            }

            @Override
            public void onNew() {
            }

            @Override
            public void onOld() {
            }

            @Override
            public void onLatest() {
            }
        };

        /**
         * isAllNotNull guards the message and its id before equals, and changes to other messages
         * are ignored.
         */
        private void onMessageChange(Message message) {
            if (MyObjectUtils.isAllNotNull(message, message.msgId) && message.msgId.equals(mMessageId)) {
                refreshViews();
            }
        }

        /**
         * Registers or unregisters the listener matching this fragment's chat type, and does
         * nothing when the fragment has no activity. onCreateView starts it and onDestroyView
         * stops it, so each view gets one registration.
         */
        private void startOrStopListenMessageChange(boolean start) {
            Context context = getActivity();
            if (context != null) {
                switch (mChatType) {
                    case GROUP:
                        if (start) {
                            MessageNotificationManager.getInstance(context)
                                    .registerMessageChangeListener(mGroupMessageChangeListener);
                        } else {
                            MessageNotificationManager.getInstance(context)
                                    .unregisterMessageChangeListener(mGroupMessageChangeListener);
                        }
                        break;
                    case PUBLIC_HELPER:
                        if (start) {
                            PublicHelperMessageNotificationManager.getInstance(context)
                                    .registerPublicHelperMessageChangeListener(mPublicHelperMessageChangeListener);
                        } else {
                            PublicHelperMessageNotificationManager.getInstance(context)
                                    .unregisterPublicHelperMessageChangeListener(mPublicHelperMessageChangeListener);
                        }
                        break;
                }
            }
        }

        @Override
        public void onDestroyView() {
            // Nulling the view makes onViewActivated and the drag checks skip this page once its
            // view is gone.
            if (mPhotoView != null) {
                mPhotoView.clear();
                mPhotoView = null;
            }

            super.onDestroyView();

            startOrStopListenMessageChange(false);
        }

        /**
         * Pairs with onResume, so only resumed pages receive screen callbacks from the activity.
         */
        @Override
        public void onPause() {
            super.onPause();
            ((IPhotoViewActivity) getActivity()).removeScreenListener(this);
        }

        @Override
        public void onResume() {
            super.onResume();
            ((IPhotoViewActivity) getActivity()).addScreenListener(this);

            // Each resume retries loading, so a photo that could not be shown earlier gets another
            // try.
            refreshViews();
        }

        /**
         * Pages that are not current reset their transformations, so a photo changed earlier
         * starts fresh when swiped back to.
         */
        @Override
        public void onViewActivated() {
            if (!((IPhotoViewActivity) getActivity()).isFragmentActive(this)) {
                if (mPhotoView != null) {
                    mPhotoView.resetTransformations();
                }
            }
        }

        /**
         * Because && binds tighter than ?:, the test is whether the page is active and its view
         * exists; an inactive page or destroyed view never keeps the drag.
         */
        @Override
        public boolean onInterceptMoveLeft(float activatedX, float activatedY) {
            return ((IPhotoViewActivity) getActivity()).isFragmentActive(this)
                    && mPhotoView != null ? mPhotoView.interceptMoveLeft(activatedX, activatedY) : false;
        }

        @Override
        public boolean onInterceptMoveRight(float activatedX, float activatedY) {
            // Same rule as onInterceptMoveLeft, for drags to the right.
            return ((IPhotoViewActivity) getActivity()).isFragmentActive(this)
                    && mPhotoView != null ? mPhotoView.interceptMoveRight(activatedX, activatedY) : false;
        }
    }

}
