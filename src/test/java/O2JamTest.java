/*
 * Each test reads and checks O2Jam's private fields by reflection through get and num. The state
 * numbers the tests assert are 1 splash, 2 title, 3 options, 4 loading, 5 play, 6 results, 7 help
 * and 8 about. Input goes through press, pressLane and back, which call the canvas handlers
 * directly and then tick, so every step happens in a known tick. Chart timing is driven by moving
 * musicStartTime back rather than by waiting.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.sound.midi.MidiSystem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Each test starts GameMIDlet in MicroEmulator without a window. The start test lets the game's
 * own loop run; the others stop it once the MIDlet is up and tick the game themselves, pressing
 * keys and Back as the emulator hands them to the canvas.
 */
public class O2JamTest
{
    private O2Jam game;

    @Before
    public void startMIDlet() throws Exception
    {
	// Loading the MIDlet with the system class loader means the O2Jam named here is the same class
	// the emulator runs, so the cast and field reads below work.
	Headless.main(new String[] {"--appclassloader", "system", "GameMIDlet"});
	assertTrue(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet);
	// The display shows the game once its event thread has taken the MIDlet's setCurrent.
	Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
	// Waits up to 200 × 10 ms, that is 2 s.
	for (int i = 0; i < 200 && display.getCurrent() == null; i++)
	    Thread.sleep(10);
	game = (O2Jam) display.getCurrent();
    }

    @After
    public void stopLoop() throws Exception
    {
	// The thread is taken before loop is nulled so that it can still be joined. If toTitle already
	// stopped it, loop is null and the join is skipped.
	Thread loop = game.loop;
	game.loop = null;
	if (loop != null)
	    loop.join();
	// Closing the player keeps one test's MIDI from playing into the next.
	Player player = (Player) get("player");
	if (player != null)
	    player.close();
    }

    @Test
    public void startShowsTheSplashThenTheTitleMenu() throws Exception
    {
	assertEquals(176, game.getWidth());
	assertEquals(176, game.getHeight());
	// The game's own loop is running here, so the test allows 4 s to reach the splash and 15 s
	// more to reach the title.
	long end = System.currentTimeMillis() + 4000;
	while (num("state") != 1 && System.currentTimeMillis() < end)
	    Thread.sleep(5);
	assertEquals("splash", 1, num("state"));
	end = System.currentTimeMillis() + 15000;
	while (num("state") != 2 && System.currentTimeMillis() < end)
	    Thread.sleep(20);
	assertEquals("title menu", 2, num("state"));
	assertNotNull(get("titleImage"));
	assertNull(get("splashLogo1"));
    }

    @Test
    public void titleMenuWrapsBothWays() throws Exception
    {
	toTitle();
	press(Canvas.LEFT);
	// From Start at 0, LEFT wraps to 3, so the title menu has four entries.
	assertEquals("Exit", 3, num("menuCursor"));
	press(Canvas.RIGHT);
	assertEquals("Start", 0, num("menuCursor"));
	press(Canvas.RIGHT);
	assertEquals("Help", 1, num("menuCursor"));
    }

    @Test
    public void helpAndAboutReturnByFireOrBack() throws Exception
    {
	toTitle();
	// A Back on the title menu, which reads none, is not kept for the help screen.
	back();
	press(Canvas.RIGHT);
	press(Canvas.FIRE);
	assertEquals("help", 7, num("state"));
	assertNotNull(get("howImage"));
	// A tick with no input must leave the help screen up.
	game.tick();
	assertEquals(7, num("state"));
	press(Canvas.FIRE);
	assertEquals(2, num("state"));
	// The cursor stays on Help after returning, so one RIGHT reaches About at 2.
	press(Canvas.RIGHT);
	press(Canvas.FIRE);
	assertEquals("about", 8, num("state"));
	back();
	assertEquals(2, num("state"));
	assertNull(get("aboutScreenImage"));
    }

