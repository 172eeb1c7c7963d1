/*
 * Immutable value object holding three int fields, with equality, hashing and text form based on
 * all three.
 */
package app.widget;

public final class ViewPageData {

    private final int imageId;
    private final int headline;
    private final int guideText;

    public ViewPageData(int imageId, int headline, int guideText) {
        this.imageId = imageId;
        this.headline = headline;
        this.guideText = guideText;
    }

    public final int getGuideText() {
        return this.guideText;
    }

    public final int getHeadline() {
        return this.headline;
    }

    public final int getImageId() {
        return this.imageId;
    }

    public boolean equals(Object other) {
        boolean isEqual = true;
        if (this == other) {
            return true;
        }
        // instanceof also rejects null.
        if (!(other instanceof ViewPageData)) return false;

        ViewPageData that = (ViewPageData)other;

        isEqual = isEqual && (this.imageId == that.imageId);
        isEqual = isEqual && (this.headline == that.headline);
        isEqual = isEqual && (this.guideText == that.guideText);

        return isEqual;
    }


    public int hashCode() {
        // Combines the fields with multiplier 31 in the order imageId, headline, guideText: (1, 2,
        // 3) gives (1 * 31 + 2) * 31 + 3 = 1026; int overflow simply wraps.
        return (this.imageId * 31 + this.headline) * 31 + this.guideText;
    }


    public String toString() {
        return "ViewPageData(imageId=" + this.imageId + ", headline=" + this.headline + ", guideText=" + this.guideText + ")";
    }
}
