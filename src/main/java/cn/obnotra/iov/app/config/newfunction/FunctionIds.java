/*
 * Constant string identifiers for features such as home menu entries, rankings, circle chat and
 * the car report, each one a distinct numeric string.
 */
package cn.obnotra.iov.app.config.newfunction;

public final class FunctionIds {
	public static final String CIRCLE_CHAT_PLANT_PK = "3";
	public static final String CIRCLE_CHAT_PLANT_CAR = "4";
	public static final String CAR_REPORT = "5";
	public static final String HOME_LEFT_MENU = "6";
	public static final String HOME_LEFT_MENU_NAVIGATION = "7";
	public static final String HOME_LEFT_MENU_SERVICE_SQUARE = "8";
	public static final String HOME_CARD_MORE = "1";
	public static final String HOME_MORE_RANK = "2";
}
