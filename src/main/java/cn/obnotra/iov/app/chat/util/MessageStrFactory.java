package cn.obnotra.iov.app.chat.util;

/**
 * Texts of the instruct messages a user sends about a car. The name part says where the text
 * goes: P2C / P2Circle to a circle, P2P to one friend, P2car to the user's own car (car chat).
 * "GetCar" texts ask another car in a circle (the "@car" sheet). carName is the display name
 * (nickname, else plate).
 */
public final class MessageStrFactory {

    private static String toCircle(String what) {
        return "给大家看看" + what + "。";
    }

    private static String toFriend(String what) {
        return "给你看看" + what + "。";
    }

    private static String toCar(String carName, String request) {
        return carName + "，" + request;
    }

    private static String askCar(String carName, String question) {
        return "@" + carName + " " + question;
    }

    // ===== to a circle, about my car =====

    public static String getP2CCarPositionMyMsg(String carName) {
        return toCircle(carName + "现在的位置");
    }

    public static String getP2CCarConditionMyMsg(String carName) {
        return toCircle(carName + "的车况");
    }

    public static String getP2CCarBreakRuleMyMsg(String carName) {
        return toCircle(carName + "的违章记录");
    }

    public static String getP2CCarInformMyMsg(String carName) {
        return toCircle(carName + "的用车报告");
    }

    public static String getP2CCarDynamicMyMsg(String carName) {
        return toCircle(carName + "的实时动态");
    }

    public static String getP2CCarHistoryPositionMyMsg(String carName) {
        return toCircle(carName + "的行驶轨迹");
    }

    public static String getP2CCarRealTimeTrackMyMsg(String carName) {
        return "我在和大家共享" + carName + "的实时轨迹。";
    }

    public static String getP2CCarPKMyMsg(String carName, String typeName) {
        return carName + "发起了" + typeName + "PK，谁来挑战？";
    }

    public static String getP2CChallengePKMyMsg(String challengeCarName, String typeName, String winnerCarName) {
        return challengeCarName + "接受了" + winnerCarName + "的" + typeName + "PK挑战！";
    }

    // ===== to a circle, asking another car =====

    public static String getP2CCarHistoryTraceMyMsg(String carName) {
        return askCar(carName, "最近去过哪些地方？");
    }

    public static String getP2CGetCarBreakRuleMyMsg(String carName) {
        return askCar(carName, "有没有违章？");
    }

    public static String getP2CGetCarPositionMyMsg(String carName) {
        return askCar(carName, "现在在哪里？");
    }

    public static String getP2CGetCarConditionMyMsg(String carName) {
        return askCar(carName, "车况怎么样？");
    }

    public static String getP2CGetCarFueleMyDateMsg(String carName) {
        return askCar(carName, "最近油耗多少？");
    }

    public static String getP2CGetCarMileageMyDateMsg(String carName) {
        return askCar(carName, "最近跑了多少公里？");
    }

    // ===== to a friend, about my car =====

    public static String getP2PCarPositionMyMsg(String carName) {
        return toFriend(carName + "现在的位置");
    }

    public static String getP2PCarConditionMyMsg(String carName) {
        return toFriend(carName + "的车况");
    }

    public static String getP2PCarDynamicMyMsg(String carName) {
        return toFriend(carName + "的实时动态");
    }

    public static String getP2PCarHistoryPositionMyMsg(String carName) {
        return toFriend(carName + "的行驶轨迹");
    }

    public static String getP2PCarRealTimeTrackMyMsg(String carName) {
        return "我在和你共享" + carName + "的实时轨迹。";
    }

    // ===== to my own car =====

    public static String getP2carCarPositionMyMsg(String carName) {
        return toCar(carName, "你现在在哪里？");
    }

    public static String getP2carCarHistoryPositionMyMsg(String carName) {
        return toCar(carName, "把你最近的行驶轨迹发给我。");
    }

    public static String getP2carCarConditionMyMsg(String carName) {
        return toCar(carName, "把你的车况发给我。");
    }

    public static String getP2carCarBreakRuleMyMsg(String carName) {
        return toCar(carName, "查一下你的违章记录。");
    }

    public static String getP2carCarMaintainMyMsg(String carName) {
        return toCar(carName, "你什么时候该保养了？");
    }

    public static String getP2carCarInsuranceMyMsg(String carName) {
        return toCar(carName, "你的保险什么时候到期？");
    }

    public static String getP2carCarExaminedMyMsg(String carName) {
        return toCar(carName, "你什么时候该年审了？");
    }

    // ===== PK results =====

    public static String getP2CirclePkFuelMsg(String carName) {
        return toCircle(carName + "的油耗PK结果");
    }

    public static String getP2CirclePkMileageMsg(String carName) {
        return toCircle(carName + "的里程PK结果");
    }

    public static String getP2CirclePkDrivingTimeMsg(String carName) {
        return toCircle(carName + "的驾驶时长PK结果");
    }

    public static String getP2CirclePkSpeedMsg(String carName) {
        return toCircle(carName + "的平均速度PK结果");
    }

    public static String getP2CirclePkDriveActionMsg(String carName) {
        return toCircle(carName + "的驾驶行为PK结果");
    }

    public static String getP2PPkFuelMsg(String carName) {
        return toFriend(carName + "的油耗PK结果");
    }

    public static String getP2PPkMileageMsg(String carName) {
        return toFriend(carName + "的里程PK结果");
    }

    public static String getP2PPkDrivingTimeMsg(String carName) {
        return toFriend(carName + "的驾驶时长PK结果");
    }

    public static String getP2PPkSpeedMsg(String carName) {
        return toFriend(carName + "的平均速度PK结果");
    }

    public static String getP2PPkDriveActionMsg(String carName) {
        return toFriend(carName + "的驾驶行为PK结果");
    }

    // ===== rankings =====

    public static String getP2CircleRankingListMsg(String carName) {
        return toCircle(carName + "的排行榜");
    }

    public static String getP2CircleRankingFuelMsg(String carName) {
        return toCircle(carName + "的油耗排名");
    }

    public static String getP2CircleRankingMileageMsg(String carName) {
        return toCircle(carName + "的里程排名");
    }

    public static String getP2CircleRankingDrivingTimeMsg(String carName) {
        return toCircle(carName + "的驾驶时长排名");
    }

    public static String getP2CircleRankingSpeedMsg(String carName) {
        return toCircle(carName + "的平均速度排名");
    }

    public static String getP2CircleRankingDriveActionMsg(String carName) {
        return toCircle(carName + "的驾驶行为排名");
    }

    public static String getP2PRankingListMsg(String carName) {
        return toFriend(carName + "的排行榜");
    }

    public static String getP2PRankingFuelMsg(String carName) {
        return toFriend(carName + "的油耗排名");
    }

    public static String getP2PRankingMileageMsg(String carName) {
        return toFriend(carName + "的里程排名");
    }

    public static String getP2PRankingDrivingTimeMsg(String carName) {
        return toFriend(carName + "的驾驶时长排名");
    }

    public static String getP2PRankingSpeedMsg(String carName) {
        return toFriend(carName + "的平均速度排名");
    }

    public static String getP2PRankingDriveActionMsg(String carName) {
        return toFriend(carName + "的驾驶行为排名");
    }

    private MessageStrFactory() {
    }
}
