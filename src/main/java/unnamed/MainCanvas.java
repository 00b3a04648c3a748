package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import game.CMIDlet;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class MainCanvas extends FullCanvas implements Runnable {

	public static Player player;
	public static int stateId;
	public static int lastState;

	public static Graphics graphicsContext;
	public static DirectGraphics directGraphics;

	public static boolean spareFlag;
	public static boolean debugFlag = false;

	public static int animCounter;
	public static Resources resources = Bootstrap.create();
	public static Tables tables = Tables.load();
	public static GameMap map;
	public static MusicPlayer sound;

	public static MainCanvas instance;

	public static Image mainImage;
	public static Image spImage;
	public static Image cpImage;

	public static Image scrollImage;
	public static Image paperImage;
	public static Image chooseImage;
	public static Image signImage;

	public static InputSource dialog;
	public static int menuY = 250;
	public static boolean menuActive;
	private static int scrollPos = 0;
	private static int scaleCounter = 30;
	private static boolean scaleDone = false;
	private static int scrollStep = 0;

	public static String[] menuItems = new String[] { "\u65b0\u6e38\u620f", "\u7ee7\u7eed\u6e38\u620f",
			"\u5e2e\u52a9\u8bf4\u660e", "\u5173\u4e8e", "\u9000\u51fa\u6e38\u620f" };
	public static final String[] optionItems = new String[] { "\u7ee7\u7eed\u6e38\u620f", "\u5e2e\u52a9\u8bf4\u660e",
			"\u8fd4\u56de\u4e3b\u83dc\u5355", "\u9000\u51fa\u6e38\u620f" };
	public static int menuIndex;
	public static boolean errorShown;
	public static String errorText = "\u6ca1 \u6709 \u5b58 \u6863\u3002";
	public static boolean confirmShown;
	public static String confirmText = "\u65b0\u6e38\u620f\u5c06\u5220\u9664\u5b58\u6863!";
	private static int loadPhase;
	private static int loadProgress;
	public static int cameraSpeed = 1280;
	public static int stepX;
	public static int stepY;
	public static int targetX;
	public static int targetY;
	public static int camStartX;
	public static int camStartY;
	public static int moveSteps;
	public static byte startMode;
	private static int playerActorIndex = 0;
	public static final String[] areaNames = new String[] { "\u7814\u7a76\u6240", "\u7537\u7235\u68ee\u6797", "\u5384\u8fd0\u68ee\u6797",
			"\u540e\u5eca", "\u672b\u8def\u524d\u5385", "\u98ce", "\u706b", "\u96f7" };
	public static int swordX;
	public static int swordY;
	public static int swordWidth;
	public static int swordHeight;
	public static int helpSelect = 0;
	public static String[] textLines;
	private static int pageCount;
	public static int helpPage = 0;
	public static String[] helpTexts;
	public static String[] aboutTexts;
	public static String helpFilePath = "/bin/help_about.bin";
	public static boolean deathDone = false;
	public static int deathCamX;
	public static int deathCamY;
	public static int deathOffset = 0;
	public static Image placeholderImage = null;
	private static final int[] colorValues = new int[] { 0xff, 0xff, 0xff00, 0xff0000, 0xffffff };
	private static final Font[] fonts = new Font[] { Fonts.normal, Fonts.bold, Fonts.small };
	private static final int[] fontIndex = new int[] { 0, 1, 2 };
	private static final int[] fontIndex2 = new int[] { 0, 1, 2 };
	private static final int[] fontIndex3 = new int[] { 0, 1, 2 };
	public static short messageMode;
	public static short messageActor;
	public static short messageStyle;
	public static short messagePortrait;
	public static short messageIndex;
	public static Unit speaker;
	private static String messageText;
	private static int messageSignCount;
	private static short[] messageSigns;
	private static int textColor;
	private static int savedColor;
	private static int dialogStart;
	private static int dialogLength;
	private static int prevCursor;
	private static int[][] choiceCells;
	private static int[] messageWindowBox;
	private static int[] choiceWindowBox;
	private static int blinkCounter;
	public static int choiceGrid;
	private static int[] choiceData;
	private static int dialogCursor;
	private static String[] dialogLines;
	private static short[][] dialogSignData;
	private static String dialogText;
	public static byte dialogIndex;
	private static short[] dialogSigns;
	private static byte dialogRowCount;
	private static byte dialogLineTotal;
	private static byte dialogTopLine;
	public static InputSource portraitBox;
	public static boolean pausedFlag;
	public String pauseText;
	public static boolean needsReset = false;
	public static boolean closedFlag;
	public static int lastKeyCode;
	private static long lastFrameTime;
	public static boolean runningFlag = true;
	private static int[] levelAnimationIds;
	private static int[] cachedAnimationIds;
	public static int previousLevel = -1;
	public static int levelIndex = 0;
	// free and active actor slots are kept as doubly linked lists
	public static int[] actorSlotNext = new int[80];
	public static int[] actorSlotPrev = new int[80];
	public static int activeHead;
	public static int freeHead;
	public static int[] actorSort = new int[80];
	public static int drawHead;
	public static short[] actorSlots;
	public static long[] actorFlags;
	public static Unit[] actors = new Unit[80];
	public static int pendingClassId;
	public static int lastKeyRaw;
	public static boolean viewDirtyFlag = true;
	public static int cameraMode = 0;
	public static int sceneIndex;
	public static int sceneStep;
	public static int sceneTimer;
	public static int activeSceneIdx;
	public static Unit activeScene;
	private static int arrivalX;
	private static int arrivalY;
	private static int arrivalFacing;
	private static boolean arrivalResume;
	private static Hashtable savedStates = new Hashtable();
	public static Image[] faceImages;
	public static Image[] borderImages;
	public static Image[] numberImages;
	public static Image fontImage;
	public static int unusedValue = 0;
	public static final int[] layoutValues = new int[] { 29, 213, 176, 76 };
	public static int pointerX;
	public static int pointerY;
	private static final short[][] hitBoxes;
	private static final short[][] hitBoxes2;
	private static String[] checksums;
	private static byte[] encryptedData;
	private int pendingIndex = 0;
	private int frameSleepMs;
	private long frameDuration;
	private static long frameTimeTotal;
	private static MIDlet midlet;
	private Image splashImage;
	private byte keyMarker = 2;
	private final byte[] rc4State = new byte[256];
	private int rc4I;
	private int rc4J;
	private int md5A;
	private int md5B;
	private int md5C;
	private int md5D;
	private int md5E;
	private long md5Count;
	private int md5Pending;
	private byte[] md5Buffer;
	private int[] md5Words;
	private static int startedFlag;
	private static int checkValue0;
	private static long checkValue1;
	private static int checkValue2;
	private static long checkValue3;
	private static int checkValue4;
	private static long checkValue5;
	private static int checkValue6;
	private static long checkValue7;
	private static int checkValue8;
	private static long checkValue9;
	private static int checkValue10;
	private static long checkValue11;
	private static int checkValue12;
	private static long checkValue13;
	private static int checkValue14;
	private static long checkValue15;
	private static int checkValue16;
	private static long checkValue17;
	private static int checkValue18;
	private static long checkValue19;

	public static void resetAll() {
		Camera.reset();
		MainCanvas.lastState = 0;
	}

	public MainCanvas() {
		pauseText = "游戏暂停";
		loadHelpInfo();
		tables.initialize();
		setState(0);
		Stage.init();
		tables.loadCommon();
		tables.loadDefaults();
		Preloader.init();
		MusicPlayer.enabled = false;
		MusicPlayer.load("/bin/s.bin", (byte) 4);
		MainCanvas.instance = this;
		new Thread(this).start();
	}

	public static void setState(final int n) {
		MainCanvas.lastState = MainCanvas.stateId;
		animCounter = 0;
		switch (MainCanvas.lastState) {
		//splash
		case 0: {
			releaseLogoImages();
			break;
		}
		//main menu
		case 2: {
			leaveMenu();
			break;
		}
		case 3: {
			releaseLoading();
			break;
		}
		case 4: {
			noopLeave();
			break;
		}
		case 7: {
			leavePauseMenu();
			break;
		}
		case 8: {
			leaveQuitConfirm();
			break;
		}
		case 10: {
			clearHelpLines();
			break;
		}
		case 15: {
			leaveMessage();
			break;
		}
		case 16: {
			clearPending();
			break;
		}
		case 17: {
			leaveCameraMove();
			break;
		}
		case 18: {
			leaveDialog();
			break;
		}
		case 20: {
			leaveOverlay();
			break;
		}
		case 25: {
			Splash.leave();
			break;
		}

		default:
			break;
		}


		MainCanvas.stateId = n;
		switch (n) {
		//splash
		case 0: {
			loadLogoImages();
			break;
		}
		//main menu
		case 2: {
			loadMenuImages();
			break;
		}
		case 3: {
			startLoading();
			break;
		}
		case 4: {
			enterPlay();
			break;
		}
		case 7: {
			enterPauseMenu();
			break;
		}
		case 8: {
			enterQuitConfirm();
			break;
		}
		case 9: {
			prepareHelpLines();
			break;
		}
		case 10: {
			prepareAboutLines();
			break;
		}
		case 15: {
			setupMessage();
			break;
		}
		case 16: {
			enterScript();
			break;
		}
		case 17: {
			startCameraMove();
			break;
		}
		case 18: {
			loadDialogData();
			break;
		}
		case 20: {
			enterOverlay();
			break;
		}
		case 21: {
			enterMusicOption();
			break;
		}
		case 25: {
			Splash.enter();
			break;
		}

		default:
			break;
		}
	}

	//splash init
	private static void loadLogoImages() {
		mainImage = RandomUtil.loadImage("logo");
		spImage = RandomUtil.loadImage("sp");
		cpImage = RandomUtil.loadImage("cp");
	}

	private static void releaseLogoImages() {
		MainCanvas.mainImage = null;
		MainCanvas.spImage = null;
		MainCanvas.cpImage = null;
	}

	//splash logic
	private void updateSplash() {
		if (mainImage == null && MainCanvas.animCounter == 0) {
			MainCanvas.animCounter = 15;
		}

		if (spImage == null && MainCanvas.animCounter == 15) {
			MainCanvas.animCounter = 30;
		}

		if (cpImage == null && MainCanvas.animCounter == 30) {
			MainCanvas.animCounter = 45;
		}

		++MainCanvas.animCounter;
		if (MainCanvas.animCounter >= 45) {
			MusicPlayer.enabled = false;
			MainCanvas.setState(2);
			if (!SaveManager.hasSave()) {
				MainCanvas.menuIndex = 0;
			}
		}
	}

	//splash paint
	private static void paintSplash(final Graphics graphics) {
		fillScreen(graphics, 16777215);
		if (MainCanvas.animCounter <= 15 && mainImage != null) {
			graphics.drawImage(mainImage, 120, 160, 3);
		} else if (MainCanvas.animCounter <= 30 && spImage != null) {
			graphics.drawImage(spImage, 120, 160, 3);
		} else if (MainCanvas.animCounter <= 45 && cpImage != null) {
			graphics.drawImage(cpImage, 120, 160, 3);
		}
	}

	//main menu init
	private static void loadMenuImages() {
		mainImage = RandomUtil.loadImage("mainMenu");
		scrollImage = RandomUtil.loadImage("scrollimg");
		paperImage = RandomUtil.loadImage("paperimg");
		chooseImage = RandomUtil.loadImage("choosebimg");
		signImage = RandomUtil.loadImage("signimg");

		menuActive = false;
		menuIndex = 1;
	}

	private static void leaveMenu() {
		MainCanvas.menuActive = true;
		MainCanvas.mainImage = null;
		MainCanvas.scrollImage = null;
		MainCanvas.chooseImage = null;
		MainCanvas.signImage = null;

		MainCanvas.scaleDone = false;
		MainCanvas.scrollStep = 0;
		MainCanvas.scrollPos = 0;
		MainCanvas.scaleCounter = 30;
	}

	//main menu logic
	private static void updateMenu() {
		moveMenuCursor(MainCanvas.menuItems.length);
		handleMenuInput(MainCanvas.menuIndex);
	}

	//main menu paint
	private static void paintMenu(final Graphics graphics) {
		fillScreen(graphics, 0);
		if (MainCanvas.mainImage != null) {
			graphics.drawImage(MainCanvas.mainImage, 0, 0, 20);
		}

		if (MainCanvas.scaleCounter > 0) {
			for (int i = 0; i < 15; ++i) {
				for (int j = 0; j < 15; ++j) {
					graphics.fillRect(i * 30 + (30 - MainCanvas.scaleCounter) / 2, j * 30 + (30 - MainCanvas.scaleCounter) / 2,
							MainCanvas.scaleCounter, MainCanvas.scaleCounter);
				}
			}
			MainCanvas.scaleCounter -= 2;
		} else {
			MainCanvas.scaleDone = true;
		}

		RandomUtil.drawText(graphics, MainCanvas.menuItems[MainCanvas.menuIndex], 120, MainCanvas.menuY, 17, 15073327, 16777215);
		RandomUtil.drawText(graphics, " <                         > ", 120, MainCanvas.menuY, 17, 15073327, 16777215);
		if (MainCanvas.scrollPos < 90) {
			MainCanvas.scrollPos += 4;
		}

		if (MainCanvas.scrollPos >= 90) {
			MainCanvas.scrollPos = 90;
		}

		if (MainCanvas.scrollPos == 72) {
			MainCanvas.menuActive = true;
		}

		if (MainCanvas.dialog != null && MainCanvas.dialog.mode == 0) {
			return;
		}
		if (MainCanvas.errorShown) {
			RandomUtil.drawPrompt(graphics, MainCanvas.errorText, null, null, 16764023, 0);
		}
		if (MainCanvas.confirmShown) {
			RandomUtil.drawPrompt(graphics, MainCanvas.confirmText, "\u786e\u5b9a", "\u53d6\u6d88", 16764023, 0);
		}
	}

	//moves the cursor
	public static boolean moveMenuCursor(final int count) {
		if (!MainCanvas.menuActive) {
			return false;
		}
		if (Input.pressed(5)) {
			MainCanvas.menuIndex = (MainCanvas.menuIndex == 0) ? (count - 1) : (--MainCanvas.menuIndex);
			return true;
		}
		if (Input.pressed(10)) {
			MainCanvas.menuIndex = (MainCanvas.menuIndex == count - 1) ? 0 : (++MainCanvas.menuIndex);
		}
		return false;
	}

	//handles selection
	public static void handleMenuInput(final int index) {
		if (MainCanvas.errorShown) {
			if (Input.anyPressed()) {
				MainCanvas.errorShown = false;
			}
			return;
		}
		if (MainCanvas.confirmShown) {
			MainCanvas.menuActive = false;
			if (Input.pressed(20480)) {
				resetAll();
				clearSaveData();
				MainCanvas.startMode = 0;
				setLevelIndex(0);
				MainCanvas.confirmShown = false;
			} else if (Input.pressed(8192)) {
				MainCanvas.confirmShown = false;
				MainCanvas.menuActive = true;
			}
			return;
		}
		if (!MainCanvas.menuActive) {
			return;
		}
		if (Input.pressed(20480)) {
			switch (index) {
			case -1: {
				setState(21);
				return;
			}
			case 0: {
				if (SaveManager.hasSave()) {
					MainCanvas.confirmShown = true;
					return;
				}
				clearSaveData();
				MainCanvas.startMode = 0;
				setLevelIndex(0);
				return;
			}
			case 1: {
				if (SaveManager.load("EVIL_HUNTER2_GAME", 1)) {
					if (MainCanvas.needsReset) {
						clearSaveData();
						resetAll();
						MainCanvas.startMode = 1;
						MainCanvas.needsReset = false;
					} else {
						MainCanvas.startMode = 1;
					}
					setLevelIndex(MainCanvas.levelIndex);
					return;
				} else {
					MainCanvas.errorShown = true;
					return;
				}
			}
			case 2: {
				setState(9);
				return;
			}
			case 3: {
				setState(10);
				return;
			}
			case 4: {
				setState(8);
				return;
			}
			case 5: {
				enterOptionsMenu();
				return;
			}
			}
		}
	}

	private static void enterOptionsMenu() {
	}

	private static void enterQuitConfirm() {
	}

	private static void leaveQuitConfirm() {
	}

	private static void updateQuitConfirm() {
		if (Input.pressed(20480)) {
			if (MainCanvas.lastState == 7) {
				unloadLevel(true);
			}
			MainCanvas.runningFlag = false;
		} else if (Input.pressed(8192)) {
			MainCanvas.setState(MainCanvas.lastState);
		}
	}

	private static void paintQuitConfirm(final Graphics graphics) {
		fillScreen(graphics, 0);
		RandomUtil.drawText(graphics, "\u662f\u5426\u9000\u51fa\u6e38\u620f?", 120, 160, 33, 16764023, -1);
		drawFrameBands(graphics, 20);
		drawSoftKeys(graphics, "\u786e\u5b9a", "\u8fd4\u56de", 16764023, 0);
	}

	public static void drawSoftKeys(final Graphics graphics, final String left, final String right, final int color, final int outline) {
		graphics.setClip(0, 0, 240, 320);
		if (left != null) {
			RandomUtil.drawText(graphics, left, 0, 320 - Fonts.lineHeight, 20, color, outline);
		}
		if (right != null) {
			RandomUtil.drawText(graphics, right, 240, 320 - Fonts.lineHeight, 24, color, outline);
		}
	}

	public static void fillBand(final Graphics graphics, final int color, final int y, final int height) {
		graphics.setClip(0, y, 240, height);
		graphics.setColor(color);
		graphics.fillRect(0, y, 240, height);
		graphics.setClip(0, 0, 240, 320);
	}

	public static void drawFrameBands(final Graphics graphics, final int height) {
		fillBand(graphics, 0, 0, height);
		graphics.setColor(11387335);
		graphics.drawLine(0, height + 2, 240, height + 2);
		graphics.setColor(12897486);
		graphics.drawLine(0, height + 1, 240, height + 1);
		graphics.setColor(14279397);
		graphics.drawLine(0, height, 240, height);
		fillBand(graphics, 0, 320 - height, height);
		graphics.setColor(11387335);
		graphics.drawLine(0, 320 - height, 240, 320 - height);
		graphics.setColor(12897486);
		graphics.drawLine(0, 320 - height - 1, 240, 320 - height - 1);
		graphics.setColor(14279397);
		graphics.drawLine(0, 320 - height - 2, 240, 320 - height - 2);
	}

	// runs the level loading steps on a background thread
	private static void startLoadThread() {
		new Thread() {
			public void run() {
				try {
					while (MainCanvas.getLoadPhase() < 100) {
						MainCanvas.stepLoading();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}.start();
	}

	// sets up a camera move from the current view to the target point
	private static void startCameraMove() {
		MainCanvas.camStartX = Camera.x + 120 << 8;
		MainCanvas.camStartY = Camera.y + 160 << 8;
		final int angle = RandomUtil.angleOf(MainCanvas.targetX - MainCanvas.camStartX, MainCanvas.targetY - MainCanvas.camStartY);
		MainCanvas.stepX = RandomUtil.projectX(MainCanvas.cameraSpeed, angle);
		MainCanvas.stepY = RandomUtil.projectY(MainCanvas.cameraSpeed, angle);
		if (MainCanvas.cameraSpeed <= 0) {
			MainCanvas.cameraSpeed = 1280;
		}
		MainCanvas.moveSteps = RandomUtil.distance(Math.abs(MainCanvas.camStartX - MainCanvas.targetX) >> 8,
				Math.abs(MainCanvas.camStartY - MainCanvas.targetY) >> 8) / (MainCanvas.cameraSpeed >> 8);
	}

	private static void leaveCameraMove() {
	}

	private void updateCameraMove() {
		if (MainCanvas.moveSteps == 0) {
			setState(16);
			return;
		}
		--MainCanvas.moveSteps;
		MainCanvas.camStartX += MainCanvas.stepX;
		MainCanvas.camStartY += MainCanvas.stepY;
		Camera.moveTo(MainCanvas.camStartX >> 8, MainCanvas.camStartY >> 8);
		updateViews();
	}

	private void paintCameraMove(final Graphics graphics) {
		paintWorld(graphics);
	}

	public static void resetLevel() {
		resetActorSlots();
		linkActorSlots();
		for (int i = 0; i < Tables.actorTotal; ++i) {
			MainCanvas.actorSlots[i] = -1;
			copyActorRect(i, Unit.actorMask);
			MainCanvas.actorFlags[i] = computeTileMaskFor(Unit.actorMask);
		}
		AudioController.reset();
		createActor(MainCanvas.playerActorIndex, true);
		MainCanvas.player.spawn();
		Unit.frameTick = 0;
		Stage.busy = false;
		MainCanvas.player.syncCamera();
		Camera.follow(false);
		Stage.dialogCount = 0;
		Stage.eventCount = 0;
		MainCanvas.viewDirtyFlag = true;
		AudioController.shakeX = 0;
		AudioController.shakeY = 0;
		Input.reset();
		MainCanvas.map.updateView(Camera.x, Camera.y, MainCanvas.viewDirtyFlag);
		ForgeMenu.player = MainCanvas.player;
	}

	public static void finishLevel() {
		switch (MainCanvas.startMode) {
		case 0: {
			resetLevel();
			MainCanvas.player.startNew();
			setState(4);
			SaveManager.save("EVIL_HUNTER2_GAME", 1);
			break;
		}
		case 1: {
			resetLevel();
			MainCanvas.player.loadState(SaveManager.data);
			MainCanvas.player.syncCamera();
			Camera.follow(false);
			setState(4);
			break;
		}
		case 2: {
			resetLevel();
			MainCanvas.player.setPosition(MainCanvas.arrivalX, MainCanvas.arrivalY);
			MainCanvas.player.setDirection(MainCanvas.player.toDirection(MainCanvas.arrivalFacing));
			MainCanvas.player.setAction(0, -1, true);
			updateActorPositions();
			restoreSavedState(MainCanvas.levelIndex);
			MainCanvas.player.syncCamera();
			Camera.follow(false);
			if (MainCanvas.arrivalResume) {
				setState(16);
				break;
			}
			setState(4);
			break;
		}
		default:
			break;
		}
		for (int i = 0; i < Stage.variables.length; ++i) {
			if (Stage.variableTypes[i] == 2) {
				Stage.variables[i] = 0;
			}
		}
		Input.reset();
		Camera.follow(false);
		if (MainCanvas.levelIndex == 1) {
			MusicPlayer.play(2, -1);
		} else if (MainCanvas.levelIndex == 7) {
			MusicPlayer.play(3, -1);
		} else {
			MusicPlayer.play(1, -1);
		}
	}

	//begins loading
	private static void startLoading() {
		MusicPlayer.stop();
		loadDialogImages();
		loadPhase = 0;
		loadProgress = 0;
		mainImage = RandomUtil.loadImage("swordimg");
		MainCanvas.swordWidth = mainImage.getWidth();
		MainCanvas.swordHeight = mainImage.getHeight();
		MainCanvas.swordX = (240 - MainCanvas.swordWidth) / 2;
		MainCanvas.swordY = (320 - MainCanvas.swordHeight) / 2;
		startLoadThread();
	}

	private static void releaseLoading() {
		AudioController.release();
		MainCanvas.mainImage = null;
	}

	private static void advanceLoading() {
		++loadProgress;
		loadProgress = Math.min(100, loadProgress);
		if (loadProgress >= 100 && loadPhase >= 100) {
			loadProgress = 0;
			finishLevel();
		}
	}

	private static void paintLoading(final Graphics graphics) {
		fillScreen(graphics, 0);
		final int n = loadProgress * MainCanvas.swordWidth / 100;
		graphics.drawImage(MainCanvas.mainImage, MainCanvas.swordX, MainCanvas.swordY, 0);
		RandomUtil.fillAlphaRect(graphics, MainCanvas.swordX + n, MainCanvas.swordY, MainCanvas.swordWidth, MainCanvas.swordHeight,
				Integer.MIN_VALUE);
	}

	private static void paintLoadingText(final Graphics graphics) {
		paintLoading(graphics);
		if (AudioController.ready) {
			RandomUtil.drawText(graphics, MainCanvas.areaNames[MainCanvas.levelIndex], 120, 160 + Fonts.lineHeight / 2, 33, 16711680,
					8421504);
		}
	}

	public static void prepareHelpLines() {
		if (MainCanvas.textLines == null && MainCanvas.helpTexts != null) {
			MainCanvas.textLines = RandomUtil.wrapLines(MainCanvas.helpTexts[0], Fonts.normal, 210);
		}
	}

	public static void updateHelpScroll() {
		if (Input.pressed(8192)) {
			MainCanvas.setState(MainCanvas.lastState);
		}
		if (Input.pressed(8)) {
			if (MainCanvas.helpPage < MainCanvas.pageCount - 1) {
				++MainCanvas.helpPage;
			}
		} else {
			if (Input.pressed(4)) {
				if (MainCanvas.helpPage > 0) {
					--MainCanvas.helpPage;
				}
			}
		}
	}

	public static void paintHelp(final Graphics graphics) {
		fillScreen(graphics, 0);
		paintHelpLines(graphics);
		drawSoftKeys(graphics, "", Fonts.softKeyLabels[1], 16764023, 0);
	}


	//paint help
	private static void paintHelpLines(final Graphics graphics) {
		MainCanvas.pageCount = (MainCanvas.textLines.length - 1) / 10 + 1;
		if (MainCanvas.helpPage >= MainCanvas.pageCount || MainCanvas.helpPage < 0) {
			MainCanvas.helpPage = (MainCanvas.helpPage + MainCanvas.pageCount) % MainCanvas.pageCount;
		}
		for (int n = MainCanvas.helpPage * 10, i = 0; i < 10 && n + i < MainCanvas.textLines.length; ++i) {
			RandomUtil.drawText(graphics, MainCanvas.textLines[n + i], 120, 60 + (Fonts.lineHeight + 3) * i, 33, 16764023, -1);
		}
		if (MainCanvas.helpPage != 0) {
			RandomUtil.drawText(graphics, "<<", 105, 295, 17, 8421504, 16777215);
		}
		if (MainCanvas.helpPage != MainCanvas.pageCount - 1) {
			RandomUtil.drawText(graphics, ">>", 135, 295, 17, 8421504, 16777215);
		}
	}

	private void loadHelpInfo() {
		final DataInputStream dataInputStream = new DataInputStream(openResource(this.getClass(), MainCanvas.helpFilePath));
		try {
			final int helpCount = dataInputStream.readInt();
			MainCanvas.helpTexts = new String[helpCount];
			for (int i = 0; i < helpCount; ++i) {
				MainCanvas.helpTexts[i] = dataInputStream.readUTF();
				System.out.println(MainCanvas.helpTexts[i]);
			}
			final int aboutCount = dataInputStream.readInt();
			MainCanvas.aboutTexts = new String[aboutCount];
			for (int j = 0; j < aboutCount; ++j) {
				MainCanvas.aboutTexts[j] = dataInputStream.readUTF();
				System.out.println(MainCanvas.aboutTexts[j]);
			}
			dataInputStream.close();
		} catch (Exception ex) {
			System.out.println("readHelpAboutInfo() " + ex.getMessage());
		}
	}


	//splits the about text
	public static void prepareAboutLines() {
		if (MainCanvas.aboutTexts == null) {
			return;
		}
		MainCanvas.textLines = RandomUtil.wrapLines(MainCanvas.aboutTexts[0], Fonts.normal, 230);
	}

	public static void clearHelpLines() {
		MainCanvas.textLines = null;
	}

	//scroll about text
	public static void updateAboutScroll() {
		MainCanvas.animCounter += 2;
		if (Input.pressed(8192)) {
			MainCanvas.setState(MainCanvas.lastState);
		}
	}

	//paint scroll about text
	public static void paintAboutScroll(final Graphics graphics) {
		fillScreen(graphics, 0);
		if (MainCanvas.textLines != null) {
			RandomUtil.drawLines(MainCanvas.textLines, 120, 320 - MainCanvas.animCounter * 2, 16764023, -1, 33);
		}
		if (MainCanvas.animCounter * 2 - 320 >= MainCanvas.textLines.length * 20) {
			MainCanvas.animCounter = 0;
		}
		drawSoftKeys(graphics, "", Fonts.softKeyLabels[1], 16764023, 0);
	}

	public static void enterPauseMenu() {
		MusicPlayer.stop();
	}

	public static void leavePauseMenu() {
	}

	public static void updatePauseMenu() {
		moveMenuCursor(optionItems.length);
		if (Input.pressed(20480)) {
			switch (MainCanvas.menuIndex) {
			case -1: {
				setState(21);
				return;
			}
			case 0: {
				setState(4);
				MusicPlayer.play(MusicPlayer.current(), -1);
				return;
			}
			case 1: {
				setState(9);
				return;
			}
			case 2: {
				unloadLevel(true);
				setState(2);
				return;
			}
			case 3: {
				setState(8);
				return;
			}
			}
		} else if (Input.pressed(8192)) {
			setState(4);
			MusicPlayer.play(MusicPlayer.current(), -1);
		}
	}

	public static void paintPauseMenu(final Graphics graphics) {
		paintScreen(graphics);
		RandomUtil.fillAlphaRect(graphics, 0, 0, 240, 320, 1614823488);
		for (int i = 0; i < MainCanvas.optionItems.length; ++i) {
			RandomUtil.drawText(graphics, MainCanvas.optionItems[i], 120, 106 + (Fonts.lineHeight + 5) * i, 17, 16764023, -1);
		}
		RandomUtil.drawText(graphics, MainCanvas.optionItems[MainCanvas.menuIndex], 120, 106 + (Fonts.lineHeight + 5) * MainCanvas.menuIndex,
				17, 65280, -1);
	}

	private static void updateDeathWait() {
		if (!deathDone) {
			return;
		}
		if (Input.anyPressed()) {
			deathDone = false;
			deathOffset = 0;
			MainCanvas.setState(2);
		}
	}

	private static void paintDeath(final Graphics graphics) {
		MainCanvas.player.sprite.setPosition(MainCanvas.deathCamX, MainCanvas.deathCamY);
		MainCanvas.player.sprite.paint(graphics);
		graphics.setColor(0, 0, 0);
		graphics.fillRect(0, 0, 240, deathOffset);
		graphics.fillRect(0, 320 - deathOffset, 240, deathOffset);
		deathOffset += 4;
		if (deathOffset >= 160) {
			RandomUtil.drawText(graphics, "你已经死亡。", 120, 160, 33, 16777215, 8421504);
			deathDone = true;
		}
	}

	private static void enterMusicOption() {
		if (MusicPlayer.enabled) {
			MainCanvas.menuIndex = 0;
		} else {
			MainCanvas.menuIndex = 1;
		}
	}

	private static void updateMusicOption() {
		moveMenuCursor(Texts.musicOptions.length);
		if (Input.pressed(20480)) {
			if (MainCanvas.menuIndex == 0) {
				MusicPlayer.enabled = true;
				MusicPlayer.play(0, -1);
			} else {
				MusicPlayer.stop();
				MusicPlayer.enabled = false;
			}
			MainCanvas.setState(MainCanvas.lastState);
		} else if (Input.pressed(8192)) {
			MainCanvas.setState(MainCanvas.lastState);
		}
	}

	private static void paintMusicOption(final Graphics graphics) {
		fillScreen(graphics, 0);
		for (int i = 0; i < Texts.musicOptions.length; ++i) {
			RandomUtil.drawText(graphics, Texts.musicOptions[i], 120, 106 + (Fonts.lineHeight + 5) * i, 17, 16764023, -1);
		}
		RandomUtil.drawText(graphics, Texts.musicOptions[MainCanvas.menuIndex], 120, 106 + (Fonts.lineHeight + 5) * MainCanvas.menuIndex, 17, 65280,
				16777215);
		drawSoftKeys(graphics, "\u786e\u5b9a", "\u53d6\u6d88", 16764023, -1);
	}

	private static void updateMusicQuery() {
		if (Input.pressed(20480)) {
			MainCanvas.setState(2);
			if (!SaveManager.hasSave()) {
				MainCanvas.menuIndex = 0;
			}
			MusicPlayer.play(0, -1);
		} else if (Input.pressed(8192)) {
			MusicPlayer.enabled = false;
			MainCanvas.setState(2);
			if (!SaveManager.hasSave()) {
				MainCanvas.menuIndex = 0;
			}
		}
	}

	private static void paintMusicQuery(final Graphics graphics) {
		fillScreen(graphics, 0);
		RandomUtil.drawText(graphics, "\u662f\u5426\u5f00\u542f\u97f3\u4e50?", 120, 160, 33, 16764023, 0);
		drawSoftKeys(graphics, Texts.confirmKeys[0], Texts.confirmKeys[1], 16764023, 0);
	}

	private static void enterPlay() {
		AnimationLoader.refresh(Tables.spriteCache);
	}

	private static void noopLeave() {
	}

	private static void updateSceneSetup() {
		final boolean inScene = MainCanvas.sceneIndex >= 0;
		updateViews();
		checkSceneSkip(inScene);
	}

	private static void updatePlay() {
		if (Input.pressed(4096) && MainCanvas.player.stats[0] > 0) {
			MainCanvas.setState(7);
		} else if (Input.pressed(8192) && MainCanvas.player.stats[0] > 0) {
			MainCanvas.setState(20);
			ForgeMenu.openPage(0);
			ForgeMenu.cursor = 0;
			Input.reset();
		}
		updateSceneSetup();
	}

	private static void paintGame(final Graphics graphics) {
		paintWorld(graphics);
	}

	//paints the world
	public static final void paintWorld(final Graphics graphics) {
		fillScreen(graphics, 0);
		AudioController.update();
		paintScreen(graphics);
		AudioController.paintBack(graphics);
		AudioController.paintFront(graphics);
	}

	private void updateWorld() {
		updateActorPositions();
		advanceScene();
		MainCanvas.map.updateView(Camera.x, Camera.y, MainCanvas.viewDirtyFlag);
		MainCanvas.viewDirtyFlag = false;
	}

	private void paintWorldFrame(final Graphics graphics) {
		paintWorld(graphics);
	}

	private static void loadDialogData() {
		MainCanvas.dialogText = Tables.dialogTexts[MainCanvas.dialogIndex];
		MainCanvas.dialogSigns = Tables.dialogSignTable[MainCanvas.dialogIndex];
		MainCanvas.dialogLines = Tables.dialogLineTable[MainCanvas.dialogIndex];
		MainCanvas.dialogSignData = Tables.dialogSignData[MainCanvas.dialogIndex];
		MainCanvas.dialogStart = 0;
		MainCanvas.dialogLength = MainCanvas.dialogText.length();

		if (MainCanvas.dialogLines.length >= 3) {
			setDialogRange((byte) 3, (byte) MainCanvas.dialogLines.length);
		} else {
			setDialogRange((byte) 2, (byte) MainCanvas.dialogLines.length);
		}

		final int n = 220;
		final int n2 = 80;
		final int n3 = 10;
		final int n4 = 320 - n2 - 10;

		AudioController.messageWindow = AudioController.createWindow(n3, n4, n, n2, 6, AudioController.defaultStyle, 3);
		MainCanvas.messageWindowBox = new int[] { 0, n3, n4, n, n2 };

		final int n5 = 140;
		final int n6 = Math.max(MainCanvas.graphicsContext.getFont().getHeight() * 3 + 8, 64);

		final int n7 = 50;
		final int n8 = 160 - n6 / 2;

		AudioController.choiceWindow = AudioController.createWindow(n7, n8, n5, n6, 6, AudioController.defaultStyle, 3);
		MainCanvas.choiceWindowBox = new int[] { 0, n7, n8, n5, n6 };
		Input.reset();
	}

	private static void leaveDialog() {
		Input.reset();
		AudioController.closeWindow(AudioController.messageWindow);
		AudioController.closeWindow(AudioController.choiceWindow);
	}

	private static void setDialogRange(final byte dialogRowCount, final byte dialogLineTotal) {
		MainCanvas.dialogRowCount = dialogRowCount;
		MainCanvas.dialogLineTotal = dialogLineTotal;
		MainCanvas.dialogCursor = 0;
		MainCanvas.dialogTopLine = 0;
	}

	private static void updateDialog() {
		runScene();

		if (!AudioController.ready) {
			return;
		}

		if (Input.pressed(1)) {
			--MainCanvas.dialogCursor;
			if (MainCanvas.dialogCursor < MainCanvas.dialogTopLine) {
				--MainCanvas.dialogTopLine;
			}
			if (MainCanvas.dialogCursor == -1) {
				MainCanvas.dialogCursor = MainCanvas.dialogLines.length - 1;
				MainCanvas.dialogTopLine = (byte) (MainCanvas.dialogLineTotal - MainCanvas.dialogRowCount);
			}
			Input.reset();
		} else if (Input.pressed(2)) {
			++MainCanvas.dialogCursor;
			if (MainCanvas.dialogCursor >= MainCanvas.dialogRowCount && MainCanvas.dialogCursor <= MainCanvas.dialogLineTotal && MainCanvas.dialogTopLine + MainCanvas.dialogRowCount < MainCanvas.dialogLineTotal) {
				++MainCanvas.dialogTopLine;
			}
			if (MainCanvas.dialogCursor == MainCanvas.dialogLines.length) {
				MainCanvas.dialogCursor = 0;
				MainCanvas.dialogTopLine = 0;
			}
			Input.reset();
		}

		if (Input.pressed(8)) {
			if (MainCanvas.dialogLength == MainCanvas.dialogText.length()) {
				MainCanvas.dialogStart = 0;
				MainCanvas.dialogLength = MainCanvas.dialogText.length();
			} else {
				MainCanvas.prevCursor = MainCanvas.dialogStart;
				MainCanvas.dialogStart = MainCanvas.dialogLength;
				MainCanvas.dialogLength = MainCanvas.dialogText.length();
			}
			Input.reset();
		}

		if (Input.pressed(16384)) {
			Tables.savedCursors[MainCanvas.dialogIndex] = MainCanvas.dialogCursor;
			MainCanvas.setState(16);
			Input.reset();
		}
	}

	private static void paintDialog(final Graphics graphics) {
		paintWorld(graphics);
		if (!AudioController.ready) {
			return;
		}
		drawTextWithSigns(graphics, MainCanvas.dialogText, MainCanvas.dialogSigns, 4, MainCanvas.messageWindowBox, 65535);
		drawDialogLines(graphics, MainCanvas.choiceWindowBox, 65535, 11010048);
	}

	private static void drawDialogLines(final Graphics graphics, final int[] box, final int color, final int background) {
		final int x = box[1];
		final int y = box[2] + 3;
		final int width = box[3];
		final int height = box[4];
		final int lineHeight = Fonts.lineHeight;
		for (int i = MainCanvas.dialogTopLine; i < MainCanvas.dialogRowCount + MainCanvas.dialogTopLine; ++i) {
			if (MainCanvas.dialogCursor == i) {
				RandomUtil.drawBoxedText(graphics, MainCanvas.dialogLines[i], x, y + lineHeight * (i - MainCanvas.dialogTopLine), width, Fonts.lineHeight, 126,
						background);
			} else {
				RandomUtil.drawBoxedText(graphics, MainCanvas.dialogLines[i], x, y + lineHeight * (i - MainCanvas.dialogTopLine), width, Fonts.lineHeight, color,
						background);
			}
		}
	}

	//paint text
	private static void drawTextWithSigns(final Graphics graphics, final String text, final short[] signs, final int maxLines, final int[] box,
			final int outline) {
		int x = box[1];
		int y = box[2] + 3;
		int lines = 0;
		graphics.setColor(MainCanvas.textColor);
		graphics.setFont(Fonts.normal);

		for (int i = MainCanvas.dialogStart; i < MainCanvas.dialogLength; ++i) {
			boolean newLine = false;
			for (int j = 0, k = 0; j < signs.length / 3; j++, k += 3) {
				short switchValue;
				if (i != signs[k]) {
					continue;
				}
				switchValue = signs[k + 1];

				switch (switchValue) {
				case 0: {
					newLine = true;
					break;
				}
				case 1: {
					break;
				}
				case 2: {
					final short style = signs[k + 2];
					graphics.setColor(getColorForStyle(style));
					graphics.setFont(getFontForStyle(style));
					break;
				}
				case 3: {
					graphics.setColor(getColorForStyle(0));
					graphics.setFont(getFontForStyle(0));
					break;
				}
				default: {
					System.out.println("matchDialogSign():no match the dialog text sign = " + signs[j + 1]);
					break;
				}
				}
				break;
			}

			final char ch = text.charAt(i);
			if (newLine || x + graphics.getFont().charWidth(ch) > box[1] + box[3]) {
				++lines;
				x = box[1];
				y += Fonts.lineHeight;
				if (lines >= maxLines) {
					MainCanvas.dialogLength = i;
					continue;
				}
			}
			MainCanvas.savedColor = graphics.getColor();
			if (outline >= 0) {
				graphics.setColor(outline);
				graphics.drawChar(ch, x + 1, y, 20);
				graphics.drawChar(ch, x - 1, y, 20);
				graphics.drawChar(ch, x, y + 1, 20);
				graphics.drawChar(ch, x, y - 1, 20);
			}
			graphics.setColor(MainCanvas.savedColor);
			graphics.drawChar(ch, x, y, 20);
			x += graphics.getFont().charWidth(ch);
			if (i == text.length() - 1) {
				MainCanvas.dialogLength = text.length();
			}
		}
	}

	public static void showPortrait(final int frame) {
		if (frame != -1 && Tables.speakerPortrait >= 0) {
			final short slot = Tables.speakerPortrait;
			int x = 30;
			final int y = 242;
			if (MainCanvas.messageStyle == 1) {
				x = 200;
			}
			if (MainCanvas.portraitBox == null) {
				MainCanvas.portraitBox = new InputSource(Tables.animationSlots[slot], x, y, frame);
			}
		}
	}

	private static void setupMessage() {
		MainCanvas.speaker = MainCanvas.getActor(MainCanvas.messageActor);
		MainCanvas.messageText = Stage.messages[MainCanvas.messageIndex];
		MainCanvas.messageSigns = Stage.messageSigns[MainCanvas.messageIndex];
		MainCanvas.messageSignCount = MainCanvas.messageSigns.length / 3;
		showPortrait(MainCanvas.messagePortrait);
		MainCanvas.dialogStart = 0;
		MainCanvas.dialogLength = MainCanvas.messageText.length();
		MainCanvas.textColor = 16777215;
		switch (MainCanvas.messageMode) {
		case 0:
		case 2:
		case 3: {
			final int n = 220;
			final int n2 = 64;
			final int n3 = 10;
			final int n4 = 320 - n2 - 10 - 4;
			AudioController.messageWindow = AudioController.createWindow(n3, n4, n, n2, 6, AudioController.defaultStyle, 3);
			MainCanvas.messageWindowBox = new int[] { 0, n3, n4, n, n2 };
			break;
		}
		case 1: {
			final int n5 = 200;
			final int n6 = 53;
			final int n7 = 20;
			final int n8 = 160 - n6 / 2;
			AudioController.messageWindow = AudioController.createWindow(n7, n8, n5, n6, 6, AudioController.defaultStyle, 3);
			MainCanvas.messageWindowBox = new int[] { 0, n7, n8, n5, n6 };
			break;
		}
		}
	}

	private static void leaveMessage() {
		MainCanvas.speaker = null;
		MainCanvas.messageText = null;
		MainCanvas.messageSignCount = 0;
		MainCanvas.messageSigns = null;
		MainCanvas.choiceCells = null;
		MainCanvas.messageWindowBox = null;
		MainCanvas.choiceData = null;
		if (MainCanvas.portraitBox != null) {
			MainCanvas.portraitBox.release();
			MainCanvas.portraitBox = null;
		}
	}

	public static void runScene() {
		for (int i = MainCanvas.activeHead; i >= 0; i = MainCanvas.drawHead) {
			MainCanvas.drawHead = MainCanvas.actorSlotNext[i];
			MainCanvas.actors[i].tick();
		}
	}

	private static void updateMessage() {
		runScene();
		if (!AudioController.ready) {
			return;
		}
		switch (MainCanvas.messageMode) {
		case 2: {
			if (Input.pressed(16384)) {
				MainCanvas.blinkCounter = 0;
				break;
			}
			++MainCanvas.blinkCounter;
			if (MainCanvas.blinkCounter > 18) {
				MainCanvas.blinkCounter = 0;
				Input.keyState |= 16384;
			}
			break;
		}
		}

		if (Input.pressed(16384)) {
			if (MainCanvas.dialogLength == MainCanvas.messageText.length()) {
				AudioController.hideWindow(AudioController.messageWindow);
				setState(16);
			} else {
				MainCanvas.dialogStart = MainCanvas.dialogLength;
				MainCanvas.dialogLength = MainCanvas.messageText.length();
				MainCanvas.textColor = MainCanvas.savedColor;
			}
			Input.reset();
		}
	}

	private static void paintMessage(final Graphics graphics) {
		paintWorld(graphics);

		switch (MainCanvas.messageMode) {
		case 0:
		case 2:
		case 3: {
			if (MainCanvas.messageStyle == 0) {
				if (!AudioController.ready) {
					return;
				}
				if (MainCanvas.portraitBox != null) {
					drawActorBox(graphics, MainCanvas.portraitBox);
				}
				drawMessageLines(graphics, 2, -1, MainCanvas.messageWindowBox, 8421504);
			} else {
				if (!AudioController.ready) {
					return;
				}
				if (MainCanvas.portraitBox != null) {
					MainCanvas.portraitBox.flip(-1);
					drawActorBox(graphics, MainCanvas.portraitBox);
				}
				drawMessageLines(graphics, 2, -1, MainCanvas.messageWindowBox, 8421504);
			}
			break;
		}
		case 1: {
			if (!AudioController.ready) {
				return;
			}
			drawMessageLines(graphics, 2, -1, MainCanvas.messageWindowBox, 8421504);
			break;
		}
		}
	}

	// draws the message text, applying the inline signs
	public static void drawMessageLines(final Graphics graphics, final int maxLines, final int highlightRow, final int[] box, final int outline) {
		int x = box[1] + 4;
		int y = box[2] + 4;
		int lines = 0;

		if (highlightRow > 0) {
			graphics.setColor(16711680);
			graphics.fillRect(x, y + highlightRow * Fonts.lineHeight, box[3], Fonts.lineHeight);
		}

		graphics.setColor(MainCanvas.textColor);
		graphics.setFont(Fonts.normal);
		for (int pos = MainCanvas.dialogStart; pos < MainCanvas.dialogLength; ++pos) {
			boolean newLine = false;
			short switchValue = 0;
			for (int l = 0, m = 0; l < MainCanvas.messageSigns.length / 3; l++, m += 3) {
				switchValue = MainCanvas.messageSigns[m];
				if (pos != switchValue) {
					continue;
				}
				switchValue = MainCanvas.messageSigns[m + 1];

				switch (switchValue) {
				case 0: {
					newLine = true;
					break;
				}
				case 1: {
					if (MainCanvas.speaker != null) {
						MainCanvas.speaker.setPortrait(MainCanvas.messageSigns[m + 2] - 1);
					}
					break;
				}
				case 2: {
					final short style = MainCanvas.messageSigns[m + 2];
					graphics.setColor(getColorForStyle(style));
					graphics.setFont(getFontForStyle(style));
					break;
				}
				case 3: {
					graphics.setColor(getColorForStyle(0));
					graphics.setFont(getFontForStyle(0));
					break;
				}
				default: {
					System.out.println("matchDialogSign():no match the dialog text sign = " + MainCanvas.messageSigns[l + 1]);
					break;
				}
				}
				break;
			}

			final char ch = MainCanvas.messageText.charAt(pos);
			if (newLine || x + graphics.getFont().charWidth(ch) > box[1] + box[3]) {
				++lines;
				x = box[1] + 4;
				y += Fonts.lineHeight;
				if (lines >= maxLines) {
					MainCanvas.dialogLength = pos;
					continue;
				}
			}
			MainCanvas.savedColor = graphics.getColor();
			if (outline >= 0) {
				graphics.setColor(outline);
				graphics.drawChar(ch, x + 1, y, 20);
				graphics.drawChar(ch, x - 1, y, 20);
				graphics.drawChar(ch, x, y + 1, 20);
				graphics.drawChar(ch, x, y - 1, 20);
			}
			graphics.setColor(MainCanvas.savedColor);
			graphics.drawChar(ch, x, y, 20);
			x += graphics.getFont().charWidth(ch);
			if (pos == MainCanvas.messageText.length() - 1) {
				MainCanvas.dialogLength = MainCanvas.messageText.length();
			}
		}
		MainCanvas.savedColor = graphics.getColor();
	}

	//matches font to styles
	public static Font getFontForStyle(final int style) {
		switch (Tables.styleTable[style][1]) {
		case 0: {
			return Fonts.normal;
		}
		case 1: {
			return Fonts.bold;
		}
		case 2: {
			return Fonts.small;
		}
		default: {
			return Fonts.normal;
		}
		}
	}

	//matches color to styles
	public static int getColorForStyle(final int style) {
		final short color = Tables.styleTable[style][0];
		switch (color) {
		case 0: {
			return 16777215;
		}
		default: {
			return Fonts.colors[color];
		}
		}
	}

	public static boolean drawActorBoxIfAny(final Graphics graphics, final InputSource inputSource) {
		if (inputSource == null) {
			return false;
		}
		inputSource.update();
		inputSource.draw(graphics, null);
		if (inputSource.hasState(4)) {
			return true;
		}
		return false;
	}

	public static void drawActorBox(final Graphics graphics, final InputSource inputSource) {
		AnimationLoader.refresh(Tables.spriteCache);
		if (inputSource == null) {
			return;
		}
		inputSource.paint(graphics);
		inputSource.update();
	}

	private static void enterScript() {
	}

	private static void clearPending() {
		Stage.busy = false;
		Input.reset();
	}

	private static void updateScript() {
		Stage.update();
	}

	private static void paintScript(final Graphics graphics) {
		paintWorld(graphics);
	}

	public void paint(final Graphics graphics) {
		if (MainCanvas.startedFlag < 1) {
			if (this.pendingIndex < 20) {
				MainCanvas.checksums[this.pendingIndex] = this.decodeString(MainCanvas.checksums[this.pendingIndex]);

				++this.pendingIndex;
			}
			graphics.setColor(0);
			graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
			graphics.setColor(16777215);
			if (this.splashImage != null) {
				graphics.drawImage(this.splashImage, this.getWidth() / 2, this.getHeight() / 2, 3);
			}
			return;
		}
		if (!MainCanvas.runningFlag) {
			return;
		}

		MainCanvas.graphicsContext = graphics;
		MainCanvas.directGraphics = DirectUtils.getDirectGraphics(graphics);
		AudioController.tick = AudioController.nextTick();

		if (MainCanvas.pausedFlag) {
			fillScreen(graphics, 0);
			RandomUtil.drawPrompt(graphics, this.pauseText, "\u8fdb\u5165\u6e38\u620f", "", 16711680, 0);
			if (Input.pressed(4096)) {
				MainCanvas.pausedFlag = false;
			}
			return;
		}

		graphics.setFont(Fonts.normal);
		//state update and render
		switch (MainCanvas.stateId) {
		case 0: {
			updateSplash();
			if (0 == MainCanvas.stateId) {
				paintSplash(graphics);
			}
			break;
		}
		case 2: {
			updateMenu();
			if (2 == MainCanvas.stateId) {
				paintMenu(graphics);
			}
			break;
		}
		case 3: {
			advanceLoading();
			if (3 == MainCanvas.stateId) {
				paintLoadingText(graphics);
			}
			break;
		}
		case 4: {
			updatePlay();
			if (4 == MainCanvas.stateId) {
				paintGame(graphics);
			}
			break;
		}
		case 6: {
			updateNotice();
			if (6 == MainCanvas.stateId) {
				paintNotice(graphics);
			}
			break;
		}
		case 7: {
			updatePauseMenu();
			if (7 == MainCanvas.stateId) {
				paintPauseMenu(graphics);
			}
			break;
		}
		case 8: {
			updateQuitConfirm();
			if (8 == MainCanvas.stateId) {
				paintQuitConfirm(graphics);
			}
			break;
		}
		case 9: {
			updateHelpScroll();
			if (9 == MainCanvas.stateId) {
				paintHelp(graphics);
			}
			break;
		}
		case 10: {
			updateAboutScroll();
			if (10 == MainCanvas.stateId) {
				paintAboutScroll(graphics);
			}
			break;
		}
		case 15: {
			updateMessage();
			if (15 == MainCanvas.stateId) {
				paintMessage(graphics);
			}
			break;
		}
		case 16: {
			updateScript();
			if (16 == MainCanvas.stateId) {
				paintScript(graphics);
			}
			break;
		}
		case 17: {
			updateCameraMove();
			if (17 == MainCanvas.stateId) {
				paintCameraMove(graphics);
			}
			break;
		}
		case 18: {
			updateDialog();
			if (18 == MainCanvas.stateId) {
				paintDialog(graphics);
			}
			break;
		}
		case 19: {
			updateWorld();
			if (19 == MainCanvas.stateId) {
				paintWorldFrame(graphics);
			}
			break;
		}
		case 20: {
			updateOverlay();
			if (20 == MainCanvas.stateId) {
				paintOverlay(graphics);
			}
			break;
		}
		case 21: {
			updateMusicOption();
			if (21 == MainCanvas.stateId) {
				paintMusicOption(graphics);
			}
			break;
		}
		case 22: {
			updateMusicQuery();
			if (22 == MainCanvas.stateId) {
				paintMusicQuery(graphics);
			}
			break;
		}
		case 23: {
			updateDeathWait();
			if (23 == MainCanvas.stateId) {
				paintDeath(graphics);
			}
			break;
		}
		case 25: {
			Splash.update();
			if (25 == MainCanvas.stateId) {
				Splash.paint(graphics);
			}
			break;
		}

		default:
			break;
		}
	}

	private void updateNotice() {
		if (Input.anyPressed()) {
			MainCanvas.needsReset = true;
			MainCanvas.setState(2);
		}
	}

	private void paintNotice(final Graphics graphics) {
		fillScreen(graphics, 0);
		RandomUtil.drawText(graphics, Texts.notice, 120, 160, 33, 16777215, 8421504);
	}

	public void keyPressed(final int keyCode) {
		if (MainCanvas.closedFlag) {
			return;
		}
		final int key = Input.mapKey(keyCode);
		MainCanvas.lastKeyCode = keyCode;
		MainCanvas.lastKeyRaw = keyCode;
		pressKey(key);
	}

	public static void pressKey(final int key) {
		Input.keyState |= key;
		if (Debug.logKeys) {
			System.out.print("press -----> ");
		}
		Input.setKeys(Input.keyState);
	}

	public void keyReleased(final int keyCode) {
		if (MainCanvas.closedFlag) {
			return;
		}
		final int key = Input.mapKey(keyCode);
		MainCanvas.lastKeyCode = 0;
		releaseKey(key);
	}

	public static void releaseKey(final int key) {
		Input.keyState &= ~key;
		if (Debug.logKeys) {
			System.out.print("release <----- ");
		}
		Input.setKeys(Input.keyState);
	}

	public void run() {
		if (MainCanvas.startedFlag < 1) {
			while (MainCanvas.frameTimeTotal < this.frameDuration) {
				if (!this.isShown()) {
					continue;
				}
				final long currentTimeMillis = System.currentTimeMillis();
				this.noopFrameBody();
				this.repaint();
				this.serviceRepaints();
				final int n = (int) (System.currentTimeMillis() - currentTimeMillis);
				if (n < this.frameSleepMs) {
					try {
						Thread.sleep(this.frameSleepMs - n);
					} catch (Exception ex) {
					}
					MainCanvas.frameTimeTotal += this.frameSleepMs;
				} else {
					MainCanvas.frameTimeTotal += this.frameSleepMs;
				}
			}
			this.incrementStarted();
			try {
				this.startApp();
			} catch (Exception ex2) {
			}
			return;
		}
		long n2 = 0L;
		while (MainCanvas.runningFlag) {
			n2 = System.currentTimeMillis() + 80L;
			MainCanvas.lastFrameTime = System.currentTimeMillis();
			Input.poll();
			this.repaint();
			this.serviceRepaints();
			while (n2 > System.currentTimeMillis()) {
				Thread.yield();
			}
		}
		if (!MainCanvas.runningFlag) {
			quitGame();
		}
	}

	public static void quitGame() {
		CMIDlet.instance.destroyApp(true);
	}

	public static void fillScreen(final Graphics graphics, final int color) {
		graphics.setColor(color);
		graphics.setClip(0, 0, 240, 320);
		graphics.fillRect(0, 0, 240, 320);
	}

	// performs one step of level loading and returns the new phase
	private static int runLoadStep() {
		long freeMemory = 0L;
		if (MainCanvas.loadPhase == 1) {
			unloadLevel(false);
			if (MainCanvas.previousLevel != -1) {
				MainCanvas.cachedAnimationIds = AnimationLoader.getCached(MainCanvas.previousLevel);
				AnimationLoader.loadCached(MainCanvas.cachedAnimationIds, Tables.animationSlots, Tables.spriteCache);
			}
		} else if (MainCanvas.loadPhase == 15) {
			freeMemory = Runtime.getRuntime().freeMemory();
			final MapLoader mapLoader = MapLoader.getInstance();
			mapLoader.load(MainCanvas.levelIndex, "/bin/map.bin");
			MainCanvas.map = new GameMap(mapLoader);
			System.out.println("Map Mem  :" + (freeMemory - Runtime.getRuntime().freeMemory()) / 1023L + "k");
			Stage.loadLevel(MainCanvas.levelIndex);
		} else if (MainCanvas.loadPhase == 25) {
			MainCanvas.levelAnimationIds = AnimationLoader.getLevelIds(MainCanvas.levelIndex);
		} else if (MainCanvas.loadPhase == 59) {
			freeMemory = Runtime.getRuntime().freeMemory();
			AnimationLoader.load("/bin/animation.bin", MainCanvas.levelAnimationIds, Tables.animationSlots, Tables.spriteCache);
			AnimationLoader.refresh(Tables.spriteCache);
			System.out.println("Animation Mem  :" + (freeMemory - Runtime.getRuntime().freeMemory()) / 1023L + "k");
		} else if (MainCanvas.loadPhase == 80) {
			freeMemory = Runtime.getRuntime().freeMemory();
			MainCanvas.tables.loadScenes(MainCanvas.levelIndex);
			System.out.println("Scenes+Script Mem  :" + (freeMemory - Runtime.getRuntime().freeMemory()) / 1023L + "k");
		}
		++MainCanvas.loadPhase;
		return MainCanvas.loadPhase;
	}

	public static void unloadLevel(final boolean releaseAll) {
		Tables.actorRecords = null;
		Tables.actorRecordIndex = null;
		MainCanvas.actorSlots = null;
		MainCanvas.actorFlags = null;

		if (MainCanvas.map != null) {
			MainCanvas.map.tiles.release(releaseAll);
		}

		releaseAnimations(releaseAll);
		Tables.sceneStepCounts = null;
		Tables.sceneActorCounts = null;
		Tables.sceneActorIds = null;
		Tables.tileMaps = null;
		MainCanvas.sceneIndex = -1;
		MainCanvas.sceneStep = -1;
		MainCanvas.activeSceneIdx = -1;
		Stage.eventScripts = null;
		Stage.dialogScripts = null;
		Stage.messages = null;
		if (ForgeMenu.menu != null) {
			ForgeMenu.menu.release();
			ForgeMenu.menu = null;
		}
	}

	public static void releaseAnimations(final boolean releaseAll) {
		if (releaseAll) {
			for (int i = 0; i < Tables.animationCount; ++i) {
				if (Tables.animationSlots[i] != null) {
					Tables.animationSlots[i].release();
					Tables.animationSlots[i] = null;
					System.out.println("DEBUG >>\u3000realse animation[" + i + "].");
				}
			}
			for (int j = 0; j < Tables.spriteCache.length; ++j) {
				if (Tables.spriteCache[j] != null) {
					Tables.spriteCache[j].release();
					Tables.spriteCache[j] = null;
				}
			}

			MapLoader.cache = null;
		}
	}

	public static short getActorType(final int actor) {
		if (actor < 0) {
			return -1;
		}
		return Tables.actorRecords[Tables.actorRecordIndex[actor]];
	}

	public static void setClassFromIndex(final int actor) {
		MainCanvas.pendingClassId = Tables.classIds[getActorType(actor)];
	}

	public static Unit createActor(final int actor, final boolean force) {
		Debug.check(MainCanvas.freeHead >= 0, "No available actor shells!");
		Debug.check(actor < 0 || MainCanvas.actorSlots[actor] < 0, "actor #" + actor + " has been already activated.");
		final short slot = (short) MainCanvas.freeHead;
		initActorSlot(actor, slot, force);
		if (slot < 0) {
			return null;
		}
		if (MainCanvas.actors[slot].activate(slot, actor, force)) {
			if (actor >= 0) {
				MainCanvas.actorSlots[actor] = slot;
			}
			MainCanvas.freeHead = MainCanvas.actorSlotNext[slot];
			if (MainCanvas.freeHead >= 0) {
				MainCanvas.actorSlotPrev[MainCanvas.freeHead] = -1;
			}
			MainCanvas.actorSlotNext[slot] = MainCanvas.activeHead;
			if (MainCanvas.activeHead >= 0) {
				MainCanvas.actorSlotPrev[MainCanvas.activeHead] = slot;
			}
			MainCanvas.activeHead = slot;
			Debug.countActor();
			return MainCanvas.actors[slot];
		}
		return null;
	}

	// creates the actor object matching the class id in the given slot
	public static final void initActorSlot(final int actor, final int slot, boolean force) {
		if (actor < 0 && !force) {
			return;
		}
		int classId;
		if (actor >= 0) {
			if ((Tables.actorRecords[2 + Tables.actorRecordIndex[actor]] & 0x2) != 0x0 && !force) {
				return;
			}
			classId = Tables.classIds[Tables.actorRecords[Tables.actorRecordIndex[actor]]];
		} else {
			classId = MainCanvas.pendingClassId;
		}
		if (classId < 0) {
			Debug.log("ClassID \u4e0d\u5b58\u5728 ");
			return;
		}
		switch (classId) {
		case 7:
		case 9: {
			MainCanvas.actors[slot] = new EnemyBehavior();
			break;
		}
		case 2: {
			MainCanvas.actors[slot] = new Projectile();
			break;
		}
		case 3:
		case 5:
		case 18:
		case 19:
		case 23:
		case 51:
		case 53:
		case 58: {
			MainCanvas.actors[slot] = new Npc();
			break;
		}
		default: {
			if (MainCanvas.actors[slot] != MainCanvas.player) {
				MainCanvas.actors[slot] = new Unit();
			}
			break;
		}
		}
		MainCanvas.actors[slot].slotIndex = -1;
		if (MainCanvas.pendingClassId >= 0) {
			MainCanvas.pendingClassId = -1;
		}
	}

	public static Unit releaseActor(final int slot) {
		final int actorSlot = MainCanvas.actors[slot].actorSlot;
		Debug.check(actorSlot < 0 || MainCanvas.actorSlots[actorSlot] >= 0, "actor " + actorSlot + " has not been activated yet.");
		if (MainCanvas.actors[slot].canRelease()) {
			if (actorSlot >= 0) {
				MainCanvas.actorSlots[actorSlot] = -1;
			}
			if (MainCanvas.actorSlotPrev[slot] >= 0) {
				MainCanvas.actorSlotNext[MainCanvas.actorSlotPrev[slot]] = MainCanvas.actorSlotNext[slot];
			} else {
				MainCanvas.activeHead = MainCanvas.actorSlotNext[slot];
			}
			if (MainCanvas.actorSlotNext[slot] >= 0) {
				MainCanvas.actorSlotPrev[MainCanvas.actorSlotNext[slot]] = MainCanvas.actorSlotPrev[slot];
			}
			MainCanvas.actorSlotPrev[slot] = -1;
			MainCanvas.actorSlotNext[slot] = MainCanvas.freeHead;
			if (MainCanvas.freeHead >= 0) {
				MainCanvas.actorSlotPrev[MainCanvas.freeHead] = slot;
			}
			MainCanvas.freeHead = slot;
			--Debug.activeActors;
			if (Debug.enabled) {
				Debug.log(" -- _active_actors_count " + Debug.activeActors);
			}
			return MainCanvas.actors[slot];
		}
		return null;
	}

	public static Unit getActor(final int actor) {
		if (MainCanvas.actorSlots[actor] < 0) {
			MainCanvas.createActor(actor, true).spawn();
		}
		return MainCanvas.actors[MainCanvas.actorSlots[actor]];
	}

	public static void paintScreen(final Graphics graphics) {
		MainCanvas.map.paint(graphics, Camera.x, Camera.y);
		paintActors(graphics);
		paintHud(graphics);
	}


	//paint actors
	public static void paintActors(final Graphics graphics) {
		int n = -1;
		for (int i = MainCanvas.activeHead; i >= 0; i = MainCanvas.actorSlotNext[i]) {
			final int layer = MainCanvas.actors[i].layer;
			if (layer >= 0 && MainCanvas.actors[i].hasFlag(-2147483640)) {
				int j = n;
				int n2 = -1;
				while (j >= 0 && MainCanvas.actors[j].layer < layer) {
					n2 = j;
					j = MainCanvas.actorSort[j];
				}
				if (n2 < 0) {
					n = i;
				} else {
					MainCanvas.actorSort[n2] = i;
				}
				MainCanvas.actorSort[i] = j;
			}
		}
		MainCanvas.drawHead = n;
		while (MainCanvas.drawHead >= 0) {
			MainCanvas.actors[MainCanvas.drawHead].paint(graphics);
			MainCanvas.drawHead = MainCanvas.actorSort[MainCanvas.drawHead];
		}
	}

	public static void updateViews() {
		updateActorPositions();
		if (MainCanvas.sceneIndex >= 0) {
			advanceScene();
		} else {
			if (MainCanvas.stateId == 17) {
				Camera.follow(false);
			} else {
				Camera.follow(true);
			}
		}
		MainCanvas.map.updateView(Camera.x, Camera.y, MainCanvas.viewDirtyFlag);
		MainCanvas.viewDirtyFlag = false;
	}


	//reset actor values
	private static void resetActorSlots() {
		for (int i = 0; i < MainCanvas.actors.length; ++i) {
			if (MainCanvas.actors[i] != null && MainCanvas.actors[i].sprite != null) {
				MainCanvas.actors[i].sprite.release();
				MainCanvas.actors[i].sprite = null;
			}
			MainCanvas.actors[i] = new Unit();
		}
		if (MainCanvas.player == null) {
			MainCanvas.player = new Player();
		}
		MainCanvas.player.sprite = null;
		MainCanvas.actors[0] = MainCanvas.player;
	}

	// links all slots into the free list
	private static void linkActorSlots() {
		if (Debug.enabled) {
			Debug.activeActors = 0;
		}
		for (int i = 0; i < 80; ++i) {
			MainCanvas.actorSlotNext[i] = i + 1;
			MainCanvas.actorSlotPrev[i] = i - 1;
			MainCanvas.actors[i].slotIndex = -1;
		}
		MainCanvas.actorSlotPrev[0] = -1;
		MainCanvas.actorSlotNext[79] = -1;
		MainCanvas.activeHead = -1;
		MainCanvas.freeHead = 0;
	}

	private static void updateActorPositions() {
		final long viewMask = computeTileMaskFor(Camera.viewRect);
		for (int i = Tables.actorTotal - 1; i >= 0; --i) {
			final short flags = Tables.actorRecords[2 + Tables.actorRecordIndex[i]];
			final boolean alwaysActive = (flags & 0x4) == 0x4;
			final boolean inViewBlocks = (MainCanvas.actorFlags[i] & viewMask) != 0x0L;
			final boolean inView = RandomUtil.overlaps(Camera.viewRect, copyActorRect(i, Unit.actorMask));
			final boolean active = alwaysActive || inViewBlocks && inView;
			final short slot = MainCanvas.actorSlots[i];
			if (active) {
				if (slot < 0) {
					final Unit actor = createActor(i, false);
					if (actor != null) {
						try {
							actor.spawn();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			} else {
				if (slot >= 0) {
					final Unit released = releaseActor(slot);
					if (released != null) {
						released.onRelease();
					}
				}
				if ((flags & 0x42) == 0x42) {
					Unit.setSaveValue(i, (short) 2, flags & 0xFFFFFFFD);
				}
			}
		}
		final boolean sceneRunning = MainCanvas.sceneStep >= 0 && MainCanvas.sceneIndex >= 0;
		for (int j = MainCanvas.activeHead; j >= 0; j = MainCanvas.drawHead) {
			MainCanvas.drawHead = MainCanvas.actorSlotNext[j];
			final Unit actor = MainCanvas.actors[j];

			if (sceneRunning && actor.sceneSlot >= 0) {
				actor.tick();
				actor.updateScene();
				continue;
			}

			if (Stage.eventCount > 0 && actor.hasEvent && MainCanvas.stateId != 19) {
				actor.tick();
				actor.updateEvent();
				if (Stage.stepEvent() || Stage.currentEvent == null || !Stage.currentEvent.blocking) {
					continue;
				}

				setState(16);
				return;
			} else {
				if (Stage.dialogCount > 0 && actor.hasDialog && MainCanvas.stateId != 19) {
					actor.updateDialog();
					if (Stage.stepDialog() || Stage.currentEvent == null || !Stage.currentEvent.blocking) {
						continue;
					}
					setState(16);
					return;
				}
			}

			actor.tick();
			if (MainCanvas.stateId == 17) {
				if (actor != MainCanvas.player) {
					actor.update();
					actor.updateMotion();
				}
			} else {
				if ((Stage.dialogCount > 0 || Stage.eventCount > 0) && actor == MainCanvas.player) {
					return;
				}

				actor.update();
				actor.updateMotion();

				if (MainCanvas.stateId == 16) {
					return;
				}
				if (Camera.target != null) {
					Camera.target.syncCamera();
				} else {
					if (MainCanvas.player == actor) {
						MainCanvas.player.syncCamera();
					}
				}
			}
		}
	}

	// builds a bit mask of the map tiles covered by the rectangle
	public static long computeTileMaskFor(final short[] rect) {
		long mask = 0L;
		final int lastCol = MainCanvas.map.tiles.width - 1 >> 8;
		final int lastRow = MainCanvas.map.tiles.height - 1 >> 8;
		int right = rect[2] >> 8;
		if (right > lastCol) {
			right = lastCol;
		}
		int bottom = rect[3] >> 8;
		if (bottom > lastRow) {
			bottom = lastRow;
		}
		int row = rect[1] >> 8;
		if (row < 0) {
			row = 0;
		}
		int left = rect[0] >> 8;
		if (left < 0) {
			left = 0;
		}
		int cols = lastCol + 1;
		for (long rowBit = 1L << row * cols; row <= bottom; ++row) {
			for (int col = left; col <= right; ++col) {
				mask |= rowBit << col;
			}
			rowBit <<= cols;
		}
		return mask;
	}

	public static short[] copyActorRect(final int actor, final short[] out) {
		System.arraycopy(Tables.actorRecords, Tables.actorRecordIndex[actor] + 10, out, 0, 4);
		return out;
	}

	public static int findSceneIndex(final int actor) {
		for (int i = 0; i < Tables.sceneTotal; ++i) {
			for (int j = 0; j < Tables.sceneActorCounts[i]; ++j) {
				if (Tables.sceneActorIds[i][j] == actor) {
					return i;
				}
			}
		}
		return -1;
	}

	//starts the scene
	public static void startSceneLoop() {
		for (int i = MainCanvas.activeHead; i >= 0; i = MainCanvas.actorSlotNext[i]) {
			MainCanvas.actors[i].sceneSlot = -1;
		}
		MainCanvas.sceneStep = 0;
		MainCanvas.sceneTimer = 0;
		for (int j = 0; j < Tables.sceneActorCounts[MainCanvas.sceneIndex]; ++j) {
			final Unit actor = MainCanvas.getActor(Tables.sceneActorIds[MainCanvas.sceneIndex][j]);
			actor.sceneSlot = j;
			actor.sceneMode = 0;
			actor.updateScene();
		}
		if (MainCanvas.activeScene.getProperty(16399) == 0 || MainCanvas.activeScene.getProperty(16399) == 1) {
			AudioController.setMode(0);
		}
	}

	public static void endScene() {
		MainCanvas.sceneIndex = -1;
		MainCanvas.sceneStep = -1;
		MainCanvas.sceneTimer = -1;
		final short n = MainCanvas.actorSlots[MainCanvas.activeSceneIdx];
		if (n >= 0) {
			MainCanvas.actors[n].setSceneControl(false);
		}
		MainCanvas.activeSceneIdx = -1;
		MainCanvas.activeScene = null;
		AudioController.setMode(3);
		if (MainCanvas.player.sceneSlot >= 0) {
			MainCanvas.player.resetState();
			MainCanvas.player.setAction(0, -1, true);
			MainCanvas.player.stateA &= 0x300000FF;
			MainCanvas.player.addFlags(1077936128);
		}
	}

	public static void skipScene() {
		while (MainCanvas.sceneIndex >= 0 && MainCanvas.sceneStep >= 0) {
			updateViews();
		}
	}

	public static void checkSceneSkip(final boolean b) {
		if (MainCanvas.activeScene != null && MainCanvas.activeScene.getProperty(16399) == 0 && b && Input.pressed(16384)) {
			skipScene();
		}
	}

	public static void advanceScene() {
		if (MainCanvas.sceneStep < 0) {
			startSceneLoop();
		} else {
			if (AudioController.slowMotion) {
				++MainCanvas.sceneTimer;
				if (MainCanvas.sceneTimer % 3 == 0) {
					++MainCanvas.sceneStep;
				}
			} else {
				MainCanvas.sceneTimer += 3;
				++MainCanvas.sceneStep;
			}
			if (MainCanvas.sceneStep >= Tables.sceneStepCounts[MainCanvas.sceneIndex]) {
				MainCanvas.endScene();
				if (MainCanvas.stateId == 19) {
					setState(MainCanvas.lastState);
				}
			} else if (MainCanvas.activeScene.getProperty(16399) != 2 && MainCanvas.activeScene.getProperty(16399) != 1) {
				Camera.focusX = MainCanvas.activeScene.posX >> 8;
				Camera.focusY = MainCanvas.activeScene.posY >> 8;
				if (MainCanvas.activeScene.sceneMode == 0) {
					Camera.follow(true);
				} else {
					Camera.follow(false);
				}
			} else {
				Camera.follow(true);
				if (MainCanvas.activeScene.getProperty(16399) == 1) {
					MainCanvas.player.syncCamera();
				}
			}
		}
	}

	public static void startLevel(final int level, final int posX, final int posY, final int facing, final boolean resume) {
		MainCanvas.arrivalX = posX;
		MainCanvas.arrivalY = posY;
		MainCanvas.arrivalFacing = facing;
		MainCanvas.arrivalResume = resume;

		saveActorStates();
		saveActorDialogs(MainCanvas.levelIndex);

		startMode = 2;
		setLevelIndex(level);
	}

	private static void setLevelIndex(final int level) {
		MainCanvas.previousLevel = MainCanvas.levelIndex;
		MainCanvas.levelIndex = level;
		MainCanvas.setState(3);
	}

	// stores the basic state of all saveable actors
	private static final void saveActorStates() {
		for (int actorSlot = MainCanvas.activeHead; actorSlot >= 0; actorSlot = MainCanvas.actorSlotNext[actorSlot]) {
			final Unit unit = MainCanvas.actors[actorSlot];
			if (unit != null && unit.hasFlag(-2147483628)) {
				Unit.setSaveValue(unit.actorSlot, (short) 2, unit.stateA);
				Unit.setSaveValue(unit.actorSlot, (short) 8, unit.posX >> 8);
				Unit.setSaveValue(unit.actorSlot, (short) 9, unit.posY >> 8);
				Unit.setSaveValue(unit.actorSlot, (short) 7, unit.stateB);
				Unit.setSaveValue(unit.actorSlot, (short) 3, unit.stateC);
			}
		}
	}

	private static final void saveActorDialogs(final int level) {
		int actorSlot = MainCanvas.activeHead;
		while (actorSlot >= 0) {
			final Unit unit = MainCanvas.actors[actorSlot];
			if (unit != null && unit.hasFlag(-2147483628)) {
				final byte[][] layout = unit.getSaveLayout();
				if (layout != null) {
					if (layout.length != 2) {
						System.out.println("ERROR: " + unit + ", \u83b7\u5f97\u4fdd\u5b58\u4fe1\u606f\u51fa\u9519\uff01\u7ea6\u5b9a\u8fd4\u56de\u4e3a2\u7ef4\u6570\u7ec4");
					} else {
						final int length = (layout[0] == null) ? 0 : layout[0].length;
						final int length2 = (layout[1] == null) ? 0 : layout[1].length;

						final short[] array = new short[length + length2];
						int n = 0;
						if (layout[0] != null) {
							for (int i = 0; i < length; ++i) {
								array[n++] = unit.getProperty(layout[0][i]);
							}
						}
						if (layout[1] != null) {
							for (int j = 0; j < length2; ++j) {
								array[n++] = unit.stats[layout[1][j]];
							}
						}
						putSavedState(0, level, unit.actorSlot, array);
					}
				}
			}
			actorSlot = MainCanvas.actorSlotNext[actorSlot];
		}
	}

	// packs type (2 bits), level (6 bits) and id (24 bits) into one key
	public static final int packStateKey(final int type, final int level, final int id) {
		return (type & 0x3) << 30 | (level & 0x3F) << 24 | (id & 0xFFFFFF);
	}

	public static final void putSavedState(final int type, final int level, final int id, final short[] values) {
		MainCanvas.savedStates.put(String.valueOf(packStateKey(type, level, id)), values);
	}

	private static final void restoreSavedState(final int level) {
		for (final Enumeration<?> keys = MainCanvas.savedStates.keys(); keys.hasMoreElements();) {
			final String str = (String) keys.nextElement();
			final int packed = Integer.parseInt(str);
			if (level != (packed >> 24 & 0x3F)) {
				continue;
			}
			final int type = packed >> 30 & 0x3;
			final int id = packed & 0xFFFFFF;
			final short[] values = (short[]) MainCanvas.savedStates.get(str);
			switch (type) {
			case 1: {
				MainCanvas.map.tiles.setCell(values[0], id >> 12 & 0xFFF, id & 0xFFF, values[1]);
				continue;
			}
			case 0: {
				if (MainCanvas.actorSlots[id] < 0) {
					continue;
				}
				final Unit unit = MainCanvas.actors[MainCanvas.actorSlots[id]];
				if (unit == null || !unit.hasFlag(-2147483628)) {
					continue;
				}
				final byte[][] layout = unit.getSaveLayout();
				if (layout == null) {
					continue;
				}
				int next = 0;
				if (layout[0] != null) {
					for (int length = layout[0].length, i = 0; i < length; ++i) {
						final short value = values[next++];
						Unit.setSaveValue(unit.actorSlot, layout[0][i], value);

						if (layout[0][i] == 2) {
							unit.stateA = value;
							continue;
						}
						if (layout[0][i] == 8) {
							unit.posX = value << 8;
							continue;
						}
						if (layout[0][i] == 9) {
							unit.posY = value << 8;
							continue;
						}
						if (layout[0][i] == 7) {
							unit.stateB = value;
							unit.applyStateB(unit.stateB);
							continue;
						}
						if (layout[0][i] == 3) {
							unit.stateC = value;
							unit.applyStateC(unit.stateC);
						}
					}
				}
				if (unit.hasFlag(-2147483520)) {
					continue;
				}
				if (layout[1] != null) {
					for (int length = layout[1].length, j = 0; j < length; ++j) {
						unit.stats[layout[1][j]] = values[next++];
					}
				}
				continue;
			}
			}
		}
	}

	public static void loadDialogImages() {
		if (MainCanvas.faceImages == null) {
			MainCanvas.faceImages = new Image[6];
		}
		if (MainCanvas.faceImages[0] == null) {
			MainCanvas.faceImages[0] = RandomUtil.loadImage("face");
		}
		if (MainCanvas.faceImages[1] == null) {
			MainCanvas.faceImages[1] = RandomUtil.loadImage("money");
		}
		if (MainCanvas.faceImages[2] == null) {
			MainCanvas.faceImages[2] = RandomUtil.loadImage("hp");
		}
		if (MainCanvas.borderImages == null) {
			MainCanvas.borderImages = new Image[4];
		}
		if (MainCanvas.borderImages[0] == null) {
			MainCanvas.borderImages[0] = RandomUtil.loadImage("border");
			final int width = MainCanvas.borderImages[0].getWidth();
			final int height = MainCanvas.borderImages[0].getHeight();
			MainCanvas.borderImages[1] = Image.createImage(MainCanvas.borderImages[0], 0, 0, width, height, 6);
			MainCanvas.borderImages[2] = Image.createImage(MainCanvas.borderImages[0], 0, 0, width, height, 5);
			MainCanvas.borderImages[3] = Image.createImage(MainCanvas.borderImages[0], 0, 0, width, height, 7);
		}
		if (MainCanvas.numberImages == null) {
			MainCanvas.numberImages = new Image[3];
		}
		if (MainCanvas.numberImages[0] == null) {
			MainCanvas.numberImages[0] = RandomUtil.loadImage("num1");
		}
		if (MainCanvas.numberImages[1] == null) {
			MainCanvas.numberImages[1] = RandomUtil.loadImage("num2");
		}
	}

	//paint hud
	public static void paintHud(final Graphics graphics) {
		final Unit player = MainCanvas.player;
		final int n = 59;
		final int n2 = 48;
		final int n3 = 58;
		final int n4 = 2;
		final int n5 = 3;
		if (MainCanvas.faceImages[0] != null) {
			final int n8 = 6;
			final int n9 = 14;
			final int n10 = 26;
			final int n13 = 60;
			final int n14 = 60;
			final int n15 = 48;
			graphics.drawImage(MainCanvas.faceImages[0], 0, 0, 20);
			graphics.setColor(16481404);
			graphics.fillRect(n, n8, n13 * player.stats[0] / player.stats[1], n4);
			graphics.setColor(15275530);
			graphics.fillRect(n, n8 + n4, n13 * player.stats[0] / player.stats[1], n5);
			graphics.setColor(6414840);
			graphics.fillRect(n2, n9, n14 * player.stats[2] / player.stats[3], n4);
			graphics.setColor(235218);
			graphics.fillRect(n2, n9 + n4, n14 * player.stats[2] / player.stats[3], n5);
			graphics.setColor(16700265);
			graphics.fillRect(n3, n10, Math.min(n15, n15 * player.stats[35] / player.stats[15]), n5);

			final int n16 = MainCanvas.numberImages[0].getWidth() / 10;
			final int height = MainCanvas.numberImages[0].getHeight();
			final int n17 = String.valueOf(player.stats[19]).length() * n16 >> 1;
			if (player.stats[19] >= 10) {
				RandomUtil.drawNumber(graphics, MainCanvas.numberImages[0], String.valueOf(player.stats[19]), new int[] { 0, 38, 24, n17 << 1, height });
			} else {
				RandomUtil.drawNumber(graphics, MainCanvas.numberImages[0], String.valueOf(player.stats[19]), new int[] { 0, 42, 24, n17 << 1, height });
			}
		}
	}

	public static void clearSaveData() {
		for (int i = 0; i < Stage.variables.length; ++i) {
			Stage.variables[i] = 0;
		}
		for (int j = 0; j < Stage.switches.length; ++j) {
			Stage.switches[j] = 0;
		}
		MainCanvas.savedStates.clear();
	}

	private static void leaveOverlay() {
		MainCanvas.fontImage = null;
	}

	private static void updateOverlay() {
		ForgeMenu.reloadCurrent();
	}

	private static void paintOverlay(final Graphics graphics) {
		ForgeMenu.paintMenu(graphics);
	}

	private static void enterOverlay() {
	}

	public void showNotify() {
		if (MainCanvas.stateId != 7) {
			MusicPlayer.play(MusicPlayer.current(), -1);
		}
	}

	public static boolean shouldPauseOnHide() {
		if (MainCanvas.stateId != 15 && MainCanvas.stateId != 16 && MainCanvas.stateId != 17 && MainCanvas.stateId != 18
				&& MainCanvas.stateId != 19 && MainCanvas.stateId != 20 && MainCanvas.stateId != 4) {
			return false;
		}
		return true;
	}

	public void hideNotify() {
		if (MainCanvas.startedFlag == 1) {
			++MainCanvas.startedFlag;
			return;
		}
		MainCanvas.pausedFlag = shouldPauseOnHide();
	}

	public void pointerPressed(final int x, final int y) {
		MainCanvas.pointerX = x;
		MainCanvas.pointerY = y;
		if (MainCanvas.pausedFlag) {
			MainCanvas.instance.keyPressed(6);
		}
		if (MainCanvas.stateId == 20) {
			ForgeMenu.handleTouch(x, y);
		} else if (MainCanvas.stateId != 4 && MainCanvas.stateId != 16 && MainCanvas.stateId != 15 && MainCanvas.stateId != 18) {
			handleTouch(x, y);
		} else {
			MainCanvas.player.onPointer(x, y);
		}
	}

	public void pointerReleased(final int x, final int y) {
		MainCanvas.pointerX = x;
		MainCanvas.pointerY = y;
		Input.reset();
	}

	public static boolean hitTestBox(final int x, final int y, final short[] box) {
		return RandomUtil.inBox(x, y, new short[] { box[0], box[1], box[2], box[3] });
	}

	public static void handleTouch(final int x, final int y) {
		if (MainCanvas.errorShown) {
			MainCanvas.instance.keyPressed(5);
			return;
		}
		if (MainCanvas.confirmShown) {
			if (hitTestBox(x, y, MainCanvas.hitBoxes[9])) {
				MainCanvas.instance.keyPressed(6);
				return;
			}
			if (hitTestBox(x, y, MainCanvas.hitBoxes[10])) {
				MainCanvas.instance.keyPressed(7);
			}
			return;
		} else {
			if (MainCanvas.stateId == 22 || MainCanvas.stateId == 10 || MainCanvas.stateId == 9 || MainCanvas.stateId == 21
					|| MainCanvas.stateId == 8) {
				if (hitTestBox(x, y, MainCanvas.hitBoxes[0])) {
					MainCanvas.instance.keyPressed(6);
				} else if (hitTestBox(x, y, MainCanvas.hitBoxes[1])) {
					MainCanvas.instance.keyPressed(7);
				}
			}
			if (MainCanvas.stateId == 2) {
				if (hitTestBox(x, y, MainCanvas.hitBoxes[2])) {
					MainCanvas.instance.keyPressed(1);
				} else if (hitTestBox(x, y, MainCanvas.hitBoxes[3])) {
					MainCanvas.instance.keyPressed(5);
				} else if (hitTestBox(x, y, MainCanvas.hitBoxes[4])) {
					MainCanvas.instance.keyPressed(2);
				}
			}
			if (MainCanvas.stateId == 21) {
				if (hitTestBox(x, y, MainCanvas.hitBoxes[5])) {
					if (MainCanvas.menuIndex == MainCanvas.hitBoxes[5][4]) {
						MainCanvas.instance.keyPressed(5);
					} else {
						MainCanvas.menuIndex = MainCanvas.hitBoxes[5][4];
					}
				} else if (hitTestBox(x, y, MainCanvas.hitBoxes[6])) {
					if (MainCanvas.menuIndex == MainCanvas.hitBoxes[6][4]) {
						MainCanvas.instance.keyPressed(5);
					} else {
						MainCanvas.menuIndex = MainCanvas.hitBoxes[6][4];
					}
				}
			}
			if (MainCanvas.stateId == 9) {
				if (hitTestBox(x, y, MainCanvas.hitBoxes[7])) {
					MainCanvas.instance.keyPressed(3);
				} else if (hitTestBox(x, y, MainCanvas.hitBoxes[8])) {
					MainCanvas.instance.keyPressed(4);
				}
			}
			if (MainCanvas.stateId == 7) {
				final int hit = ForgeMenu.hitTest(x, y, MainCanvas.hitBoxes2);
				if (hit >= 0) {
					if (MainCanvas.menuIndex == hit) {
						MainCanvas.instance.keyPressed(5);
					} else {
						MainCanvas.menuIndex = hit;
					}
				}
			}
			if (MainCanvas.stateId == 23 && hitTestBox(x, y, MainCanvas.hitBoxes[11])) {
				MainCanvas.instance.keyPressed(5);
				return;
			}
		}
	}

	public static int getLoadPhase() {
		return MainCanvas.loadPhase;
	}


	public static int stepLoading() {
		return runLoadStep();
	}

	private void rc4Init(final byte[] array) {
		for (int i = 0; i < 256; ++i) {
			this.rc4State[i] = (byte) i;
		}

		for (int n = 0, j = 0; j < 256; ++j) {
			n = (n + this.rc4State[j] + array[j % array.length] & 0xFF);
			byte b = this.rc4State[j];
			this.rc4State[j] = this.rc4State[n];
			this.rc4State[n] = b;
		}
		this.rc4I = 0;
		this.rc4J = 0;
	}

	private static final int hashString(final String s) {
		final byte[] bytes = s.getBytes();
		int n = 147;
		try {
			int length = bytes.length;
			while (length > 0) {
				--length;
				n = n * 147 ^ bytes[length];
			}
			return n;
		} catch (Exception ex) {
			return n;
		}
	}

	public static long currentTimeStamp() {
		if (MainCanvas.startedFlag >= 1) {
			return System.currentTimeMillis();
		}
		return 0L;
	}

	public static InputStream openResource(final Class<?> clazz, final String s) {
		if (MainCanvas.startedFlag >= 1) {
			if (clazz != null) {
				return (InputStream) clazz.getResourceAsStream(s);
			}
			String s2 = s;
			if (!s2.startsWith("/")) {
				s2 = new StringBuffer().append("/").append(s2).toString();
			}
			return (InputStream) "".getClass().getResourceAsStream(s2);
		}
		return null;
	}

	private String decodeString(final String s) {
		char char1 = '\0';
		final char[] chars = new char[s.length()];
		s.getChars(0, s.length(), chars, 0);
		for (int i = 0; i < chars.length; ++i) {
			chars[i] = (char) ((char) (chars[i] - '\u0001') ^ char1++);
		}
		return new String(chars);
	}

	private void rc4Crypt(final byte[] array, final int n, final byte[] array2, final int n2, final int n3) {
		int rc4I = this.rc4I;
		int rc4J = this.rc4J;
		for (int i = 0; i < n3; ++i) {
			rc4I = rc4I + 1 & 0xFF;
			rc4J = rc4J + this.rc4State[rc4I] & 0xFF;
			byte b = this.rc4State[rc4I];
			this.rc4State[rc4I] = this.rc4State[rc4J];
			this.rc4State[rc4J] = b;
			array2[n2 + i] = (byte) (array[n + i] ^ this.rc4State[this.rc4State[rc4I] + this.rc4State[rc4J] & 0xFF]);
		}
		this.rc4I = rc4I;
		this.rc4J = rc4J;
	}

	private final void md5Reset() {
		this.md5A = 1732584193;
		this.md5B = -271733879;
		this.md5C = -1732584194;
		this.md5D = 271733878;
		this.md5E = 0;
		this.md5Count = 0L;
		this.md5Pending = 0;
		this.md5E = -1009589776;
		this.md5Buffer = new byte[64];
		this.md5Words = new int[80];
	}

	private static void writeInt(final byte[] array, final int n, final int n2) {
		array[n] = (byte) (n2 >>> 24);
		array[n + 1] = (byte) (n2 >>> 16);
		array[n + 2] = (byte) (n2 >>> 8);
		array[n + 3] = (byte) n2;
	}

	private void md5Block(final byte[] array, int n) {
		final int[] md5Words = this.md5Words;
		int i = 0;
		while (i < 16) {
			md5Words[i] = array[n] << 24 | (array[n + 1] & 0xFF) << 16 | (array[n + 2] & 0xFF) << 8 | (array[n + 3] & 0xFF);
			++i;
			n += 4;
		}
		while (i < 80) {
			final int n2 = md5Words[i - 3] ^ md5Words[i - 8] ^ md5Words[i - 14] ^ md5Words[i - 16];
			md5Words[i] = (n2 << 1 | n2 >>> 31);
			++i;
		}
		int md5A = this.md5A;
		int md5B = this.md5B;
		int md5C = this.md5C;
		int md5D = this.md5D;
		int md5E = this.md5E;
		int j = 0;
		while (j < 20) {
			final int n5 = (md5A << 5 | md5A >>> 27) + (md5B & md5C | ~md5B & md5D) + md5E + md5Words[j] + 1518500249;
			md5E = md5D;
			md5D = md5C;
			md5C = (md5B << 30 | md5B >>> 2);
			md5B = md5A;
			md5A = n5;
			++j;
		}
		while (j < 40) {
			final int n6 = (md5A << 5 | md5A >>> 27) + (md5B ^ md5C ^ md5D) + md5E + md5Words[j] + 1859775393;
			md5E = md5D;
			md5D = md5C;
			md5C = (md5B << 30 | md5B >>> 2);
			md5B = md5A;
			md5A = n6;
			++j;
		}
		while (j < 60) {
			final int n7 = (md5A << 5 | md5A >>> 27) + (md5B & md5C | md5B & md5D | md5C & md5D) + md5E + md5Words[j] - 1894007588;
			md5E = md5D;
			md5D = md5C;
			md5C = (md5B << 30 | md5B >>> 2);
			md5B = md5A;
			md5A = n7;
			++j;
		}
		while (j < 80) {
			final int n8 = (md5A << 5 | md5A >>> 27) + (md5B ^ md5C ^ md5D) + md5E + md5Words[j] - 899497514;
			md5E = md5D;
			md5D = md5C;
			md5C = (md5B << 30 | md5B >>> 2);
			md5B = md5A;
			md5A = n8;
			++j;
		}
		this.md5A += md5A;
		this.md5B += md5B;
		this.md5C += md5C;
		this.md5D += md5D;
		this.md5E += md5E;
		this.md5Count += 512L;
	}

	private final void md5Final(final byte[] array, final int n) {
		final byte[] md5Buffer = this.md5Buffer;
		if (md5Buffer != null) {
			int md5Pending = this.md5Pending;
			long n2 = this.md5Count + (md5Pending << 3);
			md5Buffer[md5Pending++] = -128;
			if (md5Pending > 56) {
				while (md5Pending < 64) {
					md5Buffer[md5Pending++] = 0;
				}
				this.md5Block(md5Buffer, 0);
				md5Pending = 0;
			}
			while (md5Pending < 56) {
				md5Buffer[md5Pending++] = 0;
			}
			writeInt(md5Buffer, 56, (int) (n2 >> 32));
			writeInt(md5Buffer, 60, (int) n2);
			this.md5Block(md5Buffer, 0);
			this.md5Buffer = null;
			this.md5Words = null;
		}
		writeInt(array, n, this.md5A);
		writeInt(array, n + 4, this.md5B);
		writeInt(array, n + 8, this.md5C);
		writeInt(array, n + 12, this.md5D);
		writeInt(array, n + 16, this.md5E);
	}

	private final byte[] md5Digest() {
		final byte[] array = new byte[20];
		this.md5Final(array, 0);
		return array;
	}

	private final void md5Update(final byte[] array, int n, int n2) {
		if (this.md5Pending > 0) {
			final int n3 = 64 - this.md5Pending;
			if (n2 >= n3) {
				System.arraycopy(array, n, this.md5Buffer, this.md5Pending, n3);
				this.md5Block(this.md5Buffer, 0);
				this.md5Pending = 0;
				n += n3;
				n2 -= n3;
			}
		}
		while (n2 >= 64) {
			this.md5Block(array, n);
			n += 64;
			n2 -= 64;
		}
		System.arraycopy(array, n, this.md5Buffer, this.md5Pending, n2);
		this.md5Pending += n2;
	}

	public static Displayable currentDisplayable() {
		return (Display.getDisplay(MainCanvas.midlet).getCurrent() == null) ? null
				: ((MainCanvas.startedFlag < 1) ? null : Display.getDisplay(MainCanvas.midlet).getCurrent());
	}

	private void incrementStarted() {
		++MainCanvas.startedFlag;
	}

	private static int readInt(final byte[] array, final int n) {
		return (array[n] & 0xFF) << 24 | (array[n + 1] & 0xFF) << 16 | (array[n + 2] & 0xFF) << 8 | (array[n + 3] & 0xFF);
	}

	// verifies the digest of the packed data and decrypts its payload
	private byte[] decryptData(final byte[] array, final byte[] array2) {
		final int length = array2.length;
		if (length < 36 || array2[0] != this.keyMarker) {
			throw new IllegalArgumentException();
		}
		this.md5Reset();
		this.md5Update(array2, 1, 7);
		this.md5Update(array, 0, array.length);
		final byte[] md5Digest = this.md5Digest();
		this.rc4Init(md5Digest);
		final byte[] array3 = new byte[length - 8];
		this.rc4Crypt(array2, 8, array3, 0, length - 8);
		this.md5Reset();
		this.md5Update(array2, 0, 8);
		this.md5Update(array3, 0, length - 28);
		final byte[] md5Digest2 = this.md5Digest();
		for (int i = 0; i < 20; ++i) {
			if (md5Digest2[i] != array3[length - 28 + i]) {
				throw new IllegalArgumentException();
			}
		}
		final int int1 = readInt(array3, 0);
		final int int2 = readInt(array3, 4);
		final byte[] array4 = new byte[int1];
		if (int2 == -1) {
			System.arraycopy(array3, 8, array4, 0, length - 36);
			return array4;
		}
		throw new IllegalArgumentException();
	}

	private byte[] loadKeyedData() {
		try {
			final byte[] array = new byte[16];
			System.arraycopy(this.decodeString("3a258a@b").getBytes(), 0, array, 0, 8);
			System.arraycopy(this.decodeString("b:;bad3@").getBytes(), 0, array, 8, 8);
			return this.decryptData(array, MainCanvas.encryptedData);
		} catch (Exception ex) {
			return null;
		}
	}

	private void loadEncryptedResources() {
		try {
			MainCanvas.encryptedData = this.loadKeyedData();
			int n = 0;
			for (int i = 0; i < MainCanvas.checksums.length; ++i) {
				MainCanvas.checksums[i] = "" + ((MainCanvas.encryptedData[n] & 0xFF) << 24 | (MainCanvas.encryptedData[n + 1] & 0xFF)
						<< 16 | (MainCanvas.encryptedData[n + 2] & 0xFF) << 8 | (MainCanvas.encryptedData[n + 3] & 0xFF));
				n += 4;
			}
			this.splashImage = Image.createImage(MainCanvas.encryptedData, 80, MainCanvas.encryptedData.length - 80);
			MainCanvas.encryptedData = null;

			if (this.splashImage == null) {
				MainCanvas.midlet.notifyDestroyed();
			}
		} catch (Exception ex) {
			MainCanvas.encryptedData = null;
			MainCanvas.midlet.notifyDestroyed();
		}
	}

	private final static void DrawEffect(final Graphics graphics, final String str, final int n, final int n2) {
		graphics.setColor(0);
		graphics.drawString(str, n, n2 - 1, 20);
		graphics.drawString(str, n - 1, n2, 20);
		graphics.drawString(str, n + 1, n2, 20);
		graphics.drawString(str, n, n2 + 1, 20);
		graphics.setColor(16777215);
		graphics.drawString(str, n, n2, 20);
	}

	public void startApp() throws Exception {
		((CMIDlet) MainCanvas.midlet).startApplication();
		((CMIDlet) MainCanvas.midlet).startScheduler();
	}

	private void noopFrameBody() {
	}

	public MainCanvas(final MIDlet midlet) {
		this.frameSleepMs = 64;
		this.frameDuration = 2048L;
		MainCanvas.frameTimeTotal = 0L;
		MainCanvas.midlet = midlet;
		this.loadEncryptedResources();
		this.setFullScreenMode(true);
		Display.getDisplay(MainCanvas.midlet).setCurrent((Displayable) this);
	}

	public void startThread() {
		new Thread(this).start();
	}

	public static boolean checkValue0Mismatch() {
		return MainCanvas.checkValue3 != hashString(MainCanvas.checksums[3]) - MainCanvas.frameTimeTotal;
	}

	public static boolean checkValue10Mismatch() {
		return MainCanvas.checkValue10 != hashString(MainCanvas.checksums[10]) - MainCanvas.frameTimeTotal;
	}

	public static boolean firstChecksumMismatch() {
		return MainCanvas.checkValue0 != hashString(MainCanvas.checksums[0]) - MainCanvas.frameTimeTotal;
	}

	static {
		MainCanvas.checkValue0 = 337966546;
		MainCanvas.checkValue1 = 162494330L;
		MainCanvas.checkValue2 = -1480140048;
		MainCanvas.checkValue3 = -282501177L;
		MainCanvas.checkValue4 = -106482985;
		MainCanvas.checkValue5 = -1480140048L;
		MainCanvas.checkValue6 = -664336614;
		MainCanvas.checkValue7 = 19526L;
		MainCanvas.checkValue8 = 1610905478;
		MainCanvas.checkValue9 = -126577053L;
		MainCanvas.checkValue10 = 3172577;
		MainCanvas.checkValue11 = 987902690L;
		MainCanvas.checkValue12 = -282501177;
		MainCanvas.checkValue13 = 19526L;
		MainCanvas.checkValue14 = -93731927;
		MainCanvas.checkValue15 = -1597112596L;
		MainCanvas.checkValue16 = 1788025160;
		MainCanvas.checkValue17 = 285017570L;
		MainCanvas.checkValue18 = -1484669029;
		MainCanvas.checkValue19 = 987902690L;
		MainCanvas.checksums = new String[20];
		MainCanvas.encryptedData = new byte[1083];
		MainCanvas.startedFlag = 0;
		GameMap.prepare();
		MainCanvas.pendingClassId = -1;
		hitBoxes = new short[][] { { 0, 295, 40, 320, 0 }, { 200, 295, 240, 320, 0 }, { 70, 248, 90, 266, 0 },
				{ 94, 252, 147, 263, 0 }, { 150, 248, 170, 266, 0 }, { 100, 106, 139, 123, 0 }, { 98, 130, 142, 143, 1 },
				{ 85, 296, 120, 311, 0 }, { 123, 297, 150, 314, 1 }, { 11, 94, 42, 210, 0 }, { 196, 94, 230, 210, 0 },
				{ 0, 0, 240, 320, 0 } };
		hitBoxes2 = new short[][] { { 90, 104, 152, 119, 0 }, { 90, 129, 152, 142, 1 }, { 90, 148, 152, 165, 2 },
				{ 90, 174, 152, 188, 3 } };
		try {
			final InputStream resourceAsStream = "".getClass().getResourceAsStream("/_bb");
			resourceAsStream.read(MainCanvas.encryptedData);
			resourceAsStream.close();
		} catch (Exception ex) {
		}
	}
}
