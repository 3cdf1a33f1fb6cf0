/*
 * Decodes, resizes, rotates, compresses and composites Android bitmaps for chat thumbnails,
 * outgoing chat images, shared screenshots and map-style overlays. Chat paths first read only an
 * image's bounds through BitmapBoundsInfo, so that sizes can be chosen before any pixels are
 * decoded. The outgoing-image path combines the EXIF rotation, a repeated 0.75 scale factor and a
 * lowered JPEG quality until the result fits a byte budget. The share path hides one view,
 * captures another and writes the bitmap to a fixed temporary file whose path can be fetched again
 * later. OutOfMemoryError is caught in most decode paths and turned into a null or false result.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import cn.obnotra.iov.app.data.content.TempFileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stateless holder of static helpers; every constant below is private and read only by the methods
 * in this class.
 */
public final class ImageUtils {

    /**
     * Holds the pixel width and height that a one-time bounds-only decode of a content Uri
     * reports.
     */
    public static final class BitmapBoundsInfo {
        private int mWidth;
        private int mHeight;

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }

        /**
         * The constructor does the decoding, so the width and height are fixed once the object
         * exists and are never refreshed.
         */
        public BitmapBoundsInfo(Context context, Uri uri) {
            decodeBoundsInfo(context, uri);
        }

