/*
 * Unbinds a device from a car through CarAppServerUrl.DEVICE_UNBIND, sending the
 * token-plus-timestamp query with the checksum flag. BodyJO carries the car id together with a
 * mobile number and a verify value. The reply is read as a bare AppServerResJO with no result
 * fields.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;

import java.util.Map;

public class DeviceUnBindTask
        extends AppServerTask<DeviceUnBindTask.QueryParams, AppServerResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.DEVICE_UNBIND;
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
        public String mobile;
        public String verify;
    }
}
