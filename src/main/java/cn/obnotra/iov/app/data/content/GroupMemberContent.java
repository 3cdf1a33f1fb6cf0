package cn.obnotra.iov.app.data.content;

/**
 * A stored object that can be a group member (car, merchant, public account); its member id is
 * the id used in group_member.member_id.
 */
public interface GroupMemberContent {
    String getMemberId();
}
