/*
 * Holds the Graph permission scopes requested at Outlook sign-in and the messages endpoint
 * template whose placeholder the caller replaces.
 */
package com.dalvonex.lib_nativeemail.data;

/**
 * Microsoft Graph settings of the Outlook accounts.
 */
public class Constant {

    /**
     * The three scopes cover the user's profile, reading and changing mail, and sending mail.
     */
    public static final String[] SCOPES = {"https://graph.microsoft.com/User.Read",
            "https://graph.microsoft.com/Mail.ReadWrite", "https://graph.microsoft.com/Mail.Send"};

    /**
     * The messages of one mail folder; {id} is the folder id.
     */
    public static final String MSGRAPH_URL_ReadEmailAsperLAbel = "https://graph.microsoft.com/v1.0/me/mailFolders/{id}/messages";
}
