package cn.obnotra.iov.app.data.content;

/**
 * A contact row of the add-member list. contactStatus: "1" already a member (disabled), "2"
 * unchecked, "3" checked.
 */
public class KartorContactForAddMember extends KartorContact {
    public String contactStatus = "2";
}
