/*
 * Drives the dictionary MIDlet from start to finish inside a headless MicroEmulator. Before each
 * test the setup boots it and waits until the display has moved from the splash screen to the
 * registration form. Tests then call the MIDlet's own commandAction directly and check the
 * screens, texts and stored records that result. The midlet field is the only shared state, and it
 * is set again after each start or restart. Helpers poll the current Displayable because the
 * splash delay runs on its own thread, so screen changes are not immediate.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.List;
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

	/**
	 * Set by waitForSplashThenRegistration, so after initMIDlet restarts the emulator it refers to
	 * the new MIDlet instance instead of the old one.
	 */
	private PocketDictionary midlet;

	@Before
	public void startMIDlet() throws Exception {
		// The option pairs choose in-memory record storage and the system class loader, and the
		// last argument names the MIDlet class to start.
		Headless.main(new String[] { "--rms", "memory", "--appclassloader",
				"system", "PocketDictionary" });
		waitForSplashThenRegistration();
	}

	/**
	 * Both waits run in order, so a start that skipped the splash screen and showed the
	 * registration form at once would fail the first assertion.
	 */
	private void waitForSplashThenRegistration() throws InterruptedException {
		midlet = (PocketDictionary) MIDletBridge.getCurrentMIDlet();
		waitFor(midlet.get_splashScreen1());
		waitFor(midlet.get_frmRegistration());
	}

	/**
	 * Polls every 50 ms for up to 100 rounds, about 5 seconds in all, then asserts by identity, so
	 * the exact Displayable instance must be current.
	 */
	private void waitFor(Displayable expected) throws InterruptedException {
		for (int i = 0; i < 100 && midlet.getDisplay().getCurrent() != expected; i++) {
			Thread.sleep(50);
		}
		assertSame(expected, midlet.getDisplay().getCurrent());
	}

	/**
	 * Fires the command on the test's thread without any key press; the displayable is the screen
	 * the command is reported to come from.
	 */
	private void command(Command command, Displayable displayable) {
		midlet.commandAction(command, displayable);
	}

	/**
	 * Register-later is expected to land on the search form, whose main-menu command then opens
	 * the list.
	 */
	private void openMainMenu() throws InterruptedException {
		command(midlet.get_cmdRegLater(), midlet.get_frmRegistration());
		command(midlet.get_cmdMainMenu(), midlet.get_frmSearch());
		waitFor(midlet.get_frmListMain());
	}

	/**
	 * In the tests, index 1 opens About, index 2 opens the font list and index 3 exits.
	 */
	private void chooseFromMenu(int index) {
		midlet.get_frmListMain().setSelectedIndex(index, true);
		command(midlet.get_cmdOKFrmList(), midlet.get_frmListMain());
	}

	/**
	 * Reads the result text right after the command, so it depends on the search updating
	 * itmResults before commandAction returns.
	 */
	private String search(Command command, String text) {
		midlet.get_txtSearch().setString(text);
		command(command, midlet.get_frmSearch());
		return midlet.get_itmResults().getText();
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
		openMainMenu();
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
		openMainMenu();
		chooseFromMenu(2);
		waitFor(midlet.get_frmListFont());
		assertEquals(1, midlet.get_frmListFont().getSelectedIndex());

		midlet.get_frmListFont().setSelectedIndex(2, true);
		command(midlet.get_cmdFrmListFont(), midlet.get_frmListFont());
		assertSame(midlet.get_altFontSize(), midlet.getDisplay().getCurrent());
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
	public void searchGivesDefinitionOrTellsWhyNot() throws Exception {
		command(midlet.get_cmdRegLater(), midlet.get_frmRegistration());
		Command searchCommand = midlet.get_cmdSearchWord();
		assertEquals("a road vehicle with an engine and four wheels that carries a few people",
				search(searchCommand, "Car"));
		assertEquals("to make something ready for use, or to start something such as a business",
				search(searchCommand, "set up"));
		assertEquals("one; any single thing or person, used before a noun",
				search(searchCommand, "a"));
		assertEquals("Please enter a word!", search(searchCommand, ""));
		assertTrue(search(searchCommand, "careful").startsWith("This software is unlicensed."));
		assertEquals("Word not found!", search(searchCommand, "cab"));
		assertEquals("Word not found!", search(searchCommand, "xyz"));
	}

	@Test
	public void getAllListsWordsWithPrefixAndSearchesTheChosenOne() throws Exception {
		command(midlet.get_cmdRegLater(), midlet.get_frmRegistration());
		Command getAllCommand = midlet.get_cmdSearchAll();
		assertEquals("Please enter a word with minimum 3 letters!", search(getAllCommand, "se"));
		assertEquals("Word not found!", search(getAllCommand, "sea"));
		assertEquals("Word not found!", search(getAllCommand, "xyz"));

		search(getAllCommand, "set");
		List words = midlet.get_listAllWordResults();
		waitFor(words);
		assertEquals(4, words.size());
		assertEquals("set", words.getString(0));
		assertEquals("set up", words.getString(1));
		assertEquals("setting", words.getString(3));
		command(midlet.get_cmdBack(), words);
		waitFor(midlet.get_frmSearch());

		search(getAllCommand, "set");
		words = midlet.get_listAllWordResults();
		assertEquals(4, words.size());
		words.setSelectedIndex(1, true);
		command(midlet.get_cmdSearchSelected(), words);
		waitFor(midlet.get_frmSearch());
		assertEquals("set up", midlet.get_txtSearch().getString());
		assertEquals("to make something ready for use, or to start something such as a business",
				midlet.get_itmResults().getText());
	}

	@Test
	public void exitFromMainMenuEndsTheMIDlet() throws Exception {
		openMainMenu();
		chooseFromMenu(3);
		assertNull(MIDletBridge.getMIDletContext(midlet));
	}
}
