/*
 * Shows an enquiry form with a back icon and a send button. Sending checks the email against
 * Android's Patterns.EMAIL_ADDRESS and requires a non-empty contact. It then builds a
 * <br>-separated body, clears the form, and passes the name, the recipient from the enq_email
 * extra and the body to StartupActivity.MainCtx.send_interested_email_from_app. The name and
 * message fields are not checked.
 */
package com.alterel.globalartworld;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class agb_enquiries extends AppCompatActivity {

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Returns false for null; otherwise it is true only when the whole text matches the platform
     * email pattern, so surrounding spaces make it fail.
     */
    public final static boolean isValidEmail(CharSequence target) {
        if (target == null)
            return false;
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public void create_backbutton(){
        // Loads the icon font from assets each time it is called.
        Typeface icomface = Typeface.createFromAsset( getAssets(),"icomoon.ttf");

        TextView back_icon = (TextView)findViewById(R.id.enq_backicon);
        back_icon.setTypeface(icomface);
        // Back arrow glyph from the icon font
        back_icon.setText(String.valueOf((char)0xe069));

        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agb_enquiries);

        create_backbutton();

        Button send_btn = (Button)findViewById(R.id.EnqSend);
        send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText Name = (EditText)findViewById(R.id.EnqName);
                String enName = Name.getText().toString();
                // May be null when the starting intent sets no enq_email extra; it is used only in
                // the toast text and as the recipient argument.
                String companyMail = getIntent().getStringExtra("enq_email");

                EditText enEmail = (EditText)findViewById(R.id.EnqEmail);
                EditText enContact = (EditText)findViewById(R.id.EnqContact);
                EditText enText = (EditText)findViewById(R.id.EnqText);

                // The body is built from the fields before any check, so it holds the typed values
                // even though the fields are cleared below.
                String content  = "<br>App Enquiries User Name :"+enName+"<br>User Email :"+ enEmail.getText().toString()+
                        "<br>User Contact :"+ enContact.getText().toString()+"<br>User Message : "+enText.getText().toString();

                if(isValidEmail(enEmail.getText().toString())==false){
                    Message.Message(agb_enquiries.this,"Invalid Email.");
                }else if(enContact.getText().toString().equals("")){
                    Message.Message(agb_enquiries.this,"Invalid Contact.");
                }else{
                    Message.Message(agb_enquiries.this,"Email sent to Support MailBox : "+companyMail);
                    // Clearing happens after enName and content were read, so the values passed on
                    // are the ones the user typed.
                    Name.setText("");
                    enEmail.setText("");
                    enContact.setText("");
                    enText.setText("");
                    ((StartupActivity) StartupActivity.MainCtx).send_interested_email_from_app(enName,companyMail,content);
                }
            }
        });

    }

}
