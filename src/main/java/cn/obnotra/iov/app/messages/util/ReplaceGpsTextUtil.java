package cn.obnotra.iov.app.messages.util;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperMessage;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The text (txt) of a received instruct message may name places by GPS position, with a token
 * {gps:LAT,LNG} (WGS-84, decimal degrees) for each place. Such a message is stored with its spare
 * text in place of txt (or, with no spare, with each token written as "LAT,LNG"); then each
 * position is turned into an address and the stored body gets the received txt with every token
 * replaced by its address ("LAT,LNG" where none was found).
 */
public final class ReplaceGpsTextUtil {

    private static final Pattern GPS_TOKEN = Pattern.compile(
            "\\{gps:\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*\\}");

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Called before the message is stored; changes message.msgBody when its text has GPS tokens.
     * Never returns null.
     */
    public static ReplaceGpsTextCheckResult checkNeedReplaceAndReplaceSpareTextIfNeeded(Message message) {
        ReplaceGpsTextCheckResult result = new ReplaceGpsTextCheckResult();
        if (message == null || !Message.MSG_TYPE_INSTRUCT.equals(message.msgType)) {
            return result;
        }
        MessageBody.ReceivedInstruct instruct = MessageBody.parseReceivedInstruct(message.msgBody);
        if (instruct == null || instruct.txt == null) {
            return result;
        }
        ArrayList<ReplaceGpsTextCheckResult.GpsPoint> points = new ArrayList<>();
        Matcher matcher = GPS_TOKEN.matcher(instruct.txt);
        while (matcher.find()) {
            points.add(new ReplaceGpsTextCheckResult.GpsPoint(
                    Double.parseDouble(matcher.group(1)), Double.parseDouble(matcher.group(2))));
        }
        if (points.isEmpty()) {
            return result;
        }

        result.needReplace = true;
        result.originalMsgBody = message.msgBody;
        result.replaceGpsData = points;

        instruct.txt = MyTextUtils.isNotBlank(instruct.spare)
                ? instruct.spare : replaceTokens(instruct.txt, null);
        message.msgBody = MessageBody.ReceivedInstruct.toString(instruct);
        return result;
    }

    /**
     * Called after the message is stored. Looks up every address (on the main thread, as the
     * address loader expects), then writes the new body to the row the message is in.
     */
    public static void replaceGpsText(final String myUserId, final Message message,
                                      final String originalMsgBody,
                                      final ArrayList<ReplaceGpsTextCheckResult.GpsPoint> replaceGpsData) {
        if (message == null || originalMsgBody == null || replaceGpsData == null
                || replaceGpsData.isEmpty()) {
            return;
        }
        final String msgId = message.msgId;
        final String[] addresses = new String[replaceGpsData.size()];
        final int[] pending = {replaceGpsData.size()};

        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < replaceGpsData.size(); i++) {
                    final int index = i;
                    ReplaceGpsTextCheckResult.GpsPoint point = replaceGpsData.get(i);
                    AddressLoader.getInstance().loadAddress(point.lat, point.lng,
                            CoordinateType.WGS84_LL, new AddressLoadingListener() {
                                @Override
                                public void onLoadingStarted(double lat, double lng, CoordinateType coordinateType, TextAware textAware) {
                                }

                                @Override
                                public void onLoadingFailed(double lat, double lng, CoordinateType coordinateType, TextAware textAware, FailReason failReason) {
                                    onAddress(null);
                                }

                                @Override
                                public void onLoadingComplete(double lat, double lng, CoordinateType coordinateType, TextAware textAware, CharSequence text) {
                                    onAddress(text);
                                }

                                @Override
                                public void onLoadingCancelled(double lat, double lng, CoordinateType coordinateType, TextAware textAware) {
                                    onAddress(null);
                                }

                                private void onAddress(CharSequence text) {
                                    if (text != null && MyTextUtils.isNotBlank(text.toString())) {
                                        addresses[index] = text.toString();
                                    }
                                    if (--pending[0] == 0) {
                                        saveReplacedBody(myUserId, msgId, originalMsgBody, addresses);
                                    }
                                }
                            });
                }
            }
        });
    }

    private static void saveReplacedBody(String myUserId, String msgId, String originalMsgBody,
                                         String[] addresses) {
        MessageBody.ReceivedInstruct instruct = MessageBody.parseReceivedInstruct(originalMsgBody);
        if (instruct == null || instruct.txt == null) {
            return;
        }
        instruct.txt = replaceTokens(instruct.txt, addresses);
        ContentValues contentValues = new MessageTable.ContentValuesBuilder()
                .msgBody(MessageBody.ReceivedInstruct.toString(instruct))
                .build();

        Message stored = DbHelperMessage.getMessage(myUserId, msgId);
        String msgLocalType = stored != null && msgId.equals(stored.msgId)
                ? Message.MSG_LOCAL_TYPE_APP : Message.MSG_LOCAL_TYPE_PUBLIC_HELPER;
        AppHelper.getInstance().getMessageController()
                .updateMessage(myUserId, msgId, contentValues, msgLocalType);
    }

    /**
     * The n-th token becomes addresses[n], or "LAT,LNG" when there is no address for it.
     */
    private static String replaceTokens(String txt, String[] addresses) {
        Matcher matcher = GPS_TOKEN.matcher(txt);
        StringBuffer sb = new StringBuffer();
        int index = 0;
        while (matcher.find()) {
            String address = addresses != null && index < addresses.length ? addresses[index] : null;
            if (address == null) {
                address = matcher.group(1) + "," + matcher.group(2);
            }
            matcher.appendReplacement(sb, Matcher.quoteReplacement(address));
            index++;
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    private ReplaceGpsTextUtil() {
    }
}
