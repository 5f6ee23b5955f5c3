/*
 * Runs a four-step card-reading flow chosen by GameCanvas.counter, with paint drawing the current
 * step and handleKey reacting to keys for it. In step 0 the player sets a cut point
 * (DeckManager.seed) and shuffles. Step 1 runs once inside paint: it resets DeckManager positions,
 * the cursor and the six picks, then moves straight on to step 2. Step 2 is a row of 36 cards
 * where six are picked in turn. Step 3 shows the picked cards and a text that buildResult builds
 * from them. Both entry points share cursor and picks, so step 1 must run before steps 2 and 3 are
 * painted or keyed.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Screens: shuffle → deal setup → pick → result
public final class CardPickScreen {
	/**
	 * Index into DeckManager.deckOrder for the highlighted slot, kept in 0..35 by wrapping in both
	 * paint and handleKey; it is a row position, not a card value.
	 */
	private static int cursor;           // currently highlighted card in row
	/**
	 * Card values copied from deckOrder in the order picked; 0 marks an empty slot, and select
	 * fills the first zero slot. Stays null until step 1 of paint allocates it.
	 */
	private static int[] picks = null;   // selected cards
    
    public static void paint(Graphics g) {
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(font);
        // Each case draws a header line and then the prompt for textIndex three times: twice in
        // near-black, offset two pixels left and right, then in red one pixel higher, which gives
        // the title a dark outline.
        switch (GameCanvas.counter) {

        // ── shuffle screen (counter == 0) ────────────────────────
        case 0: {
            ResourceTexts.textIndex = 24;
            // Header
            g.setColor(0x69, 0x3E, 0x16);
            g.drawLine(4, font.getHeight() / 2, GameCanvas.screenWidth - 8, font.getHeight() / 2);
            g.setColor(0x03, 0x03, 0x03);
            g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
            		GameCanvas.screenWidth / 2 - 2, 1, Graphics.HCENTER | Graphics.TOP);
            g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
            		GameCanvas.screenWidth / 2 + 2, 1, Graphics.HCENTER | Graphics.TOP);
            g.setColor(0xCF, 0x41, 0x22);
            g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
            		GameCanvas.screenWidth / 2, -1, Graphics.HCENTER | Graphics.TOP);
    
            // Draw spread cards
            int cardY = font.getHeight() + 2;
            // Left fan
            for (int cx = GameCanvas.screenWidth / 2 - 80; cx < GameCanvas.screenWidth / 2 - 77 + DeckManager.seed * 8; cx += 3) {
                // The two fans split 26 cards at a point set by seed. With seed 0 the left loop
                // runs once and the right loop 25 times. With seed 5 the left limit is w/2-37,
                // giving 15 cards, and the right limit is w/2+18, giving 11. Both loops draw the
                // same 29x43 region at the sheet's top-left, and anchor 20 is TOP|LEFT.
                g.drawRegion(DeckManager.cardSheet, 0, 0, 29, 43, 0,   cx+14, cardY, 20);
            }
            // Right fan
            for (int i = GameCanvas.screenWidth / 2 + 50 + 1; i > GameCanvas.screenWidth / 2 - 22 + DeckManager.seed * 8; i -= 3) {
                g.drawRegion(DeckManager.cardSheet, 0, 0, 29, 43, 0, i-14, cardY, 20);
            }
    
            // Hint text
            Font small = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            g.setFont(small);
            g.setColor(0xF7, 0xC0, 0x6C);
            ResourceTexts.drawText(g, 0, ResourceTexts.textIndex, small, 16,
                small.getHeight() + 50, GameCanvas.screenWidth - 32,
                GameCanvas.screenHeight - small.getHeight() * 3 - 50, 0);
            g.setColor(0xCF, 0x41, 0x22);
            // Two hints share the bottom edge: hintMid centred, and hintRight anchored four pixels
            // in from the right edge.
            g.drawString(ResourceTexts.hintMid[ResourceTexts.textIndex], 
            		GameCanvas.screenWidth/2, GameCanvas.screenHeight-2, 
            		Graphics.HCENTER|Graphics.BOTTOM);
            g.drawString(ResourceTexts.hintRight[ResourceTexts.textIndex],
                GameCanvas.screenWidth-4, GameCanvas.screenHeight-2,
                Graphics.RIGHT | Graphics.BOTTOM );
            break;
        }

        // ── deal layout setup (counter == 1) ─────────────────────
        case 1: {
            // Setup only: this case draws the title once, rewrites DeckManager state and sets
            // counter to 2, so the next paint shows the picker. handleKey has no case 1, so keys
            // are ignored during this frame.
            ResourceTexts.textIndex = 70;
            g.setColor(0x69, 0x3E, 0x16);
            g.drawLine(4, font.getHeight() / 2, GameCanvas.screenWidth - 8, font.getHeight() / 2);
            // Title
            g.setColor(0x03, 0x03, 0x03);
            g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
            		GameCanvas.screenWidth/2 - 2, 1, Graphics.HCENTER | Graphics.TOP);
	        g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
	        		GameCanvas.screenWidth/2 + 2, 1, Graphics.HCENTER | Graphics.TOP);
	        g.setColor(0xCF, 0x41, 0x22);
	        g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
	        		GameCanvas.screenWidth/2, -1, Graphics.HCENTER | Graphics.TOP);

	        // All 36 cards start at one point, centred horizontally (half of a 29-pixel card is
	        // 14) and just below the header.
	        for (int i = 0; i < 36; i++) {
	        	DeckManager.currentX[i] = GameCanvas.screenWidth/2 - 14;
	        	DeckManager.currentY[i] = font.getHeight() + 4;
	        }
            // layoutCoords holds two characters per card, x then y, used as their numeric char
            // values; 36 cards need at least 72 characters, or the indexing throws.
            char[] target = DeckManager.layoutCoords.toCharArray();
            for (int i = 0; i < 36; i++) {
            	DeckManager.targetX[i] = target[i * 2];
            	DeckManager.targetY[i] = target[i * 2 + 1];
            }
            // Resetting the cursor and all six picks here makes every deal start with nothing
            // picked.
            cursor = 0;
            picks = new int[6];
            for (int i = 0; i  < 6; i++) {
            	picks[i] = 0;
            }
            DeckManager.counter = 0;
            // Setting counter last hands control to the picker on the next paint and in handleKey
            // case 2.
            GameCanvas.counter = 2;
            break;
        }

        // ── card row picker (counter == 2) ───────────────────────
        case 2: {
            // textIndex is not set here: it is 70 after setup and advances from 71 to 75 as
            // handleKey fills the picks.
            g.setColor(0x69, 0x3E, 0x16);
            g.drawLine(4, font.getHeight() / 2, GameCanvas.screenWidth - 8, font.getHeight() / 2);
            // Header
            g.setColor(0x03, 0x03, 0x03);
            g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
            		GameCanvas.screenWidth/2 - 2, 1, Graphics.HCENTER | Graphics.TOP);
            g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
            		GameCanvas.screenWidth/2 + 2, 1, Graphics.HCENTER | Graphics.TOP);
            g.setColor(0xCF, 0x41, 0x22);
            g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
            		GameCanvas.screenWidth/2, -1, Graphics.HCENTER | Graphics.TOP);

	         // Wrap cursor around the 36 positions
	        if (cursor < 0) cursor = 35;
	        if (cursor > 35) cursor = 0;
	        int selectedY = font.getHeight() * 2;
	        // On a 240-pixel screen, step = 212/36 = 5 and x starts at 120 + 90 - 14 - 5 = 191.
	        // Card 35 is drawn there and card 0 at 191 - 35*5 = 16. Drawing from 35 down paints
	        // each lower-index card over its right neighbour.
	        int step = (GameCanvas.screenWidth - 28) / 36;
	        int x = GameCanvas.screenWidth / 2 + step * 18 - 14 - step;
	        for (int i = 35; i >= 0; i--) {
	        	if(i == cursor) {
	        		// The highlighted card drops one font height below the row and gets a 30x44
	        		// frame one pixel outside the 29x43 card.
	        		g.drawRegion(DeckManager.cardSheet, 0, 0, 29, 43, 0, x, selectedY+font.getHeight(), 20);
	        		g.drawRect(x-1, selectedY + font.getHeight() - 1, 30, 44);
	        	} else {
	        		 // Already picked cards are raised
	        		 for (int k = 0; k < 6; k++) {
		                  // A picked card rises one font height. selectedY is then restored to the
		                  // row baseline, so the shift affects only this card.
		                  if (picks[k] == DeckManager.deckOrder[i]) { selectedY -= font.getHeight(); }
	        		 }
	        		 g.drawRegion(DeckManager.cardSheet, 0, 0, 29, 43, 0, x, selectedY, 20);
	        		 selectedY = font.getHeight()*2;
	        	}
	        	x -= step;
	        }
            // Instruction text and hints at bottom
            Font small = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            g.setFont(small);
            g.setColor(0xF7, 0xC0, 0x6C);
            ResourceTexts.drawText(g, 0, ResourceTexts.textIndex, small, 16,
					    		small.getHeight()*4 + 43, 
					            GameCanvas.screenWidth-32,
					            GameCanvas.screenHeight-small.getHeight()*5-43,
					            0);
            g.setColor(0xCF, 0x41, 0x22);
            g.drawString(ResourceTexts.hintMid[ResourceTexts.textIndex],
            		     GameCanvas.screenWidth/2, GameCanvas.screenHeight-2,
            		     Graphics.HCENTER | Graphics.BOTTOM);
            g.drawString(ResourceTexts.hintRight[ResourceTexts.textIndex], 
            		GameCanvas.screenWidth-4, GameCanvas.screenHeight-2,
            		Graphics.RIGHT | Graphics.BOTTOM );
            break;
        }

        // ── show result (counter == 3) ────────────────────────────
        case 3: {
            // buildResult filled texts[26] just before counter became 3, so drawText shows the
            // reading built from the picks.
            ResourceTexts.textIndex = 26;
            g.setColor(0x69, 0x3E, 0x16);
            g.drawLine(4, font.getHeight() / 2, GameCanvas.screenWidth - 8, font.getHeight() / 2);
            // Header
            g.setColor(0x03, 0x03, 0x03);
            g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
            		GameCanvas.screenWidth/2 - 2, 1, Graphics.HCENTER | Graphics.TOP);
            g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
            		GameCanvas.screenWidth/2 + 2, 1, Graphics.HCENTER | Graphics.TOP);
            g.setColor(0xCF, 0x41, 0x22);
            g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
            		GameCanvas.screenWidth/2, -1, Graphics.HCENTER | Graphics.TOP);

            // Each card gets at most 30 pixels, and pickX starts three widths left of centre so
            // the six cards sit centred. At 240 pixels: 232/6 = 38, capped to 30, so pickX = 30
            // and the cards are drawn at 30, 60, up to 180.
            int pickWidth = (GameCanvas.screenWidth - 8) / 6;
            if (pickWidth > 30) pickWidth = 30;
            int pickX = GameCanvas.screenWidth/2 - pickWidth*3;
            for (int i = 0; i < 6; i++) {
                // The source is column p%10 at 28 pixels and row p/10 at 42 pixels, written as
                // p*28 - (p/10)*280. For p = 23 that gives x 84 and y 84. The 29x43 size takes one
                // pixel more than the grid pitch each way.
                g.drawRegion(DeckManager.cardSheet, 
                		picks[i] * 28 - (picks[i] / 10) * 280, (picks[i] / 10) * 42,
                		29, 43, 0,
                		pickX, font.getHeight()+2, 20);
                pickX += pickWidth;
            }

            // Full text below
            Font small = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            g.setFont(small);
            g.setColor(0xF7, 0xC0, 0x6C);
            ResourceTexts.drawText(g, 0, ResourceTexts.textIndex, small, 16,
                small.getHeight() * 3/2 + 43, GameCanvas.screenWidth - 32, GameCanvas.screenHeight - small.getHeight() * 3 - 43, 0);
            g.setColor(0xCF, 0x41, 0x22);
            // The result screen draws a single hint, hintMid, anchored bottom-right.
            g.drawString(ResourceTexts.hintMid[ResourceTexts.textIndex], 
            		GameCanvas.screenWidth-4, GameCanvas.screenHeight-2,
            		Graphics.RIGHT | Graphics.BOTTOM );
            break;
        }
        }
    }
    
    /**
     * Keys act only when counter is 0, 2 or 3. In each of these, -1 and -2 first scroll the text
     * by scrollStep within 0..scrollMax, and -7 sets GameCanvas.screenState to 3.
     */
    public static void handleKey(int key) {
    	 switch (GameCanvas.counter) {
         case 0:
             // A digit key sets the seed and acts as select
             if (key >= Canvas.KEY_NUM0 && key <= Canvas.KEY_NUM9) {
                 // Rewriting the key to -5 lets the same call go on to the shuffle below: KEY_NUM7
                 // sets seed 7 and shuffles at once.
                 DeckManager.seed = key - Canvas.KEY_NUM0; key = -5;
             }
             // Scrolling up needs a positive offset. Scrolling down never goes past scrollMax.
             if (key == -1 && ResourceTexts.scrollOffset > 0) { 
            	 ResourceTexts.scrollOffset -= ResourceTexts.scrollStep;
            	 break;
             }
             if ((key == -2) && ResourceTexts.scrollOffset + ResourceTexts.scrollStep <= ResourceTexts.scrollMax) {
            	 ResourceTexts.scrollOffset += ResourceTexts.scrollStep;
            	 break;
             }
             if (key == -3) {
                 // -3 and -4 step the seed through 0..9 with wraparound, which moves the split
                 // between the two fans.
                 DeckManager.seed--;
                 if (DeckManager.seed < 0) DeckManager.seed = 9;
                 break;
             }
             if (key == -4) {
                 DeckManager.seed++;
                 if (DeckManager.seed > 9) DeckManager.seed = 0;
                 break;
             }
             if (key == -5) {
                 // Shuffle first, then clear animating and switch to counter 1, whose paint lays
                 // the cards out and sets counter 2.
                 DeckManager.shuffleDeck();
                 DeckManager.animating = false;
                 GameCanvas.counter = 1;
                 break;
             }
             if (key == -7) {
            	 GameCanvas.screenState = 3;
             }
             break;

         case 2:
             if (key == -1 && ResourceTexts.scrollOffset > 0) {
            	 ResourceTexts.scrollOffset -= ResourceTexts.scrollStep;
            	 break;
             }
             if ((key == -2) && ResourceTexts.scrollOffset + ResourceTexts.scrollStep <= ResourceTexts.scrollMax) {
            	 ResourceTexts.scrollOffset += ResourceTexts.scrollStep;
            	 break;
             }
             if (key == -3) {
                 cursor--;
                 if (cursor < 0) cursor = 35;
                 // The cursor steps past cards already held in picks[0..4], one key press a held
                 // card, wrapping as above. picks[5] is never set while this screen is open.
                 for (int j = 0; j < 5; j++) {
                	 if (picks[j] == DeckManager.deckOrder[cursor]) { handleKey(key); break; }
                 }
                 break;
             }
             if (key == -4) {
                 cursor++;
                 if (cursor > 35) cursor = 0;
                 for (int j = 0; j < 5; j++) {
                 	 if (picks[j] == DeckManager.deckOrder[cursor]) { handleKey(key); break; }
                 }
                 break;
             }
             if (key == -5) {
            	 // The first empty slot takes the highlighted card. textIndex then moves to the
            	 // prompt for the next position, and the cursor moves right as key -4 does, past
            	 // the picked cards.
            	 if (picks[0] == 0) {
            		 // After slot 0 is filled, handleKey(-4) moves the cursor right to the next
            		 // card not yet held, which includes skipping the card just picked.
            		 picks[0] = DeckManager.deckOrder[cursor];
            		 handleKey(-4);
            		 ResourceTexts.textIndex = 71; 
            		 break;
            	 } 
	    		 if (picks[1] == 0) {
	    			 picks[1] = DeckManager.deckOrder[cursor];
	    			 handleKey(-4);
	    			 ResourceTexts.textIndex = 72; 
	    			 break;
            	 } 
            	 if (picks[2] == 0) {
            		 picks[2] = DeckManager.deckOrder[cursor];
            		 handleKey(-4);
	    			 ResourceTexts.textIndex = 73; 
            		 break;
            	 } 
            	 if (picks[3] == 0) {
            		 picks[3] = DeckManager.deckOrder[cursor];
            		 handleKey(-4);
	    			 ResourceTexts.textIndex = 74; 
	    			 break;
            	 } 
            	 if (picks[4] == 0) {
            		 picks[4] = DeckManager.deckOrder[cursor];
            		 handleKey(-4);
	    			 ResourceTexts.textIndex = 75; 
	    			 break;
            	 } 
            	 if (picks[5] == 0) {
            		 // The sixth pick skips the cursor move. buildResult runs before counter
            		 // becomes 3, so texts[26] is ready for the first result paint.
            		 picks[5] = DeckManager.deckOrder[cursor];
            		 buildResult();
	    			 GameCanvas.counter = 3;
            		 break;
             }
            	 if (cursor > 35) cursor = 0;
             }
             if (key == -7) {
            	 GameCanvas.screenState = 3;
             }
             break;

         case 3:
        	 if (key == -1 && ResourceTexts.scrollOffset > 0) {
            	 ResourceTexts.scrollOffset -= ResourceTexts.scrollStep;
            	 break;
             }
             if ((key == -2) && ResourceTexts.scrollOffset + ResourceTexts.scrollStep <= ResourceTexts.scrollMax) {
            	 ResourceTexts.scrollOffset += ResourceTexts.scrollStep;
            	 break;
             }
             // On the result screen, select, -4 and -7 all set screenState to 3.
             if (key == -5 || key == -4) {
            	 GameCanvas.screenState = 3;
            	 break;
            }
            if (key == -7) {
            	 GameCanvas.screenState = 3;
            	 break;
            }
             break;
         }
     }
    
    /**
     * Builds the reading as six labelled sections in pick order, each the line of 06.res indexed
     * by one pick, and stores it in texts[26] for case 3 of paint. Before that, it compares a
     * record-store read with the formatted recordId and sets GameCanvas.activated to 0 when they
     * differ.
     */
    private static void buildResult() {
       StringBuffer sb = new StringBuffer();
       // Both strings are interned, so equal contents share one reference and != compares content.
       if (NetworkLinks.accessRecordStore("", "Read").intern() != 
    		   NetworkLinks.formatId(NetworkLinks.recordId).intern())  {
    	   GameCanvas.activated = 0;
       }
       sb.append("В голове:\n").append(DeckManager.readResourceLine("06.res", picks[0])).append('\n');
       sb.append("\nНа сердце:\n").append(DeckManager.readResourceLine("06.res", picks[1])).append('\n');
       sb.append("\nСлучится:\n").append(DeckManager.readResourceLine("06.res", picks[2])).append('\n');
       sb.append("\nЖелает/решает:\n").append(DeckManager.readResourceLine("06.res", picks[3])).append('\n');
       sb.append("\nНе ожидает:\n").append(DeckManager.readResourceLine("06.res", picks[4])).append('\n');
       // The last section has no trailing newline, so the text ends on the final reading line.
       sb.append("\nВ жизни:\n").append(DeckManager.readResourceLine("06.res", picks[5]));
       ResourceTexts.texts[26] = sb.toString();
   }
}
