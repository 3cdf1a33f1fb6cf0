/*
 * Registers a car by posting its details to the ADD_CAR endpoint. The caller fills a TaskParams
 * with the car fields inherited from ReqBodyJO plus the user and session ids. onExecute puts those
 * ids into the query as token data with a timestamp and then posts the same object as the body. A
 * successful response yields nothing, while a failed one hands the whole response to the callback.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserverlib.AppServerRequestHandle;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;

import java.util.Map;

public class AddCarTask
        extends AppServerTask<AddCarTask.TaskParams, AppServerResJO, Void, AppServerResJO> {

    /**
     * TaskParams is the object that gets posted, so userId and sessionId are members of the body
     * object as well as feeding the query's token data.
     */
    public static final class TaskParams extends ReqBodyJO {

        public String userId;

        public String sessionId;
    }

    @Override
    protected AppServerRequestHandle onExecute(TaskParams param) throws Throwable {
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(param.userId, param.sessionId)
                .putTimestamp()
                .build();
        return getClient().post(CarAppServerUrl.ADD_CAR, queryParams, param);
    }

    @Override
    protected Void onSuccessResponse(AppServerResJO resJO) throws Throwable {
        return null;
    }

    @Override
    protected AppServerResJO onFailureResponse(AppServerResJO resJO) throws Throwable {
        return resJO;
    }

    /**
     * Every field is a String except tplate, a boxed Integer that can be left null, unlike a
     * primitive int.
     */
    public static class ReqBodyJO {
        /**
         * 车牌号
         */
        public String plate;

        /**
         * 汽车品牌名称
         */
        public String brandtype;

        /**
         * 发动机号
         */
        public String engine;

        /**
         * 车主姓名
         */
        public String name;

        /**
         * 注册日期
         */
        public String register;

        /**
         * GPS硬件设备的din
         */
        public String din;

        /**
         * 车架号
         */
        public String vin;

        /**
         * 保险截止日期
         */
        public String insure;

        /**
         * 设备ID
         */
        public String tid;

        /**
         * GPS硬件设备的dsn
         */
        public String dsn;

        /**
         * 车辆图标url
         **/
        public String icon;

        /**
         * 保养到期时间
         */
        public String mmile;

        public String outline;

        /**
         * 上次保养时间
         */
        public String mlast;

        /**
         * 车辆用油程度0～0.3:亏 0.3~0.8:常 0.8~1:满
         */
        public String gasno;

        /**
         * 车辆实时里程
         */
        public String mile;

        /**
         * 是否挂牌【0:挂牌 1:未挂牌】
         */
        public Integer tplate;

        /**
         * 所在城市
         */
        public String city;

        /**
         * 所在省份代码
         */
        public String province;

        /**
         * 保险公司名称
         */
        public String insurance;

        /**
         * 车架后四位
         */
        public String vfn;

        /**
         * 违章代码
         */
        public String wzcode;

        /**
         * 违章发动机号
         */
        public String wzname;
    }

    public AddCarTask(boolean isAsync, AppServerTaskCallback<Void, AppServerResJO> callback) {
        // Passes isAsync and the callback through and sets the base class's second flag to true.
        super(isAsync, true, callback);
    }
}
