package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.Map;

/**
 * 修改大事记的下次目标: type 为 Constant.TYPE_ANNUAL_2 (rtime), TYPE_INSURE_3 (itime, iltd, ibuytime)
 * 或 TYPE_MAINTAIN_4 (mtime, mmile, mitem); 只填所选类型的字段
 */
public class UpdateGreatEventsInfoTask extends AppServerTask<UpdateGreatEventsInfoTask.QueryParams, AppServerResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.UPDATE_EVENTS_INFO;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    //##########################
    //##      QueryParams     ##
    //##########################
    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    //##########################
    //##        BodyJO        ##
    //##########################
    public static class BodyJO {
        public String cid;
        public int type;
        /**
         * 年检时间
         */
        public String rtime;
        /**
         * 保险到期时间, 保险公司, 购买时间
         */
        public String itime;
        public String iltd;
        public String ibuytime;
        /**
         * 保养时间, 保养里程, 保养项目
         */
        public String mtime;
        public String mmile;
        public String mitem;
    }
}
