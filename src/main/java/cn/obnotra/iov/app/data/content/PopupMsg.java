package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;

/**
 * A stored popup notice. msgBody is the JSON the popup dialog renders.
 */
@Table(idColumnName = "_id", tableName = "popup_msg")
public class PopupMsg extends TableContent {
    // 阅读状态: 0: 未读
    public static final String READ_STATUS_UNREAD = "0";
    // 阅读状态: 1: 已读
    public static final String READ_STATUS_READ = "1";

    @Column(name = "msg_id")
    public String msgId = "";
    @Column(name = "msg_type")
    public String msgType = "";
    @Column(name = "msg_body")
    public String msgBody = "";
    @Column(name = "sender_id")
    public String senderId = "";
    @Column(name = "sender_type")
    public String senderType = "";
    @Column(name = "send_time")
    public long sendTime = 0L; // TimeUnit.SECONDS
    @Column(name = "read_status")
    public String readStatus = "";
}
