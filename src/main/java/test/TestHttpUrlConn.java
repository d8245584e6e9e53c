/*
 * Opens a connection to a fixed path on the configured site domain and checks whether the response
 * code is 200. getMethod is overridden to return GET. The connection is disconnected whether the
 * check passes or fails.
 */
package test;

import com.torrorix.config.AppConfig;
import com.torrorix.datasource.http.HttpUrlConnection;

import java.net.HttpURLConnection;

public class TestHttpUrlConn extends HttpUrlConnection {
	// Port and last argument are ignored: always port 80 and null.
	private TestHttpUrlConn(String host, int port, String path,
			String extra) {
		super(host, 80, path, null);
	}

	public static void main(String[] args) {
		TestHttpUrlConn conn = new TestHttpUrlConn(
				AppConfig.instance.getSiteDomain(), 80,
				"/exampleapp-installer-3-0-3.exe", null);
		HttpURLConnection connection = null;

		try {
			connection = conn.openConnection();
			int sc = connection.getResponseCode();
			String status = "" + sc + " " + connection.getResponseMessage();
			// Any code other than 200, including a redirect status such as 302, is reported as a
			// failure. The exception is thrown only to reach the catch below, which prints it.
			if (sc != 200) {
				System.out.println("Connection failed: " + status);
				throw new Exception("Response not OK: " + status);
			} else {
				System.out.println("Successfully redirected");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// connection stays null if openConnection throws, so disconnect is skipped.
			if (connection != null) {
				connection.disconnect();
			}

		}

	}

	@Override
	protected final String getMethod() {
		return "GET";
	}
}
