/*
 * Binds a device to a car through CarAppServerUrl.DEVICE_BIND. The query carries the token and
 * timestamp with the checksum flag, while BodyJO names the car and the device's din and dsn. The
 * reply's Result reports the device type, and toContentValues turns it into CarInfoTable values
 * that also mark the device as bound.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;

import java.util.Map;

public class DeviceBindTask
        extends AppServerTask<DeviceBindTask.QueryParams, DeviceBindTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.DEVICE_BIND;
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
        public String din;
        public String dsn;
    }

    //##########################
    //##        ResJO         ##
    //##########################
    public static final class ResJO extends AppServerResJO {
        public Result result;

        public static final class Result {
            public String dtype;

            public ContentValues toContentValues() {
                // The bound status is fixed at "1" rather than read from the reply, so these
                // values fit only a successful bind. dtype is handed to the builder as received,
                // including null.
                return new CarInfoTable.ContentValuesBuilder()
                        .carDeviceBindStatus("1") // 设备已绑定
                        .carDeviceType(dtype)
                        .build();
            }
        }
    }
}
