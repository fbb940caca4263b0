// Stand-in school server (tests only): one area of the server; it keeps its state and registers its routes.
package com.norlalio.stub.server;

import com.google.gson.JsonObject;

public interface Area {
    /** Builds the area's state from its seed (s.seed(...)) and registers its routes (s.post/s.get). Called on every reset. */
    void register(StubServer s);

    /** Unread count this area holds for one student and tile Name (e.g. "Notification"); summed into the unread counts. */
    default int unread(String studentId, String tile) {
        return 0;
    }

    /**
     * The /SearchStudentApp reply for a NotificationCategory this area keeps ("Notification", "Action", ...), or null
     * when the category is not this area's. words, from and to as the app sent them (SearchText, StartDate, EndDate).
     */
    default JsonObject search(JsonObject student, String category, String words, String from, String to) {
        return null;
    }

    /**
     * The search rule of every area: the item's date (it starts yyyy-MM-dd) lies in from..to (both inclusive; a blank or
     * unreadable bound is open) and every word of words is in one of the texts (any case).
     */
    static boolean found(String words, String from, String to, String date, String... texts) {
        String day = date == null || date.length() < 10 ? "" : date.substring(0, 10);
        if (from != null && from.trim().matches("\\d{4}-\\d{2}-\\d{2}") && day.compareTo(from.trim()) < 0) return false;
        if (to != null && to.trim().matches("\\d{4}-\\d{2}-\\d{2}") && day.compareTo(to.trim()) > 0) return false;
        StringBuilder all = new StringBuilder();
        for (String t : texts) if (t != null) all.append(t.toLowerCase()).append(' ');
        for (String w : (words == null ? "" : words).trim().toLowerCase().split("\\s+")) {
            if (!w.isEmpty() && all.indexOf(w) < 0) return false;
        }
        return true;
    }
}
