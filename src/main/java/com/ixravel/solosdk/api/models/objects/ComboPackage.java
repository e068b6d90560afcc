/*
 * Describes one combo package as a list of components, each with a name in three languages and a
 * list of item references by id. The getters for the components and for a component's items return
 * a new empty list when the field is null. That lets callers iterate without checks, but anything
 * added to such a returned list is not kept.
 */
package com.ixravel.solosdk.api.models.objects;

import java.util.ArrayList;
import java.util.List;

/** What a combo holds in one size: its components, each a named part with the items it may be. */
public class ComboPackage {
    private List<Component> components;

    public static class Component {
        private Name name = new Name();
        private List<Item> items;

        public Name getName() { return name; }
        public List<Item> getItems() { return items == null ? new ArrayList<>() : items; }
    }

    public static class Name {
        /**
         * Each language defaults to an empty string, so a missing translation reads as empty text
         * rather than null.
         */
        private String english = "";
        private String french = "";
        private String arabic = "";

        public String getEnglish() { return english; }
        public String getFrench() { return french; }
        public String getArabic() { return arabic; }
    }

    public static class Item {
        private String itemId;

        public String getItemId() { return itemId; }
    }

    public List<Component> getComponents() { return components == null ? new ArrayList<>() : components; }
    public void setComponents(List<Component> components) { this.components = components; }
}
