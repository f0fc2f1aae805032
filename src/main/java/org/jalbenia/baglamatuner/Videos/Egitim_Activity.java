/*
 * Reads the category id and title from the gkn preferences and fetches that album's videos on a
 * background thread. From the JSON data array it builds four parallel arrays: title, m:ss
 * duration, thumbnail link and first progressive stream link. On the UI thread a VimeoListAdapter
 * shows them. A row tap writes the chosen video's title, thumbnail and stream to gkn, then opens
 * Player. Any failure while fetching or parsing ends in one toast and no list.
 */
package org.jalbenia.baglamatuner.Videos;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.jalbenia.baglamatuner.Premium.PremiumActivity;
import org.jalbenia.baglamatuner.R;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/**
 * Videos of the lesson category named by "title" and "category" in the "gkn" preferences. The category is a
 * Vimeo album, fetched from the video service whose address is the system property "vimeo.address"
 * (default https://api.vimeo.com). A tap stores the video in "gkn" and opens Player; videos of a locked
 * category send a non-subscriber to PremiumActivity instead.
 */
public class Egitim_Activity extends AppCompatActivity {

    /**
     * These are the album ids whose videos need the subscription. Videos of other albums open for
     * everyone.
     */
    private static final List<String> LOCKED = Arrays.asList("7333783", "7333784", "7333788");

    private SharedPreferences pref;
    private ListView listView;
    private String category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_egitim);
        pref = getSharedPreferences("gkn", Context.MODE_PRIVATE);
        category = pref.getString("category", "");
        ((TextView) findViewById(R.id.egitim_title)).setText(pref.getString("title", ""));
        listView = findViewById(R.id.egitim_list);
        // Network I/O must stay off the main thread, so the fetch runs on its own thread and posts
        // results back with runOnUiThread.
        new Thread(this::GetVideos).start();
    }

    private void GetVideos() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("vimeo.address",
                    "https://api.vimeo.com") + "/me/albums/" + category + "/videos").openConnection();
            connection.setRequestProperty("Authorization", "bearer " + getString(R.string.vimeo_token));
            String body;
            try (InputStream in = connection.getInputStream()) {
                // The \\A delimiter matches only at the start of input, so next() returns the
                // whole response body as one token.
                body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
            JSONArray data = new JSONObject(body).getJSONArray("data");
            String[] title = new String[data.length()], duration = new String[data.length()],
                    thumb = new String[data.length()], stream = new String[data.length()];
            for (int i = 0; i < data.length(); i++) {
                JSONObject video = data.getJSONObject(i);
                long seconds = video.getLong("duration");
                JSONArray sizes = video.getJSONObject("pictures").getJSONArray("sizes");
                title[i] = video.getString("name");
                // Formats minutes and zero-padded seconds, so 125 seconds gives 2:05.
                duration[i] = String.format("%d:%02d", seconds / 60, seconds % 60);
                // The last entry of the sizes array is used as the thumbnail.
                thumb[i] = sizes.getJSONObject(sizes.length() - 1).getString("link");
                // Only the first progressive file is used as the stream link.
                stream[i] = video.getJSONObject("play").getJSONArray("progressive").getJSONObject(0).getString("link");
            }
            runOnUiThread(() -> ShowVideos(title, duration, thumb, stream));
        } catch (Exception e) {
            // Any exception, whether from the connection, from getInputStream on an error status,
            // or from a missing JSON field, drops the whole list.
            runOnUiThread(() -> Toast.makeText(this, R.string.videolar_yuklenemedi_tr, Toast.LENGTH_LONG).show());
        }
    }

    private void ShowVideos(String[] title, String[] duration, String[] thumb, String[] stream) {
        // The subscription state is read once per list, and the click handler keeps this value
        // instead of checking again.
        boolean isSub = AdUtility.getPurchase(this);
        listView.setAdapter(new VimeoListAdapter(this, title, duration, thumb, stream, isSub, Integer.parseInt(category)));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Locking goes by category, not by video, so for a non-subscriber every row of a
            // locked album leads to PremiumActivity.
            if (!isSub && LOCKED.contains(category)) {
                startActivity(new Intent(this, PremiumActivity.class));
                return;
            }
            pref.edit().putString("video_title", title[position]).putString("video_thumb", thumb[position])
                    .putString("video_stream", stream[position]).apply();
            startActivity(new Intent(this, Player.class));
        });
    }
}
