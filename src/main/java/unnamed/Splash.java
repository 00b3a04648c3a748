package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** State 25: the logo for about a second (15 frames), or until a key, then the main menu. */
public class Splash {
	private static Image image;

	public static void enter() {
		image = RandomUtil.loadImage("logo");
	}

	public static void leave() {
		image = null;
	}

	public static void update() {
		if (++MainCanvas.animCounter >= 15 || Input.anyPressed()) {
			MainCanvas.setState(2);
		}
	}

	public static void paint(final Graphics g) {
		MainCanvas.fillScreen(g, 16777215);
		if (image != null) {
			g.drawImage(image, 120, 160, 3);
		}
	}
}
