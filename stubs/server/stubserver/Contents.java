package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stub server (not the app): the content lists, action cmts_contentlist on /app/download, from
 * seed/content.json. The seed holds "defaults" (the content fields every item gets unless it gives its own),
 * "items" and "attachments" (rows whose attachment_linkwith is an item's content_code). Beside its content
 * fields an item has three fields of the seed's own: "countries" (the country codes whose app lists it),
 * "language" and "featured". The request chooses the items: cpage the country, bulk_id "f" the featured
 * ones or "s" those of section cid (content_categories), stxt a text that the title holds (any case, when
 * given) and language. They are answered in seed order, with their attachments as the _inner rows.
 */
class Contents implements StubServer.Api {

    private final JsonObject defaults;
    private final JsonArray items;
    private final JsonArray attachments;

    Contents(StubServer server) {
        JsonObject seed = server.seed("content.json").getAsJsonObject();
        defaults = seed.getAsJsonObject("defaults");
        items = seed.getAsJsonArray("items");
        attachments = seed.getAsJsonArray("attachments");
    }

    @Override
    public boolean handles(String path, String action) {
        return path.equals("/app/download") && action.equals("cmts_contentlist");
    }

    @Override
    public JsonObject answer(String path, Map<String, String> form) {
        String search = form.getOrDefault("stxt", "").toLowerCase(Locale.ROOT);
        JsonObject list = new JsonObject();
        List<String> codes = new ArrayList<>();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            boolean chosen = item.getAsJsonArray("countries").contains(new JsonPrimitive(form.get("cpage")))
                    && item.get("language").getAsString().equals(form.get("language"))
                    && ("f".equals(form.get("bulk_id")) ? item.get("featured").getAsBoolean()
                            : item.get("content_categories").getAsString().equals(form.get("cid")))
                    && item.get("content_title").getAsString().toLowerCase(Locale.ROOT).contains(search);
            if (!chosen) continue;
            JsonObject row = defaults.deepCopy();
            for (Map.Entry<String, JsonElement> field : item.entrySet()) {
                if (field.getKey().startsWith("content_")) row.add(field.getKey(), field.getValue());
            }
            row.addProperty("cmd", 0);
            list.add(row.get("content_id").getAsString(), row);
            codes.add(row.get("content_code").getAsString());
        }
        JsonObject inner = new JsonObject();
        for (JsonElement attachment : attachments) {
            JsonObject row = attachment.getAsJsonObject();
            if (codes.contains(row.get("attachment_linkwith").getAsString())) {
                inner.add(row.get("attachment_id").getAsString(), row);
            }
        }
        return StubServer.listing("cmts_contentlist", list, inner);
    }
}
