package com.valtevel.woworker.beans;

import strings.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Ticket category node; children nest further TypeTicket entries, forming a tree.
 */
public class TypeTicket implements Serializable {

    public static final String KEY = StringDecoder.decode(-158333803582060L);

    @SerializedName("id_ticketcategory")
    private int idTicketCategory = 0;

    @SerializedName("ticketcategory_type_id")
    private int ticketCategoryTypeId = 0;

    @SerializedName("name")
    private String name = StringDecoder.decode(-158385343189612L);

    @SerializedName("description")
    private String description = StringDecoder.decode(-158389638156908L);

    @SerializedName("icon")
    private String icon = StringDecoder.decode(-158342393516652L);

    @SerializedName("hide")
    private int hide = 0;

    @SerializedName("category_can_create")
    private int categoryCanCreate = 0;

    @SerializedName("category_can_manage")
    private int categoryCanManage = 0;

    @SerializedName("category_created_pending")
    private int categoryCreatedPending = 0;

    @SerializedName("category_managed_pending")
    private int categoryManagedPending = 0;

    @SerializedName("category_managed_planned")
    private int categoryManagedPlanned = 0;

    @SerializedName("can_create")
    private int canCreate = 0;

    @SerializedName("can_manage")
    private int canManage = 0;

    @SerializedName("can_interactive")
    private int canInteractive = 0;

    @SerializedName("created_pending")
    private int createdPending = 0;

    @SerializedName("managed_pending")
    private int managedPending = 0;

    @SerializedName("instructions")
    private String instructions = StringDecoder.decode(-158346688483948L);

    @SerializedName("children")
    private ArrayList<TypeTicket> children = new ArrayList<>();

    @SerializedName("ticketcategory_key_id")
    private int ticketCategoryKeyId = 0;

    /**
     * Default constructor.
     */
    public TypeTicket() {
    }

    /**
     * Gets the children items of this ticket category.
     *
     * @return
     */
    public ArrayList<TypeTicket> getChildren() {
        // A null children list from the payload becomes an empty stored list, so a recursive walk
        // ends at leaves without a null check.
        if (children == null) {
            children = new ArrayList<>();
        }
        return children;
    }

    public int getCanCreate() {
        return this.canCreate;
    }

    /**
     * Gets the can interactive value.
     *
     * @return
     */
    public int getCanInteractive() {
        return this.canInteractive;
    }

    /**
     * Indicates if the ticket type can be managed.
     *
     * @return
     */
    public int getCanManage() {
        return this.canManage;
    }

    /**
     * Gets the category can create value.
     *
     * @return
     */
    public int getCategoryCanCreate() {
        return this.categoryCanCreate;
    }

    /**
     * Gets the category can manage value.
     *
     * @return
     */
    public int getCategoryCanManage() {
        return this.categoryCanManage;
    }

    /**
     * Gets the category created pending value.
     *
     * @return
     */
    public int getCategoryCreatedPending() {
        return this.categoryCreatedPending;
    }

    /**
     * Gets the category managed pending value.
     *
     * @return
     */
    public int getCategoryManagedPending() {
        return this.categoryManagedPending;
    }

    /**
     * Gets the category managed planned value.
     *
     * @return
     */
    public int getCategoryManagedPlanned() {
        return this.categoryManagedPlanned;
    }

    /**
     * Gets the created pending value.
     *
     * @return
     */
    public int getCreatedPending() {
        return this.createdPending;
    }

    /**
     * Gets the description of the item.
     *
     * @return
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Gets the hide value of the ticket type.
     *
     * @return
     */
    public int getHide() {
        return this.hide;
    }

    /**
     * Gets the icon of the ticket category.
     *
     * @return
     */
    public String getIcon() {
        return this.icon;
    }

    /**
     * Gets the id of the ticket category.
     *
     * @return
     */
    public int getIdTicketCategory() {
        return this.idTicketCategory;
    }

    /**
     * Gets the instructions of the ticket category.
     *
     * @return
     */
    public String getInstructions() {
        return this.instructions;
    }

    /**
     * Gets the managed pending value.
     *
     * @return
     */
    public int getManagedPending() {
        return this.managedPending;
    }

    /**
     * Gets the name of the ticket category.
     *
     * @return
     */
    public String getName() {
        return this.name;
    }

    /**
     * Gets the ticket category key id.
     *
     * @return
     */
    public int getTicketCategoryKeyId() {
        return ticketCategoryKeyId;
    }

    /**
     * Gets the ticket category type id.
     *
     * @return
     */
    public int getTicketCategoryTypeId() {
        return this.ticketCategoryTypeId;
    }

    /**
     * Sets the id of the ticket category.
     *
     * @param idTicketCategory
     */
    public void setIdTicketCategory(int idTicketCategory) {
        this.idTicketCategory = idTicketCategory;
    }

    public void setName(String name) {
        this.name = name;
    }
}
