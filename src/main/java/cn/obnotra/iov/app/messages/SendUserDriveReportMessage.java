/*
 * Shares a drive-report image, whose file path is given to the constructor, through all three
 * channels. The chat path sends it as an image message to the group, the SMS path sends it as an
 * MMS with the given body and theme, and the WeiXin path sends it as a picture share with its own
 * title and text.
 */
package cn.obnotra.iov.app.messages;

import android.content.Context;

import cn.obnotra.iov.app.util.AppUtils;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.Tools;

public class SendUserDriveReportMessage extends BaseSendMessage {

    /**
     * The empty initial value is always overwritten by the constructor argument.
     */
    private String mShareImgViewPath="";

    private String mMmsBody;
    private String mMmsTheme;

    private String mWeiXinShareTitle;
    private String mWeiXinShareContent;

    public SendUserDriveReportMessage(String shareImgViewPath, String mmsBody, String mmsTheme,
                                      String weiXinShareTitle, String weiXinShareContent) {
        super();
        this.mShareImgViewPath = shareImgViewPath;
        this.mMmsBody = mmsBody;
        this.mMmsTheme = mmsTheme;
        this.mWeiXinShareTitle = weiXinShareTitle;
        this.mWeiXinShareContent = weiXinShareContent;
    }

    @Override
    public boolean shareByMessage(Context context, String groupId, String groupType) {
        return MessageUtils.sendImageMessage(context, groupId, groupType, mShareImgViewPath);
    }

    @Override
    public void shareBySMS(Context context) {
        Tools.sendMMS(context, mMmsBody, mShareImgViewPath, mMmsTheme);
    }

    @Override
    public void shareByWeiXin(Context context, boolean isCircle) {
        AppUtils.shareToWeiXinPic(context, mWeiXinShareTitle, mWeiXinShareContent,
                mShareImgViewPath, isCircle);
    }
}
