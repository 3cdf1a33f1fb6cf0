/*
 * Pages through an array of photo paths, with one PhotoViewFragment per path. Each fragment
 * receives its path through its arguments, builds a PhotoView, asks Universal Image Loader for the
 * bitmap, and binds the bitmap when loading completes. The host activity must implement
 * IPhotoViewActivity. The fragment casts getActivity() to it to pass clicks on, and is registered
 * as its screen listener between onResume and onPause. Before resetting zoom or claiming
 * horizontal moves, the fragment asks the host whether it is the active page.
 */
package cn.obnotra.iov.app.photogallery;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.chat.ui.PhotoView;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public final class PhotoPagerAdapter extends BasePhotoPagerAdapter {

    private String[] mPhotoFullFilePaths;

    public PhotoPagerAdapter(FragmentManager fm, String[] fileNames) {
        super(fm);
        // A null array leaves the field null, and getCount then reports zero pages.
        if (fileNames != null) {
            mPhotoFullFilePaths = fileNames;
        }
    }

    @Override
    public int getCount() {
        return mPhotoFullFilePaths == null ? 0 : mPhotoFullFilePaths.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on each call; position must lie within getCount.
        return PhotoViewFragment.newInstance(mPhotoFullFilePaths[position]);
    }

    public static final class PhotoViewFragment extends Fragment implements
            IPhotoViewActivity.OnScreenListener {

        private static final String ARG_FILEPATH = "filePath";

        String mFilePath;
        PhotoView mPhotoView;

        public static PhotoViewFragment newInstance(String filePath) {
            PhotoViewFragment f = new PhotoViewFragment();
            Bundle args = new Bundle();
            args.putString(ARG_FILEPATH, filePath);
            f.setArguments(args);
            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Without arguments the path is null, and that null is passed on to the loader.
            mFilePath = getArguments() != null ? getArguments().getString(ARG_FILEPATH) : null;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            mPhotoView = new PhotoView(getActivity());
            mPhotoView.enableImageTransforms(true);
            mPhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((IPhotoViewActivity)getActivity()).onPhotoViewClick();
                }
            });
            // Loads into a bitmap through a callback, not into a view, so binding happens by hand
            // on completion; a failed or cancelled load leaves the view blank.
            ImageLoader.getInstance().loadImage(mFilePath,
                    ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                Bitmap loadedImage) {
                            if (loadedImage != null) {
                                // The load can finish after onDestroyView has nulled mPhotoView,
                                // and this check keeps the bitmap from going to a torn-down view.
                                if (!isDetached() && mPhotoView != null) {
                                    mPhotoView.bindPhoto(loadedImage);
                                }
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
            return mPhotoView;
        }

        @Override
        public void onDestroyView() {
            if (mPhotoView != null) {
                // Clears the view before dropping the reference, so a late load callback sees null
                // and skips binding.
                mPhotoView.clear();
                mPhotoView = null;
            }
            super.onDestroyView();
        }

        @Override
        public void onPause() {
            // Removal here pairs with the add in onResume, so a paused page gets no screen
            // callbacks.
            super.onPause();
            ((IPhotoViewActivity)getActivity()).removeScreenListener(this);
        }

        @Override
        public void onResume() {
            super.onResume();
            ((IPhotoViewActivity)getActivity()).addScreenListener(this);
        }

        @Override
        public void onViewActivated() {
            // Only pages that are not the active one reset their transforms, so a page left zoomed
            // comes back at its default scale.
            if (!((IPhotoViewActivity)getActivity()).isFragmentActive(this) && mPhotoView != null) {
                mPhotoView.resetTransformations();
            }
        }

        @Override
        public boolean onInterceptMoveLeft(float activatedX, float activatedY) {
            // A move is claimed only when this page is active and its view exists; in every other
            // case false declines it.
            if (((IPhotoViewActivity)getActivity()).isFragmentActive(this)) {
                if (mPhotoView != null) {
                    return mPhotoView.interceptMoveLeft(activatedX, activatedY);
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        @Override
        public boolean onInterceptMoveRight(float activatedX, float activatedY) {
            // Same rule as onInterceptMoveLeft, for rightward moves.
            if (((IPhotoViewActivity)getActivity()).isFragmentActive(this)) {
                if (mPhotoView != null) {
                    return mPhotoView.interceptMoveRight(activatedX, activatedY);
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }
}
