import javax.microedition.lcdui.Display;

/**
 * The splash screen shown at start. Once shown, it waits delay milliseconds
 * and then goes on by itself to the next Displayable.
 * 
 * @see SplashCanvas
 */

public class SplashScreen extends SplashCanvas implements Runnable {

	public int delay;

	public SplashScreen(Display display) {
		super(display);
	}

	/**
	 * Starts counting the delay when the splash screen is shown.
	 */
	public void showNotify() {
		super.showNotify();
		new Thread(this).start();
	}

	public void run() {
		try {
			Thread.sleep(delay);
		} catch (InterruptedException e) {
		}
		goToNext();
	}
}
