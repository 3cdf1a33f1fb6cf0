/*
 * Fetches the Kartor car medal data with a plain JSON GET that takes no parameters. JsonGetTask
 * parses the body into KartorCarMedalData. This class only names the URL and supplies an empty
 * query.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CommonDataServerUrl;
import cn.obnotra.iov.app.httpclient.json.JsonGetTask;
import cn.obnotra.iov.app.webapi.bean.KartorCarMedalData;

import java.util.Map;

/**
 * 获取卡乐图车标
 */
public class GetKartorCarMedalDataTask
        extends JsonGetTask<Void, KartorCarMedalData> {

    @Override
    public Map<String, String> processQueryParams(Void params) {
        // Returns null because no query parameters are sent. The input is Void and is ignored.
        return null;
    }

    @Override
    public String getUrl() {
        return CommonDataServerUrl.GET_KARTOR_CAR_MEDAL_DATA;
    }

}
