package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Drawing helpers, images, random numbers and the geometry of the world. */
public class RandomUtil {
	private static final Random random = new Random();

	// reads "/<name>.png"; null when it can't be read
	public static Image loadImage(final String name) {
		try {
			return Image.createImage(MainCanvas.openResource(MainCanvas.class, "/" + name + ".png"));
		} catch (Exception ex) {
			System.out.println("loadImage() " + name + " " + ex.getMessage());
			return null;
		}
	}

	// outline -1: none
	public static void drawText(final Graphics g, final String text, final int x, final int y, final int anchor, final int color,
			final int outline) {
		if (outline != -1) {
			g.setColor(outline);
			g.drawString(text, x + 1, y, anchor);
			g.drawString(text, x - 1, y, anchor);
			g.drawString(text, x, y + 1, anchor);
			g.drawString(text, x, y - 1, anchor);
		}
		g.setColor(color);
		g.drawString(text, x, y, anchor);
	}

	// a box in the middle of the screen with the text; the soft-key labels sit in its lower corners
	public static void drawPrompt(final Graphics g, final String text, final String left, final String right, final int color,
			final int outline) {
		g.setClip(0, 0, 240, 320);
		g.setColor(0);
		g.fillRect(10, 94, 220, 116);
		g.setColor(color);
		g.drawRect(10, 94, 219, 115);
		g.setFont(Fonts.normal);
		final String[] lines = wrapLines(text, Fonts.normal, 200);
		for (int i = 0; i < lines.length; ++i) {
			drawText(g, lines[i], 120, 152 + (i * 2 - lines.length) * Fonts.lineHeight / 2, 17, color, outline);
		}
		if (left != null) {
			drawText(g, left, 14, 206, 36, color, outline);
		}
		if (right != null) {
			drawText(g, right, 226, 206, 40, color, outline);
		}
	}

	// draws on MainCanvas.graphicsContext, one line under the other
	public static void drawLines(final String[] lines, final int x, final int y, final int color, final int outline, final int anchor) {
		for (int i = 0; i < lines.length; ++i) {
			drawText(MainCanvas.graphicsContext, lines[i], x, y + i * Fonts.lineHeight, anchor, color, outline);
		}
	}

	// "&" breaks a line; longer lines are cut where the next character would pass the width
	public static String[] wrapLines(final String text, final Font font, final int width) {
		final Vector lines = new Vector();
		int start = 0;
		int lineWidth = 0;
		for (int i = 0; i < text.length(); ++i) {
			final char c = text.charAt(i);
			if (c == '&') {
				lines.addElement(text.substring(start, i));
				start = i + 1;
				lineWidth = 0;
				continue;
			}
			final int charWidth = font.charWidth(c);
			if (lineWidth + charWidth > width && i > start) {
				lines.addElement(text.substring(start, i));
				start = i;
				lineWidth = 0;
			}
			lineWidth += charWidth;
		}
		lines.addElement(text.substring(start));
		final String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	public static void drawBoxedText(final Graphics g, final String text, final int x, final int y, final int w, final int h,
			final int color, final int bg) {
		g.setColor(bg);
		g.fillRect(x, y, w, h);
		g.setColor(color);
		g.drawString(text, x + w / 2, y, 17);
	}

	// digits: ten equal cells 0..9; box: {_, x, y, w, h}
	public static void drawNumber(final Graphics g, final Image digits, final String number, final int[] box) {
		final int cell = digits.getWidth() / 10;
		for (int i = 0; i < number.length(); ++i) {
			g.drawRegion(digits, (number.charAt(i) - '0') * cell, 0, cell, box[4], 0, box[1] + i * cell, box[2], 20);
		}
	}

	// clipped to the 240 x 320 screen: drawRGB takes no pixels outside the target
	public static void fillAlphaRect(final Graphics g, final int x, final int y, final int w, final int h, final int argb) {
		final int left = Math.max(x, 0);
		final int top = Math.max(y, 0);
		final int width = Math.min(x + w, 240) - left;
		final int height = Math.min(y + h, 320) - top;
		if (width <= 0 || height <= 0) {
			return;
		}
		final int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; ++i) {
			pixels[i] = argb;
		}
		g.drawRGB(pixels, 0, width, left, top, width, height, true);
	}

	// angles in degrees, 0..359, 0 along +x, 90 along +y
	public static int angleOf(final int dx, final int dy) {
		return ((int) Math.round(Math.toDegrees(Math.atan2(dy, dx))) + 360) % 360;
	}

	public static int projectX(final int length, final int angle) {
		return (int) Math.round(length * Math.cos(Math.toRadians(angle)));
	}

	public static int projectY(final int length, final int angle) {
		return (int) Math.round(length * Math.sin(Math.toRadians(angle)));
	}

	public static int distance(final int dx, final int dy) {
		return (int) Math.sqrt((double) dx * dx + (double) dy * dy);
	}

	// rectangles: left, top, right, bottom; edges included
	public static boolean overlaps(final short[] a, final short[] b) {
		return a[0] <= b[2] && b[0] <= a[2] && a[1] <= b[3] && b[1] <= a[3];
	}

	public static boolean inBox(final int x, final int y, final short[] box) {
		return x >= box[0] && x <= box[2] && y >= box[1] && y <= box[3];
	}

	// lo..hi, both included
	public static int range(final int lo, final int hi) {
		return lo + random.nextInt(hi - lo + 1);
	}

	// no solid tile (2 or >= 10) of the map on the line between the two pixel points, ends included
	public static boolean hasClearPath(final int x1, final int y1, final int x2, final int y2) {
		final int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)) / 4 + 1;
		for (int i = 0; i <= steps; ++i) {
			final int tile = MainCanvas.map.tiles.tileAt((x1 + (x2 - x1) * i / steps) >> 4, (y1 + (y2 - y1) * i / steps) >> 4);
			if (tile == 2 || tile >= 10) {
				return false;
			}
		}
		return true;
	}
}
