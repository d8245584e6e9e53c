// Polls the status of a running job (the variables come from com.torrorix.script.ScriptWriter),
// shows it in the element updateNodeId and moves on to the job's result page when it completes.

// Load the page for forumActionId and action, keeping the current page's other parameters.
function progressGoTo(forumActionId, action) {
	var fields = {};
	var pairs = window.location.search.substring(1).split('&');
	for (var i = 0; i < pairs.length; i++) {
		var eq = pairs[i].indexOf('=');
		if (eq > 0) {
			fields[decodeURIComponent(pairs[i].substring(0, eq).replace(/\+/g, ' '))] =
				decodeURIComponent(pairs[i].substring(eq + 1).replace(/\+/g, ' '));
		}
	}
	delete fields.RedirectionId;
	fields.ForumActionId = forumActionId;
	fields.action = action;
	fields.ForumDatabaseId = forumDatabaseId;
	gcSubmit(fields);
}

function startsWith(text, prefix) {
	return text.indexOf(prefix) == 0;
}

function onProgress(status) {
	document.getElementById(updateNodeId).innerHTML = status;
	if (startsWith(status, downloadCompletePrefix)) {
		progressGoTo('YahooMenuNavigation', downloadReportAction);
	} else if (startsWith(status, indexSymbolListDownloadCompletePrefix)) {
		progressGoTo('YahooMenuNavigation', indexSymbolListDownloadCompleteAction);
	} else if (startsWith(status, scanCompletePrefix)) {
		progressGoTo('ScanMenuNavigation', scanCompletePrefix);
	} else if (startsWith(status, forumGroupIdSearchCompletePrefix)) {
		progressGoTo('MetaMenuNavigation', chartFoldersAction);
	} else {
		setTimeout(requestProgress, 1000);
	}
}

function requestProgress() {
	var request = new XMLHttpRequest();
	request.open('GET', 'controller?ForumActionId=XMLProgressRequest&StatusOf=' + encodeURIComponent(statusOf), true);
	request.onreadystatechange = function() {
		if (request.readyState == 4) {
			if (request.status == 200) {
				onProgress(request.responseText.replace(/^\s+|\s+$/g, ''));
			} else {
				setTimeout(requestProgress, 1000);
			}
		}
	};
	request.send(null);
}

// Asks the data collection to stop; the reply is shown in the progress element.
function stopDataCollection() {
	var request = new XMLHttpRequest();
	request.open('GET', 'controller?ForumActionId=XMLStopRequest&Stop=' + encodeURIComponent('Stop Data Collection'), true);
	request.send(null);
}

// polling starts once the page, with common-scripts.js, has loaded
window.addEventListener('load', requestProgress);
