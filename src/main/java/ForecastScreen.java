/*
 * Runs a five-step card forecast screen, with the step chosen by GameCanvas.counter: paint draws
 * the current step each frame, and handleKey moves between steps. In step 0 the user picks a cut
 * seed from 0 to 9, shown as two piles of card backs. Starting shuffles through DeckManager and
 * enters step 1, which deals 36 backs to layout positions. Step 2 sends those backs off screen,
 * reveals five faces in a cross and builds the reading text; keys then switch between the cross
 * (step 3) and the text (step 4). Steps 1 and 2 share DeckManager.animating: false means set
 * targets on the next frame, and once it reads false after a drawCards call the step advances.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ForecastScreen {

    /**
     * Holds the deck positions of the five face-up cards, copied from DeckManager.deckOrder on the
     * first frame of step 2. It stays null until then, so the reveal in step 2 and the cross in
     * step 3 depend on step 2 having started.
     */
    private static int[] cardOrder = null;

    public static void paint(Graphics g) {
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(font);

        switch (GameCanvas.counter) {
        case 0:
            ResourceTexts.textIndex = 24;
            // Title row: a brown rule at half the font height, then the prompt drawn in near-black
            // shifted 2 px left and right at y 1, and in red at y -1 on top, which gives a
            // shadowed heading. Anchor 17 is TOP|HCENTER, and every step repeats this block.
            g.setColor(0x69, 0x3e, 0x16);
            g.drawLine(4, font.getHeight() / 2, GameCanvas.screenWidth - 8, font.getHeight() / 2);
            g.setColor(0x03, 0x03, 0x03);
            g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 - 2, 1, 17);
            g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 + 2, 1, 17);
            g.setColor(0xcf, 0x41, 0x22);
            g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2, -1, 17);
            int yPos = font.getHeight() + 2;
            // Left pile of card backs, 3 px apart. With seed 0 only x = w/2-80 passes the test,
            // giving one card; with seed 9 the loop runs from -80 to -8, giving 25 cards. Anchor
            // 20 is TOP|LEFT.
            for (int x = GameCanvas.screenWidth / 2 - 80; x < GameCanvas.screenWidth / 2 - 77 + DeckManager.seed * 8; x += 3) {
                g.drawRegion(DeckManager.cardSheet, 0, 0, 29, 43, 0, x + 14, yPos, 20);
            }
            // Right pile, walking leftward from w/2+51. With seed 0 it draws 25 cards (51 down to
            // -21); with seed 9 only 51 exceeds 50, giving one card. Each seed step therefore
            // moves cards from the right pile to the left.
            for (int x = GameCanvas.screenWidth / 2 + 51; x > GameCanvas.screenWidth / 2 - 22 + DeckManager.seed * 8; x -= 3) {
                g.drawRegion(DeckManager.cardSheet, 0, 0, 29, 43, 0, x - 14, yPos, 20);
            }
            Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            g.setFont(smallFont);
            g.setColor(0xf7, 0xc0, 0x6c);
            // Wraps the step's long text into a box inset 16 px on each side, starting below the
            // piles and leaving three small-font lines free at the bottom for the hints.
            ResourceTexts.drawText(g, 0, ResourceTexts.textIndex, smallFont, 16,
                    smallFont.getHeight() + 50, GameCanvas.screenWidth - 32, GameCanvas.screenHeight - smallFont.getHeight() * 3 - 50, 0);
            g.setColor(0xcf, 0x41, 0x22);
            // Hints sit on the bottom edge: anchor 33 is BOTTOM|HCENTER and 40 is BOTTOM|RIGHT.
            g.drawString(ResourceTexts.hintMid[ResourceTexts.textIndex], GameCanvas.screenWidth / 2, GameCanvas.screenHeight - 2, 33);
            g.drawString(ResourceTexts.hintRight[ResourceTexts.textIndex], GameCanvas.screenWidth - 4, GameCanvas.screenHeight - 2, 40);
            break;

        case 1:
            ResourceTexts.textIndex = 25;
            g.setColor(0x69, 0x3e, 0x16);
            g.drawLine(4, font.getHeight() / 2, GameCanvas.screenWidth - 8, font.getHeight() / 2);
            g.setColor(0x03, 0x03, 0x03);
            g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 - 2, 1, 17);
            g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 + 2, 1, 17);
            g.setColor(0xcf, 0x41, 0x22);
            g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2, -1, 17);
            // On the first frame of this step, every card starts stacked just under the title at
            // the horizontal centre.
            if (!DeckManager.animating) {
                for (int i = 0; i < 36; i++) {
                    DeckManager.currentX[i] = GameCanvas.screenWidth / 2 - 14;
                    DeckManager.currentY[i] = font.getHeight() + 4;
                }
                // layoutCoords stores two chars per card, x then y, so it must hold at least 72
                // chars; each char value is used directly as a pixel coordinate.
                char[] coords = DeckManager.layoutCoords.toCharArray();
                for (int i = 0; i < 36; i++) {
                    DeckManager.targetX[i] = coords[i * 2];
                    DeckManager.targetY[i] = coords[i * 2 + 1];
                }
                DeckManager.animating = true;
            } else {
                // Later frames only move and draw the backs; when the move ends the step advances
                // to 2 with DeckManager.counter reset.
                DeckManager.drawCards(g, false);
                if (!DeckManager.animating) {
                    DeckManager.counter = 0;
                    GameCanvas.counter = 2;
                }
            }
            break;

        case 2:
            ResourceTexts.textIndex = 26;
            g.setColor(0x69, 0x3e, 0x16);
            g.drawLine(4, font.getHeight() / 2, GameCanvas.screenWidth - 8, font.getHeight() / 2);
            g.setColor(0x03, 0x03, 0x03);
            g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 - 2, 1, 17);
            g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 + 2, 1, 17);
            g.setColor(0xcf, 0x41, 0x22);
            g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2, -1, 17);
            if (!DeckManager.animating) {
                // No drawCards call runs on this first frame, so the backs are painted here at the
                // targets they just reached.
                for (int i = 0; i < 36; i++) {
                    g.drawRegion(DeckManager.cardSheet, 0, 0, 29, 43, 0, DeckManager.targetX[i], DeckManager.targetY[i], 20);
                }
                // Even-indexed cards head 44 px above the top and odd ones 44 px below the bottom,
                // which is more than the 43 px card height. Keeping x unchanged makes each card
                // move straight up or down.
                for (int i = 0; i < 36; i += 2) {
                    DeckManager.targetX[i] = DeckManager.currentX[i];
                    DeckManager.targetY[i] = -44;
                }
                for (int i = 1; i < 36; i += 2) {
                    DeckManager.targetX[i] = DeckManager.currentX[i];
                    DeckManager.targetY[i] = GameCanvas.screenHeight + 44;
                }
                // These five entries must be copied before buildReport, which reads them.
                cardOrder = new int[5];
                for (int i = 0; i < 5; i++) {
                    cardOrder[i] = DeckManager.deckOrder[i];
                }
                buildReport();
                DeckManager.animating = true;
            } else {
                // The sheet is a grid of 10 columns of 28 by 42 px cells. For card 23, the source
                // is x = 3*28 = 84 and y = 2*42 = 84. The five faces form a cross: centre, above
                // (-44), left and right (±30) and below (+44).
                g.drawRegion(DeckManager.cardSheet,
                        cardOrder[0] * 28 - cardOrder[0] / 10 * 10 * 28,
                        cardOrder[0] / 10 * 42, 29, 43, 0,
                        GameCanvas.screenWidth / 2 - 14, GameCanvas.screenHeight / 2 - 22, 20);
                g.drawRegion(DeckManager.cardSheet,
                        cardOrder[1] * 28 - cardOrder[1] / 10 * 10 * 28,
                        cardOrder[1] / 10 * 42, 29, 43, 0,
                        GameCanvas.screenWidth / 2 - 14, GameCanvas.screenHeight / 2 - 66, 20);
                g.drawRegion(DeckManager.cardSheet,
                        cardOrder[2] * 28 - cardOrder[2] / 10 * 10 * 28,
                        cardOrder[2] / 10 * 42, 29, 43, 0,
                        GameCanvas.screenWidth / 2 - 44, GameCanvas.screenHeight / 2 - 22, 20);
                g.drawRegion(DeckManager.cardSheet,
                        cardOrder[3] * 28 - cardOrder[3] / 10 * 10 * 28,
                        cardOrder[3] / 10 * 42, 29, 43, 0,
                        GameCanvas.screenWidth / 2 + 16, GameCanvas.screenHeight / 2 - 22, 20);
                g.drawRegion(DeckManager.cardSheet,
                        cardOrder[4] * 28 - cardOrder[4] / 10 * 10 * 28,
                        cardOrder[4] / 10 * 42, 29, 43, 0,
                        GameCanvas.screenWidth / 2 - 14, GameCanvas.screenHeight / 2 + 22, 20);
                // The backs are drawn after the faces, so they pass over the cross as they leave.
                DeckManager.drawCards(g, false);
                if (!DeckManager.animating) {
                    DeckManager.counter = 0;
                    GameCanvas.counter = 3;
                }
            }
            break;

        case 3:
            // Step 3 is static: the same cross, with no animation.
            ResourceTexts.textIndex = 26;
            g.setColor(0x69, 0x3e, 0x16);
            g.drawLine(4, font.getHeight() / 2, GameCanvas.screenWidth - 8, font.getHeight() / 2);
            g.setColor(0x03, 0x03, 0x03);
            g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 - 2, 1, 17);
            g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 + 2, 1, 17);
            g.setColor(0xcf, 0x41, 0x22);
            g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2, -1, 17);
            g.drawRegion(DeckManager.cardSheet,
                    cardOrder[0] * 28 - cardOrder[0] / 10 * 10 * 28,
                    cardOrder[0] / 10 * 42, 29, 43, 0,
                    GameCanvas.screenWidth / 2 - 14, GameCanvas.screenHeight / 2 - 22, 20);
            g.drawRegion(DeckManager.cardSheet,
                    cardOrder[1] * 28 - cardOrder[1] / 10 * 10 * 28,
                    cardOrder[1] / 10 * 42, 29, 43, 0,
                    GameCanvas.screenWidth / 2 - 14, GameCanvas.screenHeight / 2 - 66, 20);
            g.drawRegion(DeckManager.cardSheet,
                    cardOrder[2] * 28 - cardOrder[2] / 10 * 10 * 28,
                    cardOrder[2] / 10 * 42, 29, 43, 0,
                    GameCanvas.screenWidth / 2 - 44, GameCanvas.screenHeight / 2 - 22, 20);
            g.drawRegion(DeckManager.cardSheet,
                    cardOrder[3] * 28 - cardOrder[3] / 10 * 10 * 28,
                    cardOrder[3] / 10 * 42, 29, 43, 0,
                    GameCanvas.screenWidth / 2 + 16, GameCanvas.screenHeight / 2 - 22, 20);
            g.drawRegion(DeckManager.cardSheet,
                    cardOrder[4] * 28 - cardOrder[4] / 10 * 10 * 28,
                    cardOrder[4] / 10 * 42, 29, 43, 0,
                    GameCanvas.screenWidth / 2 - 14, GameCanvas.screenHeight / 2 + 22, 20);
            Font tinyFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            g.setFont(tinyFont);
            g.setColor(0xcf, 0x41, 0x22);
            // Anchor 36 is BOTTOM|LEFT; the two hints sit in the bottom corners.
            g.drawString(ResourceTexts.hintLeft[ResourceTexts.textIndex], 4, GameCanvas.screenHeight - 2, 36);
            g.drawString(ResourceTexts.hintRight[ResourceTexts.textIndex], GameCanvas.screenWidth - 4, GameCanvas.screenHeight - 2, 40);
            break;

        case 4:
            ResourceTexts.textIndex = 26;
            g.setColor(0x69, 0x3e, 0x16);
            g.drawLine(4, font.getHeight() / 2, GameCanvas.screenWidth - 8, font.getHeight() / 2);
            g.setColor(0x03, 0x03, 0x03);
            g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 - 2, 1, 17);
            g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 + 2, 1, 17);
            g.setColor(0xcf, 0x41, 0x22);
            g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2, -1, 17);
            // Step 4 swaps the cross for the reading text in a box starting one and a half lines
            // down.
            Font miniFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            g.setFont(miniFont);
            g.setColor(0xf7, 0xc0, 0x6c);
            // Shows texts entry 26, which buildReport fills.
            ResourceTexts.drawText(g, 0, ResourceTexts.textIndex, miniFont, 16,
                    miniFont.getHeight() * 3 / 2, GameCanvas.screenWidth - 32, GameCanvas.screenHeight - miniFont.getHeight() * 3, 0);
            g.setColor(0xcf, 0x41, 0x22);
            // In this step the hintMid text is right-aligned in the bottom corner instead of
            // centred.
            g.drawString(ResourceTexts.hintMid[ResourceTexts.textIndex], GameCanvas.screenWidth - 4, GameCanvas.screenHeight - 2, 40);
            break;
        }
    }

    /**
     * Reacts only in steps 0, 3 and 4, so keys pressed while steps 1 and 2 animate are ignored. A
     * handled key returns at once, so it has no further effect.
     */
    public static void handleKey(int key) {
        switch (GameCanvas.counter) {
        case 0:
            // A digit key sets the seed directly and then acts as -5, so pressing 7 sets seed 7
            // and starts the deal.
            if (key >= Canvas.KEY_NUM0 && key <= Canvas.KEY_NUM9) {
                DeckManager.seed = key - Canvas.KEY_NUM0;
                key = -5;
            }
            if (key == -1) {
                // Scrolling stops at 0 going up and never passes scrollMax going down.
                if (ResourceTexts.scrollOffset > 0) ResourceTexts.scrollOffset -= ResourceTexts.scrollStep;
                return;
            }
            if (key == -2) {
                if (ResourceTexts.scrollOffset + ResourceTexts.scrollStep <= ResourceTexts.scrollMax) ResourceTexts.scrollOffset += ResourceTexts.scrollStep;
                return;
            }
            if (key == -3) {
                // The seed wraps within 0 to 9: from 0, -3 gives 9, and from 9, -4 gives 0.
                DeckManager.seed--;
                if (DeckManager.seed < 0) DeckManager.seed = 9;
                return;
            }
            if (key == -4) {
                DeckManager.seed++;
                if (DeckManager.seed > 9) DeckManager.seed = 0;
                return;
            }
            if (key == -5) {
                // Clearing animating makes step 1's first frame set up the deal targets.
                DeckManager.shuffleDeck();
                DeckManager.animating = false;
                GameCanvas.counter = 1;
                return;
            }
            if (key == -7) {
                // Leaves this screen through screenState and does not change the step counter.
                GameCanvas.screenState = 3;
                return;
            }
            break;

        case 3:
            if (key == -1) {
                if (ResourceTexts.scrollOffset > 0) ResourceTexts.scrollOffset -= ResourceTexts.scrollStep;
                return;
            }
            if (key == -2) {
                if (ResourceTexts.scrollOffset + ResourceTexts.scrollStep <= ResourceTexts.scrollMax) ResourceTexts.scrollOffset += ResourceTexts.scrollStep;
                return;
            }
            // There is no return here, but the -4/-7 test below cannot match these keys.
            if (key == -3 || key == -5 || key == -6) {
                GameCanvas.counter = 4;
            }
            if (key == -4 || key == -7) {
                GameCanvas.screenState = 3;
                return;
            }
            break;

        case 4:
            if (key == -1) {
                if (ResourceTexts.scrollOffset > 0) ResourceTexts.scrollOffset -= ResourceTexts.scrollStep;
                return;
            }
            if (key == -2) {
                if (ResourceTexts.scrollOffset + ResourceTexts.scrollStep <= ResourceTexts.scrollMax) ResourceTexts.scrollOffset += ResourceTexts.scrollStep;
                return;
            }
            // Any key code of -4 or lower returns to state 3.
            if (key <= -4 || key <= -5) {
                GameCanvas.counter = 3;
            }
            break;
        }
    }

    /**
     * Builds the reading for step 4 from the five revealed cards, using cardOrder to pick lines
     * from the resource files.
     */
    private static void buildReport() {
        StringBuffer sb = new StringBuffer();
        // Both sides are interned, so != compares string contents. On a mismatch activated is set
        // to 0, and the report is still built.
        if (NetworkLinks.accessRecordStore("", "Read").intern()
                != NetworkLinks.formatId(NetworkLinks.recordId).intern()) {
            GameCanvas.activated = 0;
        }
        // Maps cross positions to headings: past is the bottom card (from 10.res); present is the
        // centre, soon is the top, future is the right and obstacles is the left (all from
        // 08.res).
        sb.append("В прошлом:\n")
                .append(DeckManager.readResourceLine("10.res", cardOrder[4])).append('\n');
        sb.append("\nВ настоящем:\n")
                .append(DeckManager.readResourceLine("08.res", cardOrder[0])).append('\n');
        sb.append("\nСкоро:\n")
                .append(DeckManager.readResourceLine("08.res", cardOrder[1])).append('\n');
        sb.append("\nВ будущем:\n")
                .append(DeckManager.readResourceLine("08.res", cardOrder[3])).append('\n');
        sb.append("\nПомехи:\n")
                .append(DeckManager.readResourceLine("08.res", cardOrder[2]));
        // Slot 26 is the text index used by steps 2 to 4.
        ResourceTexts.texts[26] = sb.toString();
    }
}
