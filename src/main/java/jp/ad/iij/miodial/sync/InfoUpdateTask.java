/*
 * Checks a remote service for notice entries in the background. checkForUpdates fetches a
 * last-update timestamp and downloads the full entry list only when no timestamp is stored on the
 * activity or the fetched one is later. Entries become DatedEntry objects, sorted with
 * DateComparator, and are saved on the activity as JSON together with a watched flag and the new
 * timestamp. onPostExecute calls listener.onUpdated() only when that save happened; any network or
 * parse failure yields false.
 */
package jp.ad.iij.miodial.sync;

import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import jp.ad.iij.miodial.MioPhone;
import jp.ad.iij.miodial.model.DatedEntry;
import jp.ad.iij.miodial.phone.DateParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoUpdateTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = InfoUpdateTask.class.getSimpleName();

    private MioPhone activity;
    public UpdateListener listener;

    @Override
    protected Boolean doInBackground(Void[] params) {
        return checkForUpdates();
    }

    @Override
    protected void onPostExecute(Boolean updated) {
        // listener is a public field with no default, so it must be set before execute() whenever
        // an update can occur.
        if (updated) {
            listener.onUpdated();
        }
    }

    public InfoUpdateTask(MioPhone activity) {
        this.activity = activity;
    }

    private Boolean checkForUpdates() {
        try {

            // get the time stamp
            String jsonString = fetchUrl("https://updates.example/app/info/last-update");
            if (jsonString == null) {
                return false;
            }

            JSONObject json = new JSONObject(jsonString);

            Date lastUpdate = DateParser.parseDate(json.getString("last_update"));

            // && binds before ||, so this reads: no stored timestamp, or the fetched one is
            // strictly later; an equal timestamp skips the download and returns false.
            if (activity.lastUpdate != null && lastUpdate.after(activity.lastUpdate) || activity.lastUpdate == null) {

                jsonString = fetchUrl("https://updates.example/app/info");
                if (jsonString == null) {
                    return false;
                }

                JSONArray entryArray = new JSONArray(jsonString);
                List<DatedEntry> infoList = new ArrayList<>();

                for (int i = 0; i < entryArray.length(); i++) {
                    JSONObject entry = entryArray.getJSONObject(i);
                    String topUrl = null;
                    // image_top and image_bottom are optional and stay null when absent;
                    // display_time, description and discon are required, and a missing one throws
                    // JSONException, caught below, so the whole update is dropped.
                    if (entry.has("image_top")) {
                        topUrl = entry.getString("image_top");
                    }
                    String bottomUrl = null;
                    if (entry.has("image_bottom")) {
                        bottomUrl = entry.getString("image_bottom");
                    }
                    DatedEntry info = new DatedEntry(
                            topUrl, bottomUrl,
                            entry.getString("display_time"),
                            entry.getString("description"),
                            entry.getBoolean("discon")
                    );

                    infoList.add(info);
                }

                // An empty list is stored as [] and marked watched, so nothing counts as unseen; a
                // non-empty list is marked unwatched.
                if (infoList.isEmpty()) {
                    activity.setDisconInfo("[]");
                    activity.setWatched(true);
                    activity.setLastUpdate(lastUpdate);
                    return true;

                } else {
                    // Sorted before serialising, so the stored JSON keeps the comparator's order.
                    Collections.sort(infoList, new DatedEntry.DateComparator());
                    Gson gson = new Gson();
                    jsonString = gson.toJson(infoList);
                    activity.setDisconInfo(jsonString);
                    activity.setWatched(false);
                    activity.setLastUpdate(lastUpdate);
                    return true;
                }
            }

        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    /**
     * Joins the response body line by line, dropping line breaks, which JSON parsing tolerates;
     * any exception, from a bad URL to a failed read, returns null.
     */
    private static String fetchUrl(String urlString) {
        BufferedReader in = null;
        String jsonString = null;
        try {
            URL url = new URL(urlString);

            URLConnection yc = url.openConnection();

            in = new BufferedReader(new InputStreamReader(yc.getInputStream()));

            StringBuffer jsonBuffer = new StringBuffer();
            String inputLine;

            while((inputLine = in.readLine()) != null) {
                jsonBuffer.append(inputLine);
            }

            jsonString = jsonBuffer.toString();

        } catch (Exception e) {
            // return null on failure

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return jsonString;
    }

    /**
     * The default does nothing; callers can override onUpdated.
     */
    public static class UpdateListener {
        public void onUpdated() {
            // NOP
        }
    }
}
