/*
 * Shows the game rules as an overlay dialog holding two 600 by 360 images stacked in a nested
 * table, each padded 32 from above. Closing the dialog hands back the underlying screen stored
 * through setScreen, and show plays the dialog's opening after the base show.
 */
package elsara.multicheckers.game.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

import elsara.multicheckers.game.MultiCheckers;
import elsara.multicheckers.game.actor.BigDialog;

public class RulesScreen extends OverlayScreen {
    private final BigDialog dialog;

    public RulesScreen(MultiCheckers game) {
        super(game);

        Locale locale = Locale.getDefault();
        I18NBundle i18NBundle = I18NBundle.createBundle(Gdx.files.internal("MyBundle"), locale);

        dialog = new BigDialog(() -> game.setScreenRaw(this.screen), i18NBundle.get("rules0"), game.getSkin());
        Table content = new Table(game.getSkin());
        content.setFillParent(true);
        content.add(new Image(game.getSkin(), "rules1")).height(360).width(600).padTop(32);
        content.row();
        content.add(new Image(game.getSkin(), "rules2")).height(360).width(600).padTop(32);
        dialog.content.add(content);

        stage.addActor(dialog);
    }

    @Override
    public void show() {
        super.show();
        dialog.show();
    }
}
