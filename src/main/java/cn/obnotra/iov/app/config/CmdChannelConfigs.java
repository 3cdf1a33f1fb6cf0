package cn.obnotra.iov.app.config;

/**
 * Address of the command channel server. Configs.init sets both for the chosen environment.
 */
public final class CmdChannelConfigs {

    public static String host = "";

    public static int port;

    private CmdChannelConfigs() {
    }
}
