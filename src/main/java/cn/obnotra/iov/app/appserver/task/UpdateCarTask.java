/*
 * Updates a car's stored details by posting a ReqBodyJO to UPDATE_CAR_V32, with token data and a
 * timestamp in the query. It extends AppServerTaskEnhanced, whose onExecute also receives an
 * attachment object. onExecute copies every body field from TaskParams, but copies the register
 * and insure dates only when they are non-empty. Success yields null as Void, and failure yields
 * the base AppServerResJO.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserverlib.AppServerRequestHandle;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.Map;

public class UpdateCarTask extends AppServerTaskEnhanced<UpdateCarTask.TaskParams, AppServerResJO, Void, AppServerResJO> {

    public static class ReqBodyJO {
        public String cid;
        public String mt;
        public String plate;
        /**
         * This is a boxed Integer, so unlike the other numeric-looking fields it can stay null
         * when the caller leaves it unset.
         */
        public Integer tplate;
        public String engine;
        public String vin;
        public String vfn;
        public String name;
        /**
         * 注册日期
         */
        public String register;
        /**
         * 保险公司
         */
        public String insurance;
        /**
         * 保险日期
         */
        public String insure;
        /**
         * 汽油标号
         */
        public String gasno;
        public String tid;
        public String din;
        public String dsn;
        /**
         * 初始里程
         */
        public String mmile;
        /**
         * 上个保养里程
         */
        public String mlast;
        /**
         * 当前里程
         */
        public String mile;
        /**
         * 内外观
         */
        public String outline;
        /**
         * 头像
         */
        public String icon;

        // 违章城市简拼
        public String wzcode;
        // 违章城市名称
        public String wzname;
    }

    /**
     * A separate body shape with cid, nickname and pic; the onExecute here builds only ReqBodyJO.
     */
    public static class ReqNickNameAndPicBodyJO {
        public String cid;
        public String nickname;
        public String pic;
    }

    public static final class TaskParams extends ReqBodyJO {
        public String userId;
        public String sessionId;
    }

    public UpdateCarTask(boolean isAsync, AppServerTaskCallback<Void, AppServerResJO> callback) {
        super(isAsync, true, callback);
    }

    @Override
    protected AppServerRequestHandle onExecute(TaskParams param, Object attachment) throws Throwable {
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(param.userId, param.sessionId)
                .putTimestamp()
                .build();
        // A new object keeps userId and sessionId out of the posted body.
        ReqBodyJO bodyJO = new ReqBodyJO();
        bodyJO.cid = param.cid;
        bodyJO.mt = param.mt;
        bodyJO.plate = param.plate;
        bodyJO.tplate = param.tplate;
        bodyJO.engine = param.engine;
        bodyJO.vin = param.vin;
        bodyJO.vfn = param.vfn;
        bodyJO.name = param.name;
        // register stays null in the body unless MyTextUtils.isNotEmpty accepts it; for example,
        // register "" leaves bodyJO.register null.
        if (MyTextUtils.isNotEmpty(param.register)) {
            bodyJO.register = param.register;
        }
        bodyJO.insurance = param.insurance;
        // Same rule as register: insure is copied only when MyTextUtils.isNotEmpty accepts it.
        if (MyTextUtils.isNotEmpty(param.insure)) {
            bodyJO.insure = param.insure;
        }
        bodyJO.gasno = param.gasno;
        bodyJO.tid = param.tid;
        bodyJO.din = param.din;
        bodyJO.dsn = param.dsn;
        bodyJO.mmile = param.mmile;
        bodyJO.mlast = param.mlast;
        bodyJO.mile = param.mile;
        bodyJO.outline = param.outline;
        bodyJO.icon = param.icon;

        bodyJO.wzcode = param.wzcode;
        bodyJO.wzname = param.wzname;


        // Any field the caller left unset is still null on bodyJO when it is posted.
        return getClient().post(CarAppServerUrl.UPDATE_CAR_V32, queryParams, bodyJO);
    }

    @Override
    protected Void onSuccessResponse(AppServerResJO appServerResJO) throws Throwable {
        // Success carries no data; the callback's success value is null.
        return null;
    }

    @Override
    protected AppServerResJO onFailureResponse(AppServerResJO appServerResJO) throws Throwable {
        return appServerResJO;
    }

}
