/*
 * Shows a logo image and a caption in a fragment. newInstance puts a caption into the fragment's
 * argument bundle, and onCreateView reads a caption from the arguments into the text view. The
 * logo is loaded from the current user session's company, but only when the fragment is attached
 * to an activity.
 */
package app.company;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtevel.woworker.BaseFragment;

import app.model.UserSession;

import app.util.GlideHelper;

import app.databinding.LogoFragmentBinding;

import strings.StringDecoder;

public class LogoFragment extends BaseFragment {

    /**
     * Use this instead of the constructor: the framework keeps the arguments when it recreates the
     * fragment through the empty constructor.
     */
    public static LogoFragment newInstance(String logoCaption) {

        LogoFragment fragment = new LogoFragment();

        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(-404409659839084L), logoCaption);
        fragment.setArguments(bundle);

        return fragment;
    }

    public LogoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        LogoFragmentBinding binding = LogoFragmentBinding.inflate(inflater, container, false);
        // Default caption for when the fragment has no arguments at all.
        String logoCaption = StringDecoder.decode(-404375300100716L);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // getString returns the second value when the key has no entry, so some caption is
            // always set.
            logoCaption = arguments.getString(StringDecoder.decode(-404379595068012L), StringDecoder.decode(-404345235329644L));
        }


        // getActivity() is null when the fragment is detached; the image load then is skipped and
        // only the caption is set.
        if (getActivity() != null) {
            UserSession session = UserSession.getInstance(getContext());


            if(session != null) {
                GlideHelper.getAppRequestManager(getActivity().getApplicationContext())
                        .load(session.getCompany().getLogo())
                        .into(binding.logoImage);
            }

        }

        // set the text of the text view programmatically, using the caption argument
        binding.captionText.setText(logoCaption);

        return binding.getRoot();
    }
}
