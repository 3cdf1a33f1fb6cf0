/*
 * Lets the user pick a city in two steps on one screen: a sectioned province list with a letter
 * side index, then the tapped province's city list. The chosen BreakRulesCityBean is handed back
 * to the caller as the activity result. onCreate reads a RequestType from the intent, and
 * loadCityData picks one of two server requests by that type. Both requests lead to
 * onLoadDataSuccess, which builds the adapters and the side index; an empty reply or a failure
 * goes to a ViewTipModule state instead. The province and city layers are swapped by visibility,
 * and the Back key closes the city layer before it would leave the activity.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.QueryCarBreakRuleCitiesTask;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.task.GetCarCitiesTask;
import cn.cstonline.kartor3.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

public class BreakRulesCustomQueryChooseCityActivity extends BaseActivity {

    /**
     * Extra key under which the chosen BreakRulesCityBean is put into the result intent.
     */
    public static final String RESULT_KEY_CITY_BEAN = "RESULT_KEY_CITY_BEAN";
    /**
     * Set in onCreate from the intent. It decides which request loadCityData sends and whether a
     * city pick also updates the temporary car data.
     */
    private RequestType type;
	@InjectView(R.id.activity_main_layout) RelativeLayout mMainLayout;
	@InjectView(R.id.activity_data_layout) LinearLayout mDataLayout;
	@InjectView(R.id.province_layer) View mProvinceLayerView;
    @InjectView(R.id.list_province)
    ListView mProvinceListView;
    @InjectView(R.id.list_index) LinearLayout mProvinceSideIndexView;

    @InjectView(R.id.city_layer) View mCityLayerView;
    @InjectView(R.id.province_name) TextView mProvinceNameView;
    @InjectView(R.id.list_city) ListView mCityListView;

    private BreakRulesProvinceAdapter mProvinceAdapter;
    private BreakRulesProvinceSectionListAdapter mProvinceSectionAdapter;
    /**
     * Holds one entry per section header: [0] is the section's letter string and [1] is its
     * Integer position in the section list. Entries are kept in the same order the letter views
     * were added, so displayProvinceListItem can read them by touch slot.
     */
    private ArrayList<Object[]> mProvinceSideIndexList = new ArrayList<Object[]>();
    /**
     * Height of the side index in pixels, re-read on every global layout. It stays 0 until the
     * first layout pass.
     */
    private int mProvinceSideIndexViewHeight;
    /**
     * Number of letters in the side index, set by poplulateSideIndexView.
     */
    private int mProvinceSideIndexViewSize;

    private BreakRulesCityAdapter mCityAdapter;

    /**
     * BREAK_RULES_CUSTOM_QUERY receives provinces already built as beans. BREAK_RULES_QUERY_CITY
     * converts a raw city reply and also writes the pick into the temporary car data.
     */
    public enum RequestType {
        BREAK_RULES_CUSTOM_QUERY, BREAK_RULES_QUERY_CITY
    }
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        type = IntentExtra.getRequestMark(intent);
        // A missing request mark ends the activity before the layout is set, so no view is bound
        // in that case.
        if(type == null){
            ToastUtils.show(mActivity, "参数错误");
            finish();
            return;
        }
        String title = IntentExtra.getTitle(intent);
        setContentView(R.layout.activity_break_rules_custom_query_choose_city);
        ButterKnife.inject(this);

        setHeaderTitle(title);
        setPageInfoStatic();
        setHeaderLeftTextBtn();

        // initListView and addListener use the injected views, so both must come after
        // ButterKnife.inject.
        initListView();
        addListener();

        loadCityData();
		// The module's retry callback runs loadCityData again, so a retry repeats the request that
		// matches type.
		mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
			@Override
			public void getData() {
				loadCityData();
			}
		});
    }

    /**
     * type has only these two values, and each request ends either in onLoadDataSuccess or in a
     * tip state.
     */
    private void loadCityData() {
        switch (type){
            case BREAK_RULES_CUSTOM_QUERY:
                requestBreakRuleCityCustom();
                break;
            case BREAK_RULES_QUERY_CITY:
                requestBreakRuleCity();
                break;
        }
    }

    /**
     * Receives provinces already shaped as BreakRulesProvinceBean lists. A null or empty list
     * shows the no-data state, while a failure reply and a thrown error both show the failure
     * state.
     */
    private void requestBreakRuleCityCustom() {
        AppServerCarService.getInstance().getCitiesBreakRuleList(true,
            new BaseTaskCallback<ArrayList<BreakRulesProvinceBean>, QueryCarBreakRuleCitiesTask.ResJO>() {
                @Override
                public void onSuccess(ArrayList<BreakRulesProvinceBean> breakRulesProvinceBeans) {
                    if (breakRulesProvinceBeans == null || breakRulesProvinceBeans.size() < 1) {
                        mViewTipModule.showNoDataState();
                        return;
                    }

                    onLoadDataSuccess(breakRulesProvinceBeans);
                }

                @Override
                public void onFailure(QueryCarBreakRuleCitiesTask.ResJO resJO) {
                    mViewTipModule.showFailState();
                }

                @Override
                public void onError(Throwable throwable) {
                    mViewTipModule.showFailState();
                }
            });
    }

	/**
	 * Maps the raw reply into the bean types the adapters use, one province bean per province and
	 * one city bean per city. The city's vin, ein and rin are copied into Class, engine and
	 * regist.
	 */
	private void requestBreakRuleCity() {
        AppServerCarService.getInstance().getCitiesList(true,
            new BaseTaskCallback<GetCarCitiesTask.ResJO, GetCarCitiesTask.ResJO>() {
                @Override
                public void onSuccess(GetCarCitiesTask.ResJO resJO) {
                    // A missing result, missing provinces or zero provinces all count as no data.
                    // province.cities is not checked, so every province in the reply must carry a
                    // city list.
                    if (resJO.result == null || resJO.result.provinces == null || resJO.result.provinces.size() < 1) {
                        mViewTipModule.showNoDataState();
                        return;
                    }

                    final ArrayList<BreakRulesProvinceBean> provinceBeans = new ArrayList<BreakRulesProvinceBean>();

                    for (int i = 0; i < resJO.result.provinces.size(); i++) {
                        GetCarCitiesTask.ResJO.Province province = resJO.result.provinces.get(i);
                        BreakRulesProvinceBean provinceBean = new BreakRulesProvinceBean();
                        provinceBean.province = province.name;
                        provinceBean.acronym = province.acronym;
                        ArrayList<BreakRulesCityBean> cityBeans = new ArrayList<BreakRulesCityBean>();
                        for (int j = 0; j < province.cities.size(); j++) {
                            GetCarCitiesTask.ResJO.City city = province.cities.get(j);
                            BreakRulesCityBean cityBean = new BreakRulesCityBean();
                            cityBean.city_name = city.city;
                            cityBean.city_code = city.citycode;
                            cityBean.Class = city.vin;
                            cityBean.engine = city.ein;
                            cityBean.regist = city.rin;
                            cityBeans.add(cityBean);
                        }
                        provinceBean.citys = cityBeans;
                        provinceBeans.add(provinceBean);
                    }

                    // Sorts provinces by acronym with an English collator before the adapters are
                    // built. For example, acronyms B, A, C come out as A, B, C.
                    Collections.sort(provinceBeans, new Comparator<BreakRulesProvinceBean>() {
                        @Override
                        public int compare(BreakRulesProvinceBean lhs, BreakRulesProvinceBean rhs) {
                            return Collator.getInstance(Locale.ENGLISH).compare(lhs.acronym, rhs.acronym);
                        }
                    });

                    onLoadDataSuccess(provinceBeans);
                }

                @Override
                public void onFailure(GetCarCitiesTask.ResJO resJO) {
                    mViewTipModule.showFailState();
                }

                @Override
                public void onError(Throwable throwable) {
                    mViewTipModule.showFailState();
                }
            });
	}

    /**
     * A tap on a province opens the city layer, and a tap on a city finishes the activity with the
     * chosen bean.
     */
    private void addListener() {
        mProvinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long id) {
                // Section header rows are ignored because only province rows carry a bean.
                if (!mProvinceSectionAdapter.isSection(position)) {
                    BreakRulesProvinceBean bean = (BreakRulesProvinceBean) mProvinceSectionAdapter
                            .getItem(position);
                    showCityLayer(bean.province, bean.citys);
                }
            }
        });

        mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long id) {
                BreakRulesCityBean bean = mCityAdapter.getItem(position);
                // For BREAK_RULES_QUERY_CITY, the city name and code are also written to the
                // temporary car data, if one exists, before returning.
                if (RequestType.BREAK_RULES_QUERY_CITY == type) {
                    CarEntity carEntity = CarData.getInstance(mActivity).getTempCarData();
                    if (carEntity != null) {

                        carEntity.setWzname(bean.city_name);
                        carEntity.setWzcode(bean.city_code);

                        CarData.getInstance(mActivity).updateTempCarData(carEntity);
                    }
                }
                Log.i("city", "choose :" + bean.city_code + ":" + bean.city_name);
                // The starting intent is reused as the result, so the extras sent in come back to
                // the caller along with the bean.
                Intent intent = getIntent();
                intent.putExtra(RESULT_KEY_CITY_BEAN, bean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Tracks the side index height for touch mapping and turns touches on the index into list
     * jumps.
     */
    private void initListView() {
        final ViewTreeObserver sideIndexViewTreeObserver = mProvinceSideIndexView
                .getViewTreeObserver();
        sideIndexViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is never removed, so the height follows every later layout of the
                // tree.
                mProvinceSideIndexViewHeight = mProvinceSideIndexView.getHeight();
            }
        });
        mProvinceSideIndexView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                // Touches are always consumed, but they do nothing until the index has letters.
                if (mProvinceSideIndexList != null && mProvinceSideIndexList.size() >= 1) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE
                            || event.getAction() == MotionEvent.ACTION_DOWN) {
                        mProvinceSideIndexView.setBackgroundResource(R.drawable.rounded_rectangle_shape);

                        final float sideIndexX = event.getX();
                        final float sideIndexY = event.getY();
                        // Coordinates at or below zero are skipped. A drag below the index is
                        // instead dropped by the range check in displayProvinceListItem.
                        if (sideIndexX > 0 && sideIndexY > 0) {
                            displayProvinceListItem(sideIndexY);
                        }
                    } else {
                        // Any other action, such as ACTION_UP or ACTION_CANCEL, restores the
                        // transparent background.
                        mProvinceSideIndexView.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Called only from the two success paths, each with a non-empty list. New adapters replace any
     * left from an earlier load, such as after a retry.
     */
    private void onLoadDataSuccess(ArrayList<BreakRulesProvinceBean> breakRulesProvinceBeans) {
		mViewTipModule.showSuccessState();

        mProvinceAdapter = new BreakRulesProvinceAdapter(breakRulesProvinceBeans, mActivity);
        mProvinceSectionAdapter = new BreakRulesProvinceSectionListAdapter(getLayoutInflater(), mProvinceAdapter);
        mProvinceListView.setAdapter(mProvinceSectionAdapter);
        poplulateSideIndexView();
    }

    /**
     * Builds one side-index letter per section plus the line flags for the province adapter, and
     * does nothing when the section adapter has no rows.
     */
    private void poplulateSideIndexView() {
        if (mProvinceSectionAdapter == null || mProvinceSectionAdapter.getCount() < 1)
            return;

        // Clearing both the views and the list first keeps them aligned slot for slot when data is
        // loaded again.
        mProvinceSideIndexView.removeAllViews();
        mProvinceSideIndexList.clear();

        final Map<Integer, String> sectionPositions = mProvinceSectionAdapter.getSectionPositions();
        // The iteration order of keySet sets the letter order. The flag loop below subtracts
        // successive keys, so it expects ascending positions.
        for(Integer index : sectionPositions.keySet()) {
        	final Object[] temp = new Object[2];
            String latter = sectionPositions.get(index);
            temp[0]= latter;
            temp[1] = index;
            mProvinceSideIndexList.add(temp);

            final TextView latter_txt = new TextView(BreakRulesCustomQueryChooseCityActivity.this);
            latter_txt.setText(latter);
            latter_txt.setSingleLine(true);
            latter_txt.setHorizontallyScrolling(false);
            latter_txt.setTypeface(null, Typeface.BOLD);
            latter_txt.setTextColor(getResources().getColor(R.color.blue));
            latter_txt.setGravity(Gravity.CENTER);
            latter_txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            // Weight 1 on every letter matches the equal slot size that displayProvinceListItem
            // derives from height divided by letter count.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            param.gravity = Gravity.CENTER_HORIZONTAL;
            latter_txt.setLayoutParams(param);
            latter_txt.setPadding(10, 0, 10, 0);

            mProvinceSideIndexView.addView(latter_txt);
        }

        mProvinceSideIndexViewSize = mProvinceSideIndexList.size();
        final ArrayList<Integer> keys = new ArrayList<Integer>(sectionPositions.keySet());
        final ArrayList<Integer> lines = new ArrayList<Integer>();
        // Example: section keys 0, 3, 7 skip i=0, add 0 at i=1, and add 0 + (7 - 3 - 1) = 3 at
        // i=2, giving [0, 3]. Each value after the first counts the rows of the sections between
        // the first section and this one.
        for (int i = 0; i < keys.size(); i++) {
            final int key = keys.get(i);
            if (i == 1) {
                lines.add(0);
            } else if (i > 1) {
                int differ = key - keys.get(i - 1) - 1;
                int currNum = lines.get(lines.size() - 1) + differ;
                lines.add(currNum);
            }
        }

        mProvinceAdapter.setLineFlag(lines);
    }

    /**
     * Maps a touch y to a letter slot by splitting the height equally. With 520 px and 26 letters
     * each slot is 20 px, so y = 95 gives slot 4. While the height is still 0, the division gives
     * infinity, which the cast turns into Integer.MAX_VALUE, and the range check then drops it.
     */
    private void displayProvinceListItem(float sideIndexY) {
        // compute number of pixels for every side index item
        final double pixelPerIndexItem = (double) mProvinceSideIndexViewHeight / mProvinceSideIndexViewSize;
        // compute the item index for given event position belongs to
        final int itemPosition = (int) (sideIndexY / pixelPerIndexItem);
        if (itemPosition < mProvinceSideIndexList.size()) {
            final Object[] indexItem = mProvinceSideIndexList.get(itemPosition);
            // Scrolls so that section's header row sits at the top of the list.
            mProvinceListView.setSelectionFromTop((Integer) indexItem[1], 0);
        }
    }

    /**
     * Hides the provinces and shows a fresh city adapter for the tapped province.
     */
    private void showCityLayer(String province, ArrayList<BreakRulesCityBean> cityBeans) {
        mProvinceLayerView.setVisibility(View.GONE);
        mProvinceNameView.setText(province);
        mCityAdapter = new BreakRulesCityAdapter(cityBeans, mActivity);
        mCityListView.setAdapter(mCityAdapter);
        mCityLayerView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.close_city_layer)
    void closeCityLayer() {
        mCityLayerView.setVisibility(View.GONE);
        mProvinceNameView.setText("");
        mCityAdapter = null;
        mCityListView.setAdapter(null);
        mProvinceLayerView.setVisibility(View.VISIBLE);
    }

    private boolean isCityLayerShowing() {
        // Returns false when the view was never bound.
        return (mCityLayerView != null && mCityLayerView.getVisibility() == View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // While the city layer is open, Back returns to the provinces. Otherwise control
                // falls through to default and the base class handles the key.
                if (isCityLayerShowing()) {
                    closeCityLayer();
                    return true;
                }
            default:
                break;
        }
        isHandled = super.onKeyDown(keyCode, event);
        return isHandled;
    }


}
