/*
 * Edits a license plate in one of two modes, a normal plate made of a prefix plus six characters
 * or a free-form special plate, and returns it with a plate type. onCreate reads the existing
 * plate and type from the intent. initComponent picks the mode by testing that plate; for a new
 * plate it prefills the prefix from the stored location's province. The prefix is chosen in
 * PlateCityActionSheetDialog, whose done callback also sets mPlateType. Saving validates according
 * to carNumType, and resultData returns the plate and finishes.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.PlateCityActionSheetDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

import com.cylemex.android.geocoding.addressloader.GeocodingAddressDO;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditPlateActivity extends BaseActivity {
    PlateCityActionSheetDialog plateCityActionSheet;

    @InjectView(R.id.mycar_info_item_car_num_normal_btn)
    RadioButton normalBtn;
    @InjectView(R.id.mycar_info_item_car_num_special_btn)
    RadioButton specialBtn;
    @InjectView(R.id.mycar_info_item_car_num_temp_tv)
    TextView carNumTypeTv;
    @InjectView(R.id.mycar_info_item_car_city_tv)
    TextView carNumCityTv;
    @InjectView(R.id.mycar_info_item_car_num_normal_layout)
    LinearLayout normalLayout;
    @InjectView(R.id.mycar_info_item_car_num_special_layout)
    LinearLayout specialLayout;
    @InjectView(R.id.mycar_info_item_car_num_edit)
    EditText carNumEt;
    @InjectView(R.id.mycar_info_item_car_num_special_et)
    EditText carNumSpecialEt;

    /**
     * 1 means a normal plate and 2 a special one. Only switchToNormal and switchToSpecial change
     * it.
     */
    private int carNumType = 1;
    private String mParameContent;
    /**
     * Comes from the intent and is updated by the dialog. It is returned only for normal plates;
     * special plates always return 0.
     */
    private int mPlateType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.car_info_item_car_plate);
        ButterKnife.inject(this);

        setHeaderLeftTextBtn();
        setHeaderRightTextBtn("保存");

        Intent intent = getIntent();
        mParameContent = IntentExtra.getContent(intent);
        mPlateType = IntentExtra.getCarPlateType(intent);

        initComponent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Turns off the transition animation.
        overridePendingTransition(0, 0);
    }

    void initComponent() {
        setHeaderTitle(getString(R.string.mycar_info_edit_vehicle_number));
        setPageInfoStatic();

        if (!MyTextUtils.isEmpty(mParameContent)) {
            // A normal plate is split into its first character, shown as the prefix, and the rest,
            // placed in the field. For example, a seven-character plate gives a one-character
            // prefix and six characters in the field.
            if (isNormalPlate(mParameContent)) {
                ViewUtils.visible(normalLayout);
                ViewUtils.gone(specialLayout);

                switchToNormal();
                if (!MyTextUtils.isEmpty(mParameContent)) {
                    carNumCityTv.setText(mParameContent.substring(0, 1));
                    carNumEt.setText(mParameContent.substring(1));
                }
            } else {
                ViewUtils.gone(normalLayout);
                ViewUtils.visible(specialLayout);

                switchToSpecial();
                if (!MyTextUtils.isEmpty(mParameContent)) {
                    carNumSpecialEt.setText(mParameContent);
                }
            }
        } else {
            ViewUtils.visible(normalLayout);
            ViewUtils.gone(specialLayout);

            // For a new plate the prefix comes from the stored province. If nothing matches, the
            // prefix text is left unchanged.
            GeocodingAddressDO address = SharedPreferencesUtils.getLocationData(mActivity);
            if (address != null && MyTextUtils.isNotBlank(address.addressProvince)) {
                String result = geoToPlate(address.addressProvince);
                if (MyTextUtils.isNotBlank(result)) {
                    carNumCityTv.setText(result);
                }
            }
        }

        plateCityActionSheet = new PlateCityActionSheetDialog(mActivity);
        plateCityActionSheet
                .setOnDoneListener(new PlateCityActionSheetDialog.OnDoneListener() {

                    @Override
                    public void onDone(int carNumType, String carNumCity) {
                        ViewUtils.gone(carNumTypeTv);
                        carNumCityTv.setText(carNumCity);
                        mPlateType = carNumType;
                    }
                });
    }

    /**
     * Returns the short prefix at the same index as the first full name that contains the given
     * province, or null. It relies on carNumCityAllName and carNumCityItems lining up by index. An
     * exception thrown before a match is assigned also yields null.
     */
    private String geoToPlate(String provice) {
        String res = null;
        try {
            for (int i = 0; i < PlateCityActionSheetDialog.carNumCityAllName.length; i++) {
                if (PlateCityActionSheetDialog.carNumCityAllName[i].contains(provice)) {
                    res = PlateCityActionSheetDialog.carNumCityItems[i];
                    break;
                }
            }
        } catch (Exception e) {
            //nothing
        }

        return res;
    }

    @OnClick(R.id.mycar_info_item_car_num_city_parent_layout)
    void setCarNumCity() {
        // Seeds the dialog with the current type and the prefix shown, so it opens on them.
        plateCityActionSheet.setCarNumType(mPlateType);
        String shownCity = carNumCityTv.getText().toString().trim();
        if (MyTextUtils.isNotEmpty(shownCity)) {
            // Uses the prefix currently shown, which reflects the latest choice.
            plateCityActionSheet.setCarNumCity(shownCity);
        }

        plateCityActionSheet.show();
    }

    /**
     * 切换到普通车牌
     */
    @OnClick(R.id.mycar_info_item_car_num_normal_layout)
    void switchToNormal() {
        normalBtn.setChecked(true);
        ViewUtils.visible(normalLayout);
        ViewUtils.gone(specialLayout);
        carNumType = 1;
    }

    @OnClick(R.id.mycar_info_item_car_num_special_layout)
    void switchToSpecial() {
        specialBtn.setChecked(true);
        ViewUtils.gone(normalLayout);
        ViewUtils.visible(specialLayout);
        carNumType = 2;
    }

    @OnClick(R.id.titlebar_right_btn)
    void completeOnClick() {
        // Any value other than 1 takes the special path.
        if (carNumType == 1) {
            normalPlateSubmit();
        } else {
            specialPlateSubmit();
        }
    }

    void normalPlateSubmit() {
        String licensePlateStr = carNumEt.getText().toString().trim();
        final String carNumCityStr = carNumCityTv.getText().toString().trim();
        // Upper-casing before matching lets lowercase input pass. Locale.ENGLISH avoids
        // locale-specific case rules.
        licensePlateStr = licensePlateStr.toUpperCase(Locale.ENGLISH);

        if (MyTextUtils.isEmpty(licensePlateStr)) {
            DialogUtils.showOkAlertDialog(mActivity, mResources
                    .getString(R.string.mycar_info_car_num_null_tip));
        } else {
            // One Chinese character from the basic ideograph range, one capital letter, then five
            // capitals or digits: seven characters in all. For example, a prefix plus "A12345"
            // matches.
            String vehicleNoStyle = "^[\u4e00-\u9fa5]{1}[A-Z]{1}[A-Z0-9]{5}$";
            Pattern pattern = Pattern.compile(vehicleNoStyle);

            // The prefix is prepended before matching, so the field itself must hold the six
            // characters that follow the prefix.
            licensePlateStr = carNumCityStr.concat(licensePlateStr);
            Matcher matcher = pattern.matcher(licensePlateStr);

            if (!matcher.matches()) {

                DialogUtils.showOkAlertDialog(mActivity, mResources
                        .getString(R.string.mycar_info_car_num_error_tip));
            } else {
                // 回传车牌
                resultData(licensePlateStr, mPlateType);
            }
        }
    }

    void specialPlateSubmit() {
        String licensePlateStr = carNumSpecialEt.getText().toString().trim();
        licensePlateStr = licensePlateStr.toUpperCase(Locale.ENGLISH);

        if (MyTextUtils.isEmpty(licensePlateStr)) {
            DialogUtils.showOkAlertDialog(mActivity, mResources
                    .getString(R.string.mycar_info_car_num_null_tip));
        } else {
            // 4 to 10 characters, none of them line terminators, and at most 20 bytes in the
            // default charset. For example, ten Chinese characters pass the length pattern but
            // take 30 bytes in UTF-8 and are rejected.
            String vehicleNoStyle = "^.{4,10}$";
            Pattern pattern = Pattern.compile(vehicleNoStyle);
            Matcher matcher = pattern.matcher(licensePlateStr);

            if (!(matcher.matches() && licensePlateStr.getBytes().length <= 20)) {
                DialogUtils.showOkAlertDialog(mActivity, mResources
                        .getString(R.string.mycar_info_car_num_error_tip));
            } else {
                // Special plates always return type 0, whatever mPlateType holds.
                resultData(licensePlateStr, 0);
            }
        }
    }

    private void resultData(String palteNo, int type) {
        // A fresh intent that carries only the plate and its type.
        Intent intent = new Intent();

        IntentExtra.setCarPlate(intent, palteNo);
        IntentExtra.setCarPlateType(intent, type);

        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    /**
     * 判断是否为普通车牌
     */
    private boolean isNormalPlate(String licensePlateStr) {
        // Normal means the whole string matches the seven-character pattern and its first
        // character appears in the dialog's prefix string. substring(0, 1) needs a non-empty
        // string, and initComponent checks for that before calling.
        boolean flag = false;
        String cityStr = PlateCityActionSheetDialog.getCarNumCityStr();
        String plateType = licensePlateStr.substring(0, 1);
        String reg = "^[\u4e00-\u9fa5]{1}[A-Z]{1}[A-Z0-9]{5}$";

        if (MyRegExUtils.checkBase(licensePlateStr, reg)
                && cityStr.contains(plateType)) {
            flag = true;
        }

        return flag;
    }
}
