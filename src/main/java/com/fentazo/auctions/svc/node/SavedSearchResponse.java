/*
 * Server response holding one page of saved searches with its query info, each returned as held.
 */
package com.fentazo.auctions.svc.node;

import java.util.Collection;

public class SavedSearchResponse extends GenericServerResponse{

	private Collection<SavedSearchEntry> result_page;
	private QueryInfo query_info;

	public Collection<SavedSearchEntry>  getSavedSearchCollection(){
		return result_page;
	}

	public QueryInfo getQueryInfo() {
		return query_info;
	}
	
}
