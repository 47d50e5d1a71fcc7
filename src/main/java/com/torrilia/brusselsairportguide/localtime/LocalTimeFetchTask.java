/*
 * Fetches a web page off the main thread and extracts the text of span.time elements under
 * #localtimebar. It then hands that string to a TimeCallback on the main thread.
 */
package com.torrilia.brusselsairportguide.localtime;

import android.os.AsyncTask;

import org.jsoup.Jsoup;

import java.io.IOException;

public class LocalTimeFetchTask extends AsyncTask<String, Void, String> {

    private TimeCallback callback;

    public LocalTimeFetchTask(TimeCallback callback) {

        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {

        // Only the first parameter is used, and it must be present.
        String url = params[0];
        String text;

        try {

            text = Jsoup.connect(url)
                    .get()
                    .select("#localtimebar")
                    .select("span.time")
                    .text();

        } catch (IOException e) {

            // A failed fetch yields an empty string, so the callback still runs.
            text = "";

            e.printStackTrace();
        }

        return text;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        callback.onTimeFetched(s);
    }
}
