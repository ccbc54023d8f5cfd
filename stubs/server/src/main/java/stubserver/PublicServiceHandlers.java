/*
 * Part of the server stand-in: a small replacement for the app's backend, which can't be had.
 * Handlers for public services: equipment, dispensing, star evaluation, talent applications (issue 10).
 */
package stubserver;

final class PublicServiceHandlers {

    private PublicServiceHandlers() {
    }

    static void register(Router r) {
    }
}
