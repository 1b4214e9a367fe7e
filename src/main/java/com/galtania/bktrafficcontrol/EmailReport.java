/*
 * Builds one HTML page from every stored record, shows it in a WebView and, when the send button
 * is pressed, mails that same page in the background to the address saved in
 * MainActivity.emailFile. onCreate builds the page once and keeps it in report, so sending needs
 * onCreate to have run first. DBProcessor supplies the rows, Mail does the sending, and a Toast
 * reports the outcome on the main thread.
 */
package com.galtania.bktrafficcontrol;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shows every record the database keeps, as the EXPORT part of DBProcessor gives them, and mails
 * that same report to the address the user registered.
 */
public class EmailReport extends Activity {

	private WebView emailWv;
	/**
	 * The one page that both the WebView and the mail receive; it stays empty until onCreate fills
	 * it.
	 */
	private String report = "";
	/**
	 * Each click replaces this with a new task, so only the most recent task is referenced.
	 */
	AsyncTask<Void, String, Boolean> aTask;

	/**
	 * Returns the address that UserEmailRegistration wrote to MainActivity.emailFile, or "" when
	 * there is none.
	 */
	public static String getEmailListFromFile() {
		try {
			BufferedReader br = new BufferedReader(new FileReader(MainActivity.emailFile));
			// Only the first line is read; anything after it is ignored.
			String line = br.readLine();
			br.close();
			return (line == null) ? "" : line.trim();
		} catch (Exception e) {
			// A missing or unreadable file gives "", the same result as an empty file.
			return "";
		}
	}

	/**
	 * One table row per record. Each record is its name followed by its date as yyyyMMdd, e.g.
	 * "03:30 Traffic Control20240131".
	 */
	private String getReport() {
		DBProcessor dbProcessor = new DBProcessor(this);
		String html = "<html><body bgcolor='#E7E3E7' style='color:#009688;font-size:12pt'>";
		try {
			// The database is opened for reading before any query, and the finally block closes it
			// even when a query throws.
			dbProcessor.openToRead();
			List<String> records = dbProcessor.getListOfAllRecords();
			// Dates are formatted with an English locale on every device, e.g. "31-Jan-2024".
			html += "<p>My records since " + new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date(dbProcessor.getTimeMillisOfOldestRecord())) + "</p>"
					+ "<table width='100%' style='font-family:Arial;font-size:11pt'>"
					+ "<tr bgcolor='#009688' style='color:#FFFFFF'><th>Practice</th><th>Date</th></tr>";
			for (String record : records) {
				// The last eight characters hold the date, so "03:30 Traffic Control20240131"
				// becomes the row "03:30 Traffic Control" | "2024-01-31".
				String date = record.substring(record.length() - 8);
				html += "<tr><td>" + record.substring(0, record.length() - 8) + "</td><td>" + date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6) + "</td></tr>";
			}
			html += "</table>";
		} catch (Exception e) {
			// Any exception shows its text on the page instead of stopping the activity.
			html += "<p>ERROR: " + e.toString() + "</p>";
		} finally {
			dbProcessor.close();
		}
		return html + "</body></html>";
	}

	public void onSendEmailClick(View v) {
		// The mail is sent off the main thread because Android refuses network calls made on the
		// UI thread.
		aTask = new AsyncTask<Void, String, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				Mail m = new Mail("sender@mail.example", "YOUR_MAIL_PASSWORD");
				// The address is read from the file again each time a mail is sent.
				m.setTo(new String[] { getEmailListFromFile() });
				m.setFrom("sender@mail.example");
				// Example subject: "31-Jan-2024  10:05:00 My Traffic Control records", with two
				// spaces after the date.
				m.setSubject(new SimpleDateFormat("dd-MMM-yyyy  HH:mm:ss", Locale.ENGLISH).format(new Date(Calendar.getInstance().getTimeInMillis())) + " My Traffic Control records");
				m.setBody(report);
				// Mail.send sends its non-null argument, so the body set above is used only if
				// report is null.
				return m.send(report);
			}

			@Override
			protected void onPostExecute(Boolean sent) {
				// Runs on the main thread and reads the file once more to name the recipient.
				Toast.makeText(getApplicationContext(), sent ? "Records sent to " + getEmailListFromFile() + " !!" : "Sending failed. Please try again !!", Toast.LENGTH_LONG).show();
			}
		};
		aTask.execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_report);
		emailWv = (WebView) findViewById(R.id.emailWv);
		report = getReport();
		// The assets base URL lets the page load files from the app's assets.
		emailWv.loadDataWithBaseURL("file:///android_asset/", report, "text/html", "UTF-8", null);
	}

	@Override
	public void finish() {
		super.finish();
		// 0 means no enter animation; the closing screen slides down.
		overridePendingTransition(0, R.anim.slide_out_to_down);
	}
}
