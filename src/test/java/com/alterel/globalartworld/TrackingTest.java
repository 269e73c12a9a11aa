/*
 * Robolectric tests of project_tracking's two tabs. openTracking first runs project_chat with the
 * login extras and waits for its downloads, sends HTTPS through a closed local port so the map
 * picture downloads fail, and then opens tracking with the same extras; restoreNetwork removes the
 * proxy after each test. The tests check the project list and the map it opens, cached and failed
 * pictures, a recycled row's picture, and the order and status of stored tracks.
 */
package com.alterel.globalartworld;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Project Tracking, started from the staff menu with the login extras, once Project Chat has downloaded the projects. */
public class TrackingTest extends StubServerTest {

    /** The map pictures' downloads go to a closed port here, as they fail on a device without a network. */
    @After
    public void restoreNetwork() {
        // These are JVM-wide system properties, so leaving them set would reroute HTTPS in later
        // tests.
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    project_tracking openTracking() {
        System.setProperty("https.proxyHost", "localhost");
        // With the proxy at localhost port 1, the HTTPS picture downloads fail instead of reaching
        // the network.
        System.setProperty("https.proxyPort", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), project_chat.class);
        intent.putExtra("login", "STAFF01");
        intent.putExtra("password", "secret01");
        intent.putExtra("login_name", "Ali Tan");
        Robolectric.buildActivity(project_chat.class, intent).setup();
        // The test waits for project_chat to save this voice note, and treats it as the sign that
        // the downloads are done.
        waitFor(() -> ChatTest.media("AudioNote/voice_note.mp3").exists());
        // A copy of the chat intent, retargeted to project_tracking, keeps all three login extras.
        return Robolectric.buildActivity(project_tracking.class, new Intent(intent).setClass(RuntimeEnvironment.getApplication(), project_tracking.class)).setup().get();
    }

    @Test
    public void projectsTabListsTheDownloadedProjectsAndOpensTheMapOnTheTappedOne() {
        project_tracking tracking = openTracking();
        assertTrue(texts(tracking.getWindow().getDecorView()).containsAll(Arrays.asList("Projects", "Tracking Logs")));
        ListView projects = (ListView) tracking.findViewById(R.id.project_map_view);
        assertEquals(Arrays.asList(Arrays.asList("Harbourfront Mural"), Arrays.asList("Garden Sculpture Walk")), ChatTest.rows(projects));

        // The click only records the started intent, so the map screen is built from that intent
        // on the next line.
        projects.performItemClick(ChatTest.row(projects, 0), 0, 0);
        final ProjectMapViewContainer map = Robolectric.buildActivity(ProjectMapViewContainer.class, shadowOf(tracking).getNextStartedActivity()).setup().get();
        waitFor(() -> texts(map.getWindow().getDecorView()).contains("Harbourfront Mural"));
        // The toast gives the tapped project's coordinates.
        assertEquals("Long :103.8222 Lat :1.2644", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aProjectsPictureComesFromTheCacheAndAFailedDownloadLeavesTheTitleAlone() throws Exception {
        File cached = ChatTest.media("Project/11_1_googlemap.png");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // An 8 by 4 picture, so a width of 8 later shows that the image came from this file.
            Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ListView projects = (ListView) openTracking().findViewById(R.id.project_map_view);
        // Waits until the second project's picture file exists before checking the rows.
        waitFor(() -> ChatTest.media("Project/12_1_googlemap.png").exists());

        ImageView first = (ImageView) projects.getChildAt(0).findViewById(R.id.project_view_image);
        assertEquals(8, ChatTest.bitmap(first).getWidth());
        // The failed second picture leaves no bitmap, and the row's only text is its title.
        assertNull(ChatTest.bitmap((ImageView) projects.getChildAt(1).findViewById(R.id.project_view_image)));
        assertEquals(Arrays.asList("Garden Sculpture Walk"), texts(projects.getChildAt(1)));
    }

    @Test
    public void aRowBoundToAnotherProjectKeepsItsPictureWhenTheEarlierDownloadEnds() throws Exception {
        File cached = ChatTest.media("Project/11_1_googlemap.png");
        cached.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(cached);
        Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ListView projects = (ListView) openTracking().findViewById(R.id.project_map_view);
        // The row view is first bound to the second project, then reused for the first project,
        // which has a cached picture.
        View row = projects.getAdapter().getView(1, null, projects);
        projects.getAdapter().getView(0, row, projects);

        boolean[] downloaded = {false};
        // SERIAL_EXECUTOR runs tasks one at a time in order, so once this flag is set, every task
        // queued on it earlier has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> downloaded[0] = true);
        waitFor(() -> downloaded[0]);
        // Runs the results those tasks posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        // The row still shows the first project's cached picture, width 8.
        assertEquals(8, ChatTest.bitmap((ImageView) row.findViewById(R.id.project_view_image)).getWidth());
    }

    @Test
    public void trackingLogsTabListsTheStoredTracksNewestFirstWithProjectTitleTimeAndStatus() {
        MontDatabaseAdapter tracks = new MontDatabaseAdapter(RuntimeEnvironment.getApplication());
        // insert_tracking returns the new track's id, which storedAt uses to reset the track's
        // create time.
        storedAt(tracks.insert_tracking(103.8222, 1.2644, 11, "STAFF01", "1"), "2024-03-2 12:30:00");
        int synced = (int) tracks.insert_tracking(103.8636, 1.2816, 12, "STAFF01", "1");
        // Marks the second track as synced.
        tracks.tracking_insert_completed(synced, "2024-03-2 09:06:00");
        storedAt(synced, "2024-03-2 09:05:00");
        // The third track is stored with flag 0 and the earliest time.
        storedAt(tracks.insert_tracking(103.9, 1.3, 11, "STAFF01", "0"), "2024-03-1 18:45:00");

        ListView logs = (ListView) openTracking().findViewById(R.id.project_maplog_view);
        // Newest first: 12:30 PM, then 09:05 AM, then the earlier day's 06:45 PM. The statuses are
        // Pending for the first, Sync for the completed one, and Remove for the flag-0 track,
        // whose title shows as Irrelevant.
        assertEquals(Arrays.asList(Arrays.asList("Harbourfront Mural", "12:30 PM", "Pending"),
                Arrays.asList("Garden Sculpture Walk", "09:05 AM", "Sync"), Arrays.asList("Irrelevant", "06:45 PM", "Remove")),
                ChatTest.rows(logs));
    }

    /** Sets a stored track's create time, which insert_tracking takes from the clock. */
    static void storedAt(long track, String time) {
        // Opens the app's tracking database file directly; flag 0 opens it read-write.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("local_mont_database").getPath(), null, 0);
        ContentValues cv = new ContentValues();
        cv.put("ctck_create_datetime", time);
        // Only the row with this ctck_id changes.
        db.update("TRACKING", cv, "ctck_id = ?", new String[] {String.valueOf(track)});
        db.close();
    }
}
