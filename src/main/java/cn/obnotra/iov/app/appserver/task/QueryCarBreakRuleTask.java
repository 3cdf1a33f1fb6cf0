/*
 * Fetches one page of break-rule records for a car with a GET to QUERY_BREAK_RULE. Everything goes
 * in the query: token data, the timestamp, the car id, the requested page, and the KEY and SIZE
 * constants. The success value is ResJO.Result, which holds fillwz, hphm and a list of BreakBody
 * records; the failure value is the whole ResJO.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserverlib.AppServerRequestHandle;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class QueryCarBreakRuleTask extends AppServerTask<QueryCarBreakRuleTask.TaskParams, QueryCarBreakRuleTask.ResJO, QueryCarBreakRuleTask.ResJO.Result, QueryCarBreakRuleTask.ResJO> {

    public static class ReqBodyJO {
        public String cid;
        public int page;
        public String key;
        public int size;
        public int handled;
    }

    /**
     * Extends ReqBodyJO to reuse its fields. onExecute reads cid and page from it and takes key
     * and size from the class constants.
     */
    public static final class TaskParams extends ReqBodyJO {
        public String userId;
        public String sessionId;
    }

    public static final class ResJO extends AppServerResJO {

        public Result result;

        public static final class Result {
            /**
             * Starts at -1, so if the parsed response does not set fillwz, it reads -1 rather than
             * 0.
             */
            public int fillwz = -1;
            public String hphm;
            public ArrayList<BreakBody> lists;

            /**
             * Implements Serializable. All fields are strings, including money and fen, so any
             * numeric use needs parsing first.
             */
            public static final class BreakBody implements Serializable {
                public String date;
                public String area;
                public String act;
                public String id;
                public String money;
                public String fen;
                public String handled;
            }

        }

    }

    public QueryCarBreakRuleTask(boolean isAsync, AppServerTaskCallback<ResJO.Result, ResJO> callback) {
        super(isAsync, false, callback);
    }

    private static final String KEY = "<BREAK_RULE_API_KEY>";
    /**
     * Each request asks for 10 records per page, whatever TaskParams.size holds.
     */
    private static final int SIZE = 10;

    @Override
    protected AppServerRequestHandle onExecute(TaskParams param) throws Throwable {
        // page and SIZE are ints passed straight to put, and the builder produces a Map<String,
        // String>, so they reach the query as strings.
        Map<String, String> urlParams = QueryParamBuilder.create()
                .putTokenData(param.userId, param.sessionId)
                .putTimestamp()
                .put("cid", param.cid)
                .put("page", param.page)
                .put("key", KEY)
                .put("size", SIZE)
                .build();

        return getClient().get(CarAppServerUrl.QUERY_BREAK_RULE, urlParams);
    }

    @Override
    protected ResJO.Result onSuccessResponse(ResJO appServerResJO) throws Throwable {
        return appServerResJO.result;
    }

    @Override
    protected ResJO onFailureResponse(ResJO appServerResJO) throws Throwable {
        return appServerResJO;
    }
}
