/*
 * Robolectric tests that take driver1 from the staff menu through a new invoice to a printed
 * receipt. newInvoice logs in and downloads the master data, add enters a quantity in the dialog,
 * preview opens the summary and then the print preview, and connect picks the Bluetooth printer
 * that pairPrinter pairs before each test. follow hands each screen's started intent to the next,
 * so the helpers must run in this order. idle moves the main looper's clock, which drives the
 * printer connection's countdown. The tests read what was printed from printer_output.txt and from
 * the stored invoice record.
 */
package com.alterel.globalartworld;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrintInvoiceTest extends StubServerTest {

    /** The user's receipt printer, paired with the phone, and the Bluetooth permissions granted. */
    @Before
    public void pairPrinter() {
        // Robolectric grants no permission by itself, so the Bluetooth ones are granted before any
        // screen asks for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("Receipt Printer");
        // This single bonded device is what the device list later shows as its first row.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        // mobileprinter is static, so a connection left by an earlier test is closed here and each
        // test starts at the Connect label.
        DeviceListActivity.mobileprinter.PRTCloseConnect();
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock and runs whatever falls due; idle(0) runs only the
        // tasks that are already due, such as work posted by a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Pops the next intent this screen started; if it started none, this is null and the next
        // line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup() takes the new screen through create, start and resume.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void click(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<View>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches any view whose text contains the given text, ignoring case,
        // and only the first match in view order is clicked; with no match, get(0) throws.
        found.get(0).performClick();
    }

    /** driver1 logged in, with the master data downloaded, opens the menu row (New Invoice or Special Order). */
    private static a_class_invoice newInvoice(String row) {
        StartupActivity main = StaffMenuTest.loggedIn("driver1", "Driver One");
        final f_class_download download = Robolectric.buildActivity(f_class_download.class,
                StaffMenuTest.tapMenuRow(main, "Download Data")).setup().get();
        // waitFor runs the looper for up to fifteen seconds until the download screen reports
        // completion.
        waitFor(() -> ((TextView) download.findViewById(R.id.textView11)).getText().toString().equals("Completion"));
        download.finish();
        a_class_invoice invoice = Robolectric.buildActivity(a_class_invoice.class, StaffMenuTest.tapMenuRow(main, row)).setup().get();
        // Lets the invoice screen's posted work finish before the caller reads the screen.
        idle(0);
        return invoice;
    }

    /** Add, the amount typed in inputDialog, OK. */
    private static void add(a_class_invoice invoice, String amount) {
        invoice.findViewById(R.id.button).performClick();
        idle(0);
        // The dialog is in the fragment manager only after idle(0) has run the pending fragment
        // transaction.
        DialogFragment dialog = (DialogFragment) invoice.getFragmentManager().findFragmentByTag("mydialog");
        ((EditText) dialog.getDialog().findViewById(R.id.input_et)).setText(amount);
        dialog.getDialog().findViewById(R.id.yes).performClick();
        idle(0);
    }

    /** Summary, then Print: the receipt preview. */
    private static printDetailsView preview(a_class_invoice invoice) {
        invoice.findViewById(R.id.detail_button).performClick();
        invoiceDetailsView details = follow(invoice, invoiceDetailsView.class);
        click(details, "Print");
        printDetailsView preview = follow(details, printDetailsView.class);
        idle(0);
        return preview;
    }

    /** Chooses the paired printer in the device list that the preview opened. */
    private static void connect(printDetailsView preview) {
        DeviceListActivity list = follow(preview, DeviceListActivity.class);
        // Each row reads the name, a newline, then the address, as pairPrinter set them.
        assertEquals("Receipt Printer\n00:11:22:33:44:55", ((ListView) list.findViewById(R.id.paired_devices)).getItemAtPosition(0));
        shadowOf((ListView) list.findViewById(R.id.paired_devices)).performItemClick(0);
        // Picking a device finishes the list and returns to the preview.
        assertTrue(list.isFinishing());
        idle(0);
    }

    private static String confirmLabel(printDetailsView preview) {
        return ((Button) preview.findViewById(R.id.confirm_printout)).getText().toString();
    }

    private static String printerOutput() throws Exception {
        File out = new File(RuntimeEnvironment.getApplication().getFilesDir(), "printer_output.txt");
        // A missing file means nothing has been printed yet, and it is reported as an empty
        // string.
        return out.exists() ? new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** The lines of a text that hold more than blanks. */
    private static List<String> printedLines(String text) {
        List<String> out = new ArrayList<String>();
        // Non-breaking spaces become plain ones and blank lines are dropped, so a text of A, a
        // line holding one non-breaking space, and B gives just [A, B]; the preview and the
        // printout can then be compared line by line.
        for (String line : text.replace('\u00a0', ' ').split("\n")) if (!line.trim().isEmpty()) out.add(line);
        return out;
    }

    @Test
    public void anInvoiceIsPrintedFromItsSummaryOnThePairedPrinter() throws Exception {
        a_class_invoice invoice = newInvoice("New Invoice");
        add(invoice, "3");
        printDetailsView preview = preview(invoice);
        String shown = ((TextView) preview.findViewById(R.id.print_preview)).getText().toString();
        assertTrue(shown, shown.contains("Tax Invoice No :SGA00000041\n"));
        // Before a connection exists, the button reads a padded Connect.
        assertEquals("        Connect        ", confirmLabel(preview));

        click(preview, "Connect Printer");
        connect(preview);
        // Once connected, the label counts down from thirty seconds.
        assertEquals("Confirm Print (30)", confirmLabel(preview));
        preview.findViewById(R.id.confirm_printout).performClick();

        // The printout holds the same non-blank lines as the preview.
        assertEquals(printedLines(shown), printedLines(printerOutput()));
        OnrSearchList printed = new SnrDatabaseAdapter(preview).get_onr_by_search("all").get(0);
        assertEquals("SGA00000041", printed.getonrinvoice());
        // The stored invoice records exactly one print.
        assertEquals(1, printed.getonrprint());
    }

    @Test
    public void theConnectionIsHeldThirtySecondsFromTheConnectOrTheLastPrintThenThePrinterIsLetGo() throws Exception {
        a_class_invoice invoice = newInvoice("New Invoice");
        add(invoice, "3");
        printDetailsView preview = preview(invoice);
        // A confirm while unconnected prints nothing and opens the device list, which connect then
        // uses.
        preview.findViewById(R.id.confirm_printout).performClick();
        connect(preview);
        assertEquals("", printerOutput());
        idle(10);
        // Ten seconds of clock leave twenty of the thirty.
        assertEquals("Confirm Print (20)", confirmLabel(preview));
        // a preview opened now hears the state and the seconds left
        printDetailsView again = Robolectric.buildActivity(printDetailsView.class, preview.getIntent()).setup().get();
        idle(0);
        assertEquals("Confirm Print (20)", confirmLabel(again));

        // the first print and each later one give thirty seconds again
        preview.findViewById(R.id.confirm_printout).performClick();
        idle(0);
        // The print restarts the count at thirty.
        assertEquals("Confirm Print (30)", confirmLabel(preview));
        idle(25);
        again.findViewById(R.id.confirm_printout).performClick();
        // After 25 seconds five remain, and the print from the second preview restarts the count
        // shown by both. 29 seconds later one second is left, shown with an extra space for the
        // single digit.
        idle(29);
        assertEquals("Confirm Print  (1)", confirmLabel(preview));
        // Splitting on the invoice heading and subtracting one counts two printed receipts.
        assertEquals(2, printerOutput().split("Tax Invoice No :").length - 1);

        idle(1);
        // At the thirtieth second after the last print, both previews drop back to Connect.
        assertEquals("        Connect        ", confirmLabel(preview));
        assertEquals("        Connect        ", confirmLabel(again));
        String before = printerOutput();
        // Once the printer is released, a print writes nothing to the output.
        new PrintAdapter().printout("not sent", 2);
        assertEquals(before, printerOutput());
        again.findViewById(R.id.confirm_printout).performClick();
        // Confirm now opens the device list again, as it did before the first connection.
        follow(again, DeviceListActivity.class);
    }

    @Test
    public void aUserWhoIsNoDriverGetsThePreviewWithoutADriverLineAndTheDeviceList() throws Exception {
        a_class_invoice invoice = newInvoice("New Invoice");
        add(invoice, "3");
        // the login that Invoice History passes on when a user who is no driver opens the invoice
        Intent asAlice = new Intent(preview(invoice).getIntent()).putExtra("login", "alice");
        // The preview is rebuilt from the same intent, with only the login changed.
        printDetailsView preview = Robolectric.buildActivity(printDetailsView.class, asAlice).setup().get();
        String shown = ((TextView) preview.findViewById(R.id.print_preview)).getText().toString();
        // With no driver line, the date follows the invoice number after two blank lines.
        assertTrue(shown, shown.contains("Tax Invoice No :SGA00000041\n\n\n" + new SimpleDateFormat("EEE,dd MMMM yyyy").format(new Date())));
        click(preview, "Connect Printer");
        // connect also checks that the device list was opened and shows the paired printer.
        connect(preview);
    }

    @Test
    public void theReceiptListsEachLineWithOrderReturnAndSalesAndTotalsTaxedAndUntaxedApart() throws Exception {
        a_class_invoice invoice = newInvoice("Special Order");
        Spinner customers = (Spinner) invoice.findViewById(R.id.customer_spinner);
        // Selects the spinner row whose customer has code C001; if no row matches, the selection
        // stays as it was.
        for (int i = 0; i < customers.getCount(); i++) {
            if (((CustomerInfo) customers.getItemAtPosition(i)).getcustomerCode().equals("C001")) customers.setSelection(i);
        }
        idle(0);
        Spinner products = (Spinner) invoice.findViewById(R.id.product_spinner);
        products.setSelection(0);
        idle(0);
        // Four of the first product, then five of the second.
        add(invoice, "4");
        products.setSelection(1);
        idle(0);
        add(invoice, "5");
        // With Return chosen, two of the second product go back, so its line reads 5 ordered, 2
        // returned and 3 sold.
        invoice.findViewById(R.id.radio_return).performClick();
        add(invoice, "2");
        printDetailsView preview = preview(invoice);
        preview.findViewById(R.id.confirm_printout).performClick();
        connect(preview);
        // The first confirm opened the device list; this one prints.
        preview.findViewById(R.id.confirm_printout).performClick();

        List<String> lines = printedLines(printerOutput());
        // The eleven lines from the payment term onward are compared.
        int at = lines.indexOf("Payment Term : Cash");
        // Worked sums: 4 x 21.00 = 84.00 with GST at 7% = 5.88, and 3 x 3.10 = 9.30 with no GST.
        // ZRL totals the untaxed amount and SR the taxed one, and 84.00 + 9.30 + 5.88 = 99.18.
        assertEquals(Arrays.asList("Payment Term : Cash",
                "NO Code    QTY RTN SLS    PRICE     GST  AMOUNT",
                "1  P002 Wall Paint Grey 5L",
                "           4   0   4      21.00    5.88   84.00",
                "2  P004 Flat Brush 2in",
                "           5   2   3       3.10    0.00    9.30",
                "                                 ZRL :     9.30",
                "                                  SR :    84.00",
                "                          Gst (7.0%) :     5.88",
                "                         Grand Total :    99.18",
                "Received By:"), lines.subList(at, at + 11));
    }
}
