/*
 * Builds storage paths for message attachments, creates outgoing messages and hands them to the
 * message controllers held by the AppHelper singleton. Image messages are made from a scaled copy
 * of the source picture, whose decoded width and height go into the message through
 * OutgoingMessageFactory. Other helpers forward text, image and news-card messages, rewrite an
 * attachment message's body with the URL returned by an upload, and decide whether an image
 * message may be viewed, saved or forwarded. All attachments live under one root directory, which
 * the bulk delete removes along with the stored messages.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import cn.obnotra.iov.app.config.Configs;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.SendPublicHelperMessageListener;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 消息常用工具
 */
public class MessageUtils {

    /**
     * Root of every attachment path made here and of the directory removed by deleteAllMessage; if
     * the external storage lookup throws, the initial empty value is returned instead.
     */
    public static final String getMessageExtraLocalRootDir() {
        String path = "";
        try {
            path = Environment.getExternalStorageDirectory().getPath();
            path = path + "/kartor/media";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * 生成消息中图片存储于 SD卡 的文件路径
     */
    public static final String genImageLocalPath() {
        // A random UUID gives each call a fresh file name, so a new image does not overwrite an
        // earlier one; the directory itself is not created here.
        return getMessageExtraLocalRootDir() + "/images/" + UUID.randomUUID() + ".jpg";
    }

    /**
     * 生成消息中语音存储于 SD卡 的文件路径
     */
    public static final String genVoiceLocalPath() {
        // Same scheme as genImageLocalPath, but under the voice folder with an .spx extension.
        return getMessageExtraLocalRootDir() + "/voice/" + UUID.randomUUID() + ".spx";
    }

    /**
     * 发送图片消息
     *
     * @return true 消息已入库并执行发送任务，该行为是异步过程
     */
    public static boolean sendImageMessage(Context context, String groupId,
            String groupType, String imgSrcPath) {
        // 压缩图片写到本地
        Message message = createImageMessage(context, groupId, groupType, imgSrcPath, null,
                AppHelper.getInstance().getUserId());
        // Stays false when createImageMessage returned null, so nothing is handed to the
        // controller; otherwise the controller's own result is returned.
        boolean b = false;
        if (message != null) {
            AppHelper appHelper = AppHelper.getInstance();
            b = appHelper.getMessageController().sendMessage(appHelper.getUserId(), message);
        }
        return b;
    }

    /**
     * Public-helper variant: it passes sender type "8" and the caller's senderId to the factory,
     * and reports the outcome only through the listener. When no message could be built, onFailure
     * is called directly (if a listener was given) and nothing is sent.
     */
    public static void sendPublicHelperImageMessage(Context context,
            String groupId, String groupType, String imgSrcPath, String senderId,
            SendPublicHelperMessageListener listener) {
        Message message = createImageMessage(context, groupId, groupType, imgSrcPath,
                "8", senderId);
        if (message != null) {
            AppHelper appHelper = AppHelper.getInstance();
            appHelper.getPublicHelperMessageController().sendMessage(message, listener);
        } else {
            if (listener != null) {
                listener.onFailure();
            }
        }
    }

    /**
     * @param senderType
     *            可以为 null，表示使用默认 sender 的值
     */
    private static Message createImageMessage(Context context, String groupId, String groupType,
            String imgSrcPath, String senderType, String myUserId) {
        // 压缩图片写到本地
        String imgLocalPath = genImageLocalPath();
        // Remains null unless scaling succeeds and the written file decodes to a positive width
        // and height; any exception is printed and also leaves null, so callers only need the null
        // check.
        Message message = null;
        try {
            // The scaled copy is written to imgLocalPath, and the message points to that copy, not
            // to imgSrcPath.
            boolean b = ImageUtils.scaleImageByShortSide(context, imgSrcPath, imgLocalPath);
            if (b) {
                ImageUtils.BitmapBoundsInfo bitInfo = new ImageUtils.BitmapBoundsInfo(context,
                        Uri.fromFile(new File(imgLocalPath)));
                int w = bitInfo.getWidth();
                int h = bitInfo.getHeight();
                // 只有 w/h 都大于零才是有效图片
                if (w > 0 && h > 0) {
                    // 将图片信息注入到消息
                    if (senderType == null) {
                        // A null senderType selects the three-argument constructor, so the
                        // factory's default sender value applies.
                        message = new OutgoingMessageFactory(myUserId, groupId,
                                groupType).createImageMessage(imgLocalPath, w, h);
                    } else {
                        message = new OutgoingMessageFactory(myUserId, groupId, groupType,
                                senderType).createImageMessage(imgLocalPath, w, h);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * 发送公众号请求服务的消息
     *
     * @return true 消息已入库并执行发送任务，该行为是异步过程
     */
    public static boolean sendPublicRequestServiceMessage(Context context, String groupId,
            String groupType, String text, String merchantId, String serviceId,
            String imgSrcPath, String personalDataString, String carDataString) {
        // With no image attached, imgLocalPath stays null and w and h stay 0, and these defaults
        // go into the factory call as they are.
        String imgLocalPath = null;
        int w = 0;
        int h = 0;
        // 需要附带图片
        if (MyTextUtils.isNotBlank(imgSrcPath)) {
            imgLocalPath = genImageLocalPath();
            try {
                // 压缩图片写到本地
                boolean b = ImageUtils.scaleImageByShortSide(context, imgSrcPath, imgLocalPath);
                if (!b) {
                    // Returning here, or from the catch below, means no message is built, stored
                    // or sent.
                    return false;
                }
                // 获取图片宽、高
                ImageUtils.BitmapBoundsInfo bitInfo = new ImageUtils.BitmapBoundsInfo(context,
                        Uri.fromFile(new File(imgLocalPath)));
                w = bitInfo.getWidth();
                h = bitInfo.getHeight();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        AppHelper appHelper = AppHelper.getInstance();
        // The current user id from AppHelper is used both as the factory's sender and as the id
        // given to the controller.
        Message message = new OutgoingMessageFactory(appHelper.getUserId(), groupId, groupType).
                createInstructPublicRequestService(text, merchantId, serviceId, imgLocalPath, w, h,
                        personalDataString, carDataString);
        // 插入消息并发送
        return appHelper.getMessageController().sendMessage(appHelper.getUserId(), message);
    }

    public static boolean isCarPushLatestHistoryTraceMessage(Message message) {
        boolean result = false;
        if (message != null) {
            // All three fields must match and the body's instruct code must then equal "10010012";
            // a null message or null body gives false.
            if ("4".equals(message.msgType)
                    && "2".equals(message.senderType)
                    && message.msgBody != null) {
                String instructCode = MessageBody.getInstructCode(message.msgBody);
                if ("10010012".equals(instructCode)) {
                    result = true;
                }
            }
        }
        return result;
    }

    public static UploadFileTask.FileType getExtraFileType(Message message) {
        UploadFileTask.FileType fileType = UploadFileTask.FileType.OTHER;
        // Types not listed keep OTHER; for type "4", only instruct code "80010001" is mapped to
        // IMAGE and every other code stays OTHER.
        switch (message.msgType) {
            default:
                break;
            case "2":
                fileType = UploadFileTask.FileType.VOICE;
                break;
            case "3":
                fileType = UploadFileTask.FileType.IMAGE;
                break;
            case "4":
                String type = MessageBody.getInstructCode(message.msgBody);
                switch (type) {
                    default:
                        break;
                    case "80010001":
                        fileType = UploadFileTask.FileType.IMAGE;
                        break;
                }
                break;
        }
        return fileType;
    }

    /**
     * 获得附带文件的消息对应Body
     *
     * @param message
     *            添加了 message.msgExtraLocalUri 后的消息对象
     * @param remoteUrl
     *            文件上传成功返回的url
     */
    public static String getExtraMessageBody(Message message, String remoteUrl) {
        // Each handled case parses the stored body, replaces the content path with remoteUrl and
        // serializes it again. A body that cannot be parsed, has no cnt, or serializes to an empty
        // string returns null at once.
        String msgBody = null;
        switch (message.msgType) {
            default:
                break;
            case "2":
                MessageBody.Voice voiceBodyObj = MessageBody.Voice.parse(message.msgBody);
                if (voiceBodyObj != null && voiceBodyObj.cnt != null) {
                    voiceBodyObj.cnt.path = remoteUrl;
                    msgBody = MessageBody.Voice.toString(voiceBodyObj);
                    if (msgBody == null || msgBody.length() < 1) {
                        return null;
                    }
                } else {
                    return null;
                }
                break;
            case "3":
                MessageBody.Image bodyObj = MessageBody.Image.parse(message.msgBody);
                if (bodyObj != null && bodyObj.cnt != null) {
                    bodyObj.cnt.path = remoteUrl;
                    msgBody = MessageBody.Image.toString(bodyObj);
                    if (msgBody == null || msgBody.length() < 1) {
                        return null;
                    }
                } else {
                    return null;
                }
                break;
            case "4":
                String type = MessageBody.getInstructCode(message.msgBody);
                switch (type) {
                    default:
                        break;
                    case "80010001":
                        MessageBody.InstructPublicRequestService body = MessageBody.InstructPublicRequestService
                                .parse(message.msgBody);
                        if (body != null && body.cnt != null) {
                            ((MessageBody.CntPublicRequestService) body.cnt).path = remoteUrl;
                            msgBody = MessageBody.InstructPublicRequestService.toString(body);
                            if (msgBody == null || msgBody.length() < 1) {
                                return null;
                            }
                        } else {
                            return null;
                        }
                        break;
                }
                break;
        }

        // Types or instruct codes that no case handles leave msgBody null, so this returns null
        // for them.
        if (msgBody == null || msgBody.length() < 1) {
            return null;
        } else {
            return msgBody;
        }
    }

    /**
     * Saving uses the same condition as viewing the image.
     */
    public static boolean checkImageMessageUseFuncSave(Message message) {
        // 状态允许的话才能保存
        return checkImageMessageCanViewImage(message);
    }

    /**
     * Forwarding uses the same condition as viewing the image.
     */
    public static boolean checkImageMessageUseFuncForward(Message message) {
        // 状态允许的话才能转发
        return checkImageMessageCanViewImage(message);
    }

    /**
     * True only for a type "3" message with a non-blank local URI whose status passes and whose
     * file is non-empty. Outgoing messages skip the status check; incoming ones need
     * msgExtraStatus "10". File.length() returns 0 for a file that does not exist, so a missing
     * file also gives false.
     */
    public static boolean checkImageMessageCanViewImage(Message message) {
        boolean result = false;
        if (message != null) {
            if ("3".equals(message.msgType)) {
                if (MyTextUtils.isNotBlank(message.msgExtraLocalUri)) {
                    boolean isImageStatusOk = false;
                    // 自己发送的消息不检查状态
                    if (message.isOutgoingMsg()) {
                        isImageStatusOk = true;
                    } else {
                        isImageStatusOk = "10".equals(message.msgExtraStatus);
                    }
                    if (isImageStatusOk) {
                        File extraFile = new File(message.msgExtraLocalUri);
                        // 文件存在且不为空创建才能查看
                        if (extraFile.length() > 0) {
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }

    public static boolean forwardTextMessage(Message message, String myUserId, String groupId,
            String groupType) {
        boolean result = false;
        if (message != null) {
            // Only the txt field of the parsed body is carried over into a brand-new text message;
            // if the body cannot be parsed, false is returned without sending.
            MessageBody.Text msgBody = MessageBody.parseTextMsgBody(message.msgBody);
            if (msgBody != null) {
                Message newMessage = new OutgoingMessageFactory(myUserId, groupId,
                        groupType).createTextMessage(msgBody.txt);

                result = AppHelper.getInstance().getMessageController()
                        .sendMessage(myUserId, newMessage);
            }
        }
        return result;
    }

    public static boolean forwardImageMessage(Message message, String myUserId, String groupId,
            String groupType) {
        boolean result = false;
        if (message != null) {
            AppHelper appHelper = AppHelper.getInstance();
            Context context = appHelper.getContext();
            // The forwarded message reuses the original local file rather than a copy, and its
            // dimensions are read again from that file.
            String imgLocalPath = message.msgExtraLocalUri;
            try {
                ImageUtils.BitmapBoundsInfo bitInfo = new ImageUtils.BitmapBoundsInfo(context,
                        Uri.fromFile(new File(imgLocalPath)));
                int w = bitInfo.getWidth();
                int h = bitInfo.getHeight();
                // 只有 w/h 都大于零才是有效图片
                if (w > 0 && h > 0) {
                    Message newMessage = new OutgoingMessageFactory(myUserId, groupId,
                            groupType).createImageMessage(imgLocalPath, w, h);

                    // The controller receives AppHelper's user id here, while the factory above
                    // uses the myUserId argument.
                    result = appHelper.getMessageController()
                            .sendMessage(appHelper.getUserId(), newMessage);
                } else {
                    Log.e("forwardImageMessage", "image size invalid w:" + w + ", h:" + h);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static boolean forwardNewsCardMessage(Message message, String myUserId, String groupId,
            String groupType) {
        // Sender ids come from AppHelper. If any level (body, cnt, card message, its card list or
        // the first card) is missing or empty, false is returned without sending.
        AppHelper appHelper = AppHelper.getInstance();
        MessageBody.InstructCardNewsShare body = MessageBody
                .parseInstructCardNewsShare(message.msgBody);
        MessageBody.NewsCard newsCard = null;
        // body is checked before body.cnt is read, so a body that cannot be parsed falls through
        // to false.
        if (body != null && MyObjectUtils.isAllNotNull(body, body.cnt)) {
            newsCard = body.cnt.cardmessage;
        }
        ArrayList<MessageBody.NewsCard.CardData> cardDatas = null;
        if (newsCard != null) {
            cardDatas = newsCard.cnt;
        }
        if (cardDatas != null && cardDatas.size() > 0) {
            MessageBody.NewsCard.CardData data = cardDatas.get(0);
            if (data != null) {
                Message newMessage = new OutgoingMessageFactory(appHelper.getUserId(), groupId,
                        groupType).createInstructCardNews(data.summary, newsCard);
                return appHelper.getMessageController()
                        .sendMessage(appHelper.getUserId(), newMessage);
            }
        }
        return false;
    }

    /**
     * 图片拷贝到指定系统图片文件夹，该动作是同步操作，注意不要阻塞主线程较长时间
     *
     * @return true：拷贝成功、false:拷贝失败(文件不存在、SD卡不可写等检查未通过)
     */
    public static boolean saveImageMessageImageToLocal(Message message, boolean showToastForResult) {
        boolean isSuccess = false;
        if (message != null) {
            String imagePath = message.msgExtraLocalUri;
            String targetDirPath = Configs.getChatImageSavePath();
            try {
                // Keeps the text after the last '/', e.g. "/root/kartor/media/images/abc.jpg"
                // gives "abc.jpg", so the saved copy keeps its generated name. A null path throws,
                // and the catch leaves isSuccess false.
                String targetFilename = imagePath.substring(imagePath.lastIndexOf("/") + 1);
                // 拷贝文件到系统标准图片文件夹
                isSuccess = FileUtils.copyFile(imagePath, targetDirPath, targetFilename);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When requested, a toast reports either outcome; the success text names the target
            // directory.
            if (showToastForResult) {
                Context context = AppHelper.getInstance().getContext();
                if (isSuccess) {
                    ToastUtils.showToast(context, "图片已保存至 " + targetDirPath + " 文件夹", true);
                } else {
                    ToastUtils.showToast(context, "图片保存失败", false);
                }
            }
        }
        return isSuccess;
    }

    /**
     * 删除所有聊天消息：删除群组消息、删除商家公众号聊天、删除附带文件、删除人车会话以外的会话
     */
    public static boolean deleteAllMessage(String myUserId) {
        // Each of the four deletions runs before the results are combined, so a failure in one
        // does not skip the rest; the result is true only if all four succeed.
        boolean result = false;
        AppHelper appHelper = AppHelper.getInstance();
        boolean isDeleteGroupMessageSuccess = appHelper.getMessageController()
                .deleteAllGroupMessage(myUserId);
        boolean isDeletePublicHelperMessageSuccess = appHelper.getPublicHelperMessageController()
                .deleteAllMessage(myUserId);
        // Removes the whole attachment root, covering both the images and voice subfolders.
        boolean isDeleteExtraSuccess = FileUtils.deleteDir(getMessageExtraLocalRootDir());
        boolean isDeleteGroupChatsSuccess = appHelper.getMessageController().deleteGroupChatsExceptPersonToCar(myUserId);
        result = isDeleteGroupMessageSuccess && isDeletePublicHelperMessageSuccess
                && isDeleteExtraSuccess && isDeleteGroupChatsSuccess;
        return result;
    }

}
