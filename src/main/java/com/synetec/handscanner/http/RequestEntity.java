/*
 * Carries a request's url, method code and text fields; the one-argument constructor keeps method
 * 1 and leaves the fields null.
 */
package com.synetec.handscanner.http;

import java.util.Map;

/**
 * A request to the server: its url, its method (1 = POST) and its form text fields.
 */
public class RequestEntity {

	private String url;
	/**
	 * The one-argument constructor keeps this default.
	 */
	private int method = 1;
	private Map<String, Object> textFields;

	public RequestEntity(String url) {
		this.url = url;
	}

	@SuppressWarnings("unchecked")
	public RequestEntity(String url, int method, Map<String, ?> textFields) {
		this.url = url;
		this.method = method;
		// The caller's map is kept by reference, not copied, so later changes by the caller and
		// the timestamp and sign that UrlEncryptionUtil adds all appear in it.
		this.textFields = (Map<String, Object>) textFields;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getMethod() {
		return method;
	}

	public void setMethod(int method) {
		this.method = method;
	}

	public Map<String, Object> getTextFields() {
		return textFields;
	}

	@SuppressWarnings("unchecked")
	public void setTextFields(Map<String, ?> textFields) {
		this.textFields = (Map<String, Object>) textFields;
	}
}
