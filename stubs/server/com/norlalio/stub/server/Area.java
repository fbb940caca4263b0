// Stand-in school server (tests only): one area of the server; it keeps its state and registers its routes.
package com.norlalio.stub.server;

public interface Area {
    /** Builds the area's state from its seed (s.seed(...)) and registers its routes (s.post/s.get). Called on every reset. */
    void register(StubServer s);

    /** Unread count this area holds for one student and tile Name (e.g. "Notification"); summed into the unread counts. */
    default int unread(String studentId, String tile) {
        return 0;
    }
}
