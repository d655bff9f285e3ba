/*
 * Key presses, releases and the Back command arrive on the event thread. keyPressed and
 * commandAction collect them under the canvas lock into pending bits, and keyReleased clears held
 * bits. Each tick, the loop thread moves the pending bits into keysPressed and gameFlags, calls
 * updateGame, then clears them, so one press is seen in exactly one tick. keysHeld is updated at
 * once and outlasts ticks until release. playerUpdate raises musicEnded when a player reaches its
 * end. start must be called before the loop runs, and clearing loop ends it after its current
 * tick.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

/**
 * The canvas under the game: it turns keys and the Back command into the bits that the game
 * reads, ticks the game every 50 ms on a thread of its own and repaints it after each tick.
 */
public abstract class GameBase extends Canvas implements CommandListener, PlayerListener, Runnable
{

    // Bits of keysPressed and keysHeld for the game actions UP, LEFT, RIGHT, DOWN and FIRE, indexed
    // by Canvas.getGameAction (0 to 12), and for keys 1 to 5, the lanes 1 to 5.
    private static final int[] ACTION_BITS = {0, 1, 4, 0, 0, 8, 2, 0, 16, 0, 0, 0, 0};
    /**
     * Lane bits run from 128 to 2048 and action bits from 1 to 16, so both kinds fit in one int
     * without overlapping.
     */
    private static final int[] LANE_BITS = {256, 128, 512, 1024, 2048};

    /** Key bits pressed since the last tick; they last the one tick that reads them. */
    protected int keysPressed;
    /** Key bits of the keys held down now. */
    protected volatile int keysHeld;
    /** Bit 0x20000 is the Back command, which, like keysPressed, lasts one tick. */
    protected int gameFlags;
    protected long musicStartTime;
    protected volatile boolean musicEnded;

    /**
     * Bits gathered on the event thread since the last tick, read and cleared only while holding
     * this object's lock.
     */
    private int keysSinceTick;
    private int flagsSinceTick;
    private MIDlet midlet;
    // The thread that ticks the game; the loop ends when this no longer names it.
    volatile Thread loop;

    protected GameBase()
    {
	addCommand(new Command("Back", Command.BACK, 1));
	setCommandListener(this);
    }

    public abstract int updateGame();

    public abstract void drawBuffer(Graphics g);

    /** Starts the loop for the MIDlet that shows this canvas. */
    public void start(MIDlet midlet)
    {
	this.midlet = midlet;
	loop = new Thread(this);
	loop.start();
    }

    public void run()
    {
	// The check is made once per pass, so nulling loop, or a later start naming another thread,
	// lets the old thread finish its tick and stop.
	while (loop == Thread.currentThread())
{
	    long tickStart = System.currentTimeMillis();
	    tick();
	    repaint();
	    try
{
		// Sleeps out the rest of the 50 ms slot, but at least 1 ms: a tick taking 70 ms gives
		// max(1, -20), which is 1.
		Thread.sleep(Math.max(1, 50 - (System.currentTimeMillis() - tickStart)));
}
	    catch (InterruptedException exception)
{
		// An interrupt ends the loop for good.
		return;
}
}
    }

    /** One tick: hands the game what was pressed since the last one, then clears it. */
    void tick()
    {
	// The copy and the clear happen under the same lock as keyPressed and commandAction, so a
	// press landing between them is neither lost nor counted twice.
	synchronized (this)
{
	    keysPressed = keysSinceTick;
	    gameFlags = flagsSinceTick;
	    keysSinceTick = 0;
	    flagsSinceTick = 0;
}
	updateGame();
	// Cleared after updateGame, so a press is seen in one tick only.
	keysPressed = 0;
	gameFlags = 0;
    }

    /** Stops the loop and ends the MIDlet. */
    public void notifyDestroyed()
    {
	// Cleared before the MIDlet is told, so the loop stops at its next check.
	loop = null;
	midlet.notifyDestroyed();
    }

    protected void paint(Graphics g)
    {
	drawBuffer(g);
    }

    protected synchronized void keyPressed(int keyCode)
    {
	int bits = keyBits(keyCode);
	keysSinceTick |= bits;
	keysHeld |= bits;
    }

    protected void keyReleased(int keyCode)
    {
	keysHeld &= ~keyBits(keyCode);
    }

    private int keyBits(int keyCode)
    {
	// KEY_NUM1 to KEY_NUM5 are consecutive codes, so subtracting gives 0 to 4. Other keys go
	// through their game action, and unmapped actions give 0.
	if (keyCode >= KEY_NUM1 && keyCode <= KEY_NUM5)
{
	    return LANE_BITS[keyCode - KEY_NUM1];
}
	return ACTION_BITS[getGameAction(keyCode)];
    }

    public synchronized void commandAction(Command command, Displayable displayable)
    {
	// Back is the only command added, so any command sets the Back bit.
	flagsSinceTick |= 0x20000;
    }

    public void playerUpdate(Player player, String event, Object eventData)
    {
	if (PlayerListener.END_OF_MEDIA.equals(event))
{
	    musicEnded = true;
}
    }
}
