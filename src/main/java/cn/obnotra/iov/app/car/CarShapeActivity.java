/*
 * Lets the user pick a car color and then one of that color's outline images, and returns the
 * chosen outline URL to the caller. onCreate reads the incoming URL and builds two grids, and
 * requestShapeData fetches the colors, each carrying its own list of shapes. notifyData fills the
 * color grid and then either restores the position of the incoming URL or selects the first color
 * and its first shape. Choosing a color swaps the shape grid's list through notifyShapeData, and
 * the isChecked flags on the items decide which row in each grid draws a halo. mCurrentShapeUrl is
 * the result that every selection path updates and doSave writes back.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bean.CarShapeBean;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarShapeTask;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * description:车辆外形设置
 */
public class CarShapeActivity extends BaseActivity {
    /**
     * Position of the checked shape within the current color's list. It is kept across color
     * changes, so the same position stays checked when the new color has that many shapes.
     */
    private int DEFAULT_SHAPE_INDEX = 0;
    /**
     * Colors from the last successful response. checkedColorAndShapeByIndex indexes it with
     * carColorAdapter positions, because notifyData adds this same list to that adapter.
     */
    List<GetCarShapeTask.ResJO.Result.Color> mColors;

    QuickAdapter<GetCarShapeTask.ResJO.Result.Color> carColorAdapter;
    QuickAdapter<CarShapeBean> carShapeAdapter;

    @InjectView(R.id.main_layout)
    FrameLayout mMainLayout;
    @InjectView(R.id.data_layout)
    LinearLayout mDataLayout;

    @InjectView(R.id.car_shape_color_grid)
    GridView mCarShapeColorGrid;
    @InjectView(R.id.car_shape_grid)
    GridView mCarShapeGrid;

