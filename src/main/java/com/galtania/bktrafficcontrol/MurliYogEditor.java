/*
 * Lets the user correct the entries for the three days before today and shows a thirty-day
 * history. onCreate binds the views and calls populateStatus, which reads stored flags for
 * yesterday through three days ago into three rows of date labels and checkboxes. populateStatus
 * then hands populateWebView the calendar, which it has left four days back. populateWebView runs
 * an AsyncTask that queries thirty days ending at that date, builds an HTML table off the UI
 * thread, and loads it into the WebView, with the shared dl dialog acting as the loading
 * indicator. onEditMurliYogOkClick writes all three rows back, and the back key asks before
 * leaving.
 */
package com.galtania.bktrafficcontrol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class MurliYogEditor extends Activity {
	/**
	 * Bounds the populateStatus loop. The three widget rows, the three saved records and the query
	 * range in populateStatus are fixed separately, so changing this value alone leaves them out
	 * of step.
	 */
	private final static int MAX_EDIT_LIMIT=3;
	TextView dateEdittv1,dateEdittv2,dateEdittv3;
	CheckBox amritvelacheck1,amritvelacheck2,amritvelacheck3;
    CheckBox murlicheck1,murlicheck2,murlicheck3;
    CheckBox numashamcheck1,numashamcheck2,numashamcheck3;
    WebView edit_wv;
	private TextView spinnerText;
    /**
     * Loading dialog shared by initSpinner, onPreExecute and the WebView callbacks. Those
     * callbacks cancel it and set it to null, and onProgressChanged recreates it through
     * initSpinner when it is null.
     */
    private Dialog dl;
    /**
     * Holds the task started by populateWebView.
     */
    AsyncTask<Void,String,Void> aTask;

    private void initSpinner() {
    	// Any exception during setup is swallowed, so every user of dl checks it for null first.
    	try{
	    	dl=new Dialog(this,android.R.style.Theme_Dialog);
	        dl.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dl.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	        dl.setContentView(R.drawable.custom_progress_background);
	        spinnerText=(TextView)dl.findViewById(R.id.spinnerText);
	        spinnerText.setText("Loading");
	        // Being cancelable lets the back key dismiss the loading indicator.
	        dl.setCancelable(true);	
    	}
    	catch(Exception e){
    		
    	}
	}

    /**
     * Produces zero-padded year-MM-dd text, e.g. month 3 and day 7 give "-03-07" after the year.
     * The result must match the keys of the map from getMurliYogStatusBetween, because rows are
     * looked up with containsKey on this string.
     */
    private String getDateInSQLiteFormat(Calendar c){
    	int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH)+1;
		int day = c.get(Calendar.DAY_OF_MONTH);
        return year+"-"+(month<10?"0"+month:month)+"-"+(day<10?"0"+day:day);
    }

    @SuppressLint({ "NewApi", "InlinedApi" })
	public void onEditMurliYogOkClick(View v) {
    	// Each row becomes date:amritvela:murli:numasham with YES/NO flags, the same layout
    	// MurliYog writes. The date is the label text that populateStatus filled in.
    	String record1 = dateEdittv1.getText() + ":" + (amritvelacheck1.isChecked()?"YES":"NO") + ":" + (murlicheck1.isChecked()?"YES":"NO") + ":" + (numashamcheck1.isChecked()?"YES":"NO");
    	String record2 = dateEdittv2.getText() + ":" + (amritvelacheck2.isChecked()?"YES":"NO") + ":" + (murlicheck2.isChecked()?"YES":"NO") + ":" + (numashamcheck2.isChecked()?"YES":"NO");
    	String record3 = dateEdittv3.getText() + ":" + (amritvelacheck3.isChecked()?"YES":"NO") + ":" + (murlicheck3.isChecked()?"YES":"NO") + ":" + (numashamcheck3.isChecked()?"YES":"NO");

        AlertDialog.Builder alertBox = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        alertBox.setMessage("\nWant to save?\n");
        Dialog d = alertBox.setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        DBProcessor dbProcessor = new DBProcessor(MurliYogEditor.this);
                        dialog.dismiss();

                        try {
                            dbProcessor.open();
                            // Inserted in order: yesterday, two days ago, three days ago. An
                            // exception on any insert skips the later inserts and the success
                            // toast.
                            dbProcessor.insertMurliYogStatustoDB(record1);
                            dbProcessor.insertMurliYogStatustoDB(record2);
                            dbProcessor.insertMurliYogStatustoDB(record3);
                            Toast.makeText(getApplicationContext(), "Records saved", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "ERROR: " + e.toString(), Toast.LENGTH_LONG).show();
                        }
                        finally
                        {
                            // finish sits in finally, so the editor closes even after an error
                            // toast, unlike MurliYog.
                            dbProcessor.close();
                            MurliYogEditor.this.finish();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();

        // Framework ids are resolved only after show() has created the views. button1 is Ok and
        // button2 is Cancel, and the message is also centered.
        int id = d.getContext().getResources().getIdentifier("android:id/message", null, null);
        TextView tv = (TextView) d.findViewById(id);
        tv.setTextColor(Color.parseColor("#009688"));
        tv.setGravity(Gravity.CENTER);

        id = d.getContext().getResources().getIdentifier("android:id/button1", null, null);
        Button btn = (Button) d.findViewById(id);
        btn.setTextColor(Color.parseColor("#009688"));

        id = d.getContext().getResources().getIdentifier("android:id/button2", null, null);
        Button btn1 = (Button) d.findViewById(id);
        btn1.setTextColor(Color.parseColor("#009688"));
    }
    
    private void populateWebView(final Calendar c){
     	  aTask=new AsyncTask<Void, String, Void>(){
     		  
     		 // Table header. doInBackground appends the rows and onPostExecute appends the closing
     		 // tags, so between the two this field holds partial HTML.
     		 String webViewContent="<html><body bgcolor='#D6EEFB' style='color:#009688;font-size:12pt'>"
     		 		+ "<table width='100%' style='font-family:Arial;font-size:11pt'>"
     		 		+ "<tr bgcolor='#009688' style='color:#FFFFFF'>"
     		 		+ "<th width='25%' height='30pt'>Date</th>"
     		 		+ "<th width='25%' height='30pt'>Amritvela</th>"
     		 		+ "<th width='25%' height='30pt'>Murli</th>"
     		 		+ "<th width='25%' height='30pt'>NumaSham</th></tr>";
     		 		

     		 @Override
     			protected void onPreExecute() {
     				// dl can be null here if initSpinner failed.
     				if(dl!=null){
     		            if (!dl.isShowing()) {
     		                dl.show();
     		            }
     				}
     			}
     		 
     		 @Override
     			protected Void doInBackground(Void... params) {
     			 	   // Works on a copy so the caller's calendar c is left unchanged. The range
     			 	   // runs from c minus 29 days through c, thirty dates inclusive, matching the
     			 	   // 30-row loop.
     			 	   Calendar tmp=Calendar.getInstance();
                       tmp.setTimeInMillis(c.getTimeInMillis());
                       String maxDate=getDateInSQLiteFormat(tmp);
                       tmp.add(Calendar.DAY_OF_MONTH,(-29));
                       String minDate=getDateInSQLiteFormat(tmp);
                       DBProcessor dbProcessor=new DBProcessor(MurliYogEditor.this);
                       Map<String,String> m=new HashMap<String,String>();
                     
       	           try{
       	        	   dbProcessor.openToRead();
                       String amritvela="NO";
       	        	   String murli="NO";
       	        	   String numasham="NO";
       	        	   String fgColor1="#FF0000";
       	        	   String fgColor2="#FF0000";
       	        	   String fgColor3="#FF0000";
                       m=dbProcessor.getMurliYogStatusBetween(minDate,maxDate);
                       String tmpDate;
       	        	   // tmp was moved back 29 days to get minDate, so it is reset to c before the
       	        	   // rows are walked from newest to oldest.
       	        	   tmp.setTimeInMillis(c.getTimeInMillis());
       	        	   
       	        	   for(int i=1;i<=30;i++){
       	        		   // Defaults are reset for each row, so a date with no entry in m shows
       	        		   // NO in red in all three columns.
       	        		   amritvela="NO";
       	        		   murli="NO";
	       	        	   numasham="NO";
       		        	   fgColor1="#FF0000";
       		        	   fgColor2="#FF0000";
       		        	   fgColor3="#FF0000";
	       	        	   tmpDate=getDateInSQLiteFormat(tmp);
	       	        	   if(m.containsKey(tmpDate)){
	       	        		   // Fields 0, 1 and 2 of the map value are read as the amritvela,
	       	        		   // murli and numasham flags. YES makes the cell teal (#009688) and
	       	        		   // anything else makes it red.
	       	        		   amritvela=m.get(tmpDate).split(":")[0];
	       	        		   if(amritvela.equals("YES"))
	       	        			   fgColor1="#009688";
	       	        		   else
	       	        			   fgColor1="#FF0000";
	       	        		   murli=m.get(tmpDate).split(":")[1];
	       	        		   if(murli.equals("YES"))
	       	        			   fgColor2="#009688";
	       	        		   else
	       	        			   fgColor2="#FF0000";
	       	        		   numasham=m.get(tmpDate).split(":")[2];
	       	        		   if(numasham.equals("YES"))
	       	        			   fgColor3="#009688";
	       	        		   else
	       	        			   fgColor3="#FF0000";
	       	        	   }
	       	        	   
	       	        	   String bgColor;
	       	        	   // Row shading alternates by loop index: i=1 gets the odd color and i=2
	       	        	   // the even color.
	       	        	   if(i%2==0){
	       	        		   bgColor="#F7F7F7"; //even row
	       	        	   }
	       	        	   else{
	       	        		   bgColor="#E7E3E7"; //odd row
	       	        	   }
	       	        	   webViewContent+="<tr bgcolor='"+bgColor+"' align=center><td width='25%' height='30pt'>";
	       	        	   webViewContent+=tmpDate;
	       	        	   webViewContent+="</td><td width='25%' height='30pt' style='color:"+fgColor1+"'>";
	       	        	   webViewContent+=amritvela;
	       	        	   webViewContent+="</td><td width='25%' height='30pt' style='color:"+fgColor2+"'>";
	       	        	   webViewContent+=murli;
	       	        	   webViewContent+="</td><td width='25%' height='30pt' style='color:"+fgColor3+"'>";
	   		        		   webViewContent+=numasham;
	       	        	   webViewContent+="</td></tr>";
	       	        	   
	       	        		// Steps one day back for the next row, so the table lists the newest
	       	        		// date first.
	       	        		tmp.add(Calendar.DAY_OF_MONTH,(-1));
	       	        	}
                   }
       	           catch (Exception e) {
                           // The error text goes through publishProgress so that onProgressUpdate
                           // can show the toast on the UI thread. Rows appended before the failure
                           // stay in the table.
                           publishProgress(e.toString());
                   }
 		  		   finally{
 		        	   dbProcessor.close();
 		           }
     			  return null;
     		  }
     		  
     		  @Override
     			protected void onProgressUpdate(String... msg) {
 					Toast.makeText(getApplicationContext(), msg[0], Toast.LENGTH_LONG).show();     					
     				
     			}

     		  
     		  @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
				@Override
     			protected void onPostExecute(Void result) {
     			  // These WebView settings are applied on the UI thread once the background query
     			  // has finished.
     			  edit_wv.getSettings().setJavaScriptEnabled(true);
        	     	edit_wv.getSettings().setLoadWithOverviewMode(true);
        	     	edit_wv.getSettings().setUseWideViewPort(false);
        	     	edit_wv.clearHistory();
        		    edit_wv.clearCache(true);
        		    edit_wv.getSettings().setCacheMode(2);
        		    edit_wv.setVerticalScrollBarEnabled(false);
        		    edit_wv.setHorizontalScrollBarEnabled(false);
        		    edit_wv.setScrollbarFadingEnabled(true);
        		    // setDisplayZoomControls exists only from Honeycomb (API 11) onward, hence the
        		    // version check. The Runnable is run immediately on this thread.
        		    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        		    	((Runnable) new Runnable() {
        		    	    @Override
        		    	    public void run() {
        		    	    	edit_wv.getSettings().setDisplayZoomControls(false);
        		    	    }
        		    	}).run();
        		    }        		    
        	     	// Consuming long clicks and turning off long-clickability keeps a long press
        	     	// on the table from starting selection.
        	     	edit_wv.setOnLongClickListener(new View.OnLongClickListener() {
        					
        					@Override
        					public boolean onLongClick(View v) {
        						return true;
        					}
        				});
        	     	edit_wv.setLongClickable(false);
     			  	
     			  	// Keeps the loading dialog showing while the page loads, recreating it if an
     			  	// earlier callback nulled it, then cancels and clears it when progress reaches
     			  	// 100.
     			  	edit_wv.setWebChromeClient(new WebChromeClient() {
  						   public void onProgressChanged(WebView view, int progress) {
  						        if(dl==null){
  							    	 initSpinner();
  							     }
  						       if(dl!=null){
  						            if (!dl.isShowing()) {
  						                dl.show();
  						            }
  						       }
  						           if (progress == 100) {
  						        	   if(dl!=null){
  							            if (dl.isShowing()) {
  							                    dl.cancel();
  							                    dl=null;
  							            }
  						        	   } 
  						           }
  						        }
  						     });
  						 
						 // onPageFinished also cancels and clears dl, using the same null and
						 // isShowing checks.
						 edit_wv.setWebViewClient(new WebViewClient() {
  						     public void onPageFinished(WebView view, String url) {
  						    	if(dl!=null){
						            if (dl.isShowing()) {
						                    dl.cancel();
						                    dl=null;
						            }
					        	 }  
  						     }
  						});
  						
						// The closing tags are appended here, so the markup is completed even when
						// doInBackground stopped early on an error.
						webViewContent+="</table></body></html>";	
     			   		// With the asset base URL, any relative references in the HTML resolve
     			   		// against the app's assets folder.
     			   		edit_wv.loadDataWithBaseURL("file:///android_asset/", webViewContent, "text/html", "UTF-8",null);  						 
      			  }  
     	  };

    	  // initSpinner must run before execute, because onPreExecute runs inside execute on this
    	  // thread and shows dl.
    	  initSpinner();
    	  aTask.execute();
    }
    
 private void populateStatus(){
	        Map<String,String> m=new HashMap<String,String>();

            Calendar currCal=Calendar.getInstance();
            Calendar tmpCal=Calendar.getInstance();
            // tmpCal goes back one day for yesterday, then two more for three days ago, giving a
            // query range of today-3 through today-1.
            tmpCal.add(Calendar.DAY_OF_MONTH,(-1));
            String yesterdaydate=getDateInSQLiteFormat(tmpCal);
            tmpCal.add(Calendar.DAY_OF_MONTH,(-2));
            String maxeditlimitolddate=getDateInSQLiteFormat(tmpCal);

            DBProcessor dbProcessor=new DBProcessor(MurliYogEditor.this);
            try
            {
	            dbProcessor.openToRead();
                m=dbProcessor.getMurliYogStatusBetween(maxeditlimitolddate,yesterdaydate);
       	        // Rewinds to yesterday so the loop fills rows 1, 2 and 3 with yesterday, two days
       	        // ago and three days ago. A date with no stored entry leaves all three boxes
       	        // unchecked.
       	        tmpCal.setTimeInMillis(currCal.getTimeInMillis());
       	        tmpCal.add(Calendar.DAY_OF_MONTH,(-1));
       	        
       	        boolean amritvela;
       	        boolean murli;
       	        boolean numasham;
       	        String tmpDate;
       	        for(int i=1;i<=MAX_EDIT_LIMIT;i++){
		        	   amritvela=false;
		        	   murli=false;
		        	   numasham=false;
   	        	   tmpDate=getDateInSQLiteFormat(tmpCal);
		        	   if(m.containsKey(tmpDate)){
		        		   amritvela=m.get(tmpDate).split(":")[0].equals("YES");
		        		   murli=m.get(tmpDate).split(":")[1].equals("YES");
		        		   numasham=m.get(tmpDate).split(":")[2].equals("YES");
		        	   }
	
		        	   if(i==1){
		        		   dateEdittv1.setText(tmpDate);
		        		   amritvelacheck1.setChecked(amritvela);
		        		   murlicheck1.setChecked(murli);
		        		   numashamcheck1.setChecked(numasham);
		        	   }
		        	   else if(i==2){
		        		   dateEdittv2.setText(tmpDate);
		        		   amritvelacheck2.setChecked(amritvela);
		        		   murlicheck2.setChecked(murli);
		        		   numashamcheck2.setChecked(numasham);
		        	   }
		        	   else if(i==3){
		        		   dateEdittv3.setText(tmpDate);
		        		   amritvelacheck3.setChecked(amritvela);
		        		   murlicheck3.setChecked(murli);
		        		   numashamcheck3.setChecked(numasham);
		        	   }
   	        	   // After the third pass tmpCal sits at four days ago. On the normal path the
   	        	   // history table therefore covers four through thirty-three days ago.
   	        	   tmpCal.add(Calendar.DAY_OF_MONTH,(-1));
   	        	}	 	        
	        }
	       catch (Exception e) {
	                Log.e("DBERROR", e.toString());
	                Toast.makeText(getApplicationContext(), "ERROR: " + e.toString(), Toast.LENGTH_LONG).show();
	        } 
		    finally
		    {
		           dbProcessor.close();
		    }
       	    // populateWebView still runs after a database error, starting from wherever tmpCal
       	    // stopped.
       	    populateWebView(tmpCal);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // populateStatus writes into these widgets, so every one of them must be bound before it
        // runs.
        setContentView(R.layout.activity_editor_murliyog);
        edit_wv=(WebView)findViewById(R.id.edit_wv);
        dateEdittv1=(TextView)findViewById(R.id.dateEdittv1);
        dateEdittv2=(TextView)findViewById(R.id.dateEdittv2);
        dateEdittv3=(TextView)findViewById(R.id.dateEdittv3);
        
        amritvelacheck1=(CheckBox)findViewById(R.id.amritvelacheck1);
        amritvelacheck2=(CheckBox)findViewById(R.id.amritvelacheck2);
        amritvelacheck3=(CheckBox)findViewById(R.id.amritvelacheck3);
        
        murlicheck1=(CheckBox)findViewById(R.id.murlicheck1);
        murlicheck2=(CheckBox)findViewById(R.id.murlicheck2);
        murlicheck3=(CheckBox)findViewById(R.id.murlicheck3);
        
        numashamcheck1=(CheckBox)findViewById(R.id.numashamcheck1);
        numashamcheck2=(CheckBox)findViewById(R.id.numashamcheck2);
        numashamcheck3=(CheckBox)findViewById(R.id.numashamcheck3); 
        
    	populateStatus();
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the slide-down exit animation on every finish, including after saving and after
        // Ok in the back dialog.
        overridePendingTransition(0, R.anim.slide_out_to_down);
    }
    
    @Override
    public void onBackPressed() 
    {
		// super.onBackPressed is never called, so the back key leaves only through Ok in this
		// dialog.
		AlertDialog.Builder alertBox=new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
		alertBox.setMessage("\nGo Back without SAVE ?\n");
		Dialog d=alertBox.setCancelable(false)
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
		{			
			public void onClick(DialogInterface dialog,int id)
			{
				dialog.dismiss();
                MurliYogEditor.this.finish();
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog,int id)
			{
				dialog.dismiss();
			}
		})
		.show();
	
		// Same recoloring as the save dialog, but the message is not centered.
		int id = d.getContext().getResources().getIdentifier("android:id/message", null, null);
		TextView tv=(TextView)d.findViewById(id);
		tv.setTextColor(Color.parseColor("#009688"));

		id = d.getContext().getResources().getIdentifier("android:id/button1", null, null);
		Button btn=(Button)d.findViewById(id);
		btn.setTextColor(Color.parseColor("#009688"));
		
		id = d.getContext().getResources().getIdentifier("android:id/button2", null, null);
		Button btn1=(Button)d.findViewById(id);
		btn1.setTextColor(Color.parseColor("#009688"));
    }
}
