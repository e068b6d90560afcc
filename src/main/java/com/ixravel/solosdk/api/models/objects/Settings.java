package com.ixravel.solosdk.api.models.objects;

import java.util.List;

/** The brand's settings, read at start. */
public class Settings {
    private String id;
    private Attributes attributes = new Attributes();

    public static class Attributes {
        private String homeScreenDesign = "";
        private boolean menuOnly;
        private int forceLocation;
        private List<String> languages;

        public String getHomeScreenDesign() { return homeScreenDesign == null ? "" : homeScreenDesign; }
        public boolean getMenuOnly() { return menuOnly; }
        public int getForceLocation() { return forceLocation; }
        public List<String> getLanguages() { return languages; }
        private String environmentCode = "";
        private Country country = new Country();

        public String getEnvironmentCode() { return environmentCode; }
        public Country getCountry() { return country; }
    }

    public Attributes getAttributes() { return attributes; }

    public static class Country {
        private String dialingCode = "";

        public String getDialingCode() { return dialingCode; }
    }
}
