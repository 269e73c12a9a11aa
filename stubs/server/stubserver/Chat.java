package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Part of the stub server (not the app): the project chat, from seed/chat.json. On /app/download it answers
 * cmts_uom and cmts_project with the rows the app lacks (cmd 0) or holds in another version (cmd 1), given
 * the app's codes or cloud ids (bulk_id) and versions (bulk_version) as comma lists; cmts_message with the
 * messages past the cloud id cid and their attachments (inner rows); cmts_media with one attachment's file
 * (cid its cloud id) in base64. It stores what the app sends: attachments (cmts_attachment on /app/upload)
 * and messages (cmts_message_send on /app/uplink), giving each the next cloud id and the accept time; a
 * message links the attachments it names and must belong to a known project.
 */
public class Chat implements StubServer.Api {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final List<JsonObject> uoms = new ArrayList<>();
    public final List<JsonObject> projects = new ArrayList<>();
    public final List<JsonObject> messages = new ArrayList<>();
    /** Attachment rows, each holding its file as cath_media_base64. */
    public final List<JsonObject> attachments = new ArrayList<>();

    Chat(StubServer server) {
        JsonObject seed = server.seed("chat.json").getAsJsonObject();
        for (JsonElement row : seed.getAsJsonArray("uoms")) uoms.add(row.getAsJsonObject());
        for (JsonElement row : seed.getAsJsonArray("projects")) projects.add(row.getAsJsonObject());
        for (JsonElement row : seed.getAsJsonArray("messages")) messages.add(row.getAsJsonObject());
        for (JsonElement row : seed.getAsJsonArray("attachments")) attachments.add(row.getAsJsonObject());
    }

    @Override
    public boolean handles(String path, String action) {
        return path.equals("/app/download") && action.matches("cmts_(uom|project|message|media)")
                || path.equals("/app/uplink") && action.equals("cmts_message_send")
                || path.equals("/app/upload") && action.equals("cmts_attachment");
    }

    @Override
    public JsonObject answer(String path, Map<String, String> form) {
        switch (form.get("action")) {
            case "cmts_uom": return list("cmts_uom", changed(uoms, "cuom_code", "version", form), null);
            case "cmts_project": return list("cmts_project", changed(projects, "cpro_cloudid", "cpro_version", form), null);
            case "cmts_message": return messagesAfter(number(form.get("cid")));
            case "cmts_media": return media(number(form.get("cid")));
            case "cmts_message_send": return send(form);
            default: return upload(form);
        }
    }

