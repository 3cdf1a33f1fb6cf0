package com.cylemex.android.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.GroupMember;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.DbHelperGroup;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.kartor3.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's entry to Universal Image Loader: its configuration (with MyImageDownloader) and the
 * display options for each kind of picture. Images are kept in memory and on disk.
 */
public final class ImageLoaderHelper {
    private static final int DISK_CACHE_SIZE = 100 * 1024 * 1024;
    /** Members shown in a circle avatar. */
    private static final int CIRCLE_AVATAR_MEMBER_COUNT = 4;

    /** Avatars and other photos; the view keeps its placeholder until the image is there. */
    public static final DisplayImageOptions OPTIONS_AVATAR_DEFAULT = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    /** Map thumbnails and card pictures. */
    public static final DisplayImageOptions OPTIONS_TRACE_THUMBNAIL_DEFAULT = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    private static final DisplayImageOptions OPTIONS_CAR_APPEARANCE = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageForEmptyUri(R.drawable.default_car_icon)
            .showImageOnFail(R.drawable.default_car_icon)
            .build();

    private static final DisplayImageOptions OPTIONS_GIF = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public static void init(Context context) {
        Context appContext = context.getApplicationContext();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext)
                .imageDownloader(new MyImageDownloader(appContext))
                .defaultDisplayImageOptions(OPTIONS_AVATAR_DEFAULT)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheSize(DISK_CACHE_SIZE)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static DisplayImageOptions.Builder cloneOptionsBuilder(DisplayImageOptions options) {
        return new DisplayImageOptions.Builder().cloneFrom(options);
    }

    public static void cancelDisplayTask(ImageView imageView) {
        ImageLoader.getInstance().cancelDisplayTask(imageView);
    }

    /**
     * A blank url leaves the view's current (placeholder) image.
     */
    public static void displayAvatar(String url, ImageView imageView) {
        if (MyTextUtils.isBlank(url)) {
            cancelDisplayTask(imageView);
            return;
        }
        ImageLoader.getInstance().displayImage(url, imageView, OPTIONS_AVATAR_DEFAULT);
    }

    /**
     * The circle's avatar composed from its first members' avatars (cars show their avatar too).
     * The view keeps its placeholder while loading and for a circle without members.
     */
    public static void displayCircleAvatar(String groupId, ImageView imageView) {
        AppHelper appHelper = AppHelper.getInstance();
        String myUserId = appHelper.getUserId();
        ArrayList<String> avatarUrls = new ArrayList<String>();
        ArrayList<GroupMember> members = DbHelperGroup.getGroupMemberList(myUserId, groupId);
        if (members != null) {
            for (GroupMember member : members) {
                if (avatarUrls.size() >= CIRCLE_AVATAR_MEMBER_COUNT) {
                    break;
                }
                String avatarUrl = null;
                if (GroupMember.MEMBER_TYPE_PERSON.equals(member.memberType)) {
                    UserInfo userInfo = member.memberId.equals(myUserId)
                            ? appHelper.getUserInfoData().getMyInfo(myUserId)
                            : appHelper.getUserInfoData().getUserInfo(myUserId, member.memberId);
                    avatarUrl = userInfo == null ? null : userInfo.getAvatarPath();
                } else if (GroupMember.MEMBER_TYPE_CAR.equals(member.memberType)) {
                    CarInfo carInfo = appHelper.getCarData().getCarInfo(myUserId, member.memberId);
                    avatarUrl = carInfo == null ? null : carInfo.avatarPath;
                }
                avatarUrls.add(avatarUrl == null ? "" : avatarUrl);
            }
        }
        if (avatarUrls.isEmpty()) {
            cancelDisplayTask(imageView);
            return;
        }
        ImageLoader.getInstance().displayImage(AppImageUriHelper.createCircleAvatarUri(groupId, avatarUrls),
                imageView, OPTIONS_AVATAR_DEFAULT);
    }

    /**
     * A car's outline picture; the default car icon for a blank url or a failed load.
     */
    public static void displayCarAppearanceImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, OPTIONS_CAR_APPEARANCE);
    }

    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options,
                                    ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, options, listener);
    }

    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options,
                                    ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        ImageLoader.getInstance().displayImage(uri, imageView, options, listener, progressListener);
    }

    public static void displayGif(Context context, String url, ImageView imageView, boolean loop) {
        displayGif(context, url, imageView, loop, null);
    }

    /**
     * Shows the first frame at once and, where the platform can (Android 9+), plays the animation
     * from the cached file, repeating it when loop is true.
     */
    public static void displayGif(Context context, String url, ImageView imageView, final boolean loop,
                                  final ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, imageView, OPTIONS_GIF, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (listener != null) {
                    listener.onLoadingStarted(imageUri, view);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (listener != null) {
                    listener.onLoadingFailed(imageUri, view, failReason);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                startGifAnimation(imageUri, (ImageView) view, loop);
                if (listener != null) {
                    listener.onLoadingComplete(imageUri, view, loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (listener != null) {
                    listener.onLoadingCancelled(imageUri, view);
                }
            }
        });
    }

    private static void startGifAnimation(String imageUri, ImageView imageView, boolean loop) {
        if (imageView == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        File file = DiskCacheUtils.findInCache(imageUri, ImageLoader.getInstance().getDiskCache());
        if (file == null) {
            return;
        }
        try {
            Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(file));
            if (drawable instanceof AnimatedImageDrawable) {
                AnimatedImageDrawable animated = (AnimatedImageDrawable) drawable;
                animated.setRepeatCount(loop ? AnimatedImageDrawable.REPEAT_INFINITE : 0);
                imageView.setImageDrawable(animated);
                animated.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches an image into the caches ahead of its use; the listener may be null.
     */
    public static void loadServerImage(String url, ImageLoadingListener listener) {
        if (MyTextUtils.isBlank(url)) {
            return;
        }
        ImageLoader.getInstance().loadImage(url, OPTIONS_AVATAR_DEFAULT, listener);
    }

    /**
     * A map thumbnail with a spinner while it loads; on failure the view shows failResId unless
     * it is 0.
     */
    public static void loadPointThumbnail(final ProgressBar progressBar, ImageView imageView, String url,
                                          final int failResId) {
        ImageLoader.getInstance().displayImage(url, imageView, OPTIONS_TRACE_THUMBNAIL_DEFAULT,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        if (failResId != 0 && view instanceof ImageView) {
                            ((ImageView) view).setImageResource(failResId);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