    @Test
    public void exitEndsTheMIDlet() throws Exception
    {
	toTitle();
	press(Canvas.LEFT);
	press(Canvas.FIRE);
	// Exit goes through notifyDestroyed, after which the bridge no longer holds a GameMIDlet.
	assertFalse(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet);
    }

    @Test
    public void optionsStepEachSettingWithWrapAndBackReturns() throws Exception
    {
	toOptions();
	// UP from row 0 wraps to row 5, so there are five setting rows and the start button.
	press(Canvas.UP);
	assertEquals("start button", 5, num("menuCursor"));
	press(Canvas.DOWN);
	assertEquals(0, num("menuCursor"));
	String[] settings = {"characterIndex", "musicIndex", "sceneIndex", "difficulty", "songIndex"};
	int[] choices = {3, 3, 3, 2, 5};
	for (int row = 0; row < settings.length; row++)
{
	    int start = num(settings[row]);
	    // Pressing RIGHT as many times as there are choices must come full circle. For difficulty,
	    // starting at 0, that gives 1 and then 0. LEFT then steps back one, from 0 to 1, and RIGHT
	    // restores the value before DOWN moves to the next row.
	    for (int i = 1; i <= choices[row]; i++)
{
		press(Canvas.RIGHT);
		assertEquals(settings[row], (start + i) % choices[row], num(settings[row]));
}
	    press(Canvas.LEFT);
	    assertEquals(settings[row], (start + choices[row] - 1) % choices[row], num(settings[row]));
	    press(Canvas.RIGHT);
	    press(Canvas.DOWN);
}
	back();
	assertEquals(2, num("state"));
	assertEquals(0, num("menuCursor"));
	assertNotNull(get("titleImage"));
	assertNull(get("optionImage"));
    }

    @Test
    public void lanesJudgeMissPerfectGoodAndWrongKey() throws Exception
    {
	toPlay();
	// Each lane key stands where its lane is, uncovered by its neighbours.
	Image screen = (Image) get("backBuffer");
	assertEquals("lane 4 key", pixel((Image) get("blueKeyRight"), 4, 10), pixel(screen, 64, 153));
	// A held lane key lights its own lane's bar alone, and the bar goes out on release.
	int[] barX = {2, 22, 36, 60, 74};
	for (int lane = 1; lane <= 5; lane++)
{
	    game.keyPressed(Canvas.KEY_NUM1 + lane - 1);
	    game.tick();
	    game.tick();
	    for (int bar = 1; bar <= 5; bar++)
		assertEquals("key " + lane + ", bar " + bar, lane == bar, pixel(screen, barX[bar - 1] + 4, 100) != 0xff000000);
	    game.keyReleased(Canvas.KEY_NUM1 + lane - 1);
}
	game.tick();
	assertEquals(0xff000000, pixel(screen, 6, 100));
	// Chart pairs: note n has its lane at index 2n and its delay at 2n + 1.
	int[] timeline = (int[]) get("timeline");
	// A miss at score 0 leaves it at 0.
	spawn(timeline, 0);
	fallTo(144);
	assertEquals(0, num("score"));
	spawn(timeline, 1);
	fallTo(140);
	pressLane(timeline[2]);
	assertEquals(1, num("perfectCount"));
	assertEquals(200, num("score"));
	spawn(timeline, 2);
	fallTo(132);
	pressLane(timeline[4]);
	assertEquals(1, num("hitCount"));
	assertEquals(2, num("combo"));
	assertEquals(300, num("score"));
	spawn(timeline, 3);
	fallTo(140);
	// Picks a lane other than the note's own: lane 5 gives 1, and lane 2 gives 3.
	pressLane(timeline[6] % 5 + 1);
	assertEquals(2, num("combo"));
	fallTo(144);
	assertEquals(2, num("missCount"));
	assertEquals(0, num("combo"));
	assertEquals(2, num("maxCombo"));
	// The miss cost 100, taking the score from 300 back to 200, while a miss at 0 left it at 0.
	assertEquals(200, num("score"));
	assertEquals(0, num("activeNoteCount"));
	// Of two notes in the window, the key of the newer judges and removes that note alone.
	int n = spawnTwoLanes(timeline);
	fallTo(136);
	pressLane(timeline[n * 2 + 2]);
	assertEquals(2, num("hitCount"));
	assertEquals(1, num("activeNoteCount"));
	// noteBuffer holds the oldest note's lane at index 0 and its y at index 2.
	assertEquals("older note's lane", timeline[n * 2], ((int[]) get("noteBuffer"))[0]);
	fallTo(144);
	// In the tick that the older note passes as a miss, the newer one's key still judges and
	// removes it.
	n = spawnTwoLanes(timeline);
	int misses = num("missCount");
	fallTo(140);
	game.tick();
	pressLane(timeline[n * 2 + 2]);
	assertEquals(misses + 1, num("missCount"));
	assertEquals(2, num("perfectCount"));
	assertEquals(0, num("activeNoteCount"));
    }

