package app.ranking;

import android.text.TextUtils;

import java.util.ArrayList;

import app.form.FieldHolder;

/**
 * Gives a form a number measured between two of its fields, for example the time between a start
 * and an end date.
 */
public abstract class BaseRanker {

    /**
     * Subclasses measure between the pair that selectPair returns.
     */
    public abstract float score(ArrayList<FieldHolder> fields, Float value, float base);

    /**
     * The first two answered fields, in order, are the start and the end. Null when fewer than two
     * fields have an answer.
     */
    protected CoordinatePair selectPair(ArrayList<FieldHolder> fields) {
        ArrayList<String> values = new ArrayList<>();
        for (FieldHolder holder : fields) {
            // Fields with no answer or an empty value are skipped; they do not take a position.
            if (holder.getAnswer() != null && !TextUtils.isEmpty(holder.getAnswer().getValue())) {
                values.add(holder.getAnswer().getValue());
                // Stops at the second answer, so later fields are never read. Answers [empty, "a",
                // "b", "c"] give ("a", "b").
                if (values.size() == 2) {
                    return new CoordinatePair(values.get(0), values.get(1));
                }
            }
        }
        return null;
    }
}
