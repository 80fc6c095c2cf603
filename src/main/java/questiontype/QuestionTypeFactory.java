package questiontype;

import android.content.Context;

import survey.ui.DateTimeQuestionHolder;
import survey.ui.ImageChoice4Holder;
import survey.ui.ImageChoice5Holder;
import survey.ui.TextAnswerHolder;

/**
 * Gives each question type its view. Types 4 and 5 are the image scales of four and five options,
 * 2 is free text (with the length limits of the question) and 3 a date with a time. Any other type
 * has no view here and gives null.
 */
public class QuestionTypeFactory {
    /**
     * The switch in create keys on these values, so changing one changes which view a type gets.
     */
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_DATE_TIME = 3;
    public static final int TYPE_IMAGE_SCALE_4 = 4;
    public static final int TYPE_IMAGE_SCALE_5 = 5;

    private final Context context;
    private final QuestionTypeListener listener;

    public QuestionTypeFactory(Context context, QuestionTypeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Each call builds a new view. Callers must check for null, since only types 2 to 5 have a
     * view.
     */
    public QuestionTypeView create(int type) {
        switch (type) {
            case TYPE_TEXT:
                return new TextAnswerHolder(context, listener);
            case TYPE_DATE_TIME:
                return new DateTimeQuestionHolder(context, listener);
            case TYPE_IMAGE_SCALE_4:
                return new ImageChoice4Holder(context, listener);
            case TYPE_IMAGE_SCALE_5:
                return new ImageChoice5Holder(context, listener);
            default:
                return null;
        }
    }
}
