package com.valtevel.woworker.beans;

import java.io.Serializable;

/**
 * One reason a conditional field is shown: the option (field) chosen in a section (section) whose
 * show-conditional names that field.
 */
public class TriggerConditionalField implements Serializable {
    private GenericField section;
    private GenericField field;

    /**
     * Stores references to both fields, so later changes to either GenericField show through here.
     */
    public TriggerConditionalField(GenericField section, GenericField field) {
        this.section = section;
        this.field = field;
    }

    public GenericField getSection() {
        return section;
    }

    public GenericField getField() {
        return field;
    }
}
