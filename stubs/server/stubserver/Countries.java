package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Part of the stub server (not the app): the country list, action cmts_country on /app/download, from
 * seed/countries.json. The seed holds "labels" (the menu labels every row gets unless the row gives its
 * own) and "rows", one per country and language. Rows are answered in ust_id order, each with
 * ust_supported_languages: the languages of that country's rows, in ust_id order, so the first is the
 * country's default.
 */
class Countries implements StubServer.Api {

    private final JsonObject labels;
    private final List<JsonObject> rows = new ArrayList<>();

    Countries(StubServer server) {
        JsonObject seed = server.seed("countries.json").getAsJsonObject();
        labels = seed.getAsJsonObject("labels");
        for (JsonElement row : seed.getAsJsonArray("rows")) {
            rows.add(row.getAsJsonObject());
        }
        rows.sort(Comparator.comparingInt(row -> row.get("ust_id").getAsInt()));
    }

    @Override
    public boolean handles(String path, String action) {
        return path.equals("/app/download") && action.equals("cmts_country");
    }

    @Override
    public JsonObject answer(String path, Map<String, String> form) {
        JsonObject list = new JsonObject();
        for (JsonObject row : rows) {
            JsonObject out = labels.deepCopy();
            for (Map.Entry<String, JsonElement> field : row.entrySet()) {
                out.add(field.getKey(), field.getValue());
            }
            out.addProperty("ust_supported_languages", languages(row.get("ust_country_code").getAsString()));
            out.addProperty("cmd", 0);
            list.add(row.get("ust_id").getAsString(), out);
        }
        return StubServer.listing("cmts_country", list, new JsonObject());
    }

    private String languages(String countryCode) {
        StringJoiner languages = new StringJoiner(",");
        for (JsonObject row : rows) {
            if (row.get("ust_country_code").getAsString().equals(countryCode)) {
                languages.add(row.get("ust_language_text").getAsString());
            }
        }
        return languages.toString();
    }
}
