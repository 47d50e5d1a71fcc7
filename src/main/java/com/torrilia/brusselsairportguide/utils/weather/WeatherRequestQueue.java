/*
 * Holds one Volley request queue per process, shared by every request added through it.
 */
package com.torrilia.brusselsairportguide.utils.weather;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class WeatherRequestQueue {
    private static WeatherRequestQueue instance;
    RequestQueue requestQueue;
    Context appContext;

    private WeatherRequestQueue(Context context){
        this.appContext = context;
        requestQueue = Volley.newRequestQueue(this.appContext);
    }

    /**
     * Synchronized so two threads cannot build two queues; only the first caller's context is
     * kept, and later contexts are ignored.
     */
    public static synchronized WeatherRequestQueue getInstance(Context context){
        if(instance == null){
            instance = new WeatherRequestQueue(context);
        }
        return instance;
    }

    public <T> void  addToRequestQueue(Request<T> request){
        requestQueue.add(request);
    }
}
