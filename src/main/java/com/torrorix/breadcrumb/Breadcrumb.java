/*
 * Represents one forum group as the list of exchange rows that YahooRelationalDatabase returns for
 * it, and renders that list as text. Every method reads the list through getEntries, so the first
 * call to any of them triggers the lookup.
 */
package com.torrorix.breadcrumb;

import com.torrorix.datasource.yahoo.DataRow;
import com.torrorix.forum.query.YahooRelationalDatabase;

import java.util.Iterator;
import java.util.List;

public final class Breadcrumb implements Labeled {

	/**
	 * Filled on first use by getEntries; if the lookup returns null, the next call looks it up
	 * again.
	 */
	private List exchanges = null;
	private final String forumGroupId;

	public Breadcrumb(final String forumGroupId) {
		this.forumGroupId = forumGroupId;
	}

	@Override
	public final String getId() {
		return this.forumGroupId;
	}

	@Override
	public final String getName() {
		return this.getSlug();
	}

	// Loads the exchanges for the forum group on first use.
	public final List getEntries() {
		if (this.exchanges == null) {
			this.exchanges = YahooRelationalDatabase.INSTANCE.listExchangesFor(forumGroupId);
		}
		return exchanges;
	}

	/**
	 * Expects at least one entry: get(0) on an empty list throws IndexOutOfBoundsException.
	 */
	public final String getFirstName(){
		DataRow dataRow = (DataRow) getEntries().get(0);
		return dataRow.getDisplayName();
	}

	public final String describeEntries() {
		List theList = getEntries();
		StringBuilder stringBuilder = new StringBuilder();
		int size = theList.size();
		int counter = 0;
		for(Iterator iter = theList.iterator(); iter.hasNext(); ) {
			counter++;
			DataRow dataRow = (DataRow) iter.next();
			stringBuilder.append(dataRow.getName());
			// Names A, B, C give "A, B and C": the separator before the last name is " and " and
			// the others are ", "; two names give "A and B", one gives "A", none gives "".
			if(iter.hasNext()){
				if(counter+1 != size){
					stringBuilder.append(", ");
				} else {
					stringBuilder.append(" and ");
				}
			}
		}
		return stringBuilder.toString();
	}

	public final String getSlug() {
		List theList = getEntries();
		StringBuilder stringBuilder = new StringBuilder();
		for(Iterator iter = theList.iterator(); iter.hasNext(); ) {
			DataRow dataRow = (DataRow) iter.next();
			stringBuilder.append(dataRow.getSlug());
			if(iter.hasNext()) {
				stringBuilder.append("-");
			}
		}
		return stringBuilder.toString();
	}
}
