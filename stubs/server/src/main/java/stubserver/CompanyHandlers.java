/*
 * Part of the server stand-in: a small replacement for the app's backend, which can't be had.
 * Handlers for the company's information, posts, received resumes, talent pool, invitations (issue 7).
 */
package stubserver;

final class CompanyHandlers {

    private CompanyHandlers() {
    }

    static void register(Router r) {
    }
}
