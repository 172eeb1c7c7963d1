/*
 * Tests SolitaireBoard's rules on boards built from card codes such as h05, a suit letter and a
 * two-digit rank. board deals a real deck, then replaces the eight columns and records every
 * score-listener call in heard as "score/moves". col writes a column back in the same notation,
 * and addFoundation stacks a suit from the ace up. The tests cover dealing, stack moves,
 * foundation moves with scoring, hints, turning cards and achievement bonuses. They also check
 * that rejected moves change nothing and that each move counts once.
 */
package solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import org.junit.Test;
import solitaire.SolitaireBoard.Move;
import solitaire.SolitaireBoard.MoveType;

public class SolitaireBoardTest {

    /**
     * JUnit makes a new test instance for each test, so this list starts empty every time.
     */
    private final List<String> heard = new ArrayList<>();

    /** A dealt board whose columns are replaced by the given ones; "*" marks a face-down card. */
    private SolitaireBoard board(String... cols) {
        SolitaireBoard b = new SolitaireBoard();
        // Dealing creates the columns and foundations, whose card lists are then overwritten in
        // place.
        b.deal(new Deck());
        for (int i = 0; i < 8; i++) {
            List<Card> cards = b.getColumns().get(i).getCards();
            // Columns not given are left empty, so the board always has eight columns.
            cards.clear();
            if (i < cols.length && !cols[i].isEmpty()) {
                for (String c : cols[i].split(" ")) {
                    // A leading * makes the card hidden and is stripped from its code, so "*s07"
                    // becomes a hidden s07.
                    cards.add(new Card(c.startsWith("*"), c.replace("*", "")));
                }
            }
        }
        // The listener is added after the deal, so only later calls are recorded.
        b.getScoreListeners().add((score, moves) -> {
            heard.add(score + "/" + moves);
            return Unit.INSTANCE;
        });
        return b;
    }

    private static String col(SolitaireBoard b, int i) {
        StringBuilder sb = new StringBuilder();
        for (Card c : b.getColumns().get(i).getCards()) {
            // Joined with spaces, with * before hidden cards, so it matches the notation board
            // accepts.
            sb.append(sb.length() > 0 ? " " : "").append(c.isHidden() ? "*" : "").append(c.getValue());
        }
        return sb.toString();
    }

    private static void addFoundation(SolitaireBoard b, String suit, int upTo) {
        for (int r = 1; r <= upTo; r++) {
            // %02d pads the rank, so the ace of spades is "s01".
            b.getFoundations().get(suit).getCards().add(new Card(false, String.format("%s%02d", suit, r)));
        }
    }

    @Test
    public void dealLaysEightColumnsWithFirstFourFaceDownAndKeepsScore() {
        SolitaireBoard b = board("h05");
        // State set before the re-deal shows what deal keeps: the score stays 40, while moves and
        // won are reset, and listeners hear "40/0" once.
        b.getState().setScore(40);
        b.getState().setMoves(3);
        b.getState().setWon(true);
        Deck deck = new Deck();
        b.deal(deck);

        assertEquals(8, b.getColumns().size());
        for (int c = 0; c < 8; c++) {
            List<Card> cards = b.getColumns().get(c).getCards();
            assertEquals(c < 4 ? 7 : 6, cards.size());
            for (int r = 0; r < cards.size(); r++) {
                // Cards are dealt across the rows, so deck card r × 8 + c goes to column c at row
                // r. For example, deck index 9 is row 1 of column 1. Four columns of 7 and four of
                // 6 use all 52 cards.
                assertEquals(deck.getCardCodes().get(r * 8 + c), cards.get(r).getValue());
                // Only the first four cards of the first four columns are face down, which leaves
                // three face-up cards on each of those columns.
                assertEquals("col " + c + " row " + r, c < 4 && r < 4, cards.get(r).isHidden());
            }
        }
        assertEquals(4, b.getFoundations().size());
        assertTrue(b.getFoundations().get("s").getCards().isEmpty());
        assertEquals(40, b.getState().getScore());
        assertEquals(0, b.getState().getMoves());
        assertFalse(b.getState().getWon());
        assertEquals(List.of("40/0"), heard);
    }

