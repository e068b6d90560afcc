/*
 * Links a favourite to its item: the item's id and, when present, the full menu item. Either may
 * be null.
 */
package com.ixravel.solosdk.api.models.objects;

/** One of the customer's favourite items. */
public class Favorite {
    private String id;
    private Attributes attributes = new Attributes();

    public static class Attributes {
        private String itemId;
        private MenuItem item;

        public String getItemId() { return itemId; }
        public MenuItem getItem() { return item; }
    }

    public String getId() { return id; }
    public Attributes getAttributes() { return attributes; }
}
