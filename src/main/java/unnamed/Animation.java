package unnamed;

/**
 * The look and moves of an actor type: a colour and a size, the body box (kind 1) and the attack box
 * (kind 2) relative to the actor's centre and bottom when it faces right, and its actions: frames, pixels
 * moved forward a frame, whether the attack box hurts during it.
 */
public class Animation {
	public int color;
	public int width;
	public int height;
	public short[][] boxes = new short[3][4];
	public byte[] frames;
	public byte[] speeds;
	public byte[] attacks;

	public void release() {
		frames = null;
	}
}
