import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Each test starts the MIDlet in MicroEmulator, unregistered, with empty record
 * stores, waits for its splash screen to go on to the registration form, and
 * drives it through its own commands.
 */
public class PocketDictionaryTest {

	private PocketDictionary midlet;

	@Before
	public void startMIDlet() throws Exception {
		Headless.main(new String[] { "--rms", "memory", "--appclassloader",
				"system", "PocketDictionary" });
		waitForSplashThenRegistration();
	}

	private void waitForSplashThenRegistration() throws InterruptedException {
		midlet = (PocketDictionary) MIDletBridge.getCurrentMIDlet();
		waitFor(midlet.get_splashScreen1());
		waitFor(midlet.get_frmRegistration());
	}

	private void waitFor(Displayable expected) throws InterruptedException {
		for (int i = 0; i < 100 && midlet.getDisplay().getCurrent() != expected; i++) {
			Thread.sleep(50);
		}
		assertSame(expected, midlet.getDisplay().getCurrent());
	}

	private void command(Command command, Displayable displayable) {
		midlet.commandAction(command, displayable);
	}

	private void chooseFromMenu(int index) {
		midlet.get_frmListMain().setSelectedIndex(index, true);
		command(midlet.get_cmdOKFrmList(), midlet.get_frmListMain());
	}

	@Test
	public void startGoesFromSplashToRegistrationFormWithUnlicensedMessage() {
		assertTrue(midlet.get_strRegResult().getText().startsWith("This software is unlicensed."));
	}

	@Test
	public void registrationRejectsShortNameAndKeyThatDoesNotCheck() throws Exception {
		midlet.get_txtRegEmail().setString("ab");
		midlet.get_txtRegKey().setString("123456");
		command(midlet.get_cmdRegRegister(), midlet.get_frmRegistration());
		assertEquals("Invalid name!", midlet.get_strRegResult().getText());

		midlet.get_txtRegEmail().setString("abc");
		midlet.get_txtRegKey().setString("12345");
		command(midlet.get_cmdRegRegister(), midlet.get_frmRegistration());
		assertEquals("Invalid key!", midlet.get_strRegResult().getText());

		midlet.get_txtRegKey().setString("123456");
		command(midlet.get_cmdRegRegister(), midlet.get_frmRegistration());
		assertEquals("Invalid key!", midlet.get_strRegResult().getText());
		assertSame(midlet.get_frmRegistration(), midlet.getDisplay().getCurrent());

		command(midlet.get_cmdRegLater(), midlet.get_frmRegistration());
		waitFor(midlet.get_frmSearch());
	}

	@Test
	public void mainMenuAboutShowsAuthorAndUnlicencedCopy() throws Exception {
		command(midlet.get_cmdRegLater(), midlet.get_frmRegistration());
		command(midlet.get_cmdMainManu(), midlet.get_frmSearch());
		waitFor(midlet.get_frmListMain());
		assertEquals(4, midlet.get_frmListMain().size());

		chooseFromMenu(1);
		waitFor(midlet.get_frmAbout());
		String about = midlet.get_strAbout().getText();
		assertTrue(about.startsWith("Developed by\n\nJ.K. Sample"));
		assertTrue(about.endsWith("Version 2.1\n\nUnlicenced copy"));

		command(midlet.get_cmdOKFrmAbout(), midlet.get_frmAbout());
		waitFor(midlet.get_frmListMain());
	}

	@Test
	public void fontSizeIsSavedAndReadAfterRestart() throws Exception {
		command(midlet.get_cmdRegLater(), midlet.get_frmRegistration());
		command(midlet.get_cmdMainManu(), midlet.get_frmSearch());
		chooseFromMenu(2);
		waitFor(midlet.get_frmListFont());
		assertEquals(1, midlet.get_frmListFont().getSelectedIndex());

		midlet.get_frmListFont().setSelectedIndex(2, true);
		command(midlet.get_cmdFrmListFont(), midlet.get_frmListFont());
		assertSame(midlet.get_altFonSize(), midlet.getDisplay().getCurrent());
		RecordStore store = RecordStore.openRecordStore("fontSize", false);
		assertEquals(1, store.getNumRecords());
		assertEquals("16", new String(store.getRecord(1)));
		store.closeRecordStore();
		waitFor(midlet.get_frmListMain());

		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		waitForSplashThenRegistration();
		assertEquals(2, midlet.get_frmListFont().getSelectedIndex());
		assertEquals(Font.SIZE_LARGE, midlet.get_font().getSize());
	}

	@Test
	public void exitFromMainMenuEndsTheMIDlet() throws Exception {
		command(midlet.get_cmdRegLater(), midlet.get_frmRegistration());
		command(midlet.get_cmdMainManu(), midlet.get_frmSearch());
		chooseFromMenu(3);
		assertNull(MIDletBridge.getMIDletContext(midlet));
	}
}
