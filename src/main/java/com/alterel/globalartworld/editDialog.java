/*
 * Shows a modal dialog for editing two whole numbers belonging to one entry, an order amount and a
 * return amount, and reports them to the hosting activity. The caller supplies a title, an id and
 * the two starting values, and the id comes back unchanged so the host knows which entry was
 * edited. Yes accepts the input only when order is at least 1 and return at least 0, then calls
 * onReturnEditValue with button id 0; No reports "0", "0" with button id 1. Both buttons cast
 * getActivity() to MyEditDialogFragmentListener, so the host must implement it.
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

/**
 * Values come through the constructor and are kept in fields, not in fragment arguments. That is
 * the pattern the ValidFragment lint check flags. The fields go into the saved state, so the
 * no-argument constructor that Android uses to restore the dialog gets them back.
 */
@SuppressLint("ValidFragment")
public class editDialog extends DialogFragment implements View.OnClickListener
{
Button yes;	
Button no;

EditText input_ed;
EditText input_ed2;

String header_title;

int return_amount;
int order_amount;

/**
 * Set by the constructor and again in onAttach, so it still holds the activity after the fragment
 * is re-created through the empty constructor.
 */
Context context;

public editDialog(Activity context, String htitle, int id, int rtn_amount, int ord_amount)
{
  this.context    	   = context;
  this.return_amount   = rtn_amount;
  this.order_amount    = ord_amount;
  this.header_title    = htitle;
  this.response_id     = id;
}

/**
 * Used when Android re-creates the fragment. The fields start at defaults until onAttach sets
 * context and onCreateView reads the saved Bundle.
 */
public editDialog()
{
}

int response_id = 0;
@Override
public void onAttach(Activity activity) 
{ 
    super.onAttach(activity); 
    this.context = activity;
}

@Override
public void onSaveInstanceState(Bundle outState)
{
 super.onSaveInstanceState(outState);
 outState.putString("header_title", this.header_title);
 outState.putInt("response_id", this.response_id);
 outState.putInt("return_amount", this.return_amount);
 outState.putInt("order_amount", this.order_amount);
}


@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
{
 // Runs only on re-creation; on the first show, the values from the constructor stand.
 if (savedInstanceState != null)
 {
  this.header_title  = savedInstanceState.getString("header_title");
  this.response_id   = savedInstanceState.getInt("response_id");
  this.return_amount = savedInstanceState.getInt("return_amount");
  this.order_amount  = savedInstanceState.getInt("order_amount");
 }
 View view = inflater.inflate(R.layout.editdialog, null);

 yes = (Button) view.findViewById(R.id.yes);
 no  = (Button) view.findViewById(R.id.no);
 
 yes.setOnClickListener(this);
 no.setOnClickListener(this);
 
 input_ed  = (EditText) view.findViewById(R.id.input_et);
 input_ed.setOnClickListener(this);
 input_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() 
 {
	 @Override
	 public boolean onEditorAction(TextView v, int actionid, KeyEvent event) 
	 {
		  // Consumes the editor action when its id is R.id.login or IME_NULL, which an Enter key
		  // press produces, and does nothing more; any other action gets default handling.
		  if(actionid == R.id.login || actionid == EditorInfo.IME_NULL)
		  {
			 return true;
		  }
		  return false;
	 }
 });
 
 
 input_ed2 = (EditText) view.findViewById(R.id.input_et2);
 input_ed2.setOnClickListener(this);
 input_ed2.setOnEditorActionListener(new TextView.OnEditorActionListener() 
 {
	 @Override
	 public boolean onEditorAction(TextView v, int actionid, KeyEvent event) 
	 {
		  if(actionid == R.id.login || actionid == EditorInfo.IME_NULL)
		  {
			 return true;
		  }
		  return false;
	 }
 });
 
 
 // With cancelling disabled, neither back nor an outside tap closes the dialog, so it ends only
 // through Yes or No.
 getDialog().setTitle(this.header_title);
 setCancelable(false);
 
 input_ed.setText(String.valueOf(this.order_amount));
 // Places the cursor after the prefilled number so that typing appends to it.
 input_ed.setSelection(input_ed.getText().length());
 input_ed2.setText(String.valueOf(this.return_amount));
 input_ed2.setSelection(input_ed2.getText().length());
 
 
 // Order input is limited to 1..999 and return input to 0..999. The filters are set after the
 // prefilled text, so those starting values do not pass through them.
 input_ed.setFilters(new InputFilter[]{ new InputFilterMinMax("1", "999")});
 input_ed2.setFilters(new InputFilter[]{ new InputFilterMinMax("0", "999")});
 
 return view;
}

	public interface MyEditDialogFragmentListener 
	{
		public void onReturnEditValue(int id ,String order_amount, String return_value, int btn_id);
	}

@Override
public void onClick(View v) 
{
 if (v.getId() == R.id.yes) 
 {
	
  int val_ord = 0, val_rtn = 0;
  // If either field is empty, both values stay 0, and order 0 then fails the check below. For
  // example, order "" with return "5" shows the range message instead of saving.
  if(!input_ed.getText().toString().equals("") && !input_ed2.getText().toString().equals(""))
  {
	  val_ord = Integer.parseInt(input_ed.getText().toString());
	  val_rtn = Integer.parseInt(input_ed2.getText().toString());
  }
  
  // Return 0 is allowed but order 0 is not, so order "0" with return "0" is rejected while order
  // "3" with return "0" is passed on.
  if (val_ord > 0 && val_rtn > -1) 
  {
   MyEditDialogFragmentListener activity = (MyEditDialogFragmentListener) getActivity();
   // Sends the field texts as typed, not the parsed ints.
   activity.onReturnEditValue(this.response_id ,input_ed.getText().toString(), input_ed2.getText().toString(), 0);
   
   // Hides the keyboard for both fields before dismissing, so it does not stay open over the host.
   InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
   imm.hideSoftInputFromWindow(input_ed.getWindowToken(), 0);
   imm.hideSoftInputFromWindow(input_ed2.getWindowToken(), 0);
   
   this.dismiss();
  } 
  else
  {
   Message.Message(context.getApplicationContext(), "Order : 1 - 999, Return : 0-999 ");
  }

 } 
 else if (v.getId() == R.id.no) 
 {
  MyEditDialogFragmentListener activity = (MyEditDialogFragmentListener) getActivity();
  activity.onReturnEditValue(this.response_id ,"0", "0", 1);

  InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
  imm.hideSoftInputFromWindow(input_ed.getWindowToken(), 0);
  imm.hideSoftInputFromWindow(input_ed2.getWindowToken(), 0);

  this.dismiss();
  
 } 
 else if(v.getId() == R.id.input_et )
 {
	// Tapping a field requests the soft keyboard for it; SHOW_IMPLICIT marks the request as not
	// coming from an explicit user command.
	InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	mgr.showSoftInput(input_ed, InputMethodManager.SHOW_IMPLICIT);
 }
 
 else if(v.getId() == R.id.input_et2 )
 {
	InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	mgr.showSoftInput(input_ed2, InputMethodManager.SHOW_IMPLICIT);
 }
} 
}
