package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserverlib.AppServerRequestHandle;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.sys.AppHelper;

import java.util.ArrayList;
import java.util.Map;

/**
 * 获取支持违章查询的省份和城市. Takes no parameters: the token is read from the logged-in
 * account, and both success and failure hand the whole response to the callback.
 */
public class GetCarCitiesTask
        extends AppServerTask<Void, GetCarCitiesTask.ResJO, GetCarCitiesTask.ResJO, GetCarCitiesTask.ResJO> {

    @Override
    protected AppServerRequestHandle onExecute(Void param) throws Throwable {
        AppHelper appHelper = AppHelper.getInstance();
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(appHelper.getUserId(), appHelper.getAccountData().getSessionId())
                .putTimestamp()
                .build();
        return getClient().get(CarAppServerUrl.QUERY_BREAK_RULE_CITIES_V37, queryParams);
    }

    @Override
    protected ResJO onSuccessResponse(ResJO resJO) throws Throwable {
        return resJO;
    }

    @Override
    protected ResJO onFailureResponse(ResJO resJO) throws Throwable {
        return resJO;
    }

    public static final class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public ArrayList<Province> provinces;
        }

        public static class Province {
            public String name;
            /**
             * 省份简称 (车牌首字)
             */
            public String acronym;
            public ArrayList<City> cities;
        }

        /**
         * vin, ein, rin: 查询时需要的车架号, 发动机号, 登记证书号位数 (0 不需要, -1 全部)
         */
        public static class City {
            public String city;
            public String citycode;
            public String vin;
            public String ein;
            public String rin;
        }
    }

    public GetCarCitiesTask(boolean isAsync, AppServerTaskCallback<ResJO, ResJO> callback) {
        super(isAsync, true, callback);
    }
}
