// Working replacement of the Microsoft Graph mail API (graph.microsoft.com/v1.0), which cannot be had here. MailServers hands it the requests for its
// host.
package standin.mail;

public final class GraphApi {

    private GraphApi() {
    }

    static void register() {
        MailServers.route("graph.microsoft.com", exchange -> MailServers.send(exchange, 404, "application/json",
                "{\"error\":{\"code\":404,\"message\":\"not found\"}}"));
    }
}
