/*
 * Captures the generic type List of Airport, so that Gson can deserialize into Airport elements.
 */
package com.torrilia.brusselsairportguide.room;

import com.google.gson.reflect.TypeToken;
import com.torrilia.brusselsairportguide.model.Airport;

import java.util.List;

final class AirportListTypeToken extends TypeToken<List<Airport>>{}