        /**
         * If the Uri cannot be opened, the method returns early and both fields stay 0; callers
         * therefore reject any size below 1, which covers both this case and an undecodable
         * stream.
         */
        private void decodeBoundsInfo(Context context, Uri uri) {
            InputStream input = null;
            try {
                input = context.getContentResolver().openInputStream(uri);
                final BitmapFactory.Options opt = new BitmapFactory.Options();
                // With inJustDecodeBounds set, BitmapFactory allocates no pixels and fills only
                // outWidth and outHeight, so even very large images are cheap to measure here.
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(input, null, opt);
                // When the stream holds no decodable image, BitmapFactory reports -1 for these
                // values, and callers reject that as well.
                mWidth = opt.outWidth;
                mHeight = opt.outHeight;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * The short side of an outgoing chat image is capped at 1280 px; the long side is left free by
     * scaleImageByShortSide.
     */
    private static final int CHAT_IMAGE_SHORT_SIDE_SIZE_LIMIT = 1280;
    /**
     * Target size for the encoded JPEG, 120 KB = 122880 bytes.
     */
    private static final int CHAT_IMAGE_BYTE_LIMIT = 120 * 1024;

    /**
     * Thumbnail box limits in dp, turned into pixels with dip2px at call time; at density 2.0 the
     * box runs from 140x160 to 260x480 px.
     */
    private static final int CHAT_IMAGE_THUMBNAIL_WIDTH_MAX_DP = 130;
    private static final int CHAT_IMAGE_THUMBNAIL_HEIGHT_MAX_DP = 240;
    private static final int CHAT_IMAGE_THUMBNAIL_WIDTH_MIN_DP = 70;
    private static final int CHAT_IMAGE_THUMBNAIL_HEIGHT_MIN_DP = 80;

    /**
     * Results of comparing one side of the source with its min/max range: above the max, below the
     * min, or within it.
     */
    private static final int SIZE_COMPARE_RESULT_GREATER = 1;
    private static final int SIZE_COMPARE_RESULT_LESS = -1;
    private static final int SIZE_COMPARE_RESULT_IN = 0;

    /**
     * Loop bound for both retry loops in getResizedImageData; because the counter starts at 1 and
     * must stay below 4, each loop makes at most three passes.
     */
    private static final int NUMBER_OF_RESIZE_ATTEMPTS = 4;

    /**
     * The first JPEG pass uses quality 95, and byte-budget retries never drop the quality below
     * 50.
     */
    private static final int IMAGE_COMPRESSION_QUALITY = 95;
    private static final int MINIMUM_IMAGE_COMPRESSION_QUALITY = 50;

    /**
     * Returns a thumbnail cropped to the size that computeChatListImageThumbnailSize picks, or
     * null when the file is missing, has no readable bounds, or decoding runs out of memory.
     */
    public static Bitmap getChatListImageThumbnail(Context context, String srcImgPath) {

        Bitmap thumbnailBitmap = null;
        try {
            File srcFile = new File(srcImgPath);
            if (srcFile.exists() == false) {
                return thumbnailBitmap;
            }

            Uri srcUri = Uri.fromFile(srcFile);
            BitmapBoundsInfo sourceBoundsInfo = new BitmapBoundsInfo(context, srcUri);
            int sourceWidth = sourceBoundsInfo.getWidth();
            int sourceHeight = sourceBoundsInfo.getHeight();
            // A zero size means the Uri could not be opened, and -1 means the data is not an
            // image; both end here before any pixel decode.
            if ((sourceWidth < 1) || (sourceHeight < 1)) {
                return thumbnailBitmap;
            }

            int imageWidthDpMax = dip2px(context, CHAT_IMAGE_THUMBNAIL_WIDTH_MAX_DP);
            int imageHeightDpMax = dip2px(context, CHAT_IMAGE_THUMBNAIL_HEIGHT_MAX_DP);
            int imageWidthDpMin = dip2px(context, CHAT_IMAGE_THUMBNAIL_WIDTH_MIN_DP);
            int imageHeightDpMin = dip2px(context, CHAT_IMAGE_THUMBNAIL_HEIGHT_MIN_DP);

            // An IllegalArgumentException thrown by the size computation is not caught here and
            // reaches the caller.
            Size reqImageSize = computeChatListImageThumbnailSize(sourceWidth, sourceHeight, imageWidthDpMax, imageHeightDpMax, imageWidthDpMin, imageHeightDpMin);
            if (reqImageSize == null || (reqImageSize.getWidth() < 1) || (reqImageSize.getHeight() < 1)) {
                return thumbnailBitmap;
            }

            double reqWidth = reqImageSize.getWidth();
            double reqHeight = reqImageSize.getHeight();

            // The smaller of the two ratios is used, so the decoded bitmap stays at least as large
            // as the target on both sides; for 1000x500 into 260x160 the ratios are 3.85 and
            // 3.125, which gives 3.125.
            double scale = Math.min(sourceWidth / reqWidth, sourceHeight / reqHeight);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // The cast truncates, so 3.125 becomes a sample size of 3; a value below 1, for a
            // source smaller than the target, asks BitmapFactory for the full size.
            opt.inSampleSize = (int) scale;
            thumbnailBitmap = BitmapFactory.decodeFile(srcImgPath, opt);
            // extractThumbnail scales to fill the target and centre-crops the overflow, and the
            // recycle option frees the intermediate decode.
            thumbnailBitmap = ThumbnailUtils.extractThumbnail(thumbnailBitmap, (int) reqWidth, (int) reqHeight,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        } catch (OutOfMemoryError e) {
            // On out-of-memory the method asks for a collection and returns null rather than a
            // partial bitmap.
            e.printStackTrace();
            System.gc();
            thumbnailBitmap = null;
        }

        return thumbnailBitmap;
    }

    /**
     * Picks a thumbnail size that keeps the source aspect ratio where it can, clamping to the
     * pixel min/max box; the pixel arguments come from the dp constants above.
     */
    private static Size computeChatListImageThumbnailSize(int srcWidthPx, int srcHeightPx, int widthDp2Px, int heightDp2Px,
            int widthDp1Px, int heightDp1Px) {

        if (widthDp2Px < heightDp1Px) {
            throw new IllegalArgumentException("maxWidth:" + widthDp2Px + " must >= minWidth:" + widthDp1Px);
        }

        if (heightDp2Px < heightDp1Px) {
            throw new IllegalArgumentException("maxHeight:" + heightDp2Px + " must >= minHeight:" + heightDp1Px);
        }

        if ((srcWidthPx < 1) || (srcHeightPx < 1) || (widthDp2Px < 1) || (heightDp2Px < 1) || (widthDp1Px < 1) || (heightDp1Px < 1)) {
            throw new IllegalArgumentException("every size must > 0");
        }

        // The width is classed as GREATER above the max and LESS below the min; otherwise it is
        // IN, and only then does the height class decide the size.
        int widthCompareResult = (srcWidthPx - widthDp2Px) > 0 ? SIZE_COMPARE_RESULT_GREATER
                : ((widthDp1Px - srcWidthPx) > 0 ? SIZE_COMPARE_RESULT_LESS : SIZE_COMPARE_RESULT_IN);

        int heightCompareResult = (srcHeightPx - heightDp2Px) > 0 ? SIZE_COMPARE_RESULT_GREATER
                : ((heightDp1Px - srcHeightPx) > 0 ? SIZE_COMPARE_RESULT_LESS : SIZE_COMPARE_RESULT_IN);

        // Starts from the source size, so a source within both ranges is returned unchanged.
        float reqWidth = srcWidthPx, reqHeight = srcHeightPx;

        // Example with a 260x480 max and a 140x160 min: a 1000x500 source is wider than the max,
        // so the width is 260 and the height 500/1000*260 = 130, raised to the 160 minimum, which
        // gives 260x160 and a cropped result.
        switch (widthCompareResult) {
        case SIZE_COMPARE_RESULT_LESS:
            reqWidth = widthDp1Px;
            reqHeight = (srcHeightPx / (float) srcWidthPx) * reqWidth;
            reqHeight = Math.min(reqHeight, heightDp2Px);
            reqHeight = Math.max(reqHeight, heightDp1Px);
            break;

        case SIZE_COMPARE_RESULT_GREATER:
            reqWidth = widthDp2Px;
            reqHeight = (srcHeightPx / (float) srcWidthPx) * reqWidth;
            reqHeight = Math.min(reqHeight, heightDp2Px);
            reqHeight = Math.max(reqHeight, heightDp1Px);
            break;

        // Example: 200x100 has its width in range, but its height is below 160, so the height
        // becomes 160 and the width 2*160 = 320, capped to 260, which gives 260x160.
        case SIZE_COMPARE_RESULT_IN:
        default:
            // In these height-driven cases only one width bound is applied, the max when the
            // height is raised and the min when the height is lowered.
            switch (heightCompareResult) {
            case SIZE_COMPARE_RESULT_LESS:
                reqHeight = heightDp1Px;
                reqWidth = (srcWidthPx / (float) srcHeightPx) * reqHeight;
                reqWidth = Math.min(reqWidth, widthDp2Px);
                break;

            case SIZE_COMPARE_RESULT_GREATER:
                reqHeight = heightDp2Px;
                reqWidth = (srcWidthPx / (float) srcHeightPx) * reqHeight;
                reqWidth = Math.max(reqWidth, widthDp1Px);
                break;

            case SIZE_COMPARE_RESULT_IN:
            default:
                break;
            }

            break;
        }

        // Adding 0.5 before the int cast rounds positive values to the nearest pixel.
        return new Size((int) (reqWidth + 0.5f), (int) (reqHeight + 0.5f));
    }

    /**
     * Converts the EXIF orientation tag into clockwise degrees; unreadable files, a missing tag
     * and the mirrored or transposed orientations all return 0.
     */
    public static int getExifOrientation(String filepath) {
        int degree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filepath);
        } catch (IOException ex) {
            Log.e("getExifOrientation", "cannot read exif", ex);
        }
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                }
            }
        }
        return degree;
    }

    /**
     * Returns a new rotated bitmap and recycles the input, so callers must use only the return
     * value; with 0 degrees, or when the copy runs out of memory, the input itself is returned and
     * stays usable.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int digree) {
        Bitmap bm = bitmap;
        if (digree != 0) {
            Matrix m = new Matrix();
            m.postRotate(digree);
            try {
                // The matrix variant of createBitmap sizes the output to the rotated bounds, so 90
                // or 270 degrees swaps width and height.
                bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
                bitmap.recycle();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
            }

        }
        return bm;
    }

    /**
     * Writes a JPEG of the source to tarPath with the short side near 1280 px and the size aimed
     * at 120 KB; returns false when the source is missing or unreadable, encoding yields nothing,
     * or the write fails.
     */
    public static boolean scaleImageByShortSide(Context context, String srcPath, String tarPath) {
        File srcFile = new File(srcPath);
        if (srcFile.exists() == false) {
            return false;
        }

        Uri srcUri = Uri.fromFile(srcFile);
        BitmapBoundsInfo sourceBoundsInfo = new BitmapBoundsInfo(context, srcUri);
        int sourceWidth = sourceBoundsInfo.getWidth();
        int sourceHeight = sourceBoundsInfo.getHeight();
        if ((sourceWidth < 1) || (sourceHeight < 1)) {
            return false;
        }

        // Only the short side is limited; for 4000x3000 the width is landscape, so maxHeight is
        // 1280 and maxWidth is unlimited, while a square source limits its width.
        boolean isWidthBigThanHeight = sourceWidth > sourceHeight ? true : false;
        int maxWidth = isWidthBigThanHeight ? Integer.MAX_VALUE : CHAT_IMAGE_SHORT_SIDE_SIZE_LIMIT;
        int maxHeight = isWidthBigThanHeight ? CHAT_IMAGE_SHORT_SIDE_SIZE_LIMIT : Integer.MAX_VALUE;

        byte[] bytes = getResizedImageData(sourceBoundsInfo.getWidth(), sourceBoundsInfo.getHeight(),
                maxWidth, maxHeight, CHAT_IMAGE_BYTE_LIMIT, srcUri, context, srcPath);

        if (bytes == null
                || !FileUtils.writeBytes(new File(tarPath), bytes)) {
            return false;
        }

        return true;
    }

    /**
     * Decodes the image with an out-of-memory fallback, applies the EXIF rotation, then scales and
     * re-encodes it until it fits the pixel limits and, where possible, maxBytes.
     */
    private static byte[] getResizedImageData(int srcWidth, int srcHeight,
            int maxWidth, int maxHeight, int maxBytes, Uri imageUri, Context context, String path) {

        int degree = getExifOrientation(path);

        // the bitmap is rotated after decoding, so swap the size and the limits
        if (degree == 90 || degree == 270) {
            int tmp = srcWidth;
            srcWidth = srcHeight;
            srcHeight = tmp;
            tmp = maxWidth;
            maxWidth = maxHeight;
            maxHeight = tmp;
        }

        // Shrinks by 0.75 until both sides fit; for 3000 px against a 1280 limit the factor goes
        // 1, 0.75, 0.5625, 0.421875, giving 1265 px.
        float factor = 1.0f;
        while ((srcWidth * factor) > maxWidth || (srcHeight * factor) > maxHeight) {
            factor *= 0.75f;
        }

        InputStream is;
        Bitmap b = null;
        ByteArrayOutputStream os = null;
        try {

            // Each out-of-memory failure doubles the sample size, so decoding is tried at 1, 2 and
            // 4 before giving up.
            int scale = 1;
            int resizeTimes = 1;

            final BitmapFactory.Options options = new BitmapFactory.Options();
            int jpgQuality = IMAGE_COMPRESSION_QUALITY;
            // A fresh stream is opened on each pass because the previous decode has already
            // consumed and closed the last one.
            do {
                is = context.getContentResolver().openInputStream(imageUri);
                options.inSampleSize = scale;
                try {
                    b = BitmapFactory.decodeStream(is, null, options);
                    if (b == null) {
                        return null;
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    scale *= 2;
                    resizeTimes++;
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e2) {
                        }
                    }
                }
            } while ((b == null) && (resizeTimes < NUMBER_OF_RESIZE_ATTEMPTS));

            // Reached after three out-of-memory failures in a row.
            if (b == null) {
                return null;
            }

            // Rotating here makes the bitmap match the swapped srcWidth/srcHeight and limits used
            // below.
            b = rotateBitmap(b, degree);

            // The counter is reused to bound the scale-and-compress passes to three.
            resizeTimes = 1;

            do {
                try {
                    // On the first pass os is null, so the bitmap is scaled only for the pixel
                    // limits; on later passes an over-budget result from the previous pass also
                    // triggers a smaller rescale.
                    if ((options.outWidth > maxWidth) || (options.outHeight > maxHeight)
                            || ((os != null) && (os.size() > maxBytes))) {

                        // The target size comes from the rotated source size and the current
                        // factor, not from the sampled decode, so any inSampleSize chosen above
                        // does not change the output size.
                        int imageW = (int) (srcWidth * factor);
                        int imageH = (int) (srcHeight * factor);

                        final Bitmap b2 = Bitmap.createScaledBitmap(b, imageW, imageH, false);
                        if (b2 == null) {
                            return null;
                        }
                        b = b2;
                    }

                    // Each pass encodes a fresh stream at the current quality, which carries over
                    // between passes.
                    os = new ByteArrayOutputStream();
                    b.compress(Bitmap.CompressFormat.JPEG, jpgQuality, os);

                    final int jpgFileSize = os.size();
                    if (jpgFileSize > maxBytes) {
                        // Scales the quality by the overshoot; for example 204800 bytes at quality
                        // 95 with a 122880 budget gives 95*122880/204800 = 57, and anything below
                        // 50 is raised to 50.
                        jpgQuality = (jpgQuality * maxBytes) / jpgFileSize;

                        if (jpgQuality < MINIMUM_IMAGE_COMPRESSION_QUALITY) {
                            jpgQuality = MINIMUM_IMAGE_COMPRESSION_QUALITY;
                        }

                        os = new ByteArrayOutputStream();
                        b.compress(Bitmap.CompressFormat.JPEG, jpgQuality, os);
                    }

                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }

                // Each pass shrinks the factor by a further 0.75 for the next rescale, even when
                // this pass already met the budget.
                factor *= 0.75f;
                resizeTimes++;

            } while (((os == null) || (os.size() > maxBytes)) && (resizeTimes < NUMBER_OF_RESIZE_ATTEMPTS));

            // Ends after three passes or once the output fits, so the bytes returned can still
            // exceed maxBytes.
            b.recycle();
            return os.toByteArray();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Rounds to the nearest pixel; at density 2.0, 130 dp gives 130*2+0.5 = 260.5, which truncates
     * to 260.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding; 261 px at density 1.5 gives 174.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Degrees below 1, negatives included, return the resource drawable unrotated; any failure,
     * out-of-memory included, returns null.
     */
    public static Drawable rotateImage(Resources res, int id, float degree) {
        Drawable rotateDrawable = null;
        if (degree < 1) {
            try {
                rotateDrawable = res.getDrawable(id);
            } catch (OutOfMemoryError e) {
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rotateDrawable;
        }
        // The decoded resource is recycled once the rotated copy is wrapped, so the drawable holds
        // only the rotated pixels.
        try {
            Bitmap bmp = BitmapFactory.decodeResource(res, id);
            int bmpW = bmp.getWidth();
            int bmpH = bmp.getHeight();
            Matrix matrix = new Matrix();
            matrix.setRotate(degree);
            Bitmap rotateBitmap = Bitmap.createBitmap(bmp, 0, 0, bmpW, bmpH,
                    matrix, true);
            rotateDrawable = new BitmapDrawable(res, rotateBitmap);
            try {
                bmp.recycle();
            } catch (OutOfMemoryError e) {
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (OutOfMemoryError e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotateDrawable;
    }

    /**
     * Unlike the resource variant, the caller's bitmap is never recycled here, and out-of-memory
     * returns null.
     */
    public static BitmapDrawable rotateImage(Context context, Bitmap bp,
            float degree) {
        BitmapDrawable rotateDrawable = null;
        if (degree < 1) {
            rotateDrawable = new BitmapDrawable(context.getResources(), bp);
            return rotateDrawable;
        }
        try {
            int bitmapW = bp.getWidth();
            int bitmapH = bp.getHeight();
            Matrix matrix = new Matrix();
            matrix.setRotate(degree);
            Bitmap rotateBitmap = Bitmap.createBitmap(bp, 0, 0, bitmapW,
                    bitmapH, matrix, true);
            rotateDrawable = new BitmapDrawable(context.getResources(),
                    rotateBitmap);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return rotateDrawable;
    }

    /**
     * Encodes at a fixed quality of 95; PNG, being lossless, ignores the quality value.
     */
    public static byte[] bitmap2Bytes(Bitmap bm, Bitmap.CompressFormat format) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(format, 95, baos);
        return baos.toByteArray();
    }

    /**
     * Hides viewToHide, captures the other view with ScreenshotUtils, then makes viewToHide
     * visible again; any exception gives null.
     */
    private static Bitmap getShareViewBitmap(View viewToHide,
            View viewToShowViewWithNoButtons) {
        Bitmap bitmap = null;
        try {
            viewToHide.setVisibility(View.INVISIBLE);
            viewToHide.invalidate();
            bitmap = ScreenshotUtils.takeShot(viewToShowViewWithNoButtons);
            viewToHide.setVisibility(View.VISIBLE);
            viewToHide.invalidate();
        } catch (Exception e) {
        }

        return bitmap;
    }

    /**
     * Returns true only when a capture was produced and saved to the shared temporary file.
     */
    public static boolean getShareView(Context context, View viewToHide,
            View viewToShowViewWithNoButtons) {
        boolean isSuccess = false;
        try {
            Bitmap bitmap = getShareViewBitmap(viewToHide,
                    viewToShowViewWithNoButtons);
            isSuccess = saveShareImageToTempFile(context, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * A null bitmap returns false without touching the file; the target is the path
     * TempFileProvider gives for key 103.
     */
    public static boolean saveShareImageToTempFile(Context context,
            Bitmap bitmap) {
        boolean isSuccess = false;
        if (bitmap != null) {
            try {
                String srcImgPath = TempFileProvider.getTempFilePath(context,
                        103);
                isSuccess = FileUtils.saveBitmapToFile(bitmap, srcImgPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * Returns the same path that saveShareImageToTempFile writes to, so callers can find the saved
     * image.
     */
    public static String getShareImageTempFilePath(Context context) {
        return TempFileProvider.getTempFilePath(context,
                103);
    }

    /**
     * Decodes the self resource and hands it to the bitmap variant.
     */
    public static BitmapDrawable carOverLay(Context context, int self, int drawable,
            float rotation) {
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), self);
        return carOverLay(context, bm, drawable, rotation);
    }

    /**
     * Decodes the overlay resource, composites and rotates through the bitmap variant, and wraps
     * the result for the app's resources.
     */
    public static BitmapDrawable carOverLay(Context context, Bitmap self, int drawable,
            float rotation) {
        Resources res = context.getResources();
        Bitmap carBitmap = BitmapFactory.decodeResource(res, drawable);
        Bitmap bitmap = carOverLay(self, carBitmap, rotation);
        return new BitmapDrawable(res, bitmap);
    }

    /**
     * The result has the car bitmap's size before rotation; self is drawn at the origin and any
     * part outside the car's bounds is clipped.
     */
    public static Bitmap carOverLay(Bitmap self, Bitmap car, float rotation) {
        Bitmap.Config srcConfig = Bitmap.Config.ARGB_8888;
        // Canvas needs a mutable bitmap, so an ARGB_8888 mutable copy is drawn on and the car
        // bitmap itself is left unchanged.
        Bitmap newb = Bitmap.createBitmap(car);
        Bitmap srcBitmap = newb.copy(srcConfig, true);

        Canvas srcCanvas = new Canvas(srcBitmap);
        // DST_OVER draws self only behind the car's pixels, so the car stays on top and self shows
        // through its transparent areas.
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
        Paint paintSrc = new Paint();
        paintSrc.setXfermode(xfermode);
        srcCanvas.drawBitmap(self, 0, 0, paintSrc);

        // Rotation about the origin in createBitmap grows the output to the rotated bounds.
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation);
        int bitmapW = srcBitmap.getWidth();
        int bitmapH = srcBitmap.getHeight();
        return Bitmap.createBitmap(srcBitmap, 0, 0, bitmapW, bitmapH, matrix, true);
    }

    /**
     * Centre-crops the bitmap to mWidth x mHeight and masks it to the inscribed oval, a circle
     * when the sides match.
     */
    private static Bitmap getSrcBitMap(Bitmap bitmap, int mWidth, int mHeight) {
        Bitmap.Config srcConfig = Bitmap.Config.ARGB_8888;
        Bitmap srcBitmap = Bitmap.createBitmap(mWidth, mHeight, srcConfig);

        Canvas srcCanvas = new Canvas(srcBitmap);
        Paint paintSrc = new Paint();
        paintSrc.setFilterBitmap(false);
        paintSrc.setAntiAlias(true);
        RectF srcRectF = new RectF(0, 0, mWidth, mHeight);
        // The oval drawn with a default paint is the mask; its alpha decides where the image will
        // show.
        srcCanvas.drawOval(srcRectF, paintSrc);

        // SRC_IN keeps the incoming image only where the oval was drawn, leaving the corners
        // transparent.
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        paintSrc.setXfermode(xfermode);

        srcCanvas.drawBitmap(ThumbnailUtils.extractThumbnail(bitmap, mWidth,
                mHeight), 0, 0, paintSrc);

        return srcBitmap;
    }

    /**
     * Builds an mWidth-square group icon from one to four images, with nulls replaced by the
     * overLay resource; zero or more than four images give null.
     */
    public static Bitmap getGroupBitmap(Context context, int overLay, int mWidth,
                                        Bitmap... self) {
        Bitmap bitmapDefault = BitmapFactory.decodeResource(
                context.getResources(), overLay);

        // Each circle's diameter is just under half the icon; for mWidth 120 it is 120*29/30/2 -
        // 0.5 = 57.5, truncated to 57.
        int d_s = (int) (mWidth * 29.0f / 30 / 2 - 0.5);

        Bitmap bacBitmap = null;
        try {

            Bitmap.Config srcConfig = Bitmap.Config.ARGB_8888;
            bacBitmap = Bitmap.createBitmap(mWidth, mWidth, srcConfig);

            Canvas srcCanvas = new Canvas(bacBitmap);

            Paint paintSrc = new Paint();
            paintSrc.setFilterBitmap(false);
            paintSrc.setAntiAlias(true);

            // Each slot of the self array is replaced in place by its circular crop, so an array
            // passed in by the caller is changed.
            for (int i = 0; i < self.length; i++) {
                if (self[i] == null) {
                    self[i] = bitmapDefault;
                }
                self[i] = getSrcBitMap(self[i], d_s, d_s);
            }

            // One image is centred; two sit top-right and bottom-left; three sit top-centre,
            // bottom-left and bottom-right; four fill the corners.
            switch (self.length) {
            case 0:
                bacBitmap = null;
                break;
            case 1:
                srcCanvas.drawBitmap(self[0], mWidth / 2 - d_s / 2, mWidth / 2
                        - d_s / 2, paintSrc);
                break;
            case 2:
                srcCanvas.drawBitmap(self[0], mWidth - d_s, 0, paintSrc);
                srcCanvas.drawBitmap(self[1], 0, mWidth - d_s, paintSrc);

                break;
            case 3:
                srcCanvas.drawBitmap(self[0], mWidth / 2 - d_s / 2, 0, paintSrc);
                srcCanvas.drawBitmap(self[1], 0, mWidth - d_s, paintSrc);
                srcCanvas.drawBitmap(self[2], mWidth - d_s, mWidth - d_s,
                        paintSrc);

                break;
            case 4:
                srcCanvas.drawBitmap(self[0], 0, 0, paintSrc);
                srcCanvas.drawBitmap(self[1], mWidth - d_s, 0, paintSrc);
                srcCanvas.drawBitmap(self[2], 0, mWidth - d_s, paintSrc);
                srcCanvas.drawBitmap(self[3], mWidth - d_s, mWidth - d_s,
                        paintSrc);

                break;
            default:
                bacBitmap = null;
                break;
            }
        } catch (OutOfMemoryError e1) {
            bacBitmap = null;
        } finally {
            // The default bitmap is recycled on every path, which is why each slot that used it is
            // first copied into a new circular bitmap.
            bitmapDefault.recycle();
        }
        return bacBitmap;
    }

}
