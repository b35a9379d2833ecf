/*
 * Builds the HelloCupDialog directly with a filled response list under Robolectric. It then waits
 * through Host for the dialog's screen in the Gear log and checks both the text shown and the
 * Weather.xml the dialog writes.
 */
package com.example.mouad.myapplication;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** The Gear dialog that nothing in the program starts, run by a caller of its own. */
@RunWith(RobolectricTestRunner.class)
public class GearDialogsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void helloCupDialogShowsItsDataAndRewritesWeatherXml() throws Exception {
        // Weather.xml is created empty in the app's data directory first, so whatever the last
        // assertions find must have been written by the dialog.
        File weatherXml = new File(context.getApplicationInfo().dataDir, "Weather.xml");
        weatherXml.getParentFile().mkdirs();
        weatherXml.createNewFile();
        // The test expects the Kelvin figures in whole degrees Fahrenheit: 276.15 K is 3 ℃, or
        // 37.4 ℉, shown as 37 ℉, and 282.15 K gives 48 ℉. It expects the wind figures 10 and 5 as
        // 36 and 18 km/h.
        ArrayList<Object> response = new ArrayList<Object>(Arrays.asList("Paris", "FR", "08:40:00", "16:55:00",
                new ArrayList<>(Arrays.asList("10d", "01d")), new ArrayList<>(Arrays.asList("225", "90")),
                new ArrayList<>(Arrays.asList("276.15", "277.15")), new ArrayList<>(Arrays.asList("282.15", "283.15")),
                new ArrayList<>(Arrays.asList("10", "5")), new ArrayList<>(Arrays.asList("1016", "1012")),
                new ArrayList<>(Arrays.asList("87", "80")), "2026/12/10", "2.35", "48.85"));

        // Only the constructor is called before the wait, so constructing the dialog must be
        // enough to put it on the Gear screen.
        new HelloCupDialog(context, response);
        String screen = Host.waitForGearDialog("HelloCupDialog");

        assertTrue(screen, screen.contains("Address: Paris, FR\n"));
        assertTrue(screen, screen.contains("37 \u2109 | 48 \u2109\n"));
        assertTrue(screen, screen.contains("Wind speed (km/h)\n36\n18\n"));
        String xml = new String(Files.readAllBytes(weatherXml.toPath()), StandardCharsets.UTF_8);
        assertTrue(xml, xml.contains("<City>Paris</City>"));
        assertTrue(xml, xml.contains("v1=\"37 \u2109\""));
    }
}
