package cn.obnotra.iov.httpclient.volley;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * Runs EnhancedRequests. async=true: through a Volley queue, listeners called on the main looper.
 * async=false (for callers already on a background thread): on the calling thread, listeners
 * called there before execute returns. The post-processor runs on the network thread, and only on
 * a successful app server reply (ret == 0).
 */
public final class VolleyRequestManager {
    private static VolleyRequestManager sInstance;

    private final RequestQueue mRequestQueue;
    private final Network mNetwork;

    public static synchronized VolleyRequestManager getInstance() {
        if (sInstance == null) {
            sInstance = new VolleyRequestManager();
        }
        return sInstance;
    }

    private VolleyRequestManager() {
        mRequestQueue = Volley.newRequestQueue(AppHelper.getInstance().getContext().getApplicationContext());
        mNetwork = new BasicNetwork(new HurlStack());
    }

    public <Q, B, R> void execute(boolean async, EnhancedRequest<Q, B, R> request,
                                  ResponsePostProcessor<Q, B, R> postProcessor) {
        request.setResponsePostProcessor(onSuccessOnly(postProcessor));
        if (async) {
            mRequestQueue.add(request);
        } else {
            Response<R> response;
            try {
                NetworkResponse networkResponse = mNetwork.performRequest(request);
                response = request.parseNetworkResponse(networkResponse);
            } catch (VolleyError e) {
                response = Response.error(e);
            } catch (RuntimeException e) {
                response = Response.error(new VolleyError(e));
            }
            if (response.isSuccess()) {
                request.deliverResponse(response.result);
            } else {
                request.deliverError(response.error);
            }
        }
    }

    private static <Q, B, R> ResponsePostProcessor<Q, B, R> onSuccessOnly(
            final ResponsePostProcessor<Q, B, R> postProcessor) {
        if (postProcessor == null) {
            return null;
        }
        return new ResponsePostProcessor<Q, B, R>() {
            @Override
            public R process(EnhancedRequest<Q, B, R> request, R response) throws Throwable {
                if (response == null
                        || (response instanceof AppServerResJO && !((AppServerResJO) response).isSuccess())) {
                    return response;
                }
                return postProcessor.process(request, response);
            }

            @Override
            public boolean throwProcessError() {
                return postProcessor.throwProcessError();
            }
        };
    }
}
