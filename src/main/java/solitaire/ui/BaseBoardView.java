/*
 * Builds the board's fixed parts once in the constructor, then recomputes card metrics and
 * positions in each layout method. Both layouts start with updateAdBanner, derive card size, gap
 * and overlay from the screen width in ScreenMetrics, place the labels and button bar around the
 * banner when one exists, refill the shared acesPos and cardRow lists and snap the four ace
 * placeholders into place. Before the first layout call cardSize is the placeholder, cardGap and
 * cardOverlay are 0 and both position lists are empty.
 */
package solitaire.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.BillingAdsController;
import app.games.GamesServices;
import app.ui2.ScreenMetrics;
import app.widget.CounterView;
import app.widget.IntroPager;
import app.widget.ViewPageData;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import dk.laj.solitaire.R;

import geometry.CardSize;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import app.layout.LayoutParamsBuilder;

import menu.ButtonBar;

import app.base.LayoutAware;

import solitaire.Card;

/**
 * Board view holding the ad banner, score and move labels, button bar, play guide and four ace
 * placeholders. layoutPortrait and layoutLandscape recompute every size and position, so call one
 * of them after each orientation or ad change.
 */
@SuppressLint("ViewConstructor")
public class BaseBoardView extends RelativeLayout implements LayoutAware {
    public BaseBoardView(Context context,
                          BillingAdsController advertising,
                          GamesServices gamesServices) {
        super(context);
        // Must be assigned before updateAdBanner, which reads it.
        this.advertising = advertising;
        // createButtonPanel reads this field, so it is set before the panel is built.
        this.gamesServices = gamesServices;

        // Layout container
        this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // Ad banner
        updateAdBanner();

        // Button panel
        buttonPanel = createButtonPanel();

        // Score
        scoreLabel = createScoreLabel();
        movesLabel = createMovesLabel();

        // Play guide
        playGuide = createPlayGuide();

        // Add views
        addView(scoreLabel);
        // Any banner was already added by updateAdBanner; the aces come last so they draw over
        // earlier children, while the guide stays on top through its z value.
        addView(movesLabel);
        addView(buttonPanel);
        addView(playGuide);

        // Create the four aces-place
        addAceViews();
    }

    private void addAceViews() {
        // Adds exactly four placeholders; both layouts index aces 0 to 3 and depend on that count.
        // They start at the placeholder cardSize until a layout resizes them.
        for (int i = 1;i < 5;++i) {
            Card card = new Card(false, "aceplace");
            CardView view = new CardView(getContext(), card, cardSize);
            addView(view);
            aces.add(view);
        }
    }

    /**
     * Keeps at most one banner child: any old banner is removed before a new one is added, and the
     * field is cleared when no ad is ready so the layouts can branch on null.
     */
    private void updateAdBanner() {
        // Every call with an ad ready builds a fresh banner, even when one is already showing.
        if (advertising.isAnyAdReady()) {
            if (adBanner != null) {
                removeView(adBanner);
            }
            AdSize size = advertising.getAdSize(getContext());
            if (size == null) {
                size = AdSize.BANNER;
            }
            adBanner = advertising.createBanner(size);
            // A fresh id is generated on every call, so rules built on adBanner.getId() are only
            // valid if rebuilt afterwards, which both layout methods do.
            adBanner.setId(View.generateViewId());
            // Bottom centre is the portrait placement; layoutLandscape replaces these params to
            // put the banner under the button bar.
            adBanner.setLayoutParams(new LayoutParamsBuilder().alignParentBottom().centerHorizontal().build());
            addView(adBanner);
        } else {
            if (adBanner != null) {
                // With no ad ready, any shown banner is dropped, so the next ready ad starts from
                // an empty slot.
                removeView(adBanner);
                adBanner = null;
            }
        }
    }

    private final GamesServices gamesServices;
    public final GamesServices getGamesServices() {
        return gamesServices;
    }

