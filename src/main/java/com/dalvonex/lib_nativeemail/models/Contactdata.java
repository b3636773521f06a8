/*
 * Mutable holder of a recipient's display name and email address; toString builds the text shown
 * for the contact from the two fields.
 */
package com.dalvonex.lib_nativeemail.models;

/**
 * A contact offered as a recipient: display name and email address.
 */
public class Contactdata {

    String name;
    String email;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        // With name "Ann" and email e, the text is "Ann <e>"; a null or empty name gives just e,
        // and a null email then gives null.
        return name == null || name.isEmpty() ? email : name + " <" + email + ">";
    }
}
