package menu;

import app.ui2.ScreenMetrics;

/*
Creates element sizes scaled to the screen width
 */
public final class SizeFactory
{

    public static final SizeFactory INSTANCE; // singleton
    private SizeFactory(){ }

    static {
        INSTANCE = new SizeFactory();
    }

    /**
     * All sizes are fractions of the screen width, truncated to int. At 1000 px wide with 2
     * separate buttons: padding 70, spacing 90, margin 5, offset 425. The offset turns negative
     * from 14 buttons on.
     */
    public final SizeFactory.Sizes buildSizes(int separateButtons)
    {
        SizeFactory.Sizes sizes = new SizeFactory.Sizes(
                (int) (ScreenMetrics.INSTANCE.getWidthPx() * 0.07F),
                (int) (ScreenMetrics.INSTANCE.getWidthPx() * 0.06F * 1.5F),
                (int) (ScreenMetrics.INSTANCE.getWidthPx() * 0.005F),
                (int) (ScreenMetrics.INSTANCE.getWidthPx() * (0.5 - separateButtons * 0.0375f))
        );
        return sizes;
    }

    public final static class Sizes {
        private final int spacing;
        private final int margin;
        private final int padding;
        private final int offset;

        /**
         * Argument order is padding, spacing, margin, offset, which differs from the field order.
         */
        public Sizes(int padding, int spacing, int margin, int offset) {
            this.padding = padding;
            this.spacing = spacing;
            this.margin = margin;
            this.offset = offset;
        }

        public final int getPadding() {
            return margin;
        }

        public final int getSpacing() {
            return spacing;
        }

        public final int getMargin() {
            return padding;
        }

        public final int getOffset() {
            return offset;
        }
    }

}
