import java.util.Random;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The record store (installation ID and saved activation code) and the values LinkOpener builds
 * its requests from.
 */
public final class NetworkLinks {
	/** The request LinkOpener makes: 'A', 'C', 'O' or 'V'. */
	public static char mode = ' ';
	/** Where the requests go: a setting that names this machine. */
	public static String baseUrl = "http://localhost/";
	/** This installation's ID, made on the first start and kept in the record store. */
	public static String recordId = readId();
	/** The digits and the letter of an SMS request (C or O). */
	public static String code = "";
	public static char option = ' ';
	public static String playerName = "";
	/** Digits typed on the activation page. */
	public static String inputText = "";
	/** "00" until refreshLinks(), then the installation ID. */
	public static String linkText = "00";

	/**
	 * "Read" returns the saved activation code, "" when none; "Write" saves value as it.
	 */
	public static String accessRecordStore(String value, String action) {
		return record("code", action.equals("Write") ? value : null);
	}

	/**
	 * The activation code that belongs to id, by a fixed rule. It is one digit longer than id, so
	 * never id itself.
	 */
	public static String formatId(String id) {
		int sum = 0;
		for (int i = 0; i < id.length(); i++) {
			sum += id.charAt(i) - '0';
		}
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < id.length(); i++) {
			result.append((char) ('0' + ((id.charAt(i) - '0') * 7 + i * 3 + sum) % 10));
		}
		return result.append((char) ('0' + sum % 10)).toString();
	}

	/** Runs once after the intro. */
	public static void refreshLinks() {
		linkText = recordId;
		playerName = System.getProperty("microedition.platform");
	}

	/** Hands url to the handset: cGipsy calls platformRequest with it once the run loop ends. */
	public static void open(String url) {
		GameCanvas.label = url;
		GameCanvas.screenState = 0;
	}

	private static String readId() {
		String id = record("id", null);
		if (id.length() == 0) {
			id = record("id", String.valueOf(10000000 + new Random().nextInt(90000000)));
		}
		return id;
	}

	/**
	 * The first record of the store name, as a string ("" when there is none). A value that is not
	 * null is written there first.
	 */
	private static String record(String name, String value) {
		try {
			RecordStore store = RecordStore.openRecordStore(name, true);
			try {
				if (value != null) {
					byte[] data = value.getBytes("UTF-8");
					if (store.getNumRecords() == 0) {
						store.addRecord(data, 0, data.length);
					} else {
						store.setRecord(1, data, 0, data.length);
					}
				}
				byte[] data = store.getNumRecords() == 0 ? null : store.getRecord(1);
				return data == null ? "" : new String(data, "UTF-8");
			} finally {
				store.closeRecordStore();
			}
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} catch (java.io.UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}
}
