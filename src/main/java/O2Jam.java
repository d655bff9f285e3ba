/*
 * Runs a five-lane falling-note rhythm game as a state machine on a 176 by 176 back buffer. Each
 * tick, updateGame reads keysPressed and gameFlags for the current state, changes state and loads
 * or drops images, and usually calls drawGame; drawBuffer later copies the finished buffer to the
 * screen. The states are splash loading (0), splash (1), title (2), options (3), song loading (4),
 * play (5), results (6), help (7) and about (8). During play, spawnNote, advanceNotes and
 * checkHits share noteBuffer, the chosen timeline and the score counters, and they run in that
 * order once per tick. Most images of a screen are set to null, followed by System.gc(), before or
 * while the next screen's images are loaded.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * All game state is held in static fields; only the MIDI stream and player belong to the instance.
 */
public class O2Jam extends GameBase
{

    /**
     * Selects the screen. updateGame and drawGame both switch on it, and drawGame is called after
     * updateGame has handled input, so a state change made in a tick is drawn on that same tick.
     */
    private static int state = 0;
    /**
     * Fixed 176x176 image that every screen paints into; the coordinates in drawGame assume this
     * size.
     */
    private static Image backBuffer;
    /**
     * Graphics for backBuffer, fetched once in the constructor and reused by every draw call.
     */
    private static Graphics backBufferGraphics;
    /**
     * Splash images are shown in turn by tick count in state 1, then set to null once the title
     * images are loaded.
     */
    private static Image splashLogo1;
    private static Image splashLogo2;
    private static Image splashLogo3;
    private static Image splashLogo4;
    /**
     * Title screen images. Arrow and star images are also drawn on the option menu, so starting a
     * game keeps them while the other title images are dropped.
     */
    private static Image titleImage;
    private static Image startImage;
    private static Image helpImage;
    private static Image exitImage;
    private static Image aboutImage;
    private static Image star1Image;
    private static Image star2Image;
    /**
     * Single full-screen image for state 7, loaded when Help is chosen.
     */
    private static Image howImage;
    /**
     * Single full-screen image for state 8, loaded when About is chosen.
     */
    private static Image aboutScreenImage;
    private static Image optionImage;
    /**
     * Highlight frame drawn over the chosen choice of the option row under the cursor.
     */
    private static Image frameImage;
    /**
     * Choices for option rows 0 to 2, indexed by characterIndex, musicIndex and sceneIndex in that
     * order.
     */
    private static Image[] partImages = new Image[3];
    private static Image[] musicImages = new Image[3];
    private static Image[] sceneImages = new Image[3];
    /**
     * Difficulty labels indexed by difficulty, 0 or 1.
     */
    private static Image[] easyImages = new Image[2];
    /**
     * Song labels indexed by songIndex, 0 to 4.
     */
    private static Image[] songImages = new Image[5];
    private static Image arrowImage;
    /**
     * Note images: white for lanes 1 and 5, blue for 2 and 4, yellow for lane 3.
     */
    private static Image whiteNote;
    private static Image blueNote;
    private static Image yellowNote;
    /**
     * Key images per lane colour, each with a pressed variant shown while the lane bit is pressed
     * or held.
     */
    private static Image whiteKey;
    private static Image whiteKeyPressed;
    private static Image blueKeyLeft;
    private static Image blueKeyLeftPressed;
    private static Image blueKeyRight;
    private static Image blueKeyRightPressed;
    private static Image yellowKey;
    private static Image yellowKeyPressed;
    /**
     * Right-hand panel image, loaded from bg<sceneIndex>.png when a song loads.
     */
    private static Image background;
    private static Image frameLine;
    private static Image frameBottom;
    /**
     * Judgement images. They stay loaded after play ends because the results screen uses them as
     * labels.
     */
    private static Image coolImage;
    private static Image goodImage;
    private static Image missImage;
    /**
     * Lane highlight bars, drawn from y 71 while a lane key is down.
     */
    private static Image barWhite;
    private static Image barBlue;
    private static Image barYellow;
    /**
     * Character animation frames, peopleCount of them, loaded from people<characterIndex>_<i>.png.
     */
    private static Image[] peopleImages = new Image[5];
    /**
     * Banner animation frames, musicCount of them (5, 4 or 5 by musicIndex), so at most five of
     * the six slots are filled.
     */
    private static Image[] musicBanners = new Image[6];
    /**
     * Ten digit images indexed 0 to 9. Play fills them from /<i>.png, and the end of play refills
     * them from /0<i>.png for the results screen.
     */
    private static Image[] digitImages = new Image[10];
    /**
     * Two flash frames shown in turn on the lane of the latest hit.
     */
    private static Image[] shineImages = new Image[2];
    private static Image comboImage;
    private static Image cartoonImage;
    private static Image maxImage;
    private static Image againImage;
    private static Image scoreImage;
    /**
     * Per-state tick count. It reaches 90 on the splash, loops 0..100 on the option and results
     * menus to blink the arrow, and loops 1..1000 in play, where it paces note movement and
     * animation.
     */
    private static int tickCounter = 0;
    /**
     * Cursor row: 0..3 on the title, 0..5 on the option menu (row 5 starts the song), and 0..1 on
     * results (Again, Exit).
     */
    private static int menuCursor = 0;
    /**
     * Current character frame, 0 to peopleCount - 1, stepped every third play tick.
     */
    private static int peopleFrame = 0;
    /**
     * Current banner frame, 0 to musicCount - 1, stepped every third play tick.
     */
    private static int musicFrame = 0;
    /**
     * Fixed count of character frames loaded and cycled.
     */
    private static int peopleCount = 5;
    /**
     * Number of banner frames for the chosen musicIndex. It is set when leaving the option menu,
     * and state 4 needs it before it loads the banners.
     */
    private static int musicCount = 0;
    /**
     * False until the first play tick has started the player and set the note clock.
     */
    private static boolean musicStarted = false;


    private static int unusedCounter = 0;
    /**
     * Number of lane/delay pairs of timeline to play. spawnNote reads index noteIndex*2+1, so this
     * must not exceed half the array length.
     */
    private static int noteCount = 0;
    /**
     * Index of the next pair in timeline to spawn.
     */
    private static int noteIndex = 0;
    /**
     * Number of live triples at the front of noteBuffer.
     */
    private static int activeNoteCount = 0;
    /**
     * Character choice 0..2; selects the people image set.
     */
    private static int characterIndex = 0;
    /**
     * Music choice 0..2; selects the banner set, its frame count and the panel positions.
     */
    private static int musicIndex = 0;
    /**
     * Scene choice 0..2; selects the bg image.
     */
    private static int sceneIndex = 0;
    /**
     * 0 or 1; 1 picks the longer chart of the song.
     */
    private static int difficulty = 0;
    /**
     * Song 0..4; picks the chart pair and the <songIndex>.mid resource.
     */
    private static int songIndex = 0;
    /**
     * Chart in use, chosen in state 4 from timelineA to timelineE when difficulty is 1 and from
     * timelineF to timelineJ when it is 0.
     */
    private static int[] timeline;

    // Note charts: pairs of lane (1-5) and delay in ms since the previous note.
    private static int[] timelineA = {3,2600,3,1400,3,1500,1,1400,2,200,1,200,5,900,5,1500,5,1500,3,1100,4,200,3,200,5,1500,5,1500,5,1500,1,2300,2,200,3,200,4,200,3,3300,3,1500,3,1500,4,1500,4,200,4,800,3,500,3,1500,3,1500,2,2000,3,200,4,200,1,700,2,700,4,700,5,700,3,1000,3
	,300,3,300,2,1200,3,200,2,800,4,600,3,200,4,800,5,500,5,800,5,800,5,300,5,300,1,800,2,2000,4,300,2,300,4,300,5,800,5,300,5,300,2,1200,3,200,2,800,4,500,3,200,4,800,5,500,5,800,5,900,5,300,5,300,1,600,
	1,300,4,400,4,300,2,400,2,300,5,400,5,300,1,400,1,300,4,400,4,300,2,400,2,300,5,400,5,300,1,300,1,300,2,400,2,300,3,400,3,300,4,400,4,300,5,400,5,300,3,400,3,300,1,2100,2,500,3,500,2,500,3,500,4,500
	,3,500,4,500,5,500,2,500,3,500,4,500,1,2500,1,500,2,500,3,500,2,500,5,500,5,500,4,500,3,500,3,500,4,500,1,800,1,500,2,800,2,500,3,800,3,500,4,800,4,500,5,800,5,500,3,500,2,500,1,500,4,500,3,500,2
	,500,5,500,4,500,3,500,3,500,1,1500,1,300,2,1500,3,1500,1,1000,5,1000,5,300,3,1000,2,300,4,300,5,500,1,300,2,300,3,500,4,300,5,300,1,500,2,300,3,300,1,1000,2,200,1,200,4,500,3,200,4,200,4,500,5,1000,
	4,300,3,300,1,1000,2,300,3,300,3,1500,4,300,5,300,5,300,5,300,4,1500,3,300,2,300,1,300,2,300,3,300,4,300,5,300,1,3000,2,300,1,300,3,300,4,300,3,300,5,300,4,300,5,300,1,1700,1,300,1,300,2,1000,3,300
	,3,300,4,500,1,300,5,300,5,300,2,500,2,500,3,200,4,200,4,200,3,200,2,200,5,500,5,200,5,200,1,1200,1,200,2,200,2,200,3,200,3,200,4,200,1,1200,5,300,1,300,2,500,3,200,2,800,4,500,5,200,4,800,2,500,3,200
	,4,800,3,500,3,500,3,2000,3,500,3,500,2,2000,4,500,1,500,5,500,2,500,4,500,2,500,4,500,2,500,4,500,2,200,4,200,2,200,4,200,2,200,4,200,3,1500,3,500};

