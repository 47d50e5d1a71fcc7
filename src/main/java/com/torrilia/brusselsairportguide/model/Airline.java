/*
 * Plain data holder for one airline. Every field is a private value with a getter and a setter,
 * and nothing is derived or checked. Single details are strings and multi-valued details are lists
 * of strings. The getters return the stored list itself, so a caller that changes it changes this
 * object.
 */
package com.torrilia.brusselsairportguide.model;

import java.util.List;

/**
 * One airline from flightplans.json. index is the top-level key it was read from. A list stays
 * null when its object in the file is empty.
 */
public class Airline {

    /**
     * No field has a default, so anything the source leaves out stays null and callers must check
     * before use.
     */
    private String airlineLabel;
    private String article;
    private String callsign;
    private String iata;
    private String airline;
    private String index;
    private List<String> hubAirports;
    private List<String> countries;
    private List<String> inception;
    private List<String> icao;
    private List<String> officialWebsites;

    public String getAirlineLabel() {
        return airlineLabel;
    }

    public void setAirlineLabel(String airlineLabel) {
        this.airlineLabel = airlineLabel;
    }

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public String getCallsign() {
        return callsign;
    }

    public void setCallsign(String callsign) {
        this.callsign = callsign;
    }

    public String getIata() {
        return iata;
    }

    public void setIata(String iata) {
        this.iata = iata;
    }

    public String getAirline() {
        return airline;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public List<String> getHubAirports() {
        return hubAirports;
    }

    /**
     * Stores the given list reference as it is; the other list setters do the same.
     */
    public void setHubAirports(List<String> hubAirports) {
        this.hubAirports = hubAirports;
    }

    public List<String> getCountries() {
        return countries;
    }

    public void setCountries(List<String> countries) {
        this.countries = countries;
    }

    public List<String> getInception() {
        return inception;
    }

    public void setInception(List<String> inception) {
        this.inception = inception;
    }

    public List<String> getIcao() {
        return icao;
    }

    public void setIcao(List<String> icao) {
        this.icao = icao;
    }

    public List<String> getOfficialWebsites() {
        return officialWebsites;
    }

    public void setOfficialWebsites(List<String> officialWebsites) {
        this.officialWebsites = officialWebsites;
    }
}
