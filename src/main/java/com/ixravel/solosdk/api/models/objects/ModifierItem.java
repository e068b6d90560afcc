package com.ixravel.solosdk.api.models.objects;

import java.util.Collections;
import java.util.Map;

/** One choice of a group, such as a size: its name per language, price, calories and whether it is chosen. */
public class ModifierItem {
    private String id;
    private Attributes attributes = new Attributes();

    public static class Attributes {
        private Map<String, String> translatedName;
        private double price;
        private int calorieCount;
        private int quantity;
        private boolean selected;

        public Map<String, String> getTranslatedName() { return translatedName == null ? Collections.emptyMap() : translatedName; }
        public double getPrice() { return price; }
        public int getCalorieCount() { return calorieCount; }
        public int getQuantity() { return quantity; }
        public boolean isSelected() { return selected; }
        public void setSelected(boolean selected) { this.selected = selected; }
    }

    public String getId() { return id; }
    public Attributes getAttributes() { return attributes; }
}
