/*
 * Drives TimeCalculatorActivity's two airport search fields and their result lists, reading the
 * activity's views through its fields. Each test gets a fresh activity in open, and runPosted runs
 * the leftover posted messages afterwards. Text is set directly, and a row is read only once its
 * RecyclerView has laid it out. Taps go through ScreenSupport.tapRow as real touch events, so it
 * is the lists' item touch handling that picks an airport.
 */
package com.torrilia.brusselsairportguide;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torrilia.brusselsairportguide.activity.TimeCalculatorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The travel-time calculator over the bundled airports.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TimeCalculatorTest {

    private Application app;
    private TimeCalculatorActivity activity;

    @Before
    public void open() {
        app = RuntimeEnvironment.getApplication();
        // Built without ScreenSupport.open, so no settle round runs before a test starts.
        activity = Robolectric.buildActivity(TimeCalculatorActivity.class).setup().get();
    }

    /**
     * ButterKnife's click listeners turn clicks back on in a posted message, which must run before
     * the next test's looper starts afresh.
     */
    @After
    public void runPosted() {
        // idle runs only the messages already due; it does not move the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickBothAndCalculate() throws Exception {
        // The lower-case query still finds both Brussels airports, so matching ignores case.
        activity.etDeparture.setText("bru");
        assertEquals(View.VISIBLE, activity.mDeparture.getVisibility());
        assertEquals("Brussels South Charleroi Airport", row(activity.mDeparture, 1, R.id.name));
        assertEquals("Charleroi, Belgium", row(activity.mDeparture, 1, R.id.city));
        assertEquals("Brussels Airport", row(activity.mDeparture, 0, R.id.name));
        ScreenSupport.tapRow(activity.mDeparture, 0);
        // Tapping puts the picked airport's full name into the field.
        assertEquals("Brussels Airport", activity.etDeparture.getText().toString());

        activity.etDestination.setText("Frank");
        // Typing into the destination hides the departure list.
        assertEquals(View.GONE, activity.mDeparture.getVisibility());
        assertEquals("Frankfurt Airport", row(activity.mDestination, 0, R.id.name));
        ScreenSupport.tapRow(activity.mDestination, 0);
        assertEquals("Frankfurt Airport", activity.etDestination.getText().toString());

        activity.findViewById(R.id.btn_calculae).performClick();
        // Calculating shows the estimate and hides the destination list.
        assertEquals(View.VISIBLE, activity.layestimate.getVisibility());
        assertEquals(View.GONE, activity.mDestination.getVisibility());
        // 306 km ÷ 1.609 ≈ 190.2, and the screen shows 190 miles.
        assertEquals("306 Km / 190 miles", activity.tvDistance.getText().toString());
        assertEquals("0 h 23 min", activity.tvTime.getText().toString());
    }

    /**
     * Typing letter by letter leaves one tap handler on each list.
     */
    @Test
    public void typingLetterByLetterKeepsOneTapHandlerPerList() throws Exception {
        // Each pass sets both fields, for three text changes per field. If every change added a
        // handler, each list would end up with 3; the test requires exactly 1.
        for (String typed : new String[] {"b", "br", "bru"}) {
            activity.etDeparture.setText(typed);
            activity.etDestination.setText(typed);
        }
        assertEquals(1, ScreenSupport.tapHandlers(activity.mDeparture));
        assertEquals(1, ScreenSupport.tapHandlers(activity.mDestination));
    }

    /**
     * Calculating, or picking a destination, before a departure asks for the departure.
     */
    @Test
    public void noDepartureAsksForOne() throws Exception {
        activity.findViewById(R.id.btn_calculae).performClick();
        assertEquals(app.getString(R.string.select_airport_of_departure), ShadowToast.getTextOfLatestToast());
        // Reset so the next check cannot pass on the toast from the first click.
        ShadowToast.reset();

        // "JFK" finds a row and the tap goes through, but without a departure the pick is refused.
        // A toast asks for the departure, the field keeps the typed text, and no estimate shows.
        activity.etDestination.setText("JFK");
        ScreenSupport.tapRow(activity.mDestination, 0);
        assertEquals(app.getString(R.string.select_airport_of_departure), ShadowToast.getTextOfLatestToast());
        assertEquals("JFK", activity.etDestination.getText().toString());
        assertEquals(View.GONE, activity.layestimate.getVisibility());
    }

    /**
     * Clearing a search field hides the lists; a field of spaces leaves them as they were.
     */
    @Test
    public void clearedSearchHidesTheList() throws Exception {
        // Spaces leave the list as it was, which here is still hidden.
        activity.etDeparture.setText("   ");
        assertEquals(View.GONE, activity.mDeparture.getVisibility());
        activity.etDeparture.setText("a");
        assertEquals(View.VISIBLE, activity.mDeparture.getVisibility());
        // Emptying a field while its list is showing hides the list, and the other list stays
        // hidden.
        activity.etDeparture.setText("");
        assertEquals(View.GONE, activity.mDeparture.getVisibility());
        assertEquals(View.GONE, activity.mDestination.getVisibility());
    }

    @Test
    public void backFinishes() {
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * The text of a row of the list as shown, once the list has laid it out.
     */
    private static String row(RecyclerView list, int position, int id) throws InterruptedException {
        // If the row never gets laid out, settle gives up and the next line throws a
        // NullPointerException.
        ScreenSupport.settle(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }
}
