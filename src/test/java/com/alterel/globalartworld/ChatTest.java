/*
 * Robolectric tests that drive the project chat screens against a stub server. openChat starts
 * project_chat with staff login extras and waits until the last download is on the device.
 * openFirstProject taps the first project row and builds level one from the intent that the tap
 * started. Helpers read rows back as text lists, read local messages from MontDatabaseAdapter and
 * read the newest message held in the stub's Chat area. This lets a test check the screen, the
 * local database and the server side after one action. Tests that change the server's data do it
 * through server.area(Chat.class) before the screen loads.
 */
package com.alterel.globalartworld;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;

import stubserver.Chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The project chat, started from the staff menu with the login extras, against the stub server's chat seed. */
public class ChatTest extends StubServerTest {

    /** A file under the app's media folder on the device. */
    static File media(String path) {
        // The path sits under the external storage root, the same S3/Media tree that level one
        // copies picked pictures into.
        return new File(Environment.getExternalStorageDirectory(), "S3/Media/" + path);
    }

    /** project_chat as the staff menu starts it, after its downloads (the last being the audio note) are in. */
    project_chat openChat() {
        // Level one and level two read login and password from their own intents for uploads, so
        // these extras must be passed along from here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), project_chat.class);
        intent.putExtra("login", "STAFF01");
        intent.putExtra("password", "secret01");
        intent.putExtra("login_name", "Ali Tan");
        project_chat chat = Robolectric.buildActivity(project_chat.class, intent).setup().get();
        // setup returns before the downloads finish. Waiting on the last file means the local
        // database and media files are complete before the test starts.
        waitFor(() -> media("AudioNote/voice_note.mp3").exists());
        return chat;
    }

    /** Level one of the first project (Harbourfront Mural), opened by tapping its row. */
    project_chat_details_level_one openFirstProject() {
        project_chat chat = openChat();
        ListView projects = (ListView) chat.findViewById(R.id.listView);
        projects.performItemClick(row(projects, 0), 0, 0);
        // Robolectric does not launch started activities, so the intent produced by the tap is
        // taken from the shadow and built by hand.
        return Robolectric.buildActivity(project_chat_details_level_one.class, shadowOf(chat).getNextStartedActivity()).setup().get();
    }

    static View row(ListView list, int position) {
        // Asks the adapter for the row directly, so a row can be read whether or not the ListView
        // has created it.
        return list.getAdapter().getView(position, null, list);
    }

    static List<List<String>> rows(ListView list) {
        List<List<String>> out = new ArrayList<List<String>>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(texts(row(list, i)));
        return out;
    }

    /** The texts of the first row showing this text; messages of one second keep no fixed order. */
    static List<String> rowWith(ListView list, String text) {
        // Returns an empty list instead of null when nothing matches, so a contains check fails
        // with false instead of throwing.
        for (List<String> row : rows(list)) if (row.contains(text)) return row;
        return new ArrayList<String>();
    }

    /** The stored message with this body, from the app's database. */
    static ProjectChatMessage stored(Activity screen, int project, String body) {
        // Reads only the project's top-level messages, the "G" ones, so a reply is never found
        // here. A body with no match yields null.
        for (ProjectChatMessage message : new MontDatabaseAdapter(screen).read_message(project, "G")) if (message.cmsg_body.equals(body)) return message;
        return null;
    }

    static void send(Activity screen, int input, int button, String text) {
        ((EditText) screen.findViewById(input)).setText(text);
        screen.findViewById(button).performClick();
    }

    JsonObject lastStored() {
        List<JsonObject> messages = server.area(Chat.class).messages;
        // Throws if the stub holds no messages, so callers use it only after waiting for an upload
        // to finish.
        return messages.get(messages.size() - 1);
    }

