/*
 * Shows a four-column grid of the images or videos in one media bucket and returns the chosen
 * content URIs to the caller. Intent extras pick the media type, the per-type limits and the
 * title, which also serves as the bucket id for the query. A plain tap returns one item at once
 * and finishes. A long click or the menu item switches to selection mode, where taps toggle items
 * up to selectionLimit and the floating button returns them all. selectionMode, selectedPaths and
 * each item's checked flag are shared state that selectImage, toggleSelection and onBackPressed
 * keep in step.
 */
package com.valtevel.woworker.customviews.attach.gallery.selector;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.ActionBar;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.ImagePath;
import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import app.util.AppHelper;
import app.util.LanguageManager;
import app.util.Logger;

import adapters.GalleryAdapter;

import databinding.GallerySelectorBinding;

import strings.StringDecoder;

public class GallerySelectorActivity extends BaseActivity {
    private static final String logTag = StringDecoder.decode(-196000666767980L);

    private GallerySelectorBinding binding;

    private String title;
    private boolean pickImages;
    private boolean pickVideos;
    private int imageLimit;
    private int videoLimit;
    private GalleryAdapter adapter;
    /**
     * True after a long click or the menu item; it turns taps from an immediate return into
     * toggles, and only onBackPressed sets it back to false.
     */
    private boolean selectionMode = false;
    /**
     * Items in the order they were picked; its size drives the counter in the title, the limit
     * check and whether the floating button shows.
     */
    private ArrayList<ImagePath> selectedPaths = new ArrayList<>();
    /**
     * Assigned in onPrepareOptionsMenu and updated again on each later call.
     */
    private MenuItem selectMenuItem;
    /**
     * Copied from imageLimit when pickImages is set, else from videoLimit. With a limit of 0,
     * selectImage sees size 0 == limit and refuses every addition, and the menu item stays hidden.
     */
    private int selectionLimit;
    // Set by a long click so that the click that follows it is skipped
    private boolean ignoreNextClick = false;

