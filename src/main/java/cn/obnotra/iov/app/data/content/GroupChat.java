package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;

/**
 * One conversation row of the home list. pairMemberId is the other party of a paired group
 * (friend, car, merchant or public account) and stays empty for a circle.
 */
@Table(idColumnName = "_id", tableName = "group_chat")
public class GroupChat extends TableContent {
    @Column(name = "group_id")
    public String groupId = "";
    @Column(name = "group_type")
    public String groupType = "";
    @Column(name = "pair_member_id")
    public String pairMemberId = "";
    @Column(name = "last_msg_id")
    public String lastMsgId = "";
    @Column(name = "last_update_time")
    public long lastUpdateTime = 0L; // TimeUnit.SECONDS
    @Column(name = "remind_unread_count")
    public int remindUnreadCount = 0;
    @Column(name = "total_unread_count")
    public int totalUnreadCount = 0;
}
