/*
 * Drives the app's content screens under Robolectric against the stub server, from a first start
 * through the country wheel to menu entries, bottom-bar buttons, list rows, the enquiry form and
 * the pages' file chooser. start clears StartupActivity.country_data, builds the activity, passes
 * the intent it started to choose, then waits until loaded sees the loading screen gone. menu and
 * section find a right-menu row by its rm_id through entries before tapping it, and rows, text,
 * description and page read back what the screen shows. Server answers arrive asynchronously, so
 * each check on the list follows a waitFor from StubServerTest.
 */
package com.alterel.globalartworld;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.Enquiries;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The content screens, as the user reaches them from StartupActivity against the stub server. */
public class ContentTest extends StubServerTest {

    /**
     * Prefix of the main web view's page addresses; tests append the page name after p=.
     */
    static final String SITE = "http://localhost:8089/index1.php?view=mobile&p=";

    /** A first run: the app opens the country choice, the user picks the country on the wheel, home loads. */
    static StartupActivity start(String country) {
        // country_data is static and outlives activities, so it is cleared to keep a country from
        // an earlier activity out of this start; the intent this start then launches is handed to
        // choose.
        StartupActivity.country_data = null;
        StartupActivity main = Robolectric.buildActivity(StartupActivity.class).setup().get();
        choose(shadowOf(main).getNextStartedActivity(), country);
        waitFor(() -> loaded(main));
        return main;
    }

