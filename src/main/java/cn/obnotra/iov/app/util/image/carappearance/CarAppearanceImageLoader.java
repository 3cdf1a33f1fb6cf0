package cn.obnotra.iov.app.util.image.carappearance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.GetCarAppearanceImageUrlCallback;
import cn.obnotra.iov.app.webapi.task.GetCarAppearanceImageUrlTask;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Bitmaps of cars' outline pictures, for map markers and car heads. The picture's url is the
 * given one, else the car's stored appearance url, else asked from the app server. A bitmap in
 * memory is returned at once (and handed to the listener); otherwise it is fetched and the
 * listener hears of it on the main thread. Within one LoadContext (one screen) each picture is
 * fetched at most once, so screens can ask again on every refresh. Call from the main thread.
 */
public final class CarAppearanceImageLoader {

    /** Grey versions of the picture: UNAVAILABLE for a car offline or off, UNBOUND (also faded)
     * for a car without a device. NORMAL is the picture itself. */
    public enum ImageStatus {
        NORMAL,
        UNAVAILABLE,
        UNBOUND
    }

    public interface ServerLoadListener {
        void onComplete(String carId, Bitmap bitmap);
    }

    /**
     * Remembers the pictures already asked for, so a failed one is not fetched again.
     */
    public static final class LoadContext {
        private final Set<String> mRequestedKeys = new HashSet<String>();
    }

    private static final int MEMORY_CACHE_SIZE = 60;
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheOnDisk(true)
            .build();

    private static volatile CarAppearanceImageLoader sInstance;

    private final ImageSize mTargetSize;
    /** Keyed by status and url. */
    private final LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>(MEMORY_CACHE_SIZE);
    /** Urls the app server gave for cars without a stored one. */
    private final Map<String, String> mServerImageUrls = new HashMap<String, String>();
    /** Requests waiting for a car's url (by car id) or for a picture (by url). */
    private final Map<String, List<Request>> mUrlRequests = new HashMap<String, List<Request>>();
    private final Map<String, List<Request>> mImageRequests = new HashMap<String, List<Request>>();

