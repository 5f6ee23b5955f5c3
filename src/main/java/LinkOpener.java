/**
 * As a Runnable, it sets screenState to 7 and then opens one URL through NetworkLinks.open. The
 * URL is built from baseUrl and a script chosen by the mode char. 'A' sends actv.php with the
 * formatted record id and playerName. 'C' and 'O' build the same asms.php query with recordId,
 * code and option. 'V' sends aver.php with recordId. Any other mode opens nothing.
 */
public final class LinkOpener implements Runnable {

    public final void run() {
        GameCanvas.screenState = 7;
        if (NetworkLinks.mode == 'A') {
            NetworkLinks.open(new StringBuffer().append(NetworkLinks.baseUrl)
                    .append("actv.php?c=")
                    .append(NetworkLinks.formatId(NetworkLinks.recordId))
                    .append("&n=")
                    .append(NetworkLinks.playerName).toString());
        }
        if (NetworkLinks.mode == 'C') {
            NetworkLinks.open(new StringBuffer().append(NetworkLinks.baseUrl)
                    .append("asms.php?i=")
                    .append(NetworkLinks.recordId)
                    .append("&c=")
                    .append(NetworkLinks.code)
                    .append("&o=")
                    .append(NetworkLinks.option).toString());
        }
        if (NetworkLinks.mode == 'O') {
            NetworkLinks.open(new StringBuffer().append(NetworkLinks.baseUrl)
                    .append("asms.php?i=")
                    .append(NetworkLinks.recordId)
                    .append("&c=")
                    .append(NetworkLinks.code)
                    .append("&o=")
                    .append(NetworkLinks.option).toString());
        }
        if (NetworkLinks.mode == 'V') {
            NetworkLinks.open(new StringBuffer().append(NetworkLinks.baseUrl)
                    .append("aver.php?i=")
                    .append(NetworkLinks.recordId).toString());
        }
    }
}
