/*
 * Shows a full-screen, translucent hint dialog for one solitaire move: a centered icon, a message
 * at the top left and, when a move exists, two card buttons above and below the icon for the
 * source column and the destination. Every tap on the layout, icon, message or a button, and the
 * back key, ends in dismissWithResult. That method reports 1 when there was no move and 0
 * otherwise to the listener registered by showWithCloseListener. The icon is created first because
 * both buttons are positioned relative to its generated view id.
 */
package solitaire.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui2.GradientDrawableBuilder;
import app.ui2.ScreenMetrics;
import app.widget.LabeledButton;

import dk.laj.solitaire.R;

import geometry.CardSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.layout.LayoutParamsBuilder;

import solitaire.SolitaireBoard;

public final class MoveHintDialog extends Dialog {
    private final Context activity;
    private final SolitaireBoard.Move move;
    private final CardSize cardSize;
    private final ImageView icon;
    private final TextView message;
    private final LabeledButton moveHint;
    private final LabeledButton columnHint;

    public MoveHintDialog(Context activity, SolitaireBoard.Move move) {
        super(activity);
        this.activity = activity;
        this.move = move;

        // A card size
        cardSize = new CardSize(
                (int)(0.25f*ScreenMetrics.INSTANCE.getWidthPx()),
                (int)(0.25f*ScreenMetrics.INSTANCE.getWidthPx())
        );
        // cardSize, set just above, is square at a quarter of the screen width, so a
        // 1080-pixel-wide screen gives 270 by 270 pixels. The icon must exist before the buttons,
        // because their layout rules refer to its id.
        icon = createIcon();
        message = createMessage();
        // Both buttons are built for every move type, but they are attached to the layout only
        // when the move type is not NONE_MOVE.
        columnHint = createColumnHint(move);
        moveHint = createMoveHint(move);

        // Setup the dialog
        setCanceledOnTouchOutside(false);
        final Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(
                    new GradientDrawableBuilder(getContext())
                            .setStartColor(ScreenMetrics.INSTANCE.resolveThemeAttr(R.attr.sameAsBackground, getContext()))
                            .setTransparency(0.3f)
                            .build());
        }
        // The title has to be removed before setContentView below, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        RelativeLayout layout = new RelativeLayout(getContext());
        layout.setLayoutParams(new LayoutParamsBuilder().matchParent().build());
        if (move.getMoveType() != SolitaireBoard.MoveType.NONE_MOVE) {
            layout.addView(columnHint);
            layout.addView(moveHint);
        }
        layout.addView(icon);
        layout.addView(message);

        setContentView(layout);
        // Stretching the window to match its parent after the content is set makes the translucent
        // background and the clickable layout cover the whole screen, so a tap anywhere closes the
        // dialog.
        Window hintWindow = getWindow();
        if (hintWindow != null) {
            hintWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Setup event handler when layout is clicked
        layout.setOnClickListener(this::onLayoutClicked);
    }
    private void onLayoutClicked(View v) {
        dismissWithResult();
    }

    private ImageView createIcon() {
        ImageView icon = new ImageView(getContext());
        icon.setId(View.generateViewId());
        // With no move, the sad smiley is drawn at 1.5 times the card size, which is 405 pixels on
        // the 270-pixel example. The arrow for a real move is half the card size, 135 pixels,
        // which leaves room for the buttons above and below it.
        if (move.getMoveType() == SolitaireBoard.MoveType.NONE_MOVE) {
            icon.setImageResource(R.drawable.sad_smiley);
            icon.setLayoutParams(new LayoutParamsBuilder()
                    .centerInParent()
                    .size((int) (1.5f * cardSize.getX()), (int) (1.5f * cardSize.getY()))
                    .build());
        } else {
            icon.setImageResource(R.drawable.arrow);
            icon.setLayoutParams(new LayoutParamsBuilder()
                    .centerInParent()
                    .size((int) (0.5f * cardSize.getX()), (int) (0.5f * cardSize.getY()))
                    .build());
        }
        icon.setOnClickListener(this::onIconClicked);
        return icon;
    }
    private void onIconClicked(View v) {
        dismissWithResult();
    }

    private LabeledButton createColumnHint(SolitaireBoard.Move move) {
        // Columns are counted from zero in the move, so one is added for display: a fromCol of 0
        // is shown as column 1.
        String moveLabel = activity.getString(R.string.hint_column,
                String.valueOf(move.getFromCol()+1));
        LabeledButton button = new LabeledButton(
                getContext(),
                moveLabel,
                CardDrawables.resolver.getDrawableId(move.getCard()), 0, 0);
        button.setWidthFactor(0.75f);
        button.setLayoutParams(new LayoutParamsBuilder()
                .above(icon.getId())
                .alignLeftTo(icon.getId())
                .size(cardSize)
                .build());
        button.setOnClickListener(this::onColumnHintClicked);
        return button;
    }
    private void onColumnHintClicked(View v) {
        dismissWithResult();
    }

    private TextView createMessage() {
        TextView message = new TextView(getContext());
        // The text comes from a string resource that CardMessages picks for this move.
        int messageRes = CardMessages.INSTANCE.hintMessageRes(move);
        message.setText(getContext().getString(messageRes));
        message.setLayoutParams(new LayoutParamsBuilder()
                .alignParentLeft()
                .alignParentTop()
                .margin(0, 0, 0, 20)
                .build());
        message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
        message.setOnClickListener(this::onMessageClicked);
        return message;
    }
    private void onMessageClicked(View v) {
        dismissWithResult();
    }

    private LabeledButton createMoveHint(SolitaireBoard.Move move) {
        String moveLabel;
        // Moves to or from the ace piles get fixed labels. Every other type, including NONE_MOVE,
        // is labelled with the one-based destination column, the same way as the source column.
        switch (move.getMoveType()) {
            case ACE_MOVE:
                moveLabel = activity.getString(R.string.hint_ace);
                break;
            case TO_ACE_MOVE:
                moveLabel = activity.getString(R.string.hint_to_ace);
                break;
            default:
                moveLabel = activity.getString(R.string.hint_column,
                        String.valueOf(move.getToCol()+1));
                break;
        }
        LabeledButton button = new LabeledButton(
                getContext(),
                moveLabel,
                CardDrawables.resolver.getDrawableId(move.getToCard()), 0, 0);
        button.setWidthFactor(0.75f);
        button.setLayoutParams(new LayoutParamsBuilder()
                .below(icon.getId())
                .alignLeftTo(icon.getId())
                .size(cardSize)
                .build());
        button.setOnClickListener(this::onMoveHintClicked);
        return button;
    }
    private void onMoveHintClicked(View v) {
        dismissWithResult();
    }

    private void dismissWithResult() {
        // The listener is called with 1 when no move was found and 0 for any real move. It runs
        // before dismiss, while the dialog is still showing.
        int result = (move.getMoveType() == SolitaireBoard.MoveType.NONE_MOVE) ? 1 : 0;
        if (closeListener != null) {
            closeListener.invoke(result);
        }
        dismiss();
    }

    /**
     * The back key goes through the same path as a tap, so the listener is still notified.
     */
    @Override
    public void onBackPressed() {
        dismissWithResult();
    }

    /**
     * This stays null unless showWithCloseListener is used. A dialog opened with plain show()
     * still closes, but it reports no result.
     */
    private Function1<? super Integer, Unit> closeListener;
    public final void showWithCloseListener(
            Function1<? super Integer, Unit> closeListener) {
        this.closeListener = closeListener;
        super.show();
    }
}
