/*
 * Creates the game canvas, makes it current, then starts its loop bound to this MIDlet so that
 * Exit can end it.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** Starts the game: shows it and starts its loop. */
public class GameMIDlet extends MIDlet
{

    protected void startApp()
    {
	O2Jam game = new O2Jam();
	Display.getDisplay(this).setCurrent(game);
	game.start(this);
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
    }
}
