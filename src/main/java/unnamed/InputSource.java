package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The speaker's portrait box beside a message: the speaker's animation (a rectangle of its colour, the
 * eye on the side it faces) in a framed box centred on x, standing on y; it plays the frames of the
 * portrait's action (setPortrait changes it), state bit 4 once they played through.
 */
public class InputSource {
	public int mode;
	int frame;
	private Animation animation;
	private final int x;
	private final int y;
	private int dir = 1;
	private int time;
	private int state;

	public InputSource(final Animation animation, final int x, final int y, final int frame) {
		this.animation = animation;
		this.x = x;
		this.y = y;
		this.frame = frame;
	}

	public void update() {
		if (animation != null && ++time >= animation.frames[frame & 15]) {
			time = 0;
			state |= 4;
		}
	}

	public void draw(final Graphics g, final Object arg) {
		paint(g);
	}

	public void paint(final Graphics g) {
		if (animation == null) {
			return;
		}
		g.setColor(AudioController.defaultStyle);
		g.fillRect(x - 24, y - 48, 48, 48);
		g.setColor(0xd8d0a0);
		g.drawRect(x - 24, y - 48, 47, 47);
		final int w = Math.min(animation.width, 40);
		final int h = Math.min(animation.height, 40);
		g.setColor(animation.color);
		g.fillRect(x - w / 2, y - 4 - h, w, h);
		g.setColor(0xffffff);
		g.fillRect(x + dir * w / 4 - 2, y - h, 4, 4);
	}

	public boolean hasState(final int state) {
		return (this.state & state) != 0;
	}

	public void flip(final int direction) {
		dir = direction;
	}

	public void release() {
		animation = null;
	}
}
