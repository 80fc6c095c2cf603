package app.model;

import app.data.ApiResponse;
import com.google.gson.annotations.SerializedName;
import com.valtevel.woworker.beans.Document;
import java.util.ArrayList;

/**
 * Main settings of the logged user, with the response status.
 */
public class MainUserInfoResponse extends ApiResponse {
    /**
     * Empty, not null, when the reply has no documents key.
     */
    @SerializedName("documents")
    private ArrayList<Document> documents = new ArrayList<>();

    public ArrayList<Document> getDocuments() {
        return documents;
    }
}
