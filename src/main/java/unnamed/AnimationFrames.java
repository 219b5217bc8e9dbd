package unnamed;

import android.graphics.Bitmap;

/**
 * Frames of a frame-by-frame image animation.
 */
public class AnimationFrames {

    /** One frame: its picture and how long it stays on screen. */
    public static class AnimationFrame {
        public Bitmap bitmap;
        /**
         * How long this frame is shown, in milliseconds.
         */
        public int delayMs;

        public AnimationFrame(Bitmap bitmap, int delayMs) {
            this.bitmap = bitmap;
            this.delayMs = delayMs;
        }
    }
}
