/*
 * Builds the main menu screen as a RelativeLayout: a row of title cards spelling the app name, a
 * version label, a button bar, a central play button with high score and achievement buttons
 * beneath it, and a ranking card. The constructor creates every child once and adds them in
 * drawing order. layoutPortrait and layoutLandscape only replace layout params, so they can run
 * again on each orientation change. The achievement view is created but not added as a child here;
 * like the other children, it is handed out through a getter.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.RelativeLayout;

import dk.laj.solitaire.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.ads.BillingAdsController;
import app.base.LayoutAware;
import app.games.AchievementView;
import app.games.GamesServices;
import geometry.CardSize;
import app.layout.Anchors;
import app.layout.LayoutParamsBuilder;
import app.ui2.ScreenMetrics;
import app.widget.LabeledButton;
import app.widget.VersionLabel;
import kotlin.collections.CollectionsKt;
import menu.ButtonBar;
import menu.SizeFactory;
import solitaire.Card;
import solitaire.ui.CardView;

@SuppressLint("ViewConstructor")
public class GameMenuView extends RelativeLayout implements LayoutAware {

    /**
     * Supplies the leaderboard services for the ranking view and is also passed on to the button
     * bar.
     */
    private final GamesServices gamesServices;
    /**
     * Queried once, while the button bar is built, to decide whether the no-ads button appears.
     */
    private final BillingAdsController advertising;

    /**
     * Title cards in letter order; a card's index in this list sets its horizontal position in
     * both layouts.
     */
    private final List<CardView> cardList = new ArrayList<>();

    private final VersionLabel versionLabel;

    private final LabeledButton highScoreButton;

    private final LabeledButton achievementButton;

    private final LabeledButton playButton;

    private final RankingView rankingView;

    private final AchievementView achievementView;

    private final ButtonBar buttonPanel;

    public GameMenuView(Context context, GamesServices gamesServices, BillingAdsController advertisingWithBuyOff) {
        super(context);
        this.gamesServices = gamesServices;
        this.advertising = advertisingWithBuyOff;

        // Children are built before any is added. The title cards added next become the first
        // children, so they are drawn beneath every view added after them.
        this.versionLabel = createVersionLabel();
        this.highScoreButton = createHighScoreButton();
        this.achievementButton = createAchievementButton();
        this.playButton = createPlayButton();
        this.rankingView = createRankingView();
        this.achievementView = createAchievementView();

        // add title cards
        createTitleCards();

        this.buttonPanel = createButtonPanel();
        // add views to view, order is important, add background views before top views
        addView(versionLabel);
        addView(buttonPanel);
        addView(playButton);
        addView(rankingView);
        addView(highScoreButton);
        addView(achievementButton);
    }

    private LabeledButton createAchievementButton() {
        return new LabeledButton(
                getContext(),
                getContext().getString(R.string.gamelib_icon_achievements),
                R.drawable.gamelib_icon_achievements_white,
                ScreenMetrics.INSTANCE.getColor(R.color.red_500, getContext()),
                0
        );
    }

    private AchievementView createAchievementView() {
        return new AchievementView(getContext());
    }

    private ButtonBar createButtonPanel() {
        // Settings and share are always present; the list must be mutable so the optional third
        // entry can be appended.
        List<ButtonBar.ButtonType> buttons = CollectionsKt.mutableListOf(ButtonBar.ButtonType.SETTINGS, ButtonBar.ButtonType.SHARE);
        // Checked only at construction, so an ad that becomes ready later does not add the no-ads
        // button to this instance.
        if (advertising.isAnyAdReady()) {
            buttons.add(ButtonBar.ButtonType.NOADS);
        }
        return new ButtonBar(getContext(), buttons, gamesServices);

    }

    private LabeledButton createHighScoreButton() {
        return new LabeledButton(getContext(), getContext().getString(R.string.gamelib_icon_highscore), R.drawable.gamelib_icon_highscore_white, ScreenMetrics.INSTANCE.getColor(R.color.orange_500, getContext()), 0);
    }

    private LabeledButton createPlayButton() {
        return new LabeledButton(getContext(), getContext().getString(R.string.gamelib_icon_play), R.drawable.gamelib_icon_play_white, ScreenMetrics.INSTANCE.getColor(R.color.green_900, getContext()), 0);
    }


    private RankingView createRankingView() {
        return new RankingView(getContext(), gamesServices.getLeaderboardServices());
    }


    /**
     * One card per character of the app name, lowercased with the device locale, so any space or
     * punctuation in the name also gets a card.
     */
    private void createTitleCards() {
        String name = getResources().getString(R.string.app_name);
        for (char c : name.toLowerCase(Locale.getDefault()).toCharArray()) {
            createTitleCard(c);
        }
    }

    private void createTitleCard(char letter) {
        Card card = new Card(false, String.valueOf(letter));
        // This is only the size the card is created with; both layout methods later set the view's
        // width and height from SizeFactory values.
        var cardSize = new CardSize(100, 132);
        CardView cardUI = new CardView(getContext(), card, cardSize);
        cardList.add(cardUI);
        addView(cardUI);
    }

    private VersionLabel createVersionLabel() {
        return new VersionLabel(getContext());
    }

    @Override
    public void layoutPortrait() {
        // Sizes are derived from the number of cards, so a longer app name gives a different set
        // of sizes.
        final SizeFactory.Sizes s = SizeFactory.INSTANCE.buildSizes(cardList.size());

        int i = 0;
        for (CardView view : cardList) {
            // Each card is getMargin() wide and getSpacing() high. Its left margin is getOffset()
            // plus (getMargin() + getPadding()) per preceding card; for example, offset 10, margin
            // 60 and padding 5 put card 2 at 10 + 65 * 2 = 140. Portrait uses half of
            // getSpacing(), truncated to int, as the top margin.
            LayoutParams lp = new LayoutParamsBuilder()
                    .width(s.getMargin())
                    .height(s.getSpacing())
                    .margin(s.getOffset() + (s.getMargin() + s.getPadding()) * i, (int) (s.getSpacing() * 0.5f), 0, 0).build();
            view.setLayoutParams(lp);
            i++;
        }

        // In portrait the ranking card fills the space between the play button and the bottom
        // edge.
        rankingView.setLayoutParams(new LayoutParamsBuilder().below(playButton.getId()).alignParentBottom().build());
        // The button bar is 0.28 of the screen width high in portrait and 0.16 in landscape.
        buttonPanel.setLayoutParams(new LayoutParamsBuilder().alignParentBottom().centerHorizontal().heightPercent(0.28f).alignParentEnd().build());

        // The play button is centred in the layout, and both secondary buttons are positioned
        // relative to its id.
        playButton.setLayoutParams(new LayoutParamsBuilder().size(Anchors.INSTANCE.primary()).margin(0.06f, 0f, 0.06f, 0f).centerInParent().build());
        // The achievement button sits at the end of the high score button, which is left-aligned
        // with the play button, so the pair starts at the play button's left edge.
        achievementButton.setLayoutParams(new LayoutParamsBuilder().size(Anchors.INSTANCE.secondary()).endOf(highScoreButton.getId()).below(playButton.getId()).build());
        highScoreButton.setLayoutParams(new LayoutParamsBuilder().size(Anchors.INSTANCE.secondary()).alignLeftTo(playButton.getId()).below(playButton.getId()).build());
    }

    @Override
    public void layoutLandscape() {
        final SizeFactory.Sizes s = SizeFactory.INSTANCE.buildSizes(cardList.size());

        int i = 0;
        for (CardView view : cardList) {
            // Uses the same horizontal formula as portrait; only the top margin differs, here
            // three times getSpacing().
            LayoutParams lp = new LayoutParamsBuilder()
                    .width(s.getMargin())
                    .height(s.getSpacing())
                    .margin(s.getOffset() + (s.getMargin() + s.getPadding()) * i, s.getSpacing() * 3, 0, 0).build();
            view.setLayoutParams(lp);
            i++;
        }

        // In landscape the ranking card sits above the play button, vertically centred, with a 50
        // dp bottom margin converted to pixels.
        rankingView.setLayoutParams(new LayoutParamsBuilder().above(playButton.getId()).centerVertical().margin(0, 0, 0, ScreenMetrics.INSTANCE.dpToPx(50f)).build());
        playButton.setLayoutParams(new LayoutParamsBuilder().size(Anchors.INSTANCE.primary()).centerInParent().build());
        achievementButton.setLayoutParams(new LayoutParamsBuilder().size(Anchors.INSTANCE.secondary()).endOf(playButton.getId()).below(playButton.getId()).build());
        // With no horizontal rule, the high score button starts at the parent's left edge, unlike
        // portrait, where it aligns with the play button.
        highScoreButton.setLayoutParams(new LayoutParamsBuilder().size(Anchors.INSTANCE.secondary()).below(playButton.getId()).build());
        // In landscape the button bar moves to the top edge.
        buttonPanel.setLayoutParams(new LayoutParamsBuilder().alignParentTop().centerHorizontal().heightPercent(0.16f).alignParentEnd().build());
    }

    public final LabeledButton getAchievementButton() {
        return achievementButton;
    }

    public final AchievementView getAchievementView() {
        return achievementView;
    }

    public final BillingAdsController getAdvertisingWithBuyOff() {
        return advertising;
    }

    public final ButtonBar getButtonPanel() {
        return buttonPanel;
    }

    /**
     * Returns the live list, not a copy, so adding or removing entries changes what both layout
     * loops position.
     */
    public final List<CardView> getCardList() {
        return cardList;
    }

    public final GamesServices getGamesServices() {
        return gamesServices;
    }

    public final LabeledButton getHighScoreButton() {
        return highScoreButton;
    }

    public final LabeledButton getPlayButton() {
        return playButton;
    }

    public final RankingView getRankingView() {
        return rankingView;
    }

    public final VersionLabel getVersionLabel() {
        return versionLabel;
    }
}
