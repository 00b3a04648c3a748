package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The play's windows and screen effects: the message and choice windows (each grows open in `speed`
 * frames; `ready` tells that no window is still opening), the bands of a scene, the boss's bar.
 */
public class AudioController {
	public static int messageWindow = -1;
	public static int choiceWindow = -1;
	/** The fill colour of the windows. */
	public static int defaultStyle = 0x182c58;
	public static boolean ready = true;
	public static int tick;
	public static boolean slowMotion;
	public static int shakeX;
	public static int shakeY;
	public static boolean bossBarBlink;

	// a window: x, y, w, h, speed, style, kind, opened steps, state (0 free, 1 open, 2 closing)
	private static final int[][] windows = new int[4][9];
	private static int mode = 3;
	private static int band;

	public static int createWindow(final int x, final int y, final int w, final int h, final int speed, final int style, final int kind) {
		int i = 0;
		while (i < windows.length - 1 && windows[i][8] != 0) {
			++i;
		}
		windows[i] = new int[] { x, y, w, h, Math.max(1, speed), style, kind, 0, 1 };
		ready = false;
		return i;
	}

	public static void closeWindow(final int window) {
		if (window >= 0) {
			windows[window][8] = 0;
		}
	}

	public static void hideWindow(final int window) {
		if (window >= 0 && windows[window][8] == 1) {
			windows[window][8] = 2;
		}
	}

	public static void update() {
		ready = true;
		for (int i = 0; i < windows.length; ++i) {
			final int[] w = windows[i];
			if (w[8] == 1 && w[7] < w[4]) {
				ready = ++w[7] == w[4] && ready;
			} else if (w[8] == 2 && --w[7] <= 0) {
				w[8] = 0;
			}
		}
		final int target = mode == 0 ? 24 : 0;
		band += band < target ? 3 : band > target ? -3 : 0;
	}

	public static void paintBack(final Graphics g) {
		for (int i = 0; i < windows.length; ++i) {
			final int[] w = windows[i];
			if (w[8] == 0) {
				continue;
			}
			final int cw = w[2] * w[7] / w[4];
			final int ch = w[3] * w[7] / w[4];
			final int x = w[0] + (w[2] - cw) / 2;
			final int y = w[1] + (w[3] - ch) / 2;
			g.setColor(w[5]);
			g.fillRect(x, y, cw, ch);
			g.setColor(0xd8d0a0);
			g.drawRect(x, y, cw - 1, ch - 1);
			if (w[7] == w[4] && w[6] == 3 && MainCanvas.borderImages != null && MainCanvas.borderImages[0] != null) {
				g.drawImage(MainCanvas.borderImages[0], x, y, 20);
				g.drawImage(MainCanvas.borderImages[1], x, y + ch, 36);
				g.drawImage(MainCanvas.borderImages[2], x + cw, y, 24);
				g.drawImage(MainCanvas.borderImages[3], x + cw, y + ch, 40);
			}
		}
	}

	public static void paintFront(final Graphics g) {
		if (band > 0) {
			MainCanvas.drawFrameBands(g, band);
		}
		paintBossBar(g);
	}

	public static int nextTick() {
		return tick + 1;
	}

	/** 0 in a scene (the bands come in), 3 after (they go). */
	public static void setMode(final int mode) {
		AudioController.mode = mode;
	}

	public static void reset() {
		release();
		mode = 3;
		band = 0;
		slowMotion = false;
		showBossBar(0, 14);
	}

	public static void release() {
		for (int i = 0; i < windows.length; ++i) {
			windows[i][8] = 0;
		}
		ready = true;
	}

	// the boss's HP bar: its max HP, its HP, shown (showBossBar(1, 14) .. showBossBar(0, 14))
	private static int bossMax;
	private static int bossHp;
	private static boolean bossShown;

	public static void setBossMaxHp(final int max) {
		bossMax = max;
	}

	public static void setBossHp(final int value) {
		bossHp = value;
	}

	public static void showBossBar(final int show, final int kind) {
		if (kind == 14) {
			bossShown = show == 1;
		}
	}

	// the fill is hidden while bossBarBlink
	static void paintBossBar(final Graphics g) {
		if (!bossShown || bossMax <= 0) {
			return;
		}
		g.setColor(0xffffff);
		g.drawRect(39, 39, 161, 7);
		if (!bossBarBlink) {
			g.setColor(0xe02020);
			g.fillRect(40, 40, 160 * Math.max(0, bossHp) / bossMax, 6);
		}
	}
}
