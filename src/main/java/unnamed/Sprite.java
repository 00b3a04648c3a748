package unnamed;

import javax.microedition.lcdui.Graphics;

/** A drawable of an animation: a rectangle of its colour, centred on x, standing on y (screen pixels). */
public class Sprite {
	public Animation animation;
	private int x;
	private int y;

	public Sprite(final Animation animation) {
		this.animation = animation;
	}

	public void setPosition(final int x, final int y) {
		this.x = x;
		this.y = y;
	}

	public void paint(final Graphics g) {
		if (animation != null) {
			g.setColor(animation.color);
			g.fillRect(x - animation.width / 2, y - animation.height, animation.width, animation.height);
		}
	}

	public void release() {
		animation = null;
	}
}
