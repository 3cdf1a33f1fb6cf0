/*
 * Maps a merchant onto a row of the merchant_info table through the Column and Table annotations,
 * which TableContent reads when it restores a row. It reports the follow state and gives
 * merchantId as its group member id. It answers keyword searches against the merchant name and
 * against the service tag names parsed from serviceData, stopping at the first hit.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.task.GetPublicListFollowedTask;

import java.util.ArrayList;

@Table(idColumnName = "_id",
        tableName = "merchant_info")
public class MerchantInfo extends TableContent implements GroupMemberContent {
    @Column(name = "merchant_id")
    public String merchantId = "";
    @Column(name = "merchant_name")
    public String merchantName = "";
    @Column(name = "merchant_logo")
    public String merchantLogo = "";
    @Column(name = "merchant_type")
    public String merchantType = "";
    @Column(name = "follow_status")
    public String followStatus = "";
    @Column(name = "service_data")
    public String serviceData = "";

    public boolean isFollowed() {
        // Only the exact string "1" counts as followed, so the empty default or any other value
        // reads as not followed.
        return "1".equals(followStatus);
    }

    @Override
    public String getMemberId() {
        return merchantId;
    }

    public boolean matchKeyword(String keyword) {
        // A blank keyword matches nothing, rather than everything.
        if (MyTextUtils.isBlank(keyword)) {
            return false;
        }

        // The name is checked first, and serviceData is only parsed when the name does not match.
        return matchKeywordByField(merchantName, keyword) || matchKeywordByService(keyword);
    }

    private boolean matchKeywordByField(String field, String keyword) {
        return field != null && StringSearchUtils.matchByContain(field, keyword, true);
    }

    private boolean matchKeywordByService(String keyword) {
        // serviceData is parsed again on every call. A null result, null groups and null tag lists
        // are all skipped and give no match.
        ArrayList<GetPublicListFollowedTask.ResJO.ResultItem.ServiceGroup> groups = GetPublicListFollowedTask.ResJO.ResultItem.parseServiceData(this.serviceData);
        if (groups != null) {
            for (GetPublicListFollowedTask.ResJO.ResultItem.ServiceGroup group : groups) {
                if (group != null && group.tag != null) {
                    for (GetPublicListFollowedTask.ResJO.ResultItem.ServiceGroup.Service service : group.tag) {
                        if (matchKeywordByField(service.tagname, keyword)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

}
