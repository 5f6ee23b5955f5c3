/*
 * Runs a six-stage card-reading screen chosen by GameCanvas.counter, with paint drawing the
 * current stage and handleKey moving between stages while editing static state shared with
 * ResourceTexts and DeckManager. Stage 0 picks a list row into selectedValue, stage 1 picks a seed
 * from 0 to 9 and shuffles, stage 2 lays out the 36 cards and deals 18 of them into groupCards,
 * stage 3 builds the reading text and slides the deck off screen, stage 4 shows the spread and
 * stage 5 shows the text. Stages 2 and 3 advance themselves from paint once DeckManager.animating
 * is false after drawCards, while every other stage change comes from a key.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * All fields and methods are static, so paint and handleKey share a single reading in progress and
 * nothing here resets it between readings.
 */
public final class GameRenderer {
    /**
     * Stays null until stage 2 first runs its setup branch; stages 3 and 4 and buildReadingText
     * index it, so they depend on stage 2 having run first.
     */
    private static int[] groupCards = null;
    /**
     * Card value parsed in stage 0 from ResourceTexts.numbers; stage 2 rotates the deck to start
     * at it, and stages 3 and 4 draw it as the centre card using sprite column value % 10 and row
     * value / 10.
     */
    private static int selectedValue;

    /**
     * Besides drawing, stages 2 and 3 set up animation targets and change GameCanvas.counter, so
     * each paint call can move the screen forward.
     */
    public static void paint(Graphics gfx) {
        Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        gfx.setFont(smallFont);
        switch (GameCanvas.counter) {
        case 0:
            // Calls advance only when the index changes, so repaints don't reselect the same
            // text every frame.
            if (ResourceTexts.index != 10) {
                ResourceTexts.index = 10;
                ResourceTexts.advance(ResourceTexts.index);
            }
            // Places the body text one and a half font heights down, below the title drawn at the
            // top.
            int textY = smallFont.getHeight() + smallFont.getHeight() / 2;
            Font boldSmall = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
            gfx.setFont(boldSmall);
            gfx.setColor(105, 62, 22);
            gfx.drawLine(4, boldSmall.getHeight() / 2,
                         GameCanvas.screenWidth - 8, boldSmall.getHeight() / 2);
            gfx.setColor(3, 3, 3);
            // The title is drawn three times, two dark copies shifted 2 pixels left and right at y
            // 1 and then the coloured copy centred at y -1, which gives it an outline; anchor 17
            // is HCENTER | TOP.
            gfx.drawString(ResourceTexts.titles[ResourceTexts.index],
                GameCanvas.screenWidth / 2 - 2, 1, 17);
            gfx.drawString(ResourceTexts.titles[ResourceTexts.index],
                GameCanvas.screenWidth / 2 + 2, 1, 17);
            gfx.setColor(207, 65, 34);
            gfx.drawString(ResourceTexts.titles[ResourceTexts.index],
                GameCanvas.screenWidth / 2, -1, 17);
            Font plainSmall = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            gfx.setFont(plainSmall);
            gfx.setColor(247, 192, 108);
            ResourceTexts.drawText(gfx, 1, ResourceTexts.index, plainSmall, 10, textY,
                GameCanvas.screenWidth - 20, GameCanvas.screenHeight - plainSmall.getHeight() * 3, 0);
            gfx.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            gfx.setColor(207, 65, 34);
            // Left and right labels for the same index, anchored to the bottom corners 4 pixels in
            // from the sides and 2 pixels up.
            gfx.drawString(ResourceTexts.left[ResourceTexts.index], 4,
                GameCanvas.screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
            gfx.setColor(207, 65, 34);
            gfx.drawString(ResourceTexts.right[ResourceTexts.index],
                GameCanvas.screenWidth - 4, GameCanvas.screenHeight - 2,
                Graphics.RIGHT | Graphics.BOTTOM);
            break;
        case 1:
            // Stage 1 forces textIndex to 24 on every paint, so the prompt and hints always come
            // from that slot regardless of earlier stages.
            ResourceTexts.textIndex = 24;
            gfx.setColor(105, 62, 22);
            gfx.drawLine(4, smallFont.getHeight() / 2, GameCanvas.screenWidth - 8,
                         smallFont.getHeight() / 2);
            gfx.setColor(3, 3, 3);
            gfx.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
                GameCanvas.screenWidth / 2 - 2, 1, 17);
            gfx.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
                GameCanvas.screenWidth / 2 + 2, 1, 17);
            gfx.setColor(207, 65, 34);
            gfx.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
                GameCanvas.screenWidth / 2, -1, 17);
            int deckY = smallFont.getHeight() + 2;
            // The seed moves the split between two fanned piles 3 pixels apart: with seed 0 the
            // left loop draws one card and the right loop draws 25 (x from +51 down to -21), and
            // with seed 9 the left draws 25 (up to -8) and the right only one, so the display
            // follows the value changed in handleKey.
            for (int x = GameCanvas.screenWidth / 2 - 80;
                 x < GameCanvas.screenWidth / 2 - 77 + DeckManager.seed * 8; x += 3) {
                // Anchor 20 is TOP | LEFT and the 29 by 43 region is taken from the sheet origin,
                // so every pile card shows the same image.
                gfx.drawRegion(DeckManager.cardSheet, 0, 0, 29, 43, 0, x + 14, deckY, 20);
            }
            for (int x = GameCanvas.screenWidth / 2 + 51;
                 x > GameCanvas.screenWidth / 2 - 22 + DeckManager.seed * 8; x -= 3) {
                gfx.drawRegion(DeckManager.cardSheet, 0, 0, 29, 43, 0, x - 14, deckY, 20);
            }
            Font detailFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            gfx.setFont(detailFont);
            gfx.setColor(247, 192, 108);
            // The text box starts 50 pixels below the title line so it clears the 43-pixel-high
            // piles drawn at deckY.
            ResourceTexts.drawText(gfx, 0, ResourceTexts.textIndex, detailFont, 16, detailFont.getHeight() + 50,
                GameCanvas.screenWidth - 32, GameCanvas.screenHeight - detailFont.getHeight() * 3 - 50, 0);
            gfx.setColor(207, 65, 34);
            gfx.drawString(ResourceTexts.hintMid[ResourceTexts.textIndex],
                GameCanvas.screenWidth / 2, GameCanvas.screenHeight - 2,
                Graphics.HCENTER | Graphics.BOTTOM);
            gfx.drawString(ResourceTexts.hintRight[ResourceTexts.textIndex],
                GameCanvas.screenWidth - 4, GameCanvas.screenHeight - 2,
                Graphics.RIGHT | Graphics.BOTTOM);
            break;
        case 2:
            ResourceTexts.textIndex = 25;
            gfx.setColor(105, 62, 22);
            gfx.drawLine(4, smallFont.getHeight() / 2, GameCanvas.screenWidth - 8,
                         smallFont.getHeight() / 2);
            gfx.setColor(3, 3, 3);
            gfx.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
                GameCanvas.screenWidth / 2 - 2, 1, 17);
            gfx.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
                GameCanvas.screenWidth / 2 + 2, 1, 17);
            gfx.setColor(207, 65, 34);
            gfx.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
                GameCanvas.screenWidth / 2, -1, 17);
            // handleKey clears animating when stage 1 confirms, so this setup branch runs on the
            // first stage 2 paint only; later paints take the else branch.
            if (!DeckManager.animating) {
                for (int i = 0; i < 36; i++) {
                    // Every card starts stacked at one point, 14 pixels (about half a card width)
                    // left of centre and just under the title, so the animation spreads them out
                    // from a single pile.
                    DeckManager.currentX[i] = GameCanvas.screenWidth / 2 - 14;
                    DeckManager.currentY[i] = smallFont.getHeight() + 4;
                }
                // Targets are read two chars per card, x then y, with each char's code used as a
                // pixel value, so layoutCoords must hold at least 72 chars.
                char[] coords = DeckManager.layoutCoords.toCharArray();
                for (int i = 0; i < 36; i++) {
                    DeckManager.targetX[i] = coords[i * 2];
                    DeckManager.targetY[i] = coords[i * 2 + 1];
                }
                int start = 0;
                int[] rotated = new int[36];
                // Finds the first position holding selectedValue; setting i to 36 ends the loop
                // early. If no position matches, start stays 0 and the rotation leaves the order
                // unchanged.
                for (int i = 0; i < 36; i++) {
                    if (DeckManager.deckOrder[i] == selectedValue) {
                        start = i;
                        i = 36;
                    }
                }
                // Deck order rotated so that it starts at the selected card
                for (int i = 0; i < 36; i++) {
                    // After rotation rotated[0] is the selected card itself, which is why the deal
                    // below starts at rotated[1].
                    rotated[i] = DeckManager.deckOrder[start];
                    start++;
                    if (start > 35) {
                        start = 0;
                    }
                }
                groupCards = new int[18];
                for (int i = 0; i < 18; i++) {
                    groupCards[i] = 0;
                }
                // Deal the next 18 cards round-robin into the six groups of three
                int groupSlot = 0;
                // Slots step by 3 and wrap by subtracting 17: cards 1 to 6 go to slots 0, 3, 6, 9,
                // 12, 15, card 7 wraps from 18 to slot 1, and card 13 wraps from 19 to slot 2.
                // Group g (slots 3g to 3g+2) thus gets rotated[1+g], rotated[7+g] and
                // rotated[13+g].
                for (int i = 1; i <= 18; i++) {
                    groupCards[groupSlot] = rotated[i];
                    groupSlot += 3;
                    if (groupSlot >= 18) {
                        groupSlot -= 17;
                    }
                }
                // Setting animating here sends the next paint into the else branch, where
                // drawCards moves the cards toward the targets just set.
                DeckManager.animating = true;
            } else {
                // The stage ends only when animating reads false after drawCards;
                // DeckManager.counter is zeroed before stage 3 so its next animation starts from
                // zero.
                DeckManager.drawCards(gfx, false);
                if (!DeckManager.animating) {
                    DeckManager.counter = 0;
                    GameCanvas.counter = 3;
                }
            }
            break;
        case 3:
            ResourceTexts.textIndex = 26;
            gfx.setColor(105, 62, 22);
            gfx.drawLine(4, smallFont.getHeight() / 2, GameCanvas.screenWidth - 8,
                         smallFont.getHeight() / 2);
            gfx.setColor(3, 3, 3);
            gfx.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
                GameCanvas.screenWidth / 2 - 2, 1, 17);
            gfx.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
                GameCanvas.screenWidth / 2 + 2, 1, 17);
            gfx.setColor(207, 65, 34);
            gfx.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
                GameCanvas.screenWidth / 2, -1, 17);
            // First stage 3 paint: stage 2's animation has just finished, so this frame draws the
            // cards at their resting layout before new targets are set.
            if (!DeckManager.animating) {
                for (int i = 0; i < 36; i++) {
                    gfx.drawRegion(DeckManager.cardSheet, 0, 0, 29, 43, 0,
                        DeckManager.targetX[i], DeckManager.targetY[i], 20);
                }
                for (int i = 0; i < 36; i++) {
                    // Each card flies off the side it sits on: cards left of centre go to x -30,
                    // which with a 29-pixel width is fully off screen, the rest go 30 pixels past
                    // the right edge, and y stays unchanged.
                    DeckManager.targetX[i] = GameCanvas.screenWidth + 30;
                    DeckManager.targetY[i] = DeckManager.currentY[i];
                    if (DeckManager.currentX[i] < GameCanvas.screenWidth / 2) {
                        DeckManager.targetX[i] = -30;
                    }
                }
                // The reading text is built once here, from groupCards as dealt in stage 2.
                buildReadingText();
                DeckManager.animating = true;
            } else {
                // Spacing is one twelfth of the screen width, capped at 30 for widths of 360 and
                // up; spacing below 29 makes the three cards in a group overlap.
                int spacing = GameCanvas.screenWidth / 12;
                if (spacing > 30) {
                    spacing = 30;
                }
                int px = GameCanvas.screenWidth / 2 - 14;
                int py = GameCanvas.screenHeight / 2 - 22;
                // Sprite source: x is (value % 10) * 28 and y is (value / 10) * 42, so value 23
                // reads from (84, 84) on a sheet ten cards wide.
                gfx.drawRegion(DeckManager.cardSheet,
                    selectedValue * 28 - selectedValue / 10 * 280, selectedValue / 10 * 42,
                    29, 43, 0, px, py, 20);
                // Group 0 (slots 0 to 2) is the top row, 90 pixels above centre and starting one
                // spacing left of the centre card.
                px = GameCanvas.screenWidth / 2 - 14 - spacing;
                py = GameCanvas.screenHeight / 2 - 90;
                int slot = 0;
                for (int i = 0; i < 3; i++) {
                    gfx.drawRegion(DeckManager.cardSheet,
                        groupCards[slot] * 28 - groupCards[slot] / 10 * 280, groupCards[slot] / 10 * 42,
                        29, 43, 0, px, py, 20);
                    px += spacing;
                    slot++;
                }
                // Groups 1 and 2 stack on the right from x = centre + 22, level with the centre
                // card's top half and bottom half; group 3 is the bottom row at centre + 47.
                px = GameCanvas.screenWidth / 2 + 22;
                py = GameCanvas.screenHeight / 2 - 44;
                for (int i = 3; i < 6; i++) {
                    gfx.drawRegion(DeckManager.cardSheet,
                        groupCards[i] * 28 - groupCards[i] / 10 * 280, groupCards[i] / 10 * 42,
                        29, 43, 0, px, py, 20);
                    px += spacing;
                }
                px = GameCanvas.screenWidth / 2 + 22;
                py = GameCanvas.screenHeight / 2 + 1;
                for (int i = 6; i < 9; i++) {
                    gfx.drawRegion(DeckManager.cardSheet,
                        groupCards[i] * 28 - groupCards[i] / 10 * 280, groupCards[i] / 10 * 42,
                        29, 43, 0, px, py, 20);
                    px += spacing;
                }
                px = GameCanvas.screenWidth / 2 - 14 - spacing;
                py = GameCanvas.screenHeight / 2 + 47;
                for (int i = 9; i < 12; i++) {
                    gfx.drawRegion(DeckManager.cardSheet,
                        groupCards[i] * 28 - groupCards[i] / 10 * 280, groupCards[i] / 10 * 42,
                        29, 43, 0, px, py, 20);
                    px += spacing;
                }
                // Left x equals centre - 51 - 2 * spacing, so the third card's right edge lands at
                // centre - 22, mirroring the right groups; for width 240, spacing is 20, cards sit
                // at 29, 49 and 69, and the last ends at 98.
                px = GameCanvas.screenWidth / 2 - 22 - spacing * 3 - (29 - spacing);
                py = GameCanvas.screenHeight / 2 - 44;
                for (int i = 12; i < 15; i++) {
                    gfx.drawRegion(DeckManager.cardSheet,
                        groupCards[i] * 28 - groupCards[i] / 10 * 280, groupCards[i] / 10 * 42,
                        29, 43, 0, px, py, 20);
                    px += spacing;
                }
                px = GameCanvas.screenWidth / 2 - 22 - spacing * 3 - (29 - spacing);
                py = GameCanvas.screenHeight / 2 + 1;
                for (int i = 15; i < 18; i++) {
                    gfx.drawRegion(DeckManager.cardSheet,
                        groupCards[i] * 28 - groupCards[i] / 10 * 280, groupCards[i] / 10 * 42,
                        29, 43, 0, px, py, 20);
                    px += spacing;
                }
                // Drawn after the spread, so the departing deck slides over it; when drawCards
                // finishes, the stage moves to 4.
                DeckManager.drawCards(gfx, false);
                if (!DeckManager.animating) {
                    DeckManager.counter = 0;
                    GameCanvas.counter = 4;
                }
            }
            break;
        case 4:
            ResourceTexts.textIndex = 26;
            gfx.setColor(105, 62, 22);
            gfx.drawLine(4, smallFont.getHeight() / 2, GameCanvas.screenWidth - 8,
                         smallFont.getHeight() / 2);
            gfx.setColor(3, 3, 3);
            gfx.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
                GameCanvas.screenWidth / 2 - 2, 1, 17);
            gfx.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
                GameCanvas.screenWidth / 2 + 2, 1, 17);
            gfx.setColor(207, 65, 34);
            gfx.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
                GameCanvas.screenWidth / 2, -1, 17);
            // Stage 4 repeats stage 3's spread layout without animation, adding the hint labels at
            // the bottom.
            int spacing = GameCanvas.screenWidth / 12;
            if (spacing > 30) {
                spacing = 30;
            }
            int px = GameCanvas.screenWidth / 2 - 14;
            int py = GameCanvas.screenHeight / 2 - 22;
            gfx.drawRegion(DeckManager.cardSheet,
                selectedValue * 28 - selectedValue / 10 * 280, selectedValue / 10 * 42,
                29, 43, 0, px, py, 20);
            px = GameCanvas.screenWidth / 2 - 14 - spacing;
            py = GameCanvas.screenHeight / 2 - 90;
            int slot = 0;
            for (int i = 0; i < 3; i++) {
                gfx.drawRegion(DeckManager.cardSheet,
                    groupCards[slot] * 28 - groupCards[slot] / 10 * 280, groupCards[slot] / 10 * 42,
                    29, 43, 0, px, py, 20);
                px += spacing;
                slot++;
            }
            px = GameCanvas.screenWidth / 2 + 22;
            py = GameCanvas.screenHeight / 2 - 44;
            for (int i = 3; i < 6; i++) {
                gfx.drawRegion(DeckManager.cardSheet,
                    groupCards[i] * 28 - groupCards[i] / 10 * 280, groupCards[i] / 10 * 42,
                    29, 43, 0, px, py, 20);
                px += spacing;
            }
            px = GameCanvas.screenWidth / 2 + 22;
            py = GameCanvas.screenHeight / 2 + 1;
            for (int i = 6; i < 9; i++) {
                gfx.drawRegion(DeckManager.cardSheet,
                    groupCards[i] * 28 - groupCards[i] / 10 * 280, groupCards[i] / 10 * 42,
                    29, 43, 0, px, py, 20);
                px += spacing;
            }
            px = GameCanvas.screenWidth / 2 - 14 - spacing;
            py = GameCanvas.screenHeight / 2 + 47;
            for (int i = 9; i < 12; i++) {
                gfx.drawRegion(DeckManager.cardSheet,
                    groupCards[i] * 28 - groupCards[i] / 10 * 280, groupCards[i] / 10 * 42,
                    29, 43, 0, px, py, 20);
                px += spacing;
            }
            px = GameCanvas.screenWidth / 2 - 22 - spacing * 3 - (29 - spacing);
            py = GameCanvas.screenHeight / 2 - 44;
            for (int i = 12; i < 15; i++) {
                gfx.drawRegion(DeckManager.cardSheet,
                    groupCards[i] * 28 - groupCards[i] / 10 * 280, groupCards[i] / 10 * 42,
                    29, 43, 0, px, py, 20);
                px += spacing;
            }
            px = GameCanvas.screenWidth / 2 - 22 - spacing * 3 - (29 - spacing);
            py = GameCanvas.screenHeight / 2 + 1;
            for (int i = 15; i < 18; i++) {
                gfx.drawRegion(DeckManager.cardSheet,
                    groupCards[i] * 28 - groupCards[i] / 10 * 280, groupCards[i] / 10 * 42,
                    29, 43, 0, px, py, 20);
                px += spacing;
            }
            gfx.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            gfx.setColor(207, 65, 34);
            // Stages 4 and 5 keep textIndex 26, so the prompt, hints and reading text all come
            // from the slot buildReadingText writes.
            gfx.drawString(ResourceTexts.hintLeft[ResourceTexts.textIndex], 4,
                GameCanvas.screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
            gfx.drawString(ResourceTexts.hintRight[ResourceTexts.textIndex],
                GameCanvas.screenWidth - 4, GameCanvas.screenHeight - 2,
                Graphics.RIGHT | Graphics.BOTTOM);
            break;
        case 5:
            ResourceTexts.textIndex = 26;
            gfx.setColor(105, 62, 22);
            gfx.drawLine(4, smallFont.getHeight() / 2, GameCanvas.screenWidth - 8,
                         smallFont.getHeight() / 2);
            gfx.setColor(3, 3, 3);
            gfx.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
                GameCanvas.screenWidth / 2 - 2, 1, 17);
            gfx.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
                GameCanvas.screenWidth / 2 + 2, 1, 17);
            gfx.setColor(207, 65, 34);
            gfx.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
                GameCanvas.screenWidth / 2, -1, 17);
            // Reassigns smallFont to the plain style so the body text and its line height use the
            // same font.
            smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            gfx.setFont(smallFont);
            gfx.setColor(247, 192, 108);
            // Index 26 is the slot that buildReadingText fills in ResourceTexts.texts.
            ResourceTexts.drawText(gfx, 0, ResourceTexts.textIndex, smallFont, 16,
                smallFont.getHeight() * 3 / 2, GameCanvas.screenWidth - 32,
                GameCanvas.screenHeight - smallFont.getHeight() * 3, 0);
            gfx.setColor(207, 65, 34);
            // hintMid is anchored to the bottom right here, unlike stage 1 where it is centred.
            gfx.drawString(ResourceTexts.hintMid[ResourceTexts.textIndex],
                GameCanvas.screenWidth - 4, GameCanvas.screenHeight - 2,
                Graphics.RIGHT | Graphics.BOTTOM);
            break;
        }
    }

    /**
     * Handles key codes for stages 0, 1, 4 and 5 only; codes arriving during stages 2 and 3 match
     * no case and are ignored while the cards animate.
     */
    public static void handleKey(int keyCode) {
        switch (GameCanvas.counter) {
        case 0:
            // The marked row is kept in 0 to 11, so numbers needs at least 12 entries for the
            // current index.
            if (keyCode == -1 && ResourceTexts.markedRows[ResourceTexts.index] > 0) {
                ResourceTexts.markedRows[ResourceTexts.index]--;
                if (ResourceTexts.markedRows[ResourceTexts.index] < ResourceTexts.scrollTop) {
                    // scrollTop follows the marked row: it drops by one step when the row moves
                    // above it and jumps to the row when the row reaches scrollTop + scrollStep,
                    // so the row stays inside the visible window.
                    ResourceTexts.scrollTop -= ResourceTexts.scrollStep;
                }
            } else if (keyCode == -2 && ResourceTexts.markedRows[ResourceTexts.index] < 11) {
                ResourceTexts.markedRows[ResourceTexts.index]++;
                if (ResourceTexts.markedRows[ResourceTexts.index]
                    >= ResourceTexts.scrollTop + ResourceTexts.scrollStep) {
                    ResourceTexts.scrollTop = ResourceTexts.markedRows[ResourceTexts.index];
                }
            } else if (keyCode == -5) {
                // Integer.parseInt throws NumberFormatException on a non-numeric entry, so each
                // reachable numbers entry must be a digit string giving a card value.
                selectedValue = Integer.parseInt(ResourceTexts.numbers[ResourceTexts.markedRows[ResourceTexts.index]]);
                GameCanvas.counter = 1;
            } else if (keyCode == -3 || keyCode == -6) {
                ResourceTexts.textIndex = 46;
                // Leaves this screen for screenState 4 with textIndex 46, without changing
                // GameCanvas.counter, so this stage is still set if the screen is shown again.
                GameCanvas.screenState = 4;
            } else if (keyCode == -4 || keyCode == -7) {
                // Selects text 3 through advance before switching to screenState 3, so that screen
                // finds its text ready.
                ResourceTexts.index = 3;
                ResourceTexts.advance(ResourceTexts.index);
                GameCanvas.screenState = 3;
            }
            break;
        case 1:
            if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
                // A digit both sets the seed and is turned into -5, so a single press also
                // confirms and shuffles through the -5 branch below.
                DeckManager.seed = keyCode - Canvas.KEY_NUM0;
                keyCode = -5;
            }
            if (keyCode == -1 && ResourceTexts.scrollOffset > 0) {
                ResourceTexts.scrollOffset -= ResourceTexts.scrollStep;
            } else if (keyCode == -2 && ResourceTexts.scrollOffset + ResourceTexts.scrollStep <= ResourceTexts.scrollMax) {
                ResourceTexts.scrollOffset += ResourceTexts.scrollStep;
            } else if (keyCode == -3) {
                // Seed wraps within 0 to 9: decreasing from 0 gives 9 and increasing from 9 gives
                // 0.
                DeckManager.seed--;
                if (DeckManager.seed < 0) {
                    DeckManager.seed = 9;
                }
            } else if (keyCode == -4) {
                DeckManager.seed++;
                if (DeckManager.seed > 9) {
                    DeckManager.seed = 0;
                }
            } else if (keyCode == -5) {
                // Clearing animating after the shuffle is what makes stage 2's setup branch run on
                // the next paint.
                DeckManager.shuffleDeck();
                DeckManager.animating = false;
                GameCanvas.counter = 2;
            } else if (keyCode == -7) {
                ResourceTexts.index = 3;
                ResourceTexts.advance(ResourceTexts.index);
                GameCanvas.screenState = 3;
            }
            break;
        case 4:
            if (keyCode == -1 && ResourceTexts.scrollOffset > 0) {
                ResourceTexts.scrollOffset -= ResourceTexts.scrollStep;
            } else if (keyCode == -2 && ResourceTexts.scrollOffset + ResourceTexts.scrollStep <= ResourceTexts.scrollMax) {
                ResourceTexts.scrollOffset += ResourceTexts.scrollStep;
            } else if (keyCode == -3 || keyCode == -5 || keyCode == -6) {
                // Switches from the spread to the reading text; stage 5 returns here on its own
                // keys.
                GameCanvas.counter = 5;
            }
            // A separate if rather than part of the chain above, though -4 and -7 match none of
            // those branches, so each press has one effect.
            if (keyCode == -4 || keyCode == -7) {
                ResourceTexts.index = 3;
                ResourceTexts.advance(ResourceTexts.index);
                GameCanvas.screenState = 3;
            }
            break;
        case 5:
            if (keyCode == -1 && ResourceTexts.scrollOffset > 0) {
                ResourceTexts.scrollOffset -= ResourceTexts.scrollStep;
            } else if (keyCode == -2 && ResourceTexts.scrollOffset + ResourceTexts.scrollStep <= ResourceTexts.scrollMax) {
                ResourceTexts.scrollOffset += ResourceTexts.scrollStep;
            } else if (keyCode <= -4 || keyCode <= -5) {
                GameCanvas.counter = 4;
            }
            break;
        }
    }

    /**
     * Builds six labelled sections from groupCards in slot order: 0-2, 3-5, 6-8, 9-11, 12-14,
     * 15-17, matching the six drawn groups. Each section uses one line from 08.res for its first
     * card and lines from 09.res for the other two.
     */
    private static void buildReadingText() {
        StringBuffer result = new StringBuffer();
        // Clears the activation flag when the two stored values are not the same interned string
        if (NetworkLinks.accessRecordStore("", "Read").intern() != NetworkLinks.formatId(NetworkLinks.recordId).intern()) {
            GameCanvas.activated = 0;
        }
        // Each section is a heading line, then one 08.res line and two 09.res lines joined by
        // spaces; sections after the first begin with a blank line, and the last has no trailing
        // newline.
        result.append("В настоящем:\n")
            .append(DeckManager.readResourceLine("08.res", groupCards[0])).append(" ")
            .append(DeckManager.readResourceLine("09.res", groupCards[1])).append(" ")
            .append(DeckManager.readResourceLine("09.res", groupCards[2])).append('\n');
        result.append("\nВ доме:\n")
            .append(DeckManager.readResourceLine("08.res", groupCards[3])).append(" ")
            .append(DeckManager.readResourceLine("09.res", groupCards[4])).append(" ")
            .append(DeckManager.readResourceLine("09.res", groupCards[5])).append('\n');
        result.append("\nС друзьями:\n")
            .append(DeckManager.readResourceLine("08.res", groupCards[6])).append(" ")
            .append(DeckManager.readResourceLine("09.res", groupCards[7])).append(" ")
            .append(DeckManager.readResourceLine("09.res", groupCards[8])).append('\n');
        result.append("\nПо работе:\n")
            .append(DeckManager.readResourceLine("08.res", groupCards[9])).append(" ")
            .append(DeckManager.readResourceLine("09.res", groupCards[10])).append(" ")
            .append(DeckManager.readResourceLine("09.res", groupCards[11])).append('\n');
        result.append("\nНа сердце:\n")
            .append(DeckManager.readResourceLine("08.res", groupCards[12])).append(" ")
            .append(DeckManager.readResourceLine("09.res", groupCards[13])).append(" ")
            .append(DeckManager.readResourceLine("09.res", groupCards[14])).append('\n');
        // The last section covers slots 15 to 17, the last group dealt in stage 2 and drawn at the
        // lower left.
        result.append("\nСкоро:\n")
            .append(DeckManager.readResourceLine("08.res", groupCards[15])).append(" ")
            .append(DeckManager.readResourceLine("09.res", groupCards[16])).append(" ")
            .append(DeckManager.readResourceLine("09.res", groupCards[17]));
        // Stored at index 26, which stages 3 to 5 also use as textIndex.
        ResourceTexts.texts[26] = result.toString();
    }
}
