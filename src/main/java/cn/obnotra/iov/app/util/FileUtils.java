package cn.obnotra.iov.app.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers. The boolean methods report failure instead of throwing.
 */
public final class FileUtils {

    /**
     * Joins path parts with the file separator, dropping duplicate separators at the joins:
     * ("/a/", "b", "c.txt") gives "/a/b/c.txt".
     */
    public static String joinPath(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            if (sb.length() == 0) {
                sb.append(part);
                continue;
            }
            boolean endsWithSep = sb.charAt(sb.length() - 1) == File.separatorChar;
            boolean startsWithSep = part.charAt(0) == File.separatorChar;
            if (endsWithSep && startsWithSep) {
                sb.append(part.substring(1));
            } else if (!endsWithSep && !startsWithSep) {
                sb.append(File.separatorChar).append(part);
            } else {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /**
     * The text after the last separator, or null when there is none.
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        String name = path.substring(path.lastIndexOf(File.separatorChar) + 1);
        return name.isEmpty() ? null : name;
    }

    public static boolean createDirForFile(File file) {
        File dir = file.getAbsoluteFile().getParentFile();
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static boolean writeBytes(File file, byte[] bytes) {
        return writeBytes(file, bytes, false);
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, String filePath) {
        if (bitmap == null || filePath == null) {
            return false;
        }
        Bitmap.CompressFormat format = filePath.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        return bitmap.compress(format, 90, bos) && writeBytes(new File(filePath), bos.toByteArray());
    }

    /**
     * Copies srcPath to targetDir/targetName, creating the folder; false when the source is not a
     * readable file.
     */
    public static boolean copyFile(String srcPath, String targetDir, String targetName) {
        File src = new File(srcPath);
        if (!src.isFile()) {
            return false;
        }
        File target = new File(targetDir, targetName);
        if (!createDirForFile(target)) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /**
     * Deletes the folder and everything in it; a missing folder counts as deleted.
     */
    public static boolean deleteDir(String dirPath) {
        if (dirPath == null || dirPath.isEmpty()) {
            return false;
        }
        return deleteRecursively(new File(dirPath));
    }

    private static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return true;
        }
        boolean result = true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                result &= deleteRecursively(child);
            }
        }
        return file.delete() && result;
    }

    public static String readString(String path, String charsetName) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toString(charsetName);
        } finally {
            close(in);
        }
    }

    public static boolean writeString(String path, String content, String charsetName) {
        try {
            return writeBytes(new File(path), content.getBytes(charsetName), false);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Appends UTF-8 text to dirPath/filename, creating both when missing.
     */
    public static boolean appendStringToFile(String dirPath, String filename, String text) {
        try {
            return writeBytes(new File(dirPath, filename), text.getBytes("UTF-8"), true);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Paths of the plain files directly in the folder, each as dirPath + separator + name; an
     * empty list for a missing folder.
     */
    public static List<String> getFilePathsInDir(String dirPath) {
        List<String> paths = new ArrayList<String>();
        File[] files = dirPath == null ? null : new File(dirPath).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    paths.add(dirPath + File.separator + file.getName());
                }
            }
        }
        return paths;
    }

    private static boolean writeBytes(File file, byte[] bytes, boolean append) {
        if (!createDirForFile(file)) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            out.write(bytes);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
