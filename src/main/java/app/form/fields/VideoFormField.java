/*
 * Wraps a media view that does all video capture and display; this holder only configures it and
 * reads back its state. bind sets the view to accept videos but not images, with the field's
 * maximum as the count. getAnswer reports the file name the view holds, while setAnswer stores
 * only a URL and shows an online thumbnail for it. Validation always passes, and errors, badges,
 * clearing, resetting and opening do nothing.
 */
package app.form.fields;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.valtevel.woworker.beans.GenericField;
import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.beans.GenericFormBadge;

import app.form.FieldHolder;
import app.form.FieldSectionView;
import app.form.FormController;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.UUID;

import databinding.VideoFieldBinding;

public class VideoFormField implements FieldHolder {
    private final VideoFieldBinding binding;
    private final FormController controller;
    private final FieldSectionView sectionView;
    private GenericField field;
    /**
     * Set only by setAnswer and read only through getUrl; getAnswer does not include it.
     */
    private String url;
    private String alias = StringDecoder.decode(-177656861446764L);

    public VideoFormField(Context context, FormController controller, FieldSectionView sectionView) {
        this.controller = controller;
        this.sectionView = sectionView;
        this.binding = VideoFieldBinding.inflate((LayoutInflater) context.getSystemService(StringDecoder.decode(-177643976544876L)), null, false);
        binding.getRoot().setTag(this);
    }

    private void applyConditional() {
        if (field.getConditional() == 0) sectionView.setSectionVisible(true);
        else sectionView.setSectionVisible(controller.isConditionalVisible(field));
    }

    @Override
    public GenericFieldAnswer getAnswer() {
        GenericFieldAnswer genericFieldAnswer = new GenericFieldAnswer();
        genericFieldAnswer.setFieldId(field.getId());
        // Only the file name is filled; the answer has no value, so a restored URL is not sent
        // back.
        genericFieldAnswer.setFilename(binding.getRoot().getVideo());
        genericFieldAnswer.setAlias(alias);
        return genericFieldAnswer;
    }

    @Override
    public void setAnswer(GenericFieldAnswer genericFieldAnswer) {
        url = genericFieldAnswer.getUrl();
        // Shows a thumbnail loaded from the restored URL; the local video that getAnswer and
        // hasValue read is unaffected.
        binding.getRoot().setOnlineThumbnail(genericFieldAnswer.getUrl());
    }

    @Override
    public void bind(GenericField genericField) {
        this.field = genericField;
        applyConditional();
        binding.getRoot().setAlwaysVisible(true);
        // The field's maximum becomes the view's item limit, and the list is refreshed after the
        // limit is set and before images are turned off and videos turned on.
        binding.getRoot().setMaxImages(genericField.getMax());
        binding.getRoot().refreshImageList();
        binding.getRoot().setActiveImages(false);
        binding.getRoot().setActiveVideos(true);
        binding.getRoot().setDeliveryType(1);
    }

    @Override
    public boolean isValid() {
        // Always valid, even without a video; hasValue is the only check that looks at whether a
        // video exists.
        return true;
    }

    @Override
    public GenericField getField() {
        return field;
    }

    @Override
    public void reset() {
    }

    @Override
    public ArrayList<GenericFieldAnswer> getAnswers() {
        return null;
    }

    @Override
    public void clear() {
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
        return !TextUtils.isEmpty(binding.getRoot().getVideo());
    }

    @Override
    public void setError(String error) {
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
        alias = UUID.randomUUID().toString();
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void setBadge(GenericFormBadge genericFormBadge) {
    }

    @Override
    public FieldSectionView getSection() {
        return sectionView;
    }

    @Override
    public void openField() {
    }
}
