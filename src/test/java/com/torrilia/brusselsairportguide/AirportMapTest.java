/*
 * Robolectric tests of the airport map. Before each test the airport store is filled, the device
 * is placed at 50.8503, 4.3517, and the activity runs until all eight markers are on the map. The
 * tap helper clicks a marker through the map's own click listener, then waits for the bottom sheet
 * to show that airport. From the sheet, the tests drive the favourite star, navigation and the
 * airport page, and check the started intents and the favourites store.
 */
package com.torrilia.brusselsairportguide;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.torrilia.brusselsairportguide.activity.AirportActivity;
import com.torrilia.brusselsairportguide.activity.AirportMapActivity;
import com.torrilia.brusselsairportguide.activity.MapsActivity;
import com.torrilia.brusselsairportguide.model.Airport;
import com.torrilia.brusselsairportguide.utils.FlightRadarDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The airport map with its clustered markers and the airport sheet (favourite, navigate,
 * open), with the device in central Brussels.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AirportMapTest {

    /**
     * Fields are reset by openMap before each test, so no sheet or favourite state carries over
     * between tests.
     */
    private Application app;
    private AirportMapActivity activity;
    private GoogleMap map;

    @Before
    public void openMap() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ScreenSupport.fillAirportStore(app);
        ScreenSupport.placeDevice(app, 50.8503, 4.3517);
        activity = Robolectric.buildActivity(AirportMapActivity.class).setup().get();
        map = ScreenSupport.map(activity);
        // Markers are added after the map loads, so the wait is for the full count of 8 and not
        // just any markers.
        ScreenSupport.settle(() -> map.getMarkers().size() == 8);
    }

    @Test
    public void markerSheetFavouriteNavigateAndOpen() throws Exception {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        // The expected list fixes the marker order as well as the titles.
        assertEquals(Arrays.asList("Brussels Airport", "Brussels South Charleroi Airport", "Antwerp International Airport",
                "Paris Charles de Gaulle Airport", "Amsterdam Airport Schiphol", "London Heathrow Airport",
                "Frankfurt Airport", "John F. Kennedy International Airport"), titles);

        tap("Frankfurt Airport");
        TextView title = activity.findViewById(R.id.pTitle);
        assertEquals("Frankfurt Airport (FRA)", title.getText().toString());
        assertEquals("60547 Frankfurt am Main, Germany", text(R.id.streetNo));
        // The distance is measured from the device position set in openMap; moving that point
        // changes this text.
        assertEquals("313 Km / 195 miles", text(R.id.distance));
        ImageView star = activity.findViewById(R.id.favorite);
        assertStar(R.mipmap.ic_not_fav, star);

        // The toggle writes to the favourites store; the new FlightRadarDbHelper below reads it
        // back to prove it persisted beyond the view.
        star.performClick();
        assertEquals(app.getString(R.string.added_to_favorites), ShadowToast.getTextOfLatestToast());
        assertStar(R.mipmap.ic_favorites, star);
        List<Airport> stored = new FlightRadarDbHelper(app).getFavorites();
        assertEquals(1, stored.size());
        assertEquals("FRA", stored.get(0).getIata());
        assertEquals("Frankfurt Airport", stored.get(0).getName());

        activity.findViewById(R.id.navigate).performClick();
        Intent navigate = shadowOf(app).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), navigate.getComponent().getClassName());
        // The airport is passed as a Serializable under "extra_data", and it is the same key the
        // airport page reads below.
        assertEquals("FRA", ((Airport) navigate.getSerializableExtra("extra_data")).getIata());

        title.performClick();
        Intent[] opened = new Intent[1];
        // The airport page starts asynchronously, so the loop polls for the started intent and
        // keeps it in a one-element array that the lambda can assign.
        ScreenSupport.settle(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(AirportActivity.class.getName(), opened[0].getComponent().getClassName());
        Airport airport = (Airport) opened[0].getSerializableExtra("extra_data");
        assertEquals("EDDF", airport.getIcao());
        assertEquals("60547 Frankfurt am Main, Germany", airport.getAddress());
        // The default given is true, so reading false proves the extra was set explicitly to false
        // and not merely left out.
        assertFalse(opened[0].getBooleanExtra("intentExtra", true));
    }

    /**
     * FavoriteToggleClickListener decides by IATA in the store, and the reused sheet resets the
     * star for each airport.
     */
    @Test
    public void secondToggleRemovesAndStarFollowsEachAirport() throws Exception {
        tap("Frankfurt Airport");
        ImageView star = activity.findViewById(R.id.favorite);
        star.performClick();
        // The same sheet and star view are reused, so the star must be reset for the newly tapped
        // airport and not keep the previous airport's state.
        tap("London Heathrow Airport");
        assertStar(R.mipmap.ic_not_fav, star);
        tap("Frankfurt Airport");
        assertStar(R.mipmap.ic_favorites, star);

        star.performClick();
        assertEquals(app.getString(R.string.removed_from_favorites), ShadowToast.getTextOfLatestToast());
        assertStar(R.mipmap.ic_not_fav, star);
        assertTrue(new FlightRadarDbHelper(app).getFavorites().isEmpty());
    }

    /**
     * MarkerSelectRunnable: a marker whose title names no stored airport gives a toast and no
     * sheet.
     */
    @Test
    public void unknownMarkerShowsNotAvailable() throws Exception {
        // This marker is added here and is not in the store, so the lookup by title finds nothing.
        Marker stray = map.addMarker(new MarkerOptions().title("Nowhere Field"));
        map.getOnMarkerClickListener().onMarkerClick(stray);
        ScreenSupport.settle(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.airport_not_available), ShadowToast.getTextOfLatestToast());
        // Both the progress bar and the empty title show that the sheet was never filled.
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals("", text(R.id.pTitle));
    }

    /**
     * Back first closes an open sheet; a second back leaves.
     */
    @Test
    public void backClosesSheetBeforeLeaving() throws Exception {
        tap("Brussels Airport");
        BottomSheetBehavior sheet = BottomSheetBehavior.from(activity.findViewById(R.id.airport_pop_up));
        activity.onBackPressed();
        // Collapsing is animated, so the test waits for the state and only then checks that the
        // activity is still open.
        ScreenSupport.settle(() -> sheet.getState() == BottomSheetBehavior.STATE_COLLAPSED);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Matches the marker by exact title, then waits for three signs that the sheet belongs to this
     * airport. Requiring the title to start with name + " (" means a sheet left over from a
     * previous tap, or a title such as "Brussels South Charleroi Airport" when "Brussels Airport"
     * was asked for, does not pass. An unknown name throws AssertionError instead of silently
     * doing nothing.
     */
    private void tap(String name) throws InterruptedException {
        for (Marker marker : map.getMarkers()) {
            if (name.equals(marker.getTitle())) {
                map.getOnMarkerClickListener().onMarkerClick(marker);
                final BottomSheetBehavior sheet = BottomSheetBehavior.from(activity.findViewById(R.id.airport_pop_up));
                ScreenSupport.settle(() -> activity.progressBar.getVisibility() == View.GONE
                        && sheet.getState() == BottomSheetBehavior.STATE_EXPANDED
                        && ((TextView) activity.findViewById(R.id.pTitle)).getText().toString().startsWith(name + " ("));
                return;
            }
        }
        throw new AssertionError("no marker " + name);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertStar(int mipmap, ImageView star) {
        assertNotNull(star.getDrawable());
        // The Drawable objects differ on every load, so the check compares their constant states
        // with assertSame to tell which mipmap the star shows.
        assertSame(ContextCompat.getDrawable(activity, mipmap).getConstantState(), star.getDrawable().getConstantState());
    }
}
