/*
 * Robolectric tests for the e-mail paths. They cover the report screen opened from the main
 * screen, the mail it sends, and the one-time registration mail an alarm sends. A local GreenMail
 * SMTP server receives the mail, and Mail reaches it because Mail copies the mail.smtp system
 * properties into its session.
 */
package com.galtania.bktrafficcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Mail goes to a GreenMail SMTP server on this machine, named by JavaMail's own properties. */
public class EmailTest extends AppTestBase {

    private GreenMail smtp;

    @Before
    public void startSmtpServer() {
        // Port 0 with dynamicPort takes a free port. With authentication disabled, the server
        // accepts mail without checking Mail's login.
        smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort())
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        smtp.start();
        // Mail copies System properties into its session, so these lines send it to this server.
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
    }

    @After
    public void stopSmtpServer() {
        // Cleared so later tests do not try to reach a stopped server.
        System.clearProperty("mail.smtp.host");
        System.clearProperty("mail.smtp.port");
        smtp.stop();
    }

    @Test
    public void emailButtonWithAnEmptyDatabaseOnlyShowsAToast() {
        // With an empty database no activity starts; only a toast is shown.
        assertNull(openFromMainScreen(R.id.email));
        assertEquals("No record exists !!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emailReportShowsTheRecordsAndMailsThemToTheSavedAddress() throws Exception {
        write(MainActivity.emailFile, "seeker@example.com");
        // Taken before any record is added, so the "since" date is today.
        Calendar now = Calendar.getInstance();
        String today = DBProcessor.getTodaysFormattedDate();
        practised(1083, 0, 10, 30);
        DBProcessor db = db();
        db.insertMurliYogStatustoDB(today + ":YES:NO:YES");
        db.close();

        Intent opened = openFromMainScreen(R.id.email);
        assertEquals(EmailReport.class.getName(), opened.getComponent().getClassName());

        EmailReport report = Robolectric.buildActivity(EmailReport.class, opened).setup().get();
        String shown = page(report, R.id.emailWv);
        assertTrue(shown.contains("My records since " + new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(now.getTime())));
        // Report rows show the date as yyyy-MM-dd, the same form as getTodaysFormattedDate.
        assertTrue(shown.contains("<td>10:30 Traffic Control</td><td>" + today + "</td>"));
        assertTrue(shown.contains("<td>Amritvela</td><td>" + today + "</td>"));
        assertTrue(shown.contains("<td>Numasham</td><td>" + today + "</td>"));
        // The NO in YES:NO:YES leaves Murli Class out of the report.
        assertFalse(shown.contains("Murli Class"));

        report.findViewById(R.id.sendEmail).performClick();
        // The base class runs AsyncTasks inline, and idle delivers onPostExecute for the toast.
        idle();
        // Waits up to 5 s for one mail.
        assertTrue(smtp.waitForIncomingEmail(5000, 1));
        MimeMessage mail = smtp.getReceivedMessages()[0];
        assertEquals("seeker@example.com", mail.getAllRecipients()[0].toString());
        assertTrue(GreenMailUtil.getBody(mail).contains("10:30 Traffic Control"));
        assertEquals("Records sent to seeker@example.com !!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAlarmSendsTheRegistrationMailOnceAndWritesTheMarker() throws Exception {
        write(MainActivity.emailFile, "seeker@example.com");
        // An email file with no registered marker yet.
        Intent alarm = new Intent(app, AlarmService.class).setAction("PLAY_MUSIC").putExtra("requestCode", 1080);
        Robolectric.buildService(AlarmService.class, alarm).create().startCommand(0, 1);
        idle();

        // one mail, delivered to the user and to the sender
        assertTrue(smtp.waitForIncomingEmail(5000, 2));
        MimeMessage mail = smtp.getReceivedMessages()[0];
        assertEquals("seeker@example.com", mail.getAllRecipients()[0].toString());
        assertTrue(GreenMailUtil.getBody(mail).contains("<b>seeker@example.com</b> has been registered"));
        // The marker file records that registration mail was sent.
        assertTrue(new File(MainActivity.registeredFile).exists());

        Robolectric.buildService(AlarmService.class, alarm).create().startCommand(0, 2);
        idle();
        // A second alarm, with the marker present, sends nothing more.
        assertEquals(2, smtp.getReceivedMessages().length);
    }
}
