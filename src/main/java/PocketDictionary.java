/*
 * Runs a MIDlet dictionary that looks up words in index and data text resources bundled with the
 * application, with screens for search, registration, an about page and font size. The constructor
 * builds a splash screen whose next screen is the search form. It also loads the saved font size
 * and registration state from record stores, and sends unregistered users to the registration form
 * after the splash. commandAction is the single listener for every form and list, and dispatches
 * on the screen and the command. A word search maps the key to an index file, finds the entry
 * number there, then maps that number to a data file holding the definition; a prefix search fills
 * a results list from the same index file. Screens, items and commands are created lazily by the
 * get_ methods and cached in fields.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class PocketDictionary extends MIDlet implements CommandListener {

	/**
	 * Gates keys longer than six characters in searchWord. It is set from the record store at
	 * startup and set to true by a successful registerKey.
	 */
	private boolean registered = false;

	private Form searchForm;

	private Command searchAllCommand;

	private TextField searchField;

	private Command searchWordCommand;

	private SplashScreen splashScreen;

	private Image splashImage;

	private Command searchSelectedCommand;

	private StringItem resultsItem;

	private Command backCommand;

	private Command exitCommand;

	private Form regForm;

	private TextField regNameField;

	private TextField regKeyField;

	private Command regExitCommand;

	private Command regLaterCommand;

	private Command regRegisterCommand;

	private StringItem regResultItem;

	private List mainMenuList;

	private Command mainOkCommand;

	private Command mainMenuCommand;

	private Form aboutForm;

	private Command aboutOkCommand;

	private StringItem aboutItem;

	private List fontList;

	private Command fontOkCommand;

	/**
	 * Built once from loadFontSize and shared by the results, registration and about items, so a
	 * size chosen later only takes effect after a restart, which the font-size alert tells the
	 * user.
	 */
	private Font itemFont;

	private Alert fontSizeAlert;

	/**
	 * Set to null whenever the user leaves the results list, so the next prefix search builds a
	 * fresh empty list instead of appending to old matches.
	 */
	private List wordResultsList;

	private Command wordBackCommand;

	/**
	 * Holds the stored registration text when isRegistered finds one; while it is null the about
	 * screen shows the unlicensed notice.
	 */
	private String licenseText;

	/**
	 * -1 means not loaded yet; once it is 0 or more, loadFontSize returns it without touching the
	 * record store.
	 */
	private int fontSize = -1;

	public PocketDictionary() {

		initialize();
	}

	public void commandAction(Command command, Displayable displayable) {

		// Every command clears the previous result or message first, so stale text never stays on
		// the search form.
		get_itmResults().setText("");
		String registerMessage;
		if (displayable instanceof Form) {

			if (displayable == searchForm) {

				if (command == searchAllCommand) {

					searchAllWords(getSearchText());
					return;
				} else if (command == searchWordCommand) {
					searchWord();
					return;
				} else if (command == exitCommand) {
					exitMIDlet();
					return;
				} else if (command == mainMenuCommand) {
					getDisplay().setCurrent(get_frmListMain());
					return;
				}

			} else if (displayable == regForm) {

				if (command == regRegisterCommand) {

					// Success is recognised only by the exact thank-you text that registerKey
					// returns; any other string, including an exception text, is shown on the
					// registration form as an error.
					if ((registerMessage = registerKey()) != null
							&& registerMessage.equals("Thank you for registering!")) {
						get_itmResults().setText(registerMessage);
						getDisplay().setCurrent(get_frmSearch());
					} else {
						get_strRegResult().setText(registerMessage);
					}
					return;
				} else if (command == regExitCommand) {
					exitMIDlet();
					return;
				} else if (command == regLaterCommand) {

					getDisplay().setCurrent(get_frmSearch());
					return;

				}
			} else if (displayable == aboutForm) {

				if (command == aboutOkCommand) {
					getDisplay().setCurrent(get_frmListMain());
					return;
				}
			}

		} else if (displayable instanceof List) {

			if (displayable == mainMenuList) {

				if (command == mainOkCommand) {

					int selectedIndex = 0;

					// Indices follow the append order in get_frmListMain: 0 Search, 1 About, 2
					// Font size, 3 Exit.
					if ((selectedIndex = get_frmListMain().getSelectedIndex()) == 0) {
						getDisplay().setCurrent(get_frmSearch());
					} else if (selectedIndex == 1) {
						getDisplay().setCurrent(get_frmAbout());
					} else if (selectedIndex == 2) {
						getDisplay().setCurrent(get_frmListFont());
					} else if (selectedIndex == 3) {
						exitMIDlet();
					}
					return;
				}
			} else if (displayable == fontList) {

				if (command == fontOkCommand) {

					RecordStore rs = null;

					try {
						// Indices follow get_frmListFont: 0 is Small, 2 is Large, and anything
						// else stays Medium.
						int selectedFontSize = Font.SIZE_MEDIUM;
						if (get_frmListFont().getSelectedIndex() == 0) {
							selectedFontSize = Font.SIZE_SMALL;
						} else if (get_frmListFont().getSelectedIndex() == 2) {
							selectedFontSize = Font.SIZE_LARGE;
						}

						// The store is deleted and recreated so it holds one record, because
						// loadFontSize concatenates every record it finds.
						RecordStore.deleteRecordStore("fontSize");
						rs = RecordStore.openRecordStore("fontSize", true);
						// Saved as decimal text, which loadFontSize reads back with
						// Integer.parseInt.
						byte fontBytes[] = (selectedFontSize + "").getBytes();
						rs.addRecord(fontBytes, 0, fontBytes.length);
						fontSize = selectedFontSize;
						rs.closeRecordStore();

					} catch (Exception e) {
						get_strRegResult().setText(e.toString());
						System.out.println(e);
					}

					// The alert closes after two seconds and the main menu follows; the cached
					// itemFont keeps its old size.
					getDisplay().setCurrent(get_altFontSize(),
							get_frmListMain());
					return;
				}
			} else if (displayable == wordResultsList) {

				if (command == backCommand) {
					wordResultsList = null;
					getDisplay().setCurrent(get_frmSearch());
					return;
				}

				if (command == searchSelectedCommand) {

					get_txtSearch().setString("");
					getDisplay().setCurrent(get_frmSearch());
					// The selected word is read before the list is dropped below, since
					// get_listAllWordResults would otherwise build a new empty list. The word is
					// shown with spaces, and getSearchText turns them back into underscores, so
					// 'ice cream' is searched as 'ice_cream'.
					get_txtSearch().setString(
							get_listAllWordResults().getString(
									get_listAllWordResults().getSelectedIndex()));
					wordResultsList = null;
					searchWord();
				}

			}
		}

	}

	/**
	 * Reads the fontSize store by joining, as characters, the bytes of every record ID from 1 up
	 * to the next ID, then parses that text. An empty store gets a "0" record, the value of
	 * Font.SIZE_MEDIUM in MIDP. Both that case and any error yield the medium size, and errors are
	 * also written to the registration status item.
	 */
	private int loadFontSize() {

		RecordStore fontSizeRecord = null;
		String fontSizeText = "";

		if (fontSize > -1) {
			return fontSize;
		}

		try {
			fontSizeRecord = RecordStore.openRecordStore("fontSize", true);
			// getNextRecordID is one past the highest ID issued so far, so the loop visits IDs 1
			// to that value minus one.
			int numRecords = fontSizeRecord.getNextRecordID();
			for (int i = 1; i < numRecords; i++) {
				byte[] sizeBytes = fontSizeRecord.getRecord(i);
				for (int j = 0; j < sizeBytes.length; j++) {
					fontSizeText += (char) sizeBytes[j];
				}
			}

			if (fontSizeText.trim().length() > 0) {
				fontSizeRecord.closeRecordStore();
				return Integer.parseInt(fontSizeText);
			} else {
				byte fontBytes[] = "0".getBytes();
				fontSizeRecord.addRecord(fontBytes, 0, fontBytes.length);
				fontSizeRecord.closeRecordStore();
			}

		} catch (Exception e) {
			get_strRegResult().setText(e.toString());
			System.out.println(e);
		}

		return Font.SIZE_MEDIUM;
	}

	private void initialize() {
		// Building the splash screen also builds the search form and its items, whose font lookup
		// loads the font size before fontSize is assigned below.
		getDisplay().setCurrent(get_splashScreen1());

		fontSize = loadFontSize();
		registered = isRegistered();
		// Only an unregistered user has the splash screen's next screen changed from the search
		// form to the registration form.
		if (!registered) {
			get_splashScreen1().nextDisplayable = get_frmRegistration();
		}
	}

	public Display getDisplay() {
		return Display.getDisplay(this);
	}

	public void exitMIDlet() {
		getDisplay().setCurrent(null);
		// destroyApp is called here by hand because the platform does not call it after
		// notifyDestroyed.
		destroyApp(true);
		notifyDestroyed();
	}

	public Form get_frmSearch() {
		if (searchForm == null) {
			searchForm = new Form(null, new Item[] { get_txtSearch(),
					get_itmResults() });
			searchForm.addCommand(get_cmdSearchAll());
			searchForm.addCommand(get_cmdSearchWord());
			searchForm.addCommand(get_cmdExit());
			searchForm.addCommand(get_cmdMainMenu());
			searchForm.setCommandListener(this);
			// Drops this class's reference to the logo; get_splashScreen1 hands the image to the
			// splash screen before it builds this form.
			splashImage = null;
		}

		return searchForm;
	}

	/**
	 * Joins every record of the dict store into one string and counts the app as registered only
	 * if that string contains the "Registed to:" prefix written by registerKey. The full text is
	 * kept in licenseText for the about screen. On any error the splash screen is pointed at the
	 * registration form and false is returned.
	 */
	private boolean isRegistered() {

		boolean isReg = false;
		String regName = "";

		RecordStore regNameRecord = null;

		try {
			regNameRecord = RecordStore.openRecordStore("dict", true);
			int numRecords = regNameRecord.getNextRecordID();
			for (int i = 1; i < numRecords; i++) {
				byte[] nameBytes = regNameRecord.getRecord(i);
				for (int j = 0; j < nameBytes.length; j++) {
					regName += (char) nameBytes[j];
				}
			}
			regNameRecord.closeRecordStore();

			if (regName.trim().indexOf("Registed to:") < 0) {
				isReg = false;
			} else {
				licenseText = regName;
				isReg = true;
			}

		} catch (Exception e) {
			get_strRegResult().setText(e.toString());
			((SplashCanvas) get_splashScreen1()).nextDisplayable = get_frmRegistration();
			System.out.println(e);
		}

		return isReg;
	}

	/**
	 * Checks the name and key typed on the registration form and, when they match, replaces the
	 * dict store with one record naming the registrant. The name is trimmed and uppercased before
	 * its character codes are summed, so the same name typed in any case gives the same sum. Every
	 * outcome returns a message; a key that Integer.parseInt rejects makes the outer catch return
	 * the exception text.
	 */
	private String registerKey() {
		try {

			int magic_number = 588146;
			int sum = 0;
			String regName = get_txtRegEmail().getString().trim().toUpperCase();

			if (regName.length() < 3) {
				return "Invalid name!";
			} else if (get_txtRegKey().getString().trim().length() != 6) {
				return "Invalid key!";
			}

			int regKey = Integer.parseInt(get_txtRegKey().getString().trim());
			for (int i = 0; i < regName.length(); i++) {
				sum += (int) regName.charAt(i);
			}

			// the key plus the name's character sum must give the magic number,
			// or the key must be the magic number itself
			if ((sum + regKey) != magic_number && regKey != magic_number) {
				return "Invalid key!";
			}

			RecordStore regNameRecord = null;
			try {

				// A failure while rewriting the store returns before registered is set, so the
				// session stays unregistered.
				RecordStore.deleteRecordStore("dict");
				regNameRecord = RecordStore.openRecordStore("dict", true);
				byte nameBytes[] = ("Registed to: " + regName).getBytes();
				regNameRecord.addRecord(nameBytes, 0, nameBytes.length);
				regNameRecord.closeRecordStore();

			} catch (Exception e) {
				return e.toString();
			}

			registered = true;

			return "Thank you for registering!";

		} catch (Exception e) {
			return e.toString();
		}

	}

	public Command get_cmdSearchAll() {
		if (searchAllCommand == null) {
			searchAllCommand = new Command("Get All", Command.SCREEN, 2);
		}
		return searchAllCommand;
	}

	public TextField get_txtSearch() {
		if (searchField == null) {
			searchField = new TextField("Search", null, 50, TextField.ANY);
		}
		return searchField;
	}

	public Command get_cmdSearchWord() {
		if (searchWordCommand == null) {
			searchWordCommand = new Command("Search", Command.EXIT, 1);
		}
		return searchWordCommand;
	}

	/**
	 * The next screen defaults to the search form; initialize or isRegistered may replace it with
	 * the registration form.
	 */
	public SplashScreen get_splashScreen1() {
		if (splashScreen == null) {
			splashScreen = new SplashScreen(getDisplay());
			splashScreen.setMessage("");
			splashScreen.setImage(get_splashScreenImg());
			splashScreen.nextDisplayable = get_frmSearch();
			splashScreen.delay = 1000;
			splashScreen.setFullScreenMode(true);
		}
		return splashScreen;
	}

	public Image get_splashScreenImg() {
		if (splashImage == null) {
			try {
				// If the logo cannot be loaded the field stays null, and the splash screen is
				// given no image.
				splashImage = Image.createImage("/images/Logo.png");
			} catch (java.io.IOException e) {

			}
		}
		return splashImage;
	}

	public Command get_cmdSearchSelected() {
		if (searchSelectedCommand == null) {
			// This is a separate object from searchWordCommand with the same label, so
			// commandAction tells the two apart by identity and by the screen they come from.
			searchSelectedCommand = new Command("Search", Command.EXIT, 1);
		}
		return searchSelectedCommand;
	}

	public StringItem get_itmResults() {
		if (resultsItem == null) {
			resultsItem = new StringItem("", "");
			resultsItem.setFont(get_font());
		}
		return resultsItem;
	}

	public Command get_cmdBack() {
		if (backCommand == null) {
			backCommand = new Command("Back", Command.SCREEN, 2);
		}
		return backCommand;
	}

	public Command get_cmdExit() {
		if (exitCommand == null) {
			exitCommand = new Command("Exit", Command.SCREEN, 3);
		}
		return exitCommand;
	}

	public Form get_frmRegistration() {
		if (regForm == null) {
			regForm = new Form(null, new Item[] { get_txtRegEmail(),
					get_txtRegKey(), get_strRegResult() });
			regForm.addCommand(get_cmdRegExit());
			regForm.addCommand(get_cmdRegLater());
			regForm.addCommand(get_cmdRegRegister());
			regForm.setCommandListener(this);
			splashImage = null;

		}
		return regForm;
	}

	public TextField get_txtRegEmail() {
		if (regNameField == null) {
			// Up to 120 characters can be typed, but registerKey only needs at least three after
			// trimming.
			regNameField = new TextField("Name", null, 120, TextField.EMAILADDR);
		}
		return regNameField;
	}

	public TextField get_txtRegKey() {
		if (regKeyField == null) {
			// Up to 120 digits can be typed, but registerKey accepts exactly six after trimming.
			regKeyField = new TextField("Key", null, 120, TextField.NUMERIC);
		}
		return regKeyField;
	}

	public Command get_cmdRegExit() {
		if (regExitCommand == null) {
			regExitCommand = new Command("Exit", Command.EXIT, 1);
		}
		return regExitCommand;
	}

	public Command get_cmdRegLater() {
		if (regLaterCommand == null) {
			regLaterCommand = new Command("Later", Command.SCREEN, 1);
		}
		return regLaterCommand;
	}

	public Command get_cmdRegRegister() {
		if (regRegisterCommand == null) {
			regRegisterCommand = new Command("Register", Command.SCREEN, 1);
		}
		return regRegisterCommand;
	}

	public StringItem get_strRegResult() {
		if (regResultItem == null) {
			regResultItem = new StringItem("", "");
			regResultItem.setFont(get_font());
			// Starts with the unlicensed notice. Registration results and error texts from the
			// record-store methods overwrite it later.
			regResultItem.setText(getUnlicensedMessage());
		}
		return regResultItem;
	}

	public List get_frmListMain() {
		if (mainMenuList == null) {
			mainMenuList = new List("Dana's Dictionary", Choice.IMPLICIT,
					new String[] {}, new Image[] {});
			mainMenuList.addCommand(get_cmdOKFrmList());
			mainMenuList.setCommandListener(this);
			mainMenuList.setSelectedFlags(new boolean[] {});
			// Choosing an item fires the Ok command, which commandAction maps by index.
			mainMenuList.setSelectCommand(get_cmdOKFrmList());

			mainMenuList.append("Search", null);
			mainMenuList.append("About", null);
			mainMenuList.append("Font size", null);
			mainMenuList.append("Exit", null);

		}
		return mainMenuList;
	}

	public Command get_cmdOKFrmList() {
		if (mainOkCommand == null) {
			mainOkCommand = new Command("Ok", Command.SCREEN, 1);
		}
		return mainOkCommand;
	}

	public Command get_cmdMainMenu() {
		if (mainMenuCommand == null) {
			mainMenuCommand = new Command("Main Menu", Command.SCREEN, 1);
		}
		return mainMenuCommand;
	}

	public Form get_frmAbout() {
		if (aboutForm == null) {
			aboutForm = new Form("Dana's Dictionary",
					new Item[] { get_strAbout() });
			aboutForm.addCommand(get_cmdOKFrmAbout());
			aboutForm.setCommandListener(this);

		}
		return aboutForm;
	}

	public Command get_cmdOKFrmAbout() {
		if (aboutOkCommand == null) {
			aboutOkCommand = new Command("Ok", Command.SCREEN, 1);
		}
		return aboutOkCommand;
	}

	public StringItem get_strAbout() {
		if (aboutItem == null) {
			aboutItem = new StringItem("", "Developed by\n\n"
					+ "J.K. Sample\njk.sample@mail.example"
					+ "\n\n" + "Version 2.1");
			aboutItem.setFont(get_font());
			aboutItem.setLayout(Item.LAYOUT_CENTER);
			String about = aboutItem.getText();

			// The item is built once, so the licence line reflects licenseText as isRegistered
			// read it at startup.
			if (licenseText == null || licenseText.trim().equals("")) {
				aboutItem.setText(about + "\n\n" + "Unlicenced copy");
			} else {
				aboutItem.setText(about + "\n\n" + licenseText);
			}
		}
		return aboutItem;
	}

	public List get_frmListFont() {
		if (fontList == null) {
			fontList = new List("Dana's Dictionary", Choice.IMPLICIT,
					new String[] {}, new Image[] {});
			fontList.addCommand(get_cmdFrmListFont());
			fontList.setCommandListener(this);
			fontList.setSelectedFlags(new boolean[] {});
			fontList.setSelectCommand(get_cmdFrmListFont());

			fontList.append("Small", null);
			fontList.append("Medium", null);
			fontList.append("Large", null);

			// The preselected item matches the size currently in effect; any value other than
			// small or large selects Medium.
			if (fontSize == Font.SIZE_SMALL) {
				fontList.setSelectedIndex(0, true);
			} else if (fontSize == Font.SIZE_LARGE) {
				fontList.setSelectedIndex(2, true);
			} else {
				fontList.setSelectedIndex(1, true);
			}

		}
		return fontList;
	}

	public Command get_cmdFrmListFont() {
		if (fontOkCommand == null) {
			fontOkCommand = new Command("Ok", Command.SCREEN, 1);
		}
		return fontOkCommand;
	}

	public Font get_font() {
		if (itemFont == null) {
			itemFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					loadFontSize());
		}
		return itemFont;
	}

	public Alert get_altFontSize() {
		if (fontSizeAlert == null) {
			fontSizeAlert = new Alert("Font size",
					"You need to restart the application for the changes to take place.",
					null, AlertType.INFO);
			// The timeout is in milliseconds.
			fontSizeAlert.setTimeout(2000);
		}
		return fontSizeAlert;
	}

	public List get_listAllWordResults() {
		if (wordResultsList == null) {
			wordResultsList = new List(null, Choice.IMPLICIT,
					new String[] {}, new Image[] {});
			wordResultsList.addCommand(get_cmdSearchSelected());
			wordResultsList.addCommand(get_cmdBack());
			wordResultsList.setCommandListener(this);
			wordResultsList.setSelectedFlags(new boolean[] {});
			wordResultsList.setSelectCommand(get_cmdSearchSelected());
		}
		return wordResultsList;
	}

	public Command get_cmdBack1() {
		if (wordBackCommand == null) {
			wordBackCommand = new Command("Back", Command.SCREEN, 2);
		}
		return wordBackCommand;
	}

	/**
	 * Reverses the underscore encoding of spaces used in index words, so 'ice_cream' is listed as
	 * 'ice cream'.
	 */
	private static String toDisplayWord(String wordFromDict) {
		String displayWord = wordFromDict.trim();
		displayWord = displayWord.replace('_', ' ');
		return displayWord;
	}

	/**
	 * Lowercases and trims the text, then encodes spaces as underscores to match index words: 'Ice
	 * Cream ' becomes 'ice_cream'.
	 */
	private String getSearchText() {
		String searchText = get_txtSearch().getString().toLowerCase();
		searchText = searchText.trim().replace(' ', '_');
		return searchText;
	}

	private static String getUnlicensedMessage() {
		return "This software is unlicensed. You can only search "
				+ "words with length up "
				+ "to 6 letters. Please visit the website you "
				+ "downloaded this software and purchase a key, it "
				+ "costs only USD 4.99.\n\n" + "Thank you.\n\n"
				+ "J.K. Sample.\n" + "jk.sample@mail.example";
	}

	/**
	 * Validates the search text, then looks it up in two steps. The index file named by
	 * getIndexPath yields the text after the matching word, and getDataPath parses that text as a
	 * number to pick the data file whose matching line holds the definition. Messages go to the
	 * results item, and the return value is always empty.
	 */
	private String searchWord() {

		String key = getSearchText();

		// The first character must be a lowercase ASCII letter because it names the index folder.
		if (key.length() < 1
				|| "abcdefghijklmnopqrstuvwxyz".indexOf(key.charAt(0)) < 0) {
			get_itmResults().setText("Please enter a word!");
			return "";
		} else {
			// Unregistered users may look up keys of at most six characters, counting underscores
			// that stand for spaces.
			if (!registered && key.length() > 6) {
				get_itmResults().setText(getUnlicensedMessage());
				return "";
			}
		}

		String indexPath = getIndexPath(key);
		String dataLine = findWordLine(indexPath, key);
		if (dataLine != null) {
			// The number is passed as the key as well, because lines in data files begin with the
			// entry number rather than the word.
			get_itmResults().setText(lookupWord(getDataPath(dataLine), dataLine));

		} else {
			get_itmResults().setText("Word not found!");
		}

		return "";
	}

	/**
	 * Rounds the number up to the next multiple of 10000 for the folder and of 100 for the file
	 * name. For 12345 the folder is 2 and the file is 12400.dat, giving /dict/data/2/12400.dat.
	 * For 20000 both remainders are zero, giving /dict/data/2/20000.dat. The line must be plain
	 * integer text, or parseInt throws.
	 */
	private static String getDataPath(String line) {
		String path = new String();
		int value = Integer.parseInt(line);
		// entries are grouped in folders of 10000 and files of 100
		int folder = value / 10000;
		int remainder = value % 10000;
		if (remainder > 0) {
			path += "/dict/data/" + (folder + 1) + "/";
		} else {
			// Zero would otherwise give folder 0, so it goes to folder 1 and file 0.dat.
			if (folder == 0) {
				folder = 1;
			}
			path += "/dict/data/" + folder + "/";
		}

		int file = value / 100;
		remainder = value % 100;
		if (remainder > 0) {
			path += ((file + 1) * 100) + ".dat";
		} else {
			path += ((file) * 100) + ".dat";
		}

		return path;
	}

	/**
	 * Streams the resource one byte at a time, treating each byte as a character. For each
	 * newline-terminated line, it compares the text before the first space with the key, ignoring
	 * case. Returns the rest of the first matching line, or null when nothing matches or an
	 * IOException occurs. A last line without a trailing newline is never compared.
	 */
	private String lookupWord(String resource, String key) {

		try {

			InputStream fileStream = this.getClass().getResourceAsStream(
					resource);
			String inputLine = new String();
			String word = new String();
			int val;

			while ((val = fileStream.read()) != -1) {
				if ((char) val != '\n') {
					inputLine += (char) val;
					continue;
				}

				int firstSpace = inputLine.indexOf(" ");
				word = inputLine.substring(0, firstSpace);
				if (word.equalsIgnoreCase(key)) {
					fileStream.close();
					return inputLine.substring(firstSpace + 1, inputLine
							.length());
				}
				inputLine = "";
			}
			fileStream.close();
			return null;

		} catch (IOException e) {
			System.out.println(e);
		}
		return null;
	}

	/**
	 * Scans lines the same way as lookupWord but skips blank lines and catches every exception. A
	 * missing index file, for which getResourceAsStream returns null, therefore ends in null and
	 * the 'Word not found!' message.
	 */
	private String findWordLine(String resource, String key) {

		try {

			InputStream fileStream = this.getClass().getResourceAsStream(
					resource);
			String inputLine = new String();
			String word = new String();
			int val;

			while ((val = fileStream.read()) != -1) {
				if ((char) val != '\n') {
					inputLine += (char) val;
					continue;
				}

				if (inputLine != null && !inputLine.trim().equals("")) {
					int firstSpace = inputLine.indexOf(" ");
					word = inputLine.substring(0, firstSpace);
					if (key.equalsIgnoreCase(word)) {
						fileStream.close();
						return inputLine.substring(firstSpace + 1, inputLine
								.length());
					}
				}
				inputLine = "";
			}
			fileStream.close();

		} catch (Exception e) {
			System.out.println(e);
		}
		return null;
	}

	/**
	 * The folder is the first character and the file is named by the first two characters when the
	 * second is a lowercase letter, otherwise by the first character plus an underscore. 'apple'
	 * gives /dict/index/a/ap.in, while 'a' and 'a_bit' both give /dict/index/a/a_.in.
	 */
	private static String getIndexPath(String key) {
		String uniqueFileName;
		String lowerCaseLetters = "abcdefghijklmnopqrstuvwxyz";
		String ext = ".in";
		if (key.length() > 1 && lowerCaseLetters.indexOf(key.charAt(1)) > -1) {
			uniqueFileName = key.charAt(0) + "/" + key.charAt(0) + key.charAt(1)
					+ ext;
		} else {
			uniqueFileName = key.charAt(0) + "/" + key.charAt(0) + "_" + ext;
		}

		return "/dict/index/" + uniqueFileName;
	}

	/**
	 * The first screen is already set by the constructor, so nothing is done when the platform
	 * starts or resumes the MIDlet.
	 */
	public void startApp() {
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	/**
	 * Lists every index word that starts with the key, which needs at least three characters and a
	 * lowercase first letter. The list replaces the search form only when something was found.
	 */
	private void searchAllWords(String searchKey) {

		if (searchKey.length() < 3
				|| "abcdefghijklmnopqrstuvwxyz".indexOf(searchKey.charAt(0)) < 0) {
			get_itmResults().setText(
					"Please enter a word with minimum 3 letters!");
			return;
		}

		if (collectWordMatches(getIndexPath(searchKey), searchKey)) {
			getDisplay().setCurrent(get_listAllWordResults());
		} else {
			get_itmResults().setText("Word not found!");
		}
		return;
	}

	/**
	 * Appends every index word starting with the key to the results list, shown with spaces. Once
	 * at least one match is found, the first blank line ends the scan with true. Otherwise the
	 * whole file is read, and the result depends on whether the list holds any items, so items
	 * appended before an exception still give true.
	 */
	private boolean collectWordMatches(String resource, String key) {

		try {

			InputStream fileStream = this.getClass().getResourceAsStream(
					resource);
			String inputLine = new String();
			String word = new String();
			int val;
			boolean isFound = false;
			while ((val = fileStream.read()) != -1) {

				if ((char) val != '\n') {
					inputLine += (char) val;
					continue;
				}

				if (inputLine != null && !inputLine.trim().equals("")) {
					int firstSpace = inputLine.indexOf(" ");
					word = inputLine.substring(0, firstSpace);

					if (word.indexOf(key) == 0) {
						get_listAllWordResults().append(toDisplayWord(word), null);
						isFound = true;
					}
					inputLine = "";
				} else {
					if (isFound) {
						fileStream.close();
						return true;
					}
				}
			}
			fileStream.close();

		} catch (Exception e) {
			System.out.println(e);
		}

		if (get_listAllWordResults().size() > 0) {
			return true;
		} else {
			return false;
		}
	}
}
