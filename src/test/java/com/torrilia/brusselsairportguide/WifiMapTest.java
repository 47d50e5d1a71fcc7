/*
 * Drives the wifi map screen through its own listeners: openMap fills the airport store, places
 * the device, builds WifiMapActivity and waits for the five spot markers before each test. Tests
 * tap markers through the map's click listener, read the spot sheet's views, and wait on
 * ScreenSupport.settle for the database's asynchronous answers before asserting. The helpers tap,
 * shownReviews and text read the sheet and the review list the way a user sees them.
 */
package com.torrilia.brusselsairportguide;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.torrilia.brusselsairportguide.activity.AirportActivity;
import com.torrilia.brusselsairportguide.activity.WifiMapActivity;
import com.torrilia.brusselsairportguide.model.Airport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wifi map over the cloud database stand-in (seeded from firebase_seed.json: five spots,
 * two reviews for spot 1, one for spot 3). The stand-in database lives for the whole class, so each
 * test posts only to spots the others don't read.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WifiMapTest {

    private Application app;
    private WifiMapActivity activity;
    private GoogleMap map;

    @Before
    public void openMap() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ScreenSupport.fillAirportStore(app);
        ScreenSupport.placeDevice(app, 50.8503, 4.3517);
        activity = Robolectric.buildActivity(WifiMapActivity.class).setup().get();
        map = ScreenSupport.map(activity);
        // Holds each test until every one of the five seeded spots has a marker, since the spots
        // arrive from the database asynchronously.
        ScreenSupport.settle(() -> map.getMarkers().size() == 5);
    }

    @Test
    public void spotSheetReviewsPostAndOpenAirport() throws Exception {
        List<String> titles = new ArrayList<>();
        // Markers carry the spot id as their title, and the expected list pins them in seed order,
        // 1 to 5.
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        assertEquals(Arrays.asList("1", "2", "3", "4", "5"), titles);
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        // The sheet title is the airport's ICAO code followed by the spot id in brackets, so spot
        // 1 reads "EBBR (1)".
        tap("1", "EBBR (1)");
        assertEquals("Leopoldlaan, 1930 Zaventem, Belgium", text(R.id.streetNo));
        // The review count fills in after the title, so it is waited for separately.
        ScreenSupport.settle(() -> text(R.id.review_count).equals("Feedback (2)"));
        assertEquals("Feedback (2)", text(R.id.review_count));
        assertEquals(Arrays.asList("Fast and free, no login needed near gate A.", "Signal weak in the baggage hall."), shownReviews());

        ((EditText) activity.findViewById(R.id.comments)).setText("Strong signal at gate B");
        activity.findViewById(R.id.send).performClick();
        ScreenSupport.settle(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.your_review_has_been_taken), ShadowToast.getTextOfLatestToast());
        // Posting clears the comment box, so another tap on send would be refused as empty.
        assertEquals("", text(R.id.comments));
        ScreenSupport.settle(() -> text(R.id.review_count).equals("Feedback (3)"));
        assertEquals("Feedback (3)", text(R.id.review_count));
        List<String> after = shownReviews();
        assertTrue(after.toString(), after.contains("Strong signal at gate B"));
        // Stored under the keys that the list's query and the adapter's getters name.
        final List<Map<?, ?>> stored = new ArrayList<>();
        // The spot id is matched as the string "1"; Firebase treats strings and numbers as
        // different values, so a review saved with a numeric id would not be found.
        FirebaseDatabase.getInstance().getReference().child("place_review").orderByChild("id").equalTo("1")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        for (DataSnapshot child : snapshot.getChildren()) {
                            // Each review comes back as a raw map of its stored fields, so the key
                            // names themselves are checked.
                            stored.add(child.getValue(Map.class));
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        ScreenSupport.settle(() -> stored.size() == 3);
        // Index 2 relies on query order: children with equal id values are sorted by key, and the
        // new review's key must sort after the two seeded ones.
        Map<?, ?> posted = stored.get(2);
        assertEquals("Strong signal at gate B", posted.get("review"));
        // The date is stored as a number, while the list shows it formatted, as shownReviews
        // checks.
        assertTrue(posted.toString(), posted.get("date") instanceof Number);

        activity.findViewById(R.id.pTitle).performClick();
        Intent[] opened = new Intent[1];
        // getNextStartedActivity hands out each intent only once, so the lambda keeps it in the
        // array instead of asking twice.
        ScreenSupport.settle(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(AirportActivity.class.getName(), opened[0].getComponent().getClassName());
        Airport airport = (Airport) opened[0].getSerializableExtra("extra_data");
        assertEquals("Brussels Airport", airport.getName());
        assertEquals("EBBR", airport.getIcao());
        // With a default of true, this fails if the extra is missing, so the screen must put false
        // explicitly.
        assertFalse(opened[0].getBooleanExtra("intentExtra", true));
    }

    /**
     * Spots that came before the map are drawn once the map is ready.
     */
    @Test
    public void spotsThatCameFirstAreDrawnWhenTheMapIsReady() throws Exception {
        // GoogleMap's no-argument constructor is not public, so reflection makes a second map that
        // has no markers.
        Constructor<GoogleMap> maps = GoogleMap.class.getDeclaredConstructor();
        maps.setAccessible(true);
        GoogleMap later = maps.newInstance();
        // openMap has already seen all spots loaded, so this map is handed over after the data,
        // not before it.
        activity.onMapReady(later);
        ScreenSupport.settle(() -> later.getMarkers().size() == 5);
        assertEquals(5, later.getMarkers().size());
    }

    /**
     * PostReviewClickListener refuses empty text: a toast, and the spot's feedback stays as it was.
     */
    @Test
    public void emptyReviewIsRefused() throws Exception {
        tap("3", "EHAM (3)");
        ScreenSupport.settle(() -> text(R.id.review_count).equals("Feedback (1)"));
        activity.findViewById(R.id.send).performClick();
        // Read without waiting: the refusal toast is shown during the click itself.
        assertEquals(app.getString(R.string.please_enter_comment), ShadowToast.getTextOfLatestToast());
        // Runs everything queued, so a post that slipped through would have changed the count
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Feedback (1)", text(R.id.review_count));
    }

    /**
     * ReviewsCallback: a spot nobody reviewed says so instead of a count.
     */
    @Test
    public void spotWithoutReviewsSaysSo() throws Exception {
        tap("2", "LFPG (2)");
        ScreenSupport.settle(() -> text(R.id.review_count).equals(app.getString(R.string.no_review_yet)));
        assertEquals(app.getString(R.string.no_review_yet), text(R.id.review_count));
    }

    /**
     * WifiMarkerResultCallback: a marker whose spot is not in the database gives a toast, no sheet.
     */
    @Test
    public void unknownSpotShowsNotAvailable() throws Exception {
        // A marker made here with a title the database lacks, passed straight to the screen's
        // click listener.
        map.getOnMarkerClickListener().onMarkerClick(map.addMarker(new MarkerOptions().title("99")));
        ScreenSupport.settle(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.airport_not_available), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.pTitle));
    }

    /**
     * Finds the marker titled with the spot id, clicks it and waits until the sheet shows the
     * expected title; an unknown id fails the test with an AssertionError.
     */
    private void tap(String id, final String title) throws InterruptedException {
        for (Marker marker : map.getMarkers()) {
            if (id.equals(marker.getTitle())) {
                map.getOnMarkerClickListener().onMarkerClick(marker);
                ScreenSupport.settle(() -> text(R.id.pTitle).equals(title));
                assertEquals(title, text(R.id.pTitle));
                return;
            }
        }
        throw new AssertionError("no marker " + id);
    }

    /**
     * Taps the feedback count, as a user opens the list, and reads its rows, scrolling down to
     * the last one (the list is 150dp high).
     */
    private List<String> shownReviews() throws InterruptedException {
        // Each call clicks the count again, so the click must show the list every time rather than
        // toggle it.
        activity.findViewById(R.id.review_count).performClick();
        final RecyclerView list = activity.findViewById(R.id.review_recyclerView);
        assertEquals(View.VISIBLE, list.getVisibility());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A RecyclerView lays out only the rows on screen, so each row is scrolled to and
            // waited for before findViewByPosition can return it.
            list.scrollToPosition(i);
            final int position = i;
            ScreenSupport.settle(() -> list.getLayoutManager().findViewByPosition(position) != null);
            View row = list.getLayoutManager().findViewByPosition(i);
            texts.add(((TextView) row.findViewById(R.id.tv_review)).getText().toString());
            // Each row's time must read as a two-digit day, a capitalised three-letter month, a
            // comma and a four-digit year.
            assertTrue(((TextView) row.findViewById(R.id.tv_time)).getText().toString().matches("\\d\\d [A-Z][a-z]{2}, \\d{4}"));
        }
        return texts;
    }

    /**
     * Throws ClassCastException for a view that is not a TextView; the comments EditText passes
     * because it extends TextView.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
