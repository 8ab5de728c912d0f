package com.renrimex.common.arch;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Downloads pictures into a folder, off the main thread, then tells the listener on the main
 * thread. Each picture is stored under a name made from its URL (see
 * {@link #getImagePathByCache(String, String)}).
 */
public class ImageDownload extends AsyncTask<Void, Void, Boolean> {

    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;

    /**
     * The public pictures folder; pictures saved for the user go here or into a sub-folder.
     */
    public static String sImageGalleryDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();

    /**
     * Folder of cached pictures, looked up with {@link #getImagePathByCache(String, String)}.
     */
    public static String sImageDir = sImageGalleryDir + File.separator + ".cache";

    public interface ImageDownloadListener {
        /**
         * @param success  whether every picture was downloaded
         * @param picUrls  the URLs given to the download
         * @param filePath the local path of the last picture stored, in the target folder
         */
        void onDownloadComplete(boolean success, String[] picUrls, String filePath);
    }

    private final String[] picUrls;
    private final String dirPath;
    private final boolean overwrite;
    private final ImageDownloadListener listener;
    private String lastFilePath;

    /**
     * @param context   the caller's context (not kept)
     * @param picUrls   the pictures to download
     * @param dirPath   the folder to store them in, made when missing
     * @param overwrite true to download a picture again when its file already exists; false
     *                  keeps the existing file
     * @param listener  told on the main thread when all downloads have ended
     */
    public ImageDownload(Context context, String[] picUrls, String dirPath, boolean overwrite,
                         ImageDownloadListener listener) {
        this.picUrls = picUrls;
        this.dirPath = dirPath;
        this.overwrite = overwrite;
        this.listener = listener;
    }

    /**
     * The path of the cached file for a URL in a folder, or null when it is not there.
     */
    public static String getImagePathByCache(String dirPath, String url) {
        File file = new File(dirPath, fileName(url));
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        if (picUrls == null || picUrls.length == 0) {
            return false;
        }
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        boolean success = true;
        for (String url : picUrls) {
            File target = new File(dir, fileName(url));
            if (overwrite || !target.isFile()) {
                try {
                    download(url, target);
                } catch (IOException e) {
                    success = false;
                    continue;
                }
            }
            lastFilePath = target.getAbsolutePath();
        }
        return success;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (listener != null) {
            listener.onDownloadComplete(success, picUrls, lastFilePath);
        }
    }

    /**
     * Writes to a temporary file first, so a broken download leaves no partial picture.
     */
    private static void download(String url, File target) throws IOException {
        File temp = new File(target.getAbsolutePath() + ".tmp");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } catch (IOException e) {
            temp.delete();
            throw e;
        } finally {
            connection.disconnect();
        }
        if (target.exists() && !target.delete() || !temp.renameTo(target)) {
            temp.delete();
            throw new IOException("cannot store " + target);
        }
    }

    /**
     * The MD5 of the URL, with the extension of the URL's last path segment ("jpg" when it has
     * none).
     */
    private static String fileName(String url) {
        String path = url;
        int end = path.indexOf('?');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        String extension = "jpg";
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot > slash && dot < path.length() - 1) {
            String candidate = path.substring(dot + 1);
            if (candidate.length() <= 4 && candidate.matches("[A-Za-z0-9]+")) {
                extension = candidate;
            }
        }
        return md5(url) + "." + extension;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
