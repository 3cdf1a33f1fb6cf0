/*
 * Shows the detail page of a public account whose id and name arrive in the starting Intent.
 * onCreate sets the layout, binds views, reads the extras, then init requests the details from
 * PublicWebService. A successful response is stored in mPublicInfo and showSuccessView fills the
 * page, hiding rows whose values are blank, while ViewTipModule switches between data and failure
 * states and retries through getPublicDetail. The click handlers read mPublicInfo and merchantid,
 * so they act on the last loaded data. Follow, unfollow and chat requests show mBlockDialog and
 * dismiss it in each of their callbacks.
 */
package cn.obnotra.iov.app.publics;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.Tools;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AttentionPublicTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.obnotra.iov.app.webapi.task.GetPublicInfoTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.wefika.flowlayout.FlowLayout;

public class PublicDetailActivity extends BaseActivity {

    //=======================Views Inject=========================

    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;

    @InjectView(R.id.nick_name_text)
    TextView mNickNameText;
    @InjectView(R.id.public_type_image)
    ImageView mPublicTypeImage;
    @InjectView(R.id.account_text)
    TextView mAccountText;
    @InjectView(R.id.desc_text)
    TextView mDescText;
    @InjectView(R.id.telephone_text)
    TextView mTelephoneText;
    @InjectView(R.id.telephone_layout)
    LinearLayout mTelephoneLayout;
    @InjectView(R.id.address_title_text)
    TextView mAddressTitleText;
    @InjectView(R.id.address_text)
    TextView mAddressText;
    @InjectView(R.id.address_layout)
    LinearLayout mAddressLayout;
    @InjectView(R.id.address_arrow_view)
    View mAddressArrowView;
    @InjectView(R.id.image1)
    ImageView mImage1;
    @InjectView(R.id.image2)
    ImageView mImage2;
    @InjectView(R.id.image3)
    ImageView mImage3;
    @InjectView(R.id.image4)
    ImageView mImage4;
    @InjectView(R.id.image5)
    ImageView mImage5;
    @InjectView(R.id.image6)
    ImageView mImage6;
    @InjectView(R.id.to_photo_grid_layout)
    LinearLayout mToPhotoGridLayout;
    @InjectView(R.id.flowLayout)
    FlowLayout mFlowLayout;
    @InjectView(R.id.to_service_detail_layout)
    LinearLayout mToServiceDetailLayout;
    @InjectView(R.id.to_chat_layout)
    LinearLayout mToChatLayout;
    @InjectView(R.id.attention_btn)
    Button mAttentionBtn;
    @InjectView(R.id.cancel_attention_btn)
    Button mCancelAttentionBtn;
    @InjectView(R.id.data_layout)
    ScrollView mDataLayout;
    /**
     * Holds the six photo slots in display order, so index i always shows photo[i] of the loaded
     * data.
     */
    private ImageView[] photoImageArr;
    @InjectView(R.id.avatar_image)
    CircularImage mAvatarImage;
    @InjectView(R.id.photo_count_text)
    TextView mPhotoCountText;
    @InjectView(R.id.category_count_text)
    TextView mCategoryCountText;
    @InjectView(R.id.public_show_image)
    ImageView mPublicShowImage;


    //=======================Fields==========================
    private ViewTipModule mViewTipModule;
    /**
     * Modal dialog kept up while a follow, unfollow or chat request runs; every callback branch
     * dismisses it.
     */
    private BlockDialog mBlockDialog;
    /**
     * Account id read from the Intent and sent with every request this screen makes.
     */
    private String merchantid;
    private String publicName;
    /**
     * Stays null until the first successful detail load.
     */
    private GetPublicInfoTask.ResJO.Result mPublicInfo;
    /**
     * Eight background colors cycled by category index modulo 8.
     */
    private static int[] colorBg = new int[]{R.color.server_yellow1, R.color.server_green1,
            R.color.server_blue1, R.color.server_red1, R.color.server_blue2, R.color.server_red2,
            R.color.server_green2, R.color.server_yellow2
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.inject, which looks the views up in this
        // layout; init then needs both the views and the extras.
        setContentView(R.layout.public_detail_act);
        ButterKnife.inject(this);
        getIntentExtra();
        init();
    }

