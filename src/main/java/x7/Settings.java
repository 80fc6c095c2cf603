package x7;

import java.util.HashSet;
import java.util.Set;

/**
 * Settings delivered to the application: a type and the set of options enabled under it.
 */
public class Settings {

    private final int type;
    private final Set<Integer> enabled = new HashSet<>();

    /**
     * Duplicate options collapse into one. With no options given, every option is disabled.
     */
    public Settings(int type, int... enabledOptions) {
        this.type = type;
        for (int option : enabledOptions) {
            enabled.add(option);
        }
    }

    public int getType() {
        return type;
    }

    public boolean isEnabled(int option) {
        return enabled.contains(option);
    }
}
