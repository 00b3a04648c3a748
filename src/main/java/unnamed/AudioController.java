package unnamed;

import javax.microedition.lcdui.Graphics;

public class AudioController {
	public static int messageWindow;
	public static int choiceWindow;
	public static int defaultStyle;
	public static boolean ready;
	public static int tick;
	public static boolean slowMotion;
	public static int shakeX;
	public static int shakeY;
	public static boolean musicPaused;

	public static int createWindow(final int x, final int y, final int w, final int h, final int speed, final int style, final int kind) {
		return 0;
	}

	public static void closeWindow(final int window) {
	}

	public static void hideWindow(final int window) {
	}

	public static void update() {
	}

	public static void paintBack(final Graphics g) {
	}

	public static void paintFront(final Graphics g) {
	}

	public static int nextTick() {
		return tick + 1;
	}

	public static void setMode(final int mode) {
	}

	public static void reset() {
	}

	public static void release() {
	}

	public static void setMusicTrack(final int max) {
	}

	public static void setIntensity(final int value) {
	}

	public static void playSound(final int show, final int kind) {
	}
}
