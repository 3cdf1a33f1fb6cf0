/*
 * Fetches the car brand list with a plain GET keyed by a search key and flattens the grouped reply
 * into CarBrandBean objects. onExecute sends only the key, with no token or timestamp.
 * onSuccessResponse turns the Gson result array back into text and parses it with org.json in
 * brandJson, while a failure yields the response's error code.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserverlib.AppServerRequestHandle;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.car.typechoose.CarBrandBean;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCarBrandListTask extends
        AppServerTask<GetCarBrandListTask.TaskParams, GetCarBrandListTask.ResJO, ArrayList<CarBrandBean>, Integer> {

    public static final class TaskParams {
        public String key;
    }

    @Override
    protected AppServerRequestHandle onExecute(TaskParams param) throws Throwable {
        Map<String, String> queryParams = QueryParamBuilder.create()
                .put("key", param.key)
                .build();
        return getClient().get(CarAppServerUrl.GET_CAR_BRAND_LIST, queryParams);
    }

    @Override
    protected ArrayList<CarBrandBean> onSuccessResponse(ResJO resJO) throws Throwable {
        return brandJson(resJO.result.toString());
    }

    @Override
    protected Integer onFailureResponse(ResJO resJO) throws Throwable {
        return resJO.getError();
    }

    public static final class ResJO extends AppServerResJO {
        public JsonArray result;
    }

    public GetCarBrandListTask(boolean isAsync, AppServerTaskCallback<ArrayList<CarBrandBean>, Integer> callback) {
        // Passes false as the base class's second flag; this is the only constructor among these
        // tasks that does so.
        super(isAsync, false, callback);
    }

    /**
     * 解析品牌列表字符串
     */
    public static ArrayList<CarBrandBean> brandJson(String jsonStr) throws Exception {
        // Reads an array of group objects, each mapping a group name to an array of brand objects
        // that have bid, bna and path. For example, [{"A":[{"bid":"1","bna":"x","path":"p"}]}]
        // gives one bean with bid 1, bna x, brandNameSC A and path p. It returns null rather than
        // an empty list when MyJsonUtils.isJsonString rejects the text, and a missing field makes
        // getString throw a JSONException.
        ArrayList<CarBrandBean> carBrandList;
        if (!MyJsonUtils.isJsonString(jsonStr)) {
            carBrandList = null;
            return carBrandList;
        } else {
            carBrandList = new ArrayList<>();
            JSONArray msgObj = new JSONArray(jsonStr);
            int size = msgObj.length();

            for (int i = 0; i < size; i++) {
                JSONObject obj = msgObj.getJSONObject(i);
                // Only the first key that keys() yields is read from each group object, so any
                // further keys in the same object are skipped.
                String mapKey = (String) obj.keys().next();
                JSONArray arrayBar = (JSONArray) obj.get(mapKey);
                for (int j = 0; j < arrayBar.length(); j++) {
                    CarBrandBean carBrandBean = new CarBrandBean(100, "");
                    carBrandBean.setBid(arrayBar.getJSONObject(j).getString("bid"));
                    carBrandBean.setBna(arrayBar.getJSONObject(j).getString("bna"));
                    carBrandBean.setBrandNameSC(mapKey);
                    carBrandBean.setBrandCarPath(arrayBar.getJSONObject(j).getString("path"));
                    carBrandList.add(carBrandBean);
                }
            }
            return carBrandList;
        }
    }
}
