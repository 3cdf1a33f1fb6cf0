package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserverlib.AppServerRequestHandle;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.car.typechoose.CarTypeBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * Fetches the series of one brand (bid). Like the brand list it sends no token or timestamp and
 * is not checksummed. Success never yields null: a missing list becomes an empty one.
 */
public class GetCarSeriesListTask extends AppServerTask<GetCarSeriesListTask.TaskParams, GetCarSeriesListTask.ResJO, ArrayList<CarTypeBean>, Integer> {

    public static final class TaskParams {
        public String key;
        public String bid;
    }

    public static final class ResJO extends AppServerResJO {
        public ArrayList<CarTypeBean> result;
    }

    public GetCarSeriesListTask(boolean isAsync, AppServerTaskCallback<ArrayList<CarTypeBean>, Integer> callback) {
        super(isAsync, false, callback);
    }

    @Override
    protected AppServerRequestHandle onExecute(TaskParams param) throws Throwable {
        Map<String, String> queryParams = QueryParamBuilder.create()
                .put("bid", param.bid)
                .put("key", param.key)
                .build();
        return getClient().get(CarAppServerUrl.GET_CAR_SERIES_LIST, queryParams);
    }

    @Override
    protected ArrayList<CarTypeBean> onSuccessResponse(ResJO resJO) throws Throwable {
        return resJO.result != null ? resJO.result : new ArrayList<CarTypeBean>();
    }

    @Override
    protected Integer onFailureResponse(ResJO resJO) throws Throwable {
        return resJO.getError();
    }

}
