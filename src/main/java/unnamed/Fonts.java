/*
 * Shared system fonts, text colours and soft-key labels for the drawing code.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public class Fonts {
	public static Font normal = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	public static Font bold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	public static Font small = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	/**
	 * Refers to the same Font object as small, not a copy.
	 */
	public static Font menuFont = small;
	/**
	 * Taken once from normal when the class initialises; assigning normal later leaves it
	 * unchanged.
	 */
	public static int lineHeight = normal.getHeight();
	// text colours of the styles (Tables.styleTable[n][0]); 0 is white
	public static int[] colors = new int[] { 0xffffff, 0xff0000, 0x00ff00, 0x0000ff, 0xffff00, 0x00ffff, 0xff00ff, 0x808080 };
	// left and right soft key
	public static String[] softKeyLabels = new String[] { "\u786e\u5b9a", "\u8fd4\u56de" };
}
