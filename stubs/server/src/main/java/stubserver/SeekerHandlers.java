/*
 * Part of the server stand-in: a small replacement for the app's backend, which can't be had.
 * Handlers for the job seeker's search, positions, companies, collections, deliveries (issue 5).
 */
package stubserver;

final class SeekerHandlers {

    private SeekerHandlers() {
    }

    static void register(Router r) {
    }
}
