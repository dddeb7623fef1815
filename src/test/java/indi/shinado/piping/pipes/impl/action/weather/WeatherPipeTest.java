/*
 * Runs the weather pipe against a local WeatherServer serving a temporary JSON file, with the
 * server address passed through the weather.server system property. The finally block clears the
 * property, stops the server and deletes the file even when an assertion fails.
 */
package indi.shinado.piping.pipes.impl.action.weather;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import indi.shinado.piping.pipes.impl.PipesTerminal;
import weather.WeatherServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherPipeTest {

    @Test
    public void showsTheWeatherTheServerGivesForTheCity() throws Exception {
        File data = File.createTempFile("weather", ".json");
        Files.write(data.toPath(), "{\"london\": {\"city\": \"London\", \"condition\": \"Cloudy\", \"temperature\": 12, \"humidity\": 81}}".getBytes("utf-8"));
        WeatherServer server = WeatherServer.start(0, data);
        // Set before the terminal is built.
        System.setProperty("weather.server", server.getUrl());
        try {
            PipesTerminal terminal = new PipesTerminal();
            int from = terminal.console.lines.size();
            terminal.type("weather London");
            // The data's key is lowercase london while London was typed. The reply can come later,
            // so await waits up to five seconds.
            assertEquals("London: Cloudy, 12°C, humidity 81%. ", terminal.await(from, 5000));

            from = terminal.console.lines.size();
            terminal.type("weather Atlantis");
            // A city missing from the data gives this error line.
            assertEquals("Unable to get the weather of Atlantis. ", terminal.await(from, 5000));

            // No city prints the usage directly, so type's own return is enough.
            assertEquals("Usage: weather <city>. ", terminal.type("weather"));
        } finally {
            System.clearProperty("weather.server");
            server.stop();
            data.delete();
        }
    }
}
