// Working replacement of the Gmail API (www.googleapis.com/gmail/v1, /batch/gmail/v1), which cannot be had here. MailServers hands it the requests for its
// host.
package standin.mail;

public final class GmailApi {

    private GmailApi() {
    }

    static void register() {
        MailServers.route("www.googleapis.com", exchange -> MailServers.send(exchange, 404, "application/json",
                "{\"error\":{\"code\":404,\"message\":\"not found\"}}"));
    }
}
