/*
 * Downloads a set of icon URLs on a background thread into the local icon directory and records in
 * shared preferences whether every download succeeded. doInBackground hands the URLs to
 * downloadIcons, which sets the success field. onPostExecute later reads that field on the UI
 * thread and commits it. Each icon is written to a ".tmp" sibling and renamed into place, so the
 * final name appears only after its bytes are complete.
 */
package com.beldavio.appexpert;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.beldavio.wxjj.utils.AppHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

final class IconDownloadTask extends AsyncTask {
    private boolean success = false;

    private String downloadIcons(String... urls) {
        boolean result = true;
        for (String u : urls) {
            try {
                String uri = u.substring(u.lastIndexOf('/') + 1, u.length());
                AppHelper.ensureDirectory(AppPaths.iconDir);
                String iconLocalPath = AppPaths.iconDir + uri;

                File picture = new File(iconLocalPath);
                // An existing file is never downloaded again.
                if (picture.exists()) {
                    continue;
                }

                HttpPost request = new HttpPost(u);
                BasicHttpParams params = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(params, 30000);
                HttpConnectionParams.setSoTimeout(params, 40000);
                DefaultHttpClient httpClient = new DefaultHttpClient(params);

                InputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    HttpResponse response = httpClient.execute(request);
                    inputStream = response.getEntity().getContent();

                    int ret = response.getStatusLine().getStatusCode();
                    AppHelper.logDebug("HTTP(Icon) post code =" + ret);
                    // A non-200 status marks failure and breaks out of the loop, so the remaining
                    // URLs are not attempted.
                    if (ret != 200) {
                        result = false;
                        break;
                    }

                    File partial = new File(iconLocalPath + ".tmp");
                    outputStream = new FileOutputStream(partial);
                    byte[] bytes = new byte[8192];
                    // Copies in 8 KB chunks; read returns -1 at end of stream, which ends the
                    // loop.
                    for (int i; (i = inputStream.read(bytes)) > 0; ) {
                        outputStream.write(bytes, 0, i);
                    }

                    // Closing here flushes every byte before the rename; the later closeQuietly
                    // call closes it again harmlessly.
                    outputStream.close();
                    if (!partial.renameTo(picture)) {
                        result = false;
                    }
                } finally {
                    closeQuietly(outputStream);
                    closeQuietly(inputStream);
                    // Each URL gets its own client, so its connections are shut down after every
                    // request.
                    httpClient.getConnectionManager().shutdown();
                }
            } catch (ClientProtocolException ce) {
                AppHelper.logDebug("ClientProtocolException: " + ce);
                result = false;
            } catch (IOException ie) {
                AppHelper.logDebug("IOException: " + ie);
                result = false;
            }
        }

        // Stays true when the list is empty or every icon already existed.
        success = result;

        return null;
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] param) {
        // The cast works only if the array given to execute has runtime type String[]; otherwise
        // it throws ClassCastException.
        return downloadIcons((String[]) param);
    }

    @Override
    protected void onPostExecute(Object ret) {
        SharedPreferences customActionPref = GlobalApplication.instance.getSharedPreferences("appexpert.pkgpref.cf", Context.MODE_PRIVATE);
        SharedPreferences.Editor customActionEditor = customActionPref.edit();
        customActionEditor.putBoolean("CustomActionsResDownload", success);
        // commit writes synchronously, here on the UI thread.
        customActionEditor.commit();

        AppHelper.logDebug("Download custom action icons with " + success);
    }
}
