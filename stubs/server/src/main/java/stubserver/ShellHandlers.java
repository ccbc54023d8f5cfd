/*
 * Part of the server stand-in: a small replacement for the app's backend, which can't be had.
 * Handlers for start, home feed, update check, the tabs (issue 3).
 */
package stubserver;

final class ShellHandlers {

    private ShellHandlers() {
    }

    static void register(Router r) {
    }
}
