/*
 * Describes an evaluation read from JSON by Gson: an id, a title, a help document url, four date
 * strings for the start and finish of objectives and of results, and a list of periods. The dates
 * stay strings, so nothing here parses or orders them. getPeriods replaces a null list with an
 * empty one and stores it. Every setter overwrites its field without checks.
 */
package com.valtevel.woworker.beans;

import strings.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class Evaluation implements Serializable {
	
	@SerializedName("id")
	private String id = StringDecoder.decode(-172051929125484L);
	
	@SerializedName("title")
	private String title = StringDecoder.decode(-172056224092780L);
	
	/**
	 * Stored as received; this class neither parses the date nor compares it with
	 * dateFinishObjectives.
	 */
	@SerializedName("date_start_objectives")
	private String dateStartObjectives = StringDecoder.decode(-172043339190892L);
	
	@SerializedName("date_finish_objectives")
	private String dateFinishObjectives = StringDecoder.decode(-172047634158188L);
	
	@SerializedName("date_start_result")
	private String dateStartResult = StringDecoder.decode(-172069108994668L);
	
	@SerializedName("date_finish_result")
	private String dateFinishResult = StringDecoder.decode(-172073403961964L);
	
	@SerializedName("help_document_url")
	private String helpDocumentUrl = StringDecoder.decode(-172060519060076L);
	
	/**
	 * Gson can set this to null for an explicit JSON null, and setPeriods also accepts null;
	 * getPeriods handles both cases.
	 */
	@SerializedName("periods")
	private ArrayList<Period> periods = new ArrayList<Period>();

	/**
	 * Gson can call this no-argument constructor, so the initializers above supply defaults for
	 * missing keys.
	 */
	public Evaluation(){}
	
	public ArrayList<Period> getPeriods() {
	    if(periods == null) {
	        periods = new ArrayList<>();
        }
		return periods;
	}


	
	public String getDateFinishObjectives() {
		return dateFinishObjectives;
	}

	public String getDateFinishResult() {
		return dateFinishResult;
	}

	public String getDateStartObjectives() {
		return dateStartObjectives;
	}

	public String getDateStartResult() {
		return dateStartResult;
	}

	public String getHelpDocumentUrl() {
		return helpDocumentUrl;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setDateFinishObjectives(String dateFinishObjectives) {
		this.dateFinishObjectives = dateFinishObjectives;
	}

	public void setDateFinishResult(String dateFinishResult) {
		this.dateFinishResult = dateFinishResult;
	}

	public void setDateStartObjectives(String dateStartObjectives) {
		this.dateStartObjectives = dateStartObjectives;
	}

	public void setDateStartResult(String dateStartResult) {
		this.dateStartResult = dateStartResult;
	}

	public void setHelpDocumentUrl(String helpDocumentUrl) {
		this.helpDocumentUrl = helpDocumentUrl;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show up
	 * through getPeriods.
	 */
	public void setPeriods(ArrayList<Period> periods) {
		this.periods = periods;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
}
