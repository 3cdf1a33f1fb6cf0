/*
 * Builds three crawler endpoint URLs by adding ticket paths to the crawler host, which is read
 * once when this class first initializes.
 */
package cn.obnotra.iov.app.appserver;

public class AppCrawlerUrl extends BaseAppServerUrl {
	public static final String CUSTOM_QUERY_BREAK_RULE = getAppCrawlerHost() + "/ticket/wzrequest";
	public static final String CUSTOM_QUERY_BREAK_RULE_VERIFY_IMAGE = getAppCrawlerHost() + "/ticket/wzverify";
	public static final String CUSTOM_QUERY_CAR_ATTRIBUTION = getAppCrawlerHost() + "/ticket/getAllTicketCondition";
}
