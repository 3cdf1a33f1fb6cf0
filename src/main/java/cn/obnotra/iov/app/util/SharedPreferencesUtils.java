/*
 * Stores the app's settings, per-user flags and cached server data in one private
 * SharedPreferences file named "settings". Every method opens that same file through the Context
 * it is given. Primitive values go through small get/put helpers that supply defaults. Objects and
 * lists are turned into JSON text with MyJsonUtils and parsed back with a Class or a Gson
 * TypeToken. Per-user entries are keyed by appending the user id to a base key, sometimes after a
 * "#". Each write calls commit(), so it reaches storage before the method returns, and most object
 * accessors catch and print any exception instead of passing it on.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.obnotra.iov.app.config.newfunction.NewFunctionData;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.webapi.bean.KartorCarActionData;
import cn.obnotra.iov.app.webapi.bean.KartorCarMedalData;
import cn.obnotra.iov.app.webapi.bean.KartorEmotionData;
import cn.obnotra.iov.app.webapi.bean.PublicConfigureInfo;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;

import com.cylemex.android.geocoding.addressloader.GeocodingAddressDO;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.apache.android.commons.codec.binary.StringUtils;
import org.apache.android.commons.codec.digest.DigestUtils;

/**
 * A static-only holder of key names and typed accessors; the public key constants let other
 * classes use the generic getString/putString/getBoolean helpers directly, while the private ones
 * are reached only through the named methods below.
 */
@SuppressWarnings("javadoc")
public final class SharedPreferencesUtils {

    /**
     * Formats a date at day granularity with an unpadded month and day (a single-digit month or
     * day has no leading zero). The two Tongji methods both use this one formatter, so the text
     * written and the text compared always share the same pattern.
     */
    private static final SimpleDateFormat DATA_FORMAT_TODAY_DAY = new SimpleDateFormat("yyyy-M-d",
            Locale.getDefault());

    /**
     * Profile keys; logout writes "" to the user id, name, password, nick name and head path keys,
     * while resetUserData removes only some of them.
     */
    public static final String KEY_USER_ID = "userId";

    public static final String KEY_USER_NAME = "userName";

    public static final String KEY_USER_PASSWORD = "password";

    public static final String KEY_USER_NICK_NAME = "nickName";

    public static final String KEY_USER_HEAD_PATH = "userHeadPath";

    public static final String KEY_CURRENT_MILES = "currMiles";

    /**
     * Read by getDefaultMachineId; cleared by both logout and resetUserData.
     */
    private static final String KEY_MACHINE_ID = "machineId";

    public static final String KEY_USER_TEL = "userTel";

    /**
     * Read by getMyCarId.
     */
    private static final String KEY_CAR_ID = "carId";

    /**
     * Read by getDefaultMachinePlane, which returns "" when nothing was stored.
     */
    private static final String KEY_CAR_PLATE = "carPlate";

    private static final String KEY_CAR_VIN = "carVin";

    /**
     * Holds the token generated by getAppToken so later calls return the same value.
     */
    private static final String KEY_APP_TOKEN = "KEY_APP_TOKEN";

    /**
     * Holds the boolean passed as isDel to setHomeListAddCarCardState; false when unset.
     */
    private static final String KEY_HOME_LIST_ADD_CAR = "KEY_HOME_LIST_ADD_CAR";

    private static final String KEY_LATEST_MSG_ID_FRIEND = "KEY_LATEST_MSG_ID_FRIEND";

    /**
     * The circle and merchant message-id keys are used as prefixes: the user id is appended with
     * no separator, so user "42" reads "KEY_LATEST_MSG_ID_CIRCLE42".
     */
    private static final String KEY_LATEST_MSG_ID_CIRCLE = "KEY_LATEST_MSG_ID_CIRCLE";

    private static final String KEY_LATEST_MSG_ID_MERCHANT = "KEY_LATEST_MSG_ID_MERCHANT";

    /**
     * The latest version code, URL and full result object are cached under three separate keys,
     * each written by its own setter.
     */
    private static final String KEY_LATEST_VERSON_CODE = "KEY_LATEST_VERSON_CODE";

    private static final String KEY_LATEST_VERSON_URL = "KEY_LATEST_VERSON_URL";

    private static final String KEY_LATEST_VERSON_DATA = "KEY_LATEST_VERSON_DATA";

    public static final String KEY_LATEST_VERSON_UPDATE_IGNORED = "KEY_LATEST_VERSON_UPDATE_IGNORED";

    /**
     * The stored key text is "KEY_LATEST_LOC_LAT", not the constant's name; saved locations live
     * under that text, so editing the string would make previously saved coordinates unreadable.
     */
    public static final String KEY_LAST_LOC_LAT = "KEY_LATEST_LOC_LAT";

