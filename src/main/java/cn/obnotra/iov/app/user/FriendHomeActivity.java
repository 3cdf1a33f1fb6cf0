/*
 * Shows another user's profile page, for a friend or a stranger, and lets the viewer add, message
 * or delete that user. onCreate reads the user id and flags from the launching Intent. If a
 * message came with it, the message is marked opened and its text is shown. setData then requests
 * the profile through UserWebService. On success, updateView re-reads the user from the app's
 * user-info store and fills the avatar, age, city, remark, car rows and bottom buttons according
 * to the friend and public flags. When cars exist, up to two car avatars orbit on ValueAnimators,
 * which are cancelled in onDestroy. Add, send and delete run server requests behind a blocking
 * dialog. Leaving the page returns the current friend flag in the result Intent.
 */
package cn.obnotra.iov.app.user;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.AppServerUtils;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.bean.UserCarData;
import cn.obnotra.iov.app.webapi.callback.GetFriendInfoTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddFriendTask;
import cn.obnotra.iov.app.webapi.task.DeleteFriendTask;
import cn.obnotra.iov.app.webapi.task.GetFriendInfoTask;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.obnotra.iov.app.webapi.task.SetFriendRequestVerityTask;
import cn.obnotra.iov.app.widget.CarHeadView;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Random;

/**
 * 好友信息首页
 */
public class FriendHomeActivity extends BaseActivity {

    private static final int RANDOM_DEGREE = 360;
    /**
     * Number of car avatar slots (mCarIcon1 and mCarIcon2). showCarIcon fills only list indices 0
     * and 1, and getRandomCarList trims longer lists down to this size.
     */
    private static final int RANDOM_CAR_COUNT = 2;
    private static final int REFRESH_CAR_ICON_DELAY = 3000;
    /**
     * Fade-in duration for the car avatar images, in milliseconds, passed to
     * FadeInBitmapDisplayer.
     */
    private static final int CAR_ICON_FADE_IN_TIME = 1000;

    static final long mAnimDuration = 120000;

    /**
     * These fields are package-private so that FriendHomeActivity$$ViewInjector can assign them
     * during ButterKnife.inject in onCreate. Each id must match its entry there.
     */
    @InjectView(R.id.user_home_car_icon_circle)
    ImageView mCarIconCircle;
    @InjectView(R.id.user_home_car_icon_layout1)
    LinearLayout mCarIconLayout1;
    @InjectView(R.id.user_home_car_icon1)
    ImageView mCarIcon1;
    @InjectView(R.id.user_home_car_icon_layout2)
    LinearLayout mCarIconLayout2;
    @InjectView(R.id.user_home_car_icon2)
    ImageView mCarIcon2;

    @InjectView(R.id.user_avatar)
    ImageView mUserAvatar;
    @InjectView(R.id.user_home_nickName_tv)
    TextView mUserNickName;
    @InjectView(R.id.user_home_sex_icon)
    ImageView mUserSex;
    @InjectView(R.id.user_home_age_tv)
    TextView mUserAge;
    @InjectView(R.id.friend_home_kartorNo)
    TextView mFriendKartorNo;
    @InjectView(R.id.friend_home_remark_tv)
    TextView mFriendRemark;
    @InjectView(R.id.friend_home_city)
    TextView mFriendCity;
    @InjectView(R.id.friend_home_car_list)
    LinearLayout carListLayout;
    @InjectView(R.id.friend_home_remark)
    RelativeLayout friendRemarkLayout;

    @InjectView(R.id.friend_home_mood)
    TextView mFriendMood;
    @InjectView(R.id.friend_home_description)
    RelativeLayout friendDescriptionLayout;
    @InjectView(R.id.friend_request_description)
    TextView mFriendDescription;
    @InjectView(R.id.friend_request_description_tv)
    TextView mFriendDescriptionTv;
    @InjectView(R.id.activity_bottom_layout)
    LinearLayout mBottomLayout;
    @InjectView(R.id.friend_home_add_btn)
    Button addFriendBtn;
    @InjectView(R.id.friend_home_send_btn)
    Button sendMessageBtn;
    @InjectView(R.id.friend_home_delete_btn)
    Button deleteFriendBtn;

