/*
 * Wraps one contactless card, given by an NFC Tag and a 20-character card number. It runs APDU
 * command lists on the card through native methods from a JNI library that loads when the class is
 * initialised. Java methods build fixed command lists and pass them to native calls that open the
 * card channel, send the commands and return maps or strings. chip_IO picks such a sequence from a
 * command code and releases the resources afterwards. putBuffer collects packed integers that
 * getBuffer turns into text, and chip_IO empties that buffer first. judgeMonth decodes ticket data
 * in Java alone, and isLog forwards log setup to Logger.
 */
package com.tordevia.nfc;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.Tag;

import com.tordevia.cardpay.table.AKeyApdus;
import com.tordevia.cardpay.table.Apdus;
import com.tordevia.cardpay.table.ApdusForOut;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>
 * <b>业务对象实现类。</b>
 * <p>
 * 通过本地库对{@link Tag tag}对应的卡片执行APDU指令。
 * 
 */

public class Chip {
	/** 本地代码回写的数据 */
	private ArrayList<Integer> buffer = new ArrayList<Integer>();

	/** 卡号 */
	private String iccid;

	/** 标签 */
	private Tag tag;

	/** 超时 */
	private int timeout;

	static {
		// Runs once, when the class is first initialised. Every native method below depends on it,
		// and a missing library makes this throw UnsatisfiedLinkError.
		System.loadLibrary("TCPSContactlessCard");
	}

	/**
	 * 构造函数
	 * 
	 * @param iccid
	 *            卡号。
	 * @param tag
	 *            初始化卡信息的Tag。
	 * @param timeout
	 *            超时时间。
	 * @throws Exception
	 *             tag为空或卡号长度不是20时。
	 */
	public Chip(String iccid, Tag tag, int timeout) throws Exception {
		// Only iccid and tag are validated; timeout is stored as given, with no range check.
		if (tag == null || iccid == null || iccid.length() != 20) {
			throw new Exception("tag为空，或者iccid长度不是20");
		}
		this.iccid = iccid;
		this.tag = tag;
		this.timeout = timeout;
	}

	public static void loadDebug() {
		System.out.println();
	}

	/**
	 * 打开卡片通道
	 */
	
	public boolean NFC_Open ()
	{
		// A false result means the card channel could not be opened. chip_IO then releases
		// resources instead of sending commands.
		return NFC_CPU();
	}
	public void NFC_Close()
	{
		// Calls the same native release that chip_IO runs after each command sequence.
		releaseResource();
	}
	
	/**
	 * Builds a new list of fixed Apdus entries on each call. getPermeation hands the list to the
	 * native execute call in list order, and chip_IO passes it for code 0xE2.
	 */
	public ArrayList<Apdus> getArrayL() {
		ArrayList<Apdus> list = new ArrayList<Apdus>();
		Apdus apdus1 = new Apdus("00A4040008A000000632010105", "0", "1", "1");
		Apdus apdus2 = new Apdus("00B201C417", "1", "1", "2");
		Apdus apdus3 = new Apdus("00B0950A0A", "1", "1", "3");
		Apdus apdus4 = new Apdus("805C000204", "2", "0", "4");
		Apdus apdus5 = new Apdus("00B0970A01", "4", "1", "5");
		list.add(apdus1);
		list.add(apdus2);
		list.add(apdus3);
		list.add(apdus4);
		list.add(apdus5);
		return list;
	}
	
