package unnamed;

import javax.microedition.lcdui.Graphics;

public class Sprite {
	public void setPosition(final int x, final int y) {
	}

	public void paint(final Graphics g) {
	}

	public void release() {
	}
}
