package items;

import com.valtevel.woworker.beans.LegalResponse;
import com.valtevel.woworker.beans.LegalVersion;

/**
 * One row of the legal history: a response together with the version it answers.
 */
public class LegalItem {

    private final LegalVersion version;
    private final LegalResponse response;

    /**
     * Both fields are final, so an item always keeps the pair it was made with.
     */
    public LegalItem(LegalVersion version, LegalResponse response) {
        this.version = version;
        this.response = response;
    }

    public LegalVersion getVersion() {
        return version;
    }

    public LegalResponse getResponse() {
        return response;
    }
}
