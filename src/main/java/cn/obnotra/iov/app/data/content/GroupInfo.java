/*
 * Row model for the group_info table, holding a group's id, owner, type, name and two flag columns
 * stored as "1" or "0". It also defines constants for group types and flag values.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;
import cn.obnotra.iov.app.data.database.table.GroupInfoTable;

import java.util.HashMap;

@Table(idColumnName = "_id", tableName = "group_info")
public class GroupInfo extends TableContent {

	public static final String GROUP_TYPE_PERSON_TO_PUBLIC = "8";

	public static final String VALUE_GROUP_FOCUS_ON = "1";
	public static final String VALUE_GROUP_FOCUS_OFF = "0";

	public static final String VALUE_MESSAGE_REMIND_ON = "1";
	public static final String VALUE_MESSAGE_REMIND_OFF = "0";

	/**
	 * Maps a group type to the member type of its paired member. Here each key maps to itself,
	 * matching GroupMember's type constants. Other types, such as VALUE_GROUP_TYPE_CIRCLE "6",
	 * return null. The map is a mutable anonymous HashMap subclass.
	 */
	public static final HashMap<String, String> HAVE_PAIR_MEMBER_GROUP_TYPE_TO_MEMBER_TYPE = new HashMap<String, String>() {
		{
			put("1", "1");
			put("2", "2");
			put("3", "3");
			put("8", "8");
		}
	};

	public static final String VALUE_GROUP_TYPE_PERSON_TO_PERSON = "1";
	public static final String VALUE_GROUP_TYPE_PERSON_TO_CAR = "2";
	public static final String VALUE_GROUP_TYPE_PERSON_TO_4S = "3";
	public static final String VALUE_GROUP_TYPE_CIRCLE = "6";

	public static class ContentValuesBuilder extends GroupInfoTable.ContentValuesBuilder {
	}

	/**
	 * Only the exact value "1" counts as on, so the empty default and any unknown value read as
	 * off; the group focus check below follows the same rule.
	 */
	public boolean isMessageRemind() {
		return VALUE_MESSAGE_REMIND_ON.equals(messageRemind);
	}

	public boolean isGroupFocus() {
		return VALUE_GROUP_FOCUS_ON.equals(groupFocus);
	}

	@Column(name = "group_id")
	public String groupId = "";

	@Column(name = "owner_id")
	public String ownerId = "";

	@Column(name = "group_type")
	public String groupType = "";

	@Column(name = "group_name")
	public String groupName = "";

	@Column(name = "group_focus")
	public String groupFocus = "";

	@Column(name = "message_remind")
	public String messageRemind = "";

}
