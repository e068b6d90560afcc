/*
 * Carries an address's text fields with getters, and has setters for label, telephone and
 * instructions so an address can be edited in place.
 */
package com.ixravel.solosdk.api.models.objects;

/** An address's line, instructions, bookmark label and phone. */
public class AddressAttributes {
    private String line1;
    private String instructions;
    private String label;
    private String telephone;

    public String getLine1() { return line1; }
    /**
     * Instructions read as an empty string when unset, so callers can use the text without a null
     * check, while the other getters may return null.
     */
    public String getInstructions() { return instructions == null ? "" : instructions; }
    public String getLabel() { return label; }
    public String getTelephone() { return telephone; }
    public void setLabel(String label) { this.label = label; }
    public void setTelephone(String telephone) { this.telephone = telephone; }
    public void setInstructions(String instructions) { this.instructions = instructions; }
}
