// Stand-in for a Bluetooth receipt printer's SDK (not served). A printer is a device: this one
// "connects" to a device address that the Bluetooth adapter has paired, and while connected writes
// what it is sent, decoded as GB2312, to printer_output.txt in the app's files dir, appending.
// The printer's command ESC t n (code table) prints nothing; a line feed is a new line.
package defaultPackage;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class PRTAndroidPrint {

    /** The address PRTConnectDevices connects to. */
    public static String bluetoothAddress;

    private boolean connected;

    /** The stand-in has no library to set up. */
    public void PRTInitLib() {
    }

    /** True when the adapter has paired a device at bluetoothAddress; that device is then connected. */
    public boolean PRTConnectDevices() {
        connected = false;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && bluetoothAddress != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                if (bluetoothAddress.equalsIgnoreCase(device.getAddress())) {
                    connected = true;
                }
            }
        }
        return connected;
    }

    public void PRTCloseConnect() {
        connected = false;
    }

    /** Resets the print modes; the text file has none. */
    public void PRTReset() {
    }

    /** Sets the print modes of the text that follows (bold, size...); the text file has none. */
    public void PRTFormatString(boolean mode1, boolean mode2, boolean mode3, boolean mode4, boolean mode5) {
    }

    /** Leaves the printer's background print mode; the text file has none. */
    public void PRTExitBKPrintMode() {
    }

    public void PRTSendBuffer(byte[] data, int length) {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        for (int i = 0; i < length; i++) {
            if (data[i] == 0x1b && i + 2 < length && data[i + 1] == 0x74) {
                i += 2;
            } else {
                text.write(data[i]);
            }
        }
        write(new String(text.toByteArray(), Charset.forName("GB2312")));
    }

    public void PRTFeedLines(int lines) {
        StringBuilder feed = new StringBuilder();
        for (int i = 0; i < lines; i++) {
            feed.append('\n');
        }
        write(feed.toString());
    }

    private void write(String text) {
        if (!connected || text.isEmpty()) {
            return;
        }
        try {
            // The SDK is handed no Context, so the app's own one is asked of the running process.
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            OutputStream out = new FileOutputStream(new File(app.getFilesDir(), "printer_output.txt"), true);
            try {
                out.write(text.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException | ReflectiveOperationException e) {
            Log.e("PRTAndroidPrint", "Printer output not written", e);
        }
    }
}
