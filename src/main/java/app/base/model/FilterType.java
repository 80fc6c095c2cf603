package app.base.model;

/**
 * Which list a filter screen filters: the default (expenses) list, settlements or processes.
 */
public enum FilterType {
    /**
     * FilterPresenterBuilder switches on these values; a new value needs a case there.
     */
    DEFAULT,
    SETTLEMENTS,
    PROCESS
}
