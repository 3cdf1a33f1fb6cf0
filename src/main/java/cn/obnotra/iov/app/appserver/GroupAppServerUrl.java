/*
 * Defines the endpoints for circle permissions, circle search and teams, each built from the app
 * server URL when this class first initializes.
 */
package cn.obnotra.iov.app.appserver;

public class GroupAppServerUrl extends BaseAppServerUrl {

    public static final String GET_CIRCLE_CAR_PERMISSION = getAppServerUrl() + "/car_group";
    public static final String UPDATE_PERMISSION_MODE = getAppServerUrl() + "/change_authority"; //修改组织者操作权限
    public static final String GROUP_FIND = getAppServerUrl() + "/group_find"; //组织名称搜索

    /**
     * 获取指定圈子车队成员列表
     */
    public static final String GET_CIRCLE_TEAM_MEMBER_LIST = getAppServerUrl() + "/team_members_list";
    /**
     * Fetches the team's idle voice prompt from the get_team_prompt path.
     */
    public static final String GET_CIRCLE_TEAM_VOICE_PLAY_IDLE_PROMPT = getAppServerUrl() + "/get_team_prompt";

}
