/*
 * Header view for the car event list that shows the car's image and an editable total mileage. The
 * mileage field starts disabled; each click on the edit area toggles editing. On the closing click
 * an unchanged value just ends editing, while a changed value is sent to the server and, on
 * success, the owning CarEventActivity reloads from page 1. The context passed in must be a
 * CarEventActivity, since the constructor casts it and the save reads its car id and paging
 * fields.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarEventTask;
import cn.obnotra.iov.app.webapi.task.SetTotalMileageTask;
import cn.cstonline.kartor3.R;

public class CarMileHeader implements TextWatcher {

    @InjectView(R.id.icon_image_event_car)
    ImageView editHead;
    @InjectView(R.id.edit_event_mile)
    EditText editMile;
    @InjectView(R.id.image_event_edit)
    ImageView imageEdit;
    @InjectView(R.id.lin_event_edit)
    LinearLayout linEdit;

    /**
     * Snapshot of the field taken when editing opens; edit compares against it to decide whether a
     * save is needed.
     */
    public String oldMiles;
    public String newMiles;
    public View layout;
    /**
     * True while the field is open for input; edit reads it to choose between opening and saving.
     */
    public boolean isEdit = false;
    private InputMethodManager inputManager = null;
    private String mCarId;
    private CarEventActivity mCarEventActivity;
    private Context mContext;

    CarMileHeader(Context context, String cid) {
        mCarId = cid;
        // Throws ClassCastException if the context is not a CarEventActivity.
        mCarEventActivity = (CarEventActivity) context;
        mContext = context;

        layout = LayoutInflater.from(mContext).inflate(R.layout.car_event_list_item_mile, null);
        ButterKnife.inject(this, layout);
        // Disabled until edit opens it, so the mileage cannot be typed into on first display.
        editMile.setEnabled(false);
        inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Registers this object as the watcher, so afterTextChanged keeps the field from staying
        // blank.
        editMile.addTextChangedListener(this);
        initCarHead();
    }

    @OnClick(R.id.lin_event_edit)
    public void edit() {
        StatisticsUtils.onEvent(mContext, "main_event_mileage_edit");
        if (!isEdit) {
            setEditOpen();
        } else {
            newMiles = editMile.getText().toString();
            // Unchanged text closes editing without a server request.
            if (newMiles.equals(oldMiles)) {
                setEditClose();
            } else {
                setTotalMileage();
            }

        }
    }

    private void setEditState(boolean state) {
        if (state) {
            setEditOpen();
        } else {
            setEditClose();
        }
    }

    private void initCarHead() {
        if (mCarId != null) {
            final CarAppearanceImageLoader.LoadContext context =
                    CarAppearanceImageLoader.getInstance().createLoadContext();
            // A bitmap returned here is shown at once; the listener shows one delivered later by
            // the server load.
            Bitmap mBitmapCar = CarAppearanceImageLoader.getInstance().loadImage(
                    context, mCarId, new CarAppearanceImageLoader.ServerLoadListener() {
                        @Override
                        public void onComplete(String carId, Bitmap bitmap) {
                            if (bitmap != null) {
                                editHead.setImageBitmap(bitmap);
                            }
                        }
                    });
            if (mBitmapCar != null) {
                editHead.setImageBitmap(mBitmapCar);
            }
        }
    }

    private void setEditOpen() {
        oldMiles = editMile.getText().toString();
        isEdit = true;
        editMile.setEnabled(true);
        editMile.setFocusable(true);
        editMile.setFocusableInTouchMode(true);
        editMile.requestFocus();
        // Puts the cursor at the end of the current mileage text.
        editMile.setSelection(oldMiles.length());
        imageEdit.setImageDrawable(mContext.getResources().getDrawable(R.drawable.car_event_edit_ok_icon));
        // Toggles the soft keyboard so it appears for the newly focused field.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void setEditClose() {
        imageEdit.setImageDrawable(mContext.getResources().getDrawable(R.drawable.car_event_edit_icon));
        editMile.setFocusable(false);
        editMile.setEnabled(false);
        editMile.setFocusableInTouchMode(false);
        isEdit = false;
        // Hides the keyboard using the header layout's window token.
        inputManager.hideSoftInputFromWindow(layout.getWindowToken(), 0);
    }

    /**
     * 编辑车辆里程
     */
    private void setTotalMileage() {
        // Sends nothing and leaves editing open when either the car id or the field is blank.
        if (!MyTextUtils.isBlank(mCarEventActivity.mCarId)
                && !MyTextUtils.isBlank(editMile.getText().toString())) {
            // The field text is parsed as an int before the request is made.
            int totalMiles = Integer.parseInt(editMile.getText().toString());
            CarWebService.getInstance().setTotalMileage(true, mCarEventActivity.mCarId, totalMiles,
                    new MyAppServerTaskCallback<SetTotalMileageTask.QueryParams, SetTotalMileageTask.BodyJO, AppServerResJO>() {
                        @Override
                        public void onSuccess(SetTotalMileageTask.QueryParams queryParams, SetTotalMileageTask.BodyJO bodyJO, AppServerResJO resultData) {
                            // Closes editing, then takes the saved text as the new baseline for
                            // the next edit.
                            setEditState(false);
                            oldMiles = editMile.getText().toString();
                            // Resets paging to page 1 and reloads the list through the activity.
                            mCarEventActivity.pageNumber = 1;
                            mCarEventActivity.requestData(mCarEventActivity.pageNumber);
                        }

                        @Override
                        public void onFailure(SetTotalMileageTask.QueryParams queryParams, SetTotalMileageTask.BodyJO bodyJO, AppServerResJO resultData) {
                            // On failure or error editing closes, but the typed value stays in the
                            // field and oldMiles keeps the previous value.
                            setEditClose();
                        }

                        @Override
                        public void onError(Throwable error) {
                            setEditClose();
                        }
                    }
            );

        }
    }

    public void setView(CarEventTask.ResJO.ResultItem item) {
        // Replaces the field text with the item's mile value; this also runs afterTextChanged.
        editMile.setText("" + (item.mile));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Blank text becomes "0". The setText call runs this method once more, but "0" is not
        // blank, so it stops there; a cleared field therefore compares and saves as 0.
        if (MyTextUtils.isBlank(s.toString())) {
            editMile.setText("0");
        }
    }
}