    private ButtonBar createButtonPanel() {
        return new ButtonBar(
                getContext(),
                CollectionsKt.listOf(new ButtonBar.ButtonType[]{
                        ButtonBar.ButtonType.REPLAY,
                        ButtonBar.ButtonType.HINT,
                        ButtonBar.ButtonType.HELP}),
                gamesServices);
    }

    private TextView createMovesLabel() {
        TextView label = new TextView(getContext());
        label.setId(View.generateViewId());
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        return label;
    }

    private IntroPager createPlayGuide() {
        List<ViewPageData> pages = new ArrayList<>();
        pages.add(new ViewPageData(
                R.drawable.guide0,
                R.string.guide0_header,
                R.string.guide0_paragraph));
        pages.add(new ViewPageData(
                R.drawable.guide1,
                R.string.guide1_header,
                R.string.guide1_paragraph));
        pages.add(new ViewPageData(
                R.drawable.guide2,
                R.string.guide2_header,
                R.string.guide2_paragraph));
        pages.add(new ViewPageData(
                R.drawable.guide3,
                R.string.guide3_header,
                R.string.guide3_paragraph));
        IntroPager guide = new IntroPager(getContext(), pages);
        // The pager colour is resolved from the current theme when the guide is built, so it
        // follows the theme GameActivity set in onCreate.
        guide.getViewPager().setBackgroundColor(ScreenMetrics.INSTANCE.resolveThemeAttr(R.attr.sameAsBackground, getContext()));
        guide.setId(View.generateViewId());
        guide.setLayoutParams(new LayoutParamsBuilder().matchParent().build());
        // Starts hidden with z 1000, above every other child, so making it visible covers the
        // whole board without adding or removing views.
        guide.setVisibility(INVISIBLE);
        guide.setZ(1000);
        return guide;
    }

    private CounterView createScoreLabel() {
        CounterView label = new CounterView(getContext(), R.string.label_points, 2000L);
        // The id is needed because the portrait layout anchors movesLabel below this label.
        label.setId(View.generateViewId());
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        return label;
    }

    private final BillingAdsController advertising;
    /**
     * Replaced by a new AdView on every layout call while ads are ready, and null otherwise.
     */
    private AdView adBanner;

    /**
     * Filled once in the constructor, in the same index order as acesPos.
     */
    private final List<CardView> aces = new ArrayList<>();

    /**
     * Both are 0 until the first layout call sets them.
     */
    private int cardGap;
    private int cardOverlay;
    /**
     * Placeholder until the first layout call; it keeps the same 1.36 height ratio.
     */
    private CardSize cardSize = new CardSize(100, 136);

    /**
     * Each entry is a position, with getX() as x and getY() as y. The same list instance is cleared and
     * refilled on every layout, so held references see the new values.
     */
    private final List<CardSize> acesPos = new ArrayList<>();
    public final List<CardSize> getAcesPos() {
        return acesPos;
    }

    /**
     * The left edge and top of each of the eight columns, cleared and refilled like acesPos; all
     * entries share the same y.
     */
    private final List<CardSize> cardRow = new ArrayList<>();
    public final List<CardSize> getCardRow() {
        return cardRow;
    }

    private final ButtonBar buttonPanel;
    public final ButtonBar getButtonPanel() {
        return buttonPanel;
    }

    private final CounterView scoreLabel;
    public final CounterView getScoreLabel() {
        return scoreLabel;
    }

    private final TextView movesLabel;
    public final TextView getMovesLabel() {
        return movesLabel;
    }

    private final IntroPager playGuide;
    public final IntroPager getPlayGuide() {
        return playGuide;
    }

