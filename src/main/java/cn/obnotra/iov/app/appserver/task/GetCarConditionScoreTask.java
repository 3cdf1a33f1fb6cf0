/*
 * Fetches the condition score of one car with a GET to GET_CAR_SCORE, sending user and session
 * token data, the car id under cid, and a timestamp. The reply's result holds an overall score and
 * a description plus six ItemDetail blocks, each with a status, a numeric score and a list of
 * CarConditionErrorEntity items. Success passes that result on, and failure passes the error code
 * from getError.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserverlib.AppServerRequestHandle;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.car.condition.CarConditionErrorEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class GetCarConditionScoreTask extends
        AppServerTask<GetCarConditionScoreTask.TaskParams, GetCarConditionScoreTask.ResJO, GetCarConditionScoreTask.ResJO.Result, Integer> {

    public static class ReqBodyJO {

    }

    public static final class TaskParams extends ReqBodyJO {
        public String userId;
        public String sessionId;
        public String carId;
    }

    public static final class ResJO extends AppServerResJO {
        public Result result;

        /**
         * Implements Serializable, as its nested ItemDetail does, so a Result can be passed
         * wherever a Serializable is required.
         */
        public static final class Result implements Serializable {

            // 车况总分
            public String score;
            // 描述
            public String des;
            /**
             * The six blocks dl, dp, xc, xh, sj and cs share one ItemDetail shape, so code that
             * reads them can treat them alike.
             */
            public ItemDetail dl;
            public ItemDetail dp;
            public ItemDetail xc;
            public ItemDetail xh;
            public ItemDetail sj;
            public ItemDetail cs;

            public static final class ItemDetail implements Serializable {
                public String status;
                /**
                 * This score is an int while the overall score above is a String, so the two need
                 * different handling when they are compared or shown.
                 */
                public int score;
                public List<CarConditionErrorEntity> items;
            }
        }
    }

    @Override
    protected AppServerRequestHandle onExecute(TaskParams param) throws Throwable {
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(param.userId, param.sessionId)
                .put("cid", param.carId)
                .putTimestamp().build();
        return getClient().get(CarAppServerUrl.GET_CAR_SCORE, queryParams);
    }

    @Override
    protected ResJO.Result onSuccessResponse(ResJO resJO) throws Throwable {
        return resJO.result;
    }

    @Override
    protected Integer onFailureResponse(ResJO resJO) throws Throwable {
        return resJO.getError();
    }

    public GetCarConditionScoreTask(boolean isAsync, AppServerTaskCallback<ResJO.Result, Integer> callback) {
        super(isAsync, true, callback);
    }
}