    /**
     * Chart for song 1 at difficulty 1, played for 189 pairs.
     */
    private static int[] timelineB = {3,100,2,500,3,300,3,300,2,300,3,2300,4,500,3,300,3,300,4,300,1,1000,2,300,5,700,4,300,2,800,3,300,3,300,3,300,5,2000,2,1500,4,300,1,500,1,300,3,1000,2,300,5,1000,5,300,4,300,
	3,1000,3,300,2,300,1,1000,3,300,4,300,5,1000,2,1000,4,300,3,300,1,1000,2,300,1,1800,1,300,5,600,5,300,2,600,2,300,4,600,4,300,1,600,1,300,5,600
	,5,300,2,600,2,300,4,600,4,300,1,600,1,300,5,600,5,300,2,600,2,300,4,600,4,300,1,600,1,300,5,600,5,300,2,600,2,300,4,600,4,300,3,600,3,3800
	,3,3800,3,3800,1,3200,2,300,3,300,2,1000,4,300,3,300,5,1000,2,300,1,300,3,1000,4,300,1,300,5,1000,3,300,3,300,2,1000,2,300,3,300,4,300,4,300,
	1,1000,5,300,2,300,5,300,2,1000,3,300,3,300,4,300,1,1000,2,300,3,300,5,1000,4,300,5,300,2,1000,3,300,4,300,3,300,4,2000,5,300,4,300
	,3,1000,3,300,4,300,2,1000,4,300,1,1000,3,300,2,1000,3,300,4,300,1,1500,1,300,5,600,5,300,2,600,2,300,4,600,4,300,1,600,1,300,5,600,5,300,2,
	600,2,300,4,600,4,300,1,600,1,300,5,600,5,300,2,600,2,300,4,600,4,300,1,600,1,300,5,600,5,300,2,
	600,2,300,4,600,4,300,3,1500,1,300,4,300,2,1000,3,300,5,300,2,1000,2,300,3,300,3,1000,
	5,300,1,300,1,1000,2,300,3,300,4,1000,5,300,4,300,3,1000,3,300,3,300,2,300,4,1000,2,300,3,300,3,300,4,1000,3,1000,3,300,2,300};

    /**
     * Chart for song 2 at difficulty 1, played for 193 pairs.
     */
    private static int[] timelineC = {2,3000,3,1000,4,500,4,1800,3,1000,2,500,1,1800,1,300,2,300,2,300,3,300,4,500,4,300,3,300,4,300,2,300,2,300,
	3,300,4,300,1,500,5,300,3,300,3,500,2,300,2,300,1,300,4,300,5,300,1,300,4,500,4,300,2,500,2,300,3,500,3,300,2,300,
	4,300,1,500,5,300,1,1000,2,300,3,300,3,700,4,500,5,300,2,700,5,500,4,300,1,700,1,500,3,300,2,700,5,500,5,300,4,700,
	3,300,2,300,1,700,2,300,4,500,4,300,3,500,2,300,1,300,2,500,3,300,1,900,2,300,3,300,1,300,2,300,3,300,5,700,4,300,3,300,5,300,4,300,
	3,300,1,1500,2,300,3,300,5,300,4,300,3,300,1,2500,5,500,1,500,5,500,1,300,5,300,1,500,1,500,2,500,2,300,2,300,3,300,4,300,3,300,5,
	3900,5,500,4,500,4,300,4,300,3,300,2,300,4,300,2,2500,4,500,1,500,2,300,3,1000,4,300,5,1000,2,300,1,1000,3,300,4,1000,
	5,300,2,1000,1,300,3,300,5,1000,3,300,2,300,4,1000,1,300,4,300,2,2500,2,500,3,300,3,300,3,300,4,300,2,300,1,300,5,3900,
	5,500,2,300,1,300,1,300,2,300,2,300,3,300,2,300,3,3900,3,500,2,300,4,300,4,300,3,300,2,300,4,300,1,
	3900,1,500,5,300,5,300,5,300,2,300,3,300,2,300,4,300,2,4000,2,300,2,300,3,300,3,300,5,700,5,300,4,300,4,300,1,
	700,1,300,2,300,2,300,3,700,3,300,4,300,4,300,1,700,2,300,1,300,2,300,4,700,5,300,4,300,5,300,2,700,2,300,4,300,4,300,2,300,4,300,3,300};

    /**
     * Chart for song 3 at difficulty 1, played for 256 pairs.
     */
    private static int[] timelineD = {3,200,3,700,3,700,3,1500,3,3000,3,700,3,1000,1,6500,5,300,5,300,1,1000,5,300,5,300,1,1000,5,300,5,300,1,1000,5,300,5,1500,1,300,1,300,5,1000,1,300,1,300,5,1000,1,300,1,300,5,
	1000,1,300,5,500,1,300,2,3000,2,300,2,300,3,300,4,300,2,300,2,300,2,300,4,800,4,300,4,300,3,300,2,300,4,300,4,300,4,300,1,1500,2,300,2,300,3,300,
	3,300,4,300,4,300,5,300,3,1000,1,700,2,300,3,300,3,500,5,700,4,300,3,300,3,500,2,700,3,300,4,300,1,1500,2,700,4,300,3,300,5,300,4,
	700,3,300,2,300,1,700,2,300,3,300,4,300,2,1900,3,200,2,200,3,200,4,300,4,300,4,300,1,1000,1,300,4,300,3,200,4,200,3,200,2,300,2,300,
	2,300,4,1000,4,300,1,300,2,200,1,200,2,200,5,300,5,300,5,300,2,500,2,300,4,300,4,300,3,300,3,700,1,1500,1,300,2,300,3,200,4,200,5,
	200,1,500,1,300,1,300,5,700,5,300,4,300,3,200,2,200,1,200,5,500,5,300,5,300,2,1000,4,300,2,300,4,200,2,200,4,200,3,500,3,2000,
	3,1000,3,1000,1,1300,5,300,5,300,2,1000,4,300,4,300,5,1000,2,300,2,300,3,1000,3,1200,1,700,2,300,3,300,3,500,5,700,4,300,
	3,300,3,500,2,700,3,300,4,300,1,300,1,300,5,300,5,300,1,300,2,700,4,300,3,300,5,300,4,700,3,300,2,300,1,700,2,300,3,300,4,300,1,500,1,300,
	5,300,5,300,2,500,3,200,2,200,3,200,4,300,4,300,4,300,1,1000,1,300,4,300,3,200,4,200,3,200,2,300,2,300,2,300,4,1000,4,300,1,300,
	2,200,1,200,2,200,5,300,5,300,5,300,2,500,2,300,4,300,4,300,3,300,3,700,1,1500,1,300,2,300,3,200,4,200,5,200,1,
	500,1,300,1,300,5,700,5,300,4,300,3,200,2,200,1,200,5,500,5,300,5,300,2,1000,4,300,2,300,4,200,2,200,4,200,3,500,3,300,3,300,3,1500,3,500,3,500,3,1000,3,300,1,1000,5,300,5,300,2,1000,4,300,4,300,5,1000,2,300,2,300,3,1000,3,300,
	3,300,3,300};

    /**
     * Chart for song 4 at difficulty 1, played for 266 pairs.
     */
    private static int[] timelineE = {1,1600,2,500,2,300,3,400,4,500,4,300,5,400,1,500,1,300,2,400,3,500,3,300,4,400,5,500,5,300,1,400,2,500,2,300,3,400,4,500,4,300,5,400,1,500,1,300,2,400,3,500,3,300,4,
	400,5,500,5,300,2,4500,3,400,2,400,3,400,2,400,3,400,2,400,4,400,3,400,1,2500,2,300,1,300
	,1,300,5,700,4,300,5,300,5,300,3,700,2,300,3,300,3,300,1,2700,2,300,1,300,1,300,5,700,4,300,5,300,5,300,3,700,2,300,3,300,3,300,1,2000,4,500,1,300,4,
	500,1,300,4,500,1,200,4,200,1,200,4,200,5,300,2,500,5,300,2,500,5,300,2,900,2,300,1,1500,3,1000,
	5,1000,3,1000,2,1000,3,2500,3,400,3,400,3,400,1,400,2,400,5,400,4,400,1,2600,4,400,1,200,4,200
	,1,200,4,200,2,400,5,400,2,200,5,200,2,200,5,200,1,4100,4,400,1,200,4,200,1,200,4,200,2,400,5,400,2,200,5,200,2,200,5,200,1,600,2,400,
	3,400,4,400,1,4000,2,200,1,200,2,1500,3,400,4,300,5,400,1,300,2,400,3,1500,2
	,400,5,300,4,400,1,300,2,400,2,2000,3,400,4,300,5,400,1,300,2,400,3,300,2,400,5,300,4,400,2,300,3,400,4,300,5,400,3,2000,1,1000,1,1000,1,800,
	2,400,2,400,3,400,3,400,4,400,4,400,5,400,5,400,1,400,2,400,3,400,4,400,5,400,1,
	700,4,500,1,300,4,500,1,300,4,500,1,200,4,200,1,200,4,200,2,500,5,500,2,300,5,500,2,300,5,
	500,2,200,5,200,2,200,5,200,3,500,3,500,3,500,1,500,2,300,3,300,4,300,5,300,5,2300,4,300,3,300,2,
	300,1,300,1,2000,2,300,1,300,2,300,3,300,4,300,3,300,5,300,5,300,1,2600,2,200,3
	,200,3,1000,4,200,5,200,1,1000,2,300,1,300,3,300,4,300,5,300,4,300,3,300,2,
	300,1,300,2,300,4,300,3,300,5,300,1,300,4,300,3,300,2,300,5,300,3,300,1,300,4,300,5,300,2,300,3,300,1,300,4,300,3,300,5,300,2,300,1,300,4,300,2,
	300,3,300,1,300,5,300,2,300,1,300,4,300,2,300,3,300,2,300,5,300,1,300,4,300,3,300,5,300,2,300,4,300,1,300,5,300};

