package com.norlalio.parent.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.norlalio.parent.BuildConfig;
import com.norlalio.parent.dto.GalleryBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * File names, types and opening of the files the app downloads.
 */
public class FileHandler {

    public static boolean checkIsImageOrNot(String path) {
        String lower = path == null ? "" : path.toLowerCase(Locale.ENGLISH);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".gif") || lower.endsWith(".bmp") || lower.endsWith(".webp");
    }

    /**
     * The last part of an S3 key or path.
     */
    public static String getFileName(String key) {
        return key.substring(key.lastIndexOf('/') + 1);
    }

    /**
     * The name of an S3 folder key: "a/Gallery/Homepage/Sports/" gives "Sports".
     */
    public static String getDirName(String key) {
        String dir = key.endsWith("/") ? key.substring(0, key.length() - 1) : key;
        return dir.substring(dir.lastIndexOf('/') + 1);
    }

    /**
     * The first level under prefix of a listing: its files, and a folder for each folder key or deeper key.
     */
    public static ArrayList<GalleryBean> getFileStructure(ArrayList<GalleryBean> list, String prefix) {
        ArrayList<GalleryBean> structure = new ArrayList<>();
        ArrayList<String> dirs = new ArrayList<>();
        for (GalleryBean bean : list) {
            if (!bean.getPath().startsWith(prefix) || bean.getPath().length() == prefix.length()) {
                continue;
            }
            String rest = bean.getPath().substring(prefix.length());
            int slash = rest.indexOf('/');
            if (slash < 0) {
                structure.add(bean);
            } else if (!dirs.contains(rest.substring(0, slash))) {
                dirs.add(rest.substring(0, slash));
                GalleryBean dir = new GalleryBean();
                dir.setPath(prefix + rest.substring(0, slash + 1));
                dir.setDirName(rest.substring(0, slash));
                dir.setType(GalleryBean.fileType.DIR);
                structure.add(dir);
            }
        }
        return structure;
    }

    /**
     * An intent that opens the file in an app that shows its type.
     */
    public static Intent getIntentForOpeningFile(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, BuildConfig.APPLICATION_ID + ".provider", file);
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ENGLISH));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Scales the bitmap down so that its longer side is at most maxSize pixels.
     */
    public static Bitmap compressImage(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxSize && height <= maxSize) {
            return bitmap;
        }
        float ratio = (float) width / height;
        if (ratio > 1) {
            width = maxSize;
            height = Math.round(maxSize / ratio);
        } else {
            height = maxSize;
            width = Math.round(maxSize * ratio);
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
