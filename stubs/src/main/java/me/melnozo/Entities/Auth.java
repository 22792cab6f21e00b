// Stand-in for the licence service, which can't be had here: it always refuses.
package me.melnozo.Entities;

import org.json.JSONObject;

public class Auth {

    /**
     * Always answers v = 10 (use authorisation not sent), a refusal: it never grants.
     */
    public JSONObject getAuth(String ip, int id) {
        return new JSONObject().put("v", 10);
    }
}
