package cards;

import java.io.Serializable;

/**
 * The cards of the what's-up list. Each ListCardItem carries what its row shows (image, title,
 * group image and name, badge, progress and date) and the object it stands for.
 */
public class ListCard {

    /**
     * Serialising works only if data is serializable too, since data is held as a plain Object.
     */
    public static class ListCardItem implements Serializable {
        private final String image;
        private final String title;
        private final String groupImage;
        private final String groupName;
        private final String badge;
        private final double percent;
        private final String date;
        private final Object data;

        /**
         * A percent of -1 means the card has no progress bar; data may be null.
         */
        public ListCardItem(String image, String title, String groupImage, String groupName, String badge,
                            double percent, String date, Object data) {
            this.image = image;
            this.title = title;
            this.groupImage = groupImage;
            this.groupName = groupName;
            this.badge = badge;
            this.percent = percent;
            this.date = date;
            this.data = data;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getGroupImage() {
            return groupImage;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getBadge() {
            return badge;
        }

        public double getPercent() {
            return percent;
        }

        public boolean hasProgress() {
            // Any value from 0 up shows a bar. Any negative value, not just -1, hides it.
            return percent >= 0;
        }

        public String getDate() {
            return date;
        }

        /**
         * The object the card stands for (a story, process or survey), handed back on a click.
         */
        public Object getId() {
            // Returns the whole data object, not an id, and may return null.
            return data;
        }
    }
}
