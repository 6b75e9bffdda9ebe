/*
 * Streams a URL to a file in 4096-byte chunks and reports the start, the running byte count and
 * completion to one listener. getIntance creates the single shared instance lazily and replaces
 * its listener on every call, so downloadFile reports to whoever called getIntance last.
 */
package com.obbetia.smartrouter.utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/** One downloader for the app; it reports to whoever asked for it last. */
public class HttpDownloadUtil {
    private static HttpDownloadUtil instance;
    private DownLoadCompletedListener listener;

    public interface DownLoadCompletedListener {
        void downLoadBegin(long filesize);

        void downLoading(long downloadedsize);

        void downLoadCompleted();
    }

    public static synchronized HttpDownloadUtil getIntance(DownLoadCompletedListener listener) {
        if (instance == null) {
            instance = new HttpDownloadUtil();
        }
        instance.listener = listener;
        return instance;
    }

    public void downloadFile(String url, String path) throws IOException {
        HttpURLConnection conn = HttpUtil.open(url);
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(path)) {
            // getContentLength is -1 when the server sends no length, and that value is passed on
            // as it is.
            listener.downLoadBegin(conn.getContentLength());
            byte[] buffer = new byte[4096];
            long downloaded = 0;
            int n;
            // read returns -1 at end of stream; each chunk is written before the new total is
            // reported.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                downloaded += n;
                listener.downLoading(downloaded);
            }
        } finally {
            // disconnect runs even when reading or writing throws; the exception then propagates
            // and downLoadCompleted is not called.
            conn.disconnect();
        }
        // This is called only after both streams are closed, so the file is complete when the
        // listener opens it.
        listener.downLoadCompleted();
    }
}
