/*
 * Checks how texts page: first the help page in the running program through its keys, then
 * drawText on an offscreen 240x320 image, whose wrapping sets scrollStep and scrollMax and decides
 * when -2 and -1 change scrollOffset.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class ResourceTextsTest {
	@Test
	public void theHelpPageScrollsPageByPageToItsLastLineAndTheRightSoftKeyGoesBack() {
		Emulator.menu();
		Emulator.entry(2);
		Emulator.press(-5);
		assertEquals(4, GameCanvas.screenState);
		assertEquals("Помощь", ResourceTexts.prompts[ResourceTexts.textIndex]);
		// scrollStep and scrollMax are set only when drawText paints the page, so this waits for a
		// paint of a text longer than one page.
		Emulator.waitFor(() -> ResourceTexts.scrollMax >= ResourceTexts.scrollStep);

		int pages = 0;
		// Each -2 adds a whole scrollStep, and only while the new offset stays within scrollMax,
		// so the last page may show fewer lines.
		while (ResourceTexts.scrollOffset + ResourceTexts.scrollStep <= ResourceTexts.scrollMax) {
			Emulator.press(-2);
			pages++;
		}
		assertTrue(pages > 0);
		assertEquals(pages * ResourceTexts.scrollStep, ResourceTexts.scrollOffset);
		assertTrue(ResourceTexts.scrollOffset <= ResourceTexts.scrollMax);
		Emulator.press(-2);
		assertEquals(pages * ResourceTexts.scrollStep, ResourceTexts.scrollOffset);
		Emulator.press(-1);
		assertEquals((pages - 1) * ResourceTexts.scrollStep, ResourceTexts.scrollOffset);

		Emulator.press(-7);
		assertEquals(3, GameCanvas.screenState);
		assertEquals(2, ResourceTexts.index);
	}

	@Test
	public void drawTextWrapsAtTheWidthAndAtBreaksPagesToTheEndAndStartsAnotherTextAtTheTop() {
		Graphics g = Emulator.screen();
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		// At the width of "один два", the first part wraps to "один два" and "три"; with "четыре",
		// the empty line and "пять" that makes 5 lines, so scrollMax is 4 and two lines of height
		// give scrollStep 2.
		ResourceTexts.texts[0] = "один два три\nчетыре\n\nпять";
		ResourceTexts.texts[1] = "один два";
		int width = font.stringWidth("один два");

		ResourceTexts.drawText(g, 0, 0, font, 0, 0, width, font.getHeight() * 2, 0);
		assertEquals(2, ResourceTexts.scrollStep);
		assertEquals(4, ResourceTexts.scrollMax);
		// Two steps go 0, 2, 4; a third would give 6, past scrollMax 4, so it is refused.
		ResourceTexts.handleKey(-2, 0);
		ResourceTexts.handleKey(-2, 0);
		assertEquals(4, ResourceTexts.scrollOffset);
		ResourceTexts.handleKey(-2, 0);
		assertEquals(4, ResourceTexts.scrollOffset);

		ResourceTexts.drawText(g, 0, 1, font, 0, 0, width, font.getHeight() * 2, 0);
		assertEquals(0, ResourceTexts.scrollOffset);
		assertEquals(0, ResourceTexts.scrollMax);
		ResourceTexts.handleKey(-2, 0);
		assertEquals(0, ResourceTexts.scrollOffset);
	}
}
