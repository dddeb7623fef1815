/*
 * Builds the query URL from the server setting and the URL-encoded city, posts it, and turns the
 * JSON reply into one line of output. A failed request and a reply lacking any of the fields city,
 * condition, temperature or humidity both end in the same message. With empty params it only
 * prints the usage.
 */
package indi.shinado.piping.pipes.impl.action.weather;

import android.text.TextUtils;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.ExecuteOnlyPipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.util.HttpUtil;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import indi.shinado.piping.pipes.R;

/**
 * "weather city": asks the weather server for the city's weather and shows it. The server's
 * address is a setting: the system property "weather.server", else the string weather_server.
 */
public class WeatherPipe extends ExecuteOnlyPipe {

    public WeatherPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "weather";
    }

    @Override
    public void onParamsEmpty(Pipe pipe, BasePipe.OutputCallback callback) {
        callback.onOutput("Usage: weather <city>. ");
    }

    @Override
    public void onParamsNotEmpty(Pipe pipe, final BasePipe.OutputCallback callback) {
        // Params are joined with spaces, so "weather new york" asks for the city "new york".
        final String city = TextUtils.join(" ", pipe.getInstruction().params);
        // A set system property overrides the resource string.
        String server = System.getProperty("weather.server", context.getString(R.string.weather_server));
        String url;
        try {
            // Encoding makes spaces and other signs safe in the query, so "new york" becomes
            // "new+york".
            url = server + "?city=" + URLEncoder.encode(city, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so in practice this is not reached.
            throw new IllegalStateException(e);
        }
        HttpUtil.post(url, new HttpUtil.OnSimpleStringResponse() {
            @Override
            public void failed(String message) {
                callback.onOutput("Unable to get the weather of " + city + ". ");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject weather = new JSONObject(response);
                    // A reply of
                    // {"city":"Oslo","condition":"cloudy","temperature":4,"humidity":80} shows
                    // "Oslo: cloudy, 4°C, humidity 80%. ".
                    callback.onOutput(weather.getString("city") + ": " + weather.getString("condition")
                            + ", " + weather.getInt("temperature") + "°C, humidity "
                            + weather.getInt("humidity") + "%. ");
                } catch (Exception e) {
                    callback.onOutput("Unable to get the weather of " + city + ". ");
                }
            }
        });
    }
}
