package stubserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the stub server (not the app): the enquiries that the app sends, action cmts_interest_email on
 * /app/uplink_public. It keeps each request's fields as received (gcm_username the sender's name, gcm_name
 * the company's address, gcm_token the message) in memory and answers error_code 1.
 */
public class Enquiries implements StubServer.Api {

    private final List<Map<String, String>> received = new CopyOnWriteArrayList<>();

    Enquiries(StubServer server) {
    }

    @Override
    public boolean handles(String path, String action) {
        return path.equals("/app/uplink_public") && action.equals("cmts_interest_email");
    }

    @Override
    public JsonObject answer(String path, Map<String, String> form) {
        received.add(form);
        JsonObject answer = new JsonObject();
        answer.addProperty("error_code", 1);
        return answer;
    }

    /** The enquiries received so far, oldest first. */
    public List<Map<String, String>> received() {
        return received;
    }
}