    public static final String KEY_LAST_LOC_LON = "KEY_LATEST_LOC_LON";

    /**
     * Two independent "last user name" entries: one general, one set only through
     * setLastLoginUsernameLoginByPassWord.
     */
    public static final String KEY_LAST_USER_NAME = "KEY_LAST_USER_NAME";

    public static final String KEY_LAST_USER_NAME_LOGIN_BY_PASSWORD = "KEY_LAST_USER_NAME_LOGIN_BY_PASSWORD";

    private static final String KEY_GUIDE_VISITOR_LOGIN_HAS_SHOWN = "KEY_GUIDE_VISITOR_LOGIN_HAS_SHOWN";

    /**
     * Prefix for the per-user date of the last Tongji active-user record; the user id is appended
     * directly.
     */
    private static final String KEY_TONGJI_ACTIVE_USER_LAST_DATE = "KEY_TONGJI_ACTIVE_USER_LAST_DATE";

    /**
     * Stored as "KEY_TONGJI_DATA_HAS_SENT", which differs from the constant name; the stored text
     * is what existing data is found under.
     */
    private static final String KEY_TONGJI_FIRST_USE_HAS_SENT = "KEY_TONGJI_DATA_HAS_SENT";

    /**
     * Both first-time flags are read with a default of true, so they report true until set to
     * false.
     */
    public static final String KEY_IS_FIRST_LAUNCH = "KEY_IS_FIRST_LAUNCH";

    public static final String KEY_IS_FIRST_OPEN_CONTACT = "KEY_IS_FIRST_OPEN_CONTACT";

    /**
     * Prefix joined directly to the user id, unlike the notification keys, which insert "#".
     */
    public static final String KEY_IS_PWD_PROTECT_DIALOG_SHOWN = "KEY_IS_PWD_PROTECT_DIALOG_SHOWN";

    /**
     * Holds a JSON array of strings read back through a TypeToken.
     */
    private static final String KEY_CIRCLE_TEAM_VOICE_PLAY_IDLE_PROMPT = "KEY_CIRCLE_TEAM_VOICE_PLAY_IDLE_PROMPT";

    /**
     * Sound and vibrate flags are per user, keyed as base + "#" + userId.
     */
    private static final String KEY_NOTIFICATION_SOUND_ON = "KEY_NOTIFICATION_SOUND_ON";

    private static final String KEY_NOTIFICATION_VIBRATE_ON = "KEY_NOTIFICATION_VIBRATE_ON";

    private static final String KEY_SHOW_WAY_SETTING = "KEY_SHOW_WAY_SETTING";

    /**
     * Holds a JSON string array; the getter never returns null.
     */
    private static final String KEY_CAR_CHAT_VOICE_KEYWORD_DATA = "KEY_CAR_CHAT_VOICE_KEYWORD_DATA";

    public static final String KEY_DETECTION_CAR = "KEY_DETECTION_CAR";

    public static final String KEY_DETECTION_CAR_TEMPERATURE = "KEY_DETECTION_CAR_TEMPERATURE";

    public static final String KEY_DETECTION_CAR_BREAK = "KEY_DETECTION_CAR_BREAK";

    public static final String KEY_DETECTION_CAR_BATTERY = "KEY_DETECTION_CAR_BATTERY";

    public static final String KEY_DETECTION_CAR_INSURANCE = "KEY_DETECTION_CAR_INSURANCE";

    public static final String KEY_DETECTION_CAR_UPKEEP = "KEY_DETECTION_CAR_UPKEEP";

    public static final String KEY_DETECTION_CAR_EXAMINATION = "KEY_DETECTION_CAR_EXAMINATION";

    public static final String KEY_DETECTION_CAR_OIL = "KEY_DETECTION_CAR_OIL";

    public static final String KEY_DETECTION_CAR_FAULT = "KEY_DETECTION_CAR_FAULT";

    public static final String KEY_DETECTION_CAR_STEER = "KEY_DETECTION_CAR_STEER";

    public static final String KEY_DETECTION_CAR_LICENSE = "KEY_DETECTION_CAR_LICENSE";

    public static final String KEY_DETECTION_CAR_PROTECTION = "KEY_DETECTION_CAR_PROTECTION";

    public static final String KEY_DETECTION_CAR_SAFETY = "KEY_DETECTION_CAR_SAFETY";

    /**
     * Holds a GeocodingAddressDO serialized through saveJsonData.
     */
    private static final String KEY_LOCATION_DATA = "KEY_LOCATION_DATA";

