package ui.gallery;

import android.graphics.Color;
import android.view.View;

import androidx.palette.graphics.Palette;

/**
 * Paints a viewer page's background with the dark muted colour of its image, black when the
 * image has none.
 */
public class PaletteBackgroundHelper {

    public void applyBackground(Palette palette, View view) {
        // With a null palette or a null view the background is left as it was.
        if (palette != null && view != null) {
            view.setBackgroundColor(palette.getDarkMutedColor(Color.BLACK));
        }
    }
}
