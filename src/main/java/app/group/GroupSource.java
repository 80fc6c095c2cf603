package app.group;

/**
 * Something that shows the stories of one group; the story cells compare a story's group with
 * this id.
 */
public interface GroupSource {
    /**
     * This is not the same type as app.groups.GroupSource, despite the shared simple name.
     */
    String getGroupId();
}
