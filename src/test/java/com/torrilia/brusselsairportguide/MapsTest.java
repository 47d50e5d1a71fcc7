/*
 * Checks the two map tiles on the main screen, each of which opens MapsActivity from
 * AirportActivity showing Brussels. A server is started before each test and stopped after it, so
 * the main screen's requests have somewhere to go. ScreenSupport.mainScreen drains whatever the
 * activity started at launch, so after a click getNextStartedActivity returns the intent the tile
 * fired. open then builds MapsActivity from that intent and settles.
 */
package com.torrilia.brusselsairportguide;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.maps.model.Marker;
import com.torrilia.brusselsairportguide.activity.AirportActivity;
import com.torrilia.brusselsairportguide.activity.MapsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import standin.StandInServer;

import static com.torrilia.brusselsairportguide.ScreenSupport.open;
import static com.torrilia.brusselsairportguide.ScreenSupport.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Navigate to the airport / the airport's own map. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MapsTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = ScreenSupport.startServer();
    }

    @After
    public void stopServer() {
        // Runs even when a test fails, so no server outlives its test.
        server.stop();
    }

    @Test
    public void navigateTileHandsTheCoordinatesToANavigationApp() throws Exception {
        AirportActivity main = ScreenSupport.mainScreen();
        main.findViewById(R.id.navigate_to_airport).performClick();
        MapsActivity maps = open(MapsActivity.class, shadowOf(main).getNextStartedActivity());

        // For navigation, MapsActivity hands an ACTION_VIEW intent with a google.navigation URI to
        // some other app and finishes itself. So the next intent it started is that hand-off, and
        // isFinishing is already true.
        Intent navigation = shadowOf(maps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        assertEquals(Uri.parse("google.navigation:q=50.901389,4.484444"), navigation.getData());
        assertTrue(maps.isFinishing());
    }

    @Test
    public void airportMapTileShowsTheAirportMarker() throws Exception {
        // Granted before either screen opens, so MapsActivity starts with fine location allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AirportActivity main = ScreenSupport.mainScreen();
        main.findViewById(R.id.airport_map).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // startedClass returns null for an intent without a component, so a wrong or implicit
        // intent fails this assertion instead of throwing.
        assertEquals(MapsActivity.class.getName(), startedClass(intent));
        MapsActivity maps = open(MapsActivity.class, intent);

        // ScreenSupport.map waits for the fragment's getMapAsync callback. Positions are doubles,
        // so they are compared within 1e-9.
        List<Marker> markers = ScreenSupport.map(maps).getMarkers();
        assertEquals(1, markers.size());
        assertEquals("Brussels Airport", markers.get(0).getTitle());
        assertEquals(50.901389, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(4.484444, markers.get(0).getPosition().longitude, 1e-9);
    }
}
