/*
 * Builds a bar of buttons, one per entry of the given ButtonType list, centred and laid out in the
 * LinearLayout's default horizontal orientation. Each type becomes a MenuButton built from its
 * icon, text and colour resources, except SIGNINOUT, which becomes a LoginButton bound to the
 * GamesServices. Every click goes through onButtonClicked, which passes the pressed button's type
 * to each function in clickListeners. Callers register listeners by adding to the list from
 * getClickListeners and can reach individual buttons through getButtonsMap.
 */
package menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.games.GamesServices;
import app.gravity.LayoutGravity;
import app.layout.LinearParamsBuilder;
import app.ui2.ScreenMetrics;
import app.widget.LabeledButton;
import app.widget.LoginButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import dk.laj.solitaire.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The ViewConstructor lint check flags views without the standard constructors; this bar offers
 * only the three-argument one, so it is built in code, not inflated from XML.
 */
@SuppressLint("ViewConstructor")
public final class ButtonBar extends LinearLayout
{


    /**
     * Read at click time, so listeners added after construction still fire, in list order.
     */
    private final List<Function1<ButtonType, Unit>> clickListeners;
    /**
     * Insertion order follows the buttons argument; a duplicated type adds a second view but the
     * map keeps only the last one.
     */
    private final Map<ButtonType, LabeledButton> buttonsMap;
    private final GamesServices gamesServices;

    public ButtonBar(Context context, List<ButtonType> buttons, GamesServices gamesServices)
    {
        super(context);
        this.gamesServices = gamesServices;
        clickListeners = new ArrayList<>();
        buttonsMap = new LinkedHashMap<>();
        setId(View.generateViewId());
        setBackgroundColor(ScreenMetrics.INSTANCE.resolveThemeAttr(R.attr.colorPrimaryVariant, context));
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // Raw pixels, unlike the button sizes below, which are converted from dp.
        int padding = 10;
        setPadding(padding, padding, padding, padding);
        for (ButtonType buttonType : buttons)
        {
            LabeledButton button;
            if (buttonType == ButtonType.SIGNINOUT)
            {
                // no background or text colour
                button = new LoginButton(context, this.gamesServices, R.drawable.gamelib_icon_login_green, 0, 0);
            } else
            {
                // SIGNINOUT's zero resource ids never reach this branch, since it is handled
                // above.
                button = new MenuButton(context, context.getResources().getString(buttonType.getTextRes()), buttonType.getIconRes(), buttonType, ScreenMetrics.INSTANCE.getColor(buttonType.getColorRes(), context));
            }
            // a LabeledButton takes its image size from its height
            button.setLayoutParams(new LinearParamsBuilder().width(ScreenMetrics.INSTANCE.dpToPx(80f)).height(ScreenMetrics.INSTANCE.dpToPx(64f)).margin(ScreenMetrics.INSTANCE.dpToPx(3f)).gravity(LayoutGravity.INSTANCE.getDefaultGravity()).build());
            // The shared static handler receives the bar explicitly so it can reach its listener
            // list.
            button.setOnClickListener(view -> onButtonClicked(ButtonBar.this, view));
            addView(button);
            getButtonsMap().put(buttonType, button);
        }
    }

    /**
     * MenuButton is final and LoginButton is a LabeledButton, so a view matches at most one check
     * and each listener is called once per click. Any other view calls nothing.
     */
    private static void onButtonClicked(ButtonBar buttonBar, View view) {
        for (Function1<ButtonType, Unit> clickListener : buttonBar.clickListeners) {
            if (view instanceof MenuButton) {
                clickListener.invoke(((MenuButton) view).getButtonType());
            }
            if (view instanceof LoginButton) {
                clickListener.invoke(ButtonType.SIGNINOUT);
            }
        }
    }

    /**
     * Stores its ButtonType so the click handler can report which button was pressed.
     */
    public final static class MenuButton extends LabeledButton
    {

        private final ButtonType buttonType;
        public MenuButton(Context context, String text, int icon, ButtonType buttonType, int color)
        {
            // no text colour
            super(context, text, icon, color, 0);
            this.buttonType = buttonType;
        }

        public final ButtonType getButtonType()
        {
            return buttonType;
        }
    }


    /**
     * Returns the live map, not a copy.
     */
    public final Map<ButtonType, LabeledButton> getButtonsMap() {
        return buttonsMap;
    }

    /**
     * This is the same list onButtonClicked iterates, so adding to it is how listeners are
     * registered.
     */
    public final List<Function1<ButtonType, Unit>> getClickListeners() {
        return clickListeners;
    }

    /**
     * Each constant holds a drawable, string and colour resource id. SIGNINOUT holds zeros because
     * its LoginButton is given its own icon and no colours.
     */
    public enum ButtonType
    {
        SHARE(R.drawable.gamelib_icon_share_white, R.string.gamelib_icon_share, R.color.blue_500),
        HELP(R.drawable.gamelib_icon_help_white, R.string.gamelib_icon_help, R.color.orange_500),
        REPLAY(R.drawable.gamelib_icon_refresh_white, R.string.button_new_round, R.color.red_500),
        SETTINGS(R.drawable.gamelib_icon_settings_white, R.string.gamelib_icon_settings, R.color.red_500),
        NOADS(R.drawable.gamelib_icon_noads_white, R.string.solitaire_icon_no_ads, R.color.orange_500),
        HINT(R.drawable.gamelib_icon_hint_white, R.string.gamelib_icon_hint, R.color.blue_500),
        SIGNINOUT(0,0,0);

        private final int iconRes;
        private final int textRes;
        private final int colorRes;

        ButtonType(int iconRes, int textRes, int colorRes)
        {
            this.iconRes = iconRes;
            this.textRes = textRes;
            this.colorRes = colorRes;
        }

        public final int getColorRes()
        {
            return colorRes;
        }

        public final int getIconRes()
        {
            return iconRes;
        }

        public final int getTextRes()
        {
            return textRes;
        }
    }
}
