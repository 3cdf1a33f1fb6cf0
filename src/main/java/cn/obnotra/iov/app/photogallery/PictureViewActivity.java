package cn.obnotra.iov.app.photogallery;

import android.os.Bundle;

import cn.obnotra.iov.app.publics.BasePhotoViewActivity;
import cn.obnotra.iov.app.sys.IntentExtra;

import java.util.ArrayList;

/**
 * Full-screen pager over the pictures a web page asked to show: the intent carries their URLs in
 * one string, separated by commas. Opens at the first one.
 */
public class PictureViewActivity extends BasePhotoViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base activity reads its pages from the photos-data extra, made here from the URLs.
        PhotosData photosData = new PhotosData();
        photosData.filePath = splitUrls(IntentExtra.getPictureShowUrls(getIntent()));
        photosData.currentItemIndex = 0;
        getIntent().putExtra(INTENT_EXTRA_PHOTOS_DATA, photosData);
        super.onCreate(savedInstanceState);
    }

    /**
     * "a.jpg, b.jpg,,c.jpg" gives {a.jpg, b.jpg, c.jpg}; null gives an empty array.
     */
    private static String[] splitUrls(String urls) {
        ArrayList<String> list = new ArrayList<>();
        if (urls != null) {
            for (String url : urls.split(",")) {
                String trimmed = url.trim();
                if (trimmed.length() > 0) {
                    list.add(trimmed);
                }
            }
        }
        return list.toArray(new String[list.size()]);
    }
}
