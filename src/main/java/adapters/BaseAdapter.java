package adapters;

/**
 * Base of the providers that tell a composer which kind of content it builds: each subclass
 * gives its fixed type id.
 */
public abstract class BaseAdapter {

    /**
     * Fixed per subclass; callers compare it to tell content kinds apart.
     */
    public abstract int getTypeId();
}
