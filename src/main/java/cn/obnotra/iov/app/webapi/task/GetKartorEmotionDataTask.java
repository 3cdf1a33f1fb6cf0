package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CommonDataServerUrl;
import cn.obnotra.iov.app.httpclient.json.JsonGetTask;
import cn.obnotra.iov.app.webapi.bean.KartorEmotionData;

import java.util.Map;

/**
 * 获取动态表情数据
 */
public class GetKartorEmotionDataTask
        extends JsonGetTask<Void, KartorEmotionData> {

    @Override
    public Map<String, String> processQueryParams(Void params) {
        return null;
    }

    @Override
    public String getUrl() {
        return CommonDataServerUrl.GET_KARTOR_EMOTION_DATA;
    }

}
