/*
 * Feeds the gallery screen: restoreState fills the file list from the saved bundle, then start
 * shows the comment and installs a MultimediaPagerAdapter at the saved page. Files come from one
 * of three sources: a saved file list, a saved Multimedia list converted to files, or, when a
 * category is saved, the repository's stored documents, which take precedence over the other two.
 * The presenter and the adapter hold the same file list, so replaceFile changes what the pager
 * shows.
 */
package ui.gallery;

import android.net.Uri;
import android.os.Bundle;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.Multimedia;
import com.valtevel.woworker.beans.MultimediaFile;
import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;

public class MultimediaPresenter implements GalleryPresenter {
    private final GalleryView view;

    private final DocumentsFolderProvider repository;
    private MultimediaPagerAdapter adapter;
    private ArrayList<MultimediaFile> files = new ArrayList<>();
    private ArrayList<Multimedia> multimedia = new ArrayList<>();
    private String message;
    private Category category;
    private int downloadDisabled;
    private int position;
    private boolean commentView;

    public MultimediaPresenter(GalleryView view) {
        this.view = view;
        this.repository = new DocumentRepository(view.getContext());
    }

    private void setupAdapter() {
        adapter = new MultimediaPagerAdapter(view.getFragmentActivity(), files, multimedia, category);
        view.setPagerAdapter(adapter, position, files.size());
    }

    @Override
    public void start() {
        if (message != null && message.length() > 0) {
            view.setCommentText(message);
        }
        view.setCommentVisible(commentView);
        setupAdapter();
    }

    @Override
    public void restoreState(Bundle bundle) {
        if (bundle != null) {

            if (bundle.containsKey("KEY_IMAGES")) {
                files = (ArrayList<MultimediaFile>) bundle.getSerializable("KEY_IMAGES");
            } else {
                // Without a saved file list, each Multimedia item becomes a file named from the
                // base name of its URL, keeping both lists aligned by index for the adapter.
                multimedia = (ArrayList<Multimedia>) bundle.getSerializable("KEY_MULTIMEDIA");
                if (multimedia == null) multimedia = new ArrayList<>();
                for (Multimedia image : multimedia) {
                    files.add(new MultimediaFile(image.getUrl(), AppUtils.getFileBaseName(image.getUrl()),true));
                }
            }

            if (bundle.containsKey("category_id")) {
                category = (Category) bundle.getSerializable("category_id");
                files = repository.loadFiles(category);
                // Category documents have no Multimedia counterparts, so this list is cleared and
                // the adapter passes null media.
                multimedia = new ArrayList<>();
            }
            commentView = bundle.getBoolean("KEY_COMMENTVIEW", false);
            position = bundle.getInt("KEY_POSITION");
            message = bundle.getString("message");
            // When the key is absent, downloadDisabled is 0 and downloads stay enabled; any
            // nonzero value disables them.
            downloadDisabled = bundle.getInt("isDownloadDisabled");
        }
    }

    @Override
    public ArrayList<String> getFileUrls() {
        ArrayList<String> images = new ArrayList<>();
        for (MultimediaFile file : files) {
            images.add(file.getUrl());
        }
        return images;
    }

    @Override
    public void replaceFile(Uri uri, int position) {
        if(uri!=null){
            String path = uri.getPath();
            if (path != null) {
                // The replacement uses the full URI string as its URL and the base name of the URI
                // path as its name. The adapter is then told to refresh that page.
                files.set(position, new MultimediaFile(uri.toString(), AppUtils.getFileBaseName(path),true));
                adapter.updateFile(files.get(position), position);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        adapter.onPageSelected(position);
    }

    @Override
    public boolean isDownloadEnabled() {
        return downloadDisabled == 0;
    }

    @Override
    public MultimediaFile getFile(int position) {
        return files.get(position);
    }
}