    static Bitmap bitmap(ImageView view) {
        // Expects the view to hold a BitmapDrawable, which is there only once its image has been
        // set.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void openingListsTheDownloadedProjectsEachWithItsLastMessage() {
        ListView list = (ListView) openChat().findViewById(R.id.listView);

        // Each row holds the project title, its latest message line and that message's day. A
        // voice note shows as a sentence and a text shows as sender code, colon, body.
        assertEquals(Arrays.asList(
                Arrays.asList("Harbourfront Mural", "STAFF03 send you a voice message.", "Tue, 20 Feb 2024"),
                Arrays.asList("Garden Sculpture Walk", "STAFF04 : Plinths for the first two pieces are poured", "Wed, 10 Apr 2024")),
                rows(list));
    }

    @Test
    public void levelOneShowsTheProjectsMessagesAndSendsATextThatTurnsSent() {
        project_chat_details_level_one one = openFirstProject();
        ListView list = (ListView) one.findViewById(R.id.chat_level_one_list);
        // The seed gives the first project three top-level messages; replies are counted
        // separately at level two.
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(rows(list).get(0).containsAll(Arrays.asList("STAFF02", "Progress report", "Scaffolding is up on the north wall")));

        send(one, R.id.chat_level_one_input, R.id.chat_level_one_send, "Lift booked for Friday");
        // Right after the tap the message is stored locally and shows Sending, before the upload
        // answers. It turns to sent once the server accepts it.
        assertTrue(rowWith(list, "Lift booked for Friday").contains("Sending"));
        waitFor(() -> rowWith(list, "Lift booked for Friday").contains("sent"));

        JsonObject stored = lastStored();
        assertEquals("Lift booked for Friday", stored.get("cmsg_body").getAsString());
        assertEquals("STAFF01", stored.get("cmsg_sender_code").getAsString());
        // 11 is the first project's group id, which level one received from the tapped row as
        // ProjectID.
        assertEquals(11, stored.get("cmsg_groups_code").getAsInt());
        ProjectChatMessage mine = stored(one, 11, "Lift booked for Friday");
        // The server's cloud id and accept time are written back into the local row, and level one
        // needs that cloud id before a reply can link to the message.
        assertEquals(stored.get("cmsg_cloudid").getAsInt(), mine.cmsg_cloudid);
        assertEquals(stored.get("cmsg_accept_datetime").getAsString(), mine.cmsg_accept_datetime);
    }

    @Test
    public void aPictureFromTheDeviceIsKeptAndUploadedBeforeItsMessage() throws Exception {
        project_chat_details_level_one one = openFirstProject();
        // The picked picture's content is the decoded bytes of the first seeded attachment.
        byte[] picture = Base64.getDecoder().decode(server.area(Chat.class).attachments.get(0).get("cath_media_base64").getAsString());
        Uri picked = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADCIM%2Fwall.jpg");
        // The shadow resolver answers openInputStream for this uri with those bytes, as a picker's
        // result would.
        shadowOf(one.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture));

        one.findViewById(R.id.chat_level_one_picture).performClick();
        Intent chooser = shadowOf(one).getNextStartedActivityForResult().intent;
        // The button wraps its GET_CONTENT request in a chooser, and the result is delivered back
        // against that same chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(one).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        ListView list = (ListView) one.findViewById(R.id.chat_level_one_list);
        // The new image message has an empty body, so its row is found by the sender code instead.
        waitFor(() -> rowWith(list, "STAFF01").contains("sent"));

