/*
 * Stand-in for a transit card (a device that can't be had here): one CPU card with one card
 * application, answering the ISO 7816 commands that the server's APDU sets send it:
 *   00A40400 SELECT by AID: 9000 for the card's application, else 6A82;
 *   00B0 READ BINARY by SFI: file 15 holds the city code (4 bytes at 0) and the card number
 *        (10 bytes at 10), file 17 the card type (1 byte at 10);
 *   00B2 READ RECORD in SFI 18: the last ten transactions, newest first, 23 bytes each (serial 2,
 *        overdraft 3, amount 4, type 1, terminal 6, date and time 7), zeros where there is none;
 *   805C GET BALANCE (4 bytes, fen);
 *   8050 INITIALIZE FOR LOAD (amount and terminal in its data), then 8052 CREDIT FOR LOAD, which adds
 *        that amount to the balance and a load record (type 02).
 * It holds no keys: MACs are neither checked nor made (zeros). holdTo() holds it to the phone.
 */
package stubs.card;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.android.controller.ActivityController;

public class Card {
	/** SAK of its NfcA tag: 0x20 for a CPU card; 8 is a Mifare Classic card, which the pages turn away. */
	public int sak = 0x20;
	/** false: a type B card, whose tag has NfcB and no NfcA. */
	public boolean typeA = true;
	public String aid = "A000000632010105";
	/** 20 digits. */
	public String number;
	public String city = "04206570";
	/** One byte, hex. */
	public String type = "06";
	/** In fen. */
	public long balance;
	/** How long the card takes to answer a command, in ms (counted, not waited; see ShadowChip.AkeyTest). */
	public int answerMillis;
	/** Transactions, newest first. */
	public final List<Record> records = new ArrayList<Record>();
	private int serial;
	private long loading = -1;
	private String loadTerminal;

	public static class Record {
		public final int serial;
		/** "02" load, "06" purchase. */
		public final String type, terminal, time;
		public final long amount;

		Record(int serial, String type, long amount, String terminal, String time) {
			this.serial = serial;
			this.type = type;
			this.amount = amount;
			this.terminal = terminal;
			this.time = time;
		}
	}

	public Card(String number, long balance) {
		this.number = number;
		this.balance = balance;
	}

	/**
	 * Holds the card to the phone while the page is in front: its tag (NfcA with the card's SAK, or NfcB)
	 * reaches the page's onNewIntent as the page's foreground dispatch brings it, the page paused around
	 * it as Android does, and the card is the one that ShadowChip talks to, through a chip made for this tag.
	 */
	public void holdTo(ActivityController<?> page) {
		ShadowChip.card = this;
		Bundle tech = new Bundle();
		if (typeA) {
			tech.putShort(NfcA.EXTRA_SAK, (short) sak);
			tech.putByteArray(NfcA.EXTRA_ATQA, new byte[]{4, 0});
		} else {
			tech.putByteArray(NfcB.EXTRA_APPDATA, new byte[4]);
			tech.putByteArray(NfcB.EXTRA_PROTINFO, new byte[3]);
		}
		ShadowChip.tag = Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{typeA ? TagTechnology.NFC_A : TagTechnology.NFC_B}, new Bundle[]{tech}, 0L);
		page.pause();
		page.newIntent(new Intent().putExtra(NfcAdapter.EXTRA_TAG, ShadowChip.tag));
		page.resume();
	}

	/** A transaction made elsewhere (a bus ride, a load at an outlet); terminal 12 hex digits, time yyyyMMddHHmmss. */
	public Card record(String type, long amount, String terminal, String time) {
		records.add(0, new Record(++serial, type, amount, terminal, time));
		return this;
	}

	/** Answers one command APDU (hex): the response data, then the status word, in hex. */
	public synchronized String transmit(String apdu) {
		apdu = apdu.toUpperCase();
		String ins = apdu.substring(0, 4);
		int p1 = hex(apdu, 4, 2), p2 = hex(apdu, 6, 2), lc = apdu.length() > 8 ? hex(apdu, 8, 2) : 0;
		if ("00A4".equals(ins)) {
			return apdu.substring(10, 10 + 2 * lc).equals(aid) ? "9000" : "6A82";
		}
		if ("00B0".equals(ins)) {
			String file = p1 == 0x95 ? city + "000000000000" + number : p1 == 0x97 ? "00000000000000000000" + type : null;
			if (file == null) {
				return "6A82";
			}
			return 2 * (p2 + lc) > file.length() ? "6B00" : file.substring(2 * p2, 2 * (p2 + lc)) + "9000";
		}
		if ("00B2".equals(ins)) {
			if (p2 >> 3 != 0x18) {
				return "6A82";
			} else if (p1 < 1 || p1 > 10) {
				return "6A83";
			} else if (p1 > records.size()) {
				return String.format("%046d", 0) + "9000";
			}
			Record r = records.get(p1 - 1);
			return fixed(r.serial, 4) + "000000" + fixed(r.amount, 8) + r.type + r.terminal + r.time + "9000";
		}
		if ("805C".equals(ins)) {
			return fixed(balance, 8) + "9000";
		}
		if ("8050".equals(ins)) {
			loading = Long.parseLong(apdu.substring(12, 20), 16);
			loadTerminal = apdu.substring(20, 32);
			return fixed(balance, 8) + fixed(serial, 4) + "0100" + "0000000000000000" + "9000";
		}
		if ("8052".equals(ins)) {
			if (loading < 0) {
				return "6985";
			}
			balance += loading;
			record("02", loading, loadTerminal, apdu.substring(10, 24));
			loading = -1;
			return "00000000" + "9000";
		}
		return "6D00";
	}

	private static int hex(String text, int at, int len) {
		return Integer.parseInt(text.substring(at, at + len), 16);
	}

	private static String fixed(long value, int digits) {
		return String.format("%0" + digits + "X", value);
	}
}