    /** The rows whose key the app lacks (cmd 0) or holds in another version (cmd 1). */
    private static List<JsonObject> changed(List<JsonObject> rows, String key, String version, Map<String, String> form) {
        String[] keys = form.getOrDefault("bulk_id", "").split(",");
        String[] versions = form.getOrDefault("bulk_version", "").split(",");
        Map<String, String> held = new HashMap<>();
        for (int i = 0; i < keys.length; i++) held.put(keys[i], i < versions.length ? versions[i] : "");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            String mine = held.get(row.get(key).getAsString());
            if (row.get(version).getAsString().equals(mine)) continue;
            JsonObject copy = row.deepCopy();
            copy.addProperty("cmd", mine == null ? 0 : 1);
            out.add(copy);
        }
        return out;
    }

    private JsonObject messagesAfter(int cid) {
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> inner = new ArrayList<>();
        for (JsonObject message : messages) {
            int cloudId = message.get("cmsg_cloudid").getAsInt();
            if (cloudId <= cid) continue;
            JsonObject row = message.deepCopy();
            row.addProperty("cmd", 0);
            rows.add(row);
            for (JsonObject attachment : attachments) {
                if (attachment.get("cath_link_msgcloudid").getAsInt() != cloudId) continue;
                JsonObject link = attachment.deepCopy();
                link.remove("cath_media_base64");
                inner.add(link);
            }
        }
        return list("cmts_message", rows, inner);
    }

    private JsonObject media(int cid) {
        for (JsonObject attachment : attachments) {
            if (attachment.get("cath_cloudid").getAsInt() != cid) continue;
            JsonObject row = new JsonObject();
            row.addProperty("cmd", 0);
            for (String field : new String[] {"cath_media_base64", "cath_type", "cath_name"}) {
                row.add(field, attachment.get(field));
            }
            return list("cmts_media", List.of(row), null);
        }
        return StubServer.failure("/app/download");
    }

    /** A download answer: the rows as "<action>", the inner rows as "<action>_inner", each keyed by its place. */
    private static JsonObject list(String action, List<JsonObject> rows, List<JsonObject> inner) {
        return StubServer.listing(action, keyed(rows), inner == null ? new JsonObject() : keyed(inner));
    }

    private static JsonObject keyed(List<JsonObject> rows) {
        JsonObject out = new JsonObject();
        for (JsonObject row : rows) out.add(String.valueOf(out.size() + 1), row);
        return out;
    }

    private JsonObject send(Map<String, String> form) {
        JsonObject answer = new JsonObject();
        answer.addProperty("FeedbackPath", number(form.get("msg_id")));
        int project = number(form.get("project_groups_code"));
        boolean known = projects.stream().anyMatch(p -> p.get("cpro_cloudid").getAsInt() == project);
        StringJoiner ids = new StringJoiner(",");
        StringJoiner links = new StringJoiner(",");
        int cloudId = 0;
        String now = "";
        if (known) {
            cloudId = nextId(messages, "cmsg_cloudid");
            now = LocalDateTime.now().format(TIME);
            JsonObject message = new JsonObject();
            message.addProperty("cmsg_cloudid", cloudId);
            message.addProperty("cmsg_version", form.get("version"));
            message.addProperty("cmsg_accept_datetime", now);
            message.addProperty("cmsg_sender_code", form.get("sender_code"));
            message.addProperty("cmsg_sender_name", form.get("sender_name"));
            message.addProperty("cmsg_body", form.get("msg"));
            message.addProperty("cmsg_groups_code", project);
            message.addProperty("cmsg_receiver_code", form.get("receiver_code"));
            message.addProperty("cmsg_msg2msg", number(form.get("msg2msg")));
            message.addProperty("cmsg_type", form.get("msgType"));
            message.addProperty("cmsg_media_type", form.get("mediaType"));
            message.addProperty("cmsg_project_type", form.get("projectType"));
            messages.add(message);
            // The app names its attachments by local id, each with the cloud id its upload was given.
            JsonObject named = JsonParser.parseString(form.getOrDefault("attachments", "{}")).getAsJsonObject();
            for (String local : named.keySet()) {
                int attachmentCloudId = named.getAsJsonObject(local).get("cath_cloudid").getAsInt();
                for (JsonObject attachment : attachments) {
                    if (attachment.get("cath_cloudid").getAsInt() != attachmentCloudId) continue;
                    attachment.addProperty("cath_link_msgcloudid", cloudId);
                    ids.add(local);
                    links.add(String.valueOf(cloudId));
                }
            }
        }
        answer.addProperty("error_code", known ? 1 : 0);
        answer.addProperty("lastadded", cloudId);
        answer.addProperty("accept_time", now);
        answer.addProperty("FeedbackArrayAttachmentID", ids.toString());
        answer.addProperty("FeedbackArrayAttachmentCloudValue", links.toString());
        return answer;
    }

    private JsonObject upload(Map<String, String> form) {
        JsonObject answer = new JsonObject();
        boolean hasFile = form.containsKey("uploadedfile");
        int cloudId = hasFile ? nextId(attachments, "cath_cloudid") : 0;
        String now = hasFile ? LocalDateTime.now().format(TIME) : "";
        if (hasFile) {
            JsonObject attachment = new JsonObject();
            attachment.addProperty("cath_cloudid", cloudId);
            attachment.addProperty("cath_accept_datetime", now);
            attachment.addProperty("cath_name", form.get("name"));
            attachment.addProperty("cath_link_msgid", number(form.get("link_id")));
            attachment.addProperty("cath_link_msgcloudid", 0);
            attachment.addProperty("cath_type", form.get("type"));
            attachment.addProperty("cath_media_base64",
                    Base64.getEncoder().encodeToString(form.get("uploadedfile").getBytes(StandardCharsets.ISO_8859_1)));
            attachments.add(attachment);
        }
        answer.addProperty("error_code", hasFile ? 1 : 0);
        answer.addProperty("lastadded", cloudId);
        answer.addProperty("FeedbackPath", number(form.get("id")));
        answer.addProperty("accept_time", now);
        return answer;
    }

    private static int nextId(List<JsonObject> rows, String field) {
        int max = 0;
        for (JsonObject row : rows) max = Math.max(max, row.get(field).getAsInt());
        return max + 1;
    }

    /** A whole number the app sent; "" (nothing held yet) and anything else not a number count as 0. */
    private static int number(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
