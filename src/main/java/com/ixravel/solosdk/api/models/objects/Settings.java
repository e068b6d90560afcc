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
        private String colorMain;

        public String getHomeScreenDesign() { return homeScreenDesign == null ? "" : homeScreenDesign; }
        public boolean getMenuOnly() { return menuOnly; }
        public int getForceLocation() { return forceLocation; }
        public List<String> getLanguages() { return languages; }
        /** The brand's main colour, "#RRGGBB". */
        public String getColorMain() { return colorMain; }
    }

    public Attributes getAttributes() { return attributes; }
}
