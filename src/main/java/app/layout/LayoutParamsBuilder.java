/*
 * Collects a size, four margins and a list of RelativeLayout rules, then turns them into new
 * LayoutParams in build. Size and margin setters overwrite earlier values, while each rule method
 * appends a verb and anchor pair that build applies in order, so a later rule with the same verb
 * wins. The fraction helpers read ScreenMetrics when they are called, not at build time, so the
 * metrics must already match the orientation.
 */
package app.layout;

import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import app.ui2.ScreenMetrics;
import geometry.CardSize;

/**
 * Builds RelativeLayout.LayoutParams: wrap content unless a size is given, sizes and margins in
 * pixels, float sizes as fractions of the screen width (ScreenMetrics). Float margins are fractions
 * of the screen width across and of a tenth of its height up and down, so views stacked around a
 * centred one stay on the screen.
 */
public final class LayoutParamsBuilder {
    private int width = RelativeLayout.LayoutParams.WRAP_CONTENT;
    private int height = RelativeLayout.LayoutParams.WRAP_CONTENT;
    /**
     * All four margins stay 0 unless a margin method runs.
     */
    private int left, top, right, bottom;
    /**
     * Each entry is {verb, anchor}; the anchor is a sibling view id, or RelativeLayout.TRUE for
     * the parent and centre rules.
     */
    private final List<int[]> rules = new ArrayList<>();

    public final LayoutParamsBuilder width(int width) {
        this.width = width;
        return this;
    }

    public final LayoutParamsBuilder height(int height) {
        this.height = height;
        return this;
    }

    /**
     * Each value may be a pixel count or the MATCH_PARENT or WRAP_CONTENT constant.
     */
    public final LayoutParamsBuilder size(int width, int height) {
        return width(width).height(height);
    }

    public final LayoutParamsBuilder size(CardSize size) {
        // getX is taken as the width and getY as the height.
        return size(size.getX(), size.getY());
    }

    public final LayoutParamsBuilder matchParent() {
        return size(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    public final LayoutParamsBuilder fillWidth() {
        return width(RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    /** The height as a fraction of the screen width (the bars: 0.28 in portrait, 0.16 in landscape). */
    public final LayoutParamsBuilder heightPercent(float fraction) {
        // Truncates toward zero: 0.16 of a 1920 px width gives 307 px.
        return height((int) (fraction * ScreenMetrics.INSTANCE.getWidthPx()));
    }

    /** The width as a fraction of the screen width. */
    public final LayoutParamsBuilder weight(float fraction) {
        // Sets a pixel width, not a LinearLayout weight: 0.2 of a 1080 px width gives 216 px.
        return width((int) (fraction * ScreenMetrics.INSTANCE.getWidthPx()));
    }

    public final LayoutParamsBuilder margin(int left, int top, int right, int bottom) {
        // All four sides are replaced at once; only verticalMargin changes a subset.
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        return this;
    }

    /** Left and right as fractions of the screen width, top and bottom of a tenth of its height. */
    public final LayoutParamsBuilder margin(float left, float top, float right, float bottom) {
        int w = ScreenMetrics.INSTANCE.getWidthPx();
        // On a 1080x1920 screen, margin(0.1f, 0.5f, 0f, 1f) gives left 108, top 96, right 0 and
        // bottom 192.
        return margin((int) (left * w), ofTenthHeight(top), (int) (right * w), ofTenthHeight(bottom));
    }

    /** Top and bottom margin as a fraction of a tenth of the screen height. */
    public final LayoutParamsBuilder verticalMargin(float fraction) {
        // Left and right margins keep whatever was set before.
        top = bottom = ofTenthHeight(fraction);
        return this;
    }

    private static int ofTenthHeight(float fraction) {
        // Multiplies in float before dividing, then truncates: 0.25 of a 1920 px height gives 480
        // / 10 = 48.
        return (int) (fraction * ScreenMetrics.INSTANCE.getHeightPx() / 10);
    }

    private LayoutParamsBuilder rule(int verb, int anchor) {
        // The pair is only stored; nothing is checked until build hands it to addRule.
        rules.add(new int[] {verb, anchor});
        return this;
    }

    public final LayoutParamsBuilder above(int id) {
        // The anchor id must belong to a sibling in the same RelativeLayout for RelativeLayout to
        // apply the rule.
        return rule(RelativeLayout.ABOVE, id);
    }

    public final LayoutParamsBuilder below(int id) {
        return rule(RelativeLayout.BELOW, id);
    }

    public final LayoutParamsBuilder rightOf(int id) {
        return rule(RelativeLayout.RIGHT_OF, id);
    }

    public final LayoutParamsBuilder endOf(int id) {
        return rule(RelativeLayout.END_OF, id);
    }

    public final LayoutParamsBuilder alignLeftTo(int id) {
        return rule(RelativeLayout.ALIGN_LEFT, id);
    }

    public final LayoutParamsBuilder alignParentTop() {
        // Parent rules pass RelativeLayout.TRUE, the anchor value RelativeLayout expects for rules
        // without a sibling.
        return rule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    }

    public final LayoutParamsBuilder alignParentBottom() {
        return rule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    }

    public final LayoutParamsBuilder alignParentLeft() {
        return rule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    }

    public final LayoutParamsBuilder alignParentRight() {
        return rule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    }

    public final LayoutParamsBuilder alignParentStart() {
        return rule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
    }

    public final LayoutParamsBuilder alignParentEnd() {
        return rule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
    }

    public final LayoutParamsBuilder centerInParent() {
        return rule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    }

    public final LayoutParamsBuilder centerHorizontal() {
        return rule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    }

    public final LayoutParamsBuilder centerVertical() {
        return rule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    }

    public final RelativeLayout.LayoutParams build() {
        // Every build call makes a new params object, so views never share params, but the rules
        // list is never cleared and keeps what earlier calls appended.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.setMargins(left, top, right, bottom);
        for (int[] rule : rules) {
            params.addRule(rule[0], rule[1]);
        }
        return params;
    }
}
