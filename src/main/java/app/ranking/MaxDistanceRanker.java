package app.ranking;

import java.util.ArrayList;

import app.form.FieldHolder;
import app.util.DateUtils;

public class MaxDistanceRanker extends BaseRanker {

    public MaxDistanceRanker() {
    }

    @Override
    public float score(ArrayList<FieldHolder> fields,
                       Float value, float base) {
        // Same pair selection as the min ranker, but measured in hours; value and base are
        // ignored.
        CoordinatePair distancePair = super.selectPair(fields);

        if (distancePair != null) {
            // Unparseable dates fall back to the current time before the span is taken.
            return DateUtils.millisToHours(DateUtils.millisBetween(
                    DateUtils.parseDateOrNow(distancePair.getOrigin()),
                    DateUtils.parseDateOrNow(distancePair.getTarget())));
        } else {
            // Without a pair the score is zero.
            return 0;
        }
    }
}
