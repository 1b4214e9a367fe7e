/*
 * Drives the main settings screen through Robolectric. Each test builds MainActivity through
 * setup, changes widgets and clicks buttons, then checks what was written to the app's files,
 * which service or activities were started and which toast appeared. Files written in one step
 * stay for the rest of the test, so a later launch in the same test reads them back. This is how
 * restoring settings and skipping the launch-time screens are checked.
 */
package com.galtania.bktrafficcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

public class MainActivityTest extends AppTestBase {

    /**
     * Each call builds a fresh activity through create, start and resume, so it reads the files as
     * they are at that moment.
     */
    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static boolean checked(MainActivity main, int id) {
        return ((CheckBox) main.findViewById(id)).isChecked();
    }

    /**
     * Matches on the component's full class name and returns at the first hit; an empty list gives
     * false.
     */
    private static boolean started(List<Intent> intents, Class<?> activity) {
        for (Intent i : intents) if (i.getComponent().getClassName().equals(activity.getName())) return true;
        return false;
    }

    @Test
    public void okSavesTheSettingsStartsTheServiceAndTheNextLaunchRestoresThem() throws Exception {
        MainActivity main = launch();
        // no settings file yet: the defaults
        assertTrue(checked(main, R.id._tc) && checked(main, R.id._jam) && checked(main, R.id.alertyesno));
        assertFalse(checked(main, R.id.thoughtyesno));
        assertTrue(((RadioButton) main.findViewById(R.id.shantikishakti)).isChecked());
        // With no settings file the volume bar starts at 15.
        assertEquals(15, ((SeekBar) main.findViewById(R.id._volumebar)).getProgress());

        ((CheckBox) main.findViewById(R.id._tc)).setChecked(false);
        ((CheckBox) main.findViewById(R.id.alertyesno)).setChecked(false);
        ((CheckBox) main.findViewById(R.id.thoughtyesno)).setChecked(true);
        ((RadioButton) main.findViewById(R.id.hin_com)).setChecked(true);
        ((SeekBar) main.findViewById(R.id._volumebar)).setProgress(3);
        main.findViewById(R.id._ok).performClick();

        // The expected file has six KEY:value lines in a fixed order, each ending with a newline.
        // TC and NEEDALERT follow the unchecked boxes, JAM keeps its default true, VOL is the
        // seekbar progress 3, and the hin_com radio is stored as HINDICOMMENTARY.
        assertEquals("TC:false\nJAM:true\nVOL:3\nJAMMUSICTYPE:HINDICOMMENTARY\nNEEDALERT:false\nTHOUGHTPRACTICE:true\n",
                read(MainActivity.settingsFile));
        // getNextStartedService hands back the oldest started service intent not yet taken, here
        // the AlarmService start.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), service.getComponent().getClassName());
        assertEquals("START_SERVICE", service.getAction());
        // A successful OK also closes the settings screen.
        assertTrue(main.isFinishing());

        MainActivity again = launch();
        assertFalse(checked(again, R.id._tc) || checked(again, R.id.alertyesno));
        assertTrue(checked(again, R.id._jam) && checked(again, R.id.thoughtyesno));
        assertTrue(((RadioButton) again.findViewById(R.id.hin_com)).isChecked());
        assertEquals(3, ((SeekBar) again.findViewById(R.id._volumebar)).getProgress());
        // The volume label pads the value to two digits, so progress 3 shows as 03.
        assertEquals("Max volume to play song : 03", ((TextView) again.findViewById(R.id.volumeSetting)).getText().toString());
    }

    @Test
    public void okWithNeitherTcNorJamOnlyShowsAToast() {
        MainActivity main = launch();
        ((CheckBox) main.findViewById(R.id._tc)).setChecked(false);
        ((CheckBox) main.findViewById(R.id._jam)).setChecked(false);
        // With both TC and JAM unchecked, the click is refused: only a toast appears, no file is
        // written, no service starts and the screen stays open.
        main.findViewById(R.id._ok).performClick();

        assertEquals("Please select at least one [TC or J a M]", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(MainActivity.settingsFile).exists());
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(main.isFinishing());
    }

    @Test
    public void whatsNewShowsAtLaunchUntilDontShowAgainIsKept() throws Exception {
        launch();
        assertTrue(started(startedActivities(), WhatsNew.class));

        WhatsNew whatsNew = Robolectric.buildActivity(WhatsNew.class).setup().get();
        ((CheckBox) whatsNew.findViewById(R.id.dontshowagain)).setChecked(true);
        whatsNew.findViewById(R.id.watsnew_ok).performClick();
        // Once the box is ticked, the OK button writes exactly this content and closes the screen.
        assertEquals("true1\n", read(MainActivity.dontTellMeAgainStatusFile));
        assertTrue(whatsNew.isFinishing());

        launch();
        // With that file in place, a fresh launch no longer opens WhatsNew.
        assertFalse(started(startedActivities(), WhatsNew.class));
    }

    @Test
    public void registrationKeepsAWellFormedAddressOnly() throws Exception {
        launch();
        assertTrue(started(startedActivities(), UserEmailRegistration.class));

        UserEmailRegistration form = Robolectric.buildActivity(UserEmailRegistration.class).setup().get();
        EditText address = form.findViewById(R.id.register_edittext);
        // The test expects this address to be refused, with a toast, no email file and the form
        // left open.
        address.setText("seeker@mail");
        form.findViewById(R.id.emailregisgter_ok).performClick();
        assertEquals("Wrong e-mail ID !!", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(MainActivity.emailFile).exists());
        assertFalse(form.isFinishing());

        // A plus sign in the local part and a long top-level domain are both accepted.
        address.setText("seeker+bk@example.travel");
        form.findViewById(R.id.emailregisgter_ok).performClick();
        // The address is stored exactly as typed, with no trailing newline, unlike the settings
        // file.
        assertEquals("seeker+bk@example.travel", read(MainActivity.emailFile));
        assertTrue(form.isFinishing());

        launch();
        // Once the email file exists, launch skips the registration form, and a new form is
        // prefilled from that file.
        assertFalse(started(startedActivities(), UserEmailRegistration.class));
        UserEmailRegistration prefilled = Robolectric.buildActivity(UserEmailRegistration.class).setup().get();
        assertEquals("seeker+bk@example.travel", ((EditText) prefilled.findViewById(R.id.register_edittext)).getText().toString());
    }

    @Test
    public void shareOpensTheSendChooser() {
        Intent chooser = openFromMainScreen(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and its text ends with the app's
        // package id.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.galtania.bktrafficcontrol"));
    }
}
