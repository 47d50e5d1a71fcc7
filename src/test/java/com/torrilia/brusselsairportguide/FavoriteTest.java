/*
 * Tests FavoriteActivity against favourites written through FlightRadarDbHelper. setUp fills the
 * airport store and opens a helper on the same application, and each test adds its favourites
 * before start builds the screen. start waits until the list has laid out one row per adapter
 * item; row and rowText then read rows by position through the layout manager. The tests cover the
 * list and its distance text, removal with its toast and the empty state, opening a favourite as
 * an AirportActivity, the empty screen's button to the map, and favourites the store cannot
 * resolve.
 */
package com.torrilia.brusselsairportguide;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torrilia.brusselsairportguide.activity.AirportActivity;
import com.torrilia.brusselsairportguide.activity.AirportMapActivity;
import com.torrilia.brusselsairportguide.activity.FavoriteActivity;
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

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The favourites screen over the favourites stored by FlightRadarDbHelper.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FavoriteTest {

    /**
     * The helper is built on the same application the screen runs in, so favourites added here are
     * what the screen lists, and removals made on the screen show up in getFavorites here.
     */
    private Application app;
    private FlightRadarDbHelper store;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Fills the airport store that a tapped favourite is looked up in; the missing-favourite
        // test relies on an IATA code that is not found there.
        ScreenSupport.fillAirportStore(app);
        store = new FlightRadarDbHelper(app);
    }

    @Test
    public void listRemoveAndOpen() throws Exception {
        store.addFavorite(ScreenSupport.airport("FRA"));
        store.addFavorite(ScreenSupport.airport("JFK"));
        // The device location is placed before start so the distance column has a position to
        // measure from.
        ScreenSupport.placeDevice(app, 50.8503, 4.3517);
        FavoriteActivity activity = start();
        // The place is read once; no location updates stay requested for this screen.
        assertTrue(shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
        assertEquals(View.GONE, activity.noRecordLayout.getVisibility());
        // Two favourites give two laid-out rows, in the order they were added.
        assertEquals(2, activity.rvFavorites.getChildCount());
        assertEquals("Frankfurt Airport", rowText(activity, 0, R.id.tv_name));
        assertEquals("Frankfurt", rowText(activity, 0, R.id.tv_city));
        assertEquals("313 Km / 195 miles", rowText(activity, 0, R.id.distance));
        assertEquals("John F. Kennedy International Airport", rowText(activity, 1, R.id.tv_name));

        // The heart icon removes the favourite from the store at once, so getFavorites below
        // already lacks FRA.
        row(activity, 0).findViewById(R.id.iv_fav).performClick();
        assertEquals(app.getString(R.string.removed_from_favorites), ShadowToast.getTextOfLatestToast());
        List<Airport> left = store.getFavorites();
        assertEquals(1, left.size());
        assertEquals("JFK", left.get(0).getIata());
        // The list shrinks after the click rather than during it, so settle waits until one row
        // remains.
        ScreenSupport.settle(() -> activity.rvFavorites.getChildCount() == 1);
        assertEquals("John F. Kennedy International Airport", rowText(activity, 0, R.id.tv_name));

        // Tapping the row body opens the airport; the intent is read from the application's
        // started activities, and settle polls until one arrives.
        row(activity, 0).findViewById(R.id.lay_main).performClick();
        // A one-element array lets the lambda keep the intent it polled, since a lambda cannot
        // assign a local variable.
        Intent[] opened = new Intent[1];
        ScreenSupport.settle(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(AirportActivity.class.getName(), opened[0].getComponent().getClassName());
        // The opened screen receives the full airport with ICAO code and address under extra_data,
        // and intentExtra set to false; the progress bar is hidden again afterwards.
        Airport airport = (Airport) opened[0].getSerializableExtra("extra_data");
        assertEquals("KJFK", airport.getIcao());
        assertEquals("Queens, NY 11430, United States", airport.getAddress());
        assertFalse(opened[0].getBooleanExtra("intentExtra", true));
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void emptyStateLeadsToTheMap() throws Exception {
        FavoriteActivity activity = start();
        assertEquals(View.VISIBLE, activity.noRecordLayout.getVisibility());
        assertEquals(app.getString(R.string.no_favorites), activity.tvNoRecord.getText().toString());
        // With no favourites, the let's-go button leads to AirportMapActivity.
        activity.letsGoBtn.performClick();
        assertEquals(AirportMapActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * FavoriteActivity.onSuccess: removing the last favourite shows the empty state.
     */
    @Test
    public void removingTheLastShowsEmptyState() throws Exception {
        store.addFavorite(ScreenSupport.airport("AMS"));
        FavoriteActivity activity = start();
        // Removing the only favourite shows the empty layout straight after the click, with no
        // settle in between.
        row(activity, 0).findViewById(R.id.iv_fav).performClick();
        assertEquals(View.VISIBLE, activity.noRecordLayout.getVisibility());
        assertTrue(store.getFavorites().isEmpty());
    }

    /**
     * FavoriteAirportOpener: a favourite whose airport is no longer in the store gives a toast, and
     * so does a tap before the store's airports are loaded.
     */
    @Test
    public void favouriteMissingFromStoreShowsNotAvailable() throws Exception {
        Airport gone = ScreenSupport.airport("AMS");
        // Changing the IATA code leaves a favourite the airport store has no entry for.
        gone.setIata("XXX");
        store.addFavorite(gone);
        FavoriteActivity activity = start();
        row(activity, 0).findViewById(R.id.lay_main).performClick();
        ScreenSupport.settle(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.airport_not_available), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // Clears the private detailsStore field by reflection to reach the not-yet-loaded case;
        // the string must match the field's name in FavoriteActivity.
        Field loaded = FavoriteActivity.class.getDeclaredField("detailsStore");
        loaded.setAccessible(true);
        loaded.set(activity, null); // as it is until FavoriteAirportLoader has run
        // Reset so that the settle below waits for a new toast rather than seeing the first one.
        ShadowToast.reset();
        row(activity, 0).findViewById(R.id.lay_main).performClick();
        ScreenSupport.settle(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.airport_not_available), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds the screen and waits until the RecyclerView has as many children as its adapter has
     * items, counting a missing adapter as zero; before that, row could find no view at a
     * position.
     */
    private FavoriteActivity start() throws InterruptedException {
        final FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        ScreenSupport.settle(() -> activity.rvFavorites.getChildCount()
                == (activity.rvFavorites.getAdapter() == null ? 0 : activity.rvFavorites.getAdapter().getItemCount()));
        return activity;
    }

    /**
     * findViewByPosition returns null for a position that is not laid out, so callers rely on
     * start or settle having run first.
     */
    private static View row(FavoriteActivity activity, int position) {
        RecyclerView list = activity.rvFavorites;
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String rowText(FavoriteActivity activity, int position, int id) {
        return ((TextView) row(activity, position).findViewById(id)).getText().toString();
    }
}
