/*
 * Maps a documents reply: a category with its documents, or an expense whose documents arrive
 * nested under the data key as DocumentExpense items. Only the parts the reply contains are
 * filled; the rest keep their starting values.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.DocumentExpense;
import com.valtevel.woworker.beans.Expense;

import java.util.ArrayList;

import app.data.ApiResponse;

/**
 * Documents of a category of the documentary area, or the documents and data of an expense.
 */
public class DocumentsResponse extends ApiResponse {

    /**
     * No default, so this stays null when the reply has no category, as for an expense.
     */
    @SerializedName("category")
    private Category category;

    @SerializedName("documents")
    private ArrayList<Document> documents = new ArrayList<>();

    @SerializedName("expense")
    private Expense expense;

    /**
     * Nested block, so expense documents are read from data.documents, not from the top-level
     * documents key.
     */
    @SerializedName("data")
    private Data data = new Data();

    public Category getCategory() {
        return category;
    }

    public ArrayList<Document> getDocuments() {
        return documents;
    }

    public Expense getExpense() {
        return expense;
    }

    public Data getData() {
        return data;
    }

    /**
     * The expense documents block.
     */
    public static class Data {

        @SerializedName("documents")
        private ArrayList<DocumentExpense> documents = new ArrayList<>();

        public ArrayList<DocumentExpense> getDocuments() {
            return documents;
        }
    }
}