    /**
     * Chart for song 0 at difficulty 0, played for 128 pairs.
     */
    private static int[] timelineF = {3,2800,3,1400,3,1500,5,2700,5,1500,5,1500,5,3000,5,1500,5,1500,4,2900,
	3,3300,3,1500,3,1500,4,2500,3,2000,3,1500,1,3100,2,
	700,4,700,5,700,3,1000,3,600,2,1200,2,1000,4,600,4,
	1000,5,1300,5,800,5,600,1,800,2,2000,4,900,5,800,5,
	600,2,1200,2,1000,3,700,4,800,5,1300,5,900,5,600,1,
	900,4,700,2,700,5,700,1,700,4,700,2,700,5,700,1,600,
	2,700,3,700,4,700,5,700,3,700,1,2100,3,1000,2,1000,
	4,1500,3,1500,1,3000,2,1000,3,1000,5,1000,4,1000,3,
	1000,1,800,2,1300,3,1300,4,1300,5,1300,3,1000,1,1000,
	3,1000,5,1000,3,1000,1,2000,2,1800,3,1500,1,1000,5,
	1000,3,1300,5,1100,3,1100,1,1100,2,1600,4,900,4,900,
	5,1000,3,600,1,1000,3,600,3,1500,5,600,5,600,4,1500,
	1,900,4,900,1,3300,3,900,5,900,1,2300,2,1600,4,1100,
	5,900,2,1000,4,600,5,900,1,1600,2,600,4,600,1,1200,
	2,1100,4,1500,2,1500,3,1500,3,2500,3,1000,2,2000,1,
	1000,2,1000,4,1000,2,1000,4,900,2,600,3,1700,3,500,
	3,2000};

    /**
     * Chart for song 1 at difficulty 0, played for 89 pairs.
     */
    private static int[] timelineG = {3,100,2,800,3,600,3,2300,3,1100,1,1300,5,
	1000,3,1400,5,2600,2,1500,1,1100,3,1000,5,1300,4,600,
	3,1000,2,600,1,1000,5,1600,2,1000,1,1600,2,2100,5,900,
	2,900,4,900,1,900,5,900,2,900,4,900,1,900,5,900,2,
	900,4,900,1,900,5,900,2,900,4,900,3,900,3,3800,3,3800,
	3,3800,1,3200,2,1600,5,1600,3,1600,5,1600,2,
	1600,4,1200,1,1000,5,900,2,1000,4,900,1,1000,5,1600,
	2,1600,3,900,4,2000,3,1600,2,1600,1,1300,2,1300,
	1,2100,5,900,2,900,4,900,1,900,5,900,2,900,4,900,
	1,900,5,900,2,900,4,900,1,900,5,900,2,900,4,900,
	3,1800,2,1600,2,1600,3,1600,1,
	1600,4,1600,3,1600,2,900,4,1000,3,900,4,1000,3,1000,2,600};

    /**
     * Chart for song 2 at difficulty 0, played for 77 pairs.
     */
    private static int[] timelineH = {2,3000,3,1000,4,2300,3,1000,1,2300,2,900,4,800,3,900,2,900,1,800,3,1100,
	1,900,5,900,4,800,2,800,3,800,1,1100,5,1300,3,1300,5,
	800,2,1200,1,1000,2,1500,4,1500,1,1300,4,1100,1,1100,
	3,800,1,900,2,900,5,1300,4,900,1,2100,3,900,1,3100,
	5,1000,1,800,5,800,2,1000,3,900,5,4500,4,1000,3,900,
	2,3100,1,1000,3,1300,5,1300,1,1300,4,1300,2,1300,5,
	1600,4,1600,2,3100,2,800,4,900,5,4500,1,1100,2,900,
	3,4500,4,1100,2,900,1,4200,5,800,2,900,4,900,2,4000,
	3,900,5,1000,4,900,1,1000,3,1300,4,900,2,1000,4,
	1300,5,900,4,1300,3,1200};

    /**
     * Chart for song 3 at difficulty 0, played for 104 pairs.
     */
    private static int[] timelineI = {3,200,3,1400,3,1500,3,3000,3,1700,1,6500,5,600,1,1000,5,600,1,
	1000,5,600,1,1000,5,1800,1,600,5,1000,1,600,5,1000,1,
	600,5,1000,1,1100,2,3000,3,900,2,900,4,1100,3,900,4,
	900,1,1800,3,900,4,900,3,1300,2,1000,3,800,4,1000,2,
	1500,1,2100,3,1300,3,1300,2,1300,2,2500,4,900,1,
	1600,3,800,2,700,4,1600,2,800,5,700,2,1100,4,900,3,
	1000,1,1500,3,800,1,900,5,1300,3,800,5,900,2,1600,
	4,800,3,900,3,2000,3,1000,3,1000,1,1300,2,1600,5,
	1600,3,1600,3,1200,2,1000,5,1500,2,1800,1,900,5,900,
	2,1000,5,900,3,1000,1,1000,4,900,5,1100,3,1000,4,700,
	1,1600,3,800,2,700,4,1600,2,800,5,700,2,1100,4,
	900,3,1000,1,1500,3,800,1,900,5,1300,3,800,5,900,2,
	1600,4,800,3,900,3,2100,3,2000,1,1300,2,1600,5,1600,
	3,1600,3,900};

    /**
     * Chart for song 4 at difficulty 0, played for 105 pairs.
     */
    private static int[] timelineJ = {1,1600,2,800,4,900,5,700,1,800,3,900,5,1200,2,1200,4,1200,1,1200,3,1200,5,1200,2,4800,2,
	800,3,800,2,800,4,800,1,2500,1,900,4,1000,3,1300,3,900
	,1,2700,1,900,4,1000,3,1300,3,900,1,2000,4,1300,1,1000,
	5,900,2,1300,5,1200,1,1800,3,1000,5,1000,3,1000,2,1000,
	3,2500,3,1200,4,1600,1,2600,4,800,2,800,5,800,1,
	4500,4,800,2,800,5,800,1,1000,4,1200,1,4000,2,1900,5,
	1100,3,2200,4,1100,2,700,2,2000,5,1100,3,1000,4,1100,
	4,1000,3,2400,1,1000,1,1000,2,1200,3,1200,4,800,5,
	800,2,800,4,800,1,1100,4,1300,1,1000,2,
	1100,5,1300,2,1000,3,1100,3,1000,3,1100,5,2900,1,1200,
	1,2000,3,1200,5,1200,1,2600,3,1400,1,1400,3,900,4,900,
	1,900,3,900,4,900,5,900,4,900,3,900,3,900,1,900,3,
	900,2,900,2,900,5,900,3,900,4,900,5,600};

    // Active notes as triples: lane, delay, y position.
    private static int[] noteBuffer;
    /**
     * Judgement display timers. One is set to 1 on a judgement, stepped once per play tick until
     * it reaches 7 and is cleared, and drawn while it is 2 or more. Setting one clears the other
     * two, so only the latest judgement shows.
     */
    private static int perfectState = 0;
    private static int goodState = 0;
    private static int missState = 0;
    /**
     * Notes hit in a row. It is raised before the score bonus is computed and reset to 0 by a
     * miss.
     */
    private static int combo = 0;
    /**
     * Lane 1..5 of the hit flash, or 0 when no flash is shown.
     */
    private static int effectLane = 0;
    /**
     * Flash frame 0 or 1. drawGame advances it and clears the flash after frame 1.
     */
    private static int effectFrame = 0;
    /**
     * Highest combo of the run, updated after each note is checked.
     */
    private static int maxCombo = 0;
    /**
     * Hit totals for the results screen, reset in state 4. Their sum also tells checkHits whether
     * a note was just judged.
     */
    private static int perfectCount = 0;
    private static int hitCount = 0;
    private static int missCount = 0;
    /**
     * Run score. A miss takes off 100 but the score never goes below 0.
     */
    private static int score = 0;

    /**
     * Stream for <songIndex>.mid, opened in state 4 and handed to the player.
     */
    private InputStream midiStream;
    /**
     * MIDI player for the chosen song. It is created in state 4, started on the first play tick,
     * and stopped, closed and nulled when play ends or is left.
     */
    private Player player;


    /**
     * Starts in the splash-loading state and creates the back buffer; image loading is left to the
     * first updateGame ticks.
     */
    public O2Jam()
    {
	try
{
	    {
	state = 0;
}

	}
	catch (Exception exception)
{
	    System.out.println((new StringBuffer()).append("O2Jam Error!").append(exception).toString());
}

	backBuffer = Image.createImage(176, 176);
	backBufferGraphics = backBuffer.getGraphics();

    }

    /**
     * Anchor 20 is Graphics.TOP | Graphics.LEFT (16 + 4), used by every drawImage here, so x and y
     * give the image's top-left corner. The copy is skipped while g or the buffer is null, and
     * errors are printed rather than thrown.
     */
    public final void drawBuffer(Graphics g)
{
	try
{
	    if (g != null && backBuffer != null)
{
		g.drawImage(backBuffer, 0, 0, 20);
}

	}
	catch (Exception exception)
    {
	    System.out.println((new StringBuffer()).append("Draw_Synch Erroe!").append(exception).toString());
    }

    }

