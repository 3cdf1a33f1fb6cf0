/*
 * Lets the user pick a vehicle's registration city, fill in the plate and whatever extra
 * identifiers that city demands, and then run a traffic-violation lookup whose results open in a
 * list screen. Tapping the city row starts a chooser under request code 1006. onActivityResult
 * hands the returned city bean to onCityChosen, which stores it in mCityBean and shows, hides and
 * re-hints the extra input rows. The start button runs verifyInfo to fill and check a query bean,
 * sends it through CommonDataWebService, and converts each returned item into a BreakRuleEntity.
 * Most query paths depend on mCityBean, so a city must be chosen first.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.AppCrawlerUrl;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.httpclient.json.JsonGetTaskCallback;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.task.GetJuheBreakRulesTask;
import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers itself as the keyboard-state listener of the root layout, so stateChange is called
 * when the soft keyboard changes state.
 */
public class BreakRulesCustomQueryActivity extends BaseActivity implements KeyBoardResizeLayout.KeyBoardStateListener {

    /**
     * Intent extra key for the launch mode. Its value is INTENT_MINE or INTENT_BREAK, and
     * INTENT_MINE is the default when the key is absent.
     */
    public static final String INTENT_TYPE = "INTENT_TYPE";
    public static final int INTENT_MINE = -2;//我
    public static final int INTENT_BREAK = -1;//违章
    public static final String INTENT_CAR = "INTENT_CAR";
    private BlockDialog mBlockDialog;
    @InjectView(R.id.image_tips)
    ImageView image_tips;
    @InjectView(R.id.lin_bottom)
    View lin_bottom;
    @InjectView(R.id.relative_tips)
    View relative_tips;

    @InjectView(R.id.root_layout)
    KeyBoardResizeLayout mKeyBoardResizeLayout;
    @InjectView(R.id.scroll_view)
    ScrollView mScrollView;

    @InjectView(R.id.choose_city)
    TextView mChooseCityView;
    @InjectView(R.id.car_attribution_label)
    TextView mCarAttributionLabel;
    @InjectView(R.id.etxt_plate)
    EditText mPlateTextView;

    @InjectView(R.id.layout_classno)
    View mClassNoLayoutView;
    @InjectView(R.id.etxt_classno)
    EditText mClassNoTextView;
    @InjectView(R.id.layout_engineno)
    View mEngineNoLayoutView;
    @InjectView(R.id.etxt_engineno)
    EditText mEngineNoTextView;
    @InjectView(R.id.layout_registno)
    View mRegistNoLayoutView;
    @InjectView(R.id.etxt_registno)
    EditText mRegistNoTextView;

    @InjectView(R.id.layout_verify)
    View mVerifyLayoutView;
    @InjectView(R.id.img_verify)
    ImageView mVerifyImageView;
    @InjectView(R.id.etxt_verify)
    EditText mVerifyTextView;

    /**
     * City chosen from the chooser screen. It is null until the first successful pick, and
     * verifyInfo and refreshVerifyImage check it before using it.
     */
    private BreakRulesCityBean mCityBean;

