package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

import java.util.Map;

/**
 * 弹窗按钮触发的服务器接口: url 和参数都来自弹窗消息, 参数原样作为 query 发送并加校验
 */
public class RequestPopupDynamicApiTask extends AppServerRequest<Map<String, String>, Void, AppServerResJO> {

    public RequestPopupDynamicApiTask(String url, Map<String, String> queryParams,
                                      AppServerTaskCallback<Map<String, String>, Void, AppServerResJO> callback) {
        super(Method.GET, url, queryParams, true, AppServerResJO.class, callback);
    }
}