	/**
	 * Returns a new two-entry list, in list order, as input for getPermeationOUT.
	 */
	public ArrayList<ApdusForOut> Execute_TopupArrList()
	{
		ArrayList<ApdusForOut> list = new ArrayList<ApdusForOut>();
		ApdusForOut apdus1 = new ApdusForOut("00A4040008A000000632010105", "00", "9000");
		ApdusForOut apdus3 = new ApdusForOut("805A000202000908", "01", "9000");
	    list.add(apdus1);
	    list.add(apdus3);
		return list;
	}
	/**
	 * 查询记录用的APDU列表
	 */
	public ArrayList<String> getArrayList_queryRecord()
	{
		// Returns a new list of eleven fixed command strings, in order, as input for
		// getQueryRecords.
		ArrayList<String> list = new ArrayList<String>();
		list.add("00A4040009A00000000386980701");
		list.add("00B201D400");
		list.add("00B202D400");
		list.add("00B203D400");
		list.add("00B204C400");
		list.add("00B205C400");
		list.add("00B206C400");
		list.add("00B207C400");
		list.add("00B208C400");
		list.add("00B209C400");
		list.add("00B20AC400");
		return list;
	}
	/**
	 * 设置日志路径，路径为空时关闭日志
	 * 
	 * @param path
	 *            日志路径
	 * 
	 */
	public void isLog(String path) {
		// Logger keeps its state in static fields, so this setting affects every Chip instance and
		// every other Logger caller.
		Logger.isLog(path);
	}
	/**
	 * 查询版本号
	 * 
	 * @return 版本信息
	 */
	public Version chip_GetInfo() {
		
		// The values are fixed and do not depend on the card or the native library.
		Version version = new Version("V2014.06.06", "second version");
		return version;
	}

	/**
	 * 获取标签。
	 * 
	 * @return 标签
	 */
	public Tag getTag() {
		return tag;
	}

	/**
	 * 获取卡号。
	 * 
	 * @return 卡号
	 */
	public String getIccid() {
		return iccid;
	}

	/**
	 * 获取超时时间。
	 * 
	 * @return 超时的时间
	 */
	public int getTimeout() {
		return timeout;
	}

	/**
	 * 由本地代码回写数据。
	 * 
	 * @param msg
	 *            四个字节打包成的整数
	 */
	public void putBuffer(int msg) {
		// Values accumulate in arrival order until chip_IO clears the buffer. getBuffer reads them
		// without removing them.
		buffer.add(msg);
	}

	/**
	 * 将缓冲区中的整数按字节还原为字符串。
	 * 
	 * @return 缓冲区的内容
	 */
	public String getBuffer() {
		// Each integer yields four characters, lowest byte first, so 0x44434241 gives "ABCD". Each
		// byte maps straight to a char from 0 to 255, with no charset decoding.
		StringBuffer sb = new StringBuffer();

		for (Integer i : buffer) {
			sb.append((char) (i & 0xff));
			sb.append((char) (i >>> 8 & 0xff));
			sb.append((char) (i >>> 16 & 0xff));
			sb.append((char) (i >>> 24));
		}
		// trim strips leading and trailing characters at or below a space, including zero bytes
		// that pad the last integer.
		return sb.toString().trim();
	}