    /**
     * Hint templates filled in by updateNoView. For the partial form, name "发动机号" with digits "6"
     * gives "请输入发动机号后6位".
     */
    private static final String NO_TEXT_HINT_WHOLE = "请输入完整@name";
    private static final String NO_TEXT_HINT_PART = "请输入@name后@len位";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_break_rules_custom_query);
        ButterKnife.inject(this);
        // Runs after ButterKnife.inject because initData changes lin_bottom, which must already be
        // bound.
        initData(getIntent());
        mKeyBoardResizeLayout.setKeyBoardStateListener(this);
        mBlockDialog = new BlockDialog(BreakRulesCustomQueryActivity.this);

    }

    private void initData(Intent intent) {
        setHeaderLeftTextBtn();
        // A missing INTENT_TYPE falls back to INTENT_MINE. Any other value, including
        // INTENT_BREAK, takes the else branch.
        int type = intent.getExtras().getInt(INTENT_TYPE, INTENT_MINE);
        if (type == INTENT_MINE) {
            // The plate number becomes the title only when a car with a non-empty plate was
            // passed. Otherwise the header title is left unchanged.
            CarInfo car = (CarInfo) intent.getExtras().get(INTENT_CAR);
            if (car != null && !MyTextUtils.isEmpty(car.plateNum))
                setHeaderTitle(car.plateNum);
            setHeaderRightTextBtn("保存");
            lin_bottom.setVisibility(View.GONE);

        } else {
            setHeaderTitle("违章查询");
            setPageInfoStatic();
            lin_bottom.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Only state 1 is handled; every other keyboard state is ignored.
     */
    @Override
    public void stateChange(int state) {
        switch (state) {
            case 1:
                // Scroll the focused input row into view when the keyboard appears
                View currentFocusView = getCurrentFocus();
                // Only the five input fields trigger scrolling, and focus anywhere else leaves the
                // scroll position alone.
                switch (currentFocusView.getId()) {
                    case R.id.etxt_plate:
                    case R.id.etxt_engineno:
                    case R.id.etxt_classno:
                    case R.id.etxt_registno:
                    case R.id.etxt_verify:
                        // Scrolls to the parent row rather than the field so the row's label also
                        // shows. getTop is relative to that row's own parent, so the offset is
                        // correct only while each row sits directly in the scroll view's content
                        // layout.
                        ViewGroup parentView = (ViewGroup) currentFocusView.getParent();
                        mScrollView.scrollTo(0,parentView.getTop());
                        break;
                }
                break;
        }
    }

    @OnClick(R.id.btn_enter_websit)
    public void goToTips() {
        ActivityNav.car().starCarInfoTipsActivity(mActivity, CarInfoTipsActivity.DrivingLicenseType.EDIT_CAR_INFO, mPageInfo);

    }

    @OnClick(R.id.img_verify)
    public void loadVerifyImage() {
        refreshVerifyImage();
    }


    /**
     * Calls verifyInfo, which shows its own message and returns false when the inputs are not
     * valid.
     */
    @OnClick(R.id.headerRightTextBtn)
    void saveCarInfo() {
        GetJuheBreakRulesTask.BreakRulesQueryBean query = new GetJuheBreakRulesTask.BreakRulesQueryBean();
        if (!verifyInfo(query)) {
            return;
        }

    }

    @OnClick(R.id.start_btn)
    void onQueryStart() {
        // Declared final because the anonymous callback reads query.hphm to open the result list.
        final GetJuheBreakRulesTask.BreakRulesQueryBean query = new GetJuheBreakRulesTask.BreakRulesQueryBean();
        if (this.verifyInfo(query)) {

            // The blocking dialog stays up until one of the four callbacks below dismisses it.
            mBlockDialog.show();
            query.userId = getUserId_2();
            // The search type comes from the chosen city, so the request depends on a city having
            // been picked, which verifyInfo has just checked.
            CommonDataWebService.getInstance().getJuheBreakRules(true,mCityBean.searchtype,query, new JsonGetTaskCallback<GetJuheBreakRulesTask.BreakRulesQueryBean, GetJuheBreakRulesTask.ResJO>() {
                @Override
                public void onSuccess(GetJuheBreakRulesTask.BreakRulesQueryBean userData, Void userData2, GetJuheBreakRulesTask.ResJO resultData) {
                    mBlockDialog.dismiss();
                    // Loads a new verification image after every answer, so the next attempt shows
                    // a fresh one.
                    refreshVerifyImage();
                    // The result code is compared as the string "200"; any other value, or null,
                    // counts as a failed query.
                    if ("200".equals(resultData.resultcode)) {
                        GetJuheBreakRulesTask.BreakRulesItemData[] lists = resultData.result.lists;
                        ArrayList<BreakRuleEntity> breakList = new ArrayList<>();
                        if (lists != null && lists.length >= 1) {
                            for (GetJuheBreakRulesTask.BreakRulesItemData l : lists) {
                                BreakRuleEntity bean = new BreakRuleEntity();
                                // Parses the item date in the form yyyy-MM-dd HH:mm:ss and stores
                                // it as a string of epoch milliseconds taken from Date.getTime.
                                bean.setDate(TimeUtils.StringToDate(l.date, "yyyy-MM-dd HH:mm:ss").getTime() + "");
                                bean.setScore(l.fen);
                                bean.setMoney(l.money);
                                bean.setAddress(l.area);
                                bean.setContent(l.act);
                                // Integer.valueOf throws NumberFormatException if the handled
                                // field is not a plain integer.
                                bean.setType(Integer.valueOf(l.handled));
                                breakList.add(bean);
                            }
                            ActivityNav.car().startBreakRuleOthersList(mActivity, breakList, query.hphm, mPageInfo);
                        } else {
                            // An empty or missing list still opens the list screen, with an empty
                            // ArrayList, so that screen shows the no-violation case.
                            ActivityNav.car().startBreakRuleOthersList(mActivity, breakList, query.hphm, mPageInfo);
                        }
                    } else {
                        // Shows the server's reason after the prefix when one is present, and a
                        // generic failure message otherwise.
                        if (!TextUtils.isEmpty(resultData.reason)) {
                            ToastUtils.show(mActivity, "查询失败:" + resultData.reason);
                        } else {
                            ToastUtils.show(mActivity, "查询失败!");
                        }
                    }
                }

                @Override
                public void onFailure(GetJuheBreakRulesTask.BreakRulesQueryBean userData, Void userData2, GetJuheBreakRulesTask.ResJO resultData) {
                    mBlockDialog.dismiss();
                    refreshVerifyImage();
                    ToastUtils.show(mActivity, "查询失败");
                }

                @Override
                public void onError(Throwable throwable) {
                    mBlockDialog.dismiss();
                    ToastUtils.showError(mActivity);
                }

                @Override
                public void onCancelled() {
                    mBlockDialog.dismiss();
                }
            });
        }
    }

    private void onQueryFailed() {
        ToastUtils.show(mActivity, "查询失败！");
    }

    /**
     * Fills the query from mCityBean and the inputs, then checks city, plate presence, plate
     * format, frame number, engine number, file number and verification code in that order. It
     * stops at the first failure with a message and returns false. Fields the city does not need
     * are never read, so they stay unset on the query.
     */
    private boolean verifyInfo(GetJuheBreakRulesTask.BreakRulesQueryBean query) {
        boolean ret = false;
        if (mCityBean == null) {
            ToastUtils.show(mActivity, "请选择车辆归属地");

            return ret;
        }
        query.city = mCityBean.city_code;
        // Upper-cases with Locale.ENGLISH so letters convert the same way whatever the device
        // locale is. As a result, a typed lowercase plate still passes the uppercase-only pattern
        // below.
        query.hphm = mPlateTextView.getText().toString().trim().toUpperCase(Locale.ENGLISH);
        query.isNeedClassNo = mCityBean.isNeedClassNo();
        if (query.isNeedClassNo) {
            query.classno = mClassNoTextView.getText().toString().trim().toUpperCase(Locale.ENGLISH);
        }
        query.isNeedEngineNo = mCityBean.isNeedEngineNo();
        if (query.isNeedEngineNo) {
            query.engineno = mEngineNoTextView.getText().toString().trim().toUpperCase(Locale.ENGLISH);
        }
        query.isNeedRegistNo = mCityBean.isNeedRegistNo();
        if (query.isNeedRegistNo) {
            query.registno = mRegistNoTextView.getText().toString().trim().toUpperCase(Locale.ENGLISH);
        }
        query.isNeedVerifyNo = mCityBean.isNeedVerifyNo();
        if (query.isNeedVerifyNo) {
            // The verification code is only trimmed, not upper-cased, so it is sent as typed.
            query.verify = mVerifyTextView.getText().toString().trim();
        }

        // The city bean can exist with a blank city_code, and that case gets a modal dialog rather
        // than a toast.
        if (MyTextUtils.isBlank(query.city)) {
            DialogUtils.showOkAlertDialog(mActivity, "请选择车辆归属地");

            return ret;
        }

        if (MyTextUtils.isEmpty(query.hphm)) {
            ToastUtils.show(mActivity, "请输入车牌号码");

            return ret;
        }

        // One Chinese character, one letter, then five letters or digits
        Pattern p = Pattern.compile("^[\u4E00-\u9FA5]{1}[A-Z]{1}[A-Z0-9]{5}$");
        Matcher m = p.matcher(query.hphm);
        if (!m.matches()) {
            ToastUtils.show(mActivity, "请输入正确的车牌号码");

            return ret;
        }

        if (query.isNeedClassNo && MyTextUtils.isBlank(query.classno)) {
            ToastUtils.show(mActivity, getResources().getString(R.string.mycar_info_vin_hint));
            return ret;
        }

        if (query.isNeedEngineNo && MyTextUtils.isBlank(query.engineno)) {
            ToastUtils.show(mActivity, "请输入发动机号");

            return ret;
        }

        if (query.isNeedRegistNo && MyTextUtils.isBlank(query.registno)) {
            ToastUtils.show(mActivity, "请输入档案号");

            return ret;
        }

        if (query.isNeedVerifyNo && MyTextUtils.isBlank(query.verify)) {
            ToastUtils.show(mActivity, "验证码输入错误");

            return ret;
        }

        ret = true;
        return ret;
    }

    @OnClick(R.id.layout_city)
    void onChooseCity() {
        // The request code 1006 must match the case in onActivityResult, or the chosen city is
        // never applied. The current label text is passed along to the chooser.
        ActivityNav.car().startBreakRulesCustomQueryChooseCity(mActivity,
                1006,
                        mPageInfo,
                mCarAttributionLabel.getText().toString());
    }

    private void onCityChosen(BreakRulesCityBean cityBean) {
        mCityBean = cityBean;
        mChooseCityView.setText(mCityBean.city_name);
        // Pre-fills the plate with the city's abbreviation and puts the cursor at its end, so the
        // user types only the rest.
        mPlateTextView.setText(mCityBean.abbr);
        mPlateTextView.setSelected(true);
        mPlateTextView.setSelection(mPlateTextView.getText().length());
        mPlateTextView.requestFocus();

        //更新view的状态
        updateNoView(mClassNoTextView, mClassNoLayoutView, mCityBean.isNeedClassNo(), mCityBean.isNeedWholeClassNo(), "车架号", mCityBean.classno);
        updateNoView(mEngineNoTextView, mEngineNoLayoutView, mCityBean.isNeedEngineNo(), mCityBean.isNeedWholeEngineNo(), "发动机号", mCityBean.engineno);
        updateNoView(mRegistNoTextView, mRegistNoLayoutView, mCityBean.isNeedRegistNo(), mCityBean.isNeedWholeRegistNo(), "档案号", mCityBean.registno);
        // The verify field is cleared and a new image is requested only for cities that need it;
        // other cities hide the whole row.
        if (mCityBean.isNeedVerifyNo()) {
            mVerifyTextView.setText(null);
            ViewUtils.visible(mVerifyLayoutView);
            refreshVerifyImage();
        } else {
            ViewUtils.gone(mVerifyLayoutView);
        }
    }

    /**
     * Does nothing until a city is chosen. Otherwise it hides the image while loading and requests
     * it with both memory and disk caching off, so every call fetches a new image for this user
     * and city code.
     */
    private void refreshVerifyImage() {
        if (mCityBean != null) {
            ViewUtils.invisible(mVerifyImageView);
            DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .cacheInMemory(false)
                    .cacheOnDisk(false)
                    .build();
            // The user id and city code go in the query string, so the image is tied to the same
            // user and city that onQueryStart later submits.
            String uri = AppCrawlerUrl.CUSTOM_QUERY_BREAK_RULE_VERIFY_IMAGE + "?uid=" + getUserId_2() + "&city=" + mCityBean.city_code;
            ImageLoaderHelper.displayImage(uri, mVerifyImageView, displayImageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Failure and cancellation both fall back to a local error drawable, and every
                    // outcome makes the image visible again after it was hidden at the start.
                    mVerifyImageView.setImageResource(R.drawable.breakrules_verify_failure);
                    ViewUtils.visible(mVerifyImageView);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    ViewUtils.visible(mVerifyImageView);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    mVerifyImageView.setImageResource(R.drawable.breakrules_verify_failure);
                    ViewUtils.visible(mVerifyImageView);
                }
            }, null);
        }

    }

    /**
     * Shows the row with a whole-value or last-digits hint when isNeeded is true, or hides it and
     * clears the hint. The text is cleared in both cases, and digits is used only for the partial
     * hint.
     */
    private void updateNoView(EditText editText, View layoutView, boolean isNeeded, boolean isWhole, String name, String digits) {
        editText.setText("");
        if (isNeeded) {
            String hint;
            if (isWhole) {
                hint = NO_TEXT_HINT_WHOLE.replace("@name", name);
            } else {
                hint = NO_TEXT_HINT_PART.replace("@name", name)
                        .replace("@len", digits);
            }
            editText.setHint(hint);

            ViewUtils.visible(layoutView);
        } else {
            ViewUtils.gone(layoutView);
            editText.setHint("");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1006 with RESULT_OK applies a city; a cancelled chooser keeps the previous
        // choice.
        switch (requestCode) {
            case 1006:
                if (resultCode == RESULT_OK) {
                    BreakRulesCityBean cityBean =
                            (BreakRulesCityBean) data.getSerializableExtra("RESULT_KEY_CITY_BEAN");
                    onCityChosen(cityBean);
                }
                break;
        }
    }
}
