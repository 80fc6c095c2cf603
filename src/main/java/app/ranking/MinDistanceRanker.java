package app.ranking;

import java.util.ArrayList;

import app.form.FieldHolder;
import app.util.DateUtils;

public class MinDistanceRanker extends BaseRanker {

    public MinDistanceRanker() {
    }

    @Override
    public float score(
            ArrayList<FieldHolder> fields,
            Float value,
            float base
    ) {
        // Scores the selected pair as whole elapsed days between its origin and target dates;
        // value and base are ignored.
        CoordinatePair distancePair = super.selectPair(fields);

        if (distancePair != null) {
            // An unparseable or absent date becomes the current time, so one bad side measures
            // from now.
            return DateUtils.millisToDays(DateUtils.millisBetween(
                    DateUtils.parseDateOrNow(distancePair.getOrigin()),
                    DateUtils.parseDateOrNow(distancePair.getTarget())));
        } else {
            // No pair selected scores zero, the same as two equal dates.
            return 0;
        }
    }
}
