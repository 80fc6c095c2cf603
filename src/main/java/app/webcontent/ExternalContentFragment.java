/*
 * Shows the sections of one ExternalContent as a vertical list and opens ExternalContentActivity
 * for the tapped section. newInstance stores the content in the fragment arguments, and
 * onCreateView reads it from there. The fragment must therefore be created through newInstance, or
 * getArguments returns null in onCreateView. The list is built once from those arguments, and each
 * tap passes the chosen section on as a serializable extra.
 */
package app.webcontent;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.ExternalContent;
import com.valtevel.woworker.ui.external_content.ExternalContentActivity;

import strings.StringDecoder;

import app.databinding.CategoryListBinding;

/*
 * Fragment view for the list of sections of an external content
 * */

public class ExternalContentFragment extends BaseFragment {
    private static final String screenTag = StringDecoder.decode(-496876010754668L);

    private CategoryListBinding binding;
    private ExternalContentAdapter adapter;

    public static ExternalContentFragment newInstance(ExternalContent externalContent) {
        ExternalContentFragment fragment = new ExternalContentFragment();
        Bundle args = new Bundle();
        args.putSerializable(StringDecoder.decode(-495952592786028L), externalContent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = CategoryListBinding.inflate(inflater, container, false);
        RelativeLayout root = binding.getRoot();
        ExternalContent externalContent = (ExternalContent) getArguments().getSerializable(StringDecoder.decode(-495888168276588L));
        binding.loader.init();
        // Swipe-to-refresh is turned off because the list comes only from the arguments and the
        // adapter's refresh does nothing.
        binding.swipeRefresh.setEnabled(false);
        //Set layout manager and adapter to recyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        binding.recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the content's own sections list, not a copy, and forwards each row
        // tap to openContent.
        adapter = new ExternalContentAdapter(getContext(), externalContent.getSections(), (View v, ExternalContent section) -> openContent(v, section));
        binding.recyclerView.setAdapter(adapter);
        return root;
    }

    private void openContent(View v, ExternalContent externalContent) {
        Intent intent = new Intent(getContext(), ExternalContentActivity.class);
        Bundle extras = new Bundle();
        // The section travels as a Serializable extra, so the activity gets its own deserialized
        // copy rather than this object.
        extras.putSerializable(StringDecoder.decode(-496940435264108L), externalContent);
        intent.putExtras(extras);
        startActivity(intent);
    }
}
