package com.ixravel.solosdk.api.models.objects;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The brand's settings, read at start. */
public class Settings {
    private String id;
    private Attributes attributes = new Attributes();

    public static class Attributes {
        private String homeScreenDesign = "";
        private boolean menuOnly;
        private int forceLocation;
        private List<String> languages;
        private List<String> orderTypes;
        private String colorMain = "#00653A";
        private boolean orderTypeRequired;

        public String getHomeScreenDesign() { return homeScreenDesign == null ? "" : homeScreenDesign; }
        public boolean getMenuOnly() { return menuOnly; }
        public int getForceLocation() { return forceLocation; }
        public List<String> getLanguages() { return languages; }
        public String getColorMain() { return colorMain; }
        public boolean getOrderTypeRequired() { return orderTypeRequired; }

        /** The order types the brand offers, from its settings' names ("deliver", "pickup", "curbside", "dinein"). */
        public Set<OrderType> getOrderTypes() {
            Set<OrderType> types = new LinkedHashSet<>();
            if (orderTypes != null) {
                for (String name : orderTypes) {
                    OrderType type = OrderType.fromName(name);
                    if (type != OrderType.NONE) types.add(type);
                }
            }
            return types;
        }
    }

    public Attributes getAttributes() { return attributes; }
}
