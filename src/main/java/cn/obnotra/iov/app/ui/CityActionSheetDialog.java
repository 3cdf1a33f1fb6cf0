/*
 * Shows a bottom sheet for picking a province and a city from a JSON list stored as a raw
 * resource. loadCityData must run first: it reads and parses the file on a background executor and
 * stores the result in cityList. It then posts initCityView and the load callback to the main
 * thread through the same handler, so the wheels exist before onComplete runs. initCityView fills
 * the province wheel, fills the city wheel for the default province and refills it whenever the
 * province changes. On submit the chosen indexes, names and codes go into a UserCityBean passed to
 * OnDoneListener; the index lookups and setNowProvince/setNowCity need the built view.
 */
package cn.obnotra.iov.app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelClickedListener;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import cn.obnotra.iov.app.bean.UserCityBean;
import cn.obnotra.iov.app.thread.BackgroundExecutor;
import cn.obnotra.iov.app.user.CityBean;
import cn.obnotra.iov.app.user.ProvinceBean;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.cstonline.kartor3.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class CityActionSheetDialog extends ActionSheetDialog {
    /**
     * Created in initCityView, so both are null until the work posted by loadCityData has run.
     */
    AbstractWheel provinceAW, cityAW;
    private View rootView;
    private Context mContext;
    /**
     * Written on the background thread and read on the main thread by the posted work.
     */
    private ArrayList<ProvinceBean> cityList;
    private OnDoneListener onDoneListener;
    /**
     * One instance reused for every submit; each submit overwrites its fields, so a receiver that
     * keeps the reference sees later choices.
     */
    private UserCityBean userCityBean = new UserCityBean();
    /**
     * Bound to the main looper so posted runnables touch views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public static CityActionSheetDialog newInstance(Context context) {
        return new CityActionSheetDialog(context);
    }

    public CityActionSheetDialog(Context context) {
        super(context);
        mContext = context;
    }

    public void setOnDoneListener(OnDoneListener l) {
        onDoneListener = l;
    }

    public void loadCityData(final OnLoadCompleteListener onLoadCompleteListener) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // 读编辑的城市地址内容
                    String cityJsonStr = getCityJsonString(R.raw.city20131230);

                    Gson gson = new Gson();
                    // If parsing throws, this catch drops the error, so neither the view nor the
                    // completion callback is posted.
                    try {

                        // The TypeToken keeps the generic list type so Gson builds ProvinceBean
                        // elements.
                        ArrayList<ProvinceBean> data = gson.fromJson(cityJsonStr,
                                new TypeToken<ArrayList<ProvinceBean>>() {
                                }.getType());

                        cityList = data;

                        // Both posts go through mHandler in this order, so the view is built
                        // before onComplete runs.
                        initCityViewOnMainThread();
                        if (onLoadCompleteListener != null) {
                            loadComlete(onLoadCompleteListener);
                        }
                    } catch (Exception e) {
                    }
                } catch (Throwable e) {
                    // Anything else thrown in the task goes to the default uncaught-exception
                    // handler instead of leaving the task.
                    Thread.getDefaultUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Posts the callback to the main looper, behind the initCityView post already queued.
     */
    void loadComlete(final OnLoadCompleteListener onLoadCompleteListener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onLoadCompleteListener.onComplete();
            }
        });
    }

    /**
     * Reads the resource as UTF-8 and joins the lines without separators, dropping line breaks
     * that JSON treats as whitespace; an IOException during reading returns the text read so far.
     */
    private String getCityJsonString(int filePath) {

        Resources res = mContext.getResources();

        InputStream in = null;
        BufferedReader reader = null;
        StringBuffer sb = null;

        try {
            in = res.openRawResource(filePath);
            reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            sb = new StringBuffer("");
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the wrapped resource stream.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    void initCityViewOnMainThread() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                initCityView();
            }
        });
    }

    /**
     * Must run on the main thread with cityList loaded, and needs at least four provinces because
     * the default index is 3.
     */
    void initCityView() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.user_city_choose, null);
        // 省
        provinceAW = (AbstractWheel) rootView.findViewById(R.id.city_choose_province_cwv);
        int provinceLen = cityList.size();
        String[] provinceArr = new String[provinceLen];
        for (int i = 0; i < provinceLen; i++) {
            provinceArr[i] = cityList.get(i).province;
        }
        ArrayWheelAdapter<String> ampmAdapter = new ArrayWheelAdapter<>(mContext, provinceArr);
        ampmAdapter.setItemResource(R.layout.common_wheel_item);
        ampmAdapter.setItemTextResource(R.id.common_wheel_item_text);
        provinceAW.setViewAdapter(ampmAdapter);
        // The province is selected before the changing listener is attached, so the city wheel
        // below is filled by hand for this same index.
        int provinceDefaultIndex = 3;
        provinceAW.setCurrentItem(provinceDefaultIndex);
        provinceAW.addClickingListener(new OnWheelClickedListener() {

            @Override
            public void onItemClicked(AbstractWheel wheel, int itemIndex) {
                // Selects the clicked item with animation.
                wheel.setCurrentItem(itemIndex, true);
            }
        });
        // Rebuilds the city wheel for each newly selected province and resets it to the first
        // city; cityAW is assigned further down, which works because nothing in this method
        // changes the province after this listener is added.
        provinceAW.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                if (cityList != null) {
                    ArrayList<CityBean> cList = cityList.get(newValue).citys;
                    int cityLen = cList.size();
                    String[] cityArr = new String[cityLen];
                    for (int i = 0; i < cityLen; i++) {
                        cityArr[i] = cList.get(i).city_name;
                    }
                    ArrayWheelAdapter<String> districtAdapter = new ArrayWheelAdapter<>(
                            mContext, cityArr);
                    districtAdapter.setItemResource(R.layout.common_wheel_item);
                    districtAdapter.setItemTextResource(R.id.common_wheel_item_text);
                    cityAW.setViewAdapter(districtAdapter);
                    cityAW.setCurrentItem(0);
                }
            }
        });

        // 市
        cityAW = (AbstractWheel) rootView.findViewById(R.id.city_choose_city_cwv);
        ArrayList<CityBean> districtList = cityList.get(provinceDefaultIndex).citys;
        int districtLen = districtList.size();
        String[] districtArr = new String[districtLen];
        for (int i = 0; i < districtLen; i++) {
            districtArr[i] = districtList.get(i).city_name;
        }
        ArrayWheelAdapter<String> districtAdapter = new ArrayWheelAdapter<>(mContext, districtArr);
        districtAdapter.setItemResource(R.layout.common_wheel_item);
        districtAdapter.setItemTextResource(R.id.common_wheel_item_text);
        cityAW.setViewAdapter(districtAdapter);
        cityAW.addClickingListener(new OnWheelClickedListener() {

            @Override
            public void onItemClicked(AbstractWheel wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex, true);
            }
        });

        // 确定
        Button submitBtn = (Button) rootView.findViewById(R.id.city_choose_submit_btn);
        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses before reading the wheels; with no listener set, the selection is
                // discarded.
                dismiss();
                if (onDoneListener != null) {
                    // Names and codes are looked up in cityList by the two wheel indexes, the city
                    // within the selected province's list.
                    userCityBean.userProvinceIndex = provinceAW.getCurrentItem();
                    userCityBean.userCityIndex = cityAW.getCurrentItem();
                    userCityBean.userProvinceName = cityList.get(userCityBean.userProvinceIndex).province;
                    userCityBean.userProvinceCode = cityList.get(userCityBean.userProvinceIndex).province_code;
                    userCityBean.userCityName = cityList.get(userCityBean.userProvinceIndex).citys.get(
                            userCityBean.userCityIndex).city_name;
                    userCityBean.userCityCode = cityList.get(userCityBean.userProvinceIndex).citys.get(
                            userCityBean.userCityIndex).city_code;
                    onDoneListener.onDone(userCityBean);
                }
            }
        });

        setContentView(rootView);
    }

    /**
     * Needs initCityView to have run, since provinceAW is null before that.
     */
    public void setNowProvince(int provinceIndex) {
        provinceAW.setCurrentItem(provinceIndex);
    }

    /**
     * 根据省的名称获取在省数组中的索引
     * 
     * @param provinceStr
     * @return
     */
    public int getProvinceIndex(String provinceStr) {
        // Returns 2 when no province name matches and the first index when several do; provinceStr
        // must not be null because equals is called on it.
        int index = 2;
        int provinceLen = cityList.size();
        for (int i = 0; i < provinceLen; i++) {
            if (provinceStr.equals(cityList.get(i).province)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * If the province wheel reports a change after this, its listener resets the city wheel to 0,
     * so set the province first.
     */
    public void setNowCity(int cityIndex) {
        cityAW.setCurrentItem(cityIndex);
    }

    /**
     * 获得市在当前省的数组下的索引
     * 
     * @param provinceIndex
     * @param cityStr
     * @return
     */
    public int getCityIndex(int provinceIndex, String cityStr) {
        // Returns 0 when no city matches; provinceIndex must be a valid index into cityList and
        // cityStr must not be null.
        int index = 0;
        ArrayList<CityBean> shiList = cityList.get(provinceIndex).citys;
        int cityLen = shiList.size();
        for (int i = 0; i < cityLen; i++) {
            if (cityStr.equals(shiList.get(i).city_name)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Receives the shared UserCityBean on submit.
     */
    public interface OnDoneListener {
        void onDone(UserCityBean userCityBean);
    }

    /**
     * Called on the main thread after a successful load.
     */
    public interface OnLoadCompleteListener {
        void onComplete();
    }
}
