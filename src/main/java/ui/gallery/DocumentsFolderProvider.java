package ui.gallery;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.MultimediaFile;

import java.util.ArrayList;

/**
 * Source of the stored document files of a category, implemented by DocumentRepository.
 */
interface DocumentsFolderProvider {
    /**
     * Returns the stored document files that belong to the given category.
     */
    ArrayList<MultimediaFile> loadFiles(Category category);
}
