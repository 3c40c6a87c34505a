/*
 * Part of the replacement server for tests (see ProtocolServer): the app's own services (events,
 * codes, favourites, likes, ratings, shares, comments, service centres, warranty, TV serials,
 * language and push settings, banners, new offers, search suggestions, history).
 */
package stubs.protocol;

import stubs.protocol.ProtocolServer.Request;
import stubs.protocol.Store.Account;

final class Events {
    private final ProtocolServer server;
    private final Store store;

    Events(ProtocolServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.events = this;
    }

    /** Attaches an uploaded comment image; an error text, or null when attached. */
    String attachImage(Request r, Account account, String commentId, String imageId) {
        return null;
    }
}