    @InjectView(R.id.friend_home_main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.friend_home_data_layout)
    RelativeLayout mDataLayout;

    /**
     * The loadFriendsInfo callbacks dereference this field. It therefore has to be set before any
     * callback runs; setData assigns it right after starting the request.
     */
    ViewTipModule mViewTipModule;

    /**
     * Kept so cancelCarAvatarAnim can stop running orbits before new ones replace them and when
     * the activity is destroyed.
     */
    private ValueAnimator mCarAvatarAnimator1;
    private ValueAnimator mCarAvatarAnimator2;
    /**
     * Image paths currently shown in the two car slots. The car click handlers pass them to the
     * image viewer; each stays null until showCarIcon fills its slot.
     */
    private String mCarAvatarPath1;
    private String mCarAvatarPath2;

    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the UI thread and may touch views.
     */
    private Handler mUiHandler = new Handler();
    private String mFriendId;
    private String mNickName;
    private String mMessageId;
    /**
     * When true, updateView hides the whole bottom button bar and the remark row, whatever the
     * friend state.
     */
    private boolean isFromPublic;
    private boolean shouldGoHomeAfterDelFriend;
    /**
     * Set in initView only when a linked message exists and its msgType is "98". In that case the
     * Add button answers that request through setFriendRequestVerity instead of sending a new
     * friend request.
     */
    private boolean isFriendValidation = false;
    /**
     * Reloaded from the local user-info store in onResume and updateView. Almost every handler
     * dereferences it.
     */
    private UserInfo mFriendInfo;
    private Message mMessage;
    /**
     * Starts empty and is replaced as a whole by the server's car list on each successful load.
     * updateView and the car icon code read it.
     */
    private ArrayList<UserCarData> carList = new ArrayList<>();


