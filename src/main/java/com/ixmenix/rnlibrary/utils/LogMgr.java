/*
 * Sends tagged messages to the Android log and appends each one to a per-day text file under
 * RuNo/LogInfo on external storage. debug, info, warn and error print to the log only while
 * logPrintf is true, while ex turns a throwable's stack trace into text and prints it at error
 * level regardless of that switch. Every path ends in setLog and then writeLog, which does nothing
 * while logSave is false and otherwise reuses a static File for the current day, swapping it when
 * the date in the name changes. delFile removes the file kept for a given day.
 */
package com.ixmenix.rnlibrary.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日志操作与调试开启配置
 */
public class LogMgr {
	/**
	 * 打印log开关
	 */
	public static boolean logPrintf = true;
	/**
	 * 保存log开关
	 */
	public static boolean logSave = true;
	/**
	 * logSDF stamps each entry to the millisecond; logFileDate gives the day prefix of the file
	 * name, so one day's entries share a file named yyyy-MM-ddlog.txt.
	 */
	private static SimpleDateFormat logSDF = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss.SSS");
	private static SimpleDateFormat logFileDate = new SimpleDateFormat(
			"yyyy-MM-dd");
	/**
	 * File for the day currently being written, null until the first write; writeLog replaces it
	 * when the day's name no longer matches.
	 */
	private static File file;

	/**
	 * Shorthand for debug with the fixed tag "DEBUG".
	 */
	public static void showLog(String msg){
		debug("DEBUG",msg);
	}

	/**
	 * 调试状态信息Log
	 * 
	 * @param tag
	 *            TAG
	 * @param msg
	 *            调试信息
	 */
	public static void debug(String tag, String msg) {
		if (logPrintf) {
			Log.d(tag, msg);
		}
		// The file copy depends only on logSave, so entries are still saved while console printing
		// is off.
		setLog("DEBUG", tag, msg);
	}

	/**
	 * 调试信息Log
	 * 
	 * @param tag
	 *            TAG
	 * @param msg
	 *            调试信息
	 */
	public static void info(String tag, String msg) {
		if (logPrintf) {
			Log.i(tag, msg);
		}
		setLog("INFO", tag, msg);
	}

	/**
	 * 警告信息Log
	 * 
	 * @param tag
	 *            TAG
	 * @param msg
	 *            调试信息
	 */
	public static void warn(String tag, String msg) {
		if (logPrintf) {
			Log.w(tag, msg);
		}
		setLog("WARN", tag, msg);
	}

	/**
	 * 错误信息Log
	 * 
	 * @param tag
	 *            TAG
	 * @param msg
	 *            调试信息
	 */
	public static void error(String tag, String msg) {
		if (logPrintf) {
			Log.e(tag, msg);
		}
		setLog("ERROR", tag, msg);
	}

	/**
	 * 异常信息Log
	 * 
	 * @param tag
	 *            TAG
	 * @param ex
	 *            异常
	 */
	public static void ex(String tag, Exception ex) {
		// An argument typed as Exception picks this overload; anything else typed as Throwable
		// picks the one below.
		String msg = getStackElement(ex);
		errorInfo(tag, msg);
	}

	/**
	 * 异常消息处理
	 * 
	 * @param tag
	 *            TAG
	 * @param msg
	 *            异常信息
	 */
	private static void errorInfo(String tag, String msg) {
		// Unlike debug and the other levels, this print ignores logPrintf.
		Log.e(tag, msg);
		setLog("ERROR", tag, msg);
	}

	/**
	 * 异常信息处理,返回异常的详细信息、位置
	 * 
	 * @param tag
	 *            TAG
	 * @param t
	 *            异常
	 */
	public static void ex(String tag, Throwable t) {
		String msg = getStackElement(t);
		errorInfo(tag, msg);
	}

	/**
	 * Any failure from writeLog is caught here so a logging call never throws to its caller; the
	 * message reaches stdout only when logPrintf is on.
	 */
	private static void setLog(String mode, String tag, String msg) {
		try {
			writeLog(mode, tag, msg);
		} catch (Exception ex) {
			if (LogMgr.logPrintf) {
				System.out.println(ex.getMessage());
			}
		}
	}

	private static File createSDFile(String PathRoot, String fileName)
			throws Exception {
		// PathRoot is joined to the name as plain text, so it must end with a separator.
		File file = new File(PathRoot + fileName);
		if (!file.exists()) {
			// mkdirs returns false when the folder already exists, so the file is created here
			// only on the first use of the folder; otherwise the append-mode stream in writeLog
			// creates it on its first write.
			if (file.getParentFile().mkdirs()) {
				file.createNewFile();
			}
		}
		return file;
	}
	
	private static void writeLog(String mode, String tag, String msg)
			throws IOException {
		if (logSave == false) {// 是否保存日志文件
			return;
		}

		FileOutputStream fstr = null;
		try {
			Calendar calendar = Calendar.getInstance();
			String fileName = logFileDate.format(calendar.getTime()) + "log.txt";
			// a new day starts a new file
			if (file == null || !file.getName().equals(fileName)) {
				// Only a change of day reaches this branch, so entries on the same day reuse the
				// cached File without touching the disk.
				file = createSDFile(
						android.os.Environment.getExternalStorageDirectory()
								+ "/RuNo/LogInfo/",
						fileName);
			}

			// Each entry is a blank line followed by separate CRLF-ended lines for level, tag and
			// message, with the timestamp at the front of the level line.
			String logstr = logSDF.format(Calendar.getInstance().getTime())
					+ " start level----------> " + mode + " \r\n" + " start tag------------> "
					+ tag + " \r\n" + " start msg------------> " + msg + " \r\n";

			logstr = " \r\n" + logstr;
			// Encoded as GBK, so readers of the file must decode it with that charset.
			byte[] bytes = logstr.getBytes("GBK");
			// Opened in append mode so earlier entries survive; the stream is opened and closed
			// again for every entry.
			fstr = new FileOutputStream(file, true);

			fstr.write(bytes);
			fstr.flush();
		} catch (Exception e) {
			// Failures inside the write are printed and swallowed, so only an IOException from
			// close leaves this method and lands in setLog.
			e.printStackTrace();
		} finally {
			if (fstr != null) {
				fstr.close();
			}
		}
	}
	/**
	 * 删除文件
	 * @param calendar
     */
	public static void delFile(Calendar calendar) {
		// Builds the same day-based name that writeLog uses, so the calendar selects which day's
		// file is removed.
		String logDateStr=logFileDate.format(calendar.getTime());
		try {
			// createSDFile may create the folder and an empty file before the existence check,
			// which then deletes it.
			File file = createSDFile(
					android.os.Environment.getExternalStorageDirectory()
							+ "/RuNo/LogInfo/",
					logDateStr + "log.txt");
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns an empty string when printing the trace fails, whereas the Throwable overload below
	 * returns null in that case.
	 */
	private static String getStackElement(Exception t) {
		String traceInfo = "";
		try {
			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			t.printStackTrace(printWriter);
			traceInfo = writer.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return traceInfo;
	}

	private static String getStackElement(Throwable t) {
		String traceInfo = null;
		try {
			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			t.printStackTrace(printWriter);
			traceInfo = writer.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return traceInfo;
	}
}
