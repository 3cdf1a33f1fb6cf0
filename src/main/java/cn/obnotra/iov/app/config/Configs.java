/*
 * Holds fixed app constants and picks server hosts per environment. init reads EnvType.getEnvType
 * and writes the matching base URLs into BaseAppServerUrl's static fields, and the command-channel
 * host and port into CmdChannelConfigs, so those fields depend on init having been called. The
 * static helpers at the end build local storage paths for chat images, avatars and circle avatars.
 * They return an empty string when the storage location cannot be resolved.
 */
package cn.obnotra.iov.app.config;

import android.content.Context;
import android.os.Environment;

import cn.obnotra.iov.app.appserver.BaseAppServerUrl;
import cn.obnotra.iov.app.util.FileUtils;
import cn.cstonline.kartor3.R;

import java.util.HashSet;
import java.util.UUID;

public final class Configs {

    public static final int APPSERVER_CLIENT_TYPE = 2;


    /**
     * HTTP链接超时时长(毫秒)
     */
    public static final int HTTP_CONNECT_TIMEOUT = 10000;
    /**
     * Read timeout in milliseconds, like the connect timeout above: 45000 ms is 45 seconds to
     * read, against 10 seconds to connect.
     */
    public static final int HTTP_READ_TIMEOUT = 45000;

    public static final int APP_REMOTE_IMAGE_DENSITY = 320;

    /**
     * 圈子创建时候的小头像尺寸
     */
    public static final int CIRCLE_AVATAR_SIZE_DP = 50;


    public static final int PULL_UNREAD_MSG_COUNT = 100;

    public static final int CIRCLE_AVATAR_MEMBER_DEFAULT_RES = R.drawable.user_default_icon_dp_35;

    public static final String CUSTOM_SERVICE_TEL = "4000000000";

    public static final boolean ENABLE_CMD_CHANNEL = true;
    public static final int CHAT_VOICE_RECORD_TIMEOUT = 50000;

    /**
     * 新功能标记
     */
    public static final HashSet<String> NEW_FUNCTION_IDS = new HashSet<String>() {
    };


