/*
 * Uploads a contact list to the user app server at CONTACT_SYNCHRONIZATION, using the shared
 * token-plus-timestamp query flagged for a checksum. The contacts go as name and phone pairs in
 * BodyJO.members. The reply is read as the bare AppServerResJO, because no result fields are
 * modelled for it.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.ArrayList;
import java.util.Map;

public class ContactSynchronizationTask
        extends AppServerTask<ContactSynchronizationTask.QueryParams, AppServerResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.CONTACT_SYNCHRONIZATION;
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
        public ArrayList<Contact> members;

        public static class Contact {
            public String name;
            public String phone;
        }
    }
}
