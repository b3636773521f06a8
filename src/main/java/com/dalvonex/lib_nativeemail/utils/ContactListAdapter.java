/*
 * Only declares the callback through which a chosen account string is passed back.
 */
package com.dalvonex.lib_nativeemail.utils;

/**
 * Contact suggestions of the compose screen.
 */
public class ContactListAdapter {

    public interface ContactAdapterListener {
        void onSelectedAccount(String account);
    }
}
