/*
 * On each alarm, fetches today's releases from TMDB's discover endpoint and turns their titles
 * into one notification through ReminderReceiver.notify. The receiver stays alive past onReceive
 * through goAsync, and both the success and the failure callbacks end by calling finish on that
 * pending result.
 */
package com.miderex.movie.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.miderex.movie.R;
import com.miderex.movie.other.TmdbApi;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * At 8:00 every day, asks TMDB for the movies released today and names them in one notification;
 * posts nothing when there are none or the request fails.
 */
public class ReleaseReminderReceiver extends ReminderReceiver {
    private static final int NOTIFICATION_ID = 2;

    public void setReleaseReminder(Context context) {
        schedule(context, 8);
    }

    public void disableReleaseReminder(Context context) {
        cancel(context);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // goAsync keeps the broadcast open after onReceive returns so the HTTP answer can still
        // post; finish tells the system the receiver is done.
        final PendingResult pendingResult = goAsync();
        // Locale.US keeps ASCII digits in the yyyy-MM-dd form the query uses; passing it as both
        // bounds limits results to movies released today by the device's clock.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        String url = TmdbApi.url() + "discover/movie?api_key=YOUR_API_KEY&primary_release_date.gte=" + today
                + "&primary_release_date.lte=" + today;

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONArray results = new JSONObject(new String(responseBody)).getJSONArray("results");
                    ArrayList<String> titles = new ArrayList<>();
                    for (int i = 0; i < results.length(); i++) {
                        // A result without original_title throws JSONException, which skips the
                        // notification for the whole batch.
                        titles.add(results.getJSONObject(i).getString("original_title"));
                    }
                    if (!titles.isEmpty()) {
                        // Titles are joined in result order, so two results give "First, Second";
                        // an empty result list posts nothing.
                        ReleaseReminderReceiver.this.notify(context, NOTIFICATION_ID,
                                context.getString(R.string.release_reminder_title), TextUtils.join(", ", titles));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                pendingResult.finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pendingResult.finish();
            }
        });
    }
}
