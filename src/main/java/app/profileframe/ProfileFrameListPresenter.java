/*
 * Drives a screen where the user picks a frame for a profile image. The constructor reads the
 * image URI, frame size and an auto-load flag from the intent and passes the URI and size to the
 * view. If the flag is set, it asks ProfileFrameLoader for frames, and the loader answers through
 * showFrames or errorService. Each frame becomes a FrameItemView, and clicks keep one of them
 * marked while the overlay image is shown or hidden.
 */
package app.profileframe;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.util.GlideHelper;
import app.util.LanguageManager;
import com.valtevel.woworker.beans.ProfileFrame;
import com.valtevel.woworker.utils.exceptions.HappyException;
import strings.StringDecoder;
import widget.FrameItemView;

import java.util.ArrayList;

public class ProfileFrameListPresenter implements ProfileFrameListener{

    private Uri imageUri;
    private int frameWidth, frameHeight;
    private boolean autoLoad;

    /**
     * Every frame view created so far; selectFrame walks this list to move the selection mark.
     */
    private ArrayList<FrameItemView> frameViews = new ArrayList<>();

    private final ProfileFrameView view;
    private final ProfileFrameSource loader;

    public ProfileFrameListPresenter(ProfileFrameView view, Intent intent){
        this.view = view;

        this.loader = new ProfileFrameLoader(view.getContext());
        this.loader.setView(this);

        readIntent(intent);

        view.setImageUri(imageUri);
        view.setFrameSize(frameWidth, frameHeight);

        // Without the flag no frames are requested, and the list stays empty.
        if(autoLoad){
            this.loader.loadFrames();
        }
    }

    private void onEmptyFrameClick(View v){
        // The no-frame entry hides the overlay instead of loading an image.
        view.getFrameImageView().setVisibility(View.INVISIBLE);

        selectFrame(((FrameItemView) v));
    }

    private void onFrameClick(ProfileFrame frame, View v){
        view.getFrameImageView().setVisibility(View.VISIBLE);

        selectFrame(((FrameItemView) v));

        // With no activity the image load is skipped, but the selection still changes.
        if(view.getActivity()!=null){
            GlideHelper.getAppRequestManager(view.getActivity().getApplicationContext())
                    .load(frame.getUrl())
                    .into(view.getFrameImageView());
        }
    }

    private void readIntent(Intent intent){
        this.imageUri = intent.getParcelableExtra(StringDecoder.decode(-503528915096172L));
        // Missing size extras default to 0.
        this.frameWidth = intent.getIntExtra(StringDecoder.decode(-503477375488620L), 0);
        this.frameHeight = intent.getIntExtra(StringDecoder.decode(-503464490586732L), 0);
        this.autoLoad = intent.getBooleanExtra(StringDecoder.decode(-503400066077292L), false);
    }

    @Override
    public void showFrames(ArrayList<ProfileFrame> frames){
        // The no-frame entry is put first only when frames arrived; an empty list gets nothing
        // added.
        if(frames.size() > 0){
            view.showLoading();

            ProfileFrame frame = new ProfileFrame();
            frame.setEmptyFrame(true);
            frame.setName(LanguageManager.getString(StringDecoder.decode(-503361411371628L)));

            // This inserts into the caller's own list, so the caller sees the added entry.
            frames.add(0, frame);
        }

        for(ProfileFrame frame: frames){
            FrameItemView frameView = new FrameItemView(view.getActivity(), frame);
            frameViews.add(frameView);

            if(frame.isEmptyFrame()){
                frameView.setOnClickListener(v-> onEmptyFrameClick(v));
                // The no-frame entry starts out selected.
                selectFrame(frameView);
            } else{
                frameView.setOnClickListener(v-> onFrameClick(frame, v));
            }

            view.addFrameView(frameView);
        }
    }

    @Override
    public void errorService(HappyException exception) {
        view.errorService(exception);
    }

    private void selectFrame(final FrameItemView selectedFrame){
        for(FrameItemView v : frameViews){
            v.setFrameSelected((v == selectedFrame));
        }
    }

}
