package com.synetec.handscanner.http;

import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Parametere;
import com.synetec.handscanner.util.StringUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs a request before it is sent: adds a "timestamp" (milliseconds) and a "sign", the MD5 of
 * the parameters sorted by name ("key=value&..." followed by the timestamp). Parameter values
 * stay as they are, so they must be set before this is called to be covered by the sign.
 */
public class UrlEncryptionUtil {

	public static void encryption(Paramats paramats) {
		if (paramats == null) {
			return;
		}
		// TreeMap sorts the names by char value, so uppercase comes first: "B" sorts before "a".
		Map<String, Object> sorted = new TreeMap<String, Object>();
		if (paramats.Parameteres != null) {
			for (Parametere p : paramats.Parameteres) {
				// An earlier timestamp or sign is left out, so signing twice signs the same
				// fields.
				if (p != null && p.Key != null && !"timestamp".equals(p.Key) && !"sign".equals(p.Key)) {
					sorted.put(p.Key, p.Value);
				}
			}
		}
		// Example: fields {b=2, a=1} with timestamp 1000 sign the text "a=1&b=2&1000".
		String timestamp = String.valueOf(System.currentTimeMillis());
		paramats.setParameter("timestamp", timestamp);
		paramats.setParameter("sign", sign(sorted, timestamp));
	}

	public static void encryption(RequestEntity entity) {
		if (entity == null || entity.getTextFields() == null) {
			return;
		}
		Map<String, Object> fields = entity.getTextFields();
		Map<String, Object> sorted = new TreeMap<String, Object>();
		for (Map.Entry<String, Object> e : fields.entrySet()) {
			if (e.getKey() != null && !"timestamp".equals(e.getKey()) && !"sign".equals(e.getKey())) {
				sorted.put(e.getKey(), e.getValue());
			}
		}
		String timestamp = String.valueOf(System.currentTimeMillis());
		try {
			// Written into the caller's own map, so the sent fields carry the timestamp and sign.
			fields.put("timestamp", timestamp);
			fields.put("sign", sign(sorted, timestamp));
		} catch (UnsupportedOperationException e) {
			// an unmodifiable map goes out unsigned
		}
	}

	private static String sign(Map<String, Object> sorted, String timestamp) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> e : sorted.entrySet()) {
			// A null value signs as an empty string, as in "a=&".
			sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue()).append('&');
		}
		sb.append(timestamp);
		return StringUtil.encryptMD5(sb.toString());
	}
}
