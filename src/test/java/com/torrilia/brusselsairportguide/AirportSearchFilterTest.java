/*
 * Checks the airport search's filter on the bundled airports through the adapter of the
 * AutoCompleteTextView. The filtered helper runs the filter, waits on its completion callback, and
 * then lists the IATA codes left in the adapter as a bracketed string.
 */
package com.torrilia.brusselsairportguide;

import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;

import com.torrilia.brusselsairportguide.activity.AirportActivity;
import com.torrilia.brusselsairportguide.model.AirportData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import static com.torrilia.brusselsairportguide.ScreenSupport.settle;
import static org.junit.Assert.assertEquals;

/**
 * The airport search's filter rules on the bundled airports: a case-insensitive prefix of the
 * name, the city or the country; an empty text brings the whole list back.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AirportSearchFilterTest {

    @Test
    public void matchesPrefixOfNameCityOrCountry() throws Exception {
        AirportActivity activity = Robolectric.buildActivity(AirportActivity.class).setup().get();
        ListAdapter adapter = ((AutoCompleteTextView) activity.findViewById(R.id.editText)).getAdapter();
        Filter filter = ((Filterable) adapter).getFilter();
        assertEquals("[JFK]", filtered(filter, adapter, "jOHN"));
        assertEquals("[CRL]", filtered(filter, adapter, "Charleroi"));
        assertEquals("[CDG]", filtered(filter, adapter, "FRANCE"));
        // "bru" is a prefix of both "Brussels Airport" and "Brussels South Charleroi Airport", so
        // BRU and CRL both match.
        assertEquals("[BRU, CRL]", filtered(filter, adapter, "bru"));
        // "ssels" appears inside "Brussels" but is not a prefix of it, so nothing matches.
        assertEquals("[]", filtered(filter, adapter, "ssels"));
        // split(",") on "[A, B, ..., H]" gives one part per code, so 8 parts means 8 airports; an
        // empty "[]" would give 1.
        assertEquals(8, filtered(filter, adapter, "").split(",").length);
    }

    /**
     * Filter.filter works off the main thread and posts its result back. The done flag is set by
     * the listener and polled through settle, so the adapter is read only after it holds the new
     * results.
     */
    private static String filtered(Filter filter, ListAdapter adapter, String text) throws InterruptedException {
        final boolean[] done = new boolean[1];
        filter.filter(text, new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                done[0] = true;
            }
        });
        settle(() -> done[0]);
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            codes.add(((AirportData.AirportEntry) adapter.getItem(i)).getCode());
        }
        return codes.toString();
    }
}
