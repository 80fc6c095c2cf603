/*
 * Represents another user as Gson reads it from JSON, with int flags that the is… getters pass to
 * AppUtils.isFirstType. Identity rests on id alone: equals and hashCode both use only that field.
 * Two instances with the same id therefore match in sets and maps even when names or flags differ.
 * getCompleteName and getDelegations build display strings from the name fields and the areas
 * list.
 */
package com.valtevel.woworker.beans;

import android.text.TextUtils;

import strings.StringDecoder;

import com.valtevel.woworker.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class Coworker implements Serializable{


	@SerializedName("id")
	private String id = StringDecoder.decode(-159321646060140L);

    @SerializedName("guest")
    private int guest = 0;

	@SerializedName("image")
	private String image = StringDecoder.decode(-159325941027436L);
	
	@SerializedName("name")
	private String name = StringDecoder.decode(-159313056125548L);
	
	@SerializedName("lastname")
	private String lastName = StringDecoder.decode(-159317351092844L);

    @SerializedName("follows_me")
    private int followsMe = 0;

    @SerializedName("follow")
    private int follow = 0;

    @SerializedName("is_admin")
    private int isAdmin = 0;

    @SerializedName("number_publications")
    private int numberPublications = 0;

    @SerializedName("areas")
    private ArrayList<String> areas = new ArrayList<>();

    @SerializedName("block_type")
    private int blockType = 0;

    @SerializedName("user_availability")
    private int userAvailability = 0;

    @SerializedName("in_videocall")
    private int inVideocall = 0;

	/**
	 * Gson can call this no-argument constructor, so the field initializers supply the defaults
	 * for keys missing from the JSON.
	 */
	public Coworker() {
	}

	/**
	 * Compares ids only, and an instance of a different subclass fails the getClass test. this.id
	 * is dereferenced directly, so the method relies on id being non-null.
	 */
	@Override
	public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        Coworker other = (Coworker) obj;
        return this.id.equals(other.getId());
    }

	/**
	 * Replaces a null list, whether from setAreas or from an explicit JSON null, with an empty one
	 * and stores it.
	 */
	public ArrayList<String> getAreas() {
        if(areas == null) {
            areas = new ArrayList<>();
        }
        return areas;
    }

    /**
     * Appends a decoded separator and the last name only when TextUtils.isEmpty finds the last
     * name non-null and non-empty; otherwise the result is the name alone.
     */
    public String getCompleteName() {
        String completeName = getName();
        if(!TextUtils.isEmpty(getLastName())) {
            completeName += StringDecoder.decode(-159270106452588L) + getLastName();
        }

        return completeName;
    }

    /**
     * Devuelve una cadena con todas las delegaciones del usuario.
     */
    public String getDelegations() {
        StringBuilder delegations = new StringBuilder();
        for(int i = 0; i < getAreas().size(); i++) {
            delegations.append(getAreas().get(i));
            // The separator goes between items only. For areas A, B, C the loop appends A,
            // separator, B, separator, C; an empty list yields an empty string.
            if(i != getAreas().size() -1) {
                delegations.append(StringDecoder.decode(-159261516517996L));
            }
        }
        return delegations.toString();
    }

    public int getBlockType() {
        return blockType;
    }

    public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

    public String getLastName() {
        return lastName;
    }
	
	public String getName() {
		return name;
	}

    public int getNumberPublications() {
        return numberPublications;
    }

    public int getUserAvailability() {
        return userAvailability;
    }

    /**
     * Uses the same single field as equals. A null id hashes to 31 (31 * 1 + 0), so this method
     * does not throw.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }
    public boolean isAdmin() {
        return AppUtils.isFirstType(isAdmin);
    }

    public boolean isFollow() {
        return AppUtils.isFirstType(follow);
    }

    public boolean isFollowsMe() {
        return AppUtils.isFirstType(followsMe);
    }

    public boolean isGuest() {
        return AppUtils.isFirstType(guest);
    }

    public boolean isInVideocall() {
        return AppUtils.isFirstType(inVideocall);
    }

    /**
     * Stores the reference as given, null included; getAreas restores an empty list on its next
     * call.
     */
    public void setAreas(ArrayList<String> areas) {
        this.areas = areas;
    }

    public void setId(String id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}
	
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	
	public void setName(String name) {
		this.name = name;
	}
}
