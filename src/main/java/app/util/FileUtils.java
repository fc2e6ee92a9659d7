/*
 * Static file helpers: resolving a Uri to a filesystem path, creating directories, formatting byte
 * counts as readable sizes, and deleting trees recursively. The methods share no state. Failures
 * come back as return values (null, empty text or false) from the paths shown.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

public class FileUtils {


    public static String getPathFromUri(Context context, Uri uri) {
        if (null == uri) {
            return null;
        }

        String scheme = uri.getScheme();
        String data = null;
        // A Uri without a scheme is treated like a file: Uri, and its path is used as is.
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            // For content: Uris, the path comes from the MediaStore DATA column; if the cursor is
            // null, has no row or lacks the column, data stays null. Schemes other than file and
            // content also fall through to null.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA},
                    null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }

        return data;
    }


    public static String ensureDirectory(String path) {
        // A null or empty path returns "" without touching the filesystem.
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        File temp = new File(path);
        if (!temp.exists()) {
            // The result of mkdirs is not checked, so the input path is returned even when the
            // directories could not be created.
            temp.mkdirs();
        }

        return path;
    }

    /**
     * 格式化文件大小
     */
    public static String formatFileSize(long size) {
        // Sizes of zero or below keep this default of "0K".
        String fileSizeString = "0K";
        if (size > 0) {
            double doubleValue = Double.valueOf(size).doubleValue() / 1024;
            // Because size > 0, doubleValue is always positive, so this branch means under 1024
            // bytes; the raw count is shown, e.g. 500 gives "500Byte".
            if (doubleValue < 1 && doubleValue > 0) {
                fileSizeString = size + "Byte";
            } else {
                // Each stage divides by 1024 again and, if the result is below 1, multiplies back
                // to show the previous unit with two decimals; for example 2048 gives "2.00K" and
                // 5242880 gives "5.00M".
                doubleValue = doubleValue / 1024; // MB
                if (doubleValue < 1) {
                    fileSizeString = String.format("%.2f", doubleValue * 1024) + "K";
                } else {
                    doubleValue = doubleValue / 1024; // GB
                    if (doubleValue < 1) {
                        fileSizeString = String.format("%.2f", doubleValue * 1024) + "M";
                    } else {
                        doubleValue = doubleValue / 1024; // TB
                        if (doubleValue < 1) {
                            fileSizeString = String.format("%.2f", doubleValue * 1024) + "G";
                        } else {
                            // From 1 TB up the value is not scaled back; String.format uses the
                            // default locale, so the decimal separator can differ by device.
                            fileSizeString = String.format("%.2f", doubleValue) + "T";
                        }
                    }
                }
            }
        }

        return fileSizeString;
    }

    /**
     * 格式化文件大小(不足1K时不显示Byte)
     */
    public static String formatFileSizeCompact(long size) {
        // This default uses a lowercase "k", unlike formatFileSize.
        String fileSizeString = "0k";
        if (size > 0) {
            double doubleValue = Double.valueOf(size).doubleValue() / 1024;
            // There is no byte case: sizes go straight to MB, so anything under 1 MB shows in K
            // with two decimals, e.g. 500 gives "0.49K" and 1024 gives "1.00K".
            doubleValue = doubleValue / 1024; // MB

            if (doubleValue < 1) {
                fileSizeString = String.format("%.2f", doubleValue * 1024) + "K";
            } else {
                doubleValue = doubleValue / 1024; // GB
                if (doubleValue < 1) {
                    fileSizeString = String.format("%.2f", doubleValue * 1024) + "M";
                } else {
                    doubleValue = doubleValue / 1024; // TB
                    if (doubleValue < 1) {
                        fileSizeString = String.format("%.2f", doubleValue * 1024) + "G";
                    } else {
                        fileSizeString = String.format("%.2f", doubleValue) + "T";
                    }
                }
            }
        }

        return fileSizeString;
    }

    /**
     * 递归删除某个目录，递归处理子目录和文件
     */
    public static boolean deleteRecursively(File file) {
        // A null or missing file returns false.
        if (file == null || !file.exists()) {
            return false;
        }

        if (file.isFile()) {
            return file.delete();
        } else if (file.isDirectory()) {
            File childrenFiles[] = file.listFiles();
            // A null listing (the directory could not be read) or an empty one leads straight to
            // deleting the directory itself.
            if (childrenFiles == null || childrenFiles.length == 0) {
                return file.delete();
            }

            int size = childrenFiles.length;
            for (int i = 0; i < size; i++) {
                File childFile = childrenFiles[i];
                // Deletion is depth-first and stops at the first child that fails; children
                // already deleted stay deleted, and the parent directory is kept.
                if (!deleteRecursively(childFile)) {
                    return false;
                }
            }
            return file.delete();
        }
        // Something that exists but is neither a file nor a directory returns true without being
        // deleted.
        return true;
    }


    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }
}
