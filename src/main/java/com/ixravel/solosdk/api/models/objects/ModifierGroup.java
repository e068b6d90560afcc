package com.ixravel.solosdk.api.models.objects;

import java.util.ArrayList;
import java.util.List;

/** A group of choices of an item, such as its sizes. */
public class ModifierGroup {
    private Attributes attributes = new Attributes();
    private List<ModifierItem> modifierItems;

    public static class Attributes {
        private String type;
        private VisibilityConfig visibilityConfig;

        public String getType() { return type; }
        public VisibilityConfig getVisibilityConfig() { return visibilityConfig; }
    }

    /** Whether the group shows at first ("hidden" or not). */
    public static class VisibilityConfig {
        private String initialValue;

        public String getInitialValue() { return initialValue; }
    }

    public Attributes getAttributes() { return attributes; }
    public List<ModifierItem> getModifierItems() { return modifierItems == null ? new ArrayList<>() : modifierItems; }
}
