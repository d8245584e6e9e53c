package com.torrorix.forum2;

import com.torrorix.forumHttpServer.ForumHttpServletRequest;
import com.torrorix.forumHttpServer.ForumHttpServletResponse;
import java.io.ByteArrayOutputStream;

/** Sends a query string to the dispatcher the way the server does, and gives back the whole response. */
public final class ForumRequests {

	private ForumRequests() {
	}

	public static String get(String query) throws Exception {
		ForumHttpServletRequest request = new ForumHttpServletRequest();
		request.setStartLine("GET /controller?" + query + " HTTP/1.1");
		request.parseQueryString(query);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ForumManager().doGet(request, new ForumHttpServletResponse(bytes));
		return bytes.toString();
	}
}
