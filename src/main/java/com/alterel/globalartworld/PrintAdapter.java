/*
 * Sends one block of text to a mobile printer held in DeviceListActivity.mobileprinter, which must
 * be set up before printout runs. Each call resets the printer, sets formatting, selects a
 * character table, sends the text encoded as gb2312, feeds lines and resets again.
 */
package com.alterel.globalartworld;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;

import defaultPackage.PRTAndroidPrint;

import java.io.UnsupportedEncodingException;

public class PrintAdapter 
{

	public PRTAndroidPrint mobileprint = null;
	public BluetoothAdapter mBluetoothAdapter = null;

	protected void onCreate(Bundle savedInstanceState)
	{
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

	}

	public void printout(String data, int line_feed) 
	{
		int fontSelect;

		mobileprint = DeviceListActivity.mobileprinter;

		mobileprint.PRTReset();

		// Text containing "Grand Total :" is sent with the third formatting flag on. Any other
		// text has all five flags off.
		if(data.contains("Grand Total :"))
			mobileprint.PRTFormatString(false, false, true, false, false);
		else
			mobileprint.PRTFormatString(false, false, false, false, false);
		fontSelect = 0x17;

		try
		{
			// If the platform lacks this charset, the exception is caught silently and nothing is
			// sent after the first reset.
			String charset = "gb2312";

			byte[] print_data = data.getBytes( charset );
			// ESC t n: select the printer's character code table
			byte[] sendText = new byte[3];
			sendText[0] = 0x1b;
			sendText[1] = 0x74;
			sendText[2] = ( byte )( fontSelect );

			// The table selection has to go before the text bytes so the printer reads them with
			// the chosen table.
			mobileprint.PRTSendBuffer(sendText, sendText.length);
			mobileprint.PRTSendBuffer(print_data, print_data.length);		 
			// Feeds line_feed blank lines after the text, then resets so the next call starts from
			// default settings.
			mobileprint.PRTFeedLines(line_feed);
			mobileprint.PRTReset();
		} catch (UnsupportedEncodingException e) 
		{

		}

	}


}
