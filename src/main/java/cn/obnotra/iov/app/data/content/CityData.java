/*
 * Looks up province and city names by code from a JSON raw resource. The first getInstance call
 * creates the singleton with the application context. It also starts a background task that reads
 * the resource as UTF-8, parses it with Gson into ProvinceBean objects and swaps the result into
 * cityList. Until that task finishes, lookups search an empty list and return "".
 */
package cn.obnotra.iov.app.data.content;

import android.content.Context;
import android.content.res.Resources;

import cn.obnotra.iov.app.thread.BackgroundExecutor;
import cn.obnotra.iov.app.user.CityBean;
import cn.obnotra.iov.app.user.ProvinceBean;
import cn.cstonline.kartor3.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class CityData {

    /**
     * Linear search that stops at the first province with the matching code; returns "" when none
     * matches or the data is not loaded yet.
     */
    public String getProvinceName(String code) {
        String name = "";
        int len = cityList.size();
        for (int i = 0; i < len; i++) {
            ProvinceBean prov = cityList.get(i);
            if (prov.province_code.equals(code)) {
                name = prov.province;
                break;
            }
        }
        return name;
    }

    /**
     * Scans every province's city list in order and returns the first match, or "" if no city has
     * the code.
     */
    public String getCityName(String code) {
        int len = cityList.size();
        for (int i = 0; i < len; i++) {
            ProvinceBean prov = cityList.get(i);
            ArrayList<CityBean> citys = prov.citys;
            int citylen = citys.size();
            for (int j = 0; j < citylen; j++) {
                CityBean city = citys.get(j);
                if (city.city_code.equals(code)) {
                    return city.city_name;
                }
            }
        }
        return "";
    }

    private volatile static CityData sInstance;

    private final Context mContext;
    /**
     * Volatile so the list assigned on the background thread is visible to threads calling the
     * lookups; it starts empty rather than null.
     */
    private volatile ArrayList<ProvinceBean> cityList = new ArrayList<ProvinceBean>();

    private CityData(Context mContext) {
        this.mContext = mContext;
        loadCityData();
    }

    private void loadCityData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    String cityJsonStr = getCityJsonString(R.raw.city20131230);
                    Gson gson = new Gson();
                    try {
                        ArrayList<ProvinceBean> data_list = gson.fromJson(cityJsonStr, new TypeToken<ArrayList<ProvinceBean>>() {
                        }.getType());
                        // A parse exception is swallowed and leaves the previous, initially empty,
                        // list in place.
                        cityList = data_list;
                    } catch (Exception e) {
                    }
                } catch (Throwable t) {
                    // Any other failure is handed to the default uncaught-exception handler
                    // instead of being dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    /**
     * Lines are joined with no separator, which keeps the JSON intact because line breaks are not
     * significant in it.
     */
    private String getCityJsonString(int resCityId) {
        Resources res = mContext.getResources();
        BufferedReader br = null;
        StringBuffer buffer = null;
        try {
            InputStream is = res.openRawResource(resCityId);
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            br = new BufferedReader(isr);

            buffer = new StringBuffer("");
            String str;
            while ((str = br.readLine()) != null) {
                buffer.append(str);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buffer.toString();
    }

    public static synchronized CityData getInstance(Context context) {
        if (sInstance == null) {
            // Keeps the application context rather than the caller's context; this instance then
            // lives for the whole process.
            sInstance = new CityData(context.getApplicationContext());
        }
        return sInstance;
    }
}
