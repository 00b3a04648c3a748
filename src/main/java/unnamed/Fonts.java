package unnamed;

import javax.microedition.lcdui.Font;

public class Fonts {
	public static Font normal;
	public static Font bold;
	public static Font small;
	public static Font menuFont;
	public static int lineHeight;
	public static int[] colors;
	public static String[] softKeyLabels;
}
