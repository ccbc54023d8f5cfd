/*
 * Part of the server stand-in: a small replacement for the app's backend, which can't be had.
 * Handlers for information, training projects and products (issue 9).
 */
package stubserver;

final class InfoHandlers {

    private InfoHandlers() {
    }

    static void register(Router r) {
    }
}
