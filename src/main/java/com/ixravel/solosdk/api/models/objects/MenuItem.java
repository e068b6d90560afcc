package com.ixravel.solosdk.api.models.objects;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A menu item as the backend serves it: {id, attributes{...}}. Names and descriptions are per language. */
public class MenuItem {
    private String id;
    private Attributes attributes = new Attributes();
    /** Copied from the attributes once parsed (see {@link #normalize()}); adapters read the field. */
    public boolean isCombo;
    /** Set by the item page while it shows the sandwich-only variant of a combo. */
    public boolean isSandwichOnly;

    public static class Attributes {
        private Map<String, String> name;
        private Map<String, String> description;
        private String image;
        private Map<String, Double> prices;
        private double price;
        private double listPrice;
        private String calories;
        private int calorieCount;
        private boolean isCombo;
        private String categoryId;
        private List<String> outOfStockLocations;
        private ModifierGroup sizes;
        private List<ModifierGroup> modifierGroups;
        private List<ComboPackage> combo;

        public String getImage() { return image; }
        public String getCategoryId() { return categoryId; }
        public Map<String, String> getName() { return name; }
        // order history: an ordered item's line price and quantity
        private long quantity;
        public double getPrice() { return price; }
        public long getQuantity() { return quantity; }
    }

    public MenuItem normalize() {
        isCombo = attributes.isCombo;
        return this;
    }

    public String getId() { return id; }
    public Attributes getAttributes() { return attributes; }
    public String getImage() { return attributes.image; }
    public String getCalories() { return attributes.calories; }
    public int getCalorieCount() { return attributes.calorieCount; }
    public double getListPrice() { return attributes.listPrice; }

    /** The price at the given store, or the default price when the store has none. */
    public double getPrice(String storeId) {
        if (storeId != null && attributes.prices != null && attributes.prices.containsKey(storeId)) {
            return attributes.prices.get(storeId);
        }
        return attributes.price;
    }

    public String getName(String language) { return localized(attributes.name, language); }
    public String getDescription(String language) { return localized(attributes.description, language); }

    public List<String> getOutOfStockLocations() {
        return attributes.outOfStockLocations == null ? new ArrayList<>() : attributes.outOfStockLocations;
    }

    /** The text in the language, else English, else null. */
    static String localized(Map<String, String> texts, String language) {
        if (texts == null) return null;
        String text = texts.get(language);
        return text != null ? text : texts.get("en");
    }

    /** The item's sizes (one group of choices); an empty group when it has none. */
    public ModifierGroup getSizes() { return attributes.sizes == null ? new ModifierGroup() : attributes.sizes; }
    public List<ModifierGroup> getModifierGroups() { return attributes.modifierGroups == null ? new ArrayList<>() : attributes.modifierGroups; }
    /** A combo's packages, one for each size in the sizes' order. */
    public List<ComboPackage> getCombo() { return attributes.combo == null ? new ArrayList<>() : attributes.combo; }
    public void setCalorieCount(int calorieCount) { attributes.calorieCount = calorieCount; }
}
