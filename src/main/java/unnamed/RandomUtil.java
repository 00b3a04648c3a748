package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RandomUtil {
	public static Image loadImage(final String name) {
		return null;
	}

	public static void drawText(final Graphics g, final String text, final int x, final int y, final int anchor, final int color,
			final int outline) {
	}

	public static void drawPrompt(final Graphics g, final String text, final String left, final String right, final int color,
			final int outline) {
	}

	public static void drawLines(final String[] lines, final int x, final int y, final int color, final int outline, final int anchor) {
	}

	public static String[] wrapLines(final String text, final Font font, final int width) {
		return new String[0];
	}

	public static void drawBoxedText(final Graphics g, final String text, final int x, final int y, final int w, final int h,
			final int color, final int bg) {
	}

	public static void drawNumber(final Graphics g, final Image digits, final String number, final int[] box) {
	}

	public static void fillAlphaRect(final Graphics g, final int x, final int y, final int w, final int h, final int argb) {
	}

	public static int angleOf(final int dx, final int dy) {
		return 0;
	}

	public static int projectX(final int length, final int angle) {
		return 0;
	}

	public static int projectY(final int length, final int angle) {
		return 0;
	}

	public static int distance(final int dx, final int dy) {
		return 0;
	}

	public static boolean overlaps(final short[] a, final short[] b) {
		return false;
	}

	public static boolean inBox(final int x, final int y, final short[] box) {
		return false;
	}

	public static int range(final int lo, final int hi) {
		return lo;
	}

	public static boolean hasClearPath(final int x1, final int y1, final int x2, final int y2) {
		return true;
	}
}