    /**
     * Advances one tick for the current state. States 0 and 4 only load and move on, so nothing is
     * drawn on those ticks; the other states call drawGame. An exception anywhere ends the tick
     * after printing and leaves the state as far as it got. Always returns 0.
     */
    public int updateGame()
{
	try
{
	    switch (state)
{
		default:
		    break;

		case 0: // '\0'
		    try
{
	    {
			// A failed load is only printed, and state still moves on to 1.
			splashLogo1 = Image.createImage("/logo1.png");
			splashLogo2 = Image.createImage("/logo2.png");
			splashLogo3 = Image.createImage("/logo3.png");
			splashLogo4 = Image.createImage("/logo4.png");
}

		}
		catch (Exception exception)
{
		    System.out.println((new StringBuffer()).append("TASK_LOAD Erroe!").append(exception).toString());
}

		    state++;
		    break;

		// drawGame runs before the increment, so it sees counts 0 to 90. On the 91st tick the
		// count passes 90, the splash images are dropped and the title images are loaded.
		case 1: // '\001'
		    drawGame();
		    tickCounter++;
		    if (tickCounter > 90)
{
	    {
			splashLogo1 = null;
			splashLogo2 = null;
			splashLogo3 = null;
			splashLogo4 = null;
			tickCounter = 0;
	    try
{
			    titleImage = Image.createImage("/title.png");
			    arrowImage = Image.createImage("/arrow.png");
			    startImage = Image.createImage("/start.png");
			    helpImage = Image.createImage("/help.png");
			    exitImage = Image.createImage("/exit.png");
			    aboutImage = Image.createImage("/about.png");
			    star1Image = Image.createImage("/star1.png");
			    star2Image = Image.createImage("/star2.png");
}

		    catch (Exception exception)
{
			    System.out.println((new StringBuffer()).append("TASK_LOGO Error!").append(exception).toString());
}

		    System.gc();
		    state++;
	    }

}

		    break;

		// Title menu. Bit 4 lowers and bit 8 raises the cursor over 0..3, wrapping at both ends (0
		// goes to 3, 3 goes to 0). Bit 16 acts on the current entry.
		case 2: // '\002'
		    if ((keysPressed & 4) != 0)
{
	    {
			if (menuCursor > 0)
{
		    {
			    menuCursor--;
		    }

}

			else
{
		    {
			    menuCursor = 3;
		    }

}

	    }

}

		    if ((keysPressed & 8) != 0)
{
	    {
			if (menuCursor < 3)
{
		    {
			    menuCursor++;
		    }

}

			else
{
		    {
			    menuCursor = 0;
		    }

}

	    }

}

		    if ((keysPressed & 16) != 0)
{
	    {
			// Start drops the title images except arrow and the two stars, which the option menu
			// still draws, and loads the option images. menuCursor is already 0, which then means
			// row 0 of the options.
			if (menuCursor == 0)
{
		    {
			    menuCursor = 0;
			    titleImage = null;
			    startImage = null;
			    helpImage = null;
			    exitImage = null;
			    aboutImage = null;
		    try
{
				    optionImage = Image.createImage("/option.png");
				    frameImage = Image.createImage("/frame.png");
			for (int i = 0; i < 3; i++)
{
				partImages[i] = Image.createImage((new StringBuffer()).append("/part").append(i).append(".png").toString());
				musicImages[i] = Image.createImage((new StringBuffer()).append("/music").append(i).append(".png").toString());
				sceneImages[i] = Image.createImage((new StringBuffer()).append("/scene").append(i).append(".png").toString());
	    }

			easyImages[0] = Image.createImage("/easy0.png");
			easyImages[1] = Image.createImage("/easy1.png");
			for (int i = 0; i < 5; i++)
{
				songImages[i] = Image.createImage((new StringBuffer()).append("/song").append(i).append(".png").toString());
	    }

}

				catch (Exception exception)
{
				    System.out.println((new StringBuffer()).append("TASK_LOGO Error!").append(exception).toString());
}

			    System.gc();
			    state++;
		    }

}

			// Help and About load their image before switching state, so a failed load jumps to
			// the outer catch and the title stays shown. The title images are kept, so returning
			// needs no reload.
			if (menuCursor == 1)
{
		    {
			    howImage = Image.createImage("/how.png");
			    state = 7;
		    }

}

			if (menuCursor == 2)
{
		    {
			    aboutScreenImage = Image.createImage("/about0.png");
			    state = 8;
		    }

}

			if (menuCursor == 3)
{
		    {
			    notifyDestroyed();
		    }

}

	    }

}

		    // Runs after any state change above, so choosing Start, Help or About shows the new
		    // screen on this same tick.
		    drawGame();
		    break;

		// Option menu. Here tickCounter only loops 0..100 to blink the arrow.
		case 3: // '\003'
		    if (tickCounter < 100)
{
	    {
			tickCounter++;
	    }

}

		    else
{
	    {
			tickCounter = 0;
	    }

}

		    // Bit 1 lowers and bit 2 raises the cursor over rows 0..5 with wrap.
		    if ((keysPressed & 1) != 0)
{
	    {
			if (menuCursor > 0)
{
		    {
			    menuCursor--;
		    }

}

			else
{
		    {
			    menuCursor = 5;
		    }

}

	    }

}

		    if ((keysPressed & 2) != 0)
{
	    {
			if (menuCursor < 5)
{
		    {
			    menuCursor++;
		    }

}

			else
{
		    {
			    menuCursor = 0;
		    }

}

	    }

}

		    // Bit 8 steps the value of the cursor's row forward and bit 4 steps it back, each
		    // wrapping within its own range; for example, songIndex 4 forward becomes 0 and
		    // difficulty 0 back becomes 1. Row 5 has no value.
		    if ((keysPressed & 8) != 0)
{
	    {
			if (menuCursor == 0)
{
		    {
			    characterIndex++;
			    if (characterIndex > 2)
{
				characterIndex = 0;
	    }

}

}

			if (menuCursor == 1)
{
		    {
			    musicIndex++;
			    if (musicIndex > 2)
{
				musicIndex = 0;
	    }

}

}

			if (menuCursor == 2)
{
		    {
			    sceneIndex++;
			    if (sceneIndex > 2)
{
				sceneIndex = 0;
	    }

}

}

			if (menuCursor == 3)
{
		    {
			    difficulty++;
			    if (difficulty > 1)
{
				difficulty = 0;
	    }

}

}

			if (menuCursor == 4)
{
		    {
			    songIndex++;
			    if (songIndex > 4)
{
				songIndex = 0;
	    }

}

	    }

}

}

		    if ((keysPressed & 4) != 0)
{
	    {
			if (menuCursor == 0)
{
		    {
			    characterIndex--;
			    if (characterIndex < 0)
{
				characterIndex = 2;
	    }

}

}

			if (menuCursor == 1)
{
		    {
			    musicIndex--;
			    if (musicIndex < 0)
{
				musicIndex = 2;
	    }

}

}

			if (menuCursor == 2)
{
		    {
			    sceneIndex--;
			    if (sceneIndex < 0)
{
				sceneIndex = 2;
	    }

}

}

			if (menuCursor == 3)
{
		    {
			    difficulty--;
			    if (difficulty < 0)
{
				difficulty = 1;
	    }

}

}

			if (menuCursor == 4)
{
		    {
			    songIndex--;
			    if (songIndex < 0)
{
				songIndex = 4;
	    }

}

	    }

}

}

		    // The 0x20000 flag backs out to the title. It drops the option images, reloads the
		    // title set and zeroes all of gameFlags, which clears every other bit as well.
		    if ((gameFlags & 0x20000) != 0)
{
	    {
			arrowImage = null;
			star1Image = null;
			star2Image = null;
			optionImage = null;
			frameImage = null;
			star1Image = null;
			star2Image = null;
			for (int i = 0; i < 3; i++)
{
		    {
			    partImages[i] = null;
			    musicImages[i] = null;
			    sceneImages[i] = null;
		    }

}

			easyImages[0] = null;
			easyImages[1] = null;
			for (int i = 0; i < 5; i++)
{
		    {
			    songImages[i] = null;
		    }

}

			System.gc();
		    try
{
			    titleImage = Image.createImage("/title.png");
			    arrowImage = Image.createImage("/arrow.png");
			    startImage = Image.createImage("/start.png");
			    helpImage = Image.createImage("/help.png");
			    exitImage = Image.createImage("/exit.png");
			    aboutImage = Image.createImage("/about.png");
			    star1Image = Image.createImage("/star1.png");
			    star2Image = Image.createImage("/star2.png");
}

		    catch (Exception exception)
{
			    System.out.println((new StringBuffer()).append("TASK_LOGO Error!").append(exception).toString());
}

		    System.gc();
		    menuCursor = 0;
		    tickCounter = 0;
		    state = 2;
		    gameFlags = 0;
	    }

}

		    // Fire on row 5 starts the song. It drops the option images and sets musicCount from
		    // musicIndex (0 → 5, 1 → 4, 2 → 5) before state 4 loads that many banners.
		    if ((keysPressed & 0x10) != 0 && menuCursor == 5)
{
	    {
			tickCounter = 0;
			arrowImage = null;
			star1Image = null;
			star2Image = null;
			optionImage = null;
			frameImage = null;
			star1Image = null;
			star2Image = null;
			for (int i = 0; i < 3; i++)
{
		    {
			    partImages[i] = null;
			    musicImages[i] = null;
			    sceneImages[i] = null;
		    }

}

			easyImages[0] = null;
			easyImages[1] = null;
			for (int i = 0; i < 5; i++)
{
		    {
			    songImages[i] = null;
		    }

}

			System.gc();
			if (musicIndex == 0)
{
		    {
			    musicCount = 5;
		    }

}

			else
if (musicIndex == 1)
{
		    {
			    musicCount = 4;
		    }

}

			else
if (musicIndex == 2)
{
		    {
			    musicCount = 5;
		    }

}

			// The cursor is reset to 0 here, and states 4 and 5 leave it unchanged, so the results
			// menu opens on Again.
			state++;
			menuCursor = 0;
			tickCounter = 0;
	    }

}

		    drawGame();
		    break;

		// Song load. It loads the play images for the chosen character, music and scene, picks the
		// chart, prepares the player and resets every per-run counter. Results' Again also comes
		// back here, so a replay starts clean with the same options.
		case 4: // '\004'
		    try
{
	    {
			whiteNote = Image.createImage("/white.png");
			blueNote = Image.createImage("/blue.png");
			yellowNote = Image.createImage("/yellow.png");
			whiteKey = Image.createImage("/white_key.png");
			whiteKeyPressed = Image.createImage("/white_key2.png");
			blueKeyLeft = Image.createImage("/blue_key_l.png");
			blueKeyLeftPressed = Image.createImage("/blue_key_l2.png");
			blueKeyRight = Image.createImage("/blue_key_r.png");
			blueKeyRightPressed = Image.createImage("/blue_key_r2.png");
			yellowKey = Image.createImage("/yellow_key.png");
			yellowKeyPressed = Image.createImage("/yellow_key2.png");
			background = Image.createImage((new StringBuffer()).append("/bg").append(sceneIndex).append(".png").toString());
			frameLine = Image.createImage("/frame1.png");
			frameBottom = Image.createImage("/frame2.png");
			coolImage = Image.createImage("/cool.png");
			goodImage = Image.createImage("/good.png");
			missImage = Image.createImage("/miss.png");
			barWhite = Image.createImage("/bar_white.png");
			barBlue = Image.createImage("/bar_blue.png");
			barYellow = Image.createImage("/bar_yellow.png");
			for (int i = 0; i < peopleCount; i++)
{
		    {
			    peopleImages[i] = Image.createImage((new StringBuffer()).append("/people").append(characterIndex).append("_").append(i).append(".png").toString());
		    }

}

			for (int i = 0; i < musicCount; i++)
{
		    {
			    musicBanners[i] = Image.createImage((new StringBuffer()).append("/music").append(musicIndex).append("_").append(i).append(".png").toString());
		    }

}

			for (int i = 0; i < 10; i++)
{
		    {
			    digitImages[i] = Image.createImage((new StringBuffer()).append("/").append(i).append(".png").toString());
		    }

}

			for (int i = 0; i < 2; i++)
{
		    {
			    shineImages[i] = Image.createImage((new StringBuffer()).append("/shine").append(i).append(".png").toString());
		    }

}

			comboImage = Image.createImage("/combo.png");
			// songIndex picks the song, and difficulty 1 picks the longer chart. noteCount limits
			// how many pairs are played; for example, song 0 at difficulty 1 plays 255 pairs of
			// timelineA.
			if (songIndex == 0)
{
		    {
			    if (difficulty == 1)
{
				{
				    noteCount = 255;
				    timeline = timelineA;
			    }

}

				else
{
				{
				    noteCount = 128;
				    timeline = timelineF;
			    }

}

		    }

}

			else
if (songIndex == 1)
{
		    {
			    if (difficulty == 1)
{
				{
				    noteCount = 189;
				    timeline = timelineB;
			    }

}

				else
{
				{
				    noteCount = 89;
				    timeline = timelineG;
			    }

}

		    }

}

			else
if (songIndex == 2)
{
		    {
			    if (difficulty == 1)
{
				{
				    noteCount = 193;
				    timeline = timelineC;
			    }

}

				else
{
				{
				    noteCount = 77;
				    timeline = timelineH;
			    }

}

		    }

}

			else
if (songIndex == 3)
{
		    {
			    if (difficulty == 1)
{
				{
				    noteCount = 256;
				    timeline = timelineD;
			    }

}

				else
{
				{
				    noteCount = 104;
				    timeline = timelineI;
			    }

}

		    }

}

			else
if (songIndex == 4)
{
		    {
			    if (difficulty == 1)
{
				{
				    noteCount = 266;
				    timeline = timelineE;
			    }

}

				else
{
				{
				    noteCount = 105;
				    timeline = timelineJ;
			    }

}

		    }

}

	    }

}

		    catch (Exception exception)
{
			System.out.println((new StringBuffer()).append("TASK_GAMELOAD Error!").append(exception).toString());
}

		    try
{
	    {
			// The name is <songIndex>.mid, for example 2.mid. It is relative, so
			// getResourceAsStream resolves it against this class's package.
			midiStream = getClass().getResourceAsStream((new StringBuffer()).append("").append(songIndex).append(".mid").toString());
			player = Manager.createPlayer(midiStream, "audio/midi");
			// Passing this as listener sends the player's events to this object; play ends on the
			// tick where musicEnded is true.
			player.addPlayerListener(this);
			player.deallocate();
			// prefetch acquires the resources the player needs, so the first play tick only has to
			// call start.
			player.prefetch();
			System.gc();
	    }

}

		    catch (Exception exception)
{
			System.out.println((new StringBuffer()).append("Sound BG!").append(exception).toString());
}

		    musicStarted = false;
		    // New buffer of 100 ints, room for 33 live triples. A note stays live from spawn until
		    // it is judged.
		    noteBuffer = new int[100];
		    noteIndex = 0;
		    activeNoteCount = 0;
		    maxCombo = 0;
		    perfectState = 0;
		    goodState = 0;
		    missState = 0;
		    effectLane = 0;
		    // The banner set may have fewer frames than the last one.
		    musicFrame = 0;
		    combo = 0;
		    perfectCount = 0;
		    hitCount = 0;
		    missCount = 0;
		    score = 0;
		    state++;
		    break;

		// Play. Each tick draws first, then checks for backing out, steps the tick count, spawns,
		// moves and judges notes, and finally ages the judgement timers.
		case 5: // '\005'
		    // The player is started and musicStartTime is set on the same tick, so the first chart
		    // delay counts from music start; for example, timelineA's first note spawns 2600 ms
		    // in.
		    if (!musicStarted)
{
	    {
			try
{
			    player.start();
}

		    catch (Exception exception)
{
			    System.out.println((new StringBuffer()).append("Sound Play!").append(exception).toString());
}

		    musicStartTime = System.currentTimeMillis();
		    musicStarted = true;
	    }

}

		    drawGame();
		    // Backing out stops and closes the player, drops the play images, reloads the title
		    // images and clears the judgement timers and flash. Score and counts are left as they
		    // are, since state 4 resets them before the next run.
		    if ((gameFlags & 0x20000) != 0)
{
	    {
			gameFlags = 0;
		    try
{
			    player.stop();
			    player.deallocate();
			    player.close();
			    player = null;
}

		    catch (Exception exception)
{
			    System.out.println((new StringBuffer()).append("Sound Stop!").append(exception).toString());
}

			whiteNote = null;
			blueNote = null;
			yellowNote = null;
			whiteKey = null;
			whiteKeyPressed = null;
			blueKeyLeft = null;
			blueKeyLeftPressed = null;
			blueKeyRight = null;
			blueKeyRightPressed = null;
			yellowKey = null;
			yellowKeyPressed = null;
			background = null;
			frameLine = null;
			frameBottom = null;
			barWhite = null;
			barBlue = null;
			barYellow = null;
			maxImage = null;
			coolImage = null;
			goodImage = null;
			missImage = null;
			comboImage = null;
			for (int i = 0; i < peopleCount; i++)
{
		    {
			    peopleImages[i] = null;
		    }

}

			for (int i = 0; i < musicCount; i++)
{
		    {
			    musicBanners[i] = null;
		    }

}

			for (int i = 0; i < 10; i++)
{
		    {
			    digitImages[i] = null;
		    }

}

			for (int i = 0; i < 2; i++)
{
		    {
			    shineImages[i] = null;
		    }

}

			System.gc();
			state = 2;
		    try
{
			    titleImage = Image.createImage("/title.png");
			    arrowImage = Image.createImage("/arrow.png");
			    startImage = Image.createImage("/start.png");
			    helpImage = Image.createImage("/help.png");
			    exitImage = Image.createImage("/exit.png");
			    aboutImage = Image.createImage("/about.png");
			    star1Image = Image.createImage("/star1.png");
			    star2Image = Image.createImage("/star2.png");
}

		    catch (Exception exception)
{
			    System.out.println((new StringBuffer()).append("TASK_LOGO Error!").append(exception).toString());
}

		    perfectState = 0;
		    goodState = 0;
		    missState = 0;
		    effectLane = 0;
	    }

}

		    // Counts 1..1000 and wraps to 1, not 0, so odd and even ticks still alternate across
		    // the wrap (999, 1000, 1). The even-tick movement below depends on this alternation.
		    if (tickCounter < 1000)
{
	    {
			tickCounter++;
	    }

}

		    else
{
	    {
			tickCounter = 1;
	    }

}

		    spawnNote();
		    // Notes move on even ticks only, so each y value lasts two ticks and checkHits sees it
		    // twice.
		    if (tickCounter % 2 == 0)
{
	    {
			advanceNotes();
	    }

}

		    checkHits();
		    // A timer set to 1 in checkHits is stepped to 2 right away, drawn on the next five
		    // ticks at values 2 to 6, and cleared at the end of the fifth, when it reaches 7.
		    if (perfectState >= 1 && perfectState < 7)
{
	    {
			perfectState++;
	    }

}

		    if (perfectState >= 7)
{
	    {
			perfectState = 0;
	    }

}

		    if (goodState >= 1 && goodState < 7)
{
	    {
			goodState++;
	    }

}

		    if (goodState >= 7)
{
	    {
			goodState = 0;
	    }

}

		    if (missState >= 1 && missState < 7)
{
	    {
			missState++;
	    }

}

		    if (missState >= 7)
{
	    {
			missState = 0;
	    }

}

		    // At song end the player is released and most play images are dropped. coolImage,
		    // goodImage and missImage are kept because results uses them as labels, and the
		    // results images and the /0<i>.png digit set are loaded.
		    if (musicEnded)
{
	    {
		    try
{
			    player.stop();
			    player.deallocate();
			    player.close();
			    player = null;
}

		    catch (Exception exception)
{
			    System.out.println((new StringBuffer()).append("Sound Stop!").append(exception).toString());
}

			whiteNote = null;
			blueNote = null;
			yellowNote = null;
			whiteKey = null;
			whiteKeyPressed = null;
			blueKeyLeft = null;
			blueKeyLeftPressed = null;
			blueKeyRight = null;
			blueKeyRightPressed = null;
			yellowKey = null;
			yellowKeyPressed = null;
			background = null;
			frameLine = null;
			frameBottom = null;
			barWhite = null;
			barBlue = null;
			barYellow = null;
			for (int i = 0; i < peopleCount; i++)
{
		    {
			    peopleImages[i] = null;
		    }

}

			for (int i = 0; i < musicCount; i++)
{
		    {
			    musicBanners[i] = null;
		    }

}

			for (int i = 0; i < 10; i++)
{
		    {
			    digitImages[i] = null;
		    }

}

			for (int i = 0; i < 2; i++)
{
		    {
			    shineImages[i] = null;
		    }

}

			comboImage = null;
			System.gc();
			cartoonImage = Image.createImage("/cartoon.png");
			maxImage = Image.createImage("/max.png");
			againImage = Image.createImage("/again.png");
			scoreImage = Image.createImage("/score.png");
			arrowImage = Image.createImage("/arrow.png");
			exitImage = Image.createImage("/exit2.png");
			for (int i = 0; i < 10; i++)
{
		    {
			    digitImages[i] = Image.createImage((new StringBuffer()).append("/0").append(i).append(".png").toString());
		    }

}

		    musicEnded = false;
		    state++;
	    }

}

		    break;

		// Results. Its tickCounter loop only blinks the arrow, and bits 4 and 8 both toggle the
		// cursor between Again (0) and Exit (1).
		case 6: // '\006'
		    if (tickCounter < 100)
{
	    {
			tickCounter++;
	    }

}

		    else
{
	    {
			tickCounter = 0;
	    }

}

		    if ((keysPressed & 4) != 0 || (keysPressed & 8) != 0)
{
	    {
			if (menuCursor == 0)
{
		    {
			    menuCursor = 1;
		    }

}

			else
{
		    {
			    menuCursor = 0;
		    }

}

	    }

}

		    // Fire drops the results images. Again returns to state 4, which reloads the play
		    // images and chart with the same options; Exit reloads the title images for state 2.
		    if ((keysPressed & 0x10) != 0)
{
	    {
			maxImage = null;
			coolImage = null;
			goodImage = null;
			missImage = null;
			cartoonImage = null;
			againImage = null;
			exitImage = null;
			arrowImage = null;
			for (int i = 0; i < 10; i++)
{
		    {
			    digitImages[i] = null;
		    }

}

			System.gc();
			if (menuCursor == 0)
{
		    {
			    state = 4;
		    }

}

			else
{
		    {
			    state = 2;
		    try
{
				    titleImage = Image.createImage("/title.png");
				    arrowImage = Image.createImage("/arrow.png");
				    startImage = Image.createImage("/start.png");
				    helpImage = Image.createImage("/help.png");
				    exitImage = Image.createImage("/exit.png");
				    aboutImage = Image.createImage("/about.png");
				    star1Image = Image.createImage("/star1.png");
				    star2Image = Image.createImage("/star2.png");
}

			catch (Exception exception)
{
				    System.out.println((new StringBuffer()).append("TASK_LOGO Error!").append(exception).toString());
}

		    }

}

		    menuCursor = 0;
		    tickCounter = 0;
	    }

}

		    drawGame();
		    break;

		// Help: fire or the 0x20000 flag returns to the title, whose images stayed loaded while
		// this screen showed.
		case 7: // '\007'
		    if ((keysPressed & 16) != 0 || (gameFlags & 0x20000) != 0)
{
	    {
			howImage = null;
			System.gc();
			state = 2;
			gameFlags = 0;
	    }

}

		    drawGame();
		    break;

		// About: fire or the 0x20000 flag returns to the title, whose images stayed loaded while
		// this screen showed.
		case 8: // '\b'
		    if ((keysPressed & 16) != 0 || (gameFlags & 0x20000) != 0)
{
	    {
			aboutScreenImage = null;
			System.gc();
			state = 2;
			gameFlags = 0;
	    }

}

		    drawGame();
		    break;
	    }

}

	catch (Exception exception)
{
	    System.out.println((new StringBuffer()).append("Game_Synch Erroe!").append(exception).toString());
}

	return 0;

    }

