package wall;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holders of the wall list rows that are not story cards.
 */
public class StoryHolder {

    /**
     * A namespace for the holders only, and it is never instantiated.
     */
    private StoryHolder() {
    }

    /**
     * The row at the top of a category that shows its members as a grid; the grid view is put in
     * by bindAreas, and tapping the row goes to the given listener.
     */
    public static class AreasHolder extends RecyclerView.ViewHolder {
        private final LinearLayout container;

        public AreasHolder(ViewGroup parent) {
            // The row is built in code. Its width matches the list and its height wraps the grid.
            super(new LinearLayout(parent.getContext()));
            container = (LinearLayout) itemView;
            container.setOrientation(LinearLayout.VERTICAL);
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * Replaces whatever grid the row showed before.
         */
        public void bindAreas(View areas, View.OnClickListener listener) {
            // Clearing first keeps a recycled row from stacking one grid on top of another.
            container.removeAllViews();
            container.addView(areas);
            container.setOnClickListener(listener);
        }
    }
}
