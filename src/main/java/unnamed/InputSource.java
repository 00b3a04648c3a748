package unnamed;

import javax.microedition.lcdui.Graphics;

public class InputSource {
	public int mode;

	public InputSource(final Animation animation, final int x, final int y, final int n) {
	}

	public void update() {
	}

	public void draw(final Graphics g, final Object arg) {
	}

	public void paint(final Graphics g) {
	}

	public boolean hasState(final int state) {
		return false;
	}

	public void flip(final int direction) {
	}

	public void release() {
	}
}
