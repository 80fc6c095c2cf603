/*
 * Collects images through a media view inflated from the video-field layout and set up in bind to
 * accept images only. bind caps the count at the field's maximum, refreshes the list and passes on
 * the section's delivery type. getAnswers emits one answer per image path the view holds.
 * setAnswer replays a saved image URL into the view and records it in selectedUrls, which
 * getSelectedUrls exposes.
 */
package app.form.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.valtevel.woworker.beans.GenericField;
import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.beans.GenericFormBadge;

import java.util.ArrayList;
import java.util.UUID;

import app.form.FieldHolder;
import app.form.FieldSectionView;
import app.form.FormController;

import strings.StringDecoder;
import databinding.VideoFieldBinding;

public class ImagesField implements FieldHolder {

    private final VideoFieldBinding binding;
    private GenericField field;
    private final FormController controller;
    private final FieldSectionView sectionView;
    /**
     * Alias shared by every answer from this field; becomes a random UUID after regenerateAlias.
     */
    private String alias = StringDecoder.decode(-182879541678700L);
    /**
     * URLs restored through setAnswer, in call order; images added in the view itself are not
     * added to this list by this class.
     */
    ArrayList<String> selectedUrls = new ArrayList<>();

    public ImagesField(Context context, FormController controller, FieldSectionView sectionView) {
        this.controller = controller;
        this.sectionView = sectionView;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(-182866656776812L));
        binding = VideoFieldBinding.inflate(inflater, null, false);
        binding.getRoot().setTag(this);
    }

    private void updateConditional() {
        if (field.getConditional() == 0) {
            sectionView.setSectionVisible(true);
        } else {
            sectionView.setSectionVisible(controller.isConditionalVisible(field));
        }
    }

    @Override
    public ArrayList<GenericFieldAnswer> getAnswers() {
        // Each path becomes its own answer with the same field id and alias and the path as
        // filename; a view with no images gives an empty list.
        ArrayList<GenericFieldAnswer> files = new ArrayList<>();

        for (String path : binding.getRoot().getImages()) {
            GenericFieldAnswer answer = new GenericFieldAnswer();
            answer.setFieldId(field.getId());
            answer.setFilename(path);
            answer.setAlias(alias);
            files.add(answer);
        }

        return files;
    }

    @Override
    public GenericFieldAnswer getAnswer() {
        return null;
    }

    @Override
    public void setAnswer(GenericFieldAnswer answer) {
        // Each call appends one URL and restores a one-element list, so several saved answers are
        // replayed one by one.
        selectedUrls.add(answer.getUrl());
        ArrayList<String> urls = new ArrayList<>();
        urls.add(answer.getUrl());
        binding.getRoot().restoreImagePaths(urls);
    }

    @Override
    public void setError(String error) {

    }

    @Override
    public void bind(GenericField field) {
        this.field = field;
        updateConditional();

        // Settings: always visible, at most field.getMax images, images on, videos off, and the
        // delivery type of the owning section.
        binding.getRoot().setAlwaysVisible(true);
        binding.getRoot().setMaxImages(field.getMax());
        binding.getRoot().refreshImageList();
        binding.getRoot().setActiveImages(true);
        binding.getRoot().setActiveVideos(false);
        binding.getRoot().setDeliveryType(sectionView.getDeliveryType());
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public GenericField getField() {
        return field;
    }

    @Override
    public void clear() {

    }

    @Override
    public void reset() {

    }

    @Override
    public String getError() {
        return null;
    }

    @Override
    public View getView() {
        return binding.getRoot();
    }

    @Override
    public boolean hasValue() {
        // Reflects the view's current images, not selectedUrls.
        return binding.getRoot().getImages().size() > 0;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public void setClearVisible(boolean visible) {

    }

    @Override
    public void regenerateAlias() {
        // A new random UUID each call, picked up by later getAnswers results.
        this.alias = UUID.randomUUID().toString();
    }

    public ArrayList<String> getSelectedUrls() {
        return selectedUrls;
    }

    @Override
    public void setBadge(GenericFormBadge badge) {

    }

    @Override
    public FieldSectionView getSection() {
        return sectionView;
    }

    @Override
    public void openField() {

    }
}
