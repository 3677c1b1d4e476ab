/*
 * Reports statistics to a server under baseUrl: each report is a JSON object POSTed to the
 * countData endpoint, optionally tagged with a per-install uid. init must run first on the main
 * thread; it loads prefs and the saved uid, and starts registration if none exists. request
 * performs the HTTP work on a pool of ten threads and delivers callbacks back on the main thread
 * through MainThreadExecutor. Registration is asynchronous, so a report that needs the uid is
 * skipped until a later call finds it set.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.dorteno.hsp.samadhicomics.AppExecutors.MainThreadExecutor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsReporter {
    public final Context context;
    /**
     * Joined directly with endpoint paths, so it must end with its own separator.
     */
    public final String baseUrl;
    /**
     * Null until loaded in init or returned by registration; stored under "uuid" in prefs.
     */
    public String uuid;

    public final ExecutorService executor;
    public final MainThreadExecutor mainExecutor;
    public SharedPreferences prefs;
    public boolean debug = false;

    public StatisticsReporter(Context context, String baseUrl) {
        this.context = context;
        this.baseUrl = baseUrl;

        executor = Executors.newFixedThreadPool(10);
        mainExecutor = new MainThreadExecutor();
    }

    @MainThread
    public final boolean ensureRegistered() {
        // Each call made while unregistered starts another getUid GET and returns false at once,
        // without waiting for the reply.
        if (uuid == null) {
            log("Not registered to app!");
            request(baseUrl + "DataStatisticsPlatform/login/getUid", null, new ResponseCallback() {

                @Override
                public void onSuccess(@NonNull String resp) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(resp);
                        // The uid is taken only if the reply says ok and prefs holds none yet, so
                        // when several registrations race, the first stored value is kept in
                        // prefs.
                        if (jsonObject.getBoolean("ok") && prefs.getString("uuid", null) == null) {
                            uuid = jsonObject.getString("data");
                            prefs.edit().putString("uuid", uuid).apply();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(@NonNull IOException e) {}
            });
            return false;
        }
        return true;
    }

    /**
     * Sends GET when aJSONObject is null and POST with its UTF-8 JSON body otherwise; callback may
     * be null, and if given, onSuccess or onFailure runs on the main thread.
     */
    public final void request(String aUrl, final JSONObject aJSONObject, final ResponseCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                BufferedReader bufferedReader = null;
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(aUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    // Connect and read each time out after 10 s.
                    conn.setReadTimeout(10000);
                    conn.setConnectTimeout(10000);
                    conn.setUseCaches(false);
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestMethod(aJSONObject == null ? "GET" : "POST");
                    conn.setDoOutput(aJSONObject != null);
                    conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    conn.connect();
                    // The body is written after connect and before the status is read.
                    if (aJSONObject != null) {
                        OutputStream outputStream;
                        outputStream = conn.getOutputStream();
                        outputStream.write(aJSONObject.toString().getBytes(StandardCharsets.UTF_8));
                        outputStream.flush();
                        outputStream.close();
                    }
                    // Only status 200 counts as success; e.g. 204 or 404 goes to onFailure as
                    // "code:message--url".
                    if (conn.getResponseCode() == 200) {
                        log("OK : " + aUrl);
                        if (aJSONObject != null) {
                            log(aJSONObject.toString());
                        }
                        // The body is read only when a callback will receive it.
                        if (callback != null) {
                            bufferedReader = new BufferedReader(new InputStreamReader(
                                    conn.getInputStream(), StandardCharsets.UTF_8));
                            final StringBuilder builder = new StringBuilder();
                            String temp;
                            while ((temp = bufferedReader.readLine()) != null) {
                                builder.append(temp).append(System.getProperty("line.separator"));
                            }
                            mainExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // drop the trailing line separator
                                    callback.onSuccess(builder.length() > 0
                                            ? builder.substring(0, builder.length() - 1) : "");
                                }
                            });
                        }
                    } else {
                        final StringBuilder builder = new StringBuilder();
                        builder.append(conn.getResponseCode()).append(":")
                                .append(conn.getResponseMessage()).append("--").append(aUrl);
                        log(builder.toString());
                        if (callback != null) {
                            mainExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(new IOException(builder.toString()));
                                }
                            });
                        }
                    }
                } catch (final IOException e) {
                    log(e.getMessage() + "--" + aUrl);
                    if (callback != null) {
                        mainExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(e);
                            }
                        });
                    }
                } 
                finally {
                    // The reader and connection are released on every path.
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    public final void log(String aMsg) {
        // logging output is disabled
    }

    /**
     * Sends the version and OS with task "48", adding the uid when registered; nothing is sent
     * otherwise.
     */
    public void reportAppVersion(String aVersion) {
        LinkedHashMap<String, String> jsonObject = new LinkedHashMap<>();
        jsonObject.put("task", "48");
        jsonObject.put("version", aVersion);
        jsonObject.put("os", "Android");
        sendCountData(jsonObject, true, null);
    }

    @MainThread
    public void init() {
        // The private prefs file "stats_info" keeps the uid across launches.
        prefs = context.getSharedPreferences("stats_info", Context.MODE_PRIVATE);
        uuid = prefs.getString("uuid", null);
        ensureRegistered();
    }

    @MainThread
    public void sendCountData(LinkedHashMap<String, String> aJSONObject, boolean aAddUUID, ResponseCallback callback) {
        // With aAddUUID the report is sent only if the uid is known; otherwise it is dropped and
        // registration starts. The caller's map is modified by adding "uid".
        if (aAddUUID) {
            if (ensureRegistered()) {
                aJSONObject.put("uid", uuid);
                request(baseUrl + "DataStatisticsPlatform/admin/countData", new JSONObject(aJSONObject), callback);
            }
        } else {
            // Without aAddUUID the map is sent as is, with no registration needed.
            request(baseUrl + "DataStatisticsPlatform/admin/countData", new JSONObject(aJSONObject), callback);
        }
    }

    @MainThread
    public void setDebug(boolean aDebug) {
        debug = aDebug;
    }
}
