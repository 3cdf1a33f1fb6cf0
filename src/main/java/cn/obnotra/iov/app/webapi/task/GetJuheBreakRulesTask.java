package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.AppCrawlerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.json.JsonGetTask;

import java.util.Map;

/**
 * 自定义违章查询 (按城市, 车牌和城市要求的证件号). A plain JSON GET to the crawler host with no
 * token or checksum; the verify code is the one shown in the verify image fetched with the same
 * uid and city.
 */
public class GetJuheBreakRulesTask
        extends JsonGetTask<GetJuheBreakRulesTask.BreakRulesQueryBean, GetJuheBreakRulesTask.ResJO> {

    /**
     * 城市的查询方式, 原样随请求发送
     */
    private final String mSearchType;

    public GetJuheBreakRulesTask(String searchType) {
        mSearchType = searchType;
    }

    @Override
    public String getUrl() {
        return AppCrawlerUrl.CUSTOM_QUERY_BREAK_RULE;
    }

    /**
     * Numbers the city does not need are left null by the screen and so not sent.
     */
    @Override
    public Map<String, String> processQueryParams(BreakRulesQueryBean bean) {
        return QueryParamBuilder.create()
                .put("uid", bean.userId)
                .put("searchtype", mSearchType)
                .put("city", bean.city)
                .put("hphm", bean.hphm)
                .put("classno", bean.classno)
                .put("engineno", bean.engineno)
                .put("registno", bean.registno)
                .put("verify", bean.verify)
                .build();
    }

    public static class BreakRulesQueryBean {
        public String userId;
        /**
         * 城市代码
         */
        public String city;
        /**
         * 车牌号
         */
        public String hphm;
        /**
         * 车架号, 发动机号, 登记证书号, 验证码
         */
        public String classno;
        public String engineno;
        public String registno;
        public String verify;
        public boolean isNeedClassNo;
        public boolean isNeedEngineNo;
        public boolean isNeedRegistNo;
        public boolean isNeedVerifyNo;
    }

    /**
     * resultcode "200" is success; otherwise reason says why.
     */
    public static class ResJO {
        public String resultcode;
        public String reason;
        public Result result;

        public static class Result {
            public BreakRulesItemData[] lists;
        }
    }

    /**
     * date is "yyyy-MM-dd HH:mm:ss"; handled is "1" when dealt with, "0" otherwise.
     */
    public static class BreakRulesItemData {
        public String date;
        public String area;
        public String act;
        public String fen;
        public String money;
        public String handled;
    }
}
