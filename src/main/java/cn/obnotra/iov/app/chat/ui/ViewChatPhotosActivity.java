/*
 * Full-screen pager that shows the image messages of one group or public-helper chat, opening at a
 * chosen message. onCreate reads chat type, group id and message id from the intent, and stops
 * before setting any layout if the type or group id is missing. initView loads the image message
 * list for that chat type, hands it to ViewChatPhotosPagerAdapter and jumps to the page whose
 * msgId matches. Resumed page fragments register as screen listeners, and the activity asks them
 * whether a drag belongs to the photo and tells them when the page changes. A function button
 * offers save and forward for the current page.
 */
package cn.obnotra.iov.app.chat.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.util.ChatType;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.ForwardMessage;
import cn.obnotra.iov.app.photogallery.IPhotoViewActivity;
import cn.obnotra.iov.app.photogallery.PhotoViewPager;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class ViewChatPhotosActivity extends BaseActivity implements PhotoViewPager.OnInterceptTouchListener,
        ViewPager.OnPageChangeListener, IPhotoViewActivity {

    @InjectView(R.id.viewpager)
    PhotoViewPager mViewPager;
    @InjectView(R.id.func_btn)
    View mFuncBtn;

    private ChatType mChatType;
    private String mGroupId;
    private String mInitMessageId;
    private ViewChatPhotosPagerAdapter mPhotoPagerAdapter;

    /**
     * Holds the page fragments that are currently resumed, since they add themselves in onResume
     * and remove themselves in onPause; a set keeps one entry per fragment.
     */
    private HashSet<IPhotoViewActivity.OnScreenListener> mScreenListeners = new HashSet<>();

    /**
     * The dialog and its two buttons are built on first use and reused; the buttons' visibility is
     * recomputed on every show.
     */
    private ActionSheetDialog mFuncBtnDialog;
    private Button mFuncBtnForward;
    private Button mFuncBtnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getIntentData();
        // Same check as getIntentData makes; without this return, initView would switch on a null
        // chat type and throw.
        if (mChatType == null || !MyTextUtils.isNotBlank(mGroupId)) {
            return;
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_view_chat_photos);
        ButterKnife.inject(mActivity);

        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mChatType = IntentExtra.getChatType(intent);
        mGroupId = IntentExtra.getGroupId(intent);
        mInitMessageId = IntentExtra.getMessageId(intent);

        boolean argsError = true;
        if (mChatType != null && MyTextUtils.isNotBlank(mGroupId)) {
            argsError = false;
        }

        if (argsError) {
            onInitError(true);
        }
    }

    private void initView() {

        // Chat types other than these two leave messages null, which hides the pager below.
        ArrayList<Message> messages = null;
        switch (mChatType) {
            case GROUP:
                messages = getAppHelper().getMessageData().getGroupImageMessageList(getUserId_2(), mGroupId);
                break;
            case PUBLIC_HELPER:
                messages = getAppHelper().getPublicHelperMessageData().getImageMessageList(getUserId_2(), mGroupId);
                break;
        }

        // With no images the pager and function button are hidden and no adapter is set, so
        // getCurrentItemData returns null.
        if (messages == null || messages.size() <= 0) {
            mViewPager.setVisibility(View.GONE);
            mFuncBtn.setVisibility(View.GONE);
            return;
        }

        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setPageMargin(calculateViewPagerPageMargin());
        mViewPager.setOnInterceptTouchListener(this);
        mViewPager.setOnPageChangeListener(this);

        mPhotoPagerAdapter = new ViewChatPhotosPagerAdapter(getFragmentManager(), messages, mChatType);
        mViewPager.setAdapter(mPhotoPagerAdapter);

        int curItemIndex = getViewPagerInitItemIndex(messages);
        mViewPager.setCurrentItem(curItemIndex);
        changeFuncBtnVisibleStatus();
    }

    /**
     * Returns the position of the first message whose msgId equals the intent's message id, or 0
     * when that id is blank or not found. Example: ids a, b, c with initial id b gives 1; initial
     * id d gives 0.
     */
    private int getViewPagerInitItemIndex(ArrayList<Message> messages) {
        int index = 0;
        String initMessageId = mInitMessageId;
        if (MyTextUtils.isNotBlank(initMessageId) && messages != null && messages.size() > 0) {
            int len = messages.size();
            for (int i = 0; i < len; i++) {
                Message message = messages.get(i);
                if (message != null && initMessageId.equals(message.msgId)) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    /**
     * The gap between pages is 20 percent of the screen width: on a 1080 px wide screen, 1080 * 20
     * * 0.01 = 216 px.
     */
    private int calculateViewPagerPageMargin() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenWidthPx = metric.widthPixels;
        return (int) (screenWidthPx * 20 * 0.01);
    }

    /**
     * Null before the adapter is set, for example when there were no images.
     */
    private Message getCurrentItemData() {
        return mViewPager != null && mPhotoPagerAdapter != null
                ? mPhotoPagerAdapter.getItemData(mViewPager.getCurrentItem()) : null;
    }

    @OnClick(R.id.background_layout)
    void onBackgroundLayoutClick() {
        onTapScreen();
    }

    /**
     * A tap on the background or on a photo closes the viewer.
     */
    private void onTapScreen() {
        finish();
    }

    @OnClick(R.id.func_btn)
    void onFuncBtnClick() {
        showFuncBtnDialog();
    }

    /**
     * Disables the button while the pager is dragging or settling, as tracked by
     * onPageScrollStateChanged.
     */
    private void changeFuncBtnEnableStatus() {
        mFuncBtn.setEnabled(!mViewScrolling);
    }

    /**
     * The button is shown only if the current page's message allows forward, save or both.
     */
    private void changeFuncBtnVisibleStatus() {
        boolean isFuncBtnVisible = false;

        if (mViewPager != null && mViewPager.getCurrentItem() >= 0) {
            ArrayList<FuncBtnItem> funcBtnItems = getFuncBtnItems(mViewPager.getCurrentItem());
            if (funcBtnItems != null && funcBtnItems.size() > 0) {
                isFuncBtnVisible = true;
            }
        }

        mFuncBtn.setVisibility(isFuncBtnVisible ? View.VISIBLE : View.GONE);
    }

    private enum FuncBtnItem {
        SAVE,
        FORWARD;
    }

    /**
     * FORWARD is added before SAVE when both apply, and an empty list hides the function button.
     * The position goes straight to getItemData, so it must be inside the adapter's list.
     */
    private ArrayList<FuncBtnItem> getFuncBtnItems(int position) {
        ArrayList<FuncBtnItem> funcBtnItems = new ArrayList<>();

        Message message = mPhotoPagerAdapter.getItemData(position);
        if (message != null) {
            if (MessageUtils.checkImageMessageUseFuncForward(message)) {
                funcBtnItems.add(FuncBtnItem.FORWARD);
            }
            if (MessageUtils.checkImageMessageUseFuncSave(message)) {
                funcBtnItems.add(FuncBtnItem.SAVE);
            }
        }

        return funcBtnItems;
    }

    /**
     * The click handlers call getCurrentItemData when tapped, so the reused dialog always acts on
     * the page shown at that moment, not the one shown when it was built.
     */
    private void showFuncBtnDialog() {
        if (mFuncBtnDialog == null) {
            mFuncBtnDialog = new ActionSheetDialog(mActivity);
            View rootView = mActivity.getLayoutInflater().inflate(R.layout.action_sheet_view_chat_photos_func, null);
            mFuncBtnDialog.setContentView(rootView);

            mFuncBtnForward = (Button) rootView.findViewById(R.id.forward);
            mFuncBtnSave = (Button) rootView.findViewById(R.id.save);
            Button cancelBtn = (Button) rootView.findViewById(R.id.action_sheet_cancel_btn);

            mFuncBtnForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFuncBtnDialog.dismiss();
                    Message message = getCurrentItemData();

                    if (message != null) {
                        ActivityNav.common().startSelectSharingPlatfrom(mActivity,
                                new ForwardMessage(message), true, ((BaseActivity) mActivity).getPageInfo());
                    }
                }
            });

            mFuncBtnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFuncBtnDialog.dismiss();
                    Message message = getCurrentItemData();
                    if (message != null) {
                        MessageUtils.saveImageMessageImageToLocal(message, true);
                    }
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFuncBtnDialog.dismiss();
                }
            });
        }

        // Rechecked on every show because the current page may differ from the last time the
        // dialog opened.
        ArrayList<FuncBtnItem> funcBtnItems = getFuncBtnItems(mViewPager.getCurrentItem());
        mFuncBtnSave.setVisibility(funcBtnItems.contains(FuncBtnItem.SAVE) ? View.VISIBLE : View.GONE);
        mFuncBtnForward.setVisibility(funcBtnItems.contains(FuncBtnItem.FORWARD) ? View.VISIBLE : View.GONE);

        mFuncBtnDialog.show();
    }

    /**
     * A fragment counts as active when its adapter position equals the pager's current item.
     */
    @Override
    public boolean isFragmentActive(Fragment fragment) {
        return mViewPager != null && mPhotoPagerAdapter != null
                && mViewPager.getCurrentItem() == mPhotoPagerAdapter.getItemPosition(fragment);
    }

    @Override
    public void onPhotoViewClick() {
        onTapScreen();
    }

    @Override
    public void addScreenListener(OnScreenListener listener) {
        mScreenListeners.add(listener);
    }

    @Override
    public void removeScreenListener(OnScreenListener listener) {
        mScreenListeners.remove(listener);
    }

    /**
     * Asks every resumed page whether its photo should keep a left or right drag and merges the
     * answers. Once a direction is true, later listeners are not asked about it, but each listener
     * still gets onViewActivated.
     */
    @Override
    public PhotoViewPager.InterceptType onTouchIntercept(float activatedX, float activatedY) {
        boolean interceptMoveLeft = false;
        boolean interceptMoveRight = false;

        Iterator<OnScreenListener> iterator = mScreenListeners.iterator();
        while (iterator.hasNext()) {
            OnScreenListener listener = iterator.next();
            if (!interceptMoveLeft) {
                interceptMoveLeft = listener.onInterceptMoveLeft(activatedX, activatedY);
            }
            if (!interceptMoveRight) {
                interceptMoveRight = listener.onInterceptMoveRight(activatedX, activatedY);
            }

            listener.onViewActivated();
        }

        // Example: one page answers left true and right false, another answers false for both, so
        // the result is LEFT.
        PhotoViewPager.InterceptType interceptType = PhotoViewPager.InterceptType.NONE;
        if (interceptMoveLeft && interceptMoveRight) {
            interceptType = PhotoViewPager.InterceptType.BOTH;
        } else if (interceptMoveLeft) {
            interceptType = PhotoViewPager.InterceptType.LEFT;
        } else if (interceptMoveRight) {
            interceptType = PhotoViewPager.InterceptType.RIGHT;
        }

        return interceptType;
    }


    /**
     * True while the pager is dragging or settling; read by changeFuncBtnEnableStatus.
     */
    private boolean mViewScrolling;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Lets each page that is no longer current reset its photo transformations, then updates the
     * function button for the new page.
     */
    @Override
    public void onPageSelected(int position) {
        setViewActivated();
        changeFuncBtnVisibleStatus();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any state other than idle, dragging or settling alike, counts as scrolling.
        mViewScrolling = state != ViewPager.SCROLL_STATE_IDLE;
        changeFuncBtnEnableStatus();
    }

    private void setViewActivated() {
        Iterator<OnScreenListener> iterator = mScreenListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onViewActivated();
        }
    }

}
