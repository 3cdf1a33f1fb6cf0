/*
 * Shows a grid of image URLs taken from the intent. Each cell loads its image through Universal
 * Image Loader with a fade-in and a progress bar that tracks the download. Tapping a cell opens
 * the photo detail screen with the whole URL list and the tapped index. getIntentExtra must run
 * before init, because the adapter reads imageUrlList for its count and URLs.
 */
package cn.obnotra.iov.app.publics;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class PhotoGridActivity extends BaseActivity {
    GridView photoGrid;
    DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Fade-in duration in milliseconds, so each image takes 2 seconds to fade in.
     */
    private static final int CAR_ICON_FADE_IN_TIME = 2000;
    private String[] imageUrlList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.photo_grid_act);

        getIntentExtra();

        init();
    }

    void init() {
        setHeaderLeftTextBtn();
        setHeaderTitle("商家相册");

        setPageInfoStatic();

        // Starts from a builder based on the avatar default options and adds the fade-in
        // displayer, giving the options used for every cell.
        options = ImageLoaderHelper.cloneOptionsBuilder(ImageLoaderHelper.OPTIONS_AVATAR_DEFAULT)
                .displayer(new FadeInBitmapDisplayer(CAR_ICON_FADE_IN_TIME)).build();

        photoGrid = (GridView) findViewById(R.id.gridview);
        photoGrid.setAdapter(new ImageAdapter());

        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Passes the tapped position as the starting index and the full URL list, so the
                // detail pager can swipe across all grid images.
                BasePhotoViewActivity.PhotosData photosData = new BasePhotoViewActivity.PhotosData();
                photosData.currentItemIndex = position;
                photosData.filePath = imageUrlList;
                ActivityNav.publicAccount().startPhotoDetailActivity(mActivity, photosData, mPageInfo);
            }
        });

    }

    private void getIntentExtra() {
        Intent intent = this.getIntent();
        imageUrlList = IntentExtra.getImageUrlList(intent);
    }

    public class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The cell count is the URL list length, so the list must be set before the grid first
            // asks for it.
            return imageUrlList.length;
        }

        @Override
        public Object getItem(int position) {
            // Items are identified by position only; the click listener uses the position, not
            // this value.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final ViewHolder holder;

            // Inflates a cell only when there is no recycled view, caching its children in a
            // holder stored as the view's tag for reuse.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.photo_grid_item, parent, false);
                holder = new ViewHolder();
                assert view != null;
                holder.imageView = (ImageView) view.findViewById(R.id.image);
                holder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }


            // Each bind starts a load for this position's URL, and the listeners close over this
            // holder, so the reused cell's progress bar tracks the new load.
            imageLoader.displayImage(imageUrlList[position], holder.imageView, options,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            holder.progressBar.setProgress(0);
                            holder.progressBar.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            holder.progressBar.setVisibility(View.GONE);

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            // Float division gives a percentage: 30 bytes of 120 yields
                            // Math.round(25.0f) = 25.
                            holder.progressBar.setProgress(Math.round(100.0f * current / total));
                        }
                    });
            return view;
        }
    }

    static class ViewHolder {
        ImageView imageView;
        ProgressBar progressBar;
    }

}