	/**
	 * 月票、季票数据解析
	 * 
	 * @param info
	 *            月票、季票数据
	 * @return 两段票的可用次数，以"|"分隔；长度不是62时返回null
	 */
	public String judgeMonth(String info) {
		// Expects two 28-character segments followed by six digits at 56..62, read as
		// year*100+month. Any other length returns null, and non-numeric parts throw
		// NumberFormatException.
		if (info.length() == 62) {
			int oddValidateNum = -1;
			int eveValidateNum = -1;
			int monthOrQuter = 0;
			int serverTime = Integer.parseInt(info.substring(56, 62));
			for (int i = 0; i < 2; i++) {
				// Within a segment, 0..8 is a hex count and 8..14 and 16..22 are six-digit decimal
				// start and end values. 24..28 is a hex cap, and 14..16 and 22..24 are skipped.
				String tmp = info.substring(i * 28, i * 28 + 28);
				int balance = Integer.parseInt(tmp.substring(0, 8), 16);
				int start = Integer.parseInt(tmp.substring(8, 14));
				int end = Integer.parseInt(tmp.substring(16, 22));
				int baseNum = Integer.parseInt(tmp.substring(24, 28), 16);
				int validateNum = balance;
				// Takes the smaller of balance and baseNum: balance 30 with baseNum 20 gives 20.
				validateNum = balance > baseNum ? baseNum : balance;
				// A zero start or end marks the segment empty (-1). It also leaves monthOrQuter
				// unchanged, so the last non-empty segment sets the type.
				if (start == 0 || end == 0) {
					validateNum = -1;
				} else {
					// Equal start and end mark a one-month segment. It stays valid only for the
					// server month or the next one, compared as year*12+month. So month 1 of year
					// Y+1 still counts as next after month 12 of year Y, since Y*12+13 equals
					// (Y+1)*12+1.
					if (start == end) {
						monthOrQuter = 1;
						if (start != serverTime) {
							if ((start / 100) * 12 + (start % 100) != (serverTime / 100) * 12
									+ (serverTime % 100) + 1) {
								validateNum = -1;
							}
						}
					} else {
						// Otherwise the segment is checked by quarter, as year*4 plus the quarter
						// number. Month 11 of year Y gives Y*4+4, and month 2 of Y+1 gives Y*4+5,
						// the next quarter. Any quarter other than the current or next one is
						// marked -1.
						monthOrQuter = 2;
						int nowQuter = (serverTime / 100) * 4
								+ ((serverTime % 100) - 1) / 3 + 1;
						int quterInCard = (start / 100) * 4
								+ ((start % 100) - 1) / 3 + 1;
						if ((quterInCard != nowQuter)
								&& (quterInCard != nowQuter + 1)) {
							validateNum = -1;
						}
					}
				}
				// Segment 0 fills the odd slot and segment 1 the even slot, which are ordered
				// below.
				if (i == 0) {
					oddValidateNum = validateNum;
				} else {
					eveValidateNum = validateNum;
				}
			}
			// If every segment was empty, the type stays 0 and both counts are reported as -1.
			if (monthOrQuter == 0) {
				return "-1|-1";
			} else if (monthOrQuter == 1) {
				// serverTime % 2 equals the month's parity because year*100 is even. An odd month
				// puts segment 0 first; an even month puts segment 1 first.
				if (serverTime % 2 == 1) {
					return oddValidateNum + "|" + eveValidateNum;
				} else {
					return eveValidateNum + "|" + oddValidateNum;
				}
			} else if (monthOrQuter == 2) {
				// Gives the quarter within the year: months 1-3 give 1 and months 10-12 give 4.
				// Odd quarters put segment 0 first.
				int thisQuter = ((serverTime % 100) - 1) / 3 + 1;
				if (thisQuter % 2 == 1) {
					return oddValidateNum + "|" + eveValidateNum;
				} else {
					return eveValidateNum + "|" + oddValidateNum;
				}
			}
			return "-1|-1";
		}
		return null;
	}

