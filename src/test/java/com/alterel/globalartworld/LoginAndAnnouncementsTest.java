/*
 * Robolectric tests that run StartupActivity against the stub server, each starting from a saved
 * Singapore, English country choice in the default shared preferences. Logins are simulated by
 * calling the login WebView's JavaScript interface the way the page script would. The app then
 * registers a push token, and the tests check it in the server's Users area. Right-menu entries
 * are found and tapped by their rm_id rather than their position, because the menu's rows change
 * with login state. Play services is absent unless installPlayServices adds fake packages before
 * the activity starts.
 */
package com.alterel.globalartworld;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import stubserver.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginAndAnnouncementsTest extends StubServerTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void singaporeChosen() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The support library's LocalBroadcastManager keeps the previous test's application.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        // Clearing the static singleton makes the next getInstance build a manager for this test's
        // application, so broadcasts are not sent to receivers registered under an earlier test.
        broadcasts.set(null, null);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The counter is static and outlives each activity, so it is reset here; the announcement
        // tests wait for it to reach an exact value, 2 or 3.
        StartupActivity.notification_number = 0;
        // As agb_countryselect saves the server's Singapore row (English, points enabled).
        agb_datacountry sg = new agb_datacountry(1, 1.0, "SG-EN", "Singapore", "ENGLISH", "localhost:8089", "SG", 1,
                "enquiries.sg@example.com", "Login Now", "Home", "Points", "Activities", "Gallery", "Staff Login",
                "Promotions", "About Us", "News", "Handbook", "Retailers", "Find a Centre", "Enquiries",
                "Social Connect", "Announcements", "Contact Us", "Change Country", "Change Language", "Logout",
                "ENGLISH,CHINESE");
        // commit writes synchronously, so the country data is already stored when the activity
        // reads it on start; its host localhost:8089 is the one the login URL below is built on.
        prefs.edit().putString("country_data", new Gson().toJson(sg)).putString("country_code", "SG")
                .putString("language_code", "ENGLISH").commit();
    }

    @Test
    public void webLoginRegistersThePushTokenAndShowsTheUser() throws Exception {
        StartupActivity main = start();
        clickMenu(main, 1);
        assertEquals("http://localhost:8089/index1.php?view=mobile&p=login", shadowOf(main.MainwebView).getLastLoadedUrl());

        JsonObject token = login(main, "alice", "Alice Tan");

        // push_id holds the id of the token row the server stored for alice on login.
        assertEquals(token.get("id").getAsString(), prefs.getString("push_id", ""));
        assertEquals("Alice Tan", ((TextView) main.findViewById(R.id.login_now_text)).getText().toString());
        // After login, menu row 1 shows a greeting with the username in place of its "Login Now"
        // label.
        assertEquals(Arrays.asList("Welcome, alice"), texts(menuRow(main, 1)));
    }

    @Test
    public void loginTappedBeforeTheHomeListLoadsOpensTheLoginPage() {
        // Built without start(), so the home list may not have loaded yet; entry 1 must still open
        // the login page.
        StartupActivity main = Robolectric.buildActivity(StartupActivity.class).setup().get();
        clickMenu(main, 1);
        assertEquals("http://localhost:8089/index1.php?view=mobile&p=login", shadowOf(main.MainwebView).getLastLoadedUrl());
    }

    @Test
    public void withTheServerDownALoginShowsWhyItsTokenWasNotRegistered() throws Exception {
        StartupActivity main = start();
        // With the stub server stopped, the token registration request fails: the error text is
        // shown as a toast and no username is saved.
        server.stop();
        reportUser(main, "alice", "Alice Tan");
        waitFor(() -> ShadowToast.showedToast("Connection refused"));
        assertEquals("", prefs.getString("username", ""));
    }

    @Test
    public void logoutUnregistersTheTokenAndClearsTheUser() throws Exception {
        StartupActivity main = start();
        login(main, "alice", "Alice Tan");

        // Entry 18 logs out; the test then waits for the server to drop alice's token, because
        // that request runs asynchronously.
        clickMenu(main, 18);

        waitFor(() -> server.area(Users.class).token("alice") == null);
        assertEquals("", prefs.getString("username", "x"));
        assertEquals("Login Now!", ((TextView) main.findViewById(R.id.login_now_text)).getText().toString());
        assertEquals(Arrays.asList("Login Now"), texts(menuRow(main, 1)));
        // -1 from menuPosition means entry 18 is no longer in the menu once logged out.
        assertEquals(-1, menuPosition(main, 18));
    }

    @Test
    public void withoutPlayServicesPushyRegistersAndItsOfflineFailureLeavesAnEmptyToken() throws Exception {
        // Granted at install to an app that asks for them in its manifest, as Pushy checks.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.RECEIVE_BOOT_COMPLETED);
        StartupActivity main = start();

        // Pushy's own servers can't be reached from here: the app shows the failure.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("me.pushy.sdk.util.exceptions.PushyNetworkException"));
        JsonObject token = login(main, "alice", "Alice Tan");
        // Because Pushy registration failed offline, the token sent at login has type PUSHY and an
        // empty value.
        assertEquals("PUSHY", token.get("type").getAsString());
        assertEquals("", token.get("token").getAsString());
    }

    @Test
    public void withPlayServicesTheInstanceIdTokenIsRegisteredAndStartupHearsOfIt() throws Exception {
        // The fake Play services and Play Store packages make the app take the GCM path instead of
        // the Pushy one.
        installPlayServices();
        StartupActivity main = start();

        // Robolectric records started services without running them, so the test builds
        // RegistrationIntentService from that intent and calls onHandleIntent itself.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(RegistrationIntentService.class, started).create().get().onHandleIntent(started);
        assertTrue(prefs.getBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false));
        // The activity logs under tag ABCABC when it hears that the token was sent; the test waits
        // for that exact message.
        waitFor(() -> ShadowLog.getLogsForTag("ABCABC").stream().anyMatch(l -> l.msg.equals("message : Sent ")));

        JsonObject token = login(main, "alice", "Alice Tan");
        assertEquals("GCM", token.get("type").getAsString());
        // The token registered at login must be the InstanceID token for the sender id the
        // registration uses.
        assertEquals(InstanceID.getInstance(app).getToken("YOUR_GCM_SENDER_ID", "GCM"), token.get("token").getAsString());
    }

    @Test
    public void onResumeTheUnreadAnnouncementsAreCountedOnTheBadgeAndEntry14() {
        // alice has read up to announcement 1; 3 and 5 are hers in Singapore, 2 is bob's, 4 is in Malaysia.
        prefs.edit().putString("username", "alice").putString("name", "Alice Tan").putString("push_id", "1")
                .putInt("max_pn_id", 1).commit();
        final StartupActivity main = start();

        // Only ids above max_pn_id 1 count: of alice's Singapore announcements 3 and 5 qualify,
        // which gives 2.
        waitFor(() -> StartupActivity.notification_number == 2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.menu_nitification_badge).getVisibility());
        // The unread count is shown as a second text in the row of entry 14.
        assertEquals(Arrays.asList("Announcements", "2"), texts(menuRow(main, 14)));
    }

    @Test
    public void entry14ListsTheUsersAnnouncementsAndClearsTheBadge() {
        // With no max_pn_id stored, all of alice's announcements count as unread: 1, 3 and 5 make
        // 3.
        prefs.edit().putString("username", "alice").putString("name", "Alice Tan").putString("push_id", "1").commit();
        StartupActivity main = start();
        waitFor(() -> StartupActivity.notification_number == 3);

        clickMenu(main, 14);

        final ListView list = (ListView) main.findViewById(R.id.mainListView);
        // The list's adapter is replaced once the announcements arrive from the server, so the
        // test waits for its type rather than reading it at once.
        waitFor(() -> list.getAdapter() instanceof agb_pn_adapter);
        List<String> shown = texts(list.getAdapter().getView(0, null, list));
        assertEquals(Arrays.asList("Points", "Your points were updated.", "2026-01-15 18:45:00"), shown);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.menu_nitification_badge).getVisibility());
        assertEquals(Arrays.asList("Announcements"), texts(menuRow(main, 14)));

        // What was listed counts as read: the next resume asks only past it.
        assertEquals(5, prefs.getInt("max_pn_id", 0));
    }

    @Test
    public void entry14WithoutALoginAsksToLoginFirst() {
        // A page that gives no name leaves the app logged out, yet the stored username lists entry 14
        // once the menu is rebuilt, here by a change of language.
        prefs.edit().putString("username", "bob").putString("name", "").putString("push_id", "2").commit();
        StartupActivity main = start();
        // The empty name leaves the app logged out at start, so entry 14 is not listed yet.
        assertEquals(-1, menuPosition(main, 14));
        // Entry 17 starts agb_countryselect, which is built from the intent the tap started.
        clickMenu(main, 17);

        final agb_countryselect select = Robolectric.buildActivity(agb_countryselect.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The buttons are only tapped once the selection screen has finished loading.
        waitFor(() -> !select.loading_state);
        touch(select.select_btn);
        touch(select.select_btn);
        touch(select.enter_btn);
        // After the menu is rebuilt, entry 14 is listed for the stored username, but tapping it
        // only prompts a login because no name is stored.
        clickMenu(main, 14);

        assertTrue(ShadowToast.showedToast("Please login first."));
    }

    @Test
    public void theServerRefusesAnUnknownUserAndTheAppStaysLoggedOut() throws Exception {
        StartupActivity main = start();
        reportUser(main, "carol", "Carol");
        // The app logs "0" under tag STUCK when the server answers for carol; the test waits for
        // it before checking that nothing was stored.
        waitFor(() -> ShadowLog.getLogsForTag("STUCK").stream().anyMatch(l -> l.msg.equals("0")));
        assertNull(server.area(Users.class).token("carol"));
        assertEquals("", prefs.getString("username", ""));
        assertEquals(Arrays.asList("Login Now"), texts(menuRow(main, 1)));
    }

    /** Starts the app and waits for its home list (empty here) to be shown. */
    private StartupActivity start() {
        final StartupActivity main = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // ContentTest.loaded tells when the home list is shown; menu taps before that would race
        // the list loading.
        waitFor(() -> ContentTest.loaded(main));
        return main;
    }

    /** The login page reports its user to the app, then the app stores what the server answered. */
    private JsonObject login(StartupActivity main, String username, String name) throws Exception {
        reportUser(main, username, name);
        // The username is saved only after the server has answered, so this wait also covers the
        // token registration.
        waitFor(() -> username.equals(prefs.getString("username", "")));
        // Returns the token row the stub server holds for the user, or null if it stored none.
        return server.area(Users.class).token(username);
    }

    /** Calls the login WebView's JavaScript interface as the login page's script does. */
    private static void reportUser(StartupActivity main, String username, String name) throws Exception {
        // The interface is looked up by the name the activity registered it under on the login
        // WebView.
        Object page = shadowOf(main.LoginwebView).getJavascriptInterface("javascriptAccessorLogin");
        Method getUserName = page.getClass().getDeclaredMethod("getUserName", String.class, String.class);
        // getDeclaredMethod looks only at the interface's own class, and setAccessible lets it be
        // invoked even if that class or method is not public.
        getUserName.setAccessible(true);
        getUserName.invoke(page, username, name);
    }

    /**
     * Returns the list position of the entry with the given rm_id, or -1 if the current menu lacks
     * it.
     */
    private static int menuPosition(StartupActivity main, int rmId) {
        ListView menu = (ListView) main.findViewById(R.id.rightmenulist);
        for (int i = 0; i < menu.getCount(); i++) {
            if (((agb_rightmenu_data) menu.getItemAtPosition(i)).rm_id == rmId) return i;
        }
        return -1;
    }

    private static View menuRow(StartupActivity main, int rmId) {
        ListView menu = (ListView) main.findViewById(R.id.rightmenulist);
        return menu.getAdapter().getView(menuPosition(main, rmId), null, menu);
    }

    private static void clickMenu(StartupActivity main, int rmId) {
        ListView menu = (ListView) main.findViewById(R.id.rightmenulist);
        int position = menuPosition(main, rmId);
        // performItemClick passes the row's position as both position and id, and runs the menu's
        // item click listener as a tap would.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
    }

    /**
     * Installs Play services and the Play Store as a device with them has them: signed with the
     * certificate that Play services 8.4.0 checks, and Play services at least the version it needs.
     */
    private void installPlayServices() throws Exception {
        // Reads the first certificate in a static array of the Play services library, and its
        // bytes through getBytes, so the fake packages carry a signature that the library's check
        // accepts.
        Field known = Class.forName("com.google.android.gms.common.zzd$zzd").getDeclaredField("zzafK");
        known.setAccessible(true);
        Method bytes = Class.forName("com.google.android.gms.common.zzd$zza").getDeclaredMethod("getBytes");
        bytes.setAccessible(true);
        Signature google = new Signature((byte[]) bytes.invoke(((Object[]) known.get(null))[0]));
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            // The version code the library requires, so its availability check finds Play services
            // recent enough.
            info.versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[]{google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }
}
