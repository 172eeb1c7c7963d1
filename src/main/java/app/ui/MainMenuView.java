/*
 * Main menu screen that wires the play, high-score and achievement buttons, plus a button bar, to
 * game, sign-in, sharing, settings and billing actions. The constructor binds every listener, then
 * marks the play button for attention. Play resets the board's score and asks the activity to
 * start a game. Leaderboard and achievement taps fall back to a not-logged-in dialog when the
 * games service reports it can't show them. Bar clicks go through onButtonClicked, and a purchase
 * listener on the shared billing controller hides the no-ads button.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;

import kotlin.Unit;

import dk.laj.solitaire.Main;
import dk.laj.solitaire.R;

import app.games.GamesServices;

import app.widget.Dialogs;
import app.widget.LabeledButton;

import app.base.SettingsListener;
import app.base.ThemeAware;

import solitaire.SolitaireBoard;

import menu.ButtonBar;

import app.ads.BillingAdsController;

import app.logging.AppLogger;

import app.prefs.Prefs;

@SuppressLint("ViewConstructor")
public final class MainMenuView extends GameMenuView implements ThemeAware, SettingsListener {

  private final Main activity;
  private final SolitaireBoard solitaire;
  private final BillingAdsController billingAds;

  public MainMenuView(
      Main gameActivity,
      SolitaireBoard solitaire,
      GamesServices gamesServices,
      BillingAdsController advertising) {
    super(gameActivity, gamesServices, advertising);
    this.activity = gameActivity;
    this.solitaire = solitaire;
    this.billingAds = advertising;
    bindListeners();
    getPlayButton().setAttention(true);
  }

  private void bindListeners() {
    getPlayButton().setOnClickListener(v -> {
      // The score is cleared on the board state before the activity starts the game, so each play
      // from the menu begins at zero.
      solitaire.getState().setScore(0);
      activity.startGame();
    });

    // Shows a not-logged-in notice when the leaderboard can't be shown;
    // choosing the first option starts the sign-in.
    getHighScoreButton().setOnClickListener(v -> {
      if (!getGamesServices().getLeaderboardServices().showLeaderboard("")) {
        Dialogs.showInfoDefaults(
            Dialogs.INSTANCE,
            getContext(),
            result -> {
              if (((Number) result).intValue() == 0) {
                getGamesServices().signIn();
              }
              return Unit.INSTANCE;
            },
            getContext().getString(R.string.label_not_logged_in),
            null,
            0,
            24,
            null
        );
      }
    });

    // Shows a not-logged-in notice when the achievements can't be shown;
    // choosing the first option marks the request as pending and starts the sign-in.
    getAchievementButton().setOnClickListener(v -> {
      if (!getGamesServices().getAchievementServices().showAchievements()) {
        Dialogs.showInfoDefaults(
            Dialogs.INSTANCE,
            getContext(),
            result -> {
              if (((Number) result).intValue() == 0) {
                getGamesServices().getAchievementRequest().setPending(true);
                getGamesServices().signIn();
              }
              return Unit.INSTANCE;
            },
            getContext().getString(R.string.label_not_logged_in),
            "",
            0,
            16,
            null
        );
      }
    });

    // Registered on the billing controller passed to the constructor; when it reports a purchase,
    // the no-ads button is hidden, and the null check covers a bar that has no such button.
    billingAds.getPurchaseListeners().add(
        v -> {
          LabeledButton w = getButtonPanel().getButtonsMap().get(ButtonBar.ButtonType.NOADS);
          if (w != null) {
            w.setVisibility(GONE);
          }
          return Unit.INSTANCE;
        }
    );

    getButtonPanel().getClickListeners().add(
        it -> {
          // Bar listeners receive an untyped value, which is cast here to the button type.
          onButtonClicked((ButtonBar.ButtonType) it);
          return Unit.INSTANCE;
        }
    );
  }

  @SuppressWarnings("unused")
  private void onButtonClicked(ButtonBar.ButtonType type) {
    // Only share, settings and no-ads act; every other button type falls to the empty default
    // branch.
    switch (type) {
      case SHARE:
        AppLogger.tracker.logShare(getContext());
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getContext().getString(R.string.message_try_game_subject));
        sendIntent.putExtra(Intent.EXTRA_TEXT, getContext().getString(R.string.message_try_game_message));
        // The chooser lets the user pick the target app, titled with the share-via string, and is
        // started from the view's context.
        getContext().startActivity(Intent.createChooser(sendIntent, getContext().getString(R.string.message_try_game_share_via)));
        break;
      case SETTINGS:
        activity.openSettings();
        break;
      case NOADS:
        // The tap only queries purchases; hiding the button is left to the purchase listener bound
        // in bindListeners.
        billingAds.queryPurchases();
        break;
      default:
        break;
    }
  }

  public final SolitaireBoard getSolitaire() {
    return solitaire;
  }

  @Override
  public void onHide() {

  }

  @Override
  public void syncLanguage() {
    // Reloads today's ranking for the language stored in preferences, falling back to "en" when
    // none is saved.
    getGamesServices().getLeaderboardServices().loadRankingRecursive(
        Prefs.INSTANCE.getString(
            "language",
            "en"
        ),
        GamesServices.LeaderboardVariant.TODAY
    );
  }

  @Override
  public void showQuitConfirmation() {
    // QuitAction receives the chosen option and ends the process only when it is 0.
    Dialogs.showInfoDefaults(
        Dialogs.INSTANCE,
        getContext(),
        QuitAction.INSTANCE,
        getContext().getString(R.string.label_quit_game),
        null,
        0,
        24,
        null);
  }
}