    @Override
    public void layoutPortrait() {
        // Setup ad banner if available, has id, adBanner
        updateAdBanner();

        // Horizontal padding and card metrics in pixels
        int xPad = (int)(0.008f * ScreenMetrics.INSTANCE.getWidthPx());
        // Width is 7.2% of the screen and height is 1.36 times the unrounded width. For 1080 px
        // this gives 77x105, with a gap of 3, an overlay of 29 and xPad of 8.
        cardSize = new CardSize(
                (int)(0.072*ScreenMetrics.INSTANCE.getWidthPx()),
                (int)(0.072f*ScreenMetrics.INSTANCE.getWidthPx()*1.36)
        );
        cardGap = (int)(0.003f*ScreenMetrics.INSTANCE.getWidthPx());
        // Derived from the new card height, so it must follow the cardSize assignment: 28% of 105
        // px gives 29.
        cardOverlay = (int)(0.28f*cardSize.getY());

        // Setup layout for score labels and button panel at the bottom
        scoreLabel.setLayoutParams(new LayoutParamsBuilder()
                .alignParentLeft()
                .above(buttonPanel.getId())
                .margin(10,10,10,10)
                .build());
        // No horizontal rule, so it sits at the left edge under the score label.
        movesLabel.setLayoutParams(new LayoutParamsBuilder()
                .below(scoreLabel.getId())
                .margin(10,10,10,10)
                .build());

        // With a banner the row starts lower: 84 px instead of 10 px for a 105 px card.
        int topY;
        if (adBanner != null) {
            topY = (int)(0.8f * cardSize.getY());

            // The bar is 20% of the screen width, 216 px at 1080, stacked on the right above the
            // banner.
            buttonPanel.setLayoutParams(new LayoutParamsBuilder()
                    .alignParentRight()
                    .above(adBanner.getId())
                    .weight(0.2f)
                    .build());
        } else {
            // Without a banner the bar takes the bottom right corner itself.
            buttonPanel.setLayoutParams(new LayoutParamsBuilder()
                    .alignParentRight()
                    .alignParentBottom()
                    .weight(0.2f)
                    .build());

            topY = (int) (0.1f * cardSize.getY());
        }
        // Orientation is reset on every portrait layout because the landscape layout switches the
        // bar to horizontal.
        buttonPanel.setOrientation(LinearLayout.VERTICAL);
        buttonPanel.setGravity(Gravity.CENTER);

        // Aces position
        acesPos.clear();
        // Aces stack vertically in column slot 9, one slot past the eighth card column and without
        // xPad. For 77+3 px per slot that is x = 720.
        for (int i = 0;i < 4;++i) {
            acesPos.add(new CardSize(
                    9*(cardSize.getX()+cardGap),
                    topY + i*(cardSize.getY()+cardGap)
            ));
        }

        // Card row position
        cardRow.clear();
        // Eight columns at xPad + i*(width+gap), for example 8, 88, 168 and so on.
        for (int i = 0;i < 8;++i) {
            cardRow.add(new CardSize(
                    xPad + i*(cardGap+cardSize.getX()),
                    topY));
        }

        // Setup ace layout size and animate to their position
        for (int i = 0;i < 4;++i) {
            CardView view = aces.get(i);
            // Size is set before the move, so each placeholder matches the recomputed cardSize.
            view.setLayoutParams(new LayoutParamsBuilder()
                    .size(getCardSize())
                    .build());
            // A duration of 0 places the ace at once, with no visible motion.
            view.animate()
                    .x(getAcesPos().get(i).getX())
                    .y(getAcesPos().get(i).getY())
                    .setDuration(0)
                    .start();
        }
    }

