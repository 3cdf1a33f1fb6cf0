/*
 * Fetches the signed-in user's car list and saves it locally before the reply goes on. process
 * passes the whole reply to the car data store under the user id from the request parameters. It
 * throws if that save reports failure. ResultItem converts each car into CarInfoTable content
 * values.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

/**
 * 获取我的车列表
 */
public class GetMyCarListTask
        extends AppServerRequest<GetMyCarListTask.QueryParams, Void, GetMyCarListTask.ResJO>
        implements ResponsePostProcessor<GetMyCarListTask.QueryParams, Void, GetMyCarListTask.ResJO> {

    public GetMyCarListTask(QueryParams queryParams,
                            AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        // Uses GET on the car-list URL and parses into ResJO for the given callback.
        super(Method.GET, CarAppServerUrl.GET_CAR_LIST, queryParams, true,
                ResJO.class, callback);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO response) throws Throwable {
        // ret == 0 时才调用（因为错误时result字段可能为null，fastJson解析时无法调用构造函数，除了primitive类型外其他对象都为null）

        // save car data
        AppHelper appHelper = AppHelper.getInstance();
        // The whole reply is passed to the store, not just its result list, with the user id taken
        // from this request.
        boolean saved = appHelper.getCarData().saveMyCarList(request.getQueryParams().userId,
                response);

        // A failed save raises a RuntimeException instead of returning the reply. That makes
        // failure visible to the request, unlike the group tasks, which only log.
        if (!saved) {
            throw new RuntimeException("保存我的车列表失败");
        }

        return response;
    }

    @Override
    public boolean throwProcessError() {
        // Returns false from throwProcessError, the flag the ResponsePostProcessor contract asks
        // for.
        return false;
    }

    //---------------------------------
    // 请求参数
    //---------------------------------

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    //---------------------------------
    // 响应数据 Java Object
    //---------------------------------

    public static class ResJO extends AppServerResJO {
        /**
         * The cars come back as a bare list with no wrapper object.
         */
        public ArrayList<ResultItem> result;

        public static class ResultItem {
            public String cid;//车标识(车id)
            public String nickname;//车昵称
            public String path;//车头像地址
            public String vfn;//VFN
            public String plate;//车牌号

            public String vin;
            public String din;//车设备号
            public String engine;//发动机号

            public String orgid;//车性质(0:个人,其它:企业或机构的组织ID)
            public String sos;//SOS号码
            public String dtype;//车设备类型(1:汉王设备,2:优泊盒子)
            public String onlined;//在线状态(1:在线,0:离线)
            public String bind;//设备绑定状态(0:未绑定,1:已绑定)
            public String outline;

            public String gid;//默认圈子
            public String overallright;//车权限

            /**
             * Maps the car fields onto CarInfoTable. gid and overallright are not written here,
             * and outline is stored as the appearance image URL.
             */
            public ContentValues toContentValues() {
                return new CarInfoTable.ContentValuesBuilder()
                        .carId(cid)
                        .plateNum(plate)
                        .engineNum(engine)
                        .vin(vin)
                        .vfn(vfn)
                        .nickname(nickname)
                        .avatarPath(path)
                        .carDeviceCode(din)
                        .serviceOrgId(orgid)
                        .sosTelNum(sos)
                        .carDeviceType(dtype)
                        .carDeviceOnlineStatus(onlined)
                        .appearanceImageUrl(outline)
                        .carDeviceBindStatus(bind)
                        .build();
            }
        }
    }

}
