/*
 * Enum of like states with integer codes 0, 1 and 2; fromValue maps a code back to its state.
 */
package com.privevan.app.stylhunt.model;

public class Likes {

    public static enum Like {
        None(0), Liked(1), Disliked(2);

        public final int value;

        private Like(int value) {
            this.value = value;
        }

        public static Like fromValue(final int samples) {
            for (Like itemLike : values()) {
                if (itemLike.value == samples) {
                    return itemLike;
                }
            }
            // Any code other than 0, 1 or 2 gives null, so callers must check the result.
            return null;
        }
    }
}
