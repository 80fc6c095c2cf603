package com.valtevel.woworker.ui.wall.documentary_area;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.apuntmedia.somapunt.R;
import com.apuntmedia.somapunt.databinding.DocumentaryAreaActivityBinding;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;

import app.documentary.DocumentaryAreaFragment;
import app.util.GlideHelper;
import strings.StringDecoder;

/**
 * Shows one documentary category (or a folder inside it) on a screen of its own. The category and
 * the area come in the extras; an external id, when given, opens that folder of the category.
 */
public class DocumentaryAreaActivity extends BaseActivity {

    /**
     * The keys DocumentaryPresenter writes the category, the area and the folder's external id
     * under.
     */
    public static final String EXTRA_CATEGORY = StringDecoder.decode(-427288950624876L);
    public static final String EXTRA_AREA = StringDecoder.decode(-427207346246252L);
    public static final String EXTRA_EXTERNAL_ID = StringDecoder.decode(-427194461344364L);

    private DocumentaryAreaActivityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DocumentaryAreaActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Category category = (Category) getIntent().getSerializableExtra(EXTRA_CATEGORY);
        CompanyArea area = (CompanyArea) getIntent().getSerializableExtra(EXTRA_AREA);
        String externalId = getIntent().getStringExtra(EXTRA_EXTERNAL_ID);
        // Without a category there is nothing to show, so the screen closes before any title or
        // fragment is set up. The area may be null and is passed on as it is.
        if (category == null) {
            finish();
            return;
        }
        // A missing or empty external id leaves the category's own id in place. A given one points
        // the category at that folder before the fragment is built from it.
        if (!TextUtils.isEmpty(externalId)) {
            category.setExternalId(externalId);
        }
        setupActionBar(category.getName(), category.getImage(), category.getProviderIcon());
        // After recreation the fragment manager restores the fragment itself. Adding it again
        // would put a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, DocumentaryAreaFragment.newInstance(category, area, true))
                    .commit();
        }
    }

    /**
     * Title, category image and provider icon of the shown folder; an empty image or icon is
     * hidden.
     */
    public void setupActionBar(String title, String image, String icon) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
        showImage(binding.toolbarImage, image);
        showImage(binding.providerImage, icon);
    }

    private void showImage(android.widget.ImageView view, String url) {
        // A null or empty url hides the view rather than leaving an earlier image or blank space.
        if (TextUtils.isEmpty(url)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            GlideHelper.getAppRequestManager(getApplicationContext()).load(url).into(view);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just closes this screen and goes back to whichever screen opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
