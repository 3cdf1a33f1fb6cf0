package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.AppCrawlerUrl;
import cn.obnotra.iov.app.appserverlib.AppServerRequestHandle;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.car.BreakRulesProvinceBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * Fetches the provinces and cities the custom violation query supports, with the fields each city
 * asks for. It goes to the crawler host, like the custom query itself, takes no parameters and is
 * not checksummed. The list keeps the server's order.
 */
public class QueryCarBreakRuleCitiesTask extends AppServerTask<Void, QueryCarBreakRuleCitiesTask.ResJO, ArrayList<BreakRulesProvinceBean>, QueryCarBreakRuleCitiesTask.ResJO> {

    public static final class ResJO extends AppServerResJO {
        public ArrayList<BreakRulesProvinceBean> result;
    }

    public QueryCarBreakRuleCitiesTask(boolean isAsync, AppServerTaskCallback<ArrayList<BreakRulesProvinceBean>, ResJO> callback) {
        super(isAsync, false, callback);
    }

    @Override
    protected AppServerRequestHandle onExecute(Void param) throws Throwable {
        Map<String, String> queryParams = QueryParamBuilder.create().build();
        return getClient().get(AppCrawlerUrl.CUSTOM_QUERY_CAR_ATTRIBUTION, queryParams);
    }

    @Override
    protected ArrayList<BreakRulesProvinceBean> onSuccessResponse(ResJO resJO) throws Throwable {
        return resJO.result;
    }

    @Override
    protected ResJO onFailureResponse(ResJO resJO) throws Throwable {
        return resJO;
    }

}
