/*
 * Shows a modal dialog that asks for an amount and limits the field with InputFilterMinMax("1",
 * "999"). On yes, it hands the entered text to the host activity through
 * MyInputDialogFragmentListener; no closes it without a value. Both buttons hide the soft keyboard
 * before dismissing.
 */
package com.alterel.globalartworld;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

@SuppressLint("ValidFragment")
public class inputDialog extends DialogFragment implements View.OnClickListener { 
	Button yes; 
	Button no; 
	EditText input_ed;
	Context context;
	
	/**
	 * A constructor with an argument is why the ValidFragment lint check is suppressed. The
	 * context is used for system services and messages; onAttach sets it again when Android
	 * restores the dialog through the no-argument constructor.
	 */
	public inputDialog(Activity context) {
			 this.context=context;
			 
	} 
	public inputDialog() {
	} 
	@Override 
	public void onAttach(Activity activity) { 
	super.onAttach(activity); 
	this.context=activity;
	} 
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
	Bundle savedInstanceState) { 
	// Inflated with no parent, so the root's layout parameters from the XML are not applied.
	View view = inflater.inflate(R.layout.inputdialog, null);  
	yes = (Button) view.findViewById(R.id.yes); 
	
	no = (Button) view.findViewById(R.id.no); 
	
	yes.setOnClickListener(this); 
	no.setOnClickListener(this); 
	input_ed=(EditText) view.findViewById(R.id.input_et);
	input_ed.setOnClickListener(this);
	input_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		    boolean handled = false;
		    // Enter, or the action with id login, is reported as handled and nothing else is done,
		    // so the editor action goes no further.
		    if (actionId == R.id.login || actionId == EditorInfo.IME_NULL) {
		    	handled = true;
		    }
		    return handled;
		}
	});
	getDialog().setTitle("Please enter the amount"); 
	// Not cancelable, so Back and outside touches do nothing and only the buttons close the
	// dialog.
	this.setCancelable(false); 
	input_ed.setSelection(input_ed.getText().length());
	input_ed.setFilters(new InputFilter[]{new InputFilterMinMax("1", "999")});
	
	return view; 
	}  
	
	public interface MyInputDialogFragmentListener {
	     void onReturnValue(String return_val);
	}
	
	@Override
	public void onClick(View v) {
		
		if (v.getId() == R.id.yes) { 
			int val;
			
			// An empty field counts as 0 and shows the 1-999 message instead of returning a value.
			if(input_ed.getText().toString().equals("")){
				val=0;
			}else{
				val=Integer.parseInt(input_ed.getText().toString());
			}
			
			if(val>0){
				// The host activity must implement MyInputDialogFragmentListener or this cast
				// throws; it receives the text as typed, not the parsed number.
				MyInputDialogFragmentListener activity = (MyInputDialogFragmentListener) getActivity();
				activity.onReturnValue(input_ed.getText().toString());
				InputMethodManager input_mgr = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE); 
				input_mgr.hideSoftInputFromWindow(input_ed.getWindowToken(),0);
				
				dismiss(); 
						
			}else{
				Message.Message(context.getApplicationContext(), "Please input 1-999 only");
						
			}
			
		} else if (v.getId() == R.id.no) {
			InputMethodManager input_mgr = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE); 
			input_mgr.hideSoftInputFromWindow(input_ed.getWindowToken(),0);
			dismiss(); 
			
		} else if (v.getId() == R.id.input_et){
			
			// Tapping the field asks for the keyboard explicitly.
			InputMethodManager input_mgr = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE); 
			input_mgr.showSoftInput(input_ed, InputMethodManager.SHOW_IMPLICIT);
		}
	} 
	}
