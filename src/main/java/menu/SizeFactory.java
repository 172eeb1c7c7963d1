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
     * cards: margin 70, spacing 90, padding 5, offset 425. The offset turns negative
     * from 14 cards on.
     */
    public final SizeFactory.Sizes buildSizes(int cardCount)
    {
        return new SizeFactory.Sizes(
                (int) (ScreenMetrics.INSTANCE.getWidthPx() * 0.07F),
                (int) (ScreenMetrics.INSTANCE.getWidthPx() * 0.06F * 1.5F),
                (int) (ScreenMetrics.INSTANCE.getWidthPx() * 0.005F),
                (int) (ScreenMetrics.INSTANCE.getWidthPx() * (0.5 - cardCount * 0.0375f))
        );
    }

    public final static class Sizes {
        private final int spacing;
        private final int margin;
        private final int padding;
        private final int offset;

        /**
         * Argument order is margin, spacing, padding, offset, which differs from the field order.
         */
        public Sizes(int margin, int spacing, int padding, int offset) {
            this.padding = padding;
            this.spacing = spacing;
            this.margin = margin;
            this.offset = offset;
        }

        public final int getPadding() {
            return padding;
        }

        public final int getSpacing() {
            return spacing;
        }

        public final int getMargin() {
            return margin;
        }

        public final int getOffset() {
            return offset;
        }
    }

}
