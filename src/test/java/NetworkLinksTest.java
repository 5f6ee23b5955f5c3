/*
 * Checks the activation page and the network requests through the running program: what typed
 * digits do to inputText, what the record store keeps across a restart, and which URL each menu
 * request leaves in GameCanvas.label for platformRequest.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NetworkLinksTest {
	@Test
	public void theActivationPageKeepsTheLast16DigitsClearsSavesAndAWrongCodeLeavesTheNextStartInDemo() {
		Emulator.menu();
		Emulator.entry(3);
		Emulator.press(-5);
		assertEquals("активация", ResourceTexts.prompts[ResourceTexts.textIndex]);
		assertEquals("", NetworkLinks.inputText);
		// Seventeen key presses type 0 to 9 then 0 to 6; the first 0 drops out, so only the last
		// 16 digits stay.
		for (int i = 0; i < 17; i++) {
			Emulator.press('0' + i % 10);
		}
		assertEquals("1234567890123456", NetworkLinks.inputText);
		Emulator.press(-6);
		assertEquals("", NetworkLinks.inputText);
		// -5 on the page whose prompt is "активация" saves inputText as the activation code and
		// goes back to the menu.
		Emulator.press('5', '5', '5', -5);
		assertEquals(3, GameCanvas.screenState);
		assertEquals("555", NetworkLinks.accessRecordStore("", "Read"));

		Emulator.start();
		Emulator.waitFor(() -> GameCanvas.introFrame > 5);
		// recordId has 8 digits, so formatId gives 9 digits; a 3-digit "555" cannot match it and
		// the restart stays in demo mode.
		assertEquals(0, GameCanvas.activated);
		Emulator.waitFor(() -> GameCanvas.screenState == 2);
		assertEquals("555", NetworkLinks.accessRecordStore("", "Read"));
		assertEquals(0, GameCanvas.activated);
	}

	@Test
	public void eachRequestHandsItsUrlToPlatformRequestAndEndsTheProgram() {
		// Entries 4, 14, 15 and 5 make requests 'C', 'O', 'V' and 'A'; only the SMS requests carry
		// the typed digits as c.
		request(4, "77");
		String start = NetworkLinks.baseUrl + "asms.php?i=" + NetworkLinks.recordId;
		assertEquals(start + "&c=77&o=C", GameCanvas.label);
		request(14, "");
		assertEquals(start + "&c=&o=O", GameCanvas.label);
		request(15, "");
		assertEquals(NetworkLinks.baseUrl + "aver.php?i=" + NetworkLinks.recordId, GameCanvas.label);
		request(5, "");
		assertTrue(GameCanvas.label.startsWith(NetworkLinks.baseUrl + "actv.php?c="));
		assertTrue(GameCanvas.label.endsWith("&n=" + NetworkLinks.playerName));
	}

	/** Types digits on the activation page, then makes the request of entry and waits for its end. */
	private static void request(int entry, String digits) {
		Emulator.menu();
		Emulator.entry(3);
		Emulator.press(-5);
		for (int i = 0; i < digits.length(); i++) {
			Emulator.press(digits.charAt(i));
		}
		// -7 leaves the page without saving but keeps inputText, which request copies into
		// NetworkLinks.code.
		Emulator.press(-7);
		Emulator.entry(entry);
		Emulator.log.clear();
		Emulator.press(-5);
		Emulator.ended();
		// The log message can come after the program thread ends, so this waits for the one ending
		// in the label.
		Emulator.waitFor(() -> {
			for (String line : Emulator.log) {
				if (line.contains("MIDlet requests that the device handle") && line.endsWith(GameCanvas.label)) {
					return true;
				}
			}
			return false;
		});
	}
}
