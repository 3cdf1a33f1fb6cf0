/*
 * Shares a bare link with a title. In-app sends only the URL as plain text, leaving the title out;
 * SMS sends title followed by URL; WeiXin uses the title as heading and the URL's top domain as
 * the description line.
 */
package cn.obnotra.iov.app.messages;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.AppUtils;
import cn.obnotra.iov.app.util.ShareWXFriendsUtils;

public class SendLinkMsg extends BaseSendMessage {
    private String title;
    private String shareUrl;
    private ShareWXFriendsUtils.WeiXinShareType mWeixinShareType;

    public SendLinkMsg(String title, String shareUrl, ShareWXFriendsUtils.WeiXinShareType weixinShareType) {
        this.title = title;
        this.shareUrl = shareUrl;
        this.mWeixinShareType = weixinShareType;
    }

    @Override
    public boolean shareByMessage(Context context, String targetId, String targetType) {
        String userId = AppHelper.getInstance().getUserId();
        Message message =
                new OutgoingMessageFactory(userId, targetId, targetType).
                        createTextMessage(shareUrl);
        return AppHelper.getInstance().getMessageController().sendMessage(userId, message);
    }

    @Override
    public void shareBySMS(Context context) {
        // Title and URL are joined without a separator.
        AppUtils.shareBySMS(context, title + shareUrl);
    }

    @Override
    public void shareByWeiXin(Context context, boolean isFriendCircle) {
        // The description is derived from the URL itself via AppUtils.getTopDomain, so no separate
        // summary is stored.
        AppUtils.shareToWeiXin(context, title, AppUtils.getTopDomain(shareUrl), shareUrl, isFriendCircle, mWeixinShareType);
    }

}
