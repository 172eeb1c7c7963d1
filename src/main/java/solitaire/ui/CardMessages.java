/*
 * Maps solitaire game values to Android string resource ids for display, and records a first-run
 * marker in preferences. A single shared instance offers three independent methods and holds no
 * state of its own. Only checkFirstRun touches persisted state, through Prefs.
 */
package solitaire.ui;

import kotlin.NoWhenBranchMatchedException;

import dk.laj.solitaire.R;

import app.prefs.Prefs;

import solitaire.SolitaireException;
import solitaire.SolitaireBoard;

public final class CardMessages {
    public static final CardMessages INSTANCE = new CardMessages();

    private CardMessages() {
    }

    // Stores the version code when none is saved yet; returns true in that case.
    public final boolean checkFirstRun() {
        Prefs prefs = Prefs.INSTANCE;
        // -1 means no value was ever saved; any stored value, even one other than 62, counts as
        // not a first run, so every call after the write below returns false.
        int lastVersionCode = prefs.getInt("VERSION_CODE", -1);
        if (lastVersionCode != -1) {
            return false;
        }
        prefs.putInt("VERSION_CODE", 62);
        return true;
    }

    public final int errorMessageRes(SolitaireException ex) {
        // Types are matched as exact strings, the first one without the error_ prefix; any other
        // type, including a misspelled one, falls back to error_unknown.
        switch (ex.getType()) {
            case "only_turned_cards_can_be_moved":
                return R.string.error_only_turned_cards_can_be_moved;
            case "error_cards_same_color":
                return R.string.error_cards_same_color;
            case "error_kings_must_be_in_empty_column":
                return R.string.error_kings_must_be_in_empty_column;
            case "error_only_kings_to_empty_column":
                return R.string.error_only_kings_to_empty_column;
            case "error_card_must_be_one_less":
                return R.string.error_card_must_be_one_less;
            default:
                return R.string.error_unknown;
        }
    }

    public final int hintMessageRes(SolitaireBoard.Move move) {
        switch (move.getMoveType()) {
            case KING_MOVE:
                return R.string.hint_message_move_king_out;
            case ACE_MOVE:
                return R.string.hint_message_move_ace_up;
            case TO_ACE_MOVE:
                return R.string.hint_message_move_card_to_ace;
            case STANDARD_MOVE:
                return R.string.hint_message_move_card_to_another;
            // NONE_MOVE means no hint is available and is reported with the game-finished message.
            case NONE_MOVE:
                return R.string.hint_message_game_finished;
            default:
                // Any move type outside these five cases ends in an exception rather than a
                // fallback message.
                throw new NoWhenBranchMatchedException();
        }
    }
}
