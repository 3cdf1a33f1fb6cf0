/*
 * Shows the user's own profile page and the user's cars. onCreate inflates and binds the layout
 * and builds a ViewTipModule that switches between loading, success and failure views and retries
 * by calling loadUserInfo. Each onResume, unless the user is back from an avatar viewer, fetches
 * the profile. On success the returned car list is stored and updateView fills the text fields and
 * rebuilds one row per car. On the first load that has cars, one or two car icons are placed on
 * circles around the avatar and animated; with more than two cars, two are picked at random. The
 * click handlers set isJumpToAvatarView to decide whether the next onResume reloads.
 */
package cn.obnotra.iov.app.user;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.AppServerUtils;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.bean.UserCarData;
import cn.obnotra.iov.app.webapi.callback.GetMyInfoTaskCallback_V32;
import cn.obnotra.iov.app.webapi.task.GetMyInfoTask_V32;
import cn.obnotra.iov.app.widget.CarHeadView;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Random;

public class UserHomeActivity extends BaseActivity{

    /**
     * Exclusive bound of the random start angle (0 to 359), and the basis of the quarter-turn
     * spacing check in setCarAvatarAnim.
     */
    private static final int RANDOM_DEGREE = 360;
    /**
     * At most this many car icons are shown; longer car lists are cut down at random to this size.
     */
    private static final int RANDOM_CAR_COUNT = 2;

    private static final int REFRESH_CAR_ICON_DELAY = 3000;
    /**
     * Fade-in length in milliseconds for the car icon images.
     */
    private static final int CAR_ICON_FADE_IN_TIME = 1000;

    @InjectView(R.id.user_home_car_icon_layout1)
    LinearLayout mCarIconLayout1;
    @InjectView(R.id.user_home_car_icon_layout2)
    LinearLayout mCarIconLayout2;
    @InjectView(R.id.user_home_car_icon_circle)
    ImageView mCarIconCircle;

    @InjectView(R.id.user_home_car_icon1)
    ImageView mCarIcon1;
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
    @InjectView(R.id.user_home_kartorNo_tv)
    TextView mUserKartorNo;
    @InjectView(R.id.user_home_city_tv)
    TextView mUserCity;
    @InjectView(R.id.user_home_car_tv)
    TextView mUserCarTv;
    @InjectView(R.id.user_home_car_list)
    LinearLayout carListLayout;
    @InjectView(R.id.user_home_mood_tv)
    TextView mUserMood;

    @InjectView(R.id.user_home_main_layout)
    FrameLayout mMainLayout;
    @InjectView(R.id.user_home_data_layout)
    LinearLayout mDataLayout;
    ViewTipModule mViewTipModule;

    private UserInfo mUserInfo;

    /**
     * Stored when an icon is shown, so a click opens the image that icon displays.
     */
    private String mCarAvatarPath1;
    private String mCarAvatarPath2;

    /**
     * Replaced as a whole by each successful fetch, so it can become null; updateView checks for
     * that before using it.
     */
    private ArrayList<UserCarData> carList = new ArrayList<>();

    private ValueAnimator mCarAvatarAnimator1;
    private ValueAnimator mCarAvatarAnimator2;
    /**
     * Cleared after the first load that has cars, so later reloads rebuild the rows but never
     * restart the animation or choose new icons.
     */
    private boolean isFirstloadAnim = true;

    /**
     * Avatar clicks set this to true so returning from the viewer skips a reload; other
     * navigations set it to false so onResume fetches fresh data.
     */
    private boolean isJumpToAvatarView = false;

    private Handler mUiHandler = new Handler();

    /**
     * Checked by mRefreshCarIconRunnable, so a run that is still posted after stopRefreshCarIcon
     * clears the flag does nothing.
     */
    volatile boolean mIsRefreshCarIconStart;
    volatile boolean mNeedRefreshCarIcon;

