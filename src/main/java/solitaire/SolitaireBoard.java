/*
 * Keeps the state of a solitaire-style card game: foundation piles keyed by suit letter, eight
 * tableau columns keyed 0 to 7, a score and move counter, and one-shot achievement flags. deal
 * builds a fresh layout from a Deck. moveStack and moveToFoundation change the layout, update
 * score and moves, and call every score listener with (score, moves). The owner must call
 * checkAchievements after moves to award bonuses and fire the optional callbacks. getHint only
 * reads the board and returns a Move. A card is a string of a suit letter followed by its rank
 * digits, where values ending in 01 are aces and values ending in 13 are kings.
 */
package solitaire;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SolitaireBoard {
   /**
    * Suit letter (s, h, c, d) to foundation pile. The map is empty until deal fills it, and
    * getFoundationTop fails for a suit that has no entry.
    */
   private final Map<String, CardPile> foundations = new LinkedHashMap<>();
   /**
    * Column index to tableau pile. Insertion order makes every scan visit columns 0 to 7 in order.
    * In each pile the last list element is the top card and row 0 is the bottom card.
    */
   private final Map<Integer, CardPile> columns = new LinkedHashMap<>();
   /**
    * Each listener receives (score, moves) after deal and after each change made by moveStack or
    * moveToFoundation.
    */
   private final List<Function2<Integer, Integer, Unit>> scoreListeners = new ArrayList<>();
   private SolitaireBoard.GameState state;
   /**
    * Optional achievement callbacks; each is skipped while null. The Integer callbacks receive the
    * score after their own bonus has been added.
    */
   private Function1<? super Integer, Unit> onSuitsEmptied;
   private Function1<? super Integer, Unit> onAllRevealed;
   private Function0<Unit> onGameWon;
   private Function1<? super Integer, Unit> onKingsStacked;

   public SolitaireBoard() {
      // Mask 127 sets all seven bits, so every field takes its default: zero score, zero moves,
      // every flag false and zero penalty.
      this.state = new SolitaireBoard.GameState(0, 0, false, false, false, false, 0, 127, null);
   }

   /**
    * Returns the live map rather than a copy, so a caller's changes act on the board directly.
    */
   public final Map<String, CardPile> getFoundations() {
      return this.foundations;
   }

   public final Map<Integer, CardPile> getColumns() {
      return this.columns;
   }

   /**
    * Callers register listeners by adding to this list, and removing an entry stops its
    * notifications.
    */
   public final List<Function2<Integer, Integer, Unit>> getScoreListeners() {
      return this.scoreListeners;
   }

   public final SolitaireBoard.GameState getState() {
      return this.state;
   }

   public final void setOnSuitsEmptied(Function1<? super Integer, Unit> onSuitsEmptied) {
      this.onSuitsEmptied = onSuitsEmptied;
   }

   public final void setOnAllRevealed(Function1<? super Integer, Unit> onAllRevealed) {
      this.onAllRevealed = onAllRevealed;
   }

   public final void setOnGameWon(Function0<Unit> onGameWon) {
      this.onGameWon = onGameWon;
   }

   public final void setOnKingsStacked(Function1<? super Integer, Unit> onKingsStacked) {
      this.onKingsStacked = onKingsStacked;
   }

   /**
    * Awards 25 points the first time no foundation is empty. The flag blocks a second award until
    * deal replaces the state. With no foundations in the map, the loop finds no empty pile and the
    * bonus is awarded.
    */
   private final void checkSuitsEmptied() {
      if (!this.state.getSuitsEmptied()) {
         // Reached once every foundation holds at least one card.
         boolean allStarted = true;
         Iterator<CardPile> iterator = this.foundations.values().iterator();

         while(iterator.hasNext()) {
            if (iterator.next().getCards().isEmpty()) {
               allStarted = false;
            }
         }

         if (allStarted) {
            this.state.setSuitsEmptied(true);
            SolitaireBoard.GameState gameState = this.state;
            gameState.setScore(gameState.getScore() + 25);
            Function1<? super Integer, Unit> callback = this.onSuitsEmptied;
            if (callback != null) {
               callback.invoke(this.state.getScore());
            }
         }
      }

   }

   /**
    * Awards 50 points once no card in any column is hidden, empty columns included. The flag keeps
    * the award to once per deal.
    */
   private final void checkAllRevealed() {
      if (!this.state.getAllRevealed()) {
         boolean allRevealed = true;
         Iterator<CardPile> piles = this.columns.values().iterator();

         while(piles.hasNext()) {
            Iterator<Card> cards = piles.next().getCards().iterator();

            while(cards.hasNext()) {
               if (cards.next().isHidden()) {
                  allRevealed = false;
               }
            }
         }

         if (allRevealed) {
            this.state.setAllRevealed(allRevealed);
            SolitaireBoard.GameState gameState = this.state;
            gameState.setScore(gameState.getScore() + 50);
            Function1<? super Integer, Unit> callback = this.onAllRevealed;
            if (callback != null) {
               callback.invoke(this.state.getScore());
            }
         }
      }

   }

   /**
    * Awards 25 points once exactly four columns rest on a face-up card ending in 13 at row 0.
    * There are only four such king values, so four is the most that can match.
    */
   private final void checkKingsStacked() {
      if (!this.state.getKingsStacked()) {
         int stackedKings = 0;
         Iterator<CardPile> iterator = this.columns.values().iterator();

         while(iterator.hasNext()) {
            CardPile pile = iterator.next();
            // A column counts when its bottom card is a face-up king.
            if (!pile.getCards().isEmpty() && !pile.getCards().get(0).isHidden()
                    && StringsKt.endsWith(pile.getCards().get(0).getValue(), "13", false)) {
               ++stackedKings;
            }
         }

         if (stackedKings == 4) {
            this.state.setKingsStacked(true);
            SolitaireBoard.GameState gameState = this.state;
            gameState.setScore(gameState.getScore() + 25);
            Function1<? super Integer, Unit> callback = this.onKingsStacked;
            if (callback != null) {
               callback.invoke(this.state.getScore());
            }
         }
      }

   }

   /**
    * Sets won once every foundation holds at least 13 cards, which is ace to king. Unlike the
    * other checks it adds no score, and its callback takes no argument.
    */
   private final void checkWon() {
      if (!this.state.getWon()) {
         boolean allFull = true;

         for(Map.Entry<String, CardPile> entry : this.foundations.entrySet()) {
            if (entry.getValue().getCards().size() < 13) {
               allFull = false;
            }
         }

         if (allFull) {
            this.state.setWon(true);
            Function0<Unit> callback = this.onGameWon;
            if (callback != null) {
               callback.invoke();
            }
         }
      }

   }

   /**
    * Foundation rule. An empty target, the "" that getFoundationTop returns, accepts only a card
    * ending in 01. Otherwise the card must share the target's first character and be exactly one
    * rank higher. Example: "h05" on "h04" gives 5 - 4 = 1, so it is true; "h05" on "s04" fails the
    * suit test.
    */
   private final boolean canPlaceOn(String card, String target) {
      boolean result;
      if (Intrinsics.areEqual(target, "")) {
         result = StringsKt.endsWith(card, "01", false);
      } else {
         String suit = target.substring(0, 1);
         Intrinsics.checkNotNullExpressionValue(suit, "this as java.lang.String…ing(startIndex, endIndex)");
         if (!StringsKt.startsWith(card, suit, false)) {
            result = false;
         } else {
            String cardRank = card.substring(1);
            Intrinsics.checkNotNullExpressionValue(cardRank, "this as java.lang.String).substring(startIndex)");
            // Integer.parseInt throws NumberFormatException if the text after the suit letter is
            // not a number.
            int rank = Integer.parseInt(cardRank);
            String targetRank = target.substring(1);
            Intrinsics.checkNotNullExpressionValue(targetRank, "this as java.lang.String).substring(startIndex)");
            result = rank - Integer.parseInt(targetRank) == 1;
         }
      }

      return result;
   }

   /**
    * Tableau rule; it reports failure with a SolitaireException carrying a message key. A hidden
    * card never moves. A king moves only to an empty column (target ""), and only a king may go
    * there. Otherwise the card must start with the target's first character and be one rank below
    * it: "c07" onto "c08" passes since 8 - 7 = 1, while "c07" onto "c09" throws.
    */
   private final void validateMove(Card card, String target) throws SolitaireException {
      if (card.isHidden()) {
         throw new SolitaireException("only_turned_cards_can_be_moved");
      } else if (!Intrinsics.areEqual(target, "") && StringsKt.endsWith(card.getValue(), "13", false)) {
         throw new SolitaireException("error_kings_must_be_in_empty_column");
      } else if (Intrinsics.areEqual(target, "") && !StringsKt.endsWith(card.getValue(), "13", false)) {
         throw new SolitaireException("error_only_kings_to_empty_column");
      } else if (Intrinsics.areEqual(target, "") && StringsKt.endsWith(card.getValue(), "13", false)) {
         return;
      } else {
         String value = card.getValue();
         String suit = target.substring(0, 1);
         Intrinsics.checkNotNullExpressionValue(suit, "this as java.lang.String…ing(startIndex, endIndex)");
         if (!StringsKt.startsWith(value, suit, false)) {
            throw new SolitaireException("error_cards_same_color");
         } else {
            String targetRank = target.substring(1);
            Intrinsics.checkNotNullExpressionValue(targetRank, "this as java.lang.String).substring(startIndex)");
            int rank = Integer.parseInt(targetRank);
            String cardRank = card.getValue().substring(1);
            Intrinsics.checkNotNullExpressionValue(cardRank, "this as java.lang.String).substring(startIndex)");
            if (rank - Integer.parseInt(cardRank) != 1) {
               throw new SolitaireException("error_card_must_be_one_less");
            }
         }
      }
   }

   /**
    * Returns the value of the last card on the suit's foundation, or "" when the foundation is
    * empty, which canPlaceOn treats as accepting only an ace.
    */
   private final String getFoundationTop(String suit) {
      CardPile pile = this.foundations.get(suit);
      Intrinsics.checkNotNull(pile);
      if (pile.getCards().isEmpty()) {
         return "";
      } else {
         CardPile topPile = this.foundations.get(suit);
         Intrinsics.checkNotNull(topPile);
         return CollectionsKt.last(topPile.getCards()).getValue();
      }
   }

   /**
    * Collects every face-up card from all columns, in column order and from bottom to top within
    * each column.
    */
   private final List<Card> getFaceUpCards() {
      List<Card> allCards = new ArrayList<>();

      for(CardPile pile : this.columns.values()) {
         CollectionsKt.addAll(allCards, pile.getCards());
      }

      List<Card> faceUpCards = new ArrayList<>();
      Iterator<Card> iterator = allCards.iterator();

      while(iterator.hasNext()) {
         Card card = iterator.next();
         if (!card.isHidden()) {
            faceUpCards.add(card);
         }
      }

      return faceUpCards;
   }

   /**
    * Tries each face-up non-king card, in getFaceUpCards order, against each column's top card; a
    * thrown validateMove means an invalid target and is swallowed. An empty column gives target
    * "", which validateMove rejects for every non-king, so this method only proposes non-empty
    * columns. The first valid pair wins, and the moved card may sit below other face-up cards.
    */
   private final SolitaireBoard.Move findStandardMove() {
      List<Card> candidates = new ArrayList<>();

      for(Card card : this.getFaceUpCards()) {
         if (!StringsKt.endsWith(card.getValue(), "13", false)) {
            candidates.add(card);
         }
      }

      for(Card card : candidates) {
         for(int i = 0; i < 8; ++i) {
            try {
               Card topCard = this.getTopCardAt(i);
               String toCard;
               if (topCard == null || (toCard = topCard.getValue()) == null) {
                  toCard = "";
               }

               this.validateMove(card, toCard);
               Position pos = this.findCard(card.getValue());
               Integer fromCol = pos != null ? pos.getColumn() : null;
               // Skips the card's own column. With column [c07, c08] and c08 on top, c07 passes
               // validateMove against c08 even though both are in the same column; this check
               // rejects that pair.
               if (fromCol == null || fromCol != i) {
                  Intrinsics.checkNotNull(fromCol);
                  return new SolitaireBoard.Move(SolitaireBoard.MoveType.STANDARD_MOVE, card.getValue(), fromCol, toCard, i);
               }
            } catch (Exception e) {
               // Not a valid target column; try the next one.
            }
         }
      }

      return new SolitaireBoard.Move(SolitaireBoard.MoveType.NONE_MOVE, "", -1, "", -1);
   }

   /**
    * Scans columns in key order and each column from row 0 upward, and returns the first exact
    * match with its column, row and Card. Foundations are not searched, so null means the card is
    * in no column.
    */
   public final Position findCard(String value) {
      Intrinsics.checkNotNullParameter(value, "value");

      for(Map.Entry<Integer, CardPile> entry : this.columns.entrySet()) {
         int size = entry.getValue().getCards().size();

         for(int row = 0; row < size; ++row) {
            if (Intrinsics.areEqual(entry.getValue().getCards().get(row).getValue(), value)) {
               return new Position(entry.getKey(), row, entry.getValue().getCards().get(row));
            }
         }
      }

      return null;
   }

   /**
    * Returns the matched card plus every card above it, bottom to top, in a new list that holds
    * the same Card objects. An unknown value gives an empty list. Each collected card and the
    * final count are also printed to standard output.
    */
   public final List<Card> getStackFrom(String value) {
      Intrinsics.checkNotNullParameter(value, "value");
      List<Card> cards = new ArrayList<>();

      for(Map.Entry<Integer, CardPile> entry : this.columns.entrySet()) {
         int size = entry.getValue().getCards().size();

         for(int row = 0; row < size; ++row) {
            if (Intrinsics.areEqual(entry.getValue().getCards().get(row).getValue(), value)) {
               int columnSize = entry.getValue().getCards().size();

               // row continues from the match, so this loop copies the rows from the match up to
               // the top.
               for(; row < columnSize; ++row) {
                  cards.add(entry.getValue().getCards().get(row));
                  System.out.println(entry.getValue().getCards().get(row));
               }

               System.out.println("cards size: " + cards.size());
               return cards;
            }
         }
      }

      return cards;
   }

   /**
    * Maps the first character s to 0, h to 1, c to 2 and anything else to 3. An empty string makes
    * substring throw StringIndexOutOfBoundsException.
    */
   public final int getSuitIndex(String card) {
      Intrinsics.checkNotNullParameter(card, "card");
      String suit = card.substring(0, 1);
      Intrinsics.checkNotNullExpressionValue(suit, "this as java.lang.String…ing(startIndex, endIndex)");
      switch (suit) {
         case "s":
            return 0;
         case "h":
            return 1;
         case "c":
            return 2;
         default:
            return 3;
      }
   }

   /**
    * Needs getCardCodes to hold at least 52 codes, which are used in list order. put replaces any
    * existing piles, so cards from an earlier game are dropped.
    */
   public final void deal(Deck cardDeck) {
      Intrinsics.checkNotNullParameter(cardDeck, "cardDeck");
      // Keeps the score, resets everything else.
      this.state = new SolitaireBoard.GameState(this.state.getScore(), 0, false, false, false, false, 0, 126, null);
      // Listeners hear moves drop to zero before any cards are laid out.
      Iterator<Function2<Integer, Integer, Unit>> listeners = this.scoreListeners.iterator();

      while(listeners.hasNext()) {
         listeners.next().invoke(this.getState().getScore(), this.getState().getMoves());
      }

      String[] suits = new String[]{"s", "h", "c", "d"};

      for(int s = 0; s < 4; ++s) {
         this.getFoundations().put(suits[s], new CardPile());
      }

      for(int i = 0; i < 8; ++i) {
         this.columns.put(i, new CardPile());
      }

      // The first four cards of columns 0-3 are dealt face down, all others face up.
      for(int i = 0; i < 52; ++i) {
         // Cards are dealt round-robin to column i % 8, so the hidden ranges 0-3, 8-11, 16-19 and
         // 24-27 land in rows 0-3 of columns 0-3. Since 52 = 6 × 8 + 4, columns 0-3 get 7 cards (4
         // hidden, 3 face up) and columns 4-7 get 6 face-up cards.
         int col = i % 8;
         if (0 <= i && 3 >= i) {
            CardPile pile = this.columns.get(col);
            if (pile != null) {
               List<Card> cards = pile.getCards();
               if (cards != null) {
                  cards.add(new Card(true, cardDeck.getCardCodes().get(i)));
               }
            }
         } else if (8 <= i && 11 >= i) {
            CardPile pile = this.columns.get(col);
            if (pile != null) {
               List<Card> cards = pile.getCards();
               if (cards != null) {
                  cards.add(new Card(true, cardDeck.getCardCodes().get(i)));
               }
            }
         } else if (16 <= i && 19 >= i) {
            CardPile pile = this.columns.get(col);
            if (pile != null) {
               List<Card> cards = pile.getCards();
               if (cards != null) {
                  cards.add(new Card(true, cardDeck.getCardCodes().get(i)));
               }
            }
         } else if (24 <= i && 27 >= i) {
            CardPile pile = this.columns.get(col);
            if (pile != null) {
               List<Card> cards = pile.getCards();
               if (cards != null) {
                  cards.add(new Card(true, cardDeck.getCardCodes().get(i)));
               }
            }
         } else {
            CardPile pile = this.columns.get(col);
            if (pile != null) {
               List<Card> cards = pile.getCards();
               if (cards != null) {
                  cards.add(new Card(false, cardDeck.getCardCodes().get(i)));
               }
            }
         }
      }

   }

   /**
    * Returns the last card of the column, or null for a null index, a missing column or an empty
    * column.
    */
   private final Card getTopCardAt(Integer column) {
      if (column != null && this.columns.get(column) != null) {
         CardPile pile = this.columns.get(column);
         Intrinsics.checkNotNull(pile);
         if (pile.getCards().size() != 0) {
            CardPile topPile = this.columns.get(column);
            Intrinsics.checkNotNull(topPile);
            return CollectionsKt.last(topPile.getCards());
         }
      }

      return null;
   }

   /**
    * Returns the first empty column in insertion order, which is the lowest index after deal, or
    * null when every column holds cards.
    */
   private final Integer findEmptyColumn() {
      Map<Integer, CardPile> emptyColumns = new LinkedHashMap<>();

      for(Map.Entry<Integer, CardPile> entry : this.columns.entrySet()) {
         if (entry.getValue().getCards().isEmpty()) {
            emptyColumns.put(entry.getKey(), entry.getValue());
         }
      }

      return CollectionsKt.firstOrNull(emptyColumns.keySet());
   }

   /**
    * Proposes moving a face-up king that is not already at row 0 onto the first empty column,
    * checking h13, s13, d13 and c13 in that order. The toCard "cardplace" marks the empty-column
    * target. Without an empty column it returns NONE_MOVE at once.
    */
   private final SolitaireBoard.Move findKingMove() {
      Integer emptyColumn = this.findEmptyColumn();
      if (emptyColumn != null) {
         int emptyCol = emptyColumn.intValue();

         for(String king : CollectionsKt.listOf(new String[]{"h13", "s13", "d13", "c13"})) {
            Position pos = this.findCard(king);
            if (pos != null && pos.getRow() > 0 && !pos.getCard().isHidden()) {
               return new SolitaireBoard.Move(SolitaireBoard.MoveType.KING_MOVE, king, pos.getColumn(), "cardplace", emptyCol);
            }
         }
      }

      return new SolitaireBoard.Move(SolitaireBoard.MoveType.NONE_MOVE, "", -1, "", -1);
   }

   /**
    * Checks the top cards of columns 0 to 7 in order and proposes the first one canPlaceOn accepts
    * on its own suit's foundation. An empty foundation gives ACE_MOVE with "aceplace" as toCard;
    * otherwise TO_ACE_MOVE names the current foundation top, for example "d02" when moving "d03".
    * toCol is -1 because a foundation has no column index.
    */
   private final SolitaireBoard.Move findFoundationMove() {
      for(int i = 0; i < 8; ++i) {
         Card card = this.getTopCardAt(i);
         if (card != null) {
            String suit = card.getValue().substring(0, 1);
            Intrinsics.checkNotNullExpressionValue(suit, "this as java.lang.String…ing(startIndex, endIndex)");
            String foundationTop = this.getFoundationTop(suit);
            if (this.canPlaceOn(card.getValue(), foundationTop)) {
               return Intrinsics.areEqual(foundationTop, "") ? new SolitaireBoard.Move(SolitaireBoard.MoveType.ACE_MOVE, card.getValue(), i, "aceplace", -1) : new SolitaireBoard.Move(SolitaireBoard.MoveType.TO_ACE_MOVE, card.getValue(), i, foundationTop, -1);
            }
         }
      }

      return new SolitaireBoard.Move(SolitaireBoard.MoveType.NONE_MOVE, "", -1, "", -1);
   }

   /**
    * Priority order is king to empty column, then column top to foundation, then tableau move.
    * Each finder returns NONE_MOVE when it has nothing, and findStandardMove's result is returned
    * as the final answer even when it is NONE_MOVE.
    */
   public final SolitaireBoard.Move getHint() {
      SolitaireBoard.Move move = this.findKingMove();
      if (move.getMoveType() != SolitaireBoard.MoveType.NONE_MOVE) {
         return move;
      } else {
         move = this.findFoundationMove();
         return move.getMoveType() != SolitaireBoard.MoveType.NONE_MOVE ? move : this.findStandardMove();
      }
   }

   /**
    * Reveals the first hidden top card in columns 0 to 3 and returns its value, or "" when none is
    * hidden. deal places hidden cards only in those columns. Score and moves are unchanged.
    */
   public final String takeTurnedCard() {
      for(int col = 0; col < 4; ++col) {
         Card topCard = this.getTopCardAt(col);
         if (topCard != null && topCard.isHidden()) {
            topCard.setHidden(false);
            return topCard.getValue();
         }
      }

      return "";
   }

   /**
    * The named card only selects its column; cards are then taken from that column's top while
    * they fit, whatever the named card's row. Returns the moved cards in the order they moved, or
    * an empty list if the card is in no column or the top card does not fit.
    */
   public final List<Card> moveToFoundation(String card) {
      Intrinsics.checkNotNullParameter(card, "card");
      List<Card> movedCards = new ArrayList<>();
      Position pos = this.findCard(card);
      if (pos != null) {
         int col = pos.getColumn();
         CardPile column = this.getColumns().get(col);
         Intrinsics.checkNotNull(column);

         // Moves cards from the top of the column while each one fits on its foundation.
         for(Card currentCard : CollectionsKt.reversed(column.getCards())) {
            String suit = currentCard.getValue().substring(0, 1);
            Intrinsics.checkNotNullExpressionValue(suit, "this as java.lang.String…ing(startIndex, endIndex)");
            if (!this.canPlaceOn(currentCard.getValue(), this.getFoundationTop(suit))) {
               break;
            }

            CardPile foundation = this.getFoundations().get(suit);
            Intrinsics.checkNotNull(foundation);
            foundation.getCards().add(currentCard);
            movedCards.add(currentCard);
            CardPile source = this.getColumns().get(col);
            Intrinsics.checkNotNull(source);
            CardPile sizePile = this.getColumns().get(col);
            Intrinsics.checkNotNull(sizePile);
            // Removes the column's last card, which is currentCard because cards leave strictly
            // from the top.
            source.getCards().remove(sizePile.getCards().size() - 1);
            SolitaireBoard.GameState gameState = this.getState();
            String rank = currentCard.getValue().substring(1);
            Intrinsics.checkNotNullExpressionValue(rank, "this as java.lang.String).substring(startIndex)");
            // Adds the rank, plus 9 more for an ace, so an ace is worth 10 and a king 13. Example:
            // moving h01 and then h02 adds 10 + 2 = 12.
            gameState.setScore(gameState.getScore() + Integer.parseInt(rank));
            String aceRank = currentCard.getValue().substring(1);
            Intrinsics.checkNotNullExpressionValue(aceRank, "this as java.lang.String).substring(startIndex)");
            if (Integer.parseInt(aceRank) == 1) {
               gameState = this.getState();
               gameState.setScore(gameState.getScore() + 9);
            }

            Iterator<Function2<Integer, Integer, Unit>> listeners = this.getScoreListeners().iterator();

            while(listeners.hasNext()) {
               listeners.next().invoke(this.getState().getScore(), this.getState().getMoves());
            }
         }
      }

      // moves rises by one per call however many cards moved, and the listeners are then called
      // again with the new count.
      if (movedCards.size() > 0) {
         SolitaireBoard.GameState gameState = this.getState();
         gameState.setMoves(gameState.getMoves() + 1);
         for(Function2<Integer, Integer, Unit> listener : this.scoreListeners) {
            listener.invoke(this.getState().getScore(), gameState.getMoves());
         }
      }

      return movedCards;
   }

   /**
    * Runs the one-shot checks in this order, so a callback sees every bonus awarded earlier in the
    * same call; for example, the onAllRevealed score already includes a suits bonus granted just
    * before it.
    */
   public final void checkAchievements() {
      this.checkWon();
      this.checkSuitsEmptied();
      this.checkAllRevealed();
      this.checkKingsStacked();
   }

   /**
    * Moves the named card and every card above it onto column col. An invalid move throws from
    * validateMove before anything changes, and an unknown card does nothing. Score is unchanged
    * and moves rises by one.
    */
   public final void moveStack(String card, int col) throws SolitaireException {
      Intrinsics.checkNotNullParameter(card, "card");
      List<Card> movedCards = new ArrayList<>();
      Position pos = this.findCard(card);
      if (pos != null) {
         Card movingCard = pos.getCard();
         // A missing or empty target column yields "", so only a king can move there.
         Card targetCard = this.getTopCardAt(col);
         String target = "";
         if (targetCard != null) {
            String targetValue = targetCard.getValue();
            if (targetValue != null) {
               target = targetValue;
            }
         }

         this.validateMove(movingCard, target);
         CardPile source = this.getColumns().get(pos.getColumn());
         Intrinsics.checkNotNull(source);
         // i starts at the source column's top index and walks down to the moved card's row.
         int i = source.getCards().size() - 1;
         int row = pos.getRow();
         if (row <= i) {
            // Takes the cards from the top of the column down to the moved card, keeping their order.
            while(true) {
               CardPile from = this.getColumns().get(pos.getColumn());
               Intrinsics.checkNotNull(from);
               // Inserting at index 0 while walking down keeps the original bottom-to-top order.
               // Example: for column [x, a, b], moving a takes b and then a, which gives [a, b].
               movedCards.add(0, from.getCards().get(i));
               CardPile removeFrom = this.getColumns().get(pos.getColumn());
               Intrinsics.checkNotNull(removeFrom);
               removeFrom.getCards().remove(i);
               if (i == row) {
                  break;
               }

               --i;
            }
         }

         CardPile destination = this.getColumns().get(col);
         Intrinsics.checkNotNull(destination);
         // Appends the stack on top of the destination's current top card.
         destination.getCards().addAll(movedCards);

         SolitaireBoard.GameState gameState = this.getState();
         gameState.setMoves(gameState.getMoves() + 1);
         for(Function2<Integer, Integer, Unit> listener : this.getScoreListeners()) {
            listener.invoke(this.getState().getScore(), gameState.getMoves());
         }
      }

   }

   /**
    * Value object for a hinted move: the card, its source column, the target card value or a
    * "aceplace"/"cardplace" marker, and the target column, with -1 where a column does not apply.
    * equals and hashCode compare all five fields.
    */
   public static final class Move {
      private final SolitaireBoard.MoveType moveType;
      private final String card;
      private final int fromCol;
      private final String toCard;
      private final int toCol;

      public Move(SolitaireBoard.MoveType moveType, String card, int fromCol, String toCard, int toCol) {
         Intrinsics.checkNotNullParameter(moveType, "moveType");
         Intrinsics.checkNotNullParameter(card, "card");
         Intrinsics.checkNotNullParameter(toCard, "toCard");
         this.moveType = moveType;
         this.card = card;
         this.fromCol = fromCol;
         this.toCard = toCard;
         this.toCol = toCol;
      }

      public final String getCard() {
         return this.card;
      }

      public final int getFromCol() {
         return this.fromCol;
      }

      public final SolitaireBoard.MoveType getMoveType() {
         return this.moveType;
      }

      public final String getToCard() {
         return this.toCard;
      }

      public final int getToCol() {
         return this.toCol;
      }

      @Override
      public String toString() {
         return "Move(moveType=" + this.moveType + ", card=" + this.card + ", fromCol=" + this.fromCol + ", toCard=" + this.toCard + ", toCol=" + this.toCol + ")";
      }

      @Override
      public int hashCode() {
         return (((this.moveType.hashCode() * 31 + this.card.hashCode()) * 31 + this.fromCol) * 31 + this.toCard.hashCode()) * 31 + this.toCol;
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         }

         if (!(other instanceof SolitaireBoard.Move)) {
            return false;
         }

         SolitaireBoard.Move move = (SolitaireBoard.Move)other;
         if (this.moveType != move.moveType) {
            return false;
         }

         if (!Intrinsics.areEqual(this.card, move.card)) {
            return false;
         }

         if (this.fromCol != move.fromCol) {
            return false;
         }

         if (!Intrinsics.areEqual(this.toCard, move.toCard)) {
            return false;
         }

         return this.toCol == move.toCol;
      }
   }

   /**
    * Mutable score, counters and flags. deal replaces the whole object, so a reference taken from
    * getState before deal no longer follows the board.
    */
   public static final class GameState {
      private int score;
      private int moves;
      private boolean allRevealed;
      private boolean kingsStacked;
      private boolean suitsEmptied;
      private boolean won;
      private int penalty;

      public GameState(int score, int moves, boolean allRevealed, boolean kingsStacked, boolean suitsEmptied, boolean won, int penalty) {
         this.score = score;
         this.moves = moves;
         this.allRevealed = allRevealed;
         this.kingsStacked = kingsStacked;
         this.suitsEmptied = suitsEmptied;
         this.won = won;
         this.penalty = penalty;
      }

      // Each set bit in mask replaces the matching argument with its default.
      public GameState(int score, int moves, boolean allRevealed, boolean kingsStacked, boolean suitsEmptied, boolean won, int penalty, int mask, DefaultConstructorMarker marker) {
         // Bits 1, 2, 4, 8, 0x10, 0x20 and 0x40 map to score, moves, allRevealed, kingsStacked,
         // suitsEmptied, won and penalty in that order; for example, mask 3 resets only score and
         // moves.
         this((mask & 1) != 0 ? 0 : score, (mask & 2) != 0 ? 0 : moves, (mask & 4) != 0 ? false : allRevealed, (mask & 8) != 0 ? false : kingsStacked,
                 (mask & 0x10) != 0 ? false : suitsEmptied, (mask & 0x20) != 0 ? false : won, (mask & 0x40) != 0 ? 0 : penalty);
      }

      public final boolean getSuitsEmptied() {
         return this.suitsEmptied;
      }

      public final boolean getAllRevealed() {
         return this.allRevealed;
      }

      public final boolean getWon() {
         return this.won;
      }

      public final boolean getKingsStacked() {
         return this.kingsStacked;
      }

      public final int getMoves() {
         return this.moves;
      }

      public final int getScore() {
         return this.score;
      }

      public final int getPenalty() {
         return this.penalty;
      }

      public final void setSuitsEmptied(boolean suitsEmptied) {
         this.suitsEmptied = suitsEmptied;
      }

      public final void setAllRevealed(boolean allRevealed) {
         this.allRevealed = allRevealed;
      }

      public final void setWon(boolean won) {
         this.won = won;
      }

      public final void setKingsStacked(boolean kingsStacked) {
         this.kingsStacked = kingsStacked;
      }

      public final void setMoves(int moves) {
         this.moves = moves;
      }

      public final void setScore(int score) {
         this.score = score;
      }

      public final void setPenalty(int penalty) {
         this.penalty = penalty;
      }
   }

   /**
    * NONE_MOVE is what each finder returns when it has no move, paired with "" cards and -1
    * columns.
    */
   public static enum MoveType {
      KING_MOVE,
      ACE_MOVE,
      TO_ACE_MOVE,
      STANDARD_MOVE,
      NONE_MOVE;
   }
}
