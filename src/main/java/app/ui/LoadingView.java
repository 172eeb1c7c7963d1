/*
 * Shows a pulsing loading label over a row of title cards spelling the app name. Once shown, it
 * flips each card in turn and switches to the main menu when the last card has flipped back. The
 * card row uses the same SizeFactory position formulas as GameMenuView, with the same card count.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dk.laj.solitaire.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.base.LayoutAware;
import app.base.ThemeAware;
import app.game.GameActivity;
import app.layout.LayoutParamsBuilder;
import geometry.CardSize;
import menu.SizeFactory;
import solitaire.Card;
import solitaire.ui.CardView;

@SuppressLint("ViewConstructor")
public final class LoadingView extends RelativeLayout implements LayoutAware, ThemeAware {

    private final GameActivity activity;
    private final TextView loadingLabel;
    private final List<CardView> cardList = new ArrayList<>();

    private CardSize cardSize = new CardSize(100, 136);

    public LoadingView(GameActivity activity) {
        super(activity);

        this.activity = activity;
        this.loadingLabel = createLoadingLabel();
        addView(loadingLabel);
        createTitleCards();
    }

    private TextView createLoadingLabel() {
        var textView = new TextView(getContext());
        textView.setId(View.generateViewId());
        textView.setLayoutParams(new LayoutParamsBuilder().centerInParent().build());
        textView.setText(getContext().getString(R.string.label_loading));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32f);
        // Fades from transparent to opaque over 500 ms and repeats in reverse without end, so the
        // label pulses continuously.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        textView.startAnimation(anim);
        return textView;
    }

    private void createTitleCards() {
        String name = getResources().getString(R.string.app_name);
        for (char c : name.toLowerCase(Locale.getDefault()).toCharArray()) {
            createTitleCard(c);
        }
    }

    private void createTitleCard(char letter) {
        Card card = new Card(true, String.valueOf(letter));
        CardView cardUI = new CardView(getContext(), card, cardSize);
        cardList.add(cardUI);
        addView(cardUI);
    }

    @Override
    public void onShow() {
        // animate cards
        int i = 0;
        for (CardView cardUI : cardList) {
            final int index = i;
            // Card i starts folding flat after i * 200 + 500 ms. With five cards, the last one
            // folds from 1300 to 1500 ms and unfolds by 1700 ms. The index copy exists because the
            // lambda can only capture an effectively final variable.
            cardUI.animate().scaleY(0f).setStartDelay(i*200+500).setDuration(200).withEndAction(() -> animateCardIn(cardUI, index, this));
            i++;
        }
    }

    private static void animateCardIn(CardView cardUI, int index, LoadingView view) {
        // The card is refreshed while scaled to zero height, so whatever refresh redraws appears
        // as the card flips back open.
        cardUI.refresh();
        cardUI.animate().scaleY(1f).setStartDelay(0).setDuration(200).withEndAction(() -> onLastCardFinished(index, view));
    }

    private static void onLastCardFinished(int index, LoadingView view) {
        // Only the card with the highest index opens the menu; with an empty card list nothing
        // animates and the menu is never opened from here.
        if (index == view.cardList.size() - 1) {
            view.activity.showMainMenu();
        }
    }

    @Override
    public void layoutPortrait() {
        final SizeFactory.Sizes s = SizeFactory.INSTANCE.buildSizes(cardList.size());

        int i = 0;
        for (CardView view : cardList) {
            // Uses the same position formula as GameMenuView.layoutPortrait, so these letters land
            // where the menu's title cards are placed.
            LayoutParams lp = new LayoutParamsBuilder()
                    .width(s.getMargin())
                    .height(s.getSpacing())
                    .margin(s.getOffset() + (s.getMargin() + s.getPadding()) * i, (int)(s.getSpacing() * 0.5f), 0, 0)
                    .build();
            view.setLayoutParams(lp);
            i++;
        }
    }

    @Override
    public void layoutLandscape() {
        final SizeFactory.Sizes s = SizeFactory.INSTANCE.buildSizes(cardList.size());

        int i = 0;
        for (CardView view : cardList) {
            LayoutParams lp = new LayoutParamsBuilder()
                    .width(s.getMargin())
                    .height(s.getSpacing())
                    .margin(s.getOffset() + (s.getMargin() + s.getPadding()) * i, s.getSpacing() * 3, 0, 0)
                    .build();
            view.setLayoutParams(lp);
            i++;
        }
    }

    @Override
    public void onHide() {

    }

    public final GameActivity getActivity() {
        return activity;
    }


}