    /**
     * Each named case overwrites the same nine fields: seven BaseAppServerUrl hosts plus the
     * CmdChannelConfigs host and port. Switching environment therefore replaces every value.
     * EnvType.getEnvType always returns RELEASE, so the RELEASE branch is the one taken; choosing
     * another environment means changing that method.
     */
    public  static void init() {
        switch (EnvType.getEnvType()) {
            case DEV: {
                BaseAppServerUrl.hostAppServer = "http://172.16.1.205:6060";
                BaseAppServerUrl.hostAppView = "http://172.16.1.205:6061";
                BaseAppServerUrl.hostResource = "http://172.16.1.205:6061";
                BaseAppServerUrl.hostAppCarPort = "http://172.16.1.205:6061";
                BaseAppServerUrl.hostKartorStats = "http://172.16.1.205:6061";

                BaseAppServerUrl.hostAppCrawler = "http://172.16.5.48:8080";
                BaseAppServerUrl.hostAppSignature = "http://172.16.10.216:8080";

                CmdChannelConfigs.host = "172.16.2.164";

                CmdChannelConfigs.port = 61002;

            }
            break;

            case TEST_D_IP: {
                // 测试直接用测试地址
                BaseAppServerUrl.hostAppServer = "http://172.16.131.46:8080";
                BaseAppServerUrl.hostAppView = "http://172.16.131.46:8080";
                BaseAppServerUrl.hostResource = "http://172.16.131.46:8080";
                BaseAppServerUrl.hostAppCarPort = "http://172.16.1.193:5002";
                BaseAppServerUrl.hostKartorStats = "http://172.16.1.132:7010";

                BaseAppServerUrl.hostAppCrawler = "http://172.16.131.48:8080";
                BaseAppServerUrl.hostAppSignature = "http://172.16.1.141:7037";

                CmdChannelConfigs.host = "172.16.1.140";
                CmdChannelConfigs.port = 60002;
            }
            break;

            case TEST_D_DOMAIN: {
                // 测试直接用测试地址
                BaseAppServerUrl.hostAppServer = "http://gateway.example:4141";
                BaseAppServerUrl.hostAppView = "http://gateway.example:7010";
                BaseAppServerUrl.hostResource = "http://gateway.example:7010";
                BaseAppServerUrl.hostAppCarPort = "http://gateway.example:7010";
                BaseAppServerUrl.hostKartorStats = "http://gateway.example:7010";

                BaseAppServerUrl.hostAppCrawler = "http://gateway.example:7040";
                BaseAppServerUrl.hostAppSignature = "http://gateway.example:7037";

                CmdChannelConfigs.host = "gateway.example";
                CmdChannelConfigs.port = 60002;
            }
            break;

            case PRE_RELEASE: {
                // 内网服务器
                BaseAppServerUrl.hostAppServer = "http://172.16.1.119:10001";
                BaseAppServerUrl.hostAppView = "http://172.16.1.124:10002";
                BaseAppServerUrl.hostResource = "http://172.16.1.122:10003";
                BaseAppServerUrl.hostAppCarPort = "http://172.16.1.119:10001";
                // The stats host is set to an empty string here, unlike every other environment.
                BaseAppServerUrl.hostKartorStats = "";

                BaseAppServerUrl.hostAppCrawler = "http://172.31.0.61:8081";
                BaseAppServerUrl.hostAppSignature = "http://172.31.11.106:8080";

                CmdChannelConfigs.host = "172.31.0.98";
                CmdChannelConfigs.port = 30008;
            }
            break;

            case PRE_RELEASE_DOMAIN: {
                // 外网服务器
                BaseAppServerUrl.hostAppServer = "http://gateway.example:30001";
                BaseAppServerUrl.hostAppView = "http://gateway.example:30004";
                BaseAppServerUrl.hostResource = "http://gateway.example:30006";
                BaseAppServerUrl.hostAppCarPort = "http://gateway.example:30003";
                BaseAppServerUrl.hostKartorStats = "http://gateway.example:30009";

                BaseAppServerUrl.hostAppCrawler = "http://gateway.example:30010";
                BaseAppServerUrl.hostAppSignature = "http://gateway.example:30011";

                CmdChannelConfigs.host = "gateway.example";
                CmdChannelConfigs.port = 30008;
            }
            break;

            case UAT: {
                // 外网服务器
                BaseAppServerUrl.hostAppServer = "http://gateway.example:60012";
                BaseAppServerUrl.hostAppView = "http://gateway.example:60009";
                BaseAppServerUrl.hostResource = "http://gateway.example:60008";
                BaseAppServerUrl.hostAppCarPort = "http://gateway.example:60007";
                BaseAppServerUrl.hostKartorStats = "http://gateway.example:60013";

                BaseAppServerUrl.hostAppCrawler = "http://gateway.example:60015";
                BaseAppServerUrl.hostAppSignature = "http://gateway.example:60016";

                CmdChannelConfigs.host = "gateway.example";
                CmdChannelConfigs.port = 60011;
            }
            break;

            // RELEASE_LOG has no body of its own and falls through into RELEASE, sharing all of
            // its hosts and the command port.
            case RELEASE_LOG:
            case RELEASE: {
                BaseAppServerUrl.hostAppServer = "http://api.service.example:6002";
                BaseAppServerUrl.hostAppView = "http://appview.service.example:6002";
                BaseAppServerUrl.hostResource = "http://resource.service.example:6001";
                BaseAppServerUrl.hostAppCarPort = "http://appcarport.service.example:6002";
                BaseAppServerUrl.hostKartorStats = "http://stat.service.example:6004";

                BaseAppServerUrl.hostAppCrawler = "http://weizhang.service.example:6002";
                BaseAppServerUrl.hostAppSignature = "http://sign.service.example:6002";

                CmdChannelConfigs.host = "cmdserver.service.example";
                CmdChannelConfigs.port = 6003;
            }
            break;

            // Reached by TEST_R, which has no case of its own; the static fields keep whatever
            // values they held before init.
            default:
                break;
        }
    }



    /**
     * Builds the chat image directory under external storage. If the lookup throws, the exception
     * is printed and the empty starting value is returned instead of a path.
     */
    public static String getChatImageSavePath() {
        String path = "";
        try {
            path = Environment.getExternalStorageDirectory().getPath() + "/sampleco/app/images";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Each call names a new file from a random UUID plus ".jpg" inside the chat image directory,
     * so repeated calls give different names in practice.
     */
    public static String getAvatarImageSaveFilePath() {
        return FileUtils.joinPath(getChatImageSavePath(), UUID.randomUUID().toString() + ".jpg");
    }

    /**
     * Places the file in the app's external cache under circleavatarimages. The name is groupId
     * followed directly by the current millisecond time with no separator: groupId "42" at 1000 ms
     * gives "421000.png". getExternalCacheDir returns null when external storage is unavailable;
     * the resulting exception is caught, and "" is returned.
     */
    public static String createCircleAvatarImageSavePath(Context context, String groupId) {
        String path = "";
        try {
            path = FileUtils.joinPath(context.getExternalCacheDir().getAbsolutePath(), "circleavatarimages", groupId + String.valueOf(System.currentTimeMillis()) + ".png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

}
