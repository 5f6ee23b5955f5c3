/*
 * MIDlet entry point: shows a full-screen GameCanvas, runs it on the calling thread, then exits.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class cGipsy extends MIDlet {
  private GameCanvas canvas;

  public void startApp() {
    this.canvas = new GameCanvas();
    Display.getDisplay(this).setCurrent(canvas);
    this.canvas.setFullScreenMode(true);
    this.canvas.run();
    // After run returns, a label other than the empty literal goes to platformRequest; a failure
    // clears it.
    if (GameCanvas.label != "") {
      try {
        platformRequest(GameCanvas.label);
      } catch (Exception e) {
        GameCanvas.label = "";
      }
    }
    destroyApp(true);
  }

  public void pauseApp() {}

  public void destroyApp(boolean unconditional) {
    notifyDestroyed();
    System.gc();
  }
}