    /**
     * The order matters. setContentView must come before inject, because the injector requires
     * every id to exist. getIntentData must come before initView, which reads mMessageId and
     * mFriendId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_home_activity);
        ButterKnife.inject(mActivity);
        getIntentData();
        initView();

    }

    private void getIntentData() {
        Intent intent = getIntent();
        // The user id sent to the server and used to look up the local record. Everything on the
        // page is keyed by it.
        mFriendId = IntentExtra.getUserId(intent);
        mNickName = IntentExtra.getDisplayName(intent);
        isFromPublic = IntentExtra.getIsFromPublic(intent);
        shouldGoHomeAfterDelFriend = IntentExtra.getShouldGoHomeAfterDelFriend(intent);
        mMessageId = IntentExtra.getMessageId(intent);

    }

    /**
     * Re-reads the local record on every resume. A remark changed in the editor opened by
     * onUpdateRemarkBtn therefore shows on return; only the remark text is refreshed here.
     * onCreate has already set mFriendId by the time this runs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mFriendInfo = getAppHelper().getUserInfoData().getUserInfo(getUserId_2(), mFriendId);
        setRemarkView(mFriendInfo.getFriendRemark());
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("详细资料");
        setPageInfoStatic();

        mBlockDialog = new BlockDialog(mActivity);
        String description = "";

        // A message id means the page was opened from a message. The message is marked opened, its
        // text body becomes the description, and the description row is shown. Without an id, the
        // row is hidden.
        if (MyTextUtils.isNotEmpty(mMessageId)) {
            getAppHelper().addFriendsMsgData().setMessageOpened(getUserId_2(), mMessageId);
            mMessage = getAppHelper().getMessageData().getMessage(getUserId_2(), mMessageId);
            if (mMessage != null) {
                MessageBody.Text messageBody = MessageBody.parseTextMsgBody(mMessage.msgBody);
                if (messageBody != null) {
                    description = messageBody.txt;
                }
                // Any other type, or a message id with no stored message, leaves validation mode
                // off. The row then shows the fixed "phone contacts" source label instead of the
                // message text.
                isFriendValidation = "98".equals(mMessage.msgType);

            }
            ViewUtils.visible(friendDescriptionLayout);
            mFriendDescription.setText(isFriendValidation ? "附加信息" : "来源");
            // In validation mode an unparseable body leaves description as the empty string, so
            // the value cell shows nothing.
            mFriendDescriptionTv.setText(isFriendValidation ? description : "手机通讯录");
        } else {
            ViewUtils.gone(friendDescriptionLayout);
        }
        setData();
    }

    /**
     * updateView appends car rows to carListLayout, and setData runs again after a successful add.
     * Clearing first keeps the rows from doubling. Each call also builds a new ViewTipModule.
     */
    private void setData() {
        carListLayout.removeAllViews();
        loadFriendsInfo();


        // ViewTipModule switches between the main and data layouts for the load state. Its retry
        // callback re-runs only loadFriendsInfo, not the row clearing.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                loadFriendsInfo();
            }
        });
    }


    /**
     * Requests the friend's profile, passing true as the first argument. Success stores the
     * returned car list and redraws the page. Failure shows the server message and error shows a
     * generic toast; both switch ViewTipModule to its failure state.
     */
    private void loadFriendsInfo() {
        UserWebService.getInstance().getFriendInfo(true, mFriendId, new GetFriendInfoTaskCallback() {

            @Override
            public void onSuccess(GetFriendInfoTask.QueryParams queryParams, Void bodyParams, GetFriendInfoTask.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
                mViewTipModule.showSuccessState();
                carList = result.result.cars;
                updateView();
            }

            @Override
            public void onFailure(GetFriendInfoTask.QueryParams queryParams, Void bodyParams, GetFriendInfoTask.ResJO result) {
                super.onFailure(queryParams, bodyParams, result);
                mViewTipModule.showFailState();
                AppServerUtils.checkAndShowFailureMsg(mActivity, result);

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                mViewTipModule.showFailState();
                ToastUtils.showError(mActivity);
            }

        });
    }


    /**
     * Example: opened normally, not a friend, public profile with three cars. The bottom bar shows
     * only Add, city and mood show real values, three car rows are added, and the orbit circle
     * shows a random pair of the three cars.
     */
    private void updateView() {
        mFriendInfo = getAppHelper().getUserInfoData().getUserInfo(getUserId_2(), mFriendId);
        if (isFromPublic) {
            ViewUtils.gone(mBottomLayout, friendRemarkLayout);
        } else {
            ViewUtils.visible(mBottomLayout);
            if (mFriendInfo.isFriend()) {
                ViewUtils.visible(friendRemarkLayout, sendMessageBtn, deleteFriendBtn);
                ViewUtils.gone(addFriendBtn);

            } else {
                ViewUtils.gone(friendRemarkLayout, sendMessageBtn, deleteFriendBtn);
                ViewUtils.visible(addFriendBtn);

            }
        }

        ImageLoaderHelper.displayAvatar(mFriendInfo.getAvatarPath(), mUserAvatar);
        mUserNickName.setText(mFriendInfo.getNickname());

        // Sex code 1 shows the male icon and 2 the female icon. Any other value hides the icon.
        switch (mFriendInfo.getSex()) {
            case 1:
                mUserSex.setBackgroundResource(R.drawable.friend_home_sex_man);
                ViewUtils.visible(mUserSex);
                break;
            case 2:
                mUserSex.setBackgroundResource(R.drawable.friend_home_sex_women);
                ViewUtils.visible(mUserSex);
                break;
            default:
                ViewUtils.gone(mUserSex);
                break;
        }

        // The age is derived from the stored birthday and shown with the 岁 suffix, for example 25
        // becomes "25岁". With no birthday the age view is hidden.
        if (!MyTextUtils.isEmpty(mFriendInfo.getBirthday())) {
            int age = MyDateUtils.getCurrentAgeByBirthday(mFriendInfo.getBirthday());
            mUserAge.setText(age + "岁");
            ViewUtils.visible(mUserAge);
        } else {
            ViewUtils.gone(mUserAge);
        }


        String kartorNum = mFriendInfo.getKartorNum();
        mFriendKartorNo.setText(MyTextUtils.isEmpty(kartorNum) ? getString(R.string.friend_home_text_hint) : kartorNum);


        setRemarkView(mFriendInfo.getFriendRemark());

        // City text joins province and city names with a space. The placeholder hint is used only
        // when both names are empty.
        String provinceName = getAppHelper().getCityData().getProvinceName(mFriendInfo.provinceCode);
        String cityName = getAppHelper().getCityData().getCityName(mFriendInfo.cityCode);
        String cityStr = (MyTextUtils.isEmpty(provinceName) && MyTextUtils.isEmpty(cityName)) ?
                getString(R.string.friend_home_text_hint) : (provinceName + " " + cityName);
        String moodStr = mFriendInfo.getSignature();
        if (MyTextUtils.isEmpty(moodStr)) {
            moodStr = getString(R.string.friend_home_mood_hint);
        }
        // Friends see city, mood and cars unconditionally. Strangers see them only if their
        // profile is public; otherwise city and mood show the stranger placeholder and the car
        // orbit is hidden.
        if (mFriendInfo.isFriend()) {
            mFriendCity.setText(cityStr);
            mFriendMood.setText(moodStr);
            setFriendCarList();
            setCarAvatarViewVisibility(carList != null && carList.size() > 0);
        } else {
            mFriendCity.setText(mFriendInfo.isPublic() ? cityStr : getString(R.string.stranger_home_text__hint));
            mFriendMood.setText(mFriendInfo.isPublic() ? moodStr : getString(R.string.stranger_home_text__hint));
            setStrangerCarList();
            setCarAvatarViewVisibility(mFriendInfo.isPublic() && carList != null && carList.size() > 0);
        }
    }

    /**
     * When shown, the orbit animation is started before the icons are chosen, so the images fade
     * in on layouts that are already moving.
     */
    private void setCarAvatarViewVisibility(boolean isShowCarAvatar) {
        if (isShowCarAvatar) {
            ViewUtils.visible(mCarIconCircle);
            setCarAvatarAnim(carList);
            setCarIcon();
        } else {
            ViewUtils.gone(mCarIconCircle, mCarIconLayout1, mCarIconLayout2);
        }
    }

    /**
     * 给备注赋值显示
     */
    private void setRemarkView(String remarkStr) {
        if (!MyTextUtils.isEmpty(remarkStr)) {
            mFriendRemark.setText(remarkStr);
        } else {
            mFriendRemark.setText(getString(R.string.friend_home_text_hint));
        }
    }

    /**
     * 给好友赋值
     */
    private void setFriendCarList() {
        // With no cars, one placeholder row is added instead of car rows.
        if (carList.size() < 1) {
            updateNoCarView();
        } else {
            updateCarDataView();
        }
    }

    /**
     * 给陌生人赋值
     */
    private void setStrangerCarList() {
        // A stranger with a private profile gets the placeholder row even when cars were returned.
        if (carList.size() < 1 || !mFriendInfo.isPublic()) {
            updateNoCarView();
        } else {
            updateCarDataView();
        }
    }

    /**
     * 无车辆信息默认界面
     */
    private void updateNoCarView() {
        // Builds the single placeholder row. Its short divider is hidden because nothing follows
        // it. The text is the generic hint, unless the user is a stranger with a private profile.
        View convertView = LayoutInflater.from(mActivity).inflate(R.layout.friend_home_car_item, null);
        TextView carTypeTv = (TextView) convertView.findViewById(R.id.friend_home_carType);
        View shortLine = convertView.findViewById(R.id.list_line_short);

        if (mFriendInfo.isFriend()) {
            carTypeTv.setText(getString(R.string.friend_home_text_hint));
        } else {
            carTypeTv.setText(mFriendInfo.isPublic() ? getString(R.string.friend_home_text_hint) : getString(R.string.stranger_home_text__hint));
        }
        ViewUtils.gone(shortLine);
        carListLayout.addView(convertView);

    }

    /**
     * 有车辆信息界面
     */

    private void updateCarDataView() {
        // Adds one row per car and hides the short divider only on the last row. For example, with
        // three cars, rows 0 and 1 keep their divider and row 2 hides it.
        for (int i = 0; i < carList.size(); i++) {

            View convertView = LayoutInflater.from(mActivity).inflate(R.layout.friend_home_car_item, null);
            TextView carTypeTv = (TextView) convertView.findViewById(R.id.friend_home_carType);
            CarHeadView carHeadView = (CarHeadView) convertView.findViewById(R.id.friend_car_outLine);

            View shortLine = convertView.findViewById(R.id.list_line_short);
            UserCarData carItem = carList.get(i);
            carTypeTv.setText(MyTextUtils.isEmpty(carItem.model) ? getString(R.string.friend_home_text_hint) : carItem.model);
            carHeadView.setCarInfo(carItem);
            if (i == carList.size() - 1) {
                ViewUtils.gone(shortLine);
            }
            carListLayout.addView(convertView);
        }
    }


    /**
     * mIsRefreshCarIconStart gates the refresh runnable, so a run that happens after
     * stopRefreshCarIcon does nothing. Both flags are volatile.
     */
    volatile boolean mNeedRefreshCarIcon;
    volatile boolean mIsRefreshCarIconStart;
    /**
     * Each run picks a random pair from the current carList and shows it. The runnable does not
     * post itself again, so one post means one refresh.
     */
    final Runnable mRefreshCarIconRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIsRefreshCarIconStart) {
                showCarIcon(getRandomCarList(carList));
            }
        }
    };

    /**
     * Sets the flag before posting, so the runnable's check passes when it runs after the delay.
     */
    void startRefreshCarIcon(long delay) {
        mIsRefreshCarIconStart = true;
        mUiHandler.postDelayed(mRefreshCarIconRunnable, delay);
    }

    /**
     * Clears the flag and removes any queued run of the refresh runnable from the handler.
     */
    void stopRefreshCarIcon() {
        mIsRefreshCarIconStart = false;
        mUiHandler.removeCallbacks(mRefreshCarIconRunnable);
    }

    /**
     * 设置小车
     */
    private void setCarIcon() {
        // Two or fewer cars are shown directly. With more, a random pair is chosen by the refresh
        // runnable, posted with zero delay, so it runs on a later pass of the main looper rather
        // than inside this call.
        if (carList.size() <= RANDOM_CAR_COUNT) {
            showCarIcon(carList);
        } else {
            mNeedRefreshCarIcon = true;
            startRefreshCarIcon(0);
        }
    }

    /**
     * The parameter shadows the carList field. Index 0 fills slot 1 and index 1 fills slot 2, and
     * later indices are ignored. A null entry leaves its slot's layout and saved path unchanged.
     * Images fade in over CAR_ICON_FADE_IN_TIME.
     */
    private void showCarIcon(ArrayList<UserCarData> carList) {
        if (carList != null) {
            DisplayImageOptions.Builder optionsBuilder = ImageLoaderHelper.cloneOptionsBuilder(ImageLoaderHelper.OPTIONS_AVATAR_DEFAULT);
            DisplayImageOptions options = optionsBuilder.displayer(new FadeInBitmapDisplayer(CAR_ICON_FADE_IN_TIME)).build();
            for (int i = 0, count = carList.size(); i < count; i++) {
                UserCarData carItem = carList.get(i);
                if (carItem != null) {
                    switch (i) {
                        case 0:
                            mCarAvatarPath1 = carItem.path;
                            ImageLoaderHelper.displayImage(carItem.path, mCarIcon1, options);
                            ViewUtils.visible(mCarIconLayout1);
                            break;
                        case 1:
                            mCarAvatarPath2 = carItem.path;
                            ImageLoaderHelper.displayImage(carItem.path, mCarIcon2, options);
                            ViewUtils.visible(mCarIconLayout2);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Removes random entries from a copy until only RANDOM_CAR_COUNT remain. For example, with
     * five cars the loop removes at sizes 5, 4 and 3, then stops at 2. The two survivors keep
     * their original relative order. Lists of two or fewer, or null, are returned as passed.
     */
    private ArrayList<UserCarData> getRandomCarList(ArrayList<UserCarData> carList) {
        if (carList != null && carList.size() > RANDOM_CAR_COUNT) {
            Random random = new Random();
            // The removals work on a copy, so the carList field still holds every car.
            ArrayList<UserCarData> validList = new ArrayList<>(carList);
            for (int i = validList.size(); i > RANDOM_CAR_COUNT; i = validList.size()) {
                validList.remove(random.nextInt(i));
            }
            return validList;
        }
        return carList;
    }

    /**
     * 设置车辆动画
     */
    private void setCarAvatarAnim(ArrayList<UserCarData> carList) {
        // The parent circle and each avatar are square, so each height reuses its width dimension.
        Resources res = mActivity.getResources();
        final float parentWidth = res.getDimension(R.dimen.friend_home_car_avatar_parent_size);
        final float parentHeight = parentWidth;
        final float viewWidth = res.getDimension(R.dimen.friend_home_car_avatar_size);
        final float viewHeight = viewWidth;

        // car 1
        final float circleRadius1 = res.getDimension(R.dimen.friend_home_car_avatar_inside_circle_radius);
        final int startDegree1 = new Random().nextInt(360);
        // Any earlier animators are cancelled before their fields are overwritten; otherwise the
        // old orbits would keep running with no reference left to stop them.
        cancelCarAvatarAnim();
        mCarAvatarAnimator1 = ViewUtils.getPathAnimator(mCarIconLayout1, parentWidth, parentHeight, viewWidth, viewHeight, circleRadius1, startDegree1);
        mCarAvatarAnimator1.start();

        // car 2
        if (carList.size() > 1) {
            final float circleRadius2 = res.getDimension(R.dimen.friend_home_car_avatar_outside_circle_radius);
            int startDegree2;
            //shield angle less than 90°
            int spaceDegree;
            // Retries until the two start angles are at least 90° apart both ways round the
            // circle. With startDegree1 = 30: 200 gives 170 and is kept; 100 gives 70 and is
            // retried; 350 gives 320, which is above 270 and is retried.
            do {
                startDegree2 = new Random().nextInt(360);
                spaceDegree = Math.abs(startDegree2 - startDegree1);
            } while (spaceDegree < 90 || spaceDegree > 270);

            mCarAvatarAnimator2 = ViewUtils.getPathAnimator(mCarIconLayout2, parentWidth, parentHeight, viewWidth, viewHeight, circleRadius2, startDegree2);
            mCarAvatarAnimator2.start();
        }
    }


    /**
     * @note 用户名备注
     */
    @OnClick(R.id.friend_home_remark)
    void onUpdateRemarkBtn() {
        // Opens the remark editor with the current remark. onResume shows the edited value on
        // return.
        ActivityNav.user().startUpdateRemark(mActivity, mFriendInfo.getUserId(), mFriendInfo.getFriendRemark(), ((BaseActivity) mActivity).getPageInfo());
    }

    /**
     * @note 用户头像
     */
    @OnClick(R.id.user_avatar)
    void onUserAvatarClick() {
        // true marks this as the user's avatar; the car handlers pass false.
        ActivityNav.user().startAvatarView(mActivity, mFriendInfo.getAvatarPath(), true, ((BaseActivity) mActivity).getPageInfo());
    }

    /**
     * @note 车辆头像1
     */
    @OnClick(R.id.user_home_car_icon_layout1)
    void onCarAvatarClick1() {
        // Passes whatever path showCarIcon last stored for slot 1.
        ActivityNav.user().startAvatarView(mActivity, mCarAvatarPath1, false, ((BaseActivity) mActivity).getPageInfo());

    }

    /**
     * @note 车辆头像2
     */
    @OnClick(R.id.user_home_car_icon_layout2)
    void onCarAvatarClick2() {
        ActivityNav.user().startAvatarView(mActivity, mCarAvatarPath2, false, ((BaseActivity) mActivity).getPageInfo());
    }

    /**
     * @note 发送消息按钮
     */
    @OnClick(R.id.friend_home_send_btn)
    void onSendBtn() {
        // Sending a message takes two chained requests. The dialog stays up across both and is
        // dismissed in every terminal callback of either one.
        mBlockDialog.show();
        // Looks up the group for this user with the type argument "1", then hands the returned gid
        // to requestGroupMembersInfo.
        GroupWebService.getInstance().getGroup(true, mFriendInfo.getUserId(), "1", new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {

            @Override
            public void onSuccess(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO resJO) {
                requestGroupMembersInfo(resJO.result.gid);

            }

            @Override
            public void onFailure(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO resJO) {

                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);


            }

        });

    }

    /**
     * The second step of onSendBtn. It fetches the group's details and opens the chat with the
     * returned gid and its gtype converted to a string.
     */
    void requestGroupMembersInfo(String groupId) {

        GroupWebService.getInstance().getGroupInfoAndMember(true, groupId, new GetGroupInfoAndMemberTaskCallback() {

            @Override
            public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams, GetGroupInfoAndMemberTask.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);

                mBlockDialog.dismiss();
                ActivityNav.chat().startManChat(mActivity, result.result.gid, String.valueOf(result.result.gtype), ((BaseActivity) mActivity).getPageInfo());

            }

            @Override
            public void onFailure(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams, GetGroupInfoAndMemberTask.ResJO result) {
                super.onFailure(queryParams, bodyParams, result);
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, result);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);

            }
        });

    }

    /**
     * @note 删除按钮
     */
    @OnClick(R.id.friend_home_delete_btn)
    void onDeleteBtn() {
        // Only the positive button triggers the deletion. The dialog is dismissed for any button.
        DialogUtils.showAlertDialogChoose(mActivity, "提示", "是否删除好友，请确认", "确定", "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    setDeleteFriend();
                }
                dialogInterface.dismiss();
            }
        });


    }

    /**
     * 删除好友请求
     */
    private void setDeleteFriend() {
        mBlockDialog.show();
        UserWebService.getInstance().deleteFriend(true, mFriendInfo.getUserId(), new MyAppServerTaskCallback<DeleteFriendTask.QueryParams, DeleteFriendTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(DeleteFriendTask.QueryParams queryParams, DeleteFriendTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                // Marks the linked message agreed and deletes the one-to-one chat, keyed by the
                // friend id carried in the request body.
                getAppHelper().addFriendsMsgData().setMessageAgreed(getUserId_2(), mMessageId);
                getAppHelper().getMessageController().deletePersonToPersonGroupChat(getUserId_2(), bodyJO.friendid);
                ToastUtils.show(mActivity, "删除成功");
                // Either goes to the home screen, or updates the local friend state before
                // onSetResult, which reads it, and then finishes.
                if (shouldGoHomeAfterDelFriend) {
                    ActivityNav.home().startHomeActivity(mActivity, null);
                    finish();
                } else {
                    mFriendInfo.setIsFriend(2);
                    onSetResult();
                    finish();//结束此activity
                }
            }

            @Override
            public void onFailure(DeleteFriendTask.QueryParams queryParams, DeleteFriendTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, "删除失败");
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });

    }


    /**
     * 添加好友界面
     */
    @OnClick(R.id.friend_home_add_btn)
    void onAddBtn() {
        // Three paths. In validation mode, accept the incoming request; mMessage is non-null here,
        // because the flag is only set once a message was found. If the user requires validation,
        // open the validation page and send no request. Otherwise, add the friend directly.
        if (isFriendValidation) {
            mBlockDialog.show();
            UserWebService.getInstance().setFriendRequestVerity(true, mMessage.senderId, new MyAppServerTaskCallback<SetFriendRequestVerityTask.QueryParams, SetFriendRequestVerityTask.BodyJO, AppServerResJO>() {
                @Override
                public void onSuccess(SetFriendRequestVerityTask.QueryParams queryParams, SetFriendRequestVerityTask.BodyJO bodyJO,
                                      AppServerResJO appServerResJO) {
                    requestSuccess();

                }

                @Override
                public void onFailure(SetFriendRequestVerityTask.QueryParams queryParams,
                                      SetFriendRequestVerityTask.BodyJO bodyJO,
                                      AppServerResJO appServerResJO) {
                    requestFailure();
                }

                @Override
                public void onError(Throwable throwable) {
                    requesError();
                }
            });
        } else {
            if (mFriendInfo.needFriendValidate()) {

                ActivityNav.user().startFriendValidation(mActivity, mFriendInfo.getUserId(), ((BaseActivity) mActivity).getPageInfo());
            } else {

                mBlockDialog.show();
                // The third argument is passed as null on this direct add.
                UserWebService.getInstance().addFriend(true, mFriendInfo.getUserId(), null, new MyAppServerTaskCallback<AddFriendTask.QueryParams, AddFriendTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(AddFriendTask.QueryParams queryParams, AddFriendTask.BodyJO bodyJO,
                                          AppServerResJO appServerResJO) {
                        requestSuccess();
                    }

                    @Override
                    public void onFailure(AddFriendTask.QueryParams queryParams, AddFriendTask.BodyJO bodyJO,
                                          AppServerResJO appServerResJO) {
                        requestFailure();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        requesError();

                    }
                });
            }
        }

    }


    /**
     * Shared success path for both add requests. It marks the linked message agreed only when one
     * came with the intent, then reloads the page from the server so the buttons switch to the
     * friend layout.
     */
    private void requestSuccess() {
        mBlockDialog.dismiss();
        if (MyTextUtils.isNotEmpty(mMessageId)) {
            getAppHelper().addFriendsMsgData().setMessageAgreed(getUserId_2(), mMessageId);
        }
        setData();
        ToastUtils.show(mActivity, "好友添加成功");
    }

    private void requestFailure() {
        mBlockDialog.dismiss();
        ToastUtils.show(mActivity, "好友添加失败");
    }

    private void requesError() {
        mBlockDialog.dismiss();
        ToastUtils.showError(mActivity);
    }

    /**
     * Writes the current friend flag into the Intent that started this activity and returns it
     * with RESULT_OK. The caller receives RESULT_OK on every exit that goes through here.
     */
    void onSetResult() {

        Intent intent = getIntent();
        IntentExtra.setIsFriend(intent, mFriendInfo.isFriend());
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Both back paths set the result before finishing, so the caller always receives the latest
     * friend state.
     */
    @Override
    protected void onBackBtnClick() {
        onSetResult();
        finish();
    }

    @Override
    public void onBackPressed() {
        onSetResult();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCarAvatarAnim();
    }

    /**
     * Either animator may still be null, for example when no cars were shown or only one car
     * existed, so each is checked before cancelling.
     */
    private void cancelCarAvatarAnim() {
        if (mCarAvatarAnimator1 != null) {
            mCarAvatarAnimator1.cancel();
        }
        if (mCarAvatarAnimator2 != null) {
            mCarAvatarAnimator2.cancel();
        }
    }
}
