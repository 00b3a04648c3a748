package unnamed;

import javax.microedition.lcdui.Graphics;

public class Splash {
	public static void enter() {
	}

	public static void leave() {
	}

	public static void update() {
	}

	public static void paint(final Graphics g) {
	}
}
