/*
 * Edits one text value and returns it to the caller. The request code read from the launching
 * intent chooses the title, hint, input type, length limit and whether an empty value is allowed.
 * doSave checks the trimmed input against the rule for that code before writing it back. init and
 * doSave share requestCode, the hint and isCheckEmpty, so init must run after the intent is read
 * and the views are injected. The result is the launching intent itself with one extra set,
 * returned with RESULT_OK before finishing; a failed check shows a toast and keeps the screen
 * open.
 */
package cn.obnotra.iov.app.car.events;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

public class CommonItemEditForResultActivity extends BaseActivity {
    static final String HINT_START = "请输入";

    @InjectView(R.id.common_item_input)
    EditText mCommonItemInput;
    @InjectView(R.id.edit_clean_btn)
    ImageButton mCleanBtn;

    /**
     * Preloaded text from the intent, which init places in the field.
     */
    private String mParameContent;
    /**
     * Serves both as the field hint and as the toast text when an empty value is rejected.
     */
    private String mItemInputHintStr;
    /**
     * Title given by the caller, used only by codes 2015, 2016, 2018 and 2020, which also build
     * their hint from it.
     */
    private String mShowTitle;
    private int requestCode;
    /**
     * Cleared only for codes 2003 and 2024, the only codes that may save an empty value.
     */
    private boolean isCheckEmpty = true;
    /**
     * Holds the result of the last validation run in doSave.
     */
    private boolean isNormal = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_item_edit);
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        setHeaderRightTextBtn("保存");

        Intent intent = getIntent();
        mParameContent = IntentExtra.getContent(intent);
        mShowTitle = IntentExtra.getTitle(intent);
        requestCode = IntentExtra.getRequestCode(intent);
        init();
    }

    private void init() {
        // Default cap of 20 characters; 2002 takes its cap from a resource, and the mileage codes
        // 2012, 2013 and 2014 cap at 6 digits, so at most 999999.
        int limmitLength = 20;
        switch (requestCode) {
            case 2002:
                setHeaderTitle("车辆识别代号");
                mItemInputHintStr = "请输入车辆识别代号";
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_TEXT);
                limmitLength = getResources().getInteger(R.integer.vin_max_length);
                break;
            case 2003:
                setHeaderTitle(getString(R.string.mycar_info_head_title));
                // 2003 keeps the layout's input type and the default cap.
                mItemInputHintStr = getString(R.string.mycar_info_name_hint);
                isCheckEmpty = false;
                break;
            case 2004:
                setHeaderTitle("发动机号");
                mItemInputHintStr = "请输入发动机号";
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 2005:
                setHeaderTitle("行驶证档案编号");
                mItemInputHintStr = "请输入行驶证档案编号";
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 2012:
                setHeaderTitle("车辆总里程");
                mItemInputHintStr = "请输入车辆总里程";
                limmitLength = 6;
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2013:
                setHeaderTitle("上次保养里程");
                mItemInputHintStr = "请输入上次保养里程";
                limmitLength = 6;
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2014:
                setHeaderTitle("保养里程");
                mItemInputHintStr = "请输入保养里程";
                limmitLength = 6;
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2015:
            case 2018:
            case 2020:
                setHeaderTitle(mShowTitle);
                mItemInputHintStr = "请输入" + mShowTitle;
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 2016:
                setHeaderTitle(mShowTitle);
                mItemInputHintStr = "请输入" + mShowTitle;
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 2024:
                // 2024 sets no hint, so the hint stays null; empty input is accepted for this
                // code, so that hint is never used as a toast.
                setHeaderTitle("档案编号");
                isCheckEmpty = false;
                break;
            // Unknown codes keep the layout's title and input type, get no hint and use the
            // default cap.
            default:
        }

        // The text is set before the length filter is installed, so preloaded content longer than
        // the cap is not cut; the cap applies only to later edits.
        mCommonItemInput.setText(mParameContent);
        mCommonItemInput.setHint(mItemInputHintStr);
        // 输入字数限制
        if (limmitLength > 0) {
            // setFilters replaces any filters declared in the layout.
            mCommonItemInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limmitLength)});
        }
        // 光标
        mCommonItemInput.requestFocus();
        // The watcher is added after setText, so the preloaded text does not update the clear
        // button; its first state comes from the layout.
        mCommonItemInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newStr = s.toString().trim();

                // Whitespace-only input counts as empty and hides the clear button.
                if (MyTextUtils.isNotEmpty(newStr)) {
                    ViewUtils.visible(mCleanBtn);
                } else {
                    ViewUtils.gone(mCleanBtn);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @OnClick(R.id.edit_clean_btn)
    void onCleanText() {
        mCommonItemInput.setText("");
    }

    @OnClick(R.id.header_right_text_btn)
    void doSave() {
        // The value is trimmed before both the empty check and validation, so surrounding spaces
        // are never returned.
        String itemContent = mCommonItemInput.getText().toString().trim();

        if (MyTextUtils.isEmpty(itemContent) && isCheckEmpty) {
            ToastUtils.show(mActivity, mItemInputHintStr);
        } else {

            // Reuses the launching intent, so the result carries the caller's extras together with
            // the one set below.
            Intent intent = getIntent();

            switch (requestCode) {
                case 2002:
                    isNormal = MyRegExUtils.checkCarFrameNo(itemContent);
                    if (!isNormal) {
                        ToastUtils.show(mActivity, "请输入正确的车辆识别代号");
                        return;
                    }
                    IntentExtra.setCarFrameNo(intent, itemContent);
                    break;
                case 2003:
                    IntentExtra.setDisplayName(intent, itemContent);
                    break;
                case 2004:
                    IntentExtra.setCarEnginesNo(intent, itemContent);
                    break;
                case 2005:
                    isNormal = MyRegExUtils.checkCarDrivingNo(itemContent);
                    if (!isNormal) {
                        ToastUtils.show(mActivity, "请输入正确的行驶证档案编号");
                        return;
                    }
                    IntentExtra.setCarDrivingNo(intent, itemContent);
                    break;
                case 2012:
                    isNormal = MyRegExUtils.checkMileage(itemContent);
                    if (!isNormal) {
                        ToastUtils.show(mActivity, "请输入正确的里程");
                        return;
                    }
                    IntentExtra.setTotalMile(intent, itemContent);
                    break;
                case 2013:
                    isNormal = MyRegExUtils.checkMileage(itemContent);
                    if (!isNormal) {
                        ToastUtils.show(mActivity, "请输入正确的保养里程");
                        return;
                    }
                    IntentExtra.setLastMile(intent, itemContent);
                    break;
                case 2014:
                    isNormal = MyRegExUtils.checkMileage(itemContent);
                    if (!isNormal) {
                        ToastUtils.show(mActivity, "请输入正确的保养里程");
                        return;
                    }
                    // 2012 and 2013 store the text as a string, while 2014 stores the value as an
                    // int once checkMileage passes.
                    IntentExtra.setMaintainMileage(intent, Integer.parseInt(itemContent));
                    break;
                case 2015:
                case 2016:
                case 2018:
                case 2020:
                    // These generic codes return the text under the content extra with no
                    // validation.
                    IntentExtra.setContent(intent, itemContent);
                    break;
                case 2024:
                    isNormal = MyRegExUtils.checkDriverLicenseNo(itemContent);
                    if (!isNormal) {
                        ToastUtils.show(mActivity, mResources.getString(R.string.user_driver_license_num_error_tip));
                        return;
                    }
                    // The value is checked as a driver licence number but stored through the same
                    // setter as 2005.
                    IntentExtra.setCarDrivingNo(intent, itemContent);
                    break;
                // Other codes return the intent without adding a value.
                default:
                    break;
            }
            // Reached only when the empty check and the validation for the code both pass.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

}
