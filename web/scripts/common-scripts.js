// Functions called by the generated pages. Each sends the ForumActionId and action that the
// dispatcher (com.torrorix.forum2.ForumManager) reads, as a GET to the controller.

// Submit the given fields to the controller; the page's HomeForumGroupId is kept.
function gcSubmit(fields) {
	var form = document.createElement('form');
	form.setAttribute('method', 'get');
	form.setAttribute('action', 'controller');
	var home = document.getElementById('HomeForumGroupId');
	if (home && fields.HomeForumGroupId == null) {
		fields.HomeForumGroupId = home.value;
	}
	for (var name in fields) {
		if (fields[name] != null) {
			var input = document.createElement('input');
			input.type = 'hidden';
			input.name = name;
			input.value = fields[name];
			form.appendChild(input);
		}
	}
	document.body.appendChild(form);
	form.submit();
}

// The top menu: its buttons are images named after the entry, in the states Out, Over and Down.
var topMenu = {
	submitYahooForm: function(form, action) {
		gcSubmit({ForumActionId: 'YahooMenuNavigation', action: action});
	},
	submitMetaForm: function(form, action) {
		gcSubmit({ForumActionId: 'MetaMenuNavigation', action: action});
	},
	submitExit: function(form) {
		gcSubmit({ForumActionId: 'Exit'});
	},
	changeImage: function(name, state) {
		var images = document.getElementsByName(name);
		for (var i = 0; i < images.length; i++) {
			images[i].src = 'images/topmenu/' + name + state + '.png';
		}
	}
};

function submitExit(form) {
	topMenu.submitExit(form);
}

// url is URL-encoded (a help file, maybe with #anchor); relative to the page.
function openHelpWindow(url, windowName) {
	var w = window.open(decodeURIComponent(url.replace(/\+/g, ' ')), windowName,
		'width=800,height=600,scrollbars=yes,resizable=yes');
	if (w) {
		w.focus();
	}
}

// display forum group: the securities of an exchange, index or folder
function dfg(databaseId, forumGroupId) {
	gcSubmit({ForumActionId: 'DisplayForumGroup', ForumDatabaseId: databaseId, ForumGroupId: forumGroupId});
}

// display forum chart viewer: the chart of a security; chartParam is "name=value"
function dfcv(databaseId, forumId, chartParam) {
	var fields = {ForumActionId: 'DisplayForumChartViewer', action: 'Open New Chart',
		ForumDatabaseId: databaseId, ForumId: forumId};
	var eq = chartParam.indexOf('=');
	if (eq > 0) {
		fields[chartParam.substring(0, eq)] = chartParam.substring(eq + 1);
	}
	gcSubmit(fields);
}

// display forum: the charting notes of a security
function dfp(databaseId, forumId) {
	gcSubmit({ForumActionId: 'DisplayForum', ForumDatabaseId: databaseId, ForumId: forumId});
}

// display thread: a charting note and the notes related to it
function dfthr(databaseId, forumId, threadId, postId, threading) {
	gcSubmit({ForumActionId: 'DisplayThread', ForumDatabaseId: databaseId, ForumId: forumId,
		ThreadId: threadId, PostId: postId, Threading: threading});
}

// forum post maintenance: action is Edit or Delete; a delete is confirmed first
function fpstmnt(databaseId, forumId, threadId, postId, threading, action, title) {
	if (action == 'Delete' && !confirm('Delete the charting note "' + title + '"?')) {
		return;
	}
	gcSubmit({ForumActionId: 'ForumPostMaintenace', action: action, ForumDatabaseId: databaseId,
		ForumId: forumId, ThreadId: threadId, PostId: postId, Threading: threading});
}

// change threading: list the notes of a security by relation or by date and time
function chngThreading(databaseId, forumId, threading) {
	gcSubmit({ForumActionId: 'DisplayForum', ForumDatabaseId: databaseId, ForumId: forumId, Threading: threading});
}

// Yahoo symbol maintenance (remove a symbol or an index's symbols); title is URL-encoded
function ymnt(forumActionId, forumGroupId, forumId, action, title) {
	if (!confirm(action + ': ' + decodeURIComponent(title) + '?')) {
		return;
	}
	gcSubmit({ForumActionId: forumActionId, action: action, ForumDatabaseId: 'YahooRelational',
		ForumGroupId: forumGroupId, ForumId: forumId});
}

// The chart readout: chmd[i] holds the text of the chart column startAt + i of the image.
function displayChartData(event, image, elementId, startAt) {
	if (typeof chmd == 'undefined') {
		return;
	}
	var text = chmd[Math.floor(event.clientX - image.getBoundingClientRect().left) - startAt];
	if (text != null) {
		document.getElementById(elementId).value = text;
	}
}

// keeps the Enter key from submitting a form
function disableEnter(event) {
	event = event || window.event;
	return !(event && (event.keyCode || event.which) == 13);
}