    /**
     * Paints the back buffer for the current state; states 0 and 4 have no screen. Exceptions are
     * printed and end the frame early.
     */
    private void drawGame()
{
	try
{
	    switch (state)
{
		default:
		    break;

		case 1: // '\001'
		    backBufferGraphics.setColor(255, 255, 255);
		    backBufferGraphics.fillRect(0, 0, 176, 176);
		    // Logo 1 shows for ticks 0..29, logo 2 for 30..59, and logos 3 and 4 together from 60
		    // to 90.
		    if (tickCounter < 30)
{
	    {
			backBufferGraphics.drawImage(splashLogo1, 0, 0, 20);
	    }

}

		    else
if (tickCounter < 60)
{
	    {
			backBufferGraphics.drawImage(splashLogo2, 0, 0, 20);
	    }

}

		    else
{
	    {
			backBufferGraphics.drawImage(splashLogo3, 28, 44, 20);
			backBufferGraphics.drawImage(splashLogo4, 33, 110, 20);
	    }

}

		    break;

		case 2: // '\002'
		    backBufferGraphics.setColor(255, 255, 255);
		    backBufferGraphics.fillRect(0, 0, 176, 176);
		    // The stars stay fixed, and only the entry image between them changes with menuCursor;
		    // each of the four entries is drawn at (74,116).
		    backBufferGraphics.drawImage(titleImage, 0, 0, 20);
		    backBufferGraphics.drawImage(star1Image, 64, 119, 20);
		    backBufferGraphics.drawImage(star2Image, 109, 119, 20);
		    if (menuCursor == 0)
{
	    {
			backBufferGraphics.drawImage(startImage, 74, 116, 20);
	    }

}

		    else
if (menuCursor == 1)
{
	    {
			backBufferGraphics.drawImage(helpImage, 74, 116, 20);
	    }

}

		    else
if (menuCursor == 2)
{
	    {
			backBufferGraphics.drawImage(aboutImage, 74, 116, 20);
	    }

}

		    else
if (menuCursor == 3)
{
	    {
			backBufferGraphics.drawImage(exitImage, 74, 116, 20);
	    }

}

		    break;

		case 3: // '\003'
		    // Rows sit at y 5, 38, 72, 108 and 141. For rows 0 to 2, the row under the cursor
		    // shows all three choices with frameImage at x 55 + index*39 (index 2 → 133); other
		    // rows show only the chosen choice. Rows 3 and 4 add the stars instead.
		    backBufferGraphics.drawImage(optionImage, 0, 0, 20);
		    if (menuCursor == 0)
{
	    {
			backBufferGraphics.drawImage(partImages[0], 58, 5, 20);
			backBufferGraphics.drawImage(partImages[1], 97, 5, 20);
			backBufferGraphics.drawImage(partImages[2], 136, 5, 20);
			backBufferGraphics.drawImage(frameImage, 55 + characterIndex * 39, 3, 20);
	    }

}

		    else
{
	    {
			backBufferGraphics.drawImage(partImages[characterIndex], 58, 5, 20);
	    }

}

		    if (menuCursor == 1)
{
	    {
			backBufferGraphics.drawImage(musicImages[0], 58, 38, 20);
			backBufferGraphics.drawImage(musicImages[1], 97, 38, 20);
			backBufferGraphics.drawImage(musicImages[2], 136, 38, 20);
			backBufferGraphics.drawImage(frameImage, 55 + musicIndex * 39, 36, 20);
	    }

}

		    else
{
	    {
			backBufferGraphics.drawImage(musicImages[musicIndex], 58, 38, 20);
	    }

}

		    if (menuCursor == 2)
{
	    {
			backBufferGraphics.drawImage(sceneImages[0], 58, 72, 20);
			backBufferGraphics.drawImage(sceneImages[1], 97, 72, 20);
			backBufferGraphics.drawImage(sceneImages[2], 136, 72, 20);
			backBufferGraphics.drawImage(frameImage, 55 + sceneIndex * 39, 70, 20);
	    }

}

		    else
{
	    {
			backBufferGraphics.drawImage(sceneImages[sceneIndex], 58, 72, 20);
	    }

}

		    if (menuCursor == 3)
{
	    {
			backBufferGraphics.drawImage(easyImages[difficulty], 59, 108, 20);
			backBufferGraphics.drawImage(star1Image, 51, 110, 20);
			backBufferGraphics.drawImage(star2Image, 87, 110, 20);
	    }

}

		    else
{
	    {
			backBufferGraphics.drawImage(easyImages[difficulty], 59, 108, 20);
	    }

}

		    if (menuCursor == 4)
{
	    {
			backBufferGraphics.drawImage(songImages[songIndex], 59, 141, 20);
			backBufferGraphics.drawImage(star1Image, 51, 143, 20);
			backBufferGraphics.drawImage(star2Image, 125, 143, 20);
	    }

}

		    else
{
	    {
			backBufferGraphics.drawImage(songImages[songIndex], 59, 141, 20);
	    }

}

		    // The arrow blinks: it is drawn when tickCounter % 10 is 6 to 9, four ticks in ten.
		    // Rows 0..4 place it at y 12 + row*32 (row 3 → 108); row 5 uses the fixed spot
		    // (115,159).
		    if (tickCounter % 10 > 5)
{
	    {
			if (menuCursor <= 4)
{
		    {
			    backBufferGraphics.drawImage(arrowImage, 3, 12 + menuCursor * 32, 20);
		    }

}

			else
{
		    {
			    backBufferGraphics.drawImage(arrowImage, 115, 159, 20);
		    }

}

	    }

}

		    break;

		case 5: // '\005'
		    // Lanes 1 to 5 use key bits 256, 128, 512, 1024 and 2048, with keys at x 2, 22, 36, 60
		    // and 74. A lane's bar shows while its bit is in keysPressed or keysHeld.
		    backBufferGraphics.setColor(0, 0, 0);
		    backBufferGraphics.fillRect(0, 0, 176, 176);
		    if ((keysPressed & 256) != 0 || (keysHeld & 256) != 0)
{
	    {
			backBufferGraphics.drawImage(barWhite, 2, 71, 20);
	    }

}

		    if ((keysPressed & 128) != 0 || (keysHeld & 128) != 0)
{
	    {
			backBufferGraphics.drawImage(barBlue, 22, 71, 20);
	    }

}

		    if ((keysPressed & 1024) != 0 || (keysHeld & 1024) != 0)
{
	    {
			backBufferGraphics.drawImage(barBlue, 60, 71, 20);
	    }

}

		    if ((keysPressed & 512) != 0 || (keysHeld & 512) != 0)
{
	    {
			backBufferGraphics.drawImage(barYellow, 36, 71, 20);
	    }

}

		    if ((keysPressed & 2048) != 0 || (keysHeld & 2048) != 0)
{
	    {
			backBufferGraphics.drawImage(barWhite, 74, 71, 20);
	    }

}

		    // Only notes with y above 0 are drawn, so a note spawned at -4 first appears after two
		    // moves, at y 4.
		    for (int i = 0; i < activeNoteCount; i++)
{
	    {
			if (noteBuffer[i * 3 + 2] > 0)
{
		    {
			    // The lane value of the triple picks the note image and x: 3, 22, 37, 60 and 75
			    // for lanes 1 to 5.
			    switch (noteBuffer[i * 3])
{
				    case 1: // '\001'
					backBufferGraphics.drawImage(whiteNote, 3, noteBuffer[i * 3 + 2], 20);
					break;

				    case 2: // '\002'
					backBufferGraphics.drawImage(blueNote, 22, noteBuffer[i * 3 + 2], 20);
					break;

				    case 3: // '\003'
					backBufferGraphics.drawImage(yellowNote, 37, noteBuffer[i * 3 + 2], 20);
					break;

				    case 4: // '\004'
					backBufferGraphics.drawImage(blueNote, 60, noteBuffer[i * 3 + 2], 20);
					break;

				    case 5: // '\005'
					backBufferGraphics.drawImage(whiteNote, 75, noteBuffer[i * 3 + 2], 20);
					break;
			    }

		    }

}

	    }

}

		    // Keys are drawn after the notes at y 143, so they cover the part of any note that
		    // passes below that line.
		    if ((keysPressed & 256) == 0 && (keysHeld & 256) == 0)
{
	    {
			backBufferGraphics.drawImage(whiteKey, 2, 143, 20);
	    }

}

		    else
{
	    {
			backBufferGraphics.drawImage(whiteKeyPressed, 2, 143, 20);
	    }

}

		    if ((keysPressed & 128) == 0 && (keysHeld & 128) == 0)
{
	    {
			backBufferGraphics.drawImage(blueKeyLeft, 22, 143, 20);
	    }

}

		    else
{
	    {
			backBufferGraphics.drawImage(blueKeyLeftPressed, 22, 143, 20);
	    }

}

		    if ((keysPressed & 1024) == 0 && (keysHeld & 1024) == 0)
{
	    {
			backBufferGraphics.drawImage(blueKeyRight, 60, 143, 20);
	    }

}

		    else
{
	    {
			backBufferGraphics.drawImage(blueKeyRightPressed, 60, 143, 20);
	    }

}

		    if ((keysPressed & 512) == 0 && (keysHeld & 512) == 0)
{
	    {
			backBufferGraphics.drawImage(yellowKey, 36, 143, 20);
	    }

}

		    else
{
	    {
			backBufferGraphics.drawImage(yellowKeyPressed, 36, 143, 20);
	    }

}

		    if ((keysPressed & 2048) == 0 && (keysHeld & 2048) == 0)
{
	    {
			backBufferGraphics.drawImage(whiteKey, 74, 143, 20);
	    }

}

		    else
{
	    {
			backBufferGraphics.drawImage(whiteKeyPressed, 74, 143, 20);
	    }

}

		    // Each image shows while its timer is 2 to 6; checkHits keeps at most one timer
		    // nonzero.
		    if (perfectState >= 2)
{
	    {
			backBufferGraphics.drawImage(coolImage, 19, 80, 20);
	    }

}

		    if (goodState >= 2)
{
	    {
			backBufferGraphics.drawImage(goodImage, 19, 80, 20);
	    }

}

		    if (missState >= 2)
{
	    {
			backBufferGraphics.drawImage(missImage, 24, 80, 20);
	    }

}

		    drawCombo();
		    // The right panel begins at x 96, with the character and banner drawn over the scene;
		    // their positions depend on musicIndex.
		    backBufferGraphics.drawImage(background, 96, 0, 20);
		    if (musicIndex == 0)
{
	    {
			backBufferGraphics.drawImage(peopleImages[peopleFrame], 106, 60, 20);
			backBufferGraphics.drawImage(musicBanners[musicFrame], 106, 94, 20);
	    }

}

		    else
if (musicIndex == 1)
{
	    {
			backBufferGraphics.drawImage(peopleImages[peopleFrame], 106, 60, 20);
			backBufferGraphics.drawImage(musicBanners[musicFrame], 103, 94, 20);
	    }

}

		    else
if (musicIndex == 2)
{
	    {
			backBufferGraphics.drawImage(peopleImages[peopleFrame], 112, 60, 20);
			backBufferGraphics.drawImage(musicBanners[musicFrame], 98, 71, 20);
	    }

}

		    // Both animations step every third play tick and loop. musicFrame wraps at musicCount,
		    // so it must start below musicCount, which the reset in state 4 ensures.
		    if (tickCounter % 3 == 0)
{
	    {
			if (peopleFrame < peopleCount - 1)
{
		    {
			    peopleFrame++;
		    }

}

			else
{
		    {
			    peopleFrame = 0;
		    }

}

			if (musicFrame < musicCount - 1)
{
		    {
			    musicFrame++;
		    }

}

			else
{
		    {
			    musicFrame = 0;
		    }

}

	    }

}

		    // 22 tiles spaced 8 px apart cover all 176 px at x 0 and x 94. They are drawn after
		    // the notes and bars, so these edges lie on top of them.
		    for (int j = 0; j < 22; j++)
{
	    {
			backBufferGraphics.drawImage(frameLine, 0, j * 8, 20);
			backBufferGraphics.drawImage(frameLine, 94, j * 8, 20);
	    }

}

		    backBufferGraphics.drawImage(frameBottom, 2, 141, 20);
		    // The flash shows frame 0 and then frame 1 on two frames and then clears. A new hit
		    // meanwhile moves it to the new lane without resetting effectFrame.
		    if (effectLane > 0)
{
	    {
			switch (effectLane)
{
			    case 1: // '\001'
				backBufferGraphics.drawImage(shineImages[effectFrame], 0, 131, 20);
				break;

			    case 2: // '\002'
				backBufferGraphics.drawImage(shineImages[effectFrame], 17, 131, 20);
				break;

			    case 3: // '\003'
				backBufferGraphics.drawImage(shineImages[effectFrame], 36, 131, 20);
				break;

			    case 4: // '\004'
				backBufferGraphics.drawImage(shineImages[effectFrame], 55, 131, 20);
				break;

			    case 5: // '\005'
				backBufferGraphics.drawImage(shineImages[effectFrame], 72, 131, 20);
				break;
			}

			effectFrame++;
			if (effectFrame == 2)
{
		    {
			    effectLane = 0;
			    effectFrame = 0;
		    }

}

	    }

}

		    break;

		// Results: labels sit at y 10, 35, 60, 85 and 110, and drawScore puts the matching numbers
		// on those rows. The arrow is at x 45 + cursor*80, giving 45 for Again and 125 for Exit.
		case 6: // '\006'
		    backBufferGraphics.setColor(0, 0, 0);
		    backBufferGraphics.fillRect(0, 0, 176, 176);
		    backBufferGraphics.drawImage(maxImage, 20, 85, 20);
		    backBufferGraphics.drawImage(coolImage, 10, 10, 20);
		    backBufferGraphics.drawImage(goodImage, 9, 35, 20);
		    backBufferGraphics.drawImage(missImage, 20, 60, 20);
		    backBufferGraphics.drawImage(scoreImage, 45, 110, 20);
		    backBufferGraphics.drawImage(cartoonImage, 0, 140, 20);
		    backBufferGraphics.drawImage(againImage, 60, 160, 20);
		    backBufferGraphics.drawImage(exitImage, 140, 160, 20);
		    if (tickCounter % 10 > 5)
{
	    {
			backBufferGraphics.drawImage(arrowImage, 45 + menuCursor * 80, 160, 20);
	    }

}

		    drawScore();
		    break;

		case 7: // '\007'
		    backBufferGraphics.drawImage(howImage, 0, 0, 20);
		    break;

		case 8: // '\b'
		    backBufferGraphics.drawImage(aboutScreenImage, 0, 0, 20);
		    break;
	    }

}

	catch (Exception exception)
{
	    System.out.println((new StringBuffer()).append("Draw_Game Error!").append(exception).toString());
}

    }

