/*
 * Maps a public account onto a row of the public_info table, with merchant fields, account fields,
 * JSON service and tag data, and a chat group id. The distance field is kept in memory only.
 * Keyword search checks the account name, then the account number, then the service tag names from
 * serviceData, then the tags from tagData, and stops at the first hit.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.task.GetPublicListFollowedTask;

import java.util.ArrayList;

@Table(idColumnName = "_id",
        tableName = "public_info")
public class PublicInfo extends TableContent implements GroupMemberContent {
    /**
     * Account type codes, stored as strings in publicType.
     */
    public static final String PUBLIC_TYPE_ENTERPRISE = "1";
    public static final String PUBLIC_TYPE_PERSONAL = "2";
    /**
     * Follow status codes for followStatus.
     */
    public static final String FOLLOW_STATUS_YES = "1";
    public static final String FOLLOW_STATUS_NO = "0";
    //商家ID
    @Column(name = "merchant_id")
    public String merchantId = "";
    //商家名称
    @Column(name = "merchant_name")
    public String merchantName = "";
    //商家头像
    @Column(name = "merchant_logo")
    public String merchantLogo = "";
    //公众号
    @Column(name = "public_num")
    public String publicNum = "";
    //公众号名称
    @Column(name = "public_name")
    public String publicName = "";
    //公众号类型
    @Column(name = "public_type")
    public String publicType = "";
    //关注状态
    @Column(name = "follow_status")
    public String followStatus = "";
    //商家服务数据
    @Column(name = "merchant_service_data")
    public String serviceData = "";
    //商家标签数据
    @Column(name = "merchant_tag_data")
    public String tagData = "";

    //聊天群组ID
    @Column(name = "chat_group_id")
    public String chatGroupId = "";

    //距离 - 不与本地数据库交互
    public String distance = "";

    /**
     * Compares against the literal "1", the same value as FOLLOW_STATUS_YES. The empty default
     * reads as not followed.
     */
    public boolean isFollowed() {
        return "1".equals(followStatus);
    }

    @Override
    public String getMemberId() {
        // The member id is the merchant id, not publicNum.
        return merchantId;
    }

    /**
     * A blank keyword matches nothing.
     */
    public boolean matchKeyword(String keyword) {
        if (MyTextUtils.isBlank(keyword)) {
            return false;
        }

        // The plain field checks run first, so the JSON in serviceData and tagData is only parsed
        // when neither the name nor the number matches.
        return matchKeywordByField(publicName, keyword)
                || matchKeywordByField(publicNum, keyword)
                || matchKeywordByService(keyword)
                || matchKeywordByTag(keyword);
    }

    private boolean matchKeywordByField(String field, String keyword) {
        return field != null && StringSearchUtils.matchByContain(field, keyword, true);
    }

    /**
     * Parses serviceData on each call. A null result, null groups and null tag lists give no
     * match.
     */
    private boolean matchKeywordByService(String keyword) {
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

    private boolean matchKeywordByTag(String keyword) {
        // Parses tagData on each call. A null list gives false, and null tags fail the null check
        // in matchKeywordByField.
        ArrayList<String> tags = GetPublicListFollowedTask.ResJO.ResultItem.parseTagData(this.tagData);
        if (tags != null) {
            for (String tag : tags) {
                if (matchKeywordByField(tag, keyword)) {
                    return true;
                }
            }
        }
        return false;
    }
}