    //=========================Init Methods=======================

    private void init() {
        setHeaderLeftTextBtn();
        setHeaderTitle(publicName);
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(mActivity);
        // Given the main and data layouts plus a retry callback that simply reloads the details.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getPublicDetail();
            }
        });
        // Built after injection, otherwise it would capture null fields.
        photoImageArr = new ImageView[]{mImage1, mImage2, mImage3, mImage4, mImage5, mImage6};
        getPublicDetail();
    }

    private void getIntentExtra() {
        Intent data = getIntent();
        merchantid = IntentExtra.getPublicId(data);
        publicName = IntentExtra.getPublicName(data);
    }


    //===================Network Methods=======================

    void getPublicDetail() {

        // On success the result is stored before rendering, because showSuccessView reads only
        // mPublicInfo.
        PublicWebService.getInstance().getPublicDetail(true, merchantid, new MyAppServerGetTaskCallback<GetPublicInfoTask.QueryParams, GetPublicInfoTask.ResJO>() {

            @Override
            public void onSuccess(GetPublicInfoTask.QueryParams queryParams, Void aVoid, GetPublicInfoTask.ResJO resJO) {
                mPublicInfo = resJO.result;
                showSuccessView();
                mViewTipModule.showSuccessState();
            }

            @Override
            public void onFailure(GetPublicInfoTask.QueryParams queryParams, Void aVoid, GetPublicInfoTask.ResJO resJO) {
                // Failure and error both switch to the fail state; only failure passes resJO so
                // the toast can use the server response.
                mViewTipModule.showFailState();
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable throwable) {
                mViewTipModule.showFailState();
                ToastUtils.showError(mActivity);
            }
        });

    }

    //=========================Show Data=====================
    void showSuccessView() {
        mBlockDialog = new BlockDialog(mActivity);

        ImageLoaderHelper.displayAvatar(mPublicInfo.logo, mAvatarImage);
        mNickNameText.setText(mPublicInfo.publicname);

        //账号类型
        if (mPublicInfo.ptype == 1) {
            mPublicTypeImage.setImageResource(R.drawable.public_account_type_business);
            mPublicShowImage.setImageResource(R.drawable.public_company_default_bg);
            mAddressTitleText.setText("地址");
            // A blank address hides the whole address row rather than showing an empty field.
            if (MyTextUtils.isNotBlank(mPublicInfo.address)) {
                mAddressText.setText(mPublicInfo.address);
            } else {
                ViewUtils.gone(mAddressLayout);
            }
        } else if (mPublicInfo.ptype == 2) {
            mPublicTypeImage.setImageResource(R.drawable.public_account_type_personal);
            mPublicShowImage.setImageResource(R.drawable.public_personal_default_bg);
            mAddressTitleText.setText("城市");
            boolean proviceIsValid = MyTextUtils.isNotBlank(mPublicInfo.province);
            boolean cityIsValid = MyTextUtils.isNotBlank(mPublicInfo.city);

            String str = "";
            CityData cityData = getAppHelper().getCityData();;

            // Province and city codes are turned into names through CityData. Example: both set
            // gives "provinceName cityName"; only one set gives just that name; neither set leaves
            // str empty, and the row is hidden below.
            if (proviceIsValid && !cityIsValid) {
                str = cityData.getProvinceName(mPublicInfo.province);
            } else if (!proviceIsValid && cityIsValid) {
                str = cityData.getCityName(mPublicInfo.city);
            } else if (proviceIsValid && cityIsValid) {
                str = cityData.getProvinceName(mPublicInfo.province) + " " + cityData.getCityName(mPublicInfo.city);
            }
            if (MyTextUtils.isNotBlank(str)) {
                // The arrow is hidden for personal accounts, matching doAddress, which opens the
                // map only for ptype 1.
                ViewUtils.gone(mAddressArrowView);
                mAddressText.setText(str);
            } else {
                ViewUtils.gone(mAddressLayout);
            }
        }
        mAccountText.setText(mPublicInfo.publicNo);

        //简介
        mDescText.setText(mPublicInfo.des);

        //联系方式
        if (MyTextUtils.isNotBlank(mPublicInfo.mobile)) {
            // A blank mobile hides the telephone row, which also keeps doTelephone out of reach.
            mTelephoneText.setText(mPublicInfo.mobile);
        } else {
            ViewUtils.gone(mTelephoneLayout);
        }

        //照片墙
        int photoLen = mPublicInfo.photo.length;
        // The count text shows the full total while at most six slots are filled. Example: 9
        // photos shows a count of 9 and fills image1 to image6; 3 photos fills image1 to image3
        // and leaves the rest as the layout defines them; 0 hides the photo row.
        if (photoLen > 0) {
            mPhotoCountText.setText(String.format(getString(R.string.count_text), photoLen));
            if (photoLen > 6) photoLen = 6;
            for (int i = 0; i < photoLen; i++) {
                ViewUtils.visible(photoImageArr[i]);
                ImageLoaderHelper.displayAvatar(mPublicInfo.photo[i], photoImageArr[i]);
            }
        } else {
            ViewUtils.gone(mToPhotoGridLayout);
        }

        //服务信息
        ImageLoaderHelper.displayAvatar(mPublicInfo.homepicture, mPublicShowImage);
        // The service detail row is always hidden after a load.
        ViewUtils.gone(mToServiceDetailLayout);

        //关注模式
        if ("1".equals(mPublicInfo.attention)) {
            showAttentionMode();
        } else if ("0".equals(mPublicInfo.attention)) {
            showUnAttentionMode();
        }
        // Runs after the mode is chosen, so force 1 removes both follow buttons while the chat row
        // keeps the visibility that mode gave it.
        if (mPublicInfo.force == 1) {
            ViewUtils.gone(mCancelAttentionBtn);
            ViewUtils.gone(mAttentionBtn);
        }

    }

    /**
     * 服务信息标签设定
     */
    private void setData(FlowLayout flowLayout, Context context) {
        int len = mPublicInfo.category.length;
        for (int i = 0; i < len; i++) {

            View Flow = LayoutInflater.from(flowLayout.getContext()).inflate(R.layout.item_servers_detail_flow, flowLayout, false);
            TextView flowName = (TextView) Flow.findViewById(R.id.flow_name);
            GradientDrawable myGrad = (GradientDrawable) flowName.getBackground();
            myGrad.setColor(context.getResources().getColor(colorBg[i % 8]));

            flowName.setText(mPublicInfo.category[i]);

            flowLayout.addView(Flow);
        }
    }

    //====================Btn OnClick Methods======================

    @OnClick(R.id.telephone_layout)
    void doTelephone() {
        // Dials only when a number is present.
        if (MyTextUtils.isNotBlank(mPublicInfo.mobile)) {
            Tools.dail(mActivity, mPublicInfo.mobile);
        }
    }

    @OnClick(R.id.address_layout)
    void doAddress() {
        // Opens the map only for ptype 1 accounts with an address, passing 0.0 coordinates so the
        // address text is what locates the place.
        if (MyTextUtils.isNotBlank(mPublicInfo.address) && mPublicInfo.ptype == 1) {
            ActivityNav.chat().startAddressForMapActivity(mActivity, 0.0, 0.0, mPublicInfo.address,
                    ((BaseActivity) mActivity).getPageInfo());
        }
    }

    @OnClick(R.id.to_photo_grid_layout)
    void toPhotoGrid() {
        // Hands the whole photo array to the grid, not only the six shown here.
        ActivityNav.publicAccount().startPhotoGridActivity(mActivity, mPublicInfo.photo, ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.to_service_detail_layout)
    void toServersDetail() {
        ActivityNav.publicAccount().startServersDetailActivity(mActivity, merchantid, ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.to_chat_layout)
    void toChat() {
        // The dialog blocks the page until the group lookup returns.
        mBlockDialog.show();

        // On success the chat is opened with the group id from the response and the account name
        // from the loaded details.
        GroupWebService.getInstance().getGroup(true, merchantid, "8", new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {
            @Override
            public void onSuccess(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO resJO) {
                ActivityNav.publicAccount().startPublicChatActivity(mActivity, merchantid, resJO.result.gid, mPublicInfo.publicname, ((BaseActivity) mActivity).getPageInfo());
                mBlockDialog.dismiss();
            }

            @Override
            public void onFailure(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO resJO) {
                ToastUtils.showFailure(mActivity, resJO);
                mBlockDialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showError(mActivity);
                mBlockDialog.dismiss();
            }
        });
    }

    @OnClick(R.id.attention_btn)
    void attention() {
        // Sends "1" to follow; on success the page switches to followed mode locally without
        // reloading the details.
        mBlockDialog.show();
        PublicWebService.getInstance().attentionPublic(true,
                merchantid, "8", "1", new MyAppServerTaskCallback<AttentionPublicTask.QueryParams, AttentionPublicTask.BodyJO, AttentionPublicTask.ResJO>() {
                    @Override
                    public void onSuccess(AttentionPublicTask.QueryParams queryParams, AttentionPublicTask.BodyJO bodyJO, AttentionPublicTask.ResJO appServerResJO) {
                        ToastUtils.show(mActivity, "关注成功");
                        showAttentionMode();
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public void onFailure(AttentionPublicTask.QueryParams queryParams, AttentionPublicTask.BodyJO bodyJO, AttentionPublicTask.ResJO appServerResJO) {
                        ToastUtils.show(mActivity, "关注失败");
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.show(mActivity, "关注失败");
                        mBlockDialog.dismiss();
                    }
                });
    }

    @OnClick(R.id.cancel_attention_btn)
    void cancelAttention() {
        mBlockDialog.show();

        // Sends "0" to unfollow; on success the cache is updated and the user is sent to the home
        // screen.
        PublicWebService.getInstance().attentionPublic(true, merchantid, "8", "0",
                new MyAppServerTaskCallback<AttentionPublicTask.QueryParams, AttentionPublicTask.BodyJO, AttentionPublicTask.ResJO>() {
                    @Override
                    public void onSuccess(AttentionPublicTask.QueryParams queryParams, AttentionPublicTask.BodyJO bodyJO, AttentionPublicTask.ResJO appServerResJO) {
                        ToastUtils.show(mActivity, "取消关注成功");
                        //更新缓存
                        if (appServerResJO.result != null) {
                            // The cache update needs the returned group id, so it is skipped when
                            // the result is null, but navigation still happens.
                            getAppHelper().getPublicData().onPublicUnfollow(getUserId_2(), merchantid, appServerResJO.result.gid);
                        }
                        ActivityNav.home().startHomeActivity(mActivity, null);
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public void onFailure(AttentionPublicTask.QueryParams queryParams, AttentionPublicTask.BodyJO bodyJO, AttentionPublicTask.ResJO appServerResJO) {
                        ToastUtils.show(mActivity, "取消关注失败");
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.show(mActivity, "取消关注失败");
                        mBlockDialog.dismiss();
                    }
                });
    }

    /**
     * Followed mode shows the unfollow button and the chat row.
     */
    void showAttentionMode() {
        ViewUtils.gone(mAttentionBtn);
        ViewUtils.visible(mCancelAttentionBtn);
        ViewUtils.visible(mToChatLayout);
    }

    /**
     * Unfollowed mode hides the chat row, so chat can be reached only while the account is
     * followed.
     */
    void showUnAttentionMode() {
        ViewUtils.gone(mCancelAttentionBtn);
        ViewUtils.visible(mAttentionBtn);
        ViewUtils.gone(mToChatLayout);
    }
}
