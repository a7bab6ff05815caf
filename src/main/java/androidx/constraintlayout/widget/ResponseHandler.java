/*
 * Downloads a JSON theme configuration on a background thread, checks its colors and sizes, and
 * saves them to the private "AppConfig" preferences. fetchData opens a GET request, reads the
 * whole body and posts processResponse to the main looper, so parsing and saving run on the UI
 * thread. Every failure is posted to, or ends in, handleError, which only logs. processResponse
 * replaces each missing or invalid value with a fixed default, then writes all six keys in one
 * editor batch.
 */
package androidx.constraintlayout.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class ResponseHandler {
    /**
     * Overwritten on each fetchData call with a non-null context; the background work uses its own
     * captured parameter instead.
     */
    public static Context contexto;
    private static final String API_URL = "https://panel.example/app/cores.json";

    public static void fetchData(Context context) {
        if (context == null) {
            Log.e("API_ERROR", "Contexto passado é nulo. Abortando requisição.");
            return;
        }

        contexto = context;

        // Network I/O must stay off the main thread on Android, so the request runs on a new
        // thread and returns to the main looper afterwards.
        new Thread(() -> {
            HttpURLConnection conn = null;
            BufferedReader reader = null;

            try {
                // The "panel.url" system property, if set, replaces the built-in address.
                URL url = new URL(System.getProperty("panel.url", API_URL));
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                conn.setDoInput(true);

                int responseCode = conn.getResponseCode();
                // Any non-200 status is thrown so that it reaches the same catch and is logged
                // like a connection failure.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    throw new Exception("Erro na requisição: Código HTTP " + responseCode);
                }

                InputStream inputStream = conn.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder response = new StringBuilder();
                String line;

                // readLine strips line breaks, so the lines are joined without separators; JSON
                // parsing does not depend on them.
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }

                // processResponse can only run after the current main-thread work finishes, so
                // callers on that thread never see saved values within the same call.
                new Handler(Looper.getMainLooper()).post(() -> processResponse(context, response.toString()));

            } catch (Exception e) {
                new Handler(Looper.getMainLooper()).post(() -> handleError("Erro ao conectar com a API: " + e.getMessage()));
            } finally {
                try {
                    if (reader != null) reader.close();
                    if (conn != null) conn.disconnect();
                } catch (Exception ignored) {}
            }
        }).start();
    }

    private static void processResponse(Context context, String jsonResponse) {
        if (context == null) {
            Log.e("API_ERROR", "Contexto é nulo dentro de processResponse. Abortando.");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);

            String startColor = jsonObject.optString("START_COLOR_XML", "#FF7F00");
            String endColor = jsonObject.optString("END_COLOR_XML", "#FF0000");
            String borderColorNormal = jsonObject.optString("BORDER_COLOR_NORMAL", "#808080");
            String borderColorFocus = jsonObject.optString("BORDER_COLOR_FOCUS", "#FFFFFF");
            int borderWidthDp = jsonObject.optInt("BORDER_WIDTH_DP", 3);
            int cornerRadiusDp = jsonObject.optInt("CORNER_RADIUS_DP", 20);

            // A value that fails the check falls back to the same default used when the key is
            // absent.
            if (!isValidColor(startColor)) startColor = "#FF7F00";
            if (!isValidColor(endColor)) endColor = "#FF0000";
            if (!isValidColor(borderColorNormal)) borderColorNormal = "#808080";
            if (!isValidColor(borderColorFocus)) borderColorFocus = "#FFFFFF";
            // optInt gives the default for a missing or unparsable key, and this also turns zero
            // or a negative value into the default, e.g. -5 becomes 3.
            if (borderWidthDp <= 0) borderWidthDp = 3;
            if (cornerRadiusDp <= 0) cornerRadiusDp = 20;

            Log.d("API_RESPONSE", "START_COLOR_XML: " + startColor);
            Log.d("API_RESPONSE", "END_COLOR_XML: " + endColor);
            Log.d("API_RESPONSE", "BORDER_COLOR_NORMAL: " + borderColorNormal);
            Log.d("API_RESPONSE", "BORDER_COLOR_FOCUS: " + borderColorFocus);
            Log.d("API_RESPONSE", "BORDER_WIDTH_DP: " + borderWidthDp);
            Log.d("API_RESPONSE", "CORNER_RADIUS_DP: " + cornerRadiusDp);

            SharedPreferences prefs = context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            editor.putString("START_COLOR_XML", startColor);
            editor.putString("END_COLOR_XML", endColor);
            editor.putString("BORDER_COLOR_NORMAL", borderColorNormal);
            editor.putString("BORDER_COLOR_FOCUS", borderColorFocus);
            editor.putInt("BORDER_WIDTH_DP", borderWidthDp);
            editor.putInt("CORNER_RADIUS_DP", cornerRadiusDp);

            // apply updates the in-memory preferences at once and writes to disk later without
            // reporting errors.
            editor.apply();

            Log.d("API_RESPONSE", "✅ Configurações salvas no SharedPreferences!");

        } catch (Exception e) {
            // Malformed JSON ends up here, and nothing is saved because the editor is never
            // applied.
            handleError("Erro ao processar a resposta da API: " + e.getMessage());
        }
    }

    private static void handleError(String errorMessage) {
        Log.e("API_ERROR", "❌ " + errorMessage);
    }

    /**
     * Checks only the '#' prefix and a total length of 7 or 9: "#FF7F00" passes and "#FFF" fails;
     * the characters after '#' are not examined.
     */
    private static boolean isValidColor(String color) {
        return color != null && !color.trim().isEmpty() && color.startsWith("#") && (color.length() == 7 || color.length() == 9);
    }
}