    /**
     * Starts as the URL passed in by the caller and is overwritten by each selection. doSave
     * returns its value as it stands.
     */
    String mCurrentShapeUrl;
    /**
     * A single halo image from the response, drawn over whichever color is checked. All colors
     * share it, whereas each shape carries its own carhalo.
     */
    String colorHoloUrl;

    ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.car_shape_act);
        // Must follow setContentView so that the injected view fields can be found in the inflated
        // layout.
        ButterKnife.inject(this);

        setHeaderLeftTextBtn();
        setHeaderTitle("车辆外形");
        setPageInfoStatic();
        setHeaderRightTextBtn("保存");

        // Must run before init, because init starts the request whose success handler reads
        // mCurrentShapeUrl to decide what to select.
        getParameter();
        init();
    }

    void getParameter() {
        Intent intent = getIntent();
        mCurrentShapeUrl = IntentExtra.getCarShapeUrl(intent);
    }

    void init() {
        carColorAdapter = new QuickAdapter<GetCarShapeTask.ResJO.Result.Color>(mActivity, R.layout.car_color_item) {

            @Override
            protected void convert(BaseAdapterHelper helper, GetCarShapeTask.ResJO.Result.Color item) {
                ImageView colorImage = helper.getView(R.id.car_color_image);
                // A color with no image URL gets a transparent image, so a reused row does not
                // keep the previous item's picture.
                if (MyTextUtils.isNotEmpty(item.color)) {
                    ImageLoaderHelper.displayCarAppearanceImage(item.color, colorImage);
                } else {
                    colorImage.setImageResource(R.drawable.transparent);
                }

                ImageView holoImage = helper.getView(R.id.car_color_holo_image);
                // The halo marks the checked color. The else branch clears it because rows are
                // reused.
                if (item.isChecked) {
                    ImageLoaderHelper.displayCarAppearanceImage(colorHoloUrl, holoImage);
                } else {
                    holoImage.setImageResource(R.color.transparent);
                }

            }
        };
        // A transparent selector leaves the halo as the only visible mark of selection.
        mCarShapeColorGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mCarShapeColorGrid.setAdapter(carColorAdapter);
        mCarShapeColorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                GetCarShapeTask.ResJO.Result.Color color = carColorAdapter.getItem(position);
                // Swaps the shape grid to this color's outlines before any shape is re-checked.
                notifyShapeData(color.outline);
                checkedColorByIndex(position);
                // A color with fewer shapes falls back to its first one.
                if (DEFAULT_SHAPE_INDEX >= carShapeAdapter.getCount()) {
                    DEFAULT_SHAPE_INDEX = 0;
                }
                checkedShapeByIndex(DEFAULT_SHAPE_INDEX);
                // Keeps the saved URL in step with the visible selection so that doSave returns
                // it. A color with no shapes keeps the previous URL.
                if (carShapeAdapter.getCount() > 0) {
                    mCurrentShapeUrl = carShapeAdapter.getItem(DEFAULT_SHAPE_INDEX).caroutline;
                }
            }
        });

        // Created after the color click listener is set. That listener reads carShapeAdapter only
        // when a click happens, and by then this adapter exists.
        carShapeAdapter = new QuickAdapter<CarShapeBean>(mActivity, R.layout.car_shape_item) {

            @Override
            protected void convert(BaseAdapterHelper helper, CarShapeBean item) {
                ImageView colorImage = helper.getView(R.id.car_shape_image);

                if (MyTextUtils.isNotEmpty(item.caroutline)) {
                    ImageLoaderHelper.displayCarAppearanceImage(item.caroutline, colorImage);
                } else {
                    colorImage.setImageResource(R.drawable.transparent);
                }

                ImageView holoImage = helper.getView(R.id.car_shape_holo_image);
                if (item.isChecked) {
                    ImageLoaderHelper.displayCarAppearanceImage(item.carhalo, holoImage);
                } else {
                    holoImage.setImageResource(R.color.transparent);
                }
            }
        };
        mCarShapeGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mCarShapeGrid.setAdapter(carShapeAdapter);
        mCarShapeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Remembered so that a later color change keeps this shape position checked.
                DEFAULT_SHAPE_INDEX = position;
                mCurrentShapeUrl = carShapeAdapter.getItem(position).caroutline;
                checkedShapeByIndex(position);
            }
        });

        // The callback given to ViewTipModule reruns the same request.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestShapeData();
            }
        });

        requestShapeData();
    }

    /**
     * 请求数据
     */
    void requestShapeData() {
        CarWebService.getInstance().getShapeData(true, new MyAppServerGetTaskCallback<GetCarShapeTask.QueryParams, GetCarShapeTask.ResJO>() {
            @Override
            public void onSuccess(GetCarShapeTask.QueryParams queryParams, Void userData, GetCarShapeTask.ResJO response) {

                // Both fields are stored before notifyData, because the color rows read
                // colorHoloUrl when they draw.
                colorHoloUrl = response.result.colorhalo;
                mColors = response.result.colors;
                notifyData(mColors);
                mViewTipModule.showSuccessState();
            }

            @Override
            public void onFailure(GetCarShapeTask.QueryParams queryParams, Void userData, GetCarShapeTask.ResJO response) {
                mViewTipModule.showFailState();
            }

            @Override
            public void onError(Throwable error) {
                mViewTipModule.showFailState();
            }
        });
    }

    void notifyData(List<GetCarShapeTask.ResJO.Result.Color> colors) {
        // A null or empty list leaves both grids untouched, yet onSuccess still shows the success
        // state.
        if (null != colors && colors.size() > 0) {
            carColorAdapter.addAll(colors);
            carColorAdapter.notifyDataSetChanged();

            // A non-empty incoming URL is looked up across all colors. Otherwise the first color
            // and its first shape are selected.
            if (MyTextUtils.isNotEmpty(mCurrentShapeUrl)) {
                checkedColorAndShapeByIndex(mCurrentShapeUrl);
            } else {
                defaultSelect(colors.get(0).outline);
            }
        }
    }

    /**
     * 默认选择第一个
     */
    void defaultSelect(List<CarShapeBean> shapeList) {
        // The new list is installed first, so that checkedShapeByIndex(0) flags items in this
        // color's shapes.
        notifyShapeData(shapeList);
        checkedColorByIndex(0);
        checkedShapeByIndex(0);
        // getItem(0) reads the list installed just above; a first color with no shapes leaves
        // the URL unset.
        if (carShapeAdapter.getCount() > 0) {
            mCurrentShapeUrl = carShapeAdapter.getItem(0).caroutline;
        }
    }

    /**
     * 重新填充数据
     */
    void notifyShapeData(List<CarShapeBean> shapeList) {
        // A color without a shape list shows an empty grid.
        carShapeAdapter.replaceAll(null != shapeList ? shapeList : new ArrayList<CarShapeBean>());
        carShapeAdapter.notifyDataSetChanged();
    }

    /**
     * 选择颜色
     */
    void checkedColorByIndex(int index) {
        // An index inside 0..count-1 leaves exactly one item flagged. Any other index clears every
        // flag. notifyDataSetChanged then redraws the halos.
        if (null != carColorAdapter) {
            int len = carColorAdapter.getCount();
            for (int j = 0; j < len; j++) {
                if (j == index) {
                    carColorAdapter.getItem(j).isChecked = true;
                } else {
                    carColorAdapter.getItem(j).isChecked = false;
                }
            }
            carColorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 选择形状
     */
    void checkedShapeByIndex(int index) {
        // Same flagging rule as checkedColorByIndex, applied to the shape list now in the grid.
        if (null != carShapeAdapter) {
            int len = carShapeAdapter.getCount();
            for (int j = 0; j < len; j++) {
                if (j == index) {
                    carShapeAdapter.getItem(j).isChecked = true;
                } else {
                    carShapeAdapter.getItem(j).isChecked = false;
                }
            }
            carShapeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据Url来选择
     */
    void checkedColorAndShapeByIndex(String url) {
        // Searches every color's outlines for the URL, and the first match wins. Example: a match
        // at color 2, shape 3 checks color 2 and sets DEFAULT_SHAPE_INDEX to 3. With no match both
        // fall back to 0, and mCurrentShapeUrl becomes the shape shown checked (it stays as it
        // came when that color has no shapes).
        int colorShowPosition = -1;
        int shapeShowPosition = -1;

        //反向查找,未找到默认第一个被选择
        int colorLen = carColorAdapter.getCount();
        for (int i = 0; i < colorLen; i++) {
            // The inner break only leaves the shape loop, so this check ends the color loop once a
            // match has been recorded.
            if (shapeShowPosition > -1) {//已经找到
                break;
            }
            GetCarShapeTask.ResJO.Result.Color temp = carColorAdapter.getItem(i);
            // Colors whose outline list is null are skipped.
            if (temp.outline != null) {
                int shapeLen = temp.outline.size();
                for (int j = 0; j < shapeLen; j++) {
                    CarShapeBean shape = temp.outline.get(j);
                    if (url.equals(shape.caroutline)) {
                        colorShowPosition = i;
                        shapeShowPosition = j;
                        break;
                    }

                }
            }
        }

        // With no colors nothing is checked, and the shape grid keeps the list it already had.
        if (colorLen > 0) {
            colorShowPosition = colorShowPosition < 0 ? 0 : colorShowPosition;
            checkedColorByIndex(colorShowPosition);
            notifyShapeData(mColors.get(colorShowPosition).outline);
        }

        DEFAULT_SHAPE_INDEX = shapeShowPosition >= 0 ? shapeShowPosition : 0;
        checkedShapeByIndex(DEFAULT_SHAPE_INDEX);
        // Guards getItem, since the chosen color may have no shapes.
        if (carShapeAdapter.getCount() > 0) {
            mCurrentShapeUrl = carShapeAdapter.getItem(DEFAULT_SHAPE_INDEX).caroutline;
        }
    }

    @OnClick(R.id.titlebar_right_btn)
    protected void doSave() {
        // Reuses the launching intent, so any extras it arrived with are returned together with
        // the URL.
        Intent resuIntent = getIntent();
        IntentExtra.setCarShapeUrl(resuIntent, mCurrentShapeUrl);
        setResult(Activity.RESULT_OK, resuIntent);
        finish();
    }
}
