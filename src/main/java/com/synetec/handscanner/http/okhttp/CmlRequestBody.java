package com.synetec.handscanner.http.okhttp;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * A request body that wraps another and reports upload progress through loading().
 */
public abstract class CmlRequestBody extends RequestBody {

	private final RequestBody requestBody;

	public CmlRequestBody(RequestBody requestBody) {
		this.requestBody = requestBody;
	}

	@Override
	public MediaType contentType() {
		return requestBody.contentType();
	}

	@Override
	public long contentLength() throws IOException {
		return requestBody.contentLength();
	}

	@Override
	public void writeTo(BufferedSink sink) throws IOException {
		// Read once, before writing starts. If the body reports -1 (unknown length), done is never
		// true.
		final long total = contentLength();
		BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
			long current = 0L;

			@Override
			public void write(Buffer source, long byteCount) throws IOException {
				// Bytes are counted only after the wrapped sink accepts them.
				super.write(source, byteCount);
				current += byteCount;
				// Example: total 1000 written as 400 then 600 bytes reports (400, 1000, false),
				// then (1000, 1000, true).
				loading(current, total, current == total);
			}
		});
		requestBody.writeTo(progressSink);
		// progressSink buffers, so without this flush the last bytes would never reach sink or the
		// progress count.
		progressSink.flush();
	}

	/**
	 * Called as the body is written: bytes written so far, the total, and whether all is written.
	 */
	public abstract void loading(long current, long total, boolean done);
}
