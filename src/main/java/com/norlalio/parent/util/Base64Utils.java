/*
 * Converts between Base64 text and bitmaps or files, and stores decoded files in a fixed downloads
 * folder on external storage. base64ToFile and getFile build the same folder path, create it if
 * missing, and share isInsideDirectory so that a file name cannot resolve outside that folder.
 */
package com.norlalio.parent.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Utility class for Base64 String
 */
public class Base64Utils {

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 is ignored; Base64.DEFAULT wraps lines, so the
        // returned text contains newlines.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    public static Bitmap base64ToBitmap(String b64) {
        // A null input decodes an empty array, and BitmapFactory returns null for bytes it cannot
        // decode, so null in gives null out.
        byte[] imageAsBytes = new byte[0];
        if (b64 != null) {
            imageAsBytes = Base64.decode(b64.getBytes(), Base64.DEFAULT);
        }
        return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
    }

    public static File base64ToFile(String fileData, String fileName) {
        FileOutputStream fos;
        try {
            // A null fileData throws NullPointerException, and malformed Base64 throws
            // IllegalArgumentException; neither is caught by the IOException handler.
            byte[] fileAsBytes = Base64.decode(fileData.getBytes(), Base64.DEFAULT);
            String downloadDirectory = Environment.getExternalStorageDirectory()
                    + "/sampleco/parent/downloads/";
            File directory = new File(downloadDirectory);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            File filePath = new File(downloadDirectory + fileName);
            // For example, "../x.pdf" canonicalizes into the parent folder, fails the prefix test,
            // and null is returned without writing anything.
            if (!isInsideDirectory(directory, filePath)) {
                return null;
            }
            // An existing file with the same name is overwritten.
            fos = new FileOutputStream(filePath);
            try {
                fos.write(fileAsBytes);
            } finally {
                fos.close();
            }
            return filePath;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates the folder as a side effect, and returns null when the name resolves outside it or
     * no such file exists.
     */
    public static File getFile(String fileName) {
        String downloadDirectory = Environment.getExternalStorageDirectory()
                + "/sampleco/parent/downloads/";
        File directory = new File(downloadDirectory);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File filePath = new File(downloadDirectory + fileName);
        if (isInsideDirectory(directory, filePath) && filePath.exists()) {
            return filePath;
        }
        return null;
    }

    private static boolean isInsideDirectory(File directory, File file) {
        try {
            // The trailing separator keeps a sibling such as "downloads2", which shares the text
            // prefix, from passing; an IOException counts as outside.
            String base = directory.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