    @Override
    public void layoutLandscape() {
        // Setup ad banner if available, has id, adBanner
        updateAdBanner();

        // Horizontal padding and card size in pixels
        int xPad = (int)(0.008f * ScreenMetrics.INSTANCE.getWidthPx());
        // Width is 12% of the screen. For 1920 px this gives 230x313 and xPad 15.
        cardSize = new CardSize(
                (int)(0.12f*ScreenMetrics.INSTANCE.getWidthPx()),
                (int)(0.12f*ScreenMetrics.INSTANCE.getWidthPx()*1.36)
        );

        // Setup layout for score labels at the bottom
        int topY;
        // Both branches build fresh params, so the portrait rule placing the score label above the
        // button bar does not carry over.
        if (adBanner != null) {
            // The banner goes below the button bar; the labels below it at the sides.
            adBanner.setLayoutParams(new LayoutParamsBuilder().below(buttonPanel.getId()).centerHorizontal().build());
            scoreLabel.setLayoutParams(new LayoutParamsBuilder()
                    .below(adBanner.getId())
                    .margin(10, 10, 10, 10)
                    .build());
            movesLabel.setLayoutParams(new LayoutParamsBuilder()
                    .alignParentRight()
                    .below(adBanner.getId())
                    .margin(10, 10, 10, 10)
                    .build());
            // The row is pushed below the banner: 688 px versus 344 px without one, for a 313 px
            // card.
            topY = (int)(2.2f * cardSize.getY());
        } else {
            // Without a banner the score label sits at the bottom left.
            scoreLabel.setLayoutParams(new LayoutParamsBuilder()
                    .alignParentBottom()
                    .margin(10, 10, 10, 10)
                    .build());
            // No vertical rule here, so the moves label sits at the top right of the board.
            movesLabel.setLayoutParams(new LayoutParamsBuilder()
                    .alignParentRight()
                    .margin(10, 10, 10, 10)
                    .build());
            topY = (int)(1.1f * cardSize.getY());
        }


        // Must be set before the positions below, which use it. For 1920 px it is 7.
        cardGap = (int)(0.004f*ScreenMetrics.INSTANCE.getWidthPx());
        cardOverlay = (int)(0.28f*cardSize.getY());
        // The bar spans the full width at the top, 16% of the screen width tall: 307 px at 1920.
        buttonPanel.setLayoutParams(new LayoutParamsBuilder()
                .alignParentTop()
                .alignParentLeft()
                .heightPercent(0.16f)
                .fillWidth()
                .build());
        // The buttons go in a row; the portrait layout sets them back to vertical.
        buttonPanel.setOrientation(LinearLayout.HORIZONTAL);

        // Aces position
        acesPos.clear();
        // Aces form a horizontal row starting at column slot 2, one card height plus two gaps
        // above the row. For 1920 px without a banner this is x = 489, 726, 963, 1200 and y = 17.
        for (int i = 0;i < 4;++i) {
            acesPos.add(new CardSize(
                    (i+2)*(cardSize.getX()+cardGap)+xPad,
                    topY - cardSize.getY() - 2*cardGap));
        }

        // Card row position
        cardRow.clear();
        // Same column formula as portrait with the landscape gap: 15, 252, 489 and so on for 1920
        // px.
        for (int i = 0;i < 8;++i) {
            cardRow.add(new CardSize(
                    xPad + i*(cardGap+cardSize.getX()),
                    topY));
        }

        // Setup ace layout size and animate to their position
        for (int i = 0;i < 4;++i) {
            CardView view = aces.get(i);
            view.setLayoutParams(new LayoutParamsBuilder()
                    .size(getCardSize())
                    .build());
            // The aces snap into place with zero duration here too, so orientation changes show no
            // motion.
            view.animate()
                    .x(getAcesPos().get(i).getX())
                    .y(getAcesPos().get(i).getY())
                    .setDuration(0)
                    .start();
        }
    }

    public final CardSize getCardSize() {
        // Holds whatever the last layout call or setCardSize stored, whichever ran later.
        return cardSize;
    }
    public final int getCardOverlay() {
        // 28% of the card height after a layout: 29 px for a 105 px portrait card, 87 px for a 313
        // px landscape card.
        return cardOverlay;
    }
    /**
     * Overwritten by the next layoutPortrait or layoutLandscape call.
     */
    public final void setCardSize(CardSize cardSize) {
        this.cardSize = cardSize;
    }
    public final void setCardOverlay(int cardOverlay) {
        // Like setCardSize, overwritten by the next layout call.
        this.cardOverlay = cardOverlay;
    }
}
