/*
 * Part of the server stand-in: a small replacement for the app's backend, which can't be had.
 * Handlers for the instructor's audits, visits, recommendations (issue 8).
 */
package stubserver;

final class MechanismHandlers {

    private MechanismHandlers() {
    }

    static void register(Router r) {
    }
}