    /**
     * Spawns at most one note per call. When the time since the last spawn reaches the next pair's
     * delay, it copies lane and delay into the next free triple with y -4. Delays therefore add
     * up: timelineA's pairs 3,2600 and 3,1400 spawn at about 2600 ms and 4000 ms after music
     * start.
     */
    private void spawnNote()
{
	// musicStartTime is reset on every spawn, so elapsed counts from the previous note, not from
	// the start of the song.
	int elapsed = (int)(System.currentTimeMillis() - musicStartTime);
	if (noteIndex < noteCount && elapsed >= timeline[noteIndex * 2 + 1])
{
	    {
			noteBuffer[activeNoteCount * 3] = timeline[noteIndex * 2];
			noteBuffer[activeNoteCount * 3 + 1] = timeline[noteIndex * 2 + 1];
			noteBuffer[activeNoteCount * 3 + 2] = -4;
			noteIndex++;
			activeNoteCount++;
			musicStartTime = System.currentTimeMillis();
	    }

}

    }

    /**
     * Moves every live note down 4 px. Starting at y -4, a note reaches 132 after 34 moves, 136
     * after 35, 140 after 36 and 144 after 37.
     */
    private void advanceNotes()
{
	for (int i = 0; i < activeNoteCount; i++)
{
	    {
			noteBuffer[i * 3 + 2] += 4;
	}

    }
}

