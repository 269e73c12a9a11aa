/*
 * Tests the staff invoice, invoice history and shop photo screens after a driver logs in and
 * Download Data fills the app's local database from the stub server. Each test takes a
 * StartupActivity from StaffMenuTest, runs downloaded, then open builds a screen from the intent
 * its staff-menu row started; select, add and dialog drive a_class_invoice, whose amount entry is
 * a DialogFragment tagged "mydialog". Expected customers, products, prices and route codes come
 * from the seed file through seed, seedField, seedCustomers and seedPrices, so they track the seed
 * and the current weekday. The db field reads and sets rows in the tables the screens write, such
 * as print flags, counters and invoice lines.
 */
package com.alterel.globalartworld;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InvoicesAndPhotosTest extends StubServerTest {

    /**
     * Opened on the application context, so the tests read the lines the screens saved and set
     * print flags and counters the screens then read.
     */
    private final SnrDatabaseAdapter db = new SnrDatabaseAdapter(RuntimeEnvironment.getApplication());

    @Test
    public void aDriverLogsInOnTheWebPageDownloadsAndWritesANewInvoiceForTodaysRoute() throws Exception {
        StartupActivity main = StaffMenuTest.startup();
        // The login page's script reports the user it logged in, as in LoginAndAnnouncementsTest.
        Object page = shadowOf(main.LoginwebView).getJavascriptInterface("javascriptAccessorLogin");
        // getUserName is looked up on the interface object's own class and made accessible, so it
        // can be called without being public.
        Method getUserName = page.getClass().getDeclaredMethod("getUserName", String.class, String.class);
        getUserName.setAccessible(true);
        // Called with a username and a display name, as the login page's script would call it.
        getUserName.invoke(page, "driver1", "Driver One");
        // The login is stored asynchronously, so the wait is on the username preference before
        // Download Data runs.
        waitFor(() -> "driver1".equals(PreferenceManager.getDefaultSharedPreferences(main).getString("username", "")));
        a_class_invoice invoice = open(downloaded(main), "New Invoice", a_class_invoice.class);

        // The number is the prefix with the driver's counter plus one, in eight digits: the last
        // invoice-number test sets the counter to 50 and expects SGA00000051.
        assertEquals("SGA00000041", text(invoice, R.id.invoice_tv));
        // Calendar numbers Sunday as 1, the numbering seedCustomers takes.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        assertEquals(seedCustomers(today), customers(invoice, R.id.customer_spinner));
        String first = customers(invoice, R.id.customer_spinner).get(0);
        Spinner products = (Spinner) invoice.findViewById(R.id.product_spinner);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < products.getCount(); i++) {
            ImageView image = (ImageView) products.getAdapter().getView(i, null, products).findViewById(R.id.product_image);
            // Each product row shows its downloaded picture 16 pixels wide.
            assertEquals(16, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
            shown.add(((ProductInfo) products.getItemAtPosition(i)).getproductCode());
        }
        // The product spinner lists exactly the first customer's priced products, in code order
        // since the seed prices come from a TreeMap.
        assertEquals(new ArrayList<String>(seedPrices(first).keySet()), shown);

        add(invoice, R.id.radio_order, "3");
        add(invoice, R.id.radio_return, "1");
        String product = shown.get(0);
        String name = seedField("csnr_product", "cproduct_code", product, "cproduct_name");
        // A line shows code, name, order, return and net: 3 ordered and 1 returned give 2.
        assertEquals(Arrays.asList(product, name, "3", "1", "2"), texts(line(invoice, 1)));

        invoice.findViewById(R.id.detail_button).performClick();
        Intent started = shadowOf(invoice).getNextStartedActivity();
        assertEquals("SGA00000041", started.getStringExtra("invoiceNo"));
        assertEquals(first, started.getStringExtra("customer"));
        // A New Invoice passes special as "0".
        assertEquals("0", started.getStringExtra("special"));
        invoiceDetailsView details = Robolectric.buildActivity(invoiceDetailsView.class, started).setup().get();
        assertEquals(first + "-" + seedField("csnr_customer", "ccustomer_code", first, "ccustomer_name"), text(details, R.id.customer_tv));
        double price = Double.parseDouble(seedPrices(first).get(product));
        // The first seven texts of the table come before the line; the amount is net times price,
        // and with one line the total equals it.
        assertEquals(Arrays.asList(product, name, "3", "1", "2", String.format("%.2f", price), String.format("%.2f", 2 * price), "Total", String.format("%.2f", 2 * price)),
                texts(details.findViewById(R.id.onr_detail_tl)).subList(7, 16));
    }

    @Test
    public void aLongPressOnALineChangesItsAmountsOrDeletesIt() {
        a_class_invoice invoice = open(downloaded(StaffMenuTest.loggedIn("driver1", "Driver One")), "Special Order", a_class_invoice.class);
        select(invoice, R.id.customer_spinner, "C001");
        add(invoice, R.id.radio_order, "2");

        // A long press opens the edit dialog titled code-name with the line's order and return.
        line(invoice, 1).performLongClick();
        idle();
        Dialog edit = dialog(invoice);
        assertEquals("P002-Wall Paint Grey 5L", shadowOf(edit).getTitle().toString());
        EditText order = (EditText) edit.findViewById(R.id.input_et), back = (EditText) edit.findViewById(R.id.input_et2);
        assertEquals("2 0", order.getText() + " " + back.getText());
        order.setText("5");
        back.setText("1");
        edit.findViewById(R.id.yes).performClick();
        idle();
        // 5 ordered and 1 returned give net 4.
        assertEquals(Arrays.asList("P002", "Wall Paint Grey 5L", "5", "1", "4"), texts(line(invoice, 1)));

        line(invoice, 1).performLongClick();
        idle();
        // no deletes the line, leaving "No result found." in row 1 and no dialog.
        dialog(invoice).findViewById(R.id.no).performClick();
        idle();
        assertEquals(Arrays.asList("No result found."), texts(line(invoice, 1)));
        assertNull(dialog(invoice));
    }

    @Test
    public void theAmountDialogsComeBackWithTheirValuesWhenTheScreenIsRecreated() {
        // The controller is kept so the screen can be recreated while a dialog is open.
        ActivityController<a_class_invoice> screen = Robolectric.buildActivity(a_class_invoice.class,
                StaffMenuTest.tapMenuRow(downloaded(StaffMenuTest.loggedIn("driver1", "Driver One")), "Special Order")).setup();
        select(screen.get(), R.id.customer_spinner, "C001");
        // R.id.button is Add; with no radio set the amount is taken as an order.
        screen.get().findViewById(R.id.button).performClick();
        idle();
        // After recreation the dialog is found again under its tag, and its Yes still adds the
        // line.
        screen.recreate();
        idle();
        ((EditText) dialog(screen.get()).findViewById(R.id.input_et)).setText("2");
        dialog(screen.get()).findViewById(R.id.yes).performClick();
        idle();
        assertEquals(Arrays.asList("P002", "Wall Paint Grey 5L", "2", "0", "2"), texts(line(screen.get(), 1)));

        line(screen.get(), 1).performLongClick();
        idle();
        // The edit dialog comes back with its title and both amounts after the screen is
        // recreated.
        screen.recreate();
        idle();
        Dialog edit = dialog(screen.get());
        assertEquals("P002-Wall Paint Grey 5L", shadowOf(edit).getTitle().toString());
        assertEquals("2 0", ((EditText) edit.findViewById(R.id.input_et)).getText() + " " + ((EditText) edit.findViewById(R.id.input_et2)).getText());
    }

    @Test
    public void addAsksForAProductWhenTheDriverHasNoCustomerToday() {
        a_class_invoice invoice = open(downloaded(StaffMenuTest.loggedIn("driver2", "Driver Two")), "New Invoice", a_class_invoice.class);
        invoice.findViewById(R.id.button).performClick();
        // driver2 has no customer today, so Add shows the no-product toast instead of the dialog.
        assertEquals("This customer do not have/select any product yet.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSpecialOrderListsTheCustomersOfEveryDayThenOthersWithTheWholeCatalogue() {
        a_class_invoice invoice = open(downloaded(StaffMenuTest.loggedIn("driver1", "Driver One")), "Special Order", a_class_invoice.class);
        assertTrue(invoice.getTitle().toString().endsWith(" New Invoice [ Special ]"));
        // A special order lists every customer of the driver's routes in code order, then Others.
        assertEquals(Arrays.asList("C001", "C002", "C003", "C004", "C005", "C006", "C007", "C008", "Others"), customers(invoice, R.id.customer_spinner));

        select(invoice, R.id.customer_spinner, "Others");
        Spinner products = (Spinner) invoice.findViewById(R.id.product_spinner);
        // Others offers the whole catalogue of five products.
        assertEquals(5, products.getCount());
        add(invoice, R.id.radio_order, "4");
        invoice.findViewById(R.id.detail_button).performClick();
        invoiceDetailsView details = Robolectric.buildActivity(invoiceDetailsView.class, shadowOf(invoice).getNextStartedActivity()).setup().get();
        assertEquals("Others-non specify", text(details, R.id.customer_tv));
        // Others is priced from the catalogue: 4 at 25.00 give 100.00.
        assertEquals(Arrays.asList("P001", "Wall Paint White 5L", "4", "0", "4", "25.00", "100.00", "Total", "100.00"),
                texts(details.findViewById(R.id.onr_detail_tl)).subList(7, 16));
    }

    @Test
    public void invoiceHistoryListsTheKeptInvoicesFindsThemAndOpensTheirDetails() {
        StartupActivity main = downloaded(StaffMenuTest.loggedIn("driver1", "Driver One"));
        for (String customer : new String[]{"C001", "C002"}) {
            a_class_invoice invoice = open(main, "Special Order", a_class_invoice.class);
            select(invoice, R.id.customer_spinner, customer);
            add(invoice, R.id.radio_order, "1");
            // kept as the print screen keeps an invoice when it opens
            db.set_onr_printvalid("validated", text(invoice, R.id.invoice_tv), 1);
        }
        // History reads the invoices marked validated, the newest first, under a header row.
        h_class_list history = open(main, "Invoice History", h_class_list.class);
        TableLayout table = (TableLayout) history.findViewById(R.id.search_tl);
        // The date column starts with the weekday and date in this format, so only that prefix is
        // compared.
        String today = new SimpleDateFormat("EEE,dd/MM/yy ").format(new Date());
        assertEquals(3, table.getChildCount());
        List<String> newest = texts(table.getChildAt(1));
        // Columns 0, 1, 3 and 4 are compared exactly; column 2 holds the date and time.
        assertEquals(Arrays.asList("SGA00000042", "Colour House", "0", "D"), Arrays.asList(newest.get(0), newest.get(1), newest.get(3), newest.get(4)));
        assertTrue(newest.get(2).startsWith(today));
        assertEquals("SGA00000041", texts(table.getChildAt(2)).get(0));

        ((EditText) history.findViewById(R.id.search_et)).setText("art");
        // "art" finds "Art Corner" regardless of case and leaves out "Colour House", so one row
        // remains under the header.
        click(history, "Search");
        assertEquals(2, table.getChildCount());
        List<String> found = texts(table.getChildAt(1));
        assertEquals(Arrays.asList("SGA00000041", "Art Corner", "0", "D"), Arrays.asList(found.get(0), found.get(1), found.get(3), found.get(4)));
        assertTrue(found.get(2).startsWith(today));

        // A long press on a row opens invoiceDetailsView with the invoice, customer, special flag
        // "1" for a special order, and the login.
        table.getChildAt(1).performLongClick();
        Intent started = shadowOf(history).getNextStartedActivity();
        assertEquals(invoiceDetailsView.class.getName(), started.getComponent().getClassName());
        assertEquals("SGA00000041 C001 1 driver1", started.getStringExtra("invoiceNo") + " " + started.getStringExtra("customer") + " "
                + started.getStringExtra("special") + " " + started.getStringExtra("login"));
    }

    @Test
    public void shopPhotoSavesThePictureTheCameraTookForTheChosenCustomer() throws Exception {
        // The camera permission is granted first so the photo screen can start the capture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        c_class_photo photo = open(downloaded(StaffMenuTest.loggedIn("driver1", "Driver One")), "Shop Photo", c_class_photo.class);
        List<String> today = customers(photo, R.id.cspinner_photo);
        assertEquals(seedCustomers(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)), today);
        // Save with no picture taken only shows a toast.
        photo.findViewById(R.id.confirmSave).performClick();
        assertEquals("Please take a photo first.", ShadowToast.getTextOfLatestToast());
        select(photo, R.id.cspinner_photo, today.get(1));

        // Snap starts ACTION_IMAGE_CAPTURE with MyFileContentProvider's URI as the output, so the
        // camera writes to the app's file.
        photo.findViewById(R.id.snap).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(MyFileContentProvider.CONTENT_URI, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The camera app writes its picture to the provider's file, then answers RESULT_OK.
        try (OutputStream out = new FileOutputStream(new File(photo.getFilesDir(), MyFileContentProvider.image_name))) {
            // A 40 by 30 JPEG in image_name under the files directory stands as the camera's
            // picture.
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        // The result carries no data; the screen reads the picture from the file and shows it 40
        // pixels wide.
        shadowOf(photo).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(40, ((BitmapDrawable) ((ImageView) photo.findViewById(R.id.camera_view)).getDrawable()).getBitmap().getWidth());

        photo.findViewById(R.id.confirmSave).performClick();
        assertEquals("Saved.", ShadowToast.getTextOfLatestToast());
        assertTrue(photo.isFinishing());
        RtiInfo saved = db.get_unload_rti().get(0);
        // The route code is the seed route named for today's weekday in English.
        String route = seedField("csnr_route", "croute_day", new SimpleDateFormat("EEEE", Locale.US).format(new Date()), "croute_code");
        assertEquals(today.get(1) + " driver1 " + route, saved.getRtiCustomer() + " " + saved.getRtiDriver() + " " + saved.getRtiRoute());
        // The picture is saved under a name QR_ with eight digits, an underscore and six digits.
        assertTrue(saved.getRtiPath().matches("QR_\\d{8}_\\d{6}\\.jpg"));
        byte[] jpeg = Files.readAllBytes(new File(photo.getFilesDir(), saved.getRtiPath()).toPath());
        // A JPEG starts with the bytes ff d8, so the saved file is the picture itself.
        assertEquals("ffd8", String.format("%02x%02x", jpeg[0], jpeg[1]));
    }

    @Test
    public void theAmountFieldsKeepAWholeNumberInTheirRangeAndTheDialogsRefuseAnEmptyOne() {
        a_class_invoice invoice = open(downloaded(StaffMenuTest.loggedIn("driver1", "Driver One")), "Special Order", a_class_invoice.class);
        select(invoice, R.id.customer_spinner, "C001");
        invoice.findViewById(R.id.button).performClick();
        idle();
        EditText amount = (EditText) dialog(invoice).findViewById(R.id.input_et);
        // A leading 0 is refused, a fourth digit is refused and so is a letter, leaving "999".
        for (String typed : new String[]{"0", "9", "9", "9", "9", "x"}) amount.append(typed);
        assertEquals("999", amount.getText().toString());
        amount.setText("");
        // Yes with an empty amount keeps the dialog and shows the 1-999 toast.
        dialog(invoice).findViewById(R.id.yes).performClick();
        idle();
        assertEquals("Please input 1-999 only", ShadowToast.getTextOfLatestToast());
        amount.append("7");
        // A valid amount closes the dialog and adds the line as an order.
        dialog(invoice).findViewById(R.id.yes).performClick();
        idle();
        assertNull(dialog(invoice));
        assertEquals(Arrays.asList("P002", "Wall Paint Grey 5L", "7", "0", "7"), texts(line(invoice, 1)));

        line(invoice, 1).performLongClick();
        idle();
        EditText order = (EditText) dialog(invoice).findViewById(R.id.input_et), back = (EditText) dialog(invoice).findViewById(R.id.input_et2);
        // In the edit dialog the return may be 0, but an empty order gets the order-and-return
        // toast.
        back.setText("");
        back.append("0");
        order.setText("");
        dialog(invoice).findViewById(R.id.yes).performClick();
        idle();
        assertEquals("Order : 1 - 999, Return : 0-999 ", ShadowToast.getTextOfLatestToast());
        // The order field refuses 0 as its first digit, so it stays empty while the return keeps
        // its 0.
        order.append("0");
        assertEquals("/0", order.getText() + "/" + back.getText());
    }

    @Test
    public void theSummaryTotalsTheNetQuantitiesAtTheCustomersPricesAndPrintKeepsEachLinesPriceAndGst() {
        a_class_invoice invoice = open(downloaded(StaffMenuTest.loggedIn("driver1", "Driver One")), "Special Order", a_class_invoice.class);
        select(invoice, R.id.customer_spinner, "C001");
        add(invoice, R.id.radio_order, "2");
        add(invoice, R.id.radio_return, "1");
        ((Spinner) invoice.findViewById(R.id.product_spinner)).setSelection(1);
        idle();
        add(invoice, R.id.radio_order, "3");
        invoice.findViewById(R.id.detail_button).performClick();
        invoiceDetailsView details = Robolectric.buildActivity(invoiceDetailsView.class, shadowOf(invoice).getNextStartedActivity()).setup().get();
        // Net quantities at the customer's prices: P002 2 less 1 gives 1 at 21.00, P004 3 at 3.10
        // gives 9.30, and the total is 30.30.
        assertEquals(Arrays.asList("P002", "Wall Paint Grey 5L", "2", "1", "1", "21.00", "21.00", "P004", "Flat Brush 2in", "3", "0", "3", "3.10", "9.30",
                "Total", "30.30"), texts(details.findViewById(R.id.onr_detail_tl)).subList(7, 23));

        // Print starts printDetailsView and finishes the invoice screen.
        click(details, "Print");
        assertTrue(invoice.isFinishing());
        assertEquals(printDetailsView.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        // Reads the kept lines in product order with the final price and GST rate each was saved
        // with.
        Cursor lines = db.helper.getReadableDatabase().rawQuery("SELECT product_code, onrman_final_price, onrman_final_gstrate FROM ONRMAN ORDER BY product_code", null);
        List<String> kept = new ArrayList<String>();
        while (lines.moveToNext()) kept.add(lines.getString(0) + " " + lines.getDouble(1) + " " + lines.getInt(2));
        lines.close();
        // company 9999's GST, 7%, on the products that bear it
        assertEquals(Arrays.asList("P002 21.0 7", "P004 3.1 0"), kept);
    }

    @Test
    public void theInvoiceNumberFollowsTheLargerOfTheDriversCounterAndTheKeptInvoices() {
        StartupActivity main = downloaded(StaffMenuTest.loggedIn("driver1", "Driver One"));
        // The line makes SGA00000041 an invoice with content, but it is never marked printed.
        add(open(main, "New Invoice", a_class_invoice.class), R.id.radio_order, "1");
        // never printed: the next invoice drops it and takes its number again
        a_class_invoice again = open(main, "New Invoice", a_class_invoice.class);
        assertEquals("SGA00000041", text(again, R.id.invoice_tv));
        // Opening the next invoice removes the unprinted invoice's lines.
        assertEquals(0, db.get_onrtablelist_by_invoice("SGA00000041").size());
        add(again, R.id.radio_order, "1");
        // Once kept, SGA00000041 makes the next number SGA00000042.
        db.set_onr_printvalid("validated", "SGA00000041", 1);
        assertEquals("SGA00000042", text(open(main, "New Invoice", a_class_invoice.class), R.id.invoice_tv));

        // With the counter set to 50, above the kept invoices, the next number is SGA00000051.
        db.set_prefix_counter("driver1", 50);
        assertEquals("SGA00000051", text(open(main, "New Invoice", a_class_invoice.class), R.id.invoice_tv));
    }

    @Test
    public void eachDayOfTheWeekListsTheCustomersOfTheRouteNamedForIt() throws Exception {
        downloaded(StaffMenuTest.loggedIn("driver1", "Driver One"));
        // Checks each Calendar weekday, 1 to 7, against the seed's route for that day.
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            List<String> listed = new ArrayList<String>();
            for (CustomerInfo customer : db.get_customer_by_route(day, 1, 0)) listed.add(customer.getcustomerCode());
            assertEquals(seedCustomers(day), listed);
        }
    }

    /** The seed's row of this list whose field key has this value. */
    private static JsonObject seed(String list, String key, String value) throws Exception {
        // The seed file is read anew on each call, from a path relative to the working directory.
        for (JsonElement row : JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed/master.json"))))
                .getAsJsonObject().getAsJsonArray(list)) {
            // The first row whose field equals the value is returned; with none the result is
            // null, and seedField then throws.
            if (row.getAsJsonObject().get(key).getAsString().equals(value)) return row.getAsJsonObject();
        }
        return null;
    }

    private static String seedField(String list, String key, String value, String field) throws Exception {
        return seed(list, key, value).get(field).getAsString();
    }

    /** The codes of the customers on driver1's route named for this day (Calendar's numbering), in code order. */
    private static List<String> seedCustomers(int day) throws Exception {
        TreeSet<String> codes = new TreeSet<String>();
        // Route ids are tried from 1 upward until one is missing, so a gap in the seed's ids ends
        // the scan early.
        for (int i = 1; seed("csnr_route", "croute_id", String.valueOf(i)) != null; i++) {
            JsonObject route = seed("csnr_route", "croute_id", String.valueOf(i));
            // getWeekdays is indexed by Calendar's day number, and only routes whose drivers array
            // is exactly [1] count.
            if (route.get("croute_day").getAsString().equals(DateFormatSymbols.getInstance(Locale.US).getWeekdays()[day]) && route.get("drivers").toString().equals("[1]")) {
                // Customer ids map to codes; the TreeSet drops a customer on two routes of the
                // same day and sorts the codes.
                for (JsonElement id : route.getAsJsonArray("customers")) codes.add(seedField("csnr_customer", "ccustomer_id", id.getAsString(), "ccustomer_code"));
            }
        }
        return new ArrayList<String>(codes);
    }

    /** A customer's own prices in the seed, by product code. */
    private static TreeMap<String, String> seedPrices(String customer) throws Exception {
        TreeMap<String, String> prices = new TreeMap<String, String>();
        for (JsonElement price : seed("csnr_customer", "ccustomer_code", customer).getAsJsonArray("prices")) {
            // A price entry's cproduct_code holds the product's id, which is turned into its code
            // through cproduct_id.
            String id = price.getAsJsonObject().get("cproduct_code").getAsString();
            prices.put(seedField("csnr_product", "cproduct_id", id, "cproduct_code"), price.getAsJsonObject().get("cproduct_custom_sprice").getAsString());
        }
        return prices;
    }

    /** Download Data run to its end for the logged-in driver. */
    private static StartupActivity downloaded(StartupActivity main) {
        // The Download Data row starts f_class_download, which is built from that intent.
        final f_class_download screen = Robolectric.buildActivity(f_class_download.class, StaffMenuTest.tapMenuRow(main, "Download Data")).setup().get();
        // textView11 reads "Completion" only when the download has finished, so later screens read
        // a filled database.
        waitFor(() -> text(screen, R.id.textView11).equals("Completion"));
        return main;
    }

    private static <T extends Activity> T open(StartupActivity main, String row, Class<T> screen) {
        // tapMenuRow gives the intent the staff menu started, from which the screen is built.
        T started = Robolectric.buildActivity(screen, StaffMenuTest.tapMenuRow(main, row)).setup().get();
        // Idling runs the work the screen posted while starting, such as filling its spinners.
        idle();
        return started;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static List<String> customers(Activity screen, int spinner) {
        Spinner s = (Spinner) screen.findViewById(spinner);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < s.getCount(); i++) out.add(((CustomerInfo) s.getItemAtPosition(i)).getcustomerCode());
        return out;
    }

    private static void select(Activity screen, int spinner, String customer) {
        ((Spinner) screen.findViewById(spinner)).setSelection(customers(screen, spinner).indexOf(customer));
        // Idling lets the selection listener refill what depends on the customer, such as the
        // products.
        idle();
    }

    private static Dialog dialog(Activity screen) {
        // Null when no dialog is shown under "mydialog", which tests check after a dialog closes.
        DialogFragment shown = (DialogFragment) screen.getFragmentManager().findFragmentByTag("mydialog");
        return shown == null ? null : shown.getDialog();
    }

    /** Add, then the amount typed in inputDialog as an Order or a Return. */
    private static void add(a_class_invoice invoice, int radio, String amount) {
        ((RadioButton) invoice.findViewById(radio)).setChecked(true);
        // Add shows the amount dialog only after the looper runs, hence the idle before the dialog
        // is read.
        invoice.findViewById(R.id.button).performClick();
        idle();
        ((EditText) dialog(invoice).findViewById(R.id.input_et)).setText(amount);
        dialog(invoice).findViewById(R.id.yes).performClick();
        idle();
    }

    private static void click(Activity screen, String label) {
        ArrayList<android.view.View> found = new ArrayList<android.view.View>();
        // findViewsWithText matches views whose text contains the label, ignoring case; the first
        // match is clicked, and with none get throws.
        screen.getWindow().getDecorView().findViewsWithText(found, label, android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    private static android.view.View line(a_class_invoice invoice, int row) {
        // Row 0 of onr_tl is not a line; the first line is row 1.
        return ((TableLayout) invoice.findViewById(R.id.onr_tl)).getChildAt(row);
    }
}
