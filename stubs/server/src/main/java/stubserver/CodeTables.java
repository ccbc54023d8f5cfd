/*
 * Part of the server stand-in: a small replacement for the app's backend, which can't be had.
 * Handlers for the code tables (dictionaries) seeded from seed.json under "codes".
 */
package stubserver;

final class CodeTables {

    private CodeTables() {
    }

    static void register(Router r) {
        // {code_type} -> [{code_value, code_name, code_type}]: HttpApi.getInitCodeValueList,
        // QingHaiHttpService.getInitCodeValueList, MechanismHttpService.getDisableType.
        r.on("/codetype/getInitCodeValueList", (req, db) ->
                Reply.ok(Store.array(db.find("codes", "code_type", req.str("code_type")))));
        // {} -> the disability types (UserHttpService.getDistypeScreen).
        r.on("/user/position/distypeScreen", (req, db) ->
                Reply.ok(Store.array(db.find("codes", "code_type", "DISABLE_TYPE"))));
    }
}
