package com.valtevel.woworker.beans;

import java.io.Serializable;

/**
 * A group of the evaluations list: an evaluation's title and its help document. Each header is
 * its own map key (identity), so two evaluations with the same title stay apart.
 */
public class EvaluationHeader implements Serializable {

	private final String title;
	private final String helpDocumentUrl;

	/**
	 * equals and hashCode are not overridden, so a map lookup needs this same instance; an equal
	 * title is not enough.
	 */
	public EvaluationHeader(String title, String helpDocumentUrl) {
		this.title = title;
		this.helpDocumentUrl = helpDocumentUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getHelpDocumentUrl() {
		return helpDocumentUrl;
	}
}
