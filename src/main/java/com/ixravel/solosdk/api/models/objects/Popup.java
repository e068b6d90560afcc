/*
 * Holds a popup's id and attributes. Its label, image, button label and action fields can be read
 * either through the attributes or through the shortcut getters on the popup itself. Both routes
 * read the same fields, so they always agree.
 */
package com.ixravel.solosdk.api.models.objects;

/** The popup shown once on the home screen: what tapping its button opens. */
public class Popup {
    private String id;
    private Attributes attributes = new Attributes();

    public static class Attributes {
        private String label;
        /**
         * Names the kind of action. actionValue holds its target, and both are kept as raw text.
         */
        private String actionType;
        private String actionValue;
        private String imageUri;
        private String buttonLabel;

        public String getLabel() { return label; }
        public String getActionType() { return actionType; }
        public String getActionValue() { return actionValue; }
        public String getImageUri() { return imageUri; }
        public String getButtonLabel() { return buttonLabel; }
    }

    public String getId() { return id; }
    public Attributes getAttributes() { return attributes; }

    // The popup dialog reads these straight from the popup.
    public String getLabel() { return attributes.label; }
    public String getImageUri() { return attributes.imageUri; }
    public String getButtonLabel() { return attributes.buttonLabel; }
    public String getActionType() { return attributes.actionType; }
    public String getActionValue() { return attributes.actionValue; }
}
