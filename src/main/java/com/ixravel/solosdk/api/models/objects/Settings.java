/*
 * Models the brand's settings as an id and an attributes object made of defaulted and nullable
 * fields. Some getters replace a null with a fallback: an empty home screen design and store key,
 * a fixed loyalty colour, and black for the main colour on Settings. Others return the raw field.
 * getOrderTypes turns the raw order type names into OrderType values. A few values are also
 * exposed directly on Settings for callers that skip the attributes.
 */
package com.ixravel.solosdk.api.models.objects;

import java.util.ArrayList;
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
        private boolean notesEnabled;
        private String colorMain;
        /**
         * Defaults to email sign-in when the settings give no option.
         */
        private LoginOption loginOption = LoginOption.EMAIL;
        private String socialLoginOption = "";
        /**
         * Starts as an empty list, so the allowed countries can be iterated without a null check
         * when none are given.
         */
        private List<AllowedCountries> allowedCountries = new ArrayList<>();
        private List<String> orderTypes;
        private boolean orderTypeRequired;

        /**
         * Checks for null as well as relying on the empty default, so an explicit null is also
         * returned as empty text.
         */
        public String getHomeScreenDesign() { return homeScreenDesign == null ? "" : homeScreenDesign; }
        public boolean getMenuOnly() { return menuOnly; }
        public int getForceLocation() { return forceLocation; }
        public List<String> getLanguages() { return languages; }
        // order history
        private int orderCancellationTime;
        private int orderCancellationMaxStatus;
        private String currencyCode;
        private String loyaltyColor;
        private String storeKey;

        /** Minutes an order can be cancelled for, and the last status at which it can. */
        public int getOrderCancellationTime() { return orderCancellationTime; }
        public int getOrderCancellationMaxStatus() { return orderCancellationMaxStatus; }
        public String getCurrencyCode() { return currencyCode; }
        /**
         * Falls back to a fixed colour when no loyalty colour is set.
         */
        public String getLoyaltyColor() { return loyaltyColor == null ? "#D4B38B" : loyaltyColor; }
        public String getStoreKey() { return storeKey == null ? "" : storeKey; }
        /** The brand's main colour, "#RRGGBB". */
        public String getColorMain() { return colorMain; }
        private String environmentCode = "";
        /**
         * Starts non-null so getCountry().getDialingCode() can be chained without a check.
         */
        private Country country = new Country();

        public String getEnvironmentCode() { return environmentCode; }
        public Country getCountry() { return country; }
        public boolean getOrderTypeRequired() { return orderTypeRequired; }

        /** The order types the brand offers, from its settings' names ("deliver", "pickup", "curbside", "dinein"). */
        public Set<OrderType> getOrderTypes() {
            // A LinkedHashSet keeps the settings' order and drops repeats; for example, ["pickup",
            // "deliver", "pickup"] gives {PICKUP, DELIVERY}.
            Set<OrderType> types = new LinkedHashSet<>();
            if (orderTypes != null) {
                for (String name : orderTypes) {
                    OrderType type = OrderType.fromName(name);
                    // Unknown names map to NONE and are skipped, so ["pickup", "drive"] yields
                    // only {PICKUP}, and a null list yields an empty set.
                    if (type != OrderType.NONE) types.add(type);
                }
            }
            // A new set is built on each call, so changing the returned set does not alter the
            // settings.
            return types;
        }
    }

    public Attributes getAttributes() { return attributes; }

    /** Whether a cart item may carry the customer's notes. */
    public boolean isCartItemsNotesEnabled() { return attributes.notesEnabled; }
    /** The brand's main colour, "#RRGGBB". */
    public String getColorMain() { return attributes.colorMain == null ? "#000000" : attributes.colorMain; }
    public static class Country {
        /**
         * Defaults to an empty string so a missing dialling code reads as empty text.
         */
        private String dialingCode = "";

        public String getDialingCode() { return dialingCode; }
    }
    // Sign-in reads these without going through the attributes.
    public String getSocialLoginOption() { return attributes.socialLoginOption == null ? "" : attributes.socialLoginOption; }
    /**
     * Returns the raw field. It starts as EMAIL but, unlike the social login option above, is not
     * null-checked here.
     */
    public LoginOption getLoginOption() { return attributes.loginOption; }
    public List<AllowedCountries> getAllowedCountries() { return attributes.allowedCountries; }
    /**
     * Returns the same list as the attributes' getLanguages. It has no default, so it may be null.
     */
    public List<String> getLanguages() { return attributes.languages; }
}
