package cn.obnotra.iov.app.publics.helper;

import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.util.execute.HandlerLoopExecutor;
import cn.obnotra.iov.app.util.execute.LoopExecutor;
import cn.obnotra.iov.app.util.execute.LoopRunnable;
import cn.obnotra.iov.app.webapi.PublicHelperWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetPublicHelperMessageInfoListTask;

import java.util.ArrayList;

/**
 * 公众号助手：在 start 和 stop 之间每 10 秒取一次我管理的公众号的消息概况，成功时交给 Callback。
 */
public class PublicHelperListRefreshController {

    public interface Callback {
        void onSuccess(ArrayList<GetPublicHelperMessageInfoListTask.ResJO.ResultItem> result);
    }

    private static final long REFRESH_INTERVAL = 10 * 1000L;

    private final Callback mCallback;

    private final LoopExecutor mLoopExecutor = new HandlerLoopExecutor(new LoopRunnable() {
        private HttpTaskHandle mHttpTaskHandle;

        @Override
        public void run(final LoopExecutor loopExecutor) {
            mHttpTaskHandle = PublicHelperWebService.getInstance().getPublicHelperMessageInfoList(true,
                    new MyAppServerGetTaskCallback<GetPublicHelperMessageInfoListTask.QueryParams,
                            GetPublicHelperMessageInfoListTask.ResJO>() {
                        @Override
                        public void onSuccess(GetPublicHelperMessageInfoListTask.QueryParams queryParams, Void aVoid,
                                              GetPublicHelperMessageInfoListTask.ResJO resJO) {
                            mCallback.onSuccess(resJO.result);
                            loopExecutor.next();
                        }

                        @Override
                        public void onFailure(GetPublicHelperMessageInfoListTask.QueryParams queryParams, Void aVoid,
                                              GetPublicHelperMessageInfoListTask.ResJO resJO) {
                            loopExecutor.next();
                        }

                        @Override
                        public void onError(Throwable e) {
                            loopExecutor.next();
                        }
                    });
        }

        @Override
        public void cancel(LoopExecutor loopExecutor) {
            if (mHttpTaskHandle != null) {
                mHttpTaskHandle.cancel(true);
            }
        }
    }, REFRESH_INTERVAL);

    public PublicHelperListRefreshController(Callback callback) {
        mCallback = callback;
    }

    public void startGetPublicHelperMessageInfo() {
        mLoopExecutor.start();
    }

    public void stopGetPublicHelperMessageInfo() {
        mLoopExecutor.stop();
    }
}