    /**
     * Judges each live note against this tick's keysPressed only; held keys do not count. With a 4
     * px step every second tick, the good positions 132 and 136 give a four-tick window, the
     * perfect position 140 a two-tick window, and reaching 144 unpressed is a miss.
     */
    private void checkHits()
{
	for (int i = 0; i < activeNoteCount; i++)
{
	    // Each judgement below adds one to perfectCount, hitCount or missCount.
	    int judgements = perfectCount + hitCount + missCount;
	    if (noteBuffer[i * 3 + 2] == 136 || noteBuffer[i * 3 + 2] == 132)
{
		{
		    switch (noteBuffer[i * 3])
{
		    case 1: // '\001'
			if ((keysPressed & 256) != 0)
{
			    {
				goodState = 1;
				perfectState = 0;
				missState = 0;
				effectLane = 1;
				combo++;
				hitCount++;
				// combo is raised first, so the 20th hit in a row is the first to get the bonus:
				// 100 + 20/20*50 = 150. A combo of 45 gives 100 + 2*50 = 200.
				score += 100 + combo / 20 * 50;
			    }

}

			break;

		    case 2: // '\002'
			if ((keysPressed & 128) != 0)
{
			    {
				goodState = 1;
				perfectState = 0;
				missState = 0;
				effectLane = 2;
				combo++;
				hitCount++;
				score += 100 + combo / 20 * 50;
			    }

}

			break;

		    case 3: // '\003'
			if ((keysPressed & 512) != 0)
{
			    {
				goodState = 1;
				perfectState = 0;
				missState = 0;
				effectLane = 3;
				combo++;
				hitCount++;
				score += 100 + combo / 20 * 50;
			    }

}

			break;

		    case 4: // '\004'
			if ((keysPressed & 1024) != 0)
{
			    {
				goodState = 1;
				perfectState = 0;
				missState = 0;
				effectLane = 4;
				combo++;
				hitCount++;
				score += 100 + combo / 20 * 50;
			    }

}

			break;

		    case 5: // '\005'
			if ((keysPressed & 2048) != 0)
{
			    {
				goodState = 1;
				perfectState = 0;
				missState = 0;
				effectLane = 5;
				combo++;
				hitCount++;
				score += 100 + combo / 20 * 50;
			    }

}

			break;
		    }

		}

}

	    if (noteBuffer[i * 3 + 2] == 140)
{
		{
		    switch (noteBuffer[i * 3])
{
		    case 1: // '\001'
			if ((keysPressed & 256) != 0)
{
			    {
				perfectState = 1;
				goodState = 0;
				missState = 0;
				effectLane = 1;
				combo++;
				perfectCount++;
				// The perfect bonus doubles both parts; a combo reaching 40 adds 200 + 40/20*100 =
				// 400.
				score += 200 + combo / 20 * 100;
			    }

}

			break;

		    case 2: // '\002'
			if ((keysPressed & 128) != 0)
{
			    {
				perfectState = 1;
				goodState = 0;
				missState = 0;
				effectLane = 2;
				combo++;
				perfectCount++;
				score += 200 + combo / 20 * 100;
			    }

}

			break;

		    case 3: // '\003'
			if ((keysPressed & 512) != 0)
{
			    {
				perfectState = 1;
				goodState = 0;
				missState = 0;
				effectLane = 3;
				combo++;
				perfectCount++;
				score += 200 + combo / 20 * 100;
			    }

}

			break;

		    case 4: // '\004'
			if ((keysPressed & 1024) != 0)
{
			    {
				perfectState = 1;
				goodState = 0;
				missState = 0;
				effectLane = 4;
				combo++;
				perfectCount++;
				score += 200 + combo / 20 * 100;
			    }

}

			break;

		    case 5: // '\005'
			if ((keysPressed & 2048) != 0)
{
			    {
				perfectState = 1;
				goodState = 0;
				missState = 0;
				effectLane = 5;
				combo++;
				perfectCount++;
				score += 200 + combo / 20 * 100;
			    }

}

			break;
		    }

		}

}

	    // Updated once per checked note, so a hit raises maxCombo before a later note's miss
	    // resets combo.
	    if (combo > maxCombo)
{
	    {
			maxCombo = combo;
	    }

}

	    // A note unpressed at 140 reaches 144 on its next move. The score drops by 100 but not
	    // below 0, so 80 becomes 0, and so does exactly 100.
	    if (noteBuffer[i * 3 + 2] >= 144)
{
		{
			missState = 1;
			perfectState = 0;
			goodState = 0;
			if (score - 100 > 0)
{
		    {
			    score -= 100;
		    }

}

			else
{
		    {
			    score = 0;
		    }

}

			combo = 0;
			missCount++;
	    }

}

	    // A judged note is removed at once, so that it is judged just once. The next note moves
	    // into its slot and is judged in turn.
	    if (perfectCount + hitCount + missCount > judgements)
{
		{
			removeNote(i);
			i--;
		}

}

	}

    }

