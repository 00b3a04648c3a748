package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.MainCanvas;

/**
 * The start class: shows the wrapper canvas, which calls back startApplication() and
 * startScheduler() once its splash is over.
 */
public class CMIDlet extends MIDlet {
	public static CMIDlet instance;
	public static MainCanvas gameView;

	public CMIDlet() {
		instance = this;
	}

	protected void startApp() {
		new MainCanvas(this).startThread();
	}

	// creates the game canvas
	public void startApplication() {
		gameView = new MainCanvas();
	}

	// shows the game canvas
	public void startScheduler() {
		Display.getDisplay(this).setCurrent(gameView);
	}

	protected void pauseApp() {
	}

	public void destroyApp(final boolean unconditional) {
		notifyDestroyed();
	}
}
