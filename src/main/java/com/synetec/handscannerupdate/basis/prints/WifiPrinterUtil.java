package com.synetec.handscannerupdate.basis.prints;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 网络(WiFi)打印机连接: a raw TCP connection to a label printer at a PrinterBean ip/port (9100 by
 * default). A job opens the port, sends the TSC command bytes, asks the printer to print them and
 * closes the port. It does blocking socket I/O, so callers run it off the main thread.
 */
public class WifiPrinterUtil {
	/** 连接超时(毫秒) */
	private static final int CONNECT_TIMEOUT = 5000;
	private Socket socket;
	private OutputStream outputStream;

	/**
	 * 打开端口. Returns false when the printer cannot be reached at ip:port within the timeout.
	 */
	public boolean openport(String ip, int port) {
		// Any previous connection is closed first, so one instance holds at most one socket.
		closeport();
		try {
			socket = new Socket();
			// connect blocks for up to 5000 ms. An unknown host or a refused connection also ends
			// in false.
			socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
			outputStream = socket.getOutputStream();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// A half-opened socket is cleared, so a later sendcommand returns false instead of
			// writing.
			closeport();
			return false;
		}
	}

	/**
	 * 发送指令. Returns false when the port is not open or the write fails.
	 */
	public boolean sendcommand(byte[] command) {
		// Returns false instead of throwing when the port is not open or there is nothing to send.
		if (outputStream == null || command == null) {
			return false;
		}
		try {
			outputStream.write(command);
			outputStream.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 打印标签: sends the TSC PRINT command, quantity sets of the buffered label with copies copies
	 * of each.
	 */
	public boolean printlabel(int quantity, int copies) {
		// For example, printlabel(2, 1) sends "PRINT 2,1\r\n".
		return sendcommand(("PRINT " + quantity + "," + copies + "\r\n").getBytes());
	}

	/**
	 * 关闭端口
	 */
	public boolean closeport() {
		boolean closed = true;
		try {
			if (outputStream != null) {
				outputStream.close();
			}
		} catch (IOException e) {
			closed = false;
		}
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			closed = false;
		}
		// The fields are cleared even if a close throws, so the same instance can open a new port.
		outputStream = null;
		socket = null;
		return closed;
	}
}
