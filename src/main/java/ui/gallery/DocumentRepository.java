/*
 * Loads the files of a document category for the signed-in user. It reads the category's stored
 * text setting from AppDatabase, keyed by category id, user id and external id, parses it as JSON
 * into documents, and turns each non-folder document into a MultimediaFile. With no session, or
 * with settings that cannot be parsed, it returns an empty list instead of failing.
 */
package ui.gallery;

import android.content.Context;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.MultimediaFile;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.UserSession;

import app.storage2.AppDatabase;

import app.util.JsonResponseParser;

import java.util.ArrayList;

public class DocumentRepository implements DocumentsFolderProvider {
    private final Context context;
    private final AppDatabase database;

    public DocumentRepository(Context context) {
        this.context = context;
        database = AppDatabase.getInstance(context);
    }

    /**
     * Folders are skipped, so the result can be shorter than the input. Each entry takes the
     * document's URL and type and keeps the document itself.
     */
    private ArrayList<MultimediaFile> toMultimediaFiles(ArrayList<Document> files) {
        ArrayList<MultimediaFile> multimediaFiles = new ArrayList<>();
        for (Document file : files) {
            if (!file.isFolder()) {
                multimediaFiles.add(new MultimediaFile(file.getUrl(), file.getType(), file, true));
            }
        }
        return multimediaFiles;
    }

    @Override
    public ArrayList<MultimediaFile> loadFiles(Category category) {
        ArrayList<MultimediaFile> docs = new ArrayList<>();
        UserSession userData = getUserData();
        if (userData != null) {
            String settings = database.getTextSetting(category.getId(), userData.getId(), category.getExternalId());
            try {
                docs = toMultimediaFiles(JsonResponseParser.parseSettings(settings).getDocuments());
            } catch (HappyException e) {
                // unreadable data leaves the list empty
            }
        }
        return docs;
    }

    public UserSession getUserData() {
        return UserSession.getInstance(context);
    }
}
