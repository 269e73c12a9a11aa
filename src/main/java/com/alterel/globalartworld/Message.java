package com.alterel.globalartworld;

import android.content.Context;
import android.widget.Toast;

public class Message {
	/**
	 * this Functon will show message on toast
	 */
	public static void Message(Context ctx, String message){
		Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
	}

}
