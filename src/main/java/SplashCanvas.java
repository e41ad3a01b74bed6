import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * SplashCanvas is the splash screen. It shows a message (text) and image in the
 * center of the screen. A reference to the Displayable that will be the next
 * set on the Display is given with nextDisplayable parameter variable. The
 * Display parameter should not be null.
 * 
 * @see javax.microedition.lcdui.Display
 */

public abstract class SplashCanvas extends Canvas {

	public Display display;

	private Image image;

	private String message;

	private Font font = Font.getFont(Font.FONT_STATIC_TEXT);

	public Displayable nextDisplayable;

	private Alert alert;

	private Displayable previous;

	/**
	 * Constructor
	 * 
	 * @param display
	 *            reference to the MIDlet's Display
	 * @throws IllegalArgumentException
	 *             if display is a null reference
	 */
	public SplashCanvas(Display display) throws IllegalArgumentException {

		if (display == null) {
			throw new IllegalArgumentException(
					"Display parameter cannot be null.");
		}
		this.display = display;
	}

	/**
	 * Set Message to be displayed on the canvas
	 * 
	 * @param s
	 *            the message
	 */
	public final void setMessage(String s) {
		message = s;
		repaint();
	}

	/**
	 * Set Image to be displayed on the canvas
	 * 
	 * @param i
	 *            the Image
	 */
	public final void setImage(Image i) {
		image = i;
		repaint();
	}

	/**
	 * Centers image and message vertically and horizontally
	 * 
	 * @param g
	 *            Graphics context
	 */
	public final void paint(Graphics g) {
		g.setColor(display.getColor(Display.COLOR_BACKGROUND));
		g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
		g.setColor(display.getColor(Display.COLOR_FOREGROUND));
		int centerX = g.getClipWidth() / 2 + g.getClipX();
		int centerY = g.getClipHeight() / 2 + g.getClipY();

		// draw the image if it exists.
		if (image != null) {
			g.drawImage(image, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
		}

		// draw the message if it exists.
		if (message != null) {
			g.drawString(message, centerX, centerY, Graphics.HCENTER | Graphics.BASELINE);
		}
	}

	/**
	 * Repaint on resize
	 */
	public final void sizeChanged(int width, int height) {
		repaint();
	}

	/**
	 * Sets the given nextDisplayable to be shown. If none is passed, then
	 * last displayable is shown.
	 */
	public final void goToNext() {

		// if exists use showDisplayable() to change the display
		if (nextDisplayable != null) {
			showDisplayable(display, alert, nextDisplayable);
		}
		// else go to the previous displayable.
		else if (previous != null) {
			display.setCurrent(previous);
		}
	}

	/**
	 * Tests if the passed in Displayable exists and changes to it on the Display
	 * passed. Uses setCurrent(Alert, Displayable). If Displayable given is null
	 * nothing happens.
	 */
	public static void showDisplayable(Display display, Alert alert, Displayable d) {
		if (d != null) {
			if (alert != null) {
				display.setCurrent(alert, d);
			} else {
				display.setCurrent(d);
			}
		}
	}

	/**
	 * Assigns the variable previous to the Displayable showing before this
	 * SplashScreen is shown, unless the Display already holds this one.
	 */
	public void showNotify() {
		if (display.getCurrent() != this) {
			previous = display.getCurrent();
		}
		super.showNotify();
	}
}