    /**
     * Shifts every triple after the given note down one slot, dropping that note and keeping the
     * rest in spawn order.
     */
    private void removeNote(int index)
{
	// Each triple moves back one slot. activeNoteCount is lowered only after the loop, so the loop
	// still reads the old last triple.
	for (int i = index + 1; i < activeNoteCount; i++)
{
	    {
			noteBuffer[(i - 1) * 3] = noteBuffer[i * 3];
			noteBuffer[(i - 1) * 3 + 1] = noteBuffer[i * 3 + 1];
			noteBuffer[(i - 1) * 3 + 2] = noteBuffer[i * 3 + 2];
	    }

}

	activeNoteCount--;
    }

    /**
     * Draws only from a combo of 2. Images are picked from combo - 1: up to 10 it uses one image
     * at index combo - 1; up to 100 it uses the tens and units of combo - 1; beyond that it uses
     * hundreds, tens and units. For example, combo 57 uses indices 5 and 6, and combo 230 uses 2,
     * 2 and 9.
     */
    private void drawCombo()
{
	if (combo > 1)
{
	    {
			backBufferGraphics.drawImage(comboImage, 31, 14, 20);
			if (combo <= 10)
{
		    {
			    backBufferGraphics.drawImage(digitImages[combo - 1], 40, 30, 20);
		    }

}

			else
if (combo <= 100)
{
		    {
			    backBufferGraphics.drawImage(digitImages[(combo - 1) / 10], 30, 30, 20);
			    backBufferGraphics.drawImage(digitImages[(combo - 1) % 10], 50, 30, 20);
		    }

}

			else
{
		    {
			    backBufferGraphics.drawImage(digitImages[(combo - 1) / 100], 20, 30, 20);
			    backBufferGraphics.drawImage(digitImages[(combo - 1) % 100 / 10], 40, 30, 20);
			    backBufferGraphics.drawImage(digitImages[(combo - 1) % 100 % 10], 60, 30, 20);
		    }

}

	    }

}

    }

    /**
     * Draws five numbers right-aligned, taking digits off with % 10 and / 10: the units digit at x
     * 150 and each higher digit 9 px further left. A score of 4350 puts 0 at 150, 5 at 141, 3 at
     * 132 and 4 at 123. Copies are used, so the counters are left unchanged.
     */
    private void drawScore()
{
	int Pos = 0;
	int tmpCombo = maxCombo;
	int tmpPerfect = perfectCount;
	int tmpHit = hitCount;
	int tmpMiss = missCount;
	int tmpScore = score;
	if (tmpCombo >= 10)
{
	    {
		while (tmpCombo >= 10)
{
		    {
			backBufferGraphics.drawImage(digitImages[tmpCombo % 10], 150 - Pos * 9, 85, 20);
			tmpCombo /= 10;
			Pos++;
		    }

}

			backBufferGraphics.drawImage(digitImages[tmpCombo % 10], 150 - Pos * 9, 85, 20);
	    }

}

	else
{
	    {
			// A value below 10 is drawn as one digit at x 150, the same place the loop puts a
			// units digit.
			backBufferGraphics.drawImage(digitImages[tmpCombo], 150, 85, 20);
	    }

}

	Pos = 0;
	if (tmpPerfect >= 10)
{
	    {
		while (tmpPerfect >= 10)
{
		    {
			backBufferGraphics.drawImage(digitImages[tmpPerfect % 10], 150 - Pos * 9, 10, 20);
			tmpPerfect /= 10;
			Pos++;
		    }

}

			backBufferGraphics.drawImage(digitImages[tmpPerfect % 10], 150 - Pos * 9, 10, 20);
	    }

}

	else
{
	    {
			backBufferGraphics.drawImage(digitImages[tmpPerfect], 150, 10, 20);
	    }

}

	Pos = 0;
	if (tmpHit >= 10)
{
	    {
		while (tmpHit >= 10)
{
		    {
			backBufferGraphics.drawImage(digitImages[tmpHit % 10], 150 - Pos * 9, 35, 20);
			tmpHit /= 10;
			Pos++;
		    }

}

			backBufferGraphics.drawImage(digitImages[tmpHit % 10], 150 - Pos * 9, 35, 20);
	    }

}

	else
{
	    {
			backBufferGraphics.drawImage(digitImages[tmpHit], 150, 35, 20);
	    }

}

	Pos = 0;
	if (tmpMiss >= 10)
{
	    {
		while (tmpMiss >= 10)
{
		    {
			backBufferGraphics.drawImage(digitImages[tmpMiss % 10], 150 - Pos * 9, 60, 20);
			tmpMiss /= 10;
			Pos++;
		    }

}

			backBufferGraphics.drawImage(digitImages[tmpMiss % 10], 150 - Pos * 9, 60, 20);
	    }

}

	else
{
	    {
			backBufferGraphics.drawImage(digitImages[tmpMiss], 150, 60, 20);
	    }

}

	Pos = 0;
	if (tmpScore >= 10)
{
	    {
		while (tmpScore >= 10)
{
		    {
			backBufferGraphics.drawImage(digitImages[tmpScore % 10], 150 - Pos * 9, 110, 20);
			tmpScore /= 10;
			Pos++;
		    }

}

			backBufferGraphics.drawImage(digitImages[tmpScore % 10], 150 - Pos * 9, 110, 20);
	    }

}

	else
{
	    {
			backBufferGraphics.drawImage(digitImages[tmpScore], 150, 110, 20);
	    }

}

    }
}