    /**
     * Linear scan comparing path strings, so building a list of n rows costs up to n² comparisons;
     * used to drop rows whose built path is already present.
     */
    private boolean containsPath(List<ImagePath> list, String path) {
        for (ImagePath p : list) {
            if (p.getPath().equals(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The title is built from the current selectedPaths size, so callers must add or remove the
     * item first; e.g. adding a third item with limit 5 shows 3 and 5. Then it flips the item's
     * checked flag and redraws the whole grid.
     */
    private void toggleSelection(ImagePath item) {
        updateActionBar(
                LanguageManager.getString(StringDecoder.decode(-197078703559276L))  + StringDecoder.decode(-196997099180652L) + selectedPaths.size()  + StringDecoder.decode(-196988509246060L) + selectionLimit
        );
        item.toggleChecked();
        adapter.notifyDataSetChanged();
    }

    /**
     * The menu item shows only when more than one item may be picked; invalidateOptionsMenu leads
     * to onPrepareOptionsMenu, which applies the same rule again.
     */
    private void updateMenuVisibility() {
        if (selectionLimit > 1) {
            selectMenuItem.setVisible(true);
        } else {
            selectMenuItem.setVisible(false);
        }

        invalidateOptionsMenu();
    }

    /**
     * Removes the item if it is already picked, otherwise adds it unless the list is full. E.g.
     * with limit 2 and two picked, tapping a third item returns early and leaves the title and
     * button unchanged. After any change the floating button is visible exactly when the list is
     * non-empty.
     */
    private void selectImage(ImagePath image) {
        if (selectedPaths.contains(image)) {
            selectedPaths.remove(image);
            toggleSelection(image);
        } else {
            if (selectedPaths.size() == selectionLimit) {
                return;
            }
            selectedPaths.add(image);
            toggleSelection(image);
        }

        if (selectedPaths.size() > 0) {
            binding.content.fab.show();
        } else {
            binding.content.fab.hide();
        }
    }

    /**
     * Queries the image store with bucketId as the only selection argument, and builds each path
     * by appending column 1 to the images content URI. It skips rows whose path is already listed,
     * logs and skips rows that throw, and returns an empty list when the cursor is null.
     */
    public List<ImagePath> loadImages(String bucketId) {
        final Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final String[] columns = { StringDecoder.decode(-197014279049836L), StringDecoder.decode(-196894019965548L) };
        final List<ImagePath> result = new ArrayList<>();

        Cursor cursor = getContentResolver().query(uri, columns, StringDecoder.decode(-196911199834732L), new String[] { bucketId }, StringDecoder.decode(-197886157410924L));

        if (cursor != null) {
            while (cursor.moveToNext()) {
                try {
                    String path = MediaStore.Images.Media.EXTERNAL_CONTENT_URI +
                            StringDecoder.decode(-197817437934188L) + cursor.getString(1);

                    if (!containsPath(result, path)) {
                        result.add(new ImagePath(path));
                    }
                } catch (Exception e) {
                    Logger.error(StringDecoder.decode(-197843207737964L), StringDecoder.decode(-197740128522860L), e);
                }
            }
            // The catch sits inside the loop, so a failing row does not stop the loop and the
            // cursor still reaches close.
            cursor.close();
        }
        return result;
    }

    /**
     * Same steps as loadImages, against the video store, with each path built from that store's
     * content URI.
     */
    public List<ImagePath> loadVideos(String bucketId) {
        final Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        final String[] columns = { StringDecoder.decode(-197658524144236L), StringDecoder.decode(-197538265059948L) };
        final List<ImagePath> result = new ArrayList<>();

        Cursor cursor = getContentResolver().query(
                uri,
                columns,
                StringDecoder.decode(-197555444929132L),
                new String[] { bucketId },
                StringDecoder.decode(-197465250615916L));

        if (cursor != null) {
            while (cursor.moveToNext()) {
                try {
                    String path = uri + StringDecoder.decode(-197396531139180L) +
                            cursor.getString(1);

                    if (!containsPath(result, path)) {
                        result.add(new ImagePath(path));
                    }
                } catch (Exception e) {
                    Logger.error(StringDecoder.decode(-197387941204588L), StringDecoder.decode(-196185350361708L), e);
                }
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Re-attaches the toolbar on each call, then restyles it. Selection mode gives a white bar
     * with a title coloured in primaryColor and a back arrow tinted to match. Normal mode gives a
     * primaryColor bar and a white arrow. If there is no action bar, nothing is styled.
     */
    public void updateActionBar(String title) {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar == null) {
            return;
        }

        Drawable upArrow = getResources().getDrawable(R.drawable.ic_action_back);

        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        if (selectionMode) {
            actionBar.setTitle(
                    Html.fromHtml(
                            StringDecoder.decode(-197319221727852L) +
                                    AppUtils.primaryColor +
                                    StringDecoder.decode(-197259092185708L) + title + StringDecoder.decode(-197203257610860L)
                    )
            );
            upArrow.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            actionBar.setHomeAsUpIndicator(upArrow);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        } else {
            actionBar.setTitle(
                    Html.fromHtml(
                            StringDecoder.decode(-197168897872492L) + title + StringDecoder.decode(-197113063297644L)
                    )

            );
            upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            actionBar.setHomeAsUpIndicator(upArrow);
            actionBar.setBackgroundDrawable(
                    new ColorDrawable(AppUtils.primaryColor));
        }
    }

    @Override
    public void onBackPressed() {
        // In selection mode, back unchecks and clears every picked item, leaves the mode, restores
        // the menu, button and title, and keeps the activity open.
        if (selectionMode) {
            for (ImagePath imagePath: selectedPaths) {
                imagePath.setChecked(false);
            }
            selectedPaths.clear();
            selectionMode = false;
            updateMenuVisibility();
            binding.content.fab.hide();
            updateActionBar(title);
            adapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = GallerySelectorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The limits default to 0 and the flags to false when the extras are missing.
        imageLimit = getIntent().getIntExtra(StringDecoder.decode(-194231140242028L), 0);
        videoLimit = getIntent().getIntExtra(StringDecoder.decode(-194192485536364L), 0);
        pickImages = getIntent().getBooleanExtra(StringDecoder.decode(-194102291223148L), false);
        pickVideos = getIntent().getBooleanExtra(StringDecoder.decode(-194085111353964L), false);

        title = getIntent().getStringExtra(StringDecoder.decode(-197297746891372L));

        setStatusBarColor(AppUtils.primaryColor);

        updateActionBar(title);

        // Only one limit applies. pickImages takes precedence, so when both flags are set the
        // video limit is ignored and images are loaded.
        if (pickImages) {
            selectionLimit = imageLimit;
        } else {
            selectionLimit = videoLimit;
        }

        binding.content.fab.setBackgroundTintList(ColorStateList.valueOf(AppUtils.primaryColor));

        // Returns every picked item as a URI list in selection order, with result code 126 for
        // images or 133 for videos.
        binding.content.fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<Uri> uris = new ArrayList<>();

                for (ImagePath p: selectedPaths) {
                    uris.add(Uri.parse(p.getPath()));
                }

                Intent data = new Intent();
                data.putExtra(StringDecoder.decode(-194239730176620L), uris);
                if (pickImages) {
                    setResult(126, data);
                } else {
                    setResult(133, data);
                }
                finish();
            }
        });

        // The title extra is passed as the bucket id for the query.
        if (pickImages) {
            adapter = new GalleryAdapter(this, loadImages(title));
        } else {
            adapter = new GalleryAdapter(this, loadVideos(title));
        }

        binding.content.grid.setNumColumns(4);
        binding.content.grid.setHorizontalSpacing(AppHelper.dpToPx(5));
        binding.content.grid.setVerticalSpacing(AppHelper.dpToPx(5));
        binding.content.grid.setAdapter(adapter);
        binding.content.grid.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The long-click listener returns false, so the same gesture can also
                        // deliver this click. Without skipping it, the item just added would
                        // toggle off again, or be returned at once.
                        if (ignoreNextClick) {
                            ignoreNextClick = false;
                            return;
                        }

                        if (selectionMode) {
                            selectImage((ImagePath) binding.content.grid.getItemAtPosition(i));
                        } else {
                            // Outside selection mode a single tap returns that one item under the
                            // same codes as the floating button.
                            ArrayList<Uri> uris = new ArrayList<>();
                            uris.add(Uri.parse(((ImagePath) binding.content.grid.getItemAtPosition(i)).getPath()));
                            Intent data = new Intent();
                            data.putExtra(StringDecoder.decode(-194261205013100L), uris);
                            if (pickImages) {
                                setResult(126, data);
                            } else {
                                setResult(133, data);
                            }
                            finish();
                        }
                    }
                }
        );

        binding.content.grid.setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Set before selectImage so the trailing click is skipped. The first
                        // long-pressed item becomes the first pick.
                        ignoreNextClick = true;
                        selectionMode = true;
                        selectMenuItem.setVisible(false);
                        selectImage((ImagePath) binding.content.grid.getItemAtPosition(i));
                        return false;
                    }
                }
        );
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gallery_picker, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu item enters selection mode without picking anything, and the title changes to a
        // localized prompt instead of a counter.
        if (item.getItemId() == R.id.menu_type) {
            selectionMode = true;
            updateActionBar(LanguageManager.getString(StringDecoder.decode(-196069386244716L)));
            selectMenuItem.setVisible(false);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = super.onPrepareOptionsMenu(menu);

        selectMenuItem = menu.findItem(R.id.menu_type);
        // The icon is tinted white in place on each prepare.
        selectMenuItem.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        selectMenuItem.setVisible(selectionLimit > 1);

        return result;
    }
}
