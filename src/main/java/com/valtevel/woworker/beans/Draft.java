/*
 * Holds a comment text with its mentions and an optional status and reaction. It has no
 * SerializedName fields and is Serializable, so instances can be written with Java serialization.
 * KEY is a decoded constant shared by all instances. getMentions replaces a null list, such as one
 * passed to setMentions, with an empty one and stores it.
 */
package com.valtevel.woworker.beans;

import strings.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Clase para generar drafts.
 */
public class Draft implements Serializable {
    public static final String KEY = StringDecoder.decode(-175883039953516L);

    private String comment = StringDecoder.decode(-175861565117036L);
    private ArrayList<Mention> mentions = new ArrayList<>();
    /**
     * Status and reaction start null and stay null until their setters run; their getters return
     * them as stored.
     */
    private Status status;
    private Reaction reaction;


    public ArrayList<Mention> getMentions() {
        if(mentions == null) {
            mentions = new ArrayList<>();
        }

        return mentions;
    }

    public String getComment() {
        return comment;
    }

    public Reaction getReaction() {
        return reaction;
    }

    public Status getStatus() {
        return status;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setMentions(ArrayList<Mention> mentions) {
        this.mentions = mentions;
    }

    public void setReaction(Reaction reaction) {
        this.reaction = reaction;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
