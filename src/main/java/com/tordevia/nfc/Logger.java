/*
 * Appends timestamped debug entries to a per-day file under a directory chosen through isLog,
 * using static state shared by every caller. isLog stores the path, closes any open handles and
 * turns logging on only for a non-blank path. The first v call after that runs init, which creates
 * the directory and file and opens both a PrintWriter and a RandomAccessFile on it. Text messages
 * go through the RandomAccessFile and throwables through the PrintWriter. Nothing is written while
 * logging is off.
 */
package com.tordevia.nfc;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.Calendar;

/**
 * <p>
 * <b>日志功能，调试专用</b>
 * <p>
 */
public class Logger {
	private static PrintWriter writer = null;
	private static RandomAccessFile access = null;
	private static boolean flag = false;
	private static String path = null;
	/**
	 * 初始化
	 * 
	 * @throws Exception
	 *             抛出异常
	 */
	private static void init() throws Exception {
		// mkdirs also creates any missing parent directories.
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		Calendar date = Calendar.getInstance();
		int year = date.get(Calendar.YEAR);
		int month = date.get(Calendar.MONTH) + 1;
		int day = date.get(Calendar.DAY_OF_MONTH);
		// The name is built from the year, a zero-padded month and the day as taken when init
		// runs. That file stays in use until isLog resets the handles.
		String fileName = year + "-" + (month < 10 ? "0" : "") + month + "-"
				+ day + ".log";
		File logFile = new File(dir, fileName);
		if (!logFile.exists()) {
			logFile.createNewFile();
		}
		// Opens in append mode with auto-flush, so each stack trace lands at the end of the
		// existing file.
		writer = new PrintWriter(new FileWriter(logFile, true), true);
		access = new RandomAccessFile(logFile, "rw");
	}

	/**
	 * 获取现在的时间。
	 * 
	 * @return 字符串表示的时间。
	 */
	private static String getNow() {
		// Builds a yyyy-MM-dd HH:mm:ss stamp in the default time zone, padding each part below 10
		// with a zero.
		Calendar date = Calendar.getInstance();
		int year = date.get(Calendar.YEAR);
		int month = date.get(Calendar.MONTH) + 1;
		int day = date.get(Calendar.DAY_OF_MONTH);
		int hour = date.get(Calendar.HOUR_OF_DAY);
		int minute = date.get(Calendar.MINUTE);
		int second = date.get(Calendar.SECOND);
		StringBuilder sb = new StringBuilder();
		sb.append(year).append("-");
		sb.append(month < 10 ? "0" : "").append(month).append("-");
		sb.append(day < 10 ? "0" : "").append(day).append(" ");
		sb.append(hour < 10 ? "0" : "").append(hour).append(":");
		sb.append(minute < 10 ? "0" : "").append(minute).append(":");
		sb.append(second < 10 ? "0" : "").append(second);
		return sb.toString();
	}

	/**
	 * 设置日志路径，路径为空时关闭日志
	 * 
	 * @param logPath
	 *            日志路径
	 */
	public static void isLog(String logPath) {
		path = logPath;
		// A null or blank path turns logging off. The open files are closed, so the next message
		// opens the files under the new path.
		if (writer != null) {
			writer.close();
			writer = null;
		}
		if (access != null) {
			try {
				access.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			access = null;
		}
		if (path != null && !"".equals(path.trim())) {
			flag = true;
		} else {
			flag = false;
		}
	}
	/**
	 * 打印一条消息。
	 * 
	 * @param msg
	 *            消息。
	 */
	public static void v(String msg) {
		if (flag) {
			// Any failure, including one inside init, is printed to standard error and never
			// thrown to the caller.
			try {
				if (access == null) {
					Logger.init();
				}
				
				// Seeks to the current end before each write, so the text follows anything the
				// PrintWriter appended. getBytes uses the platform default charset.
				access.seek(access.length());
				String tmp = getNow() + "\r\n" + msg + "\r\n";
				access.write(tmp.getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 打印一条异常。
	 * 
	 * @param t
	 *            异常。
	 */
	public static void v(Throwable t) {
		if (flag) {
			try {
				if (writer == null) {
					Logger.init();
				}
				writer.append(getNow());
				writer.append("\r\n");
				t.printStackTrace(writer);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