    /**
     * The three Kartor entries each hold one JSON object, written and read by paired methods.
     */
    private static final String KEY_KARTOR_CAR_MEDAL_DATA = "KEY_KARTOR_CAR_MEDAL_DATA";
    private static final String KEY_KARTOR_CAR_ACTION_DATA = "KEY_KARTOR_CAR_ACTION_DATA";
    private static final String KEY_KARTOR_EMOTION_DATA = "KEY_KARTOR_EMOTION_DATA";
    /**
     * Int status; read with a default of 1 when unset.
     */
    private static final String KEY_REPORT_VIEW_STATUS = "KEY_REPORT_VIEW_STATUS";
    /**
     * Stored text ends in "TIOS"; values already saved are found under that exact text.
     */
    private static final String KEY_REPORT_OPERATION_TIPS = "KEY_REPORT_OPERATION_TIOS";
    private static final String KEY_MAP_TRAFFIC_SET_DATA = "KEY_MAP_TRAFFIC_SET_DATA";
    /**
     * Config objects stored as JSON: the new-function config through saveJsonData, the
     * configure-info list through its own writer.
     */
    private static final String KEY_NEW_FUNCTION_CONFIG = "KEY_NEW_FUNCTION_CONFIG";
    private static final String KEY_PUBLIC_CONFIGURE_INFO = "KEY_PUBLIC_CONFIGURE_INFO";

    public static final String SHENZHEN_MOBILE = "shenzhen_mobile";

    public static final String SHENZHEN_USERTYPE = "shenzhen_usertype";

    public static final String KEY_SOS_SERVICE_ID = "sty";

    public static final String KEY_SYSTEM_INFO = "systemInfo";

    /**
     * Per-user flag keyed as base + "#" + userId; default false.
     */
    public static final String KEY_BIND_PUBLIC = "KEY_BIND_PUBLIC";

    /**
     * Returns "" rather than null when the key is missing, so callers can test length without a
     * null check.
     */
    public static String getString(final Context context, final String key) {
        final SharedPreferences settings = context.getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        return settings.getString(key, "");
    }