    @Test
    public void moveStackCarriesCardsInOrder() throws SolitaireException {
        // moveStack takes the named card and every card above it. s07 goes onto s08 in the same
        // colour and one rank lower. c13 can go to the empty column 3 because it is a king.
        SolitaireBoard b = board("h02 s07 s06 s05", "s08", "d04 c13 c12");
        b.moveStack("s07", 1);
        assertEquals("h02", col(b, 0));
        assertEquals("s08 s07 s06 s05", col(b, 1));
        b.moveStack("c13", 3);
        assertEquals("d04", col(b, 2));
        assertEquals("c13 c12", col(b, 3));
        assertEquals(2, b.getState().getMoves());
        // Each successful move adds one to moves and notifies once, while the score stays 0.
        assertEquals(List.of("0/1", "0/2"), heard);
    }

    @Test
    public void moveStackRejectionsLeaveBothColumnsUnchanged() {
        // Column 4 is empty. s05 on d06 fails the colour rule although it is one rank lower, and
        // s05 on s08 matches colour but not rank.
        SolitaireBoard b = board("*s07 s05", "s08", "h13 s04", "d06", "", "s07");
        String[][] cases = {
            {"s07", "1", "only_turned_cards_can_be_moved"},
            {"h13", "1", "error_kings_must_be_in_empty_column"},
            {"s05", "4", "error_only_kings_to_empty_column"},
            {"s05", "3", "error_cards_same_color"},
            {"s05", "1", "error_card_must_be_one_less"},
        };
        for (String[] c : cases) {
            // The first case relies on findCard returning the hidden s07 in column 0 rather than
            // the face-up s07 in column 5, which could legally go onto s08.
            int from = b.findCard(c[0]).getColumn();
            int to = Integer.parseInt(c[1]);
            // Both columns are captured before the attempt so that any partial change would show.
            String before = col(b, from) + "|" + col(b, to);
            try {
                b.moveStack(c[0], to);
                fail(c[2]);
            } catch (SolitaireException e) {
                assertEquals(c[2], e.getType());
            }
            assertEquals(before, col(b, from) + "|" + col(b, to));
        }
        assertEquals(0, b.getState().getMoves());
        // Rejected moves neither count nor notify.
        assertTrue(heard.isEmpty());
    }

    @Test
    public void moveToFoundationTakesFittingCardsFromTopAndScoresOnce() {
        // moveToFoundation("s02") takes cards from the top of the column down while each one fits
        // a foundation: s01, then h01, then s02. It stops at d05 because there is no lower
        // diamond.
        SolitaireBoard b = board("d05 s02 h01 s01", "c13");
        addFoundation(b, "c", 12);

        List<Card> moved = b.moveToFoundation("s02");
        assertEquals("[s01, h01, s02]", moved.stream().map(Card::getValue).toList().toString());
        assertEquals("d05", col(b, 0));
        assertEquals(2, b.getFoundations().get("s").getCards().size());
        assertEquals("h01", b.getFoundations().get("h").getCards().get(0).getValue());
        // ace 1 + 9 bonus, twice, plus rank 2
        assertEquals(22, b.getState().getScore());
        assertEquals(1, b.getState().getMoves());
        // Listeners hear the score after each card (10, 20, 22) and then the single move count at
        // the end.
        assertEquals(List.of("10/0", "20/0", "22/0", "22/1"), heard);

        // d05 cannot go up without the lower diamonds, and h09 is in no column. Both return an
        // empty list and add no move.
        assertTrue(b.moveToFoundation("d05").isEmpty());
        assertTrue(b.moveToFoundation("h09").isEmpty());
        assertEquals("d05", col(b, 0));
        assertEquals(1, b.getState().getMoves());

        // The club foundation already holds ranks 1 to 12, so c13 adds its rank: 22 + 13 = 35.
        b.moveToFoundation("c13");
        assertEquals(35, b.getState().getScore());
        assertEquals(2, b.getState().getMoves());
    }

    @Test
    public void eachMoveCountsOnceWhateverTheListeners() throws SolitaireException {
        SolitaireBoard b = board("s07", "s08", "h01", "s09");
        // With the recording listener removed, moves must still count. Adding it back twice shows
        // each event is heard twice while the move is counted once.
        Function2<Integer, Integer, Unit> listener = b.getScoreListeners().remove(0);
        b.moveStack("s07", 1);
        b.moveToFoundation("h01");
        assertEquals(2, b.getState().getMoves());

        b.getScoreListeners().add(listener);
        b.getScoreListeners().add(listener);
        b.moveStack("s08", 3);
        // Column 0 was emptied by the first move. h02 is placed there by hand so that it can join
        // the h01 already on the foundation.
        b.getColumns().get(0).getCards().add(new Card(false, "h02"));
        b.moveToFoundation("h02");
        assertEquals(4, b.getState().getMoves());
        // The ace gave 10 and h02 adds 2. Each of the three events, the move, the score and the
        // second move, appears twice.
        assertEquals(List.of("10/3", "10/3", "12/3", "12/3", "12/4", "12/4"), heard);
    }

