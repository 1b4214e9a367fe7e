package com.galtania.bktrafficcontrol;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.FileWriter;

public class UserEmailRegistration extends Activity {

	private EditText register_edittext;
	AsyncTask<Void, String, Void> aTask ;
	private boolean isCorrectEmail(String email) {
		String EMAIL_REGEX = "^\\w+([\\.+-]?\\w+)*@\\w+([\\.-]?\\w+)*(\\.\\w{2,})+$";
		return email.matches(EMAIL_REGEX);
	}

	public void onEmailRegistration(View v) {
		 int id = v.getId();
	        switch (id) {
	        case R.id.emailregisgter_ok:
	            //save the address to the e-mail file and close
	        	
	        	if(isCorrectEmail(register_edittext.getText().toString())){
	        		try{
	        			// FileWriter without append replaces the file, so only this address is
	        			// kept. A write failure is shown and the screen stays open.
	        			BufferedWriter v_bw = new BufferedWriter(new FileWriter(MainActivity.emailFile));
	        			v_bw.write(register_edittext.getText().toString());
	        			v_bw.close();
	        			Toast.makeText(this, "Thank You !!", Toast.LENGTH_LONG).show();
	        			finish();
	        		}
	        		catch(Exception e){
	        			Toast.makeText(this, "ERROR: "+e.toString(), Toast.LENGTH_LONG).show();
	        		}
	        	}
	        	else{
	        		Toast.makeText(this, "Wrong e-mail ID !!", Toast.LENGTH_LONG).show();
	        	}
	            
	        	break;
	        case R.id.emailregisgter_cancel:
	        	//reverting back to main screen
	            finish();
	        	break;
	        default:
	            break;
	        }
		  
	}
	
	@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_user_registration);
	        register_edittext = (EditText)findViewById(R.id.register_edittext);
	        
	        //Retrieve e-mail list and  populate it
	        register_edittext.setText(EmailReport.getEmailListFromFile());
	    }
	
}
