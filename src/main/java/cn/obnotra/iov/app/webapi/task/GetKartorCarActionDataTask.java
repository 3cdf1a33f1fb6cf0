package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CommonDataServerUrl;
import cn.obnotra.iov.app.httpclient.json.JsonGetTask;
import cn.obnotra.iov.app.webapi.bean.KartorCarActionData;

import java.util.Map;

/**
 * 获取驾驶行为 (车辆动作) 的说明和图片
 */
public class GetKartorCarActionDataTask
        extends JsonGetTask<Void, KartorCarActionData> {

    @Override
    public Map<String, String> processQueryParams(Void params) {
        return null;
    }

    @Override
    public String getUrl() {
        return CommonDataServerUrl.GET_KARTOR_CAR_ACTION_DATA;
    }

}