	/**
	 * 判断NFC是否可用
	 * 
	 * @param context
	 *            上下文环境。
	 * @return 返回是否已经打开NFC
	 */
	public boolean NfcIsOpen(Context context) {
		// Returns true only when the device has an NFC adapter and it is switched on. A missing
		// adapter yields false without calling isEnabled.
		NfcManager nfcman = (NfcManager) context
				.getSystemService(Context.NFC_SERVICE);
		NfcAdapter adapter = nfcman.getDefaultAdapter();
		// 判断手机是否有NFC功能
		boolean isNfcSup = (adapter != null);
		// 判断设备的NFC是否开启
		boolean isNfcEnable = false;
		if (isNfcSup) {
			isNfcEnable = adapter.isEnabled();
		}
		if (isNfcSup && isNfcEnable) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 通过本地库执行APDU列表
	 * 
	 * @param arraylist
	 *            APDU列表
	 * @param args
	 *            传给本地库的参数
	 * @return 执行结果
	 */
	@SuppressWarnings("unchecked")
	public HashMap<String, String> getPermeation(ArrayList<Apdus> arraylist,
			String[] args) {
		// The native result is cast without checking key and value types. A result of another
		// class throws ClassCastException here, while null passes through.
		return (HashMap<String, String>) execute_network_APDU(
				arraylist, args);
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList<HashMap<String, String>> getPermeationOUT(ArrayList<ApdusForOut> arraylist)
	{
		// Applies the same unchecked cast as getPermeation, here to a list of maps.
		return (ArrayList<HashMap<String, String>>)execute_netWork_ToupApdu(arraylist);
	}

	/**
	 * 查询交易记录
	 * 
	 * @param apdus
	 *            查询用的APDU列表
	 * @return 查询结果，失败时status为800012
	 */
	@SuppressWarnings("unchecked")
	public HashMap<String, String> getQueryRecords(ArrayList<String> apdus) {
		// A null native result becomes a map holding only the status entry, so the caller never
		// receives null.
		HashMap<String, String> records = (HashMap<String, String>) queryRecord(apdus);
		if(records == null)
		{
			records = new HashMap<String, String>();
			records.put("status", "800012");
		}

		return records;
	}
	/**
	 * Returns a new one-entry list, which chip_IO passes to AkeyTest for code 0xE1.
	 */
	public ArrayList<AKeyApdus> getAkApdu_List() {
		ArrayList<AKeyApdus> list = new ArrayList<AKeyApdus>();
		AKeyApdus AKA = new AKeyApdus("00A4040009A00000000386980701", "805C000204", "0.4", "805C000204");
		list.add(AKA);
		return list;
	}
	
	public String AkeyTests(ArrayList<AKeyApdus> AkeyTestApdu)
	{
		// The String cast throws ClassCastException if the native call returns another type; null
		// passes through.
		return (String) AkeyTest(AkeyTestApdu);
	}
	
	/**
	 * 按命令类型执行卡片操作
	 * 
	 * @param iType 命令类型
	 * @param szCmd 未使用
	 * @return 执行结果，未知类型返回"-600"
	 */
	public String chip_IO(int iType, String szCmd) {
		// Clears the values collected through putBuffer, so getBuffer reflects only this call.
		buffer.clear();
		String ret = "";
		switch (iType) {

		// These codes are accepted but do nothing and return an empty string.
		case 0xA1:
		case 0xA2:
		case 0xE3:
		case 0xE4:
		case 0xE5:
		case 0xE6:
		case 0xE7:
		case 0xE8:
		case 0xE9:
		case 0xEA:
		case 0xEB:
		case 0xEC:
			break;

		// Opens the channel, runs AkeyTest on getAkApdu_List and then releases resources. If
		// opening fails, the error text is returned instead.
		case 0xE1: {
			if(!NFC_CPU())
			{
				ret = "CPU open error";
				releaseResource();
			}
			else
			{
				ret = (String) AkeyTest(getAkApdu_List());
			}
			releaseResource();
			break;
		}
			
		// If opening fails, this releases resources and returns early. Otherwise it runs getArrayL
		// with the fixed key array and returns only the map's status value.
		case 0xE2: {
			if(!NFC_CPU())
			{
				ret = "CPU open error";
				releaseResource();
				break;
			}
				String[] keys = { "3", "1", "4", "2" };
				ret = getPermeation(getArrayL(), keys).get("status");
				releaseResource();
				break;
			}
			
		// 0xE0 and 0xFF each make a single native call and return an empty string.
		case 0xE0:
			closeChannel();
			break;
		case 0xFF:
			releaseResource();
			break;
		default:
			ret = "-600";
			break;
		}
		return ret;
	}
	/**
	 * 与底层交互通道
	 * 
	 * @param arrayList
	 *            查询用的APDU列表
	 * @return 执行的结果
	 */
	private native Object queryRecord(ArrayList<String> arrayList);

	/**
	 * These are implemented in the loaded library, and the Java wrappers above cast their Object
	 * results.
	 */
	private native Object AkeyTest(ArrayList<AKeyApdus> akeyApdu_List);
	private native Object execute_network_APDU(ArrayList<Apdus> arraylist,String[] str);
	private native Object execute_netWork_ToupApdu(ArrayList<ApdusForOut> arraylists);
	private native Object Recover_Card(ArrayList<String> arrayList);

	private native void cpuCardTicketCreditForLoad(String msg);

	private native void cpuCardTicketInitializeForLoad(String creditFileFlag);

	private native void cpuCardUpdateBaseNum(String CPUCardUpdateBNI);

	private native void cpuCardUpdateMonth(String CPUCardUpdateMon);

	private native void cpuCardWalletCreditForLoad(String Load);

	private native void cpuCardWalletInitializeForLoadTest(
			String WalletInitializeLoad);

	private native void cpuCardWalletInitializeForLoad(String WalletToLoad);

	private native void getTicketTransactionProof(String proof);

	private native void getTransactionProof(String ProofMsg);

	private native void closeChannel();

	private native void readCard(String PIN);

	private native void dataEncryption(String PIN2);

	private native void readConsume();

	private native void readRecharge();

	private native void readOutConsume();

	private native void releaseResource();

	private native boolean NFC_CPU();

	private native void GetChallenge(String challenge);

	private native void SendApdu(String apdus);
}
