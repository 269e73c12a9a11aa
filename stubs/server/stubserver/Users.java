package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stub server (not the app): users, their push tokens and their announcements, from
 * seed/users.json ("users": username and name; "notifications": rows with pn_country). On /app/uplink_public,
 * cmts_register_token with gcm_command "register" stores or updates a known user's token row and answers its
 * id as lastadded; "unregister" removes the user's row. On /app/download, cmts_pn_message (cpage country,
 * cid login) answers the user's notifications of that country, newest first, and cmts_pn_get_notify (stxt
 * the last pn_id the app has seen) those past that id, with their count as lastest_pn_update.
 */
public class Users implements StubServer.Api {

    private final Map<String, String> names = new HashMap<>();
    private final List<JsonObject> notifications = new ArrayList<>();
    private final Map<String, JsonObject> tokens = new LinkedHashMap<>();
    private int lastTokenId = 0;

    Users(StubServer server) {
        JsonObject seed = server.seed("users.json").getAsJsonObject();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            names.put(user.getAsJsonObject().get("username").getAsString(), user.getAsJsonObject().get("name").getAsString());
        }
        for (JsonElement row : seed.getAsJsonArray("notifications")) {
            notifications.add(0, row.getAsJsonObject());
        }
    }

    /** The token row stored for a user (id, username, name, token, type), or null. */
    public JsonObject token(String username) {
        return tokens.get(username);
    }

    @Override
    public boolean handles(String path, String action) {
        return path.equals("/app/uplink_public") ? action.equals("cmts_register_token")
                : path.equals("/app/download") && action.startsWith("cmts_pn_");
    }

    @Override
    public JsonObject answer(String path, Map<String, String> form) {
        return path.equals("/app/uplink_public") ? register(path, form) : announcements(form);
    }

    private JsonObject register(String path, Map<String, String> form) {
        String username = form.getOrDefault("gcm_username", "");
        JsonObject row = tokens.get(username);
        if (form.getOrDefault("gcm_command", "").equals("register") && names.containsKey(username)) {
            if (row == null) {
                row = new JsonObject();
                row.addProperty("id", ++lastTokenId);
                row.addProperty("username", username);
                tokens.put(username, row);
            }
            row.addProperty("name", form.getOrDefault("gcm_name", ""));
            row.addProperty("token", form.getOrDefault("gcm_token", ""));
            row.addProperty("type", form.getOrDefault("gcm_token_type", ""));
        } else if (!form.getOrDefault("gcm_command", "").equals("unregister") || tokens.remove(username) == null) {
            return StubServer.failure(path);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("error_code", 1);
        answer.addProperty("lastadded", row.get("id").getAsInt());
        return answer;
    }

    private JsonObject announcements(Map<String, String> form) {
        boolean notify = form.get("action").equals("cmts_pn_get_notify");
        int seen = notify ? Integer.parseInt(form.getOrDefault("stxt", "0")) : 0;
        JsonObject rows = new JsonObject();
        for (JsonObject n : notifications) {
            if (n.get("pn_username").getAsString().equals(form.get("cid"))
                    && n.get("pn_country").getAsString().equals(form.get("cpage")) && n.get("pn_id").getAsInt() > seen) {
                JsonObject row = n.deepCopy();
                row.addProperty("cmd", 0);
                rows.add(n.get("pn_id").getAsString(), row);
            }
        }
        JsonObject answer = StubServer.listing(form.get("action"), rows, new JsonObject());
        if (notify) answer.addProperty("lastest_pn_update", rows.size());
        return answer;
    }
}
