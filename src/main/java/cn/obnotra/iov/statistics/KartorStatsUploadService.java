/*
 * Uploads finished statistics log files. Each run first starts a new log file name for the
 * signed-in user, so the file written so far becomes history. It then uploads the history files
 * one at a time and deletes each only after its upload reports success, so failed files stay for a
 * later run. actionDo starts the service with an explicit intent, and repeat requests are judged
 * by the base class's isDuplicateAction.
 */
package cn.obnotra.iov.statistics;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.UploadKartorStatsFileCallback;

import com.cylemex.android.carter.service.IgnoreDuplicateIntentService;

import java.util.List;

public class KartorStatsUploadService extends IgnoreDuplicateIntentService {

    private static final String TAG = KartorStatsUploadService.class.getSimpleName();

    public KartorStatsUploadService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppHelper appHelper = AppHelper.getInstance();

        // Must come before the listing, or the file written up to now stays current and is not
        // uploaded.
        KartorStatsManager.getInstance(this)
                          .updateUserEventCurrentLogFilename(appHelper.getUserId());

        List<String> filepaths = KartorStatsManager.getInstance(this)
                                                   .getUserEventHistoryLogFilePaths();

        // 如果没有历史记录则直接返回
        if (null == filepaths || filepaths.size() <= 0) {
            return;
        }

        int filePathCount = filepaths.size();
        Log.i(TAG, "filePathCount:" + filePathCount);

        for (int i = 0; i < filePathCount; i++) {
            String filepath = filepaths.get(i);
            Log.i(TAG, "upload start, filepath:" + filepath);
            // A new callback for each file, starting as not successful. isSuccess is read as soon
            // as uploadKartorStatsFile returns, so only a callback delivered before that counts;
            // otherwise the file is kept.
            SyncUploadCallback uploadCallback = new SyncUploadCallback();
            CommonDataWebService.getInstance()
                                .uploadKartorStatsFile(false, filepath, uploadCallback);

            if (uploadCallback.isSuccess()) {
                Log.i(TAG, "upload success, filepath:" + filepath);
                boolean del = FileUtils.deleteFile(filepath);
                Log.i(TAG, "delete log file " + (del ? "success" : "failure") + ", filepath:" + filepath);
            } else {
                Log.i(TAG, "upload failure, filepath:" + filepath);
            }
        }
    }

    /**
     * onSuccess sets the flag and both other outcomes clear it, so the last callback received
     * decides.
     */
    private static final class SyncUploadCallback extends UploadKartorStatsFileCallback {

        private boolean mIsSuccess;

        public boolean isSuccess() {
            return mIsSuccess;
        }

        @Override
        public void onSuccess() {
            mIsSuccess = true;
        }

        @Override
        public void onFailure() {
            mIsSuccess = false;
        }

        @Override
        public void onCancelled() {
            mIsSuccess = false;
        }
    }

    @Override
    protected boolean isDuplicateRequest(Intent lastIntent, Intent newIntent) {
        return isDuplicateAction(lastIntent, newIntent);
    }

    public static void actionDo(Context context) {
        Intent i = new Intent();
        i.setClass(context, KartorStatsUploadService.class);
        context.startService(i);
    }
}
