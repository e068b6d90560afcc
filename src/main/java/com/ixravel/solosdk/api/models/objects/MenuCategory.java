package com.ixravel.solosdk.api.models.objects;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A menu category with its items. */
public class MenuCategory {
    private String id;
    private Attributes attributes = new Attributes();

    public static class Attributes {
        private Map<String, String> name;
        private List<MenuItem> items;
    }

    /** A category made by the app to list given items under one name. */
    public static MenuCategory of(String name, List<MenuItem> items) {
        MenuCategory category = new MenuCategory();
        category.attributes.name = java.util.Collections.singletonMap("en", name);
        category.attributes.items = items;
        return category;
    }

    public String getId() { return id; }
    public String getName(String language) { return MenuItem.localized(attributes.name, language); }

    public List<MenuItem> getItems() {
        return attributes.items == null ? new ArrayList<>() : attributes.items;
    }
}