    /**
     * commit() writes synchronously; per the Android API, passing a null value removes the key
     * instead of storing null, which resetUserData relies on.
     */
    public static void putString(final Context context, final String key, final String value) {
        final SharedPreferences settings = context.getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns defValue only when the key is absent; a stored int is returned as is.
     */
    public static int getInt(final Context context, final String key, final int defValue) {
        final SharedPreferences settings = context.getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        return settings.getInt(key, defValue);
    }

    /**
     * Missing keys and a stored 0 both return 0; use hasKey to tell them apart.
     */
    public static int getInt(final Context context, final String key) {
        final SharedPreferences settings = context.getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        return settings.getInt(key, 0);
    }

    /**
     * Synchronous write through commit(); its boolean result is ignored.
     */
    public static void putInt(final Context context, final String key, final int value) {
        final SharedPreferences settings = context.getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * defValue is returned only when the key is absent.
     */
    public static boolean getBoolean(final Context context, final String key,
            final boolean defValue) {
        final SharedPreferences settings = context.getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        return settings.getBoolean(key, defValue);
    }

    /**
     * Missing keys read as false, the same as a stored false.
     */
    public static boolean getBoolean(final Context context, final String key) {
        final SharedPreferences settings = context.getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        return settings.getBoolean(key, false);
    }

    /**
     * Synchronous write; the commit result is ignored.
     */
    public static void putBoolean(final Context context, final String key, final boolean value) {
        final SharedPreferences settings = context.getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * True even when the stored value is ""; after logout the cleared keys still exist, while keys
     * removed by resetUserData report false.
     */
    public static boolean hasKey(Context context, String key) {

        final SharedPreferences settings = context.getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        return settings.contains(key);

    }

    /**
     * 生成App唯一认证码, 之后使用同一个
     */
    public static String getAppToken(final Context context) {
        // getString yields "" when no token is stored, which sends control into generation below.
        String token = getString(context, KEY_APP_TOKEN);
        if (token == null || token.length() < 1) {
            // A new token is the MD5 hex of a random UUID's UTF-8 text, so it is 32 lowercase hex
            // characters.
            token = DigestUtils.md5Hex(StringUtils.getBytesUtf8(UUID.randomUUID().toString()))
                    .toLowerCase();
        }
        // Written on every call, including when the token was only read back, so the stored value
        // stays the same once created.
        putString(context, KEY_APP_TOKEN, token);
        return token;
    }

    /**
     * Paired with getEventReFresh; the flag reads false until set.
     */
    public static void setEventRefresh(final Context context, final boolean isRefresh) {
        putBoolean(context, KEY_CAR_EVENT_REFRESH_FLAG, isRefresh);
    }

    /**
     * A compile-time constant, so declaring it below setEventRefresh does not affect the value
     * that method uses.
     */
    private static final String KEY_CAR_EVENT_REFRESH_FLAG = "KEY_CAR_EVENT_REFRESH_FLAG";

    public static boolean getEventReFresh(final Context context) {
        return getBoolean(context, KEY_CAR_EVENT_REFRESH_FLAG);
    }

    /**
     * Both coordinates are narrowed to float and saved in one commit, so the lat and lon pair is
     * written together.
     */
    public static void setLastLoc(final Context context, final double lat, final double lon) {
        final SharedPreferences settings = context.getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putFloat(KEY_LAST_LOC_LAT, (float) lat);
        editor.putFloat(KEY_LAST_LOC_LON, (float) lon);
        editor.commit();
    }

    /**
     * Returns the saved point with each float widened to double; when nothing was saved both
     * default to 0f, giving (0.0, 0.0).
     */
    public static KartorMapLatLng getLastLoc(final Context context) {
        final SharedPreferences settings = context.getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        final double lat = settings.getFloat(KEY_LAST_LOC_LAT, 0f);
        final double lon = settings.getFloat(KEY_LAST_LOC_LON, 0f);

        final KartorMapLatLng loc = new KartorMapLatLng(lat, lon);
        return loc;
    }

    /**
     * 用户登录账号[就是电话之类的登录名]
     */
    public static String getUserAccountName(final Context context) {
        return getString(context, KEY_USER_NAME);
    }

    /**
     * Returns "" when no head path is stored.
     */
    public static String getAvatarPath(final Context context) {
        return getString(context, KEY_USER_HEAD_PATH);
    }

    /**
     * Returns "" both when unset and after logout, which stores "".
     */
    public static String getDefaultMachineId(final Context context) {
        return getString(context, KEY_MACHINE_ID);
    }

    public static String getMyCarId(final Context context) {
        return getString(context, KEY_CAR_ID);
    }

    /**
     * Reads the carPlate key; "" when unset.
     */
    public static String getDefaultMachinePlane(final Context context) {
        return getString(context, KEY_CAR_PLATE);
    }

    /**
     * 登出或退出的时候，重置信息
     */
    public static void logout(final Context context) {
        // Stores "" rather than removing, so the keys remain present; each putString commits
        // separately, one write per field.
        putString(context, KEY_USER_ID, "");
        putString(context, KEY_USER_NAME, "");
        putString(context, KEY_USER_PASSWORD, "");
        putString(context, KEY_USER_NICK_NAME, "");
        putString(context, KEY_USER_HEAD_PATH, "");
        putString(context, KEY_MACHINE_ID, "");
    }

    /**
     * Passing null to putString removes each key; user name and password are left untouched,
     * unlike logout.
     */
    public static void resetUserData(final Context context) {
        putString(context, KEY_USER_ID, null);
        putString(context, KEY_USER_NICK_NAME, null);
        putString(context, KEY_USER_HEAD_PATH, null);
        putString(context, KEY_MACHINE_ID, null);

    }

    /**
     * The isDel flag read back by hasHomeListAddCarCardDel, default false.
     */
    public static void setHomeListAddCarCardState(final Context context, final boolean isDel) {
        putBoolean(context, KEY_HOME_LIST_ADD_CAR, isDel);
    }

    public static boolean hasHomeListAddCarCardDel(final Context context) {
        return getBoolean(context, KEY_HOME_LIST_ADD_CAR, false);
    }

    /**
     * Returns "" when no id is stored for this user, and null if an exception is thrown first, for
     * example with a null context.
     */
    public static String getLatestMsgIdCircle(final Context context, final String userId) {
        String msgId = null;
        try {
            final SharedPreferences settings = context.getSharedPreferences("settings",
                    Context.MODE_PRIVATE);
            // A null userId is appended as the text "null" by Java string concatenation.
            msgId = settings.getString(KEY_LATEST_MSG_ID_CIRCLE + userId, "");
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return msgId;
    }

    /**
     * @return true为过期,需要更新激活时间
     */
    public static boolean isTongJiActiveUserDateExpired(final Context context, final String userId) {
        // Starts as true, so a null context or a failure below reports the date as expired.
        boolean result = true;
        if (context == null) {
            return result;
        }

        try {
            final SharedPreferences settings = context.getSharedPreferences("settings",
                    Context.MODE_PRIVATE);
            final String dateString = settings.getString(KEY_TONGJI_ACTIVE_USER_LAST_DATE + userId,
                    "");

            // Only an exact match with today's formatted text clears the flag; a stored earlier
            // day or the "" default for a user never recorded stays expired.
            if (dateString.equals(DATA_FORMAT_TODAY_DAY.format(new Date()))) {
                result = false;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将统计上传的最后日期保存到本地配置.
     */
    public static void setTongJiActiveUserLastDate(final Context context, final String userId) {
        if (context == null) {
            return;
        }
        try {
            final SharedPreferences settings = context.getSharedPreferences("settings",
                    Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = settings.edit();
            // Overwrites the user's entry with today's formatted date, which makes
            // isTongJiActiveUserDateExpired return false for the rest of the day.
            editor.putString(KEY_TONGJI_ACTIVE_USER_LAST_DATE + userId,
                    DATA_FORMAT_TODAY_DAY.format(new Date()));
            editor.commit();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup as the circle variant: "" when absent, null on an exception, userId appended
     * with no separator.
     */
    public static String getLatestMsgIdMerchant(final Context context, final String userId) {
        String msgId = null;
        try {
            final SharedPreferences settings = context.getSharedPreferences("settings",
                    Context.MODE_PRIVATE);
            msgId = settings.getString(KEY_LATEST_MSG_ID_MERCHANT + userId, "");
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return msgId;
    }

    private static final String KEY_EVENT_SHOW_LIST_JSON = "KEY_EVENT_SHOW_LIST_JSON";

    /**
     * Returns null for a null context or when nothing is stored; no value is parsed here, the raw
     * JSON text is returned.
     */
    public static String getEventShowListJson(final Context context) {
        String json = null;

        if (context == null) {
            return json;
        }

        try {
            final SharedPreferences settings = context.getSharedPreferences("settings",
                    Context.MODE_PRIVATE);
            json = settings.getString(KEY_EVENT_SHOW_LIST_JSON, null);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * A null context is ignored silently, so nothing is stored.
     */
    public static void setLatestVersonCode(final Context context, final int versonCode) {
        if (context == null) {
            return;
        }
        try {
            final SharedPreferences settings = context.getSharedPreferences("settings",
                    Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = settings.edit();
            editor.putInt(KEY_LATEST_VERSON_CODE, versonCode);
            editor.commit();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 for a null context, a missing key, or a failed read.
     */
    public static int getLatestVersonCode(final Context context) {
        int versionCode = 0;
        if (context == null) {
            return versionCode;
        }
        try {
            final SharedPreferences settings = context.getSharedPreferences("settings",
                    Context.MODE_PRIVATE);
            versionCode = settings.getInt(KEY_LATEST_VERSON_CODE, 0);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Stores the URL as given; a null url removes the key, per the Android API.
     */
    public static void setLatestVersonUrl(final Context context, final String url) {
        if (context == null) {
            return;
        }
        try {
            final SharedPreferences settings = context.getSharedPreferences("settings",
                    Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = settings.edit();
            editor.putString(KEY_LATEST_VERSON_URL, url);
            editor.commit();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when unset, for a null context, or after an exception.
     */
    public static String getLatestVersonUrl(final Context context) {
        String url = null;
        if (context == null) {
            return url;
        }
        try {
            final SharedPreferences settings = context.getSharedPreferences("settings",
                    Context.MODE_PRIVATE);
            url = settings.getString(KEY_LATEST_VERSON_URL, null);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * The whole result object is serialized; a null data argument returns early, leaving any
     * earlier cached value in place.
     */
    public static void setLatestVersonData(final Context context,
            final CheckVersionUpdateTask.ResJO.Result data) {
        if (context == null || data == null) {
            return;
        }
        try {
            final SharedPreferences settings = context.getSharedPreferences("settings",
                    Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = settings.edit();
            editor.putString(KEY_LATEST_VERSON_DATA, MyJsonUtils.beanToJson(data));
            editor.commit();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null context or on any exception during reading or parsing.
     */
    public static CheckVersionUpdateTask.ResJO.Result getLatestVersonData(final Context context) {
        CheckVersionUpdateTask.ResJO.Result result = null;
        if (context == null) {
            return result;
        }
        try {
            final SharedPreferences settings = context.getSharedPreferences("settings",
                    Context.MODE_PRIVATE);
            final String json = settings.getString(KEY_LATEST_VERSON_DATA, null);
            // When nothing is stored, null is passed to MyJsonUtils.jsonToBean; whatever it
            // returns becomes the result, and anything it throws is caught below.
            result = MyJsonUtils.jsonToBean(json, CheckVersionUpdateTask.ResJO.Result.class);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Stores under the general last-user-name key; the password-login entry is kept apart under
     * its own key.
     */
    public static void setLastLoginUsername(final Context context, final String username) {
        putString(context, KEY_LAST_USER_NAME, username);
    }

    public static String getLastLoginUsername(final Context context) {
        return getString(context, KEY_LAST_USER_NAME);
    }

    /**
     * Used for the separate password-login entry, so setting one does not change the other.
     */
    public static void setLastLoginUsernameLoginByPassWord(final Context context,
            final String username) {
        putString(context, KEY_LAST_USER_NAME_LOGIN_BY_PASSWORD, username);
    }

    public static String getLastLoginUsernameLoginByPassWord(final Context context) {
        return getString(context, KEY_LAST_USER_NAME_LOGIN_BY_PASSWORD);
    }

    /**
     * Reads false until setGuideVisitorLoginHasShown stores true.
     */
    public static boolean getGuideVisitorLoginHasShown(final Context context) {
        return getBoolean(context, KEY_GUIDE_VISITOR_LOGIN_HAS_SHOWN);
    }

    public static void setGuideVisitorLoginHasShown(final Context context, final boolean value) {
        putBoolean(context, KEY_GUIDE_VISITOR_LOGIN_HAS_SHOWN, value);
    }

    /**
     * Reads false until a true value is stored.
     */
    public static boolean getTongJiFirstUseHasSent(final Context context) {
        return getBoolean(context, KEY_TONGJI_FIRST_USE_HAS_SENT);
    }

    public static void setTongJiFirstUseHasSent(final Context context, final boolean value) {
        putBoolean(context, KEY_TONGJI_FIRST_USE_HAS_SENT, value);
    }

    /**
     * Default true, so it reports a first launch until setFirstLaunch(false) has been committed.
     */
    public static boolean isFirstLaunch(final Context context) {
        return getBoolean(context, KEY_IS_FIRST_LAUNCH, true);
    }

    public static void setFirstLaunch(final Context context, final boolean value) {
        putBoolean(context, KEY_IS_FIRST_LAUNCH, value);
    }

    /**
     * Default true, like isFirstLaunch, until setFirstOpenContact(false) is stored.
     */
    public static boolean isFirstOpenContact(final Context context) {
        return getBoolean(context, KEY_IS_FIRST_OPEN_CONTACT, true);
    }

    public static void setFirstOpenContact(final Context context, final boolean value) {
        putBoolean(context, KEY_IS_FIRST_OPEN_CONTACT, value);
    }

    /**
     * Key is the base text plus userId with no separator; default false.
     */
    public static boolean isPwdProtectDialogShown(final Context context, String userId) {
        return getBoolean(context, KEY_IS_PWD_PROTECT_DIALOG_SHOWN + userId, false);
    }

    public static void setPwdProtectDialogShown(final Context context, final String userId,
            final boolean value) {
        putBoolean(context, KEY_IS_PWD_PROTECT_DIALOG_SHOWN + userId, value);
    }

    /**
     * Returns null for a null context, when nothing is stored, or when parsing throws.
     */
    public static ArrayList<String> getCircleTeamVoicePlayIdlePrompt(final Context context) {
        ArrayList<String> list = null;
        if (context == null) {
            return list;
        }
        try {
            final SharedPreferences settings = context.getSharedPreferences("settings",
                    Context.MODE_PRIVATE);
            // The TypeToken keeps the generic element type, which a plain Class cannot express for
            // ArrayList<String>.
            final Type listType = new TypeToken<ArrayList<String>>() {}.getType();
            list = MyJsonUtils.jsonToBean(settings.getString(
                    KEY_CIRCLE_TEAM_VOICE_PLAY_IDLE_PROMPT, null), listType);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * A null list is skipped, so an existing stored list is never cleared through this method.
     */
    public static void saveCircleTeamVoicePlayIdlePrompt(final Context context,
            final ArrayList<String> data) {
        if (context == null || data == null) {
            return;
        }
        try {
            final SharedPreferences settings = context.getSharedPreferences("settings",
                    Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = settings.edit();
            editor.putString(KEY_CIRCLE_TEAM_VOICE_PLAY_IDLE_PROMPT, MyJsonUtils.beanToJson(data));
            editor.commit();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For user "42" the key becomes "KEY_NOTIFICATION_SOUND_ON#42".
     */
    public static void setNotificationSoundSetting(final Context context, final String userId,
            final boolean inOn) {
        putBoolean(context, KEY_NOTIFICATION_SOUND_ON + "#" + userId, inOn);
    }

    public static boolean getNotificationSoundSetting(final Context context, final String userId) {
        // Sound defaults to on (true) for a user with nothing stored.
        return getBoolean(context, KEY_NOTIFICATION_SOUND_ON + "#" + userId, true);
    }

    public static void setNotificationVibrateSetting(final Context context, final String userId,
            final boolean inOn) {
        putBoolean(context, KEY_NOTIFICATION_VIBRATE_ON + "#" + userId, inOn);
    }

    public static boolean getNotificationVibrateSetting(final Context context, final String userId) {
        // Vibration defaults to off (false) for a user with nothing stored.
        return getBoolean(context, KEY_NOTIFICATION_VIBRATE_ON + "#" + userId, false);
    }

    public static void setShowWaySetting(final Context context, final String userId,
            final boolean inOn) {
        // Per-user flag keyed with "#"; default false when read back.
        putBoolean(context, KEY_SHOW_WAY_SETTING + "#" + userId, inOn);
    }

    public static boolean getShowWaySetting(final Context context, final String userId) {
        return getBoolean(context, KEY_SHOW_WAY_SETTING + "#" + userId, false);
    }

    /**
     * A null array is skipped, leaving any earlier stored array in place.
     */
    public static void saveCarChatVoiceKeywordData(final Context context, final String[] data) {
        if (context == null || data == null) {
            return;
        }
        try {
            final SharedPreferences settings = context.getSharedPreferences("settings",
                    Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = settings.edit();
            editor.putString(KEY_CAR_CHAT_VOICE_KEYWORD_DATA, MyJsonUtils.beanToJson(data));
            editor.commit();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null: a null context gives null here, but every other path falls through to
     * the empty-array fallback below.
     */
    public static String[] getCarChatVoiceKeywordData(final Context context) {
        String[] result = null;
        if (context == null) {
            return result;
        }
        try {
            final SharedPreferences settings = context.getSharedPreferences("settings",
                    Context.MODE_PRIVATE);
            result = MyJsonUtils.jsonToBean(
                    settings.getString(KEY_CAR_CHAT_VOICE_KEYWORD_DATA, null), String[].class);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // Covers a missing key, a parse that yields null, or a caught exception, so callers can
        // iterate the result directly.
        if (result == null) {
            result = new String[0];
        }
        return result;
    }

    /**
     * Serializes the whole object; a null argument is ignored.
     */
    public static void saveKartorCarMedalData(final Context context,
            final KartorCarMedalData data) {
        if (context == null || data == null) {
            return;
        }
        try {
            final SharedPreferences settings = context.getSharedPreferences("settings",
                    Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = settings.edit();
            editor.putString(KEY_KARTOR_CAR_MEDAL_DATA, MyJsonUtils.beanToJson(data));
            editor.commit();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null context, when nothing is stored, or on a parse exception.
     */
    public static KartorCarMedalData getKartorCarCarMedalData(Context context) {
        KartorCarMedalData data = null;
        if (context == null) {
            return data;
        }
        try {
            final SharedPreferences settings = context.getSharedPreferences("settings",
                    Context.MODE_PRIVATE);
            final String json = settings.getString(KEY_KARTOR_CAR_MEDAL_DATA, null);
            data = MyJsonUtils.jsonToBean(json, KartorCarMedalData.class);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * A null argument is ignored rather than clearing the stored JSON.
     */
    public static void saveKartorCarActionData(final Context context,
            final KartorCarActionData data) {
        if (context == null || data == null) {
            return;
        }
        try {
            final SharedPreferences settings = context.getSharedPreferences("settings",
                    Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = settings.edit();
            editor.putString(KEY_KARTOR_CAR_ACTION_DATA, MyJsonUtils.beanToJson(data));
            editor.commit();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same null rules as the medal reader: null context, missing key or exception give null.
     */
    public static KartorCarActionData getKartorCarActionData(Context context) {
        KartorCarActionData data = null;
        if (context == null) {
            return data;
        }
        try {
            final SharedPreferences settings = context.getSharedPreferences("settings",
                    Context.MODE_PRIVATE);
            final String json = settings.getString(KEY_KARTOR_CAR_ACTION_DATA, null);
            data = MyJsonUtils.jsonToBean(json, KartorCarActionData.class);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * A null argument is ignored, keeping the previous value.
     */
    public static void saveKartorEmotionData(final Context context,
            final KartorEmotionData data) {
        if (context == null || data == null) {
            return;
        }
        try {
            final SharedPreferences settings = context.getSharedPreferences("settings",
                    Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = settings.edit();
            editor.putString(KEY_KARTOR_EMOTION_DATA, MyJsonUtils.beanToJson(data));
            editor.commit();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when unset, for a null context, or on any exception.
     */
    public static KartorEmotionData getKartorEmotionData(Context context) {
        KartorEmotionData data = null;
        if (context == null) {
            return data;
        }
        try {
            final SharedPreferences settings = context.getSharedPreferences("settings",
                    Context.MODE_PRIVATE);
            final String json = settings.getString(KEY_KARTOR_EMOTION_DATA, null);
            data = MyJsonUtils.jsonToBean(json, KartorEmotionData.class);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Stored as a plain int; getReportViewStatus reads 1 when nothing has been saved.
     */
    public static void saveReportViewStatus(Context context, int status) {
        putInt(context, KEY_REPORT_VIEW_STATUS, status);
    }

    public static int getReportViewStatus(Context context) {
        return getInt(context, KEY_REPORT_VIEW_STATUS, 1);
    }

    public static void saveReportOperationTips(Context context, boolean is) {
        putBoolean(context, KEY_REPORT_OPERATION_TIPS, is);
    }

    /**
     * Defaults to true, so the tips count as enabled until false is saved.
     */
    public static boolean getReportOperationTips(Context context) {
        return getBoolean(context, KEY_REPORT_OPERATION_TIPS, true);
    }

    public static void saveMapTrafficSet(Context context, boolean trafficState) {
        putBoolean(context, KEY_MAP_TRAFFIC_SET_DATA, trafficState);
    }

    /**
     * Defaults to false when never set.
     */
    public static boolean getMapTrafficSet(Context context) {
        return getBoolean(context, KEY_MAP_TRAFFIC_SET_DATA);
    }

    /**
     * Returns the commit result, or false for a null context or data, or when serialization
     * throws.
     */
    public static boolean saveNewFunctionConfig(final Context context,
                                                final NewFunctionData data) {
        return saveJsonData(context, KEY_NEW_FUNCTION_CONFIG, data);
    }

    /**
     * Returns null when unset or unreadable.
     */
    public static NewFunctionData getNewFunctionConfig(Context context) {
        return getJsonObjectData(context, KEY_NEW_FUNCTION_CONFIG, NewFunctionData.class);
    }

    /**
     * A null list is skipped; an empty list is stored as JSON and read back as empty.
     */
    public static void savePublicConfigureInfoList(final Context context,
            final ArrayList<PublicConfigureInfo> data) {
        if (context == null || data == null) {
            return;
        }
        try {
            final SharedPreferences settings = context.getSharedPreferences("settings",
                    Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = settings.edit();
            editor.putString(KEY_PUBLIC_CONFIGURE_INFO, MyJsonUtils.beanToJson(data));
            editor.commit();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<PublicConfigureInfo> getPublicConfigureInfoList(Context context) {
        ArrayList<PublicConfigureInfo> list = null;
        if (context == null) {
            return list;
        }
        try {
            final SharedPreferences settings = context.getSharedPreferences("settings",
                    Context.MODE_PRIVATE);
            // A TypeToken is used because the element type PublicConfigureInfo must survive
            // parsing into the list.
            final Type listType = new TypeToken<ArrayList<PublicConfigureInfo>>() {}.getType();
            list = MyJsonUtils.jsonToBean(
                    settings.getString(KEY_PUBLIC_CONFIGURE_INFO, null),
                    listType);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Key for the int saved by saveLibaoInsuranceRefresh.
     */
    private static final String LIBAO_INSURANCE_REFRESH = "LIBAO_INSURANCE_REFRESH";

    /**
     * Stores the int as given, with a synchronous commit.
     */
    public static void saveLibaoInsuranceRefresh(Context context, int time) {
        SharedPreferences preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(LIBAO_INSURANCE_REFRESH, time);
        edit.commit();
    }

    /**
     * Returns -1 when no value has been saved, so callers can tell an unset value from any stored
     * int other than -1.
     */
    public static int getLibaoInsuranceRefresh(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        return preferences.getInt(LIBAO_INSURANCE_REFRESH, -1);

    }

    /**
     * Returns whether the JSON was committed; false for null input.
     */
    public static boolean saveLocationData(final Context context,
                                           final GeocodingAddressDO data) {
        return saveJsonData(context, KEY_LOCATION_DATA, data);
    }

    /**
     * Returns null when nothing is stored or parsing fails.
     */
    public static GeocodingAddressDO getLocationData(Context context) {
        return getJsonObjectData(context, KEY_LOCATION_DATA, GeocodingAddressDO.class);
    }
    /**
     * Per-user flag keyed as base + "#" + userId, the same pattern as the notification settings.
     */
    public static void saveBindPublic(final Context context, final String userId,
                                           final boolean value) {
        putBoolean(context, KEY_BIND_PUBLIC + "#" + userId, value);
    }

    public static boolean getBindPublic(Context context, String userId) {
        return getBoolean(context, KEY_BIND_PUBLIC + "#" + userId, false);
    }

    /**
     * Shared writer for single objects: false for a null context or data, false if serialization
     * throws, otherwise the commit() result.
     */
    private static boolean saveJsonData(final Context context, final String key, final Object data) {
        boolean result = false;
        if (context == null || data == null) {
            return result;
        }
        try {
            final SharedPreferences settings = context.getSharedPreferences("settings",
                    Context.MODE_PRIVATE);
            // The edit, put and commit are chained in one statement, so the boolean returned by
            // commit becomes the method's result.
            result = settings.edit().putString(key, MyJsonUtils.beanToJson(data)).commit();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Shared reader for objects whose type a plain Class can name; generic lists are read through
     * TypeToken in their own methods. Returns null for a null context or on any exception.
     */
    private static <T> T getJsonObjectData(Context context, final String key, final Class<T> dataCls) {
        T result = null;
        if (context == null) {
            return result;
        }
        try {
            final SharedPreferences settings = context.getSharedPreferences("settings",
                    Context.MODE_PRIVATE);
            // When the key is missing, null is handed to jsonToBean, and its result is returned
            // unchanged.
            result = MyJsonUtils.jsonToBean(settings.getString(key, null), dataCls);
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
