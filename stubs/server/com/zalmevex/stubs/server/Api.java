/* Part of the stand-in campus server: one part's endpoints, added with one line in CampusServer. */
package com.zalmevex.stubs.server;

public interface Api {
    /** Registers the part's routes (server.route(path, handler)); handlers read their own server.section(name). */
    void register(CampusServer server);
}