    @Test
    public void hintPrefersKingThenFoundationThenColumnMove() throws SolitaireException {
        SolitaireBoard b = board("h05 h13", "s01", "d07", "d06");
        // h13 lies on h05 and column 4 is empty, so a king move comes first. The target of an
        // empty column is named "cardplace", and a foundation target is "aceplace" with column −1.
        assertEquals(new Move(MoveType.KING_MOVE, "h13", 0, "cardplace", 4), b.getHint());

        b.moveStack("h13", 4);
        assertEquals(new Move(MoveType.ACE_MOVE, "s01", 1, "aceplace", -1), b.getHint());

        b.moveToFoundation("s01");
        // With the king and ace handled, the one move left is d06 onto d07.
        assertEquals(new Move(MoveType.STANDARD_MOVE, "d06", 3, "d07", 2), b.getHint());

        b.getColumns().get(5).getCards().add(new Card(false, "s02"));
        // s02 can go onto the s01 foundation, and that is preferred over the d06 move that is
        // still open.
        assertEquals(new Move(MoveType.TO_ACE_MOVE, "s02", 5, "s01", -1), b.getHint());
    }

    @Test
    public void hintIsNoneWithoutMovesAndSkipsHiddenKing() {
        SolitaireBoard b = board("*d02 *h13 h05", "", "s09");
        // h13 is hidden under h05, so no king move is offered even with column 1 empty. h05 and
        // s09 fit nowhere, so the hint is NONE with empty names and −1 columns.
        assertEquals(new Move(MoveType.NONE_MOVE, "", -1, "", -1), b.getHint());
    }

    @Test
    public void takeTurnedCardFlipsOneHiddenTopPerCall() {
        SolitaireBoard b = board("h05", "s02 *s03", "*h04", "d06");
        // Each call turns the first hidden top card it finds, scanning columns from left to right,
        // and returns its code. The face-up s02 below it is untouched.
        assertEquals("s03", b.takeTurnedCard());
        assertEquals("s02 s03", col(b, 1));
        assertEquals("h04", b.takeTurnedCard());
        assertEquals("h04", col(b, 2));
        // An empty string means no hidden top card is left.
        assertEquals("", b.takeTurnedCard());
    }

    @Test
    public void achievementsAddEachBonusOnceAndPassNewScore() {
        // Kings lie at the bottom of all four columns, and d12 is hidden. The callbacks record the
        // score that each bonus leaves behind.
        SolitaireBoard b = board("h13 h12", "s13", "c13", "d13 *d12");
        List<String> got = new ArrayList<>();
        b.setOnSuitsEmptied(s -> { got.add("suits " + s); return Unit.INSTANCE; });
        b.setOnAllRevealed(s -> { got.add("revealed " + s); return Unit.INSTANCE; });
        b.setOnKingsStacked(s -> { got.add("kings " + s); return Unit.INSTANCE; });
        b.setOnGameWon(() -> { got.add("won"); return Unit.INSTANCE; });

        addFoundation(b, "s", 1);
        addFoundation(b, "h", 1);
        addFoundation(b, "c", 1);
        // With three aces up, only the kings bonus fires, and the score becomes 25.
        b.checkAchievements();
        assertEquals(List.of("kings 25"), got);

        addFoundation(b, "d", 1);
        b.takeTurnedCard();
        b.checkAchievements();
        // The repeated check adds nothing. The first check fired the two remaining bonuses once
        // the d ace was added and d12 was turned, bringing the score to 50 and then 100.
        b.checkAchievements();
        assertEquals(List.of("kings 25", "suits 50", "revealed 100"), got);
        assertEquals(100, b.getState().getScore());
        assertFalse(b.getState().getWon());

        // Full foundations of ranks 1 to 13 make the game won. The win adds no score, and
        // onGameWon fires once over two checks.
        for (String s : new String[] {"s", "h", "c", "d"}) {
            b.getFoundations().get(s).getCards().clear();
            addFoundation(b, s, 13);
        }
        b.checkAchievements();
        b.checkAchievements();
        assertEquals("won", got.get(got.size() - 1));
        assertEquals(4, got.size());
        assertTrue(b.getState().getWon());
        assertEquals(100, b.getState().getScore());
    }
}
