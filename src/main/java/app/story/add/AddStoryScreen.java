/*
 * Declares what the add-story presenter needs from its UI: date and title setters, the mention
 * input and photo view it reads, error display, closing, and the sendEvent step it triggers after
 * validation.
 */
package app.story.add;

import android.widget.MultiAutoCompleteTextView;

import com.valtevel.woworker.customviews.story.AddPhotoView;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.Date;

import app.base.ContextView;

public interface AddStoryScreen extends ContextView {
    void clearEndDate();

    void setEndDate(Date newDate);

    void setStartDate(Date date);

    void setTitle(String title);

    void errorService(HappyException error);

    void close();

    void sendEvent();

    MultiAutoCompleteTextView getMentionInput();

    AddPhotoView getPhotoView();

    void setSessionId(String sessionId);
}
