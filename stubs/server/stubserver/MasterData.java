package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stub server (not the app): the staff master data on /snr/download, from seed/master.json, one
 * list of rows per action (csnr_uom, csnr_pcat, csnr_branch, csnr_payterm, csnr_companydetail, csnr_product,
 * csnr_driver, csnr_route, csnr_customer). The app sends the codes and versions it holds (bulk_id and
 * bulk_version, comma lists); the answer holds the rows it lacks (cmd 0), the rows whose version differs
 * (cmd 1), and the products it holds that the seed marks "deleted" (cmd 2). counter counts them all; routes
 * and customers come PAGE to a page (cpage from "0", next_page "0" on the last) and only those on the routes
 * of the driver whose code is cid. A route's "drivers" and "customers" are ids, a customer's "prices" its own
 * prices; csnr_route_inner and csnr_instore (bulk_id a code, bulk_version its place in the app's list, echoed
 * as num) answer one route with those links, and one customer with its prices. Logos and thumbnails are
 * files under seed/files/snr/cloud.
 */
class MasterData implements StubServer.Api {

    static final int PAGE = 5;
    private static final Map<String, String> KEYS = Map.of("csnr_uom", "cuom_code", "csnr_pcat", "cpcat_code",
            "csnr_branch", "cbranch_code", "csnr_payterm", "cpayterm_code", "csnr_companydetail", "ccompany_id",
            "csnr_product", "cproduct_code", "csnr_driver", "cdriver_code", "csnr_route", "croute_code",
            "csnr_customer", "ccustomer_code");

    private final JsonObject seed;

    MasterData(StubServer server) {
        seed = server.seed("master.json").getAsJsonObject();
    }

    @Override
    public boolean handles(String path, String action) {
        return path.equals("/snr/download") && (KEYS.containsKey(action) || action.equals("csnr_route_inner") || action.equals("csnr_instore"));
    }

    @Override
    public JsonObject answer(String path, Map<String, String> form) {
        String action = form.get("action");
        JsonObject answer = new JsonObject();
        answer.addProperty("error_code", 1);
        answer.addProperty("next_page", "0");
        List<JsonObject> rows = new ArrayList<>(), inner = new ArrayList<>(), inner2 = new ArrayList<>();
        int counter;
        if (action.equals("csnr_route_inner") || action.equals("csnr_instore")) {
            boolean route = action.equals("csnr_route_inner");
            JsonObject row = find(route ? "csnr_route" : "csnr_customer", form.get("bulk_id"));
            if (row != null) {
                JsonObject out = row.deepCopy();
                out.addProperty("cmd", 1);
                out.addProperty("num", Integer.parseInt(form.get("bulk_version")));
                rows.add(out);
                if (route) {
                    links(row, "drivers", "crtdriver_id", "cdriver_code", "crtdriver_route", inner);
                    links(row, "customers", "crtcustomer_id", "ccustomer_code", "crtcustomer_route", inner2);
                } else {
                    int n = 0;
                    for (JsonElement price : row.getAsJsonArray("prices")) {
                        JsonObject out2 = price.getAsJsonObject().deepCopy();
                        out2.addProperty("cinstore_id", row.get("ccustomer_id").getAsInt() * 100 + ++n);
                        out2.add("ccustomer_code", row.get("ccustomer_code"));
                        inner.add(out2);
                    }
                }
            }
            counter = rows.size();
        } else {
            rows = changed(action, form);
            counter = rows.size();
            if (action.equals("csnr_route") || action.equals("csnr_customer")) {
                int page = Integer.parseInt(form.get("cpage"));
                int end = Math.min(rows.size(), (page + 1) * PAGE);
                if (end < rows.size()) answer.addProperty("next_page", String.valueOf(page + 1));
                rows = rows.subList(Math.min(page * PAGE, end), end);
            }
        }
        answer.addProperty("counter", counter);
        answer.addProperty("counter_inner", inner.size());
        answer.addProperty("counter_inner2", inner2.size());
        answer.add(action, keyed(rows));
        answer.add(action + "_inner", keyed(inner));
        answer.add(action + "_inner2", keyed(inner2));
        return answer;
    }

    /** The rows of a table that the app lacks, holds in another version, or holds though deleted. */
    private List<JsonObject> changed(String action, Map<String, String> form) {
        String[] codes = form.getOrDefault("bulk_id", "").split(",");
        String[] versions = form.getOrDefault("bulk_version", "").split(",");
        Map<String, String> held = new HashMap<>();
        for (int i = 0; i < codes.length; i++) {
            if (!codes[i].isEmpty()) held.put(codes[i], i < versions.length ? versions[i] : "");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : driversRows(action, form.get("cid"))) {
            String code = row.get(KEYS.get(action)).getAsString();
            int cmd;
            if (row.has("deleted")) {
                if (!held.containsKey(code)) continue;
                cmd = 2;
            } else if (!held.containsKey(code)) {
                cmd = 0;
            } else if (!held.get(code).equals(row.get("version").getAsString())) {
                cmd = 1;
            } else {
                continue;
            }
            JsonObject out = row.deepCopy();
            out.addProperty("cmd", cmd);
            rows.add(out);
        }
        return rows;
    }

    /** A table's seed rows; routes and customers only those of the driver whose code is cid. */
    private List<JsonObject> driversRows(String action, String driverCode) {
        List<JsonObject> all = rows(action);
        if (!action.equals("csnr_route") && !action.equals("csnr_customer")) return all;
        JsonObject driver = find("csnr_driver", driverCode);
        List<JsonObject> routes = new ArrayList<>();
        List<JsonElement> customers = new ArrayList<>();
        for (JsonObject route : rows("csnr_route")) {
            if (driver != null && route.getAsJsonArray("drivers").contains(driver.get("cdriver_id"))) {
                routes.add(route);
                route.getAsJsonArray("customers").forEach(customers::add);
            }
        }
        if (action.equals("csnr_route")) return routes;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject customer : all) {
            if (customers.contains(customer.get("ccustomer_id"))) out.add(customer);
        }
        return out;
    }

    /** The route's driver or customer links; their "_code" field holds the linked row's id, as the app joins them. */
    private static void links(JsonObject route, String list, String id, String code, String routeField, List<JsonObject> out) {
        JsonArray ids = route.getAsJsonArray(list);
        for (int i = 0; i < ids.size(); i++) {
            JsonObject link = new JsonObject();
            link.addProperty(id, route.get("croute_id").getAsInt() * 100 + i + 1);
            link.addProperty(code, ids.get(i).getAsString());
            link.add(routeField, route.get("croute_code"));
            out.add(link);
        }
    }

    private List<JsonObject> rows(String action) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : seed.getAsJsonArray(action)) rows.add(row.getAsJsonObject());
        return rows;
    }

    private JsonObject find(String action, String code) {
        for (JsonObject row : rows(action)) {
            if (row.get(KEYS.get(action)).getAsString().equals(code)) return row;
        }
        return null;
    }

    private static JsonObject keyed(List<JsonObject> rows) {
        JsonObject map = new JsonObject();
        for (int i = 0; i < rows.size(); i++) map.add(String.valueOf(i), rows.get(i));
        return map;
    }
}
