package cn.obnotra.iov.app.data.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves the app's temp image files by slot number, so that camera and crop apps can write into
 * them: content://&lt;authority&gt;/temp/101 is the camera capture, /102 the crop result. The same
 * files are reached in-process through getTempFilePath.
 */
public class TempFileProvider extends ContentProvider {

    public static final int TEMP_FILE_CAPTURE_IMAGE = 101;
    public static final int TEMP_FILE_CROP_IMAGE = 102;
    public static final int TEMP_FILE_SHARE_IMAGE = 103;

    private static final String TEMP_DIR = "temp";

    public static Uri CONTENT_URI_CAPTURE_IMAGE;
    public static Uri CONTENT_URI_CROP_IMAGE;

    /**
     * authority must match the provider's android:authorities in the manifest.
     */
    public static void init(String authority) {
        Uri base = Uri.parse("content://" + authority + "/" + TEMP_DIR);
        CONTENT_URI_CAPTURE_IMAGE = Uri.withAppendedPath(base, String.valueOf(TEMP_FILE_CAPTURE_IMAGE));
        CONTENT_URI_CROP_IMAGE = Uri.withAppendedPath(base, String.valueOf(TEMP_FILE_CROP_IMAGE));
    }

    /**
     * Absolute path of the temp file for a slot: 101 capture, 102 crop, 103 share screenshot.
     */
    public static String getTempFilePath(Context context, int type) {
        String name;
        switch (type) {
            case TEMP_FILE_CAPTURE_IMAGE:
                name = "capture_image.jpg";
                break;
            case TEMP_FILE_CROP_IMAGE:
                name = "crop_image.jpg";
                break;
            case TEMP_FILE_SHARE_IMAGE:
                name = "share_image.jpg";
                break;
            default:
                name = "temp_" + type;
                break;
        }
        return getTempFile(context, name).getAbsolutePath();
    }

    /**
     * Path for the index-th scaled image waiting to be uploaded.
     */
    public static String getTempFilePathForUploadImage(Context context, int index) {
        return getTempFile(context, "upload_image_" + index + ".jpg").getAbsolutePath();
    }

    private static File getTempFile(Context context, String name) {
        File dir = new File(context.getApplicationContext().getCacheDir(), TEMP_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int type;
        try {
            type = Integer.parseInt(uri.getLastPathSegment());
        } catch (Exception e) {
            throw new FileNotFoundException("unknown temp file: " + uri);
        }
        File file = new File(getTempFilePath(getContext(), type));
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
