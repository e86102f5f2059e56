package com.zenberix.scanditsdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide collector of what the picker found out about the device and what went wrong, for a
 * host app to read through getProperty("diagnostics"). Values are kept by key (the latest wins);
 * exceptions and events are kept in the order they happened.
 */
public class ScanditSDKDiagnostics {

	private static ScanditSDKDiagnostics sInstance = null;

	private final Map<String, String> mValues = new LinkedHashMap<String, String>();
	private final List<String> mEntries = new ArrayList<String>();

	public static synchronized ScanditSDKDiagnostics getInstance() {
		if (sInstance == null) {
			sInstance = new ScanditSDKDiagnostics();
		}
		return sInstance;
	}

	public synchronized void clean() {
		mValues.clear();
		mEntries.clear();
	}

	/**
	 * value may be a String, a boxed primitive or an array (also nested, e.g. int[][]).
	 */
	public synchronized void addValue(String key, Object value) {
		String text;
		if (value instanceof Object[]) {
			text = Arrays.deepToString((Object[]) value);
		} else if (value instanceof int[]) {
			text = Arrays.toString((int[]) value);
		} else if (value instanceof float[]) {
			text = Arrays.toString((float[]) value);
		} else if (value instanceof double[]) {
			text = Arrays.toString((double[]) value);
		} else if (value instanceof long[]) {
			text = Arrays.toString((long[]) value);
		} else if (value instanceof byte[]) {
			text = Arrays.toString((byte[]) value);
		} else {
			text = String.valueOf(value);
		}
		mValues.put(key, text);
	}

	public synchronized void addException(String what, Throwable e) {
		mEntries.add("exception: " + what + " (" + e + ")");
	}

	public synchronized void addEvent(String what, String detail) {
		mEntries.add("event: " + what + ": " + detail);
	}

	/**
	 * One "key: value" line per value, then one line per exception or event.
	 */
	public synchronized String getPlaintext() {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> value : mValues.entrySet()) {
			text.append(value.getKey()).append(": ").append(value.getValue()).append('\n');
		}
		for (String entry : mEntries) {
			text.append(entry).append('\n');
		}
		return text.toString();
	}
}