    /** On agb_countryselect: the select button opens the wheel, a tap on the row, select again, then Enter. */
    static void choose(Intent next, String row) {
        // Built from the intent StartupActivity started, so the select screen gets whatever extras
        // that intent carries.
        final agb_countryselect select = Robolectric.buildActivity(agb_countryselect.class, next).setup().get();
        // The wheel has no rows until loading_state drops, so the taps below would find nothing
        // before that.
        waitFor(() -> !select.loading_state);
        // The first touch opens the wheel; the rows are looked up only after it.
        touch(select.select_btn);
        // Child 0 of wheelPicker is taken as the group holding one TextView per row.
        ViewGroup rows = (ViewGroup) select.wheelPicker.getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Every row whose text equals the name exactly is clicked; with no match nothing is
            // clicked and the steps go on.
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(row)) rows.getChildAt(i).performClick();
        }
        // The second touch closes the wheel on the clicked row, and Enter confirms it.
        touch(select.select_btn);
        touch(select.enter_btn);
    }

    static boolean loaded(StartupActivity main) {
        // Only GONE counts as loaded; a loading screen that is INVISIBLE still reads as loading.
        return main.findViewById(R.id.LoadingScreen).getVisibility() == View.GONE;
    }

    /** The rm_id of each row of the right menu. */
    static List<Integer> entries(StartupActivity main) {
        ListAdapter menu = ((ListView) main.findViewById(R.id.rightmenulist)).getAdapter();
        List<Integer> out = new ArrayList<Integer>();
        // Each adapter item is cast to agb_rightmenu_data, so the list index here is the row
        // position that tap needs.
        for (int i = 0; i < menu.getCount(); i++) out.add(((agb_rightmenu_data) menu.getItem(i)).rm_id);
        return out;
    }

    /** Taps the right menu's row of this entry. */
    static void menu(StartupActivity main, int entry) {
        // Rows are found by rm_id because the entries present depend on the country, so positions
        // shift: Malaysia lacks 6 and 17.
        int row = entries(main).indexOf(entry);
        // fail throws, so tap never receives -1.
        if (row < 0) fail("no menu entry " + entry);
        tap((ListView) main.findViewById(R.id.rightmenulist), row);
    }

    /** Taps a menu entry that loads a list from the server, and waits for it. */
    static void section(StartupActivity main, int entry) {
        menu(main, entry);
        waitFor(() -> loaded(main));
    }

    static void tap(ListView list, int row) {
        // performItemClick needs a row view, so a fresh one comes from getView with no view to
        // reuse; the row index serves as both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** The main list's rows, each as its visible texts joined by " / ". */
    static List<String> rows(StartupActivity main) {
        ListView list = main.findViewById(R.id.mainListView);
        List<String> out = new ArrayList<String>();
        // A list with no adapter yet gives an empty result rather than failing; the adapter is
        // read anew on each pass.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // A title and summary row comes out as "Spring sale / Ten percent off".
            out.add(String.join(" / ", texts(list.getAdapter().getView(i, null, list))));
        }
        return out;
    }

    static String text(StartupActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static String description(StartupActivity main) {
        // Reads the HTML last passed to loadDataWithBaseURL on contentDescWV, not a URL.
        return shadowOf((WebView) main.findViewById(R.id.contentDescWV)).getLastLoadDataWithBaseURL().data;
    }

    static String page(StartupActivity main) {
        // Checked first so that an address left from an earlier load on a hidden web view fails
        // the test.
        assertEquals(View.VISIBLE, main.MainwebView.getVisibility());
        return shadowOf(main.MainwebView).getLastLoadedUrl();
    }

    static void click(StartupActivity main, int id) {
        main.findViewById(id).performClick();
    }

    @Test
    public void firstRunSavesTheCountryChosenOnTheWheelAndLoadsItsHomeFeatures() {
        StartupActivity main = start("Malaysia");
        assertEquals(Arrays.asList("Classes open in Malaysia"), rows(main));
        // one language, no points: no Promotions (6) and no Change Language (17)
        assertEquals(Arrays.asList(2, 7, 8, 9, 10, 11, 12, 13, 15, 16), entries(main));

        StartupActivity.country_data = null; // the next start reads the saved choice
        StartupActivity again = Robolectric.buildActivity(StartupActivity.class).setup().get();
        waitFor(() -> loaded(again));
        assertEquals(Arrays.asList("Classes open in Malaysia"), rows(again));
    }

    @Test
    public void countryAndLanguageChangeFromTheMenu() {
        StartupActivity main = start("Malaysia");
        // Entry 16 starts the country select again; choosing Singapore reloads the home list for
        // that country.
        menu(main, 16);
        choose(shadowOf(main).getNextStartedActivity(), "Singapore");
        waitFor(() -> loaded(main));
        assertEquals("Spring sale / Ten percent off", rows(main).get(0));

        // Entry 17 is present for Singapore, which offers more than one language, and uses the
        // same wheel with language rows.
        menu(main, 17);
        choose(shadowOf(main).getNextStartedActivity(), "CHINESE");
        waitFor(() -> loaded(main));
        assertEquals(Arrays.asList("艺术周开幕"), rows(main));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // Both choices are kept in the default preferences as codes, the country as SG.
        assertEquals("SG", prefs.getString("country_code", ""));
        assertEquals("CHINESE", prefs.getString("language_code", ""));
    }

    @Test
    public void sectionsShowTheirItemsEachInItsOwnOrder() {
        StartupActivity main = start("Singapore");
        // home features: the last updated first
        assertEquals(Arrays.asList("Spring sale / Ten percent off", "Art week opens / Shows in every centre",
                "Holiday hours / Centres close on public holidays"), rows(main));
        // News and promotions each reload the main list, so section waits for the loading screen
        // before the rows are read.
        section(main, 8); // news: the last created first
        assertEquals(Arrays.asList("Holiday hours / Centres close on public holidays",
                "Art week opens / Shows in every centre"), rows(main));
        section(main, 6); // promotions: by title
        assertEquals(Arrays.asList("Easel bundle", "Spring sale / Ten percent off"), rows(main));

        section(main, 7); // about us and contact us show their item at once
        // Entries 7 and 15 skip the list and show their single item in contentScrollView.
        assertEquals(View.VISIBLE, main.findViewById(R.id.contentScrollView).getVisibility());
        assertEquals("About our art centres", text(main, R.id.contentTitle));
        // The expected text crosses a line break, which the description shows as <br/>.
        assertTrue(description(main).contains("since 1998.<br/>Every centre"));
        section(main, 15);
        assertEquals("Contact us in Singapore", text(main, R.id.contentTitle));
    }

    @Test
    public void anItemWithContentOpensItsDetailAndBackReturnsToTheList() {
        final StartupActivity main = start("Singapore");
        ListView list = main.findViewById(R.id.mainListView);
        tap(list, 2); // Holiday hours has neither description nor attachments
        assertEquals(View.VISIBLE, list.getVisibility());

        // An item with content hides the list and fills the detail views.
        tap(list, 1);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("Art week opens", text(main, R.id.contentTitle));
        assertTrue(description(main).contains("Art week opens on 1 March"));
        // The video attachment is embedded as an iframe in the HTML given to content_webView.
        assertTrue(shadowOf((WebView) main.findViewById(R.id.content_webView)).getLastLoadData().data
                .contains("<iframe width=\"auto\" height=\"315\" src=https://www.youtube.com/embed/artweek2024 "));
        final ViewGroup images = main.findViewById(R.id.contentImageSection);
        // One ImageView per image attachment; two for this item.
        assertEquals(2, images.getChildCount());
        final ImageView background = main.findViewById(R.id.contentBG);
        // The background and both images load asynchronously, so the wait covers all three
        // drawables.
        waitFor(() -> background.getDrawable() != null && ((ImageView) images.getChildAt(0)).getDrawable() != null
                && ((ImageView) images.getChildAt(1)).getDrawable() != null);

        // In the detail view login_icon returns to the list, which is loaded again with its three
        // rows.
        click(main, R.id.login_icon);
        waitFor(() -> loaded(main));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, rows(main).size());
    }

    @Test
    public void findACentreSearchesByNameAndOpensTheMapOnTheCentre() {
        StartupActivity main = start("Singapore");
        // Entry 11 shows the centres with the search bar above them.
        section(main, 11);
        assertEquals(View.VISIBLE, main.findViewById(R.id.search_layout).getVisibility());
        assertEquals(Arrays.asList("Bishan Centre", "Orchard Centre"), rows(main));

        SearchView search = main.findViewById(R.id.searchView);
        // The search view is expanded first so that setQuery with submit set reaches the query
        // listener.
        search.setIconified(false);
        // A query with no match empties the list, while the search bar stays shown.
        search.setQuery("nowhere", true);
        waitFor(() -> loaded(main));
        assertEquals(Arrays.asList(), rows(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.search_layout).getVisibility());
        // Lower-case "orchard" still finds "Orchard Centre".
        search.setQuery("orchard", true);
        waitFor(() -> loaded(main));
        assertEquals(Arrays.asList("Orchard Centre"), rows(main));

        // A centre row starts ProjectMapViewContainer, which is then built from that intent.
        tap((ListView) main.findViewById(R.id.mainListView), 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        final ProjectMapViewContainer map = Robolectric.buildActivity(ProjectMapViewContainer.class, next).setup().get();
        // The centre's details arrive asynchronously, so the wait is on the address text before
        // the name and toast are checked.
        waitFor(() -> texts(map.getWindow().getDecorView()).contains("12 Orchard Road, open daily"));
        assertTrue(texts(map.getWindow().getDecorView()).contains("Orchard Centre"));
        assertEquals("Long :103.8318 Lat :1.3048", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void retailersShowTwoARowByCountryWithTheUsersCountryFirst() {
        StartupActivity main = start("Malaysia");
        section(main, 10);
        // Rows go by country with the user's country first and at most two retailers a row; a
        // country's third retailer continues on a row without the country name, as "Paper Co"
        // does.
        assertEquals(Arrays.asList("Malaysia / Kuala Art Supply / Penang Paints", "Australia / Sydney Easels",
                "Singapore / Brush House / Canvas Corner", "Paper Co"), rows(main));
    }

    @Test
    public void bottomBarWithPointsLeadsToThePagesAndTheCentres() {
        StartupActivity main = start("Singapore");
        // With points the bar shows five labels, and btmbarsec02 to btmbarsec04 open web pages
        // while 05 and 01 reload the list.
        assertEquals(Arrays.asList("Home", "Points", "Activities", "Gallery", "Find a Centre"),
                texts(main.findViewById(R.id.bottom_bar)));
        click(main, R.id.btmbarsec02);
        assertEquals(SITE + "productlist", page(main));
        click(main, R.id.btmbarsec03);
        assertEquals(SITE + "profile-home", page(main));
        click(main, R.id.btmbarsec04);
        assertEquals(SITE + "photo-album", page(main));
        click(main, R.id.btmbarsec05);
        waitFor(() -> loaded(main));
        assertEquals(Arrays.asList("Bishan Centre", "Orchard Centre"), rows(main));
        click(main, R.id.btmbarsec01);
        waitFor(() -> loaded(main));
        assertEquals(3, rows(main).size());
    }

    @Test
    public void bottomBarWithoutPointsLeadsToNewsHandbookAndCentres() {
        StartupActivity main = start("Malaysia");
        // Without points there are four labels, yet btmbarsec04 is Handbook and btmbarsec03 News,
        // so the ids do not follow label positions.
        assertEquals(Arrays.asList("Home", "News", "Handbook", "Find a Centre"), texts(main.findViewById(R.id.bottom_bar)));
        click(main, R.id.btmbarsec04);
        assertEquals("https://drive.google.com/file/d/EXAMPLE_HANDBOOK_FILE_ID/view", page(main));
        click(main, R.id.btmbarsec03);
        waitFor(() -> loaded(main));
        assertEquals(Arrays.asList("Classes open in Malaysia"), rows(main));
        click(main, R.id.btmbarsec05);
        waitFor(() -> loaded(main));
        assertEquals(Arrays.asList("Kuala Lumpur Centre"), rows(main));
        click(main, R.id.btmbarsec01);
        waitFor(() -> loaded(main));
        assertEquals(Arrays.asList("Classes open in Malaysia"), rows(main));
    }

    @Test
    public void webEntriesOfTheMenuLoadTheirAddressesInTheMainWebView() {
        StartupActivity main = start("Singapore");
        // Each of these entries loads a fixed address in MainwebView instead of a list; entry 19
        // goes to the staff login on the same host.
        menu(main, 1);
        assertEquals(SITE + "login", page(main));
        menu(main, 3);
        assertEquals(SITE + "productlist", page(main));
        menu(main, 4);
        assertEquals(SITE + "profile-home", page(main));
        menu(main, 5);
        assertEquals(SITE + "photo-album", page(main));
        menu(main, 9);
        assertEquals("https://drive.google.com/file/d/EXAMPLE_HANDBOOK_FILE_ID/view", page(main));
        menu(main, 19);
        assertEquals("http://localhost:8089/gba-admin/staff-login.php", page(main));
    }

    static agb_enquiries enquiry(StartupActivity main, String email, String contact) {
        // Entry 12 starts agb_enquiries, which is built from that intent and filled in.
        menu(main, 12);
        agb_enquiries form = Robolectric.buildActivity(agb_enquiries.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.EnqName)).setText("Ann Tan");
        ((EditText) form.findViewById(R.id.EnqEmail)).setText(email);
        ((EditText) form.findViewById(R.id.EnqContact)).setText(contact);
        ((EditText) form.findViewById(R.id.EnqText)).setText("Do you teach adults?");
        // Send validates the fields and shows a toast; the form is returned so callers can read
        // its fields afterwards.
        form.findViewById(R.id.EnqSend).performClick();
        return form;
    }

    @Test
    public void enquiryIsSentToTheServer() {
        StartupActivity main = start("Singapore");
        enquiry(main, "ann@example.com", "91234567");
        // The toast names the support mailbox of the chosen country.
        assertEquals("Email sent to Support MailBox : enquiries.sg@example.com", ShadowToast.getTextOfLatestToast());
        // The stub server's Enquiries area records each posted form as a map of fields.
        final Enquiries enquiries = server.area(Enquiries.class);
        // Sending runs asynchronously, so the list is polled until a form arrives.
        waitFor(() -> !enquiries.received().isEmpty());
        Map<String, String> got = enquiries.received().get(0);
        assertEquals("Ann Tan", got.get("gcm_username"));
        assertEquals("enquiries.sg@example.com", got.get("gcm_name"));
        // The whole message travels in gcm_token as one string, each field after a <br>, while
        // gcm_name carries the mailbox address.
        assertEquals("<br>App Enquiries User Name :Ann Tan<br>User Email :ann@example.com<br>User Contact :91234567"
                + "<br>User Message : Do you teach adults?", got.get("gcm_token"));
    }

    @Test
    public void enquiryChecksTheEmailFirstThenTheContactAndKeepsTheForm() throws Exception {
        StartupActivity main = start("Singapore");
        // Both fields are invalid here, but only the email's toast appears, as the email is
        // checked first.
        agb_enquiries form = enquiry(main, "ann@example", "");
        assertEquals("Invalid Email.", ShadowToast.getTextOfLatestToast());
        form = enquiry(main, "ann@example.com", "");
        assertEquals("Invalid Contact.", ShadowToast.getTextOfLatestToast());
        // A failed check leaves what was typed in the form.
        assertEquals("ann@example.com", ((EditText) form.findViewById(R.id.EnqEmail)).getText().toString());
        // The pause and the looper idle give a send that runs off the main thread time to reach
        // the server before the check that nothing arrived.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.area(Enquiries.class).received().isEmpty());
    }

    @Test
    public void socialConnectListsItsFourLinksAndOpensOne() {
        StartupActivity main = start("Singapore");
        // Entry 13 fills the main list with four link rows.
        menu(main, 13);
        assertEquals(Arrays.asList("Facebook", "Instragram", "Youtube", "Twitter"), rows(main));
        // Row 2 starts agb_pointlogin, whose content view's first child is the WebView that loads
        // the link.
        tap((ListView) main.findViewById(R.id.mainListView), 2);
        Intent next = shadowOf(main).getNextStartedActivity();
        agb_pointlogin page = Robolectric.buildActivity(agb_pointlogin.class, next).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void thePagesFileChooserGetsTheCameraPhotoAndAResultWithNoPageWaitingIsIgnored() {
        StartupActivity main = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // As after the activity was recreated: no page waits for the result.
        main.onActivityResult(1, Activity.RESULT_CANCELED, null);

        // A camera activity with an ACTION_IMAGE_CAPTURE filter is registered so that the chooser
        // can offer a capture intent.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // The pictures directory must exist for the app to make the photo file there.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        List<Uri[]> chosen = new ArrayList<Uri[]>();
        // The web chrome client is called directly, with chosen::add as the callback that receives
        // the picked Uris.
        shadowOf(main.MainwebView).getWebChromeClient().onShowFileChooser(main.MainwebView, chosen::add, null);
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        // The first initial intent of the chooser is the capture intent, and its EXTRA_OUTPUT is
        // where the photo is to be written.
        Uri photo = ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // The camera app saved the photo where it was asked to and returns an intent without data.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        // An OK result with no data yields the photo's own path as a file: Uri, in the first value
        // the callback got.
        assertArrayEquals(new Uri[] {Uri.parse("file:" + photo.getPath())}, chosen.get(0));
    }
}
