/*
 * Lets the user pick a Bluetooth printer for an invoice and builds the invoice's printable text.
 * onCreate loads the customer, company, driver and invoice rows through SnrDatabaseAdapter, marks
 * the invoice validated, builds the preview lines, then lists paired devices and registers
 * mReceiver for discovery and bonding broadcasts. Tapping a list row cancels discovery, connects
 * the shared static PRTAndroidPrint to the address at the end of that row, and finishes the
 * activity. The invoice number, customer code, login and special flag all come from the launching
 * intent's extras, which are read again each time they are needed.
 */
package com.alterel.globalartworld;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import defaultPackage.PRTAndroidPrint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class DeviceListActivity extends Activity{
    // Debugging
    public static final String TAG = "DeviceListActivity";
    /**
     * Gates the debug log call in doDiscovery.
     */
    public static final boolean D = true;

    // Return Intent extra
    public static String EXTRA_DEVICE_ADDRESS = "device_address";

    /**
     * Static, so it is shared by every instance; onItemClick sets it, and mReceiver reuses it to
     * reconnect once bonding completes.
     */
    public static String toothAddress = null;
    public static String toothName = null;
    /**
     * One printer object shared by all instances and kept across activity launches; onCreate calls
     * PRTInitLib on it before any connect.
     */
    public static PRTAndroidPrint mobileprinter = new PRTAndroidPrint();
    CustomerInfo mycustomer = null;
    CompanyInfo mycompany = null;

    /**
     * Every driver row matching the login; only the first is kept in mydriver.
     */
    ArrayList<DriverInfo> mydriverData = null;
    ArrayList<OnrTableList> mytablelist = null;
    SnrDatabaseAdapter snr_helper;
    /**
     * Stays null when no driver matches the login, and build_print_preview then omits the driver
     * line.
     */
    DriverInfo mydriver = null;

    /**
     * Replaced in onCreate by the lines from build_print_preview.
     */
    ArrayList<String> result = new ArrayList<String>();

    // Member fields
    public BluetoothAdapter mBtAdapter;
    public ArrayAdapter<String> mPairedDevicesArrayAdapter;
    /**
     * Starts empty and grows only as mReceiver handles ACTION_FOUND broadcasts.
     */
    public ArrayAdapter<String> mNewDevicesArrayAdapter;

    public List<String> pairedDeviceList = null;
    public List<String> newDeviceList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The customer, company and invoice rows must all be loaded before build_print_preview
        // runs further down, because it dereferences them without null checks.
        super.onCreate(savedInstanceState);
        snr_helper = new SnrDatabaseAdapter(this);
// The launching intent must supply the "special" extra. The value "1" selects a placeholder
// walk-in customer, and any other value looks the customer up by the "customer" extra.
if(getIntent().getStringExtra("special").equals("1")){
    ArrayList<String> list = new ArrayList<String>();

    // Placeholder customer: id 0, code "Others", an empty address, which the preview prints as one
    // blank line, payment "Cash", route "NULL" and an empty driver list.
    mycustomer = new CustomerInfo(0, "Others", "non specify", "", "Cash", "", "", "", "", "NULL", list);

}else {
    mycustomer = snr_helper.get_customer_by_customerCode(getIntent().getStringExtra("customer"));
}

        mycompany = snr_helper.get_companyInfo_by_cId(9999);
        mydriverData = snr_helper.get_driver_by_login(getIntent().getStringExtra("login"));
        mytablelist = snr_helper.get_onrtablelist_by_invoice(getIntent().getStringExtra("invoiceNo"));

        // Each time the activity opens, the invoice is flagged "validated" with value 1, before
        // any printer is chosen.
        snr_helper.set_onr_printvalid("validated", getIntent().getStringExtra("invoiceNo"), 1);
        if (mydriverData !=null && mydriverData.size() > 0){
            mydriver = mydriverData.get(0);
        }
        // Built eagerly so the preview is ready before any device is picked; it calls the database
        // once per invoice row.
        result = build_print_preview(true,true);

        // Setup the window
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // requestWindowFeature just above must run before setContentView, which Android requires
        // for window features.
        setContentView(R.layout.devicelistactivity);

        // Set result CANCELED in case the user backs out
        setResult(Activity.RESULT_CANCELED);
        // Initialize the button to perform device discovery
        Button scanButton = (Button) findViewById(R.id.button_scan);

        // The button starts discovery and then hides itself, so it can be pressed only once per
        // launch.
        scanButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 显示扫描到的蓝牙设备
                doDiscovery();
                v.setVisibility(View.GONE);

            }

        });

        // Must run before PRTConnectDevices is called in the click listener or in mReceiver.
        mobileprinter.PRTInitLib();
        // 初始化并拿到bluetooth_devices
        mPairedDevicesArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,getPairedData());
        // getPairedData, called on the line above, also sets mBtAdapter, which doDiscovery,
        // onItemClick and onDestroy rely on being non-null.
        mNewDevicesArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);

        // Find and set up the ListView for paired devices
        ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
        // Find and set up the ListView for newly discovered devices
        ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
        //Adapter
        pairedListView.setAdapter(mPairedDevicesArrayAdapter);
        newDevicesListView.setAdapter(mNewDevicesArrayAdapter);

        // This pairing action is referenced by its literal action string rather than a constant.
        String ACTION_PAIRING_REQUEST = "android.bluetooth.device.action.PAIRING_REQUEST";
        // Register for broadcasts when a device is discovered
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(ACTION_PAIRING_REQUEST);
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Paired with the unregisterReceiver call in onDestroy; the receiver stays active while
        // this activity exists.
        this.registerReceiver(mReceiver,filter);

        try {
            // Set up the on click listener for the device list
            pairedListView.setOnItemClickListener(mDeviceClickListener);
            newDevicesListView.setOnItemClickListener(mDeviceClickListener);
        } catch (Exception excpt) {
            Toast.makeText(DeviceListActivity.this, excpt + "", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The on-click listener for all devices in the ListViews
     */
    public AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        // Any row tap ends in finish, whatever the outcome. The result stays RESULT_CANCELED
        // unless a colon-bearing address was found.
        public void onItemClick(AdapterView<?> av, View v, int position, long id) {
            // Cancel discovery because it's costly and we're about to connect
            boolean hasConnected = false;
            try {
                // Discovery is cancelled before connecting, and a running discovery makes
                // connecting slow.
                if (mBtAdapter.isDiscovering()) {
                    mBtAdapter.cancelDiscovery();
                }

                // Get the device MAC address, which is the last 17 chars in the
                // View
                String info = ((TextView) v).getText().toString();
                // Rows are "name\naddress", and a MAC address such as AA:BB:CC:DD:EE:FF is 17
                // characters long. A row shorter than 17 characters makes substring throw; the
                // catch logs it and finally still closes the activity.
                toothAddress = info.substring(info.length() - 17);
                // Rows such as the "none paired" message have no colon in their last 17
                // characters, so they never trigger a connect.
                if (toothAddress.contains(":")) {
                    // The library reads the target from this static field, so it must be set
                    // before PRTConnectDevices.
                    PRTAndroidPrint.bluetoothAddress = toothAddress;
                    hasConnected = mobileprinter.PRTConnectDevices();

                    Intent intent = new Intent();
                    // Set result and finish this Activity
                    intent.putExtra(EXTRA_DEVICE_ADDRESS, toothAddress);
                    // RESULT_OK is set before the connection outcome matters, so the caller
                    // receives the address even if the connection failed.
                    setResult(Activity.RESULT_OK, intent);

                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Only a successful connect sends the "disconnect_printer_connection" broadcast,
                // with an empty "printer" extra.
                if (hasConnected) {
                    Log.v("","hasConnected "+(getIntent().getStringExtra("invoiceNo")));
                    getString(R.string.consucceed);
                    Intent consucceed = new Intent("disconnect_printer_connection");
                    consucceed.putExtra("printer", "");
                    DeviceListActivity.this.sendBroadcast(consucceed);

                } else {
                    Log.v("","has Not Connected "+(getIntent().getStringExtra("invoiceNo")));
                    getString(R.string.hello);

                }
                DeviceListActivity.this.finish();
            }
        }
    };

    //get MyPaired_Devices Data
    public List<String> getPairedData() {
        // Also initialises mBtAdapter as a side effect, which is why onCreate calls this method
        // before other code uses the adapter.
        List<String> data = new ArrayList<String>();
        // Get the local Bluetooth adapter
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();

        // Get a set of currently paired devices
        Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();

        // If there are paired devices, add each one to the ArrayAdapter
        if (pairedDevices.size() > 0) {
            // The paired-devices title is shown only when at least one device is bonded.
            findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
            for (BluetoothDevice device : pairedDevices) {
                data.add(device.getName() + "\n" + device.getAddress());
            }
        } else {
            String noDevices = getResources().getText(R.string.none_paired)
                    .toString();
            // The list is never empty: with no paired devices it holds the single "none paired"
            // message, which onItemClick skips because it has no colon.
            data.add(noDevices);
        }
        return data;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Make sure we're not doing discovery anymore
        if (mBtAdapter != null) {
            // Checked for null in case onCreate stopped before getPairedData assigned the adapter.
            mBtAdapter.cancelDiscovery();
        }
        // Must match the registerReceiver call in onCreate; unregistering a receiver that was
        // never registered throws.
        this.unregisterReceiver(mReceiver);
    }

    /**
     * Start device discover with the BluetoothAdapter
     */
    public void doDiscovery() {
        // Logs only when the D flag is true.
        if (D)
            Log.d(TAG, "doDiscovery()");

        // Indicate scanning in the title
        setProgressBarIndeterminateVisibility(true);
        setTitle(R.string.scanning);

        // Turn on sub-title for new devices
        findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);

        // If we're already discovering, stop it
        if (mBtAdapter.isDiscovering()) {
            // Cancelling first restarts discovery from the beginning instead of leaving an earlier
            // scan running.
            mBtAdapter.cancelDiscovery();
        }
        // Request discover from BluetoothAdapter
        mBtAdapter.startDiscovery();
    }

    // The BroadcastReceiver that listens for discovered devices and
    // changes the title when discovery is finished
    public final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_FOUND, ACTION_BOND_STATE_CHANGED and ACTION_DISCOVERY_FINISHED are
            // handled; the other registered actions fall through with no effect.
            String action = intent.getAction();
            // When discovery finds a device mNewDevicesArrayAdapter.add
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                // Only list devices that are not bonded at all
                if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                    mNewDevicesArrayAdapter.add(device.getName() + "\n"
                            + device.getAddress());
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                // When a bond completes, the printer reconnects to toothAddress, the last address
                // tapped, which is still null if no row has been tapped yet.
                switch (device.getBondState()) {
                    case BluetoothDevice.BOND_BONDING:
                        Log.d("BlueToothTestActivity", "");
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        Log.d("BlueToothTestActivity", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
                        PRTAndroidPrint.bluetoothAddress = toothAddress;
                        DeviceListActivity.mobileprinter.PRTConnectDevices();

                        break;
                    // With no break, BOND_NONE falls into default; neither case does anything
                    // more.
                    case BluetoothDevice.BOND_NONE:
                        Log.d("BlueToothTestActivity", "");
                    default:
                        break;
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Stops the progress spinner and restores the title that doDiscovery changed to
                // "scanning".
                setProgressBarIndeterminateVisibility(false);
                setTitle(R.string.select_device);
                if (mNewDevicesArrayAdapter.getCount() == 0) {
                }
            }
        }
    };

    public void print_result() {
        // Flags the invoice "printed", then for each row stores a final price using the row's
        // product price and the company GST percentage.
        snr_helper.set_onr_printvalid("printed", getIntent().getStringExtra("invoiceNo"), 1);
        for (OnrTableList mytlresult : mytablelist) {
            ProductInfo tmp_product = snr_helper.get_product_by_customer_productId(mytlresult.getonrCustomerCode(),
                    mytlresult.getproductId());
            snr_helper.set_final_pricegst(getIntent().getStringExtra("invoiceNo"),
                    mytlresult.getonrProductCode(), tmp_product.getProductPrice(), mycompany.getcompanyGST());
        }
        Log.e("ASASASAS", "Start call printer");
    }

    /**
     * Returns num spaces; zero or a negative num returns "" because the loop never runs, which the
     * totals padding relies on.
     */
    public String build_empty_space(int num) {
        String makeString = "";
        for (int kx = 0; kx < num; kx++) {
            makeString += " ";
        }
        return makeString;
    }

    /**
     * Returns the invoice as printable lines, in order: company header, invoice number, driver,
     * date, customer, column header, two lines per product, totals, GST summary, signature area
     * and terms. The literal "break;" goes in as its own entry between sections.
     */
    public ArrayList<String> build_print_preview(boolean print_mini_list, boolean print_gst) {
        ArrayList<String> fullPreview = new ArrayList<>();
        String writerStr = "";
        writerStr = mycompany.getcompanyName() + " (" + mycompany.getcompanyRegNo()+")";
        fullPreview.add(writerStr);
        // Each line of a multi-line address becomes a separate entry; an empty address still
        // yields one empty entry.
        String[] textStr = (mycompany.getcompanyAddress()).split("\n");
        for (String tmp : textStr) {
            fullPreview.add(tmp);
        }

        // Phone and fax are joined with no separator; the "" prefix turns a null value into the
        // text "null" rather than throwing.
        writerStr = "" + mycompany.getcompanyPhone() + "" + mycompany.getcompanyFax();

        fullPreview.add(writerStr);
        writerStr = "" + mycompany.getcompanyGstNo();
        fullPreview.add(writerStr);
        writerStr = "break;";
        fullPreview.add(writerStr);
        writerStr = "Tax Invoice No :" + getIntent().getStringExtra("invoiceNo");

        fullPreview.add(writerStr);

        writerStr = "break;";
        fullPreview.add(writerStr);
        // The driver line is left out entirely when no driver matched the login.
        if (mydriver != null) {
            writerStr = "(" + mydriver.getdriverCode() + ") " + mydriver.getdriverName();
            fullPreview.add(writerStr);
        }

        // Only ParseException is caught; in that case the exception text itself is added as the
        // date line.
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = snr_helper.get_onr_date_by_invoice(getIntent().getStringExtra("invoiceNo"));
            Date inputDate = fmt.parse(date);
            DateFormat df2 = new SimpleDateFormat("");
            String OutputFormatedDate = df2.format(inputDate);
            writerStr = OutputFormatedDate;
            fullPreview.add(writerStr);
        } catch (ParseException e) {
            Log.d("Excepter", e.toString());
            writerStr = e.toString();
            fullPreview.add(writerStr);

        }

        writerStr = "" + mycustomer.getcustomerCode();
        fullPreview.add(writerStr);
        writerStr = mycustomer.getcustomerName();
        fullPreview.add(writerStr);

        // Same split as the company address: each newline-separated part is its own entry.
        String[] textStr2 = (mycustomer.getcustomerAddress()).split("\n");
        for (String tmp : textStr2) {
            fullPreview.add(tmp);
        }
        writerStr = "break;";
        fullPreview.add(writerStr);
        writerStr = "Payment Term : " + mycustomer.getcustomerPayment();
        fullPreview.add(writerStr);
        writerStr = "break;";
        fullPreview.add(writerStr);
        writerStr = ("" + build_empty_space(1) + "Code" + build_empty_space(4) + "QTY" + build_empty_space(1) +
                "" + build_empty_space(1)+ "" + build_empty_space(4) +"PRICE" + build_empty_space(5) +
                "" + build_empty_space(2)+ "AMOUNT") ;
        fullPreview.add(writerStr);

        // Fixed column widths used to pad or cut each field. Values shorter than the width are
        // padded; longer ones are cut to the width.
        int counterx = 0;
        int num_max = 3;
        int pcode_max = 8;
        int qty_max = 4;
        int rtn_max = 4;
        int sale_max = 4;
        int price_max = 8;
        int gst_max = 8;
        int amount_max = 8;
        String print_num, print_pcode, print_qty, print_price, print_gstx, print_amount, print_rtn, print_sales;
        double total_gst = 0.0, total_price = 0.0;
        // Each invoice row yields two lines: serial number, product code and name first, then
        // quantities and money columns.
        for (OnrTableList tableRowx : mytablelist) {
            counterx += 1;
            String num = String.valueOf(counterx);
            // Example: row 7 gives "7" and two pad spaces to make "7  ". Row 123 leaves no room
            // and is cut to its first three characters, so row 1234 also prints "123".
            int num_math = num_max - num.length();
            if (num_math > 0) {
                print_num = num + build_empty_space(num_math);
            } else {
                print_num = String.valueOf(counterx).substring(0, num_max);
            }
            int i = pcode_max - tableRowx.getonrProductCode().length();
            // The code is followed by a single space and is not padded to pcode_max, so long codes
            // push the name to the right.
            print_pcode = tableRowx.getonrProductCode() + build_empty_space(1);
            // The product name is looked up with the current customer's code, while the price
            // below uses the row's own customer code.
            writerStr = ( print_num + print_pcode + snr_helper.get_product_by_customer_productId(mycustomer.getcustomerCode(),
                    tableRowx.getproductId()).getproductName());
            fullPreview.add(writerStr);
            // Quantities are left-aligned with padding after them. For example, order 25 gives "25
            // ", and 12345 is cut to "1234".
            int qty_math = qty_max - String.valueOf(tableRowx.getonrOrder()).length();
            if (qty_math > 0) {
                print_qty = String.valueOf(tableRowx.getonrOrder()) + build_empty_space(qty_math);
            } else {
                print_qty = String.valueOf(tableRowx.getonrOrder()).substring(0, qty_max);
            }

            int rtn_math = rtn_max - String.valueOf(tableRowx.getonrReturn()).length();
            if (rtn_math > 0) {
                print_rtn = String.valueOf(tableRowx.getonrReturn()) + build_empty_space(rtn_math);
            } else {
                print_rtn = String.valueOf(tableRowx.getonrReturn()).substring(0, rtn_max);
            }
            // Net sold quantity is order minus return. For example, 10 ordered and 2 returned
            // gives "8   ". Returns larger than orders give a negative value.
            int sale_math = sale_max - String.valueOf(tableRowx.getonrOrder() - tableRowx.getonrReturn()).length();
            if (sale_math > 0) {
                print_sales = String.valueOf(tableRowx.getonrOrder() - tableRowx.getonrReturn()) + build_empty_space(sale_math);
            } else {
                print_sales = String.valueOf(tableRowx.getonrOrder() - tableRowx.getonrReturn()).substring(0, sale_max);
            }

            ProductInfo tmp_product = snr_helper.get_product_by_customer_productId(tableRowx.getonrCustomerCode(),
                    tableRowx.getproductId());
            String productprice_str = String.format("", tmp_product.getProductPrice());
            int price_math = price_max - productprice_str.length();
            if (price_math > 0) {
                // Money columns are right-aligned, with padding before the value, unlike the
                // quantity columns.
                print_price = build_empty_space(price_math) + productprice_str;
            } else {
                print_price = productprice_str.substring(0, price_max);
            }
            double GstRate = 0.0;
            // GST applies only to products flagged 1; the company percentage becomes a fraction,
            // for example 6.0 becomes 0.06.
            if (tmp_product.getProductGST() == 1) {
                GstRate = (mycompany.getcompanyGST() / 100);
            }

            // Example: (10 − 2) × 2.50 × 0.06 = 1.20 of GST for this row, which is added to
            // total_gst.
            double tmpGst = ((tableRowx.getonrOrder() - tableRowx.getonrReturn()) * tmp_product.getProductPrice()) * GstRate;
            String tmpStrGst = String.format("", tmpGst);
            total_gst += tmpGst;
            int gst_math = gst_max - tmpStrGst.length();
            if (gst_math > 0) {
                print_gstx = build_empty_space(gst_math) + tmpStrGst;
            } else {
                print_gstx = tmpStrGst.substring(0, gst_max);
            }
            // The line amount excludes GST: 8 × 2.50 = 20.00, which is added to total_price.
            double tmpAmount = (tableRowx.getonrOrder() - tableRowx.getonrReturn()) * tmp_product.getProductPrice();
            total_price += tmpAmount;
            String tmpStrAmount = String.format("", tmpAmount);
            int amount_math = amount_max - tmpStrAmount.length();
            if (amount_math > 0) {
                print_amount = build_empty_space(amount_math) + tmpStrAmount;
            } else {
                print_amount = tmpStrAmount.substring(0, amount_max);
            }
            // Eleven leading spaces indent the figures under the product line above.
            writerStr = (build_empty_space(11) + print_qty + print_rtn + print_sales + print_price + print_gstx + print_amount);
            fullPreview.add(writerStr);
        }
        int totalup_max, gstup_max;
        totalup_max = 9;
        gstup_max = 9;
        String tmptotalupStr = String.format("", total_price);
        String tmpGstupStr = String.format("", total_gst);
        // These counts go negative when a total is longer than 9 characters; build_empty_space
        // then adds nothing, so totals are never cut, unlike row values.
        int tup_count = totalup_max - tmptotalupStr.length();
        int tgstup_count = gstup_max - tmpGstupStr.length();
        // Grand total is the pre-GST sum plus all GST, for example 20.00 + 1.20 = 21.20.
        double grand_total = total_price + total_gst;
        String tmpGtotal = String.format("", grand_total);
        int gup_count = totalup_max - tmpGtotal.length();
        String fin_gup_str, fin_gstup_str, fin_tup_str;
        fin_gup_str = build_empty_space(gup_count) + tmpGtotal;
        fin_tup_str = (build_empty_space(tup_count) + tmptotalupStr);
        fin_gstup_str = (build_empty_space(tgstup_count) + tmpGstupStr);

        writerStr = (build_empty_space(24) + "Total Amount :" + fin_tup_str);
        fullPreview.add(writerStr);
        // Pads by 29 minus the length of the percentage text. For example, 6.0 prints as "6.0",
        // three characters, giving 26 spaces before it.
        writerStr = (build_empty_space(29 - String.valueOf(mycompany.getcompanyGST()).length()) +
                "" + String.valueOf(mycompany.getcompanyGST()) +
                "%) :" + fin_gstup_str);
        fullPreview.add(writerStr);
        writerStr = (build_empty_space(25) + "Grand Total :" + fin_gup_str);
        fullPreview.add(writerStr);

        writerStr = "break;";
        fullPreview.add(writerStr);
        writerStr = "GST Summary:";
        fullPreview.add(writerStr);
        // The summary reuses the already padded total strings, so it lines up with the totals
        // block above.
        writerStr = (build_empty_space(4) + "Before GST Charge:" +
                build_empty_space(4) + "" +
                fin_tup_str);
        fullPreview.add(writerStr);
        writerStr = (build_empty_space(5) + "After GST Charge:" +
                build_empty_space(4) + "" +
                fin_gup_str);
        fullPreview.add(writerStr);
        writerStr = (build_empty_space(5) + "Total GST Charge:" +
                build_empty_space(4) + "" +
                fin_gstup_str);
        fullPreview.add(writerStr);

        writerStr = "break;";
        fullPreview.add(writerStr);
        writerStr = "Received By:";
        fullPreview.add(writerStr);
        writerStr = "break;";
        // Together with the line above, five "break;" entries are added here, leaving room for a
        // signature before the caption.
        fullPreview.add(writerStr);writerStr = "break;";
        fullPreview.add(writerStr);writerStr = "break;";
        fullPreview.add(writerStr);writerStr = "break;";
        fullPreview.add(writerStr);writerStr = "break;";
        fullPreview.add(writerStr);
        writerStr = ("Company Chop/Signature/Date");
        fullPreview.add(writerStr);
        writerStr = "break;";
        fullPreview.add(writerStr);
        // The two terms lines end the invoice and are followed by two more break entries.
        writerStr = (mycompany.getcompanyTC1());
        fullPreview.add(writerStr);
        writerStr = (mycompany.getcompanyTC2());
        fullPreview.add(writerStr);
        writerStr = "break;";
        fullPreview.add(writerStr);
        writerStr = "break;";
        fullPreview.add(writerStr);


        return fullPreview;
    }
}
