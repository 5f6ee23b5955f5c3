import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.log.Logger;

/**
 * Runs cGipsy in MicroEmulator's device as org.microemu.app.Headless does, on a 240x320 screen.
 * The record stores are files under a new home folder in target: a saved code outlives a restart,
 * and each test run starts with nothing saved.
 */
final class Emulator {
	/** What MicroEmulator logs, platformRequest's message among it: kept here, not printed. */
	static final List<String> log = new Vector<String>();
	private static Thread program;

	static {
		try {
			System.setProperty("user.home", Files.createTempDirectory(Paths.get("target"), "home").toString());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		Logger.removeAllAppenders();
		Logger.addAppender(event -> log.add(event.getMessage()));
	}

	/**
	 * Ends a running program and starts it again. The fields a new start reads before it sets them
	 * get their first values back, so the intro plays as on a new start.
	 */
	static void start() {
		end();
		GameCanvas.introFrame = 1;
		GameCanvas.label = "";
		program = new Thread(() -> Headless.main(new String[] {"--rms", "file", "--resizableDevice", "240", "320",
				"--appclassloader", "system", "cGipsy"}));
		program.setDaemon(true);
		program.start();
		// The first frame is painted once the program has made its display: only then is it asked for.
		waitFor(() -> GameCanvas.introFrame > 1);
		NetworkLinks.inputText = "";
	}

	/** Starts the program and goes from the splash to the menu. */
	static void menu() {
		start();
		waitFor(() -> GameCanvas.screenState == 2);
		press(-1);
	}

	/** Browses the menu to entry. */
	static void entry(int entry) {
		for (int i = 0; i < ResourceTexts.count && ResourceTexts.index != entry; i++) {
			press(-4);
		}
	}

	static void press(int... keys) {
		for (int key : keys) {
			canvas().keyPressed(key);
		}
	}

	/** Lets the running program paint a few frames. */
	static void frames() {
		sleep(250);
	}

	/** Waits for the program to end by itself. */
	static void ended() {
		try {
			program.join(15000);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		assertFalse(program.isAlive());
	}

	/** The program loaded as after its intro, but not running; and a 240x320 screen to paint. */
	static Graphics screen() {
		if (DeckManager.deckOrder == null) {
			start();
			waitFor(() -> GameCanvas.screenState == 2);
		}
		end();
		return Image.createImage(240, 320).getGraphics();
	}

	/** Paints with paint for as long as condition holds: an animation to its end. */
	static void paintWhile(Runnable paint, BooleanSupplier condition) {
		for (int i = 0; i < 1000 && condition.getAsBoolean(); i++) {
			paint.run();
		}
		assertFalse(condition.getAsBoolean());
	}

	static void waitFor(BooleanSupplier condition) {
		long until = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < until);
			sleep(10);
		}
	}

	private static void end() {
		if (program != null && program.isAlive()) {
			GameCanvas.screenState = 0;
			ended();
		}
	}

	private static GameCanvas canvas() {
		MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		Object current = midlet == null ? null : Display.getDisplay(midlet).getCurrent();
		return current instanceof GameCanvas ? (GameCanvas) current : null;
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}
}