    @Test
    public void backAbandonsTheSong() throws Exception
    {
	toPlay();
	back();
	assertEquals(2, num("state"));
	assertNull(get("player"));
	assertNotNull(get("titleImage"));
	// A song left on the fifth banner of a five-banner set does not keep that banner for a
	// four-banner set: the next song draws its own banners from the start.
	chooseMusic(0);
	toPlay();
	// Frames count from 0, so 4 is the fifth banner. Up to 20 ticks are allowed to reach it.
	for (int i = 0; i < 20 && num("musicFrame") != 4; i++)
	    game.tick();
	assertEquals(4, num("musicFrame"));
	back();
	chooseMusic(1);
	toPlay();
	int frame = num("musicFrame");
	game.tick();
	Image banner = ((Image[]) get("musicBanners"))[frame];
	assertNotNull("banner " + frame, banner);
	// Banner pixel (1, 1) lands at (104, 95), so the banner is drawn at (103, 94).
	assertEquals(pixel(banner, 1, 1), pixel((Image) get("backBuffer"), 104, 95));
    }

    @Test
    public void resultsOfferAgainAndExit() throws Exception
    {
	toPlay();
	int[] timeline = (int[]) get("timeline");
	spawn(timeline, 0);
	fallTo(140);
	pressLane(timeline[0]);
	endSong();
	assertEquals("results", 6, num("state"));
	assertEquals(1, num("perfectCount"));
	assertEquals(200, num("score"));
	press(Canvas.RIGHT);
	assertEquals("Exit", 1, num("menuCursor"));
	press(Canvas.LEFT);
	press(Canvas.FIRE);
	assertEquals("again", 4, num("state"));
	// Again passes through loading: two ticks reach play, reusing the same timeline array with the
	// counts reset.
	game.tick();
	game.tick();
	assertEquals(5, num("state"));
	assertSame(timeline, get("timeline"));
	assertEquals(0, num("perfectCount"));
	assertEquals(0, num("score"));
	endSong();
	assertEquals(6, num("state"));
	press(Canvas.LEFT);
	press(Canvas.FIRE);
	assertEquals("exit", 2, num("state"));
	assertNotNull(get("titleImage"));
    }

    private void toTitle() throws Exception
    {
	stopLoop();
	// Up to 200 ticks are allowed for the splash to give way to the title.
	for (int i = 0; i < 200 && num("state") != 2; i++)
	    game.tick();
	assertEquals(2, num("state"));
	// The menu cursor is static, so it is where an earlier test left it.
	while (num("menuCursor") != 0)
	    press(Canvas.RIGHT);
    }

    private void toOptions() throws Exception
    {
	toTitle();
	press(Canvas.FIRE);
	assertEquals("options", 3, num("state"));
    }

    private void toPlay() throws Exception
    {
	toOptions();
	press(Canvas.UP);
	press(Canvas.FIRE);
	assertEquals(4, num("state"));
	// The first loading tick creates the player, and the second enters play.
	game.tick();
	assertNotNull("MIDI player", get("player"));
	game.tick();
	assertEquals("play", 5, num("state"));
    }

