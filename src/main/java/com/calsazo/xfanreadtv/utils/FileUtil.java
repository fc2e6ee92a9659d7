/*
 * File helpers that turn a Uri into a filesystem path, create directories on demand, format byte
 * counts with binary units, and delete files or whole directory trees. Each method is static and
 * keeps no state. Size formatting divides by 1024 at each step and prints two decimals using the
 * default locale.
 */
package com.calsazo.xfanreadtv.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

public class FileUtil {

    /**
     * Returns null for a null Uri, for an unrecognised scheme, and for a content Uri whose query
     * gives no row or no data column.
     */
    public static String getRealFilePathFromUri(Context context, Uri uri) {
        if (null == uri){
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        // A Uri without a scheme is handled like a file Uri, and its path is returned directly.
        if (scheme == null){
            data = uri.getPath();
        }else  if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            // A content Uri is resolved by querying the media data column; the cursor is closed
            // whether or not a row was found.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null,
                    null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 判断文件夹是否存在，如果不存在，则创建
     *
     * @param filePath 文件路径
     * @return 文件路径
     */
    public static String checkDirPath(String filePath) {

        // A null or empty path returns an empty string without touching the filesystem; otherwise
        // the given path is returned whether or not the directories were created.
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        File dirPath = new File(filePath);
        if (!dirPath.exists()) {
            dirPath.mkdirs();
        }
        return filePath;
    }



    /**
     * 文件显示格式
     *
     * @param size 文件大小 单位字节
     * @return 格式化为Byte，K，M，G，T
     */
    public static String formatFileSize(long size) {
        String fileSize = "0K";
        // Zero and negative sizes keep the "0K" default. Below 1024 bytes the raw count is
        // returned with a Byte suffix, so 500 gives "500Byte".
        if (size > 0) {
            double K = size / (1024.0);
            if (K < 1 && K > 0) {
                return size + "Byte";
            }
            // Each tier divides by 1024 again: 1536 bytes gives K = 1.5 and "1.50K", and 5242880
            // bytes gives M = 5 and "5.00M". Sizes of 1024 T or more still print in T.
            double M = K / 1024.0;
            if (M < 1) {
                fileSize = String.format("%.2f", K);
                fileSize = fileSize + "K";
            } else {
                double G = M / 1024.0;
                if (G < 1) {
                    fileSize = String.format("%.2f", M);
                    fileSize = fileSize + "M";
                } else {
                    double T = G / 1024.0;
                    if (T < 1) {
                        fileSize = String.format("%.2f", G);
                        fileSize = fileSize + "G";
                    } else {
                        fileSize = String.format("%.2f", T);
                        fileSize = fileSize + "T";
                    }
                }
            }
        }
        return fileSize;
    }


    /**
     * 文件显示格式
     *
     * @param size 文件大小 单位字节
     * @return 格式化为K，M，G，T
     */
    public static String formatFileSize4(long size) {
        // Uses the same tiers as formatFileSize but has no byte tier, so 500 bytes becomes
        // "0.49K". The zero default uses a lowercase k, unlike the uppercase K of other results.
        String fileSize = "0k";
        if (size > 0) {
            double K = size / (1024.0);
            double M = K / 1024.0;
            if (M < 1) {
                fileSize = String.format("%.2f", K);
                fileSize = fileSize + "K";
            } else {
                double G = M / 1024.0;
                if (G < 1) {
                    fileSize = String.format("%.2f", M);
                    fileSize = fileSize + "M";
                } else {
                    double T = G / 1024.0;
                    if (T < 1) {
                        fileSize = String.format("%.2f", G);
                        fileSize = fileSize + "G";
                    } else {
                        fileSize = String.format("%.2f", T);
                        fileSize = fileSize + "T";
                    }
                }
            }
        }
        return fileSize;
    }


    /**
     * 文件删除
     *
     * @param file
     */
    public static boolean delete(File file) {
        // Returns false for a null or missing file. Directories are emptied depth first, and the
        // first child that fails to delete ends the walk with false; children deleted before it
        // stay deleted.
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isFile()) {
            return file.delete();
        }
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            // listFiles returns null for an unreadable directory; in that case and for an empty
            // directory, the directory itself is deleted directly.
            if (childFile == null || childFile.length == 0) {
                return file.delete();
            }
            for (File f : childFile) {
                if (!delete(f)) {
                    return false;
                }
            }
            return file.delete();
        }
        // Reached only for an existing path that is neither a plain file nor a directory.
        return true;
    }

    /**
     * 文件是否存在
     */
    public static boolean existFile(File file) {
        // Returns false for null or for a path that doesn't exist.
        if (file == null || !file.exists()) {
            return false;
        }
        return true;
    }

}
