package com.valtevel.woworker.customviews;

import com.apuntmedia.somapunt.R;

/**
 * Colour resources of a warning banner by its severity: 0 informs, 1 warns, 2 and above is an
 * error. Lower values are shown as information.
 */
public class SeverityColors {

    /**
     * Anything below 1, negatives included, is information. getSeverityText must keep the same
     * thresholds so text and background colours match.
     */
    public static int getSeverityBackground(int severity) {
        if (severity >= 2) {
            return R.color.severity_error_background;
        } else if (severity == 1) {
            return R.color.severity_warning_background;
        }
        return R.color.severity_info_background;
    }

    public static int getSeverityText(int severity) {
        if (severity >= 2) {
            return R.color.severity_error_text;
        } else if (severity == 1) {
            return R.color.severity_warning_text;
        }
        return R.color.severity_info_text;
    }
}
