/*
 * Row model for the group_member table, linking a member id to a group id together with the
 * member's type. The type constants "1", "2", "3" and "8" are the values found in GroupInfo's
 * pairing map.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;

@Table(idColumnName = "_id", tableName = "group_member")
public class GroupMember extends TableContent {

	public static final String MEMBER_TYPE_PERSON = "1";

	public static final String MEMBER_TYPE_CAR = "2";

	public static final String MEMBER_TYPE_4S = "3";

	public static final String MEMBER_TYPE_PUBLIC = "8";

	@Column(name = "member_id")
	public String memberId = "";

	@Column(name = "group_id")
	public String groupId = "";

	@Column(name = "member_type")
	public String memberType = "";

}