        JsonObject message = lastStored();
        List<JsonObject> attachments = server.area(Chat.class).attachments;
        JsonObject attachment = attachments.get(attachments.size() - 1);
        assertEquals("I", message.get("cmsg_media_type").getAsString());
        // The attachment carries the cloud id the server gave its message, which links the two on
        // the server side.
        assertEquals(message.get("cmsg_cloudid").getAsInt(), attachment.get("cath_link_msgcloudid").getAsInt());
        assertArrayEquals(picture, Base64.getDecoder().decode(attachment.get("cath_media_base64").getAsString()));
        // The local copy under S3/Media/Image holds the exact bytes, under the name the attachment
        // was uploaded with.
        assertArrayEquals(picture, Files.readAllBytes(media("Image/" + attachment.get("cath_name").getAsString()).toPath()));
    }

    @Test
    public void tappingAMessageOpensItsThreadWhereAReplyIsSentToIt() {
        project_chat_details_level_one one = openFirstProject();
        ListView messages = (ListView) one.findViewById(R.id.chat_level_one_list);
        // The first message already has a cloud id from the seed, so the tap opens level two
        // instead of the not-sent notice.
        messages.performItemClick(row(messages, 0), 0, 0);
        project_chat_details_level_two two = Robolectric.buildActivity(project_chat_details_level_two.class, shadowOf(one).getNextStartedActivity()).setup().get();

        // The parent text is prefixed with its type's name and a newline, found among the get_uom
        // rows by MsgType.
        assertEquals("Progress report\nScaffolding is up on the north wall", ((TextView) two.findViewById(R.id.chat_level_two_parent)).getText().toString());
        ListView replies = (ListView) two.findViewById(R.id.chat_level_two_list);
        assertEquals(1, replies.getAdapter().getCount());
        assertTrue(rows(replies).get(0).contains("Primer goes on tomorrow morning"));

        send(two, R.id.chat_level_two_input, R.id.chat_level_two_send, "Paint arrives Monday");
        waitFor(() -> rowWith(replies, "Paint arrives Monday").contains("sent"));
        // A msg2msg of 1 is the parent's cloud id, passed in as MsgIDLink, and the reply keeps the
        // parent's project 11.
        assertEquals(1, lastStored().get("cmsg_msg2msg").getAsInt());
        assertEquals(11, lastStored().get("cmsg_groups_code").getAsInt());
    }

    @Test
    public void aReceivedPictureShowsInItsBubbleAndOpensTheViewer() {
        ListView list = (ListView) openFirstProject().findViewById(R.id.chat_level_one_list);
        // Row 1 is the seed's picture message, and its image is the downloaded 12 by 8 pixel file.
        ImageView bubble = (ImageView) row(list, 1).findViewById(R.id.ChatImageView);
        assertEquals(12, bitmap(bubble).getWidth());
        assertEquals(8, bitmap(bubble).getHeight());

        bubble.performClick();
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The image's full path goes in FilePath, and media_viewer decodes it straight from disk.
        assertEquals(media("Image/north_wall.png").getPath(), viewer.getStringExtra("FilePath"));
        media_viewer shown = Robolectric.buildActivity(media_viewer.class, viewer).setup().get();
        assertEquals(12, bitmap((ImageView) shown.findViewById(R.id.media_viewer_image)).getWidth());
    }

    @Test
    public void aReceivedAudioNotePlays() throws Exception {
        ListView list = (ListView) openFirstProject().findViewById(R.id.chat_level_one_list);
        File note = media("AudioNote/voice_note.mp3");
        // The audio note on disk must match the second seeded attachment byte for byte.
        assertArrayEquals(Base64.getDecoder().decode(server.area(Chat.class).attachments.get(1).get("cath_media_base64").getAsString()),
                Files.readAllBytes(note.toPath()));
        // The device's player: this file lasts three seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));

        View audio = row(list, 2);
        assertTrue(texts(audio).contains("Site issue"));
        audio.findViewById(R.id.playAudioButton).performClick();

        // The adapter keeps its player in a public mediaPlayer field, which lets the test read its
        // state.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(((ProjectChatMessageAdapter) list.getAdapter()).mediaPlayer).getState());
        // The indicator shows the 3000 ms duration as minutes and seconds: 00:03.
        assertEquals("00:03", ((TextView) audio.findViewById(R.id.audio_indicator)).getText().toString());
    }

    @Test
    public void anAudioNoteSeeksWhereTheBarIsDraggedAndPlaysAgainOnAFreshPlayer() {
        ListView list = (ListView) openFirstProject().findViewById(R.id.chat_level_one_list);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media("AudioNote/voice_note.mp3").getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        View audio = row(list, 2);
        audio.findViewById(R.id.playAudioButton).performClick();
        SeekBar bar = (SeekBar) audio.findViewById(R.id.AudioSeekBar);
        // Calls the listener with fromUser set to true, as a drag to 2000 ms would.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 2000, true);
        // Lets pending main-looper tasks run before the position is read.
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer first = ((ProjectChatMessageAdapter) list.getAdapter()).mediaPlayer;
        assertEquals(2000, first.getCurrentPosition());

        // From 2000 of 3000 ms, playback has 1000 ms left and ends by itself.
        waitFor(() -> !first.isPlaying());
        audio.findViewById(R.id.playAudioButton).performClick();
        // After completion, a second tap leaves the first player released, in state END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void aMessageOfThisDayYearsAgoAtNoonShowsItsDateNoonAndATitleOfTypeAbove127() {
        Calendar day = Calendar.getInstance();
        // Going back four years keeps the day and month, so the message is not from today but
        // still falls on this calendar day.
        day.add(Calendar.YEAR, -4);
        JsonObject first = server.area(Chat.class).messages.get(0);
        first.addProperty("cmsg_accept_datetime", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " 12:30:00");
        first.addProperty("cmsg_type", "200");
        // The uom row with id "200" is added locally before the screen opens, so the list can name
        // the message's type.
        new MontDatabaseAdapter(RuntimeEnvironment.getApplication()).insert_uom(200, "200", "Handover", "1");

        List<String> shown = rows((ListView) openFirstProject().findViewById(R.id.chat_level_one_list)).get(0);
        assertTrue(shown.containsAll(Arrays.asList("Handover", "12:30 PM")));
        // A date in a past year shows as a date, without the Today prefix.
        assertFalse(shown.contains("Today "));
    }

    @Test
    public void theSearchBoxFindsMessagesByKeywordAndOpensTheHitsProject() {
        project_chat chat = openChat();
        ((EditText) chat.findViewById(R.id.editMobileNo)).setText("NORTH wall");
        ListView list = (ListView) chat.findViewById(R.id.listView);
        // A single hit replaces the project list. Its row shows the project title, the found
        // message text and that message's day.
        assertEquals(Arrays.asList(Arrays.asList("Harbourfront Mural", "Scaffolding is up on the NORTH wall", "Sat, 02 Mar 2024")), rows(list));

        list.performItemClick(row(list, 0), 0, 0);
        Intent hit = shadowOf(chat).getNextStartedActivity();
        assertEquals(project_chat_details_level_one.class.getName(), hit.getComponent().getClassName());
        assertEquals(11, hit.getIntExtra("ProjectID", 0));
        // GoTo is the hit's local id, which level one uses to select that message instead of the
        // newest.
        assertEquals(new MontDatabaseAdapter(chat).read_message(11, "G").get(0).cmsg_id, hit.getIntExtra("GoTo", 0));

        ((EditText) chat.findViewById(R.id.editMobileNo)).setText("");
        // Clearing the box brings back both projects.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void aSearchHitOnAReplyOpensItsThreadInTheReplysProject() {
        project_chat chat = openChat();
        ((EditText) chat.findViewById(R.id.editMobileNo)).setText("primer");
        ListView list = (ListView) chat.findViewById(R.id.listView);
        list.performItemClick(row(list, 0), 0, 0);

        Intent hit = shadowOf(chat).getNextStartedActivity();
        assertEquals(project_chat_details_level_two.class.getName(), hit.getComponent().getClassName());
        // A hit on a reply opens level two with the parent's cloud id 1 as MsgIDLink and the
        // parent's project as ProjectID.
        assertEquals(1, hit.getIntExtra("MsgIDLink", 0));
        assertEquals(11, hit.getIntExtra("ProjectID", 0));
    }

    @Test
    public void reopeningTakesOnlyWhatIsNewOrChanged() {
        openChat();
        Chat area = server.area(Chat.class);
        // Renames the second project and raises its version, so the second open must pick up the
        // change.
        area.projects.get(1).addProperty("cpro_title", "Lakeside Sculpture Walk");
        area.projects.get(1).addProperty("cpro_version", "2");
        // This copy of the fifth seed message gets a new cloud id, 6, and a new body, so the first
        // sync never saw it.
        JsonObject newer = area.messages.get(4).deepCopy();
        newer.addProperty("cmsg_cloudid", 6);
        newer.addProperty("cmsg_body", "Third plinth poured");
        area.messages.add(newer);

        ListView list = (ListView) openChat().findViewById(R.id.listView);
        waitFor(() -> rows(list).get(1).get(1).equals("STAFF04 : Third plinth poured"));
        assertEquals(Arrays.asList("Harbourfront Mural", "Lakeside Sculpture Walk"), Arrays.asList(rows(list).get(0).get(0), rows(list).get(1).get(0)));
        MontDatabaseAdapter local = new MontDatabaseAdapter(RuntimeEnvironment.getApplication());
        // The second project now holds its earlier message and the new one, which makes 2. The
        // first project's three messages and one reply still make 4, so nothing was stored twice.
        assertEquals(2, local.read_message(12, "G").size());
        assertEquals(4, local.read_message(11, "G").size() + local.read_message(1, "C").size());
        // The downloaded picture is still 74 bytes on disk after the second sync.
        assertEquals(74, media("Image/north_wall.png").length());
    }

    @Test
    public void aMessageTheServerRefusesShowsFailed() {
        project_chat_details_level_one one = openFirstProject();
        // The project was closed on the server meanwhile.
        server.area(Chat.class).projects.remove(0);
        send(one, R.id.chat_level_one_input, R.id.chat_level_one_send, "Anyone on site?");
        // A refused upload leaves the local row with status "1", which the list shows as failed.
        waitFor(() -> stored(one, 11, "Anyone on site?").cmsg_status.equals("1"));

        // A new level-one activity built from the same intent reads the row again from the
        // database.
        project_chat_details_level_one again = Robolectric.buildActivity(project_chat_details_level_one.class, one.getIntent()).setup().get();
        assertTrue(rowWith((ListView) again.findViewById(R.id.chat_level_one_list), "Anyone on site?").contains("failed"));

        // The search still finds it, dated by its creation as it was never accepted.
        project_chat chat = openChat();
        ((EditText) chat.findViewById(R.id.editMobileNo)).setText("anyone");
        assertEquals(1, rows((ListView) chat.findViewById(R.id.listView)).size());
    }

    @Test
    public void aMessageKeepsItsAmpersandEqualsAndPlusSigns() {
        project_chat_details_level_one one = openFirstProject();
        send(one, R.id.chat_level_one_input, R.id.chat_level_one_send, "Paint & rollers: 2+2=4");
        waitFor(() -> rowWith((ListView) one.findViewById(R.id.chat_level_one_list), "Paint & rollers: 2+2=4").contains("sent"));
        // The server stores the body exactly as typed, with no sign lost or changed.
        assertEquals("Paint & rollers: 2+2=4", lastStored().get("cmsg_body").getAsString());
    }

    @Test
    public void withTheServerDownATextAndAPictureAreMarkedFailed() throws Exception {
        project_chat_details_level_one one = openFirstProject();
        // Stopping the stub makes both uploads below fail to connect.
        server.stop();
        send(one, R.id.chat_level_one_input, R.id.chat_level_one_send, "Anyone on site?");
        waitFor(() -> stored(one, 11, "Anyone on site?").cmsg_status.equals("1"));

        Uri picked = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADCIM%2Fwall.jpg");
        // Three bytes are enough here, because this path only copies the picture and never decodes
        // it.
        shadowOf(one.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        one.findViewById(R.id.chat_level_one_picture).performClick();
        shadowOf(one).receiveResult(shadowOf(one).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        // A failed picture leaves its message without a cloud id (0) and marks its first
        // attachment with status "1".
        waitFor(() -> new MontDatabaseAdapter(one).read_message(11, "G").stream()
                .anyMatch(m -> m.cmsg_media_type.equals("I") && m.cmsg_cloudid == 0 && m.fileAttach.get(0).cath_status.equals("1")));
    }
}
