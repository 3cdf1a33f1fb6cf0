package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The car check-up ("车况"): every category of GetCarConditionTask's result, each followed by its
 * items that need handling or attention. An item opens its detail screen through
 * CarConditionAbnormalClickListener; a category with no items opens its "normal" page.
 */
public class CarDetectionActivity extends BaseActivity {

    private String mCarId;
    private ListView mListView;
    private ViewTipModule mViewTipModule;
    private DetectionListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_detection_activity);
        mCarId = IntentExtra.getCarId(getIntent());

        setHeaderLeftTextBtn();
        setHeaderTitle("车况检测");
        setPageInfoStatic();

        mListView = (ListView) findViewById(R.id.car_detection_lv);
        mAdapter = new DetectionListAdapter(mActivity);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object row = mAdapter.getItem(position);
                if (row instanceof CarDetectionAbnormalEntity) {
                    CarConditionAbnormalClickListener.onConditionItemClick(mActivity, newPageInfo(),
                            mCarId, (CarDetectionAbnormalEntity) row);
                } else {
                    openCategory((CarDetectionEntity) row);
                }
            }
        });

        mViewTipModule = new ViewTipModule(mActivity,
                (ViewGroup) findViewById(R.id.car_detection_main_layout), mListView,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        loadData();
                    }
                });
        loadData();
    }

    /**
     * The detail screens colour their header from the PageInfo they get, and the click listener
     * sets that colour, so each opening gets its own copy.
     */
    private PageInfo newPageInfo() {
        PageInfo pageInfo = new PageInfo();
        pageInfo.setTitle(mPageInfo.getTitle());
        pageInfo.setStaticTitle(mPageInfo.getStaticTitle());
        return pageInfo;
    }

    private void loadData() {
        CarWebService.getInstance().getCarDetectionData(mCarId,
                new MyAppServerGetTaskCallback<GetCarConditionTask.QueryParams, GetCarConditionTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCarConditionTask.QueryParams q, Void b, GetCarConditionTask.ResJO resJO) {
                        ArrayList<CarDetectionEntity> categories = new ArrayList<>();
                        if (resJO.result != null) {
                            for (Map.Entry<String, GetCarConditionTask.CommonItem> entry : resJO.result.entrySet()) {
                                categories.add(new CarDetectionEntity(entry.getKey(), entry.getValue()));
                            }
                        }
                        if (categories.isEmpty()) {
                            mViewTipModule.showNoDataState();
                        } else {
                            mAdapter.setCategories(categories);
                            mViewTipModule.showSuccessState();
                        }
                    }

                    @Override
                    public void onFailure(GetCarConditionTask.QueryParams q, Void b, GetCarConditionTask.ResJO resJO) {
                        mViewTipModule.showFailState();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mViewTipModule.showFailState();
                    }
                });
    }

    /**
     * A category without items opens the page that shows its normal state, where there is one.
     */
    private void openCategory(CarDetectionEntity entity) {
        if (entity.getDealCount() + entity.getNoticeCount() > 0) {
            PageInfo pageInfo = newPageInfo();
            pageInfo.setStatus(entity.getDealCount() > 0 ? PageInfo.ColorStatus.ERROR : PageInfo.ColorStatus.WARN);
            ActivityNav.car().startCarConditionResult(mActivity, mCarId, entity.item, entity.category, pageInfo);
            return;
        }
        Object normal = entity.item == null ? null : entity.item.normal;
        String title = CarDetectionEntity.getTitle(entity.category);
        PageInfo pageInfo = newPageInfo();
        pageInfo.setStatus(PageInfo.ColorStatus.NORMAL);
        switch (entity.category) {
            case "maint":
            case "inspection":
            case "insurance":
            case "license": {
                GetCarConditionTask.LicenseNormal licenseNormal = GetCarConditionTask.LicenseNormal.parse(normal);
                if (licenseNormal != null) {
                    ActivityNav.car().startDetectionLicenseNormal(mActivity, entity.category, licenseNormal, pageInfo);
                }
                break;
            }
            case "security": {
                GetCarConditionTask.CarNormal carNormal = GetCarConditionTask.CarNormal.parse(normal);
                if (carNormal != null) {
                    ActivityNav.car().startDetectionCarNormal(mActivity, title, pageInfo, carNormal);
                }
                break;
            }
            case "obd": {
                GetCarConditionTask.CommonData.OBDData obdData = normal == null ? null
                        : GetCarConditionTask.CommonData.OBDData.parse(MyJsonUtils.beanToJson(normal));
                if (obdData != null) {
                    ActivityNav.car().startDetectionCommonNormal(mActivity, entity.category, title, "车况数据正常",
                            "normal", obdData, pageInfo);
                }
                break;
            }
            case "violation":
                ActivityNav.car().startDetectionBreakRuleNormal(mActivity, mCarId, pageInfo, title);
                break;
            default:
                break;
        }
    }

    /**
     * Rows of a check-up list: a CarDetectionEntity header per category, then a
     * CarDetectionAbnormalEntity per item (needing handling first, then attention). Also used by
     * CarDetectionResultActivity for the items of one category.
     */
    static class DetectionListAdapter extends BaseAdapter {
        private static final int TYPE_CATEGORY = 0;
        private static final int TYPE_ITEM = 1;

        private final Context mContext;
        private final LayoutInflater mInflater;
        private final List<Object> mRows = new ArrayList<>();

        DetectionListAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        void setCategories(List<CarDetectionEntity> categories) {
            mRows.clear();
            for (CarDetectionEntity entity : categories) {
                mRows.add(entity);
                addItems(entity.category, entity.item);
            }
            notifyDataSetChanged();
        }

        void setItems(String category, GetCarConditionTask.CommonItem item) {
            mRows.clear();
            addItems(category, item);
            notifyDataSetChanged();
        }

        private void addItems(String category, GetCarConditionTask.CommonItem item) {
            if (item == null) {
                return;
            }
            addItems(category, item.deals);
            addItems(category, item.notices);
        }

        private void addItems(String category, List<GetCarConditionTask.CommonItem.Item> items) {
            if (items == null) {
                return;
            }
            for (GetCarConditionTask.CommonItem.Item item : items) {
                CarDetectionAbnormalEntity entity = new CarDetectionAbnormalEntity();
                entity.title = CarDetectionEntity.getTitle(category);
                entity.type = item.type;
                entity.des = item.des;
                entity.data = item.data;
                entity.pType = category;
                mRows.add(entity);
            }
        }

        @Override
        public int getCount() {
            return mRows.size();
        }

        @Override
        public Object getItem(int position) {
            return mRows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position) instanceof CarDetectionEntity ? TYPE_CATEGORY : TYPE_ITEM;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object row = getItem(position);
            if (row instanceof CarDetectionEntity) {
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.car_detection_category_item, parent, false);
                }
                CarDetectionEntity entity = (CarDetectionEntity) row;
                TextView titleTv = (TextView) convertView.findViewById(R.id.car_detection_category_title_tv);
                TextView statusTv = (TextView) convertView.findViewById(R.id.car_detection_category_status_tv);
                titleTv.setText(CarDetectionEntity.getTitle(entity.category));
                PageInfo.ColorStatus status;
                if (entity.getDealCount() > 0) {
                    statusTv.setText(entity.getDealCount() + "项需处理");
                    status = PageInfo.ColorStatus.ERROR;
                } else if (entity.getNoticeCount() > 0) {
                    statusTv.setText(entity.getNoticeCount() + "项提醒");
                    status = PageInfo.ColorStatus.WARN;
                } else {
                    statusTv.setText("正常");
                    status = PageInfo.ColorStatus.NORMAL;
                }
                statusTv.setTextColor(mContext.getResources().getColor(status.getColor()));
            } else {
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.car_detection_abnormal_item, parent, false);
                }
                CarDetectionAbnormalEntity entity = (CarDetectionAbnormalEntity) row;
                TextView levelTv = (TextView) convertView.findViewById(R.id.car_detection_abnormal_level_tv);
                TextView desTv = (TextView) convertView.findViewById(R.id.car_detection_abnormal_des_tv);
                boolean deal = entity.type != null && entity.type.startsWith("deal_");
                levelTv.setText(deal ? "需处理" : "提醒");
                levelTv.setTextColor(mContext.getResources().getColor(
                        (deal ? PageInfo.ColorStatus.ERROR : PageInfo.ColorStatus.WARN).getColor()));
                desTv.setText(entity.des);
            }
            return convertView;
        }
    }
}