    private CarAppearanceImageLoader(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mTargetSize = new ImageSize(dm.widthPixels, dm.heightPixels);
    }

    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new CarAppearanceImageLoader(context.getApplicationContext());
        }
    }

    public static CarAppearanceImageLoader getInstance() {
        return sInstance;
    }

    public LoadContext createLoadContext() {
        return new LoadContext();
    }

    public Bitmap loadImage(LoadContext loadContext, String carId) {
        return load(ImageStatus.NORMAL, loadContext, carId, null, null);
    }

    public Bitmap loadImage(LoadContext loadContext, String carId, ServerLoadListener listener) {
        return load(ImageStatus.NORMAL, loadContext, carId, null, listener);
    }

    public Bitmap loadImage(LoadContext loadContext, String carId, String imageUrl, ServerLoadListener listener) {
        return load(ImageStatus.NORMAL, loadContext, carId, imageUrl, listener);
    }

    public Bitmap loadStatusImage(ImageStatus status, LoadContext loadContext, String carId) {
        return load(status, loadContext, carId, null, null);
    }

    public Bitmap loadStatusImage(ImageStatus status, LoadContext loadContext, String carId, String imageUrl,
                                  ServerLoadListener listener) {
        return load(status, loadContext, carId, imageUrl, listener);
    }

    private synchronized Bitmap load(ImageStatus status, LoadContext loadContext, String carId, String imageUrl,
                                     ServerLoadListener listener) {
        if (MyTextUtils.isBlank(carId)) {
            return null;
        }
        String url = MyTextUtils.isNotBlank(imageUrl) ? imageUrl : findImageUrl(carId);
        if (url != null) {
            Bitmap bitmap = getCachedImage(status, url);
            if (bitmap != null) {
                if (listener != null) {
                    listener.onComplete(carId, bitmap);
                }
                return bitmap;
            }
        }
        Request request = new Request(status, carId, listener);
        List<Request> waiting = url != null ? mImageRequests.get(url) : mUrlRequests.get(carId);
        if (waiting != null) {
            waiting.add(request);
        } else if (loadContext.mRequestedKeys.add(status + "|" + carId + "|" + url)) {
            if (url != null) {
                requestImage(url, request);
            } else {
                requestImageUrl(carId, request);
            }
        }
        return null;
    }

    /**
     * Null when neither the car table nor the server gave one yet.
     */
    private String findImageUrl(String carId) {
        AppHelper appHelper = AppHelper.getInstance();
        CarInfo carInfo = appHelper.getCarData().getCarInfo(appHelper.getUserId(), carId);
        if (carInfo != null && MyTextUtils.isNotBlank(carInfo.appearanceImageUrl)) {
            return carInfo.appearanceImageUrl;
        }
        return mServerImageUrls.get(carId);
    }

    private Bitmap getCachedImage(ImageStatus status, String url) {
        Bitmap bitmap = mMemoryCache.get(status + "|" + url);
        if (bitmap == null && status != ImageStatus.NORMAL) {
            Bitmap normal = mMemoryCache.get(ImageStatus.NORMAL + "|" + url);
            if (normal != null) {
                bitmap = createStatusImage(normal, status);
                mMemoryCache.put(status + "|" + url, bitmap);
            }
        }
        return bitmap;
    }

    private static Bitmap createStatusImage(Bitmap source, ImageStatus status) {
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(grey));
        if (status == ImageStatus.UNBOUND) {
            paint.setAlpha(128);
        }
        new Canvas(bitmap).drawBitmap(source, 0, 0, paint);
        return bitmap;
    }

    private void requestImageUrl(final String carId, Request request) {
        List<Request> requests = new ArrayList<Request>();
        requests.add(request);
        mUrlRequests.put(carId, requests);
        CarWebService.getInstance().getCarAppearanceImageUrl(true, carId, new GetCarAppearanceImageUrlCallback() {
            @Override
            public void onSuccess(GetCarAppearanceImageUrlTask.QueryParams queryParams, Void aVoid,
                                  GetCarAppearanceImageUrlTask.ResJO resJO) {
                String url = null;
                if (resJO != null && resJO.result != null && resJO.result.outlines != null) {
                    for (GetCarAppearanceImageUrlTask.ResJO.CarAppearanceImage item : resJO.result.outlines) {
                        if (item != null && carId.equals(item.cid) && MyTextUtils.isNotBlank(item.outline)) {
                            url = item.outline;
                        }
                    }
                }
                onImageUrlLoaded(carId, url);
            }

            @Override
            public void onFailure(GetCarAppearanceImageUrlTask.QueryParams queryParams, Void aVoid,
                                  GetCarAppearanceImageUrlTask.ResJO resJO) {
                onImageUrlLoaded(carId, null);
            }

            @Override
            public void onError(Throwable ex) {
                onImageUrlLoaded(carId, null);
            }

            @Override
            public void onCancelled() {
                onImageUrlLoaded(carId, null);
            }

            @Override
            public void onTimestampInvalid() {
                onImageUrlLoaded(carId, null);
                super.onTimestampInvalid();
            }

            @Override
            public void onChecksumInvalid() {
                onImageUrlLoaded(carId, null);
                super.onChecksumInvalid();
            }
        });
    }

    private synchronized void onImageUrlLoaded(String carId, String url) {
        List<Request> requests = mUrlRequests.remove(carId);
        if (url == null || requests == null) {
            return;
        }
        mServerImageUrls.put(carId, url);
        for (Request request : requests) {
            List<Request> waiting = mImageRequests.get(url);
            if (waiting != null) {
                waiting.add(request);
            } else {
                requestImage(url, request);
            }
        }
    }

    private void requestImage(final String url, Request request) {
        List<Request> requests = new ArrayList<Request>();
        requests.add(request);
        mImageRequests.put(url, requests);
        ImageLoader.getInstance().displayImage(url, new NonViewAware(mTargetSize, ViewScaleType.FIT_INSIDE),
                OPTIONS, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        onImageLoaded(url, loadedImage);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        onImageLoaded(url, null);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        onImageLoaded(url, null);
                    }
                });
    }

    private void onImageLoaded(String url, Bitmap bitmap) {
        List<Request> done = new ArrayList<Request>();
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        synchronized (this) {
            List<Request> requests = mImageRequests.remove(url);
            if (bitmap == null || requests == null) {
                return;
            }
            mMemoryCache.put(ImageStatus.NORMAL + "|" + url, bitmap);
            for (Request request : requests) {
                if (request.mListener != null) {
                    done.add(request);
                    bitmaps.add(getCachedImage(request.mStatus, url));
                }
            }
        }
        for (int i = 0; i < done.size(); i++) {
            done.get(i).mListener.onComplete(done.get(i).mCarId, bitmaps.get(i));
        }
    }

    private static final class Request {
        final ImageStatus mStatus;
        final String mCarId;
        final ServerLoadListener mListener;

        Request(ImageStatus status, String carId, ServerLoadListener listener) {
            mStatus = status;
            mCarId = carId;
            mListener = listener;
        }
    }
}
