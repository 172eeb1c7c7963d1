// Stand-in for Play Games' GamesClient: holds the view that game popups would be shown over.
package com.google.android.gms.games;

import android.view.View;

public final class GamesClient {
    private View viewForPopups;

    GamesClient() {
    }

    /**
     * The view is only stored and nothing reads it, so no popup is ever shown, while Play Games
     * presents its popups over this view.
     */
    public void setViewForPopups(View view) {
        this.viewForPopups = view;
    }
}