    private void chooseMusic(int musicIndex) throws Exception
    {
	toOptions();
	// DOWN moves to row 1, the music setting.
	press(Canvas.DOWN);
	while (num("musicIndex") != musicIndex)
	    press(Canvas.RIGHT);
	back();
    }

    /** Moves the clock on by the delay of chart note n, so that the next tick spawns it. */
    private void spawn(int[] timeline, int n) throws Exception
    {
	// Moving the start time back by the note's delay makes that delay already elapsed. The
	// assertion checks that exactly one more note was spawned.
	game.musicStartTime -= timeline[n * 2 + 1];
	game.tick();
	assertEquals(n + 1, num("noteIndex"));
    }

    /**
     * Lets chart notes pass as misses until the next two are in different lanes, then spawns
     * those on consecutive ticks, the first 4 px ahead of the second. Returns the first's index.
     */
    private int spawnTwoLanes(int[] timeline) throws Exception
    {
	int n = num("noteIndex");
	// Same-lane pairs are skipped by letting each note pass as a miss.
	for (; timeline[n * 2] == timeline[n * 2 + 2]; n++)
{
	    spawn(timeline, n);
	    fallTo(144);
}
	// Notes move on even ticks, so one spawned on an even tick moves once before the next.
	if (num("tickCounter") % 2 == 0)
	    game.tick();
	spawn(timeline, n);
	spawn(timeline, n + 1);
	return n;
    }

    /** Ticks until the oldest note first stands at y, or, for 144, until it is judged a miss. */
    private void fallTo(int y) throws Exception
    {
	int misses = num("missCount");
	for (int i = 0; i < 100; i++)
{
	    if (y == 144 ? num("missCount") > misses : ((int[]) get("noteBuffer"))[2] == y)
		return;
	    game.tick();
}
	throw new AssertionError("no note reached " + y);
    }

    /** Plays the real song from just before its end, so that it ends by itself. */
    private void endSong() throws Exception
    {
	// The song is read as "/<songIndex>.mid" to get its length in microseconds, and the player is
	// sought to 200000 µs, that is 200 ms, before the end.
	long length = MidiSystem.getSequence(getClass().getResourceAsStream("/" + num("songIndex") + ".mid")).getMicrosecondLength();
	((Player) get("player")).setMediaTime(length - 200000);
	long end = System.currentTimeMillis() + 5000;
	// Waits up to 5 s for playerUpdate to raise musicEnded. The tick after it lets the game act on
	// it.
	while (!game.musicEnded && System.currentTimeMillis() < end)
	    Thread.sleep(10);
	assertTrue("END_OF_MEDIA", game.musicEnded);
	game.tick();
    }

    private void press(int gameAction)
    {
	int keyCode = game.getKeyCode(gameAction);
	// Released before the tick: the pending bit survives while keysHeld is already cleared, so the
	// tick sees a press without a held key.
	game.keyPressed(keyCode);
	game.keyReleased(keyCode);
	game.tick();
    }

    private void pressLane(int lane)
    {
	// Held through the tick, so that tick sees the lane both pressed and held.
	game.keyPressed(Canvas.KEY_NUM1 + lane - 1);
	game.tick();
	game.keyReleased(Canvas.KEY_NUM1 + lane - 1);
    }

    private void back()
    {
	// Calls the handler directly, so the Back bit is read by the very next tick.
	game.commandAction(new Command("Back", Command.BACK, 1), game);
	game.tick();
    }

    private static int pixel(Image image, int x, int y)
    {
	int[] rgb = new int[1];
	// Reads one ARGB pixel, where opaque black is 0xff000000.
	image.getRGB(rgb, 0, 1, x, y, 1, 1);
	return rgb[0];
    }

    private Object get(String name) throws Exception
    {
	// getDeclaredField finds fields declared in O2Jam itself, not the inherited GameBase fields.
	Field field = O2Jam.class.getDeclaredField(name);
	field.setAccessible(true);
	return field.get(game);
    }

    private int num(String name) throws Exception
    {
	return ((Integer) get(name)).intValue();
    }
}
