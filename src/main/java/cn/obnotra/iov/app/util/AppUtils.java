package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import cn.obnotra.iov.app.webapi.task.ContactSynchronizationTask;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Password hashing, phone contacts and sharing by SMS or WeChat.
 */
public final class AppUtils {

    /**
     * The form in which passwords travel and are stored: lower-case hex MD5 of the UTF-8 text.
     * The same input always gives the same output; null stays null.
     */
    public static String encryptPassword(String password) {
        return password == null ? null : DigestUtils.md5Hex(password);
    }

    /**
     * Name and number of every phone entry in the device contacts, numbers without spaces,
     * dashes or a +86 prefix. Null when the contacts cannot be read.
     */
    public static ArrayList<ContactSynchronizationTask.BodyJO.Contact> getContactPhone(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            if (cursor == null) {
                return null;
            }
            ArrayList<ContactSynchronizationTask.BodyJO.Contact> contacts = new ArrayList<>();
            while (cursor.moveToNext()) {
                String number = cursor.getString(1);
                if (MyTextUtils.isBlank(number)) {
                    continue;
                }
                number = number.replaceAll("[\\s-]", "");
                if (number.startsWith("+86")) {
                    number = number.substring(3);
                }
                ContactSynchronizationTask.BodyJO.Contact contact = new ContactSynchronizationTask.BodyJO.Contact();
                contact.name = cursor.getString(0);
                contact.phone = number;
                contacts.add(contact);
            }
            return contacts;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The registrable domain of a link: "http://news.example.com.cn/a" gives "example.com.cn",
     * "https://www.example.com" gives "example.com". Null or an unparsable link gives "".
     */
    public static String getTopDomain(String url) {
        String host = url == null ? null : Uri.parse(url.contains("://") ? url : "http://" + url).getHost();
        if (host == null) {
            return "";
        }
        String[] parts = host.toLowerCase(Locale.ENGLISH).split("\\.");
        if (parts.length <= 2 || host.matches("^[0-9.]+$")) {
            return host;
        }
        int keep = 2;
        String second = parts[parts.length - 2];
        if (parts[parts.length - 1].length() == 2
                && (second.equals("com") || second.equals("net") || second.equals("org")
                || second.equals("gov") || second.equals("edu"))) {
            keep = 3;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = parts.length - keep; i < parts.length; i++) {
            sb.append(sb.length() > 0 ? "." : "").append(parts[i]);
        }
        return sb.toString();
    }

    public static void shareBySMS(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", text);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(context, "此手机不支持该功能");
        }
    }

    public static void shareToWeiXin(Context context, String title, String content, String url,
                                     boolean isFriendCircle, ShareWXFriendsUtils.WeiXinShareType type) {
        ShareWXFriendsUtils.handShareContent(context, title, url, content, isFriendCircle, type);
    }

    /**
     * Shares an image file with its title and text to a WeChat friend or the friend circle.
     */
    public static void shareToWeiXinPic(Context context, String title, String content, String imagePath,
                                        boolean isFriendCircle) {
        Intent intent = ShareWXFriendsUtils.createShareIntent(isFriendCircle);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        String text = MyTextUtils.isBlank(content) ? title : title + "\n" + content;
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra("Kdescription", text);
        ShareWXFriendsUtils.startShare(context, intent);
    }
}
