/*
 * Robolectric tests and shared helpers for the staff rows of StartupActivity's right menu. startup
 * stores a chosen country in the default preferences before the activity starts, loggedIn
 * completes a login through finished_GCM_to_cloud, and tapMenuRow clicks a row by its label and
 * returns the intent that the click started. Other tests build on these helpers to reach the staff
 * screens.
 */
package com.alterel.globalartworld;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StaffMenuTest extends StubServerTest {

    /** StartupActivity with Singapore chosen, as agb_countryselect saves it. */
    static StartupActivity startup() {
        // commit() writes synchronously, so the activity created next reads these values.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("country_data", "{\"ust_country_code\":\"SG\",\"ust_gpoint_enable\":1,\"ust_language_text\":\"ENGLISH\","
                        + "\"ust_website_link\":\"localhost:8089\",\"ust_supported_language\":[\"ENGLISH\"]}")
                .putString("country_code", "SG").putString("language_code", "ENGLISH").commit();
        return Robolectric.buildActivity(StartupActivity.class).setup().get();
    }

    /** Taps the right menu's row with this label and returns the intent it starts (null: no such row). */
    static Intent tapMenuRow(StartupActivity main, String label) {
        ListView menu = (ListView) main.findViewById(R.id.rightmenulist);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Rows are matched on rm_text exactly, and the first matching row is the one tapped.
            if (label.equals(((agb_rightmenu_data) menu.getAdapter().getItem(i)).rm_text)) {
                shadowOf(menu).performItemClick(i);
                // This is also null if the tap started no activity.
                return shadowOf(main).getNextStartedActivity();
            }
        }
        return null;
    }

    /** Logged in the way the web login ends: finished_GCM_to_cloud saves the user and refreshes the menu. */
    static StartupActivity loggedIn(String username, String name) {
        StartupActivity main = startup();
        main.finished_GCM_to_cloud(7, username, name);
        return main;
    }

    @Test
    public void staffRowsShowOnlyWhenLoggedInAndStartTheirScreensWithTheLogin() {
        StartupActivity main = startup();
        // Before login there is no Download Data row.
        assertNull(tapMenuRow(main, "Download Data"));

        main.finished_GCM_to_cloud(7, "driver1", "Driver One");
        // Each row holds the label, the expected activity and the expected special extra, where
        // null means the extra is absent. New Invoice and Special Order open the same activity and
        // are told apart by special being 0 or 1.
        String[][] rows = {{"Download Data", "f_class_download", null}, {"New Invoice", "a_class_invoice", "0"},
                {"Special Order", "a_class_invoice", "1"}, {"Invoice History", "h_class_list", null},
                {"Shop Photo", "c_class_photo", null}, {"Project Chat", "project_chat", null},
                {"Project Tracking", "project_tracking", null}};
        for (String[] row : rows) {
            Intent started = tapMenuRow(main, row[0]);
            // The row label is the failure message, so a failure names the row that went wrong.
            assertEquals(row[0], "com.alterel.globalartworld." + row[1], started.getComponent().getClassName());
            assertEquals("driver1", started.getStringExtra("login"));
            assertEquals("Driver One", started.getStringExtra("login_name"));
            // Only the presence of a password is checked, not its value.
            assertFalse(started.getStringExtra("password") == null);
            assertEquals(row[2], started.getStringExtra("special"));
        }
    }
}
