package unnamed;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.app.Headless;

import game.CMIDlet;

/**
 * The tests' MIDlet: starts MicroEmulator without a window, passes the wrapper's splash as the wrapper
 * itself does (startedFlag = 1) and creates the game canvas with CMIDlet.startApplication(). The game
 * thread is stopped so that each test drives the frames itself: frame() polls the keys and paints.
 */
public class GameHarness extends CMIDlet {
	public static int destroyed;
	public static Image screen;
	public static Graphics graphics;

	protected void startApp() {
	}

	public void destroyApp(final boolean unconditional) {
		++destroyed;
	}

	public static synchronized MainCanvas start() throws Exception {
		if (CMIDlet.gameView == null) {
			System.setProperty("java.awt.headless", "true");
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", GameHarness.class.getName() });
			final Field field = MainCanvas.class.getDeclaredField("startedFlag");
			field.setAccessible(true);
			field.setInt(null, 1);
			CMIDlet.instance.startApplication();
			MainCanvas.runningFlag = false;
			Thread.sleep(300);
			MainCanvas.runningFlag = true;
			destroyed = 0;
			screen = Image.createImage(240, 320);
			graphics = screen.getGraphics();
		}
		return CMIDlet.gameView;
	}

	/** No save: the game keeps its save in its only record store. */
	public static void deleteSaves() {
		final String[] stores = RecordStore.listRecordStores();
		for (int i = 0; stores != null && i < stores.length; ++i) {
			try {
				RecordStore.deleteRecordStore(stores[i]);
			} catch (Exception ex) {
			}
		}
	}

	/** One frame of the game loop. */
	public static void frame() {
		Input.poll();
		CMIDlet.gameView.paint(graphics);
	}

	public static void frames(final int count) {
		for (int i = 0; i < count; ++i) {
			frame();
		}
	}

	/** A key tapped between two frames, then one frame. */
	public static void key(final int keyCode) {
		CMIDlet.gameView.keyPressed(keyCode);
		CMIDlet.gameView.keyReleased(keyCode);
		frame();
	}

	/** A tap between two frames, then one frame. */
	public static void tap(final int x, final int y) {
		CMIDlet.gameView.pointerPressed(x, y);
		CMIDlet.gameView.pointerReleased(x, y);
		frame();
	}

	/** The colour of a pixel of the last frame, 0xRRGGBB. */
	public static int pixel(final int x, final int y) {
		final int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}
}