    /**
     * Shows one random pick of at most two cars; it never reposts itself, so each
     * startRefreshCarIcon produces a single selection.
     */
    final Runnable mRefreshCarIconRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIsRefreshCarIconStart) {
                showCarIcon(getRandomCarList(carList));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_home_activity);
        // Must follow setContentView, because binding looks up ids in the layout just set.
        ButterKnife.inject(mActivity);

        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so the first fetch happens here too.
        if (!isJumpToAvatarView) {
            mViewTipModule.showLodingState();
            loadUserInfo();
        }
    }

    private void initView() {

        setHeaderLeftTextBtn();
        setHeaderTitle("我");
        setPageInfoStatic();
        setHeaderRightTextBtn(getString(R.string.main_tab_edit));

        // The module toggles between the two layouts; its getData callback serves as the retry
        // path after a failure.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                loadUserInfo();
            }
        });
    }

    private void loadUserInfo() {

        UserWebService.getInstance().getMyInfo_V32(true, new GetMyInfoTaskCallback_V32() {
            @Override
            public void onSuccess(GetMyInfoTask_V32.QueryParams queryParams, Void bodyParams, GetMyInfoTask_V32.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
                mViewTipModule.showSuccessState();
                // Only the cars come from the response; updateView reads the other profile fields
                // from the app helper's user info store.
                carList = result.result.cars;
                updateView();
            }

            @Override
            public void onFailure(GetMyInfoTask_V32.QueryParams queryParams, Void bodyParams, GetMyInfoTask_V32.ResJO result) {
                super.onFailure(queryParams, bodyParams, result);
                mViewTipModule.showFailState();
                AppServerUtils.checkAndShowFailureMsg(mActivity, result);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                mViewTipModule.showFailState();
                ToastUtils.showError(mActivity);
            }
        });
    }

    private void updateView() {

        mUserInfo = getAppHelper().getUserInfoData().getMyInfo(getUserId_2());
        getAppHelper().getUserInfoData().updateTempUserInfo(mUserInfo);

        ImageLoaderHelper.displayAvatar(mUserInfo.getAvatarPath(), mUserAvatar);

        mUserNickName.setText(mUserInfo.getNickname());
        // -3210 means no sex is set, so the icon is hidden; 1 shows the male drawable and any
        // other value shows the female one.
        if (mUserInfo.getSex() != -3210) {
            mUserSex.setBackgroundResource(mUserInfo.getSex() == 1 ? R.drawable.friend_home_sex_man : R.drawable.friend_home_sex_women);

            ViewUtils.visible(mUserSex);
        } else {
            ViewUtils.gone(mUserSex);
        }

        if (!MyTextUtils.isEmpty(mUserInfo.getBirthday())) {
            // Age is worked out from the birthday string and shown with the 岁 suffix.
            int age = MyDateUtils.getCurrentAgeByBirthday(mUserInfo.getBirthday());
            mUserAge.setText(age + "岁");
            ViewUtils.visible(mUserAge);
        } else {
            ViewUtils.gone(mUserAge);
        }

        String kartorNum = mUserInfo.getKartorNum();
        mUserKartorNo.setText(MyTextUtils.isEmpty(kartorNum) ? getString(R.string.friend_home_text_hint) : kartorNum);

        String provinceName = getAppHelper().getCityData().getProvinceName(mUserInfo.provinceCode);
        String cityName = getAppHelper().getCityData().getCityName(mUserInfo.cityCode);

        String cityStr;
        // The hint is used only when both names are empty; when just one is present, the two are
        // still joined with a space.
        if (MyTextUtils.isEmpty(provinceName) && MyTextUtils.isEmpty(cityName)) {
            cityStr = getString(R.string.friend_home_text_hint);
        } else {
            cityStr = provinceName + " " + cityName;
        }
        mUserCity.setText(cityStr);

        String moodStr = mUserInfo.getSignature();
        if (MyTextUtils.isEmpty(moodStr)) {
            moodStr = getString(R.string.friend_home_mood_hint);
        }
        mUserMood.setText(moodStr + " ");

        // Clears the old rows first, because updateView runs on every successful load and would
        // otherwise add the rows again.
        carListLayout.removeAllViews();

        if (carList != null && carList.size() > 0) {
            ViewUtils.gone(mUserCarTv);
            ViewUtils.visible(carListLayout);

            updateCarDataView();

            // The animation and icon choice happen only here, on the first non-empty load.
            if (isFirstloadAnim) {
                ViewUtils.visible(mCarIconCircle);
                setCarAvatarAnim(carList);
                setCarIcon();
                isFirstloadAnim = false;
            }

        } else {
            ViewUtils.visible(mUserCarTv);

            // With no cars, the text view replaces the list, and the circle and both icon layouts
            // are hidden.
            ViewUtils.gone(carListLayout, mCarIconCircle, mCarIconLayout1, mCarIconLayout2);
        }

    }

    /**
     * Inflates one row per car with attachToRoot false, then adds each row to carListLayout
     * itself.
     */
    private void updateCarDataView() {

        for (int i = 0; i < carList.size(); i++) {

            View view = LayoutInflater.from(mActivity).inflate(R.layout.friend_home_car_item, carListLayout, false);

            LinearLayout carListItem = (LinearLayout) view.findViewById(R.id.friend_home_car_item);
            TextView carType = (TextView) view.findViewById(R.id.friend_home_carType);
            CarHeadView carHeadView = (CarHeadView) view.findViewById(R.id.friend_car_outLine);
            View rightArrow = view.findViewById(R.id.edit_layout_right_arrow);
            View shortLine = view.findViewById(R.id.list_line_short);

            // Declared final so each row's listener opens the car from its own iteration.
            final UserCarData carItem = carList.get(i);

            carType.setText(MyTextUtils.isEmpty(carItem.model) ? getString(R.string.friend_home_text_hint) : carItem.model);
            carHeadView.setCarInfo(carItem);

            carListItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the jump flag so the profile reloads on return, picking up any change
                    // made to the car.
                    setValue(false);
                    ActivityNav.car().startUserCarHome(mActivity,carItem.cid,"come_from_my",mPageInfo);
                }
            });

            ViewUtils.visible(rightArrow);

            if (i == (carList.size() - 1)) {
                //最后一项隐藏短分隔线
                ViewUtils.gone(shortLine);
            }

            carListLayout.addView(view);

        }
    }

    /**
     * Sets the flag before posting, so the runnable sees it as started when it runs.
     */
    void startRefreshCarIcon(long delayMillis) {
        mIsRefreshCarIconStart = true;
        mUiHandler.postDelayed(mRefreshCarIconRunnable, delayMillis);
    }

    void stopRefreshCarIcon() {
        mIsRefreshCarIconStart = false;
        mUiHandler.removeCallbacks(mRefreshCarIconRunnable);
    }

    private void setCarIcon() {
        // With two cars or fewer, all are shown directly, and a single car fills only the first
        // slot. With three or more, the runnable is posted with zero delay, so the random pick
        // runs on a later pass of the main loop.
        if (carList.size() <= RANDOM_CAR_COUNT) {
            showCarIcon(carList);
        } else {
            mNeedRefreshCarIcon = true;
            startRefreshCarIcon(0);
        }
    }

    /**
     * Index 0 fills the first icon and index 1 the second; later indexes are ignored. A null entry
     * leaves its slot as it was. The default avatar options are cloned, so adding the fade-in
     * displayer does not change the shared options.
     */
    private void showCarIcon(ArrayList<UserCarData> carList) {
        if (carList != null) {
            DisplayImageOptions.Builder optionsBuilder = ImageLoaderHelper.cloneOptionsBuilder(ImageLoaderHelper.OPTIONS_AVATAR_DEFAULT);
            DisplayImageOptions options = optionsBuilder.displayer(new FadeInBitmapDisplayer(CAR_ICON_FADE_IN_TIME)).build();
            final int count = carList.size();
            for (int i = 0; i < count; i++) {
                UserCarData carItem = carList.get(i);
                if (carItem != null) {
                    switch (i) {
                        case 0:
                            mCarAvatarPath1 = carItem.path;
                            ImageLoaderHelper.displayImage(carItem.path,mCarIcon1,options);
                            ViewUtils.visible(mCarIconLayout1);
                            break;
                        case 1:
                            mCarAvatarPath2 = carItem.path;
                            ImageLoaderHelper.displayImage(carItem.path,mCarIcon2,options);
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
     * Copies the list, then removes random entries until two are left; the input list is not
     * changed. For example, with 5 cars it removes one of 5, then one of 4, then one of 3, and the
     * two left keep their original order.
     */
    private ArrayList<UserCarData> getRandomCarList(ArrayList<UserCarData> carList) {
        if (carList == null || carList.size() <= RANDOM_CAR_COUNT) {
            return carList;
        }
        Random random = new Random();
        ArrayList<UserCarData> randomList = new ArrayList<>(carList);
        for (int count = randomList.size(); count > RANDOM_CAR_COUNT; count = randomList.size()) {
            randomList.remove(random.nextInt(count));
        }
        return randomList;
    }

    /**
     * Parent and icon sizes are square because width and height use the same dimension. The first
     * icon moves on the inner circle, starting at a random angle from 0 to 359.
     */
    private void setCarAvatarAnim(final ArrayList<UserCarData> carList) {

        Resources res = mActivity.getResources();
        float parentWidth = res.getDimension(R.dimen.friend_home_car_avatar_parent_size);
        float parentHeight = res.getDimension(R.dimen.friend_home_car_avatar_parent_size);
        float viewWidth = res.getDimension(R.dimen.friend_home_car_avatar_size);
        float viewHeight = res.getDimension(R.dimen.friend_home_car_avatar_size);

        float circleRadius1 = res.getDimension(R.dimen.friend_home_car_avatar_inside_circle_radius);
        int startDegree1 = new Random().nextInt(RANDOM_DEGREE);

        mCarAvatarAnimator1 = ViewUtils.getPathAnimator(mCarIconLayout1, parentWidth, parentHeight, viewWidth, viewHeight, circleRadius1, startDegree1);
        mCarAvatarAnimator1.start();

        // Only with two or more cars. The loop draws angles until their difference is between 90
        // and 270 inclusive, which keeps the icons at least a quarter turn apart in both
        // directions. With a first angle of 10, 200 gives a difference of 190 and is kept, 50
        // gives 40 and is rejected, and 300 gives 290 and is rejected, since that is only 70
        // degrees the other way round.
        if (carList.size() > 1) {
            float circleRadius2 = res.getDimension(R.dimen.friend_home_car_avatar_outside_circle_radius);
            int randomDgree2;
            while (true) {
                randomDgree2 = new Random().nextInt(RANDOM_DEGREE);
                int space = Math.abs(randomDgree2 - startDegree1);
                if (!(space < (RANDOM_DEGREE / 4) || space > (RANDOM_DEGREE * 3 / 4))) {
                    break;
                }
            }
            int startDegree2 = randomDgree2;
            mCarAvatarAnimator2 = ViewUtils.getPathAnimator(mCarIconLayout2, parentWidth ,parentHeight, viewWidth, viewHeight, circleRadius2, startDegree2);
            mCarAvatarAnimator2.start();
        }
    }

    @OnClick(R.id.user_avatar)
    void onUserAvatarClick() {
        // Returning from the avatar viewer will not reload the page.
        setValue(true);
        ActivityNav.user().startAvatarView(mActivity,mUserInfo.getAvatarPath(),true,mPageInfo);
    }

    @OnClick(R.id.user_home_car_icon_layout1)
    void onCarAvatarClick1() {
        setValue(true);
        ActivityNav.user().startAvatarView(mActivity,mCarAvatarPath1,false,mPageInfo);
    }

    @OnClick(R.id.user_home_car_icon_layout2)
    void onCarAvatarClick2() {
        setValue(true);
        ActivityNav.user().startAvatarView(mActivity,mCarAvatarPath2,false,mPageInfo);
    }

    @OnClick(R.id.user_info_mood)
    void onSetMood() {
        // Clears the flag so the new mood is fetched when this page resumes.
        setValue(false);
        ActivityNav.user().startUpdateMood(mActivity,mPageInfo);
    }

    @OnClick(R.id.header_right_text)
    void onEditUserInfo() {
        // Clears the flag so edited profile fields are fetched again on resume.
        setValue(false);
        ActivityNav.user().startUserInfo(mActivity,mPageInfo);
    }

    private void setValue(boolean isJump) {
        this.isJumpToAvatarView = isJump;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the endless path animators so they stop moving the icon layouts once the
        // activity is destroyed.
        cancelCarAvatarAnim();
    }

    private void cancelCarAvatarAnim() {
        if (mCarAvatarAnimator1 != null) {
            mCarAvatarAnimator1.cancel();
        }
        if (mCarAvatarAnimator2 != null) {
            mCarAvatarAnimator2.cancel();
        }
    }

}
