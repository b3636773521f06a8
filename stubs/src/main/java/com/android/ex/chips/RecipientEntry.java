// Working replacement of the chips library's RecipientEntry (com.android.ex.chips is not served): one
// recipient, a display name and an address.
package com.android.ex.chips;

public class RecipientEntry {

    private final String displayName;
    private final String destination;

    RecipientEntry(String displayName, String destination) {
        this.displayName = displayName;
        this.destination = destination;
    }

    public String getDestination() {
        return destination;
    }

    String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return displayName == null || displayName.isEmpty() ? destination : displayName + " <" + destination + ">";
    }
}
