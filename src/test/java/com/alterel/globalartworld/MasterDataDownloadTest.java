/*
 * Robolectric tests for f_class_download, the screen that driver1, logged in, opens from the right
 * menu's Download Data row. The download pulls master data from the stub server into the
 * SnrDatabaseAdapter database and writes images to the app's files directory. Most tests run a
 * download until the status reads "Completion", then query the stored units of measure, company,
 * products, driver, routes and customers through the adapter. Small helpers flatten query results
 * into one string for each assertion. Other tests edit rows first to check that a second download
 * fetches only changes, send a password with a percent sign, and close early through the dialog's
 * two choices.
 */
package com.alterel.globalartworld;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MasterDataDownloadTest extends StubServerTest {

    private final SnrDatabaseAdapter db = new SnrDatabaseAdapter(RuntimeEnvironment.getApplication());

    /** Download Data from the right menu of driver1, logged in. */
    private static f_class_download startDownload() {
        // tapMenuRow returns the intent the menu tap started; building the activity from it gives
        // the screen the same extras as a real tap.
        Intent started = StaffMenuTest.tapMenuRow(StaffMenuTest.loggedIn("driver1", "Driver One"), "Download Data");
        return Robolectric.buildActivity(f_class_download.class, started).setup().get();
    }

    private static String status(f_class_download screen) {
        // textView11 shows the download's status text, which reads "Completion" at the end.
        return ((TextView) screen.findViewById(R.id.textView11)).getText().toString();
    }

    private static f_class_download downloadToTheEnd() {
        final f_class_download screen = startDownload();
        waitFor(() -> status(screen).equals("Completion"));
        return screen;
    }

    private static void click(f_class_download screen, String text) {
        ArrayList<View> found = new ArrayList<View>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the given text, ignoring case;
        // the first match is clicked, and get(0) throws if none is found.
        found.get(0).performClick();
    }

    private String customers(int day, int driverId) {
        StringBuilder out = new StringBuilder();
        // Each customer becomes "code name;", e.g. "C001 Art Corner;C002 Colour House;" for two
        // rows.
        for (CustomerInfo c : db.get_customer_by_route(day, driverId, 0)) out.append(c.getcustomerCode()).append(' ').append(c.getcustomerName()).append(';');
        return out.toString();
    }

    private String products(String customer) {
        StringBuilder out = new StringBuilder();
        // Each product becomes "code name price;", with the price printed as a float, e.g. "P001
        // Wall Paint White 5L 25.0;".
        for (ProductInfo p : db.get_product_by_customer(customer)) out.append(p.getproductCode()).append(' ').append(p.getproductName()).append(' ').append(p.getProductPrice()).append(';');
        return out.toString();
    }

    private String routeVersion(String route) {
        List<String> codes = Arrays.asList(db.get_route_code().split(","));
        // Route codes and versions are parallel comma-separated lists, so the version sits at the
        // same index as the code: with R03 third in the codes, the third version is returned.
        return db.get_route_version().split(",")[codes.indexOf(route)];
    }

    @Test
    public void firstDownloadStoresAllTheMasterDataBeforeItShowsCompletion() {
        f_class_download screen = downloadToTheEnd();
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.progressBar2)).getProgress());
        assertEquals("100%", ((TextView) screen.findViewById(R.id.f_et_02)).getText().toString());

        // The stored unit codes come back comma-joined with a trailing comma.
        assertEquals("PCS,BOX,CTN,", db.get_uom_code());
        assertEquals("Example Trading Pte Ltd", db.get_companyInfo_by_cId(9999).getcompanyName());
        assertEquals("P001 Wall Paint White 5L 25.0;P002 Wall Paint Grey 5L 26.5;P003 Primer 1L 9.9;P004 Flat Brush 2in 4.2;P005 Roller Set 12.8;",
                products("Others"));
        DriverInfo driver = db.get_driver_by_login("driver1").get(0);
        assertEquals(1, driver.getdriverBranch());
        assertEquals("SGA", driver.getdriverLoginPrefix());
        assertEquals(40, driver.getdriverPrefixCounter());
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        assertTrue(new File(files, "csnr_companydetail_9999.png").exists());
        assertTrue(new File(files, "csnr_product_P005.png").exists());
        // driver1's routes, one a day and paged, with the customers' details and own prices; driver2's are not his
        assertEquals("C001 Art Corner;C002 Colour House;", customers(1, 1));
        assertEquals("C005 Home Deco;C006 Studio Supplies;", customers(7, 1));
        assertEquals("", customers(0, 2));
        // C008 has its own prices, which differ from the general list: P001 at 3.8 here against
        // 25.0 under "Others".
        assertEquals("P001 Wall Paint White 5L 3.8;P004 Flat Brush 2in 28.0;", products("C008"));

        click(screen, "Close");
        assertTrue(screen.isFinishing());
        // Closing after completion finishes the screen without asking, unlike the early close
        // below.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void secondDownloadBringsOnlyWhatChanged() {
        downloadToTheEnd();
        // Local edits before the second run: P003 and P002 renamed, an extra P006, R03's version
        // set to 9 and C002 given an old name.
        db.update_product(3, "P003", "Local name", "1", "9.90", "1", "1", "1", "png");
        db.update_product(2, "P002", "Old name", "1", "20.00", "1", "1", "1", "png");
        db.insert_product(6, "P006", "Thinner 1L", "1", "6.00", "1", "1", "1", "png");
        db.update_route_version(3, "R03", "9", "1", "Tuesday", 3);
        db.update_customer_version(2, "C002", "Old name", "0", "", "", "", "", "1", "2");

        final f_class_download screen = startDownload();
        // R03's version reads 0 during the download before its final value of 1 is stored.
        waitFor(() -> routeVersion("R03").equals("0"));
        waitFor(() -> status(screen).equals("Completion"));

        // P003 keeps its local name while P002 gets back its server name and price of 26.5, and
        // P006 is no longer listed.
        assertEquals("P001 Wall Paint White 5L 25.0;P002 Wall Paint Grey 5L 26.5;P003 Local name 9.9;P004 Flat Brush 2in 4.2;P005 Roller Set 12.8;",
                products("Others"));
        assertEquals("1", routeVersion("R03"));
        assertEquals("C001 Art Corner;C005 Home Deco;", customers(3, 1));
        assertEquals("P003 Local name 22.0;P005 Roller Set 3.2;", products("C002"));
        assertEquals("C001 Art Corner;C002 Colour House;", customers(1, 1));

        // nothing changed since: no routes nor customers come, and it still completes
        downloadToTheEnd();
    }

    @Test
    public void aPasswordWithAPercentSignIsSentEncodedAndTheDownloadCompletes() {
        Intent started = StaffMenuTest.tapMenuRow(StaffMenuTest.loggedIn("driver1", "Driver One"), "Download Data");
        // The password extra contains "%", which must be sent encoded for the server to accept it
        // and the download to complete.
        final f_class_download screen = Robolectric.buildActivity(f_class_download.class, started.putExtra("password", "100%sure")).setup().get();
        waitFor(() -> status(screen).equals("Completion"));
    }

    @Test
    public void closingEarlyOffersExitOnlyWhichKeepsTheDataAndResetWhichClearsIt() {
        f_class_download screen = startDownload();
        // Waiting until units are stored makes the close happen while the download is still
        // running, so the dialog appears.
        waitFor(() -> !db.get_uom_code().isEmpty());
        click(screen, "Close");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit only", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // past the screen's hour for a download
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        assertTrue(screen.isFinishing());
        // Exit only leaves the data downloaded so far in place.
        assertFalse(db.get_uom_code().isEmpty());

        screen = startDownload();
        waitFor(() -> !db.get_driver_code().isEmpty());
        click(screen, "Close");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Reset", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // The concatenation is empty only when both the unit codes and the driver codes were
        // cleared by Reset.
        assertEquals("", db.get_uom_code() + db.get_driver_code());
    }
}
