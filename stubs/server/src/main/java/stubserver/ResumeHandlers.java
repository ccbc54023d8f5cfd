/*
 * Part of the server stand-in: a small replacement for the app's backend, which can't be had.
 * Handlers for the job seeker's resume (issue 6).
 */
package stubserver;

final class ResumeHandlers {

    private ResumeHandlers() {
    }

    static void register(Router r) {
    }
}
