/*
 * Fetches the merchants the user follows and turns each reply item into rows for two local tables.
 * The checksummed request carries only token data and a timestamp. Each ResultItem holds its
 * service groups and attention list as objects. getServiceData and getTagData flatten them to JSON
 * strings for storage, and parseServiceData and parseTagData rebuild them. The two toContentValues
 * methods fill the merchant and public table rows, both with a follow status of "1".
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.appserver.PublicAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.data.database.table.MerchantInfoTable;
import cn.obnotra.iov.app.data.database.table.PublicInfoTable;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

/**
 * 获取用户已关注的商家
 */
public class GetPublicListFollowedTask extends AppServerTask<GetPublicListFollowedTask.QueryParams, GetPublicListFollowedTask.ResJO> {

    @Override
    public String getUrl() {
        return PublicAppServerUrl.GET_PUBLIC_LIST_FOLLOWED;
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {//扩展了父类的属性，添加了result
        public ArrayList<ResultItem> result;

        public static class ResultItem {
            public String merchantid;
            public String publicname;
            public String logo;
            public String type;
            public String ptype;
            @SerializedName("public")
            public String publicNum;
            public String gid;

            public ArrayList<String> attention;

            public ArrayList<ServiceGroup> service;

            public static class ServiceGroup {
                public ArrayList<Service> tag;
                public String serviceid;
                public String servicename;

                public static class Service {
                    public String tagid;
                    public String tagname;
                }
            }

            /**
             * Returns null when service is absent, so the builders below receive null rather than
             * a JSON text. Otherwise the whole list is written as one JSON string that
             * parseServiceData can read back.
             */
            public String getServiceData() {//把service转成字符串
                if (service == null) {
                    return null;
                }
                return MyJsonUtils.beanToJson(service);
            }

            /**
             * Reverses getServiceData. The anonymous TypeToken subclass captures
             * ArrayList<ServiceGroup>, so the element type survives erasure at runtime. Any
             * exception during parsing is printed and an empty list is returned instead, so bad
             * stored text does not propagate to the caller.
             */
            public static ArrayList<ServiceGroup> parseServiceData(String serviceData) {
                Type type = new TypeToken<ArrayList<ServiceGroup>>() {
                }.getType();
                ArrayList<ServiceGroup> serviceGroupList;
                try {
                    serviceGroupList =  MyJsonUtils.jsonToBean(serviceData, type);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceGroupList = new ArrayList<>();
                }

                return serviceGroupList;
            }

            public String getTagData() {
                if (attention == null) {
                    return null;
                }
                return MyJsonUtils.beanToJson(attention);
            }

            /**
             * Follows the same pattern as parseServiceData for the attention strings written by
             * getTagData, and a parse that throws yields an empty list.
             */
            public static ArrayList<String> parseTagData(String tagData) {
                Type type = new TypeToken<ArrayList<String>>() {
                }.getType();
                ArrayList<String>tagList;
                try {
                    tagList = MyJsonUtils.jsonToBean(tagData, type);
                } catch (Exception e) {
                    e.printStackTrace();
                    tagList = new ArrayList<>();
                }
                return tagList;
            }

            /**
             * Builds a merchant-table row from this item. followStatus is always "1" for items
             * from this reply, and the service groups are stored as the JSON text from
             * getServiceData.
             */
            public ContentValues toMerchantInfoContentValues() {
                return new MerchantInfoTable.ContentValuesBuilder()
                        .merchantId(merchantid)
                        .merchantName(publicname)
                        .merchantLogo(logo)
                        .merchantType(type)
                        .followStatus("1")
                        .merchantServiceData(getServiceData())
                        .build();
            }

            /**
             * Builds a public-table row with more than the merchant row: the public number, ptype,
             * the chat group id and both JSON columns (services and attention tags), again with
             * followStatus "1".
             */
            public ContentValues toPublicInfoContentValues() {
                return new PublicInfoTable.ContentValuesBuilder()
                        .merchantId(merchantid)
                        .merchantLogo(logo)
                        .publicNum(publicNum)
                        .publicName(publicname)
                        .publicType(ptype)
                        .serviceData(getServiceData())
                        .tagData(getTagData())
                        .chatGroupId(gid)
                        .followStatus("1")
                        .build();
            }
        }
    }
}
