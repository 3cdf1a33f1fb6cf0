package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserverlib.AppServerRequestHandle;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.car.typechoose.CarModelBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * Fetches the models of one series (tid). Like the brand list it sends no token or timestamp and
 * is not checksummed. Success never yields null: a missing list becomes an empty one.
 */
public class GetCarModelListTask extends AppServerTask<GetCarModelListTask.TaskParams, GetCarModelListTask.ResJO, ArrayList<CarModelBean>, Integer> {

    public static final class TaskParams {
        public String key;
        public String tid;
    }

    public static final class ResJO extends AppServerResJO {
        public ArrayList<CarModelBean> result;
    }

    public GetCarModelListTask(boolean isAsync, AppServerTaskCallback<ArrayList<CarModelBean>, Integer> callback) {
        super(isAsync, false, callback);
    }

    @Override
    protected AppServerRequestHandle onExecute(TaskParams param) throws Throwable {
        Map<String, String> queryParams = QueryParamBuilder.create()
                .put("tid", param.tid)
                .put("key", param.key)
                .build();
        return getClient().get(CarAppServerUrl.GET_CAR_MODEL_LIST, queryParams);
    }

    @Override
    protected ArrayList<CarModelBean> onSuccessResponse(ResJO resJO) throws Throwable {
        return resJO.result != null ? resJO.result : new ArrayList<CarModelBean>();
    }

    @Override
    protected Integer onFailureResponse(ResJO resJO) throws Throwable {
        return resJO.getError();
    }

}
