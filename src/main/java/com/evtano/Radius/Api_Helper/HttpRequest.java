package com.evtano.Radius.Api_Helper;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The server calls of the screens that read a list, a text or a form answer: the whole answer as
 * text, and the download of a file that a row names.
 */
public class HttpRequest {

    /**
     * Reads the answer of the link. A non-null query, form-encoded, is posted first.
     */
    public static String read(String link, String query) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(link).openConnection();
        conn.setReadTimeout(10000);
        conn.setConnectTimeout(15000);
        try {
            if (query != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream());
                writer.write(query);
                writer.close();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            return sb.toString();
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Hands the file to DownloadManager, which notifies while and after it downloads.
     */
    public static void download(Context context, String url) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadManager.enqueue(request);
        Toast.makeText(context, "Please check your device file directory", Toast.LENGTH_LONG).show();
    }
}
