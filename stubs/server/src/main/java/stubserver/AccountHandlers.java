/*
 * Part of the server stand-in: a small replacement for the app's backend, which can't be had.
 * Handlers for accounts: log in, register, passwords, phone, log out (issue 4).
 */
package stubserver;

final class AccountHandlers {

    private AccountHandlers() {
    }

    static void register(Router r) {
    }
}
