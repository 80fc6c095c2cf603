/*
 * Shows the device's media albums in a two-column grid: images when the multiSelect argument is
 * true and videos otherwise, each album listed once. onCreateView reads the selection limits and
 * flags from the arguments. Tapping an album passes them, with the album name, to
 * GallerySelectorActivity. When that activity returns data with result code 126 or 133, the media
 * list is copied into a new intent and set as the host activity's result under the same code. The
 * host then finishes.
 */
package gallery;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;

import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.Bucket;
import com.valtevel.woworker.customviews.attach.gallery.GalleryPickerActivity;
import com.valtevel.woworker.customviews.attach.gallery.selector.GallerySelectorActivity;

import java.util.ArrayList;
import java.util.List;

import databinding.GalleryBucketsBinding;

import strings.StringDecoder;

public class MediaBucketFragment extends BaseFragment {
    //Views
    private GalleryBucketsBinding binding;

    private int selectionLimit;
    private int minSelection;
    private boolean multiSelect;
    private boolean showVideos;

    /**
     * Resets the host's back icon on every return, with or without data; the cast requires the
     * host to be a GalleryPickerActivity. Results without data, or with codes other than 126 and
     * 133, leave the host open.
     */
    private void handleActivityResult(ActivityResult result) {
        if (getActivity() != null) {
            ((GalleryPickerActivity)getActivity()).setBackIcon();
        }

        Intent data = result.getData();

        if (data != null) {
            Intent returnIntent = new Intent();
            if (result.getResultCode() == 126) {
                // The list is re-put into a fresh intent, so the caller gets it under this
                // fragment's keys rather than the selector's.
                ArrayList mediaList = data.getParcelableArrayListExtra(StringDecoder.decode(-208340107809388L));

                returnIntent.putExtra(StringDecoder.decode(-208344402776684L), mediaList);

                getActivity().setResult(126, returnIntent);
                getActivity().finish();

            } else if (result.getResultCode() == 133) {
                ArrayList mediaList = data.getParcelableArrayListExtra(StringDecoder.decode(-208297158136428L));

                returnIntent.putExtra(StringDecoder.decode(-208267093365356L), mediaList);

                getActivity().setResult(133, returnIntent);
                getActivity().finish();
            }
        }
    }

    /**
     * Load a list of Bucket instances, containing image address and name
     *
     * @param context The application context
     * @return List<Bucket>
     */
    public static List<Bucket> loadImageBuckets(Context context) {
        List<Bucket> buckets = new ArrayList<Bucket>();
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final String[] imageBucketProjection = {
                StringDecoder.decode(-208288568201836L),
                StringDecoder.decode(-208168309117548L)
        };

        final String imageBucketSortByRecency = StringDecoder.decode(-208185488986732L);

        ArrayList<String> albums = new ArrayList<>();

        // No selection is passed, so every image row is read, in the order set by the decoded sort
        // string.
        final Cursor imageBucketCursor = context.getContentResolver().query(
                images,
                imageBucketProjection,
                null,
                null,
                imageBucketSortByRecency);

        if (imageBucketCursor != null) {

            // Repeated album names are skipped, so each album's first row in sort order supplies
            // its thumbnail. Rows (Camera, a), (Camera, b), (Docs, c) give two buckets: Camera
            // built from a and Docs from c.
            while (imageBucketCursor.moveToNext()) {
                String bucketName = imageBucketCursor.getString(imageBucketCursor.getColumnIndex(imageBucketProjection[0]));
                String contentUriBase = MediaStore.Images.Media.EXTERNAL_CONTENT_URI + StringDecoder.decode(-208116769509996L);
                // The path is the content URI, a decoded separator and the second projected
                // column, read by index 1 while the name is read by column name.
                String firstPath = contentUriBase + imageBucketCursor.getString(1);

                if (!albums.contains(bucketName)) {
                    albums.add(bucketName);
                    buckets.add(new Bucket(bucketName, firstPath));
                }
            }
            // Closed after the loop; a null cursor yields an empty list.
            imageBucketCursor.close();
        }

        return buckets;
    }

    /**
     * Load a list of Bucket instances, containing video address and name
     *
     * @param context The application context
     * @return List<Bucket>
     */
    public static List<Bucket> loadVideoBuckets(Context context) {
        List<Bucket> buckets = new ArrayList<Bucket>();
        // Same steps as loadImageBuckets over the video collection; the variable names say image
        // but hold video values.
        Uri images = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        final String[] imageBucketProjection = {
                StringDecoder.decode(-208108179575404L),
                StringDecoder.decode(-207987920491116L)
        };

        final String imageBucketSortByRecency = StringDecoder.decode(-208005100360300L);

        ArrayList<String> albums = new ArrayList<>();

        final Cursor imageBucketCursor = context.getContentResolver().query(
                images,
                imageBucketProjection,
                null,
                null,
                imageBucketSortByRecency);

        if (imageBucketCursor != null) {

            while (imageBucketCursor.moveToNext()) {
                String bucketName = imageBucketCursor.getString(imageBucketCursor.getColumnIndex(imageBucketProjection[0]));
                String contentUriBase = images + StringDecoder.decode(-207936380883564L);
                String firstPath = contentUriBase + imageBucketCursor.getString(1);

                if (!albums.contains(bucketName)) {
                    albums.add(bucketName);
                    buckets.add(new Bucket(bucketName, firstPath));
                }
            }
            imageBucketCursor.close();
        }

        return buckets;
    }

    /**
     * Open gallery selection activity
     */
    private void openSelector(int position) {
        // Reads the bucket back from the grid's adapter, so it matches the cell that was tapped.
        Bucket bucket = (Bucket) binding.bucketsGrid.getItemAtPosition(position);
        Intent selector = new Intent(getActivity(), GallerySelectorActivity.class);
        selector.putExtra(StringDecoder.decode(-196490293039724L), this.selectionLimit);
        selector.putExtra(StringDecoder.decode(-196417278595692L), this.minSelection);
        selector.putExtra(StringDecoder.decode(-196395803759212L), this.multiSelect);
        selector.putExtra(StringDecoder.decode(-196309904413292L), this.showVideos);
        selector.putExtra(StringDecoder.decode(-196292724544108L), bucket.getName());
        // handleActivityResult is given as the callback for this launch, so the selector's result
        // returns there.
        resultLauncher.launch(selector, this::handleActivityResult);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = GalleryBucketsBinding.inflate(inflater, container, false);
        View view = binding.getRoot();

        //setUp
        if (getArguments() != null) {
            // Missing keys default to 0 and false. With no arguments at all the fields keep those
            // defaults, which selects the video albums below.
            selectionLimit = getArguments().getInt(StringDecoder.decode(-196653501796972L), 0);
            minSelection = getArguments().getInt(StringDecoder.decode(-196614847091308L), 0);
            multiSelect = getArguments().getBoolean(StringDecoder.decode(-196593372254828L));
            showVideos = getArguments().getBoolean(StringDecoder.decode(-196507472908908L));
        }

        binding.bucketsGrid.setNumColumns(2);

        binding.headerView.setVisibility(View.GONE);
        // Without a context, no adapter is set and the grid stays empty, though the click listener
        // is still attached.
        if(getContext() != null) {
            if (multiSelect) {
                binding.bucketsGrid.setAdapter(new BucketAdapter(getContext(), loadImageBuckets(getContext())));
            } else {
                binding.bucketsGrid.setAdapter(new BucketAdapter(getContext(), loadVideoBuckets(getContext())));
            }
        }

        binding.bucketsGrid.setOnItemClickListener((parent, itemView, position, id) -> openSelector(position));


        return view;
    }

}
