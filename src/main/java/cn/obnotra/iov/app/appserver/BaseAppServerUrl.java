/*
 * Holds the changeable host prefixes that subclasses read to build their endpoint constants. Some
 * getters return a host unchanged, and others add a fixed service path such as /appserver.
 */
package cn.obnotra.iov.app.appserver;

public class BaseAppServerUrl {
	/**
	 * Each host starts empty. A constant built before its host is assigned keeps only the relative
	 * path, such as /appserver/cars_list.
	 */
	public static String hostAppServer = "";
	public static String hostAppView = "";
	public static String hostResource = "";
	public static String hostAppCarPort = "";
	public static String hostKartorStats = "";
	public static String hostAppCrawler = "";
    public static String hostAppSignature = "";
	
	public static String getAppServerUrl() {
		return hostAppServer + "/appserver";
	}
	
	public static String getAppCrawlerHost() {
		return hostAppCrawler;
	}
	public static String getResourceHost() {
		return hostResource;
	}

	public static String getAppViewHost() {
		return hostAppView;
	}
	
	public static String getAppViewUrl() {
		return hostAppView + "/appview";
	}
	
	public static String getAppCarPortUrl() {
		return hostAppCarPort + "/appcarport";
	}

	public static String getKartorStatsUrl() {
		return hostKartorStats + "/appstatistics";
	}

    public static String getAppSignature() {
        return hostAppSignature + "/signature";
    }
}
