/*
 * Shows stored game statistics in an overlay dialog with two sections: a singleplayer grid of
 * wins, losses and games per bot difficulty, and a multiplayer row of white wins, black wins and
 * total games. The constructor builds the whole layout once and keeps the value labels in fields
 * with no text, and resetLabels fills them from PreferenceManager on every show. Each section's
 * clean button opens a reset screen. The opening flag, raised by setScreen, decides whether show
 * also plays the dialog's opening or only refreshes the numbers.
 */
package elsara.multicheckers.game.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

import elsara.multicheckers.game.MultiCheckers;
import elsara.multicheckers.game.PreferenceManager;
import elsara.multicheckers.game.actor.BigDialog;
import elsara.multicheckers.game.actor.ClickSoundListener;
import elsara.multicheckers.game.actor.OpacityPressAction;

public class StatisticsScreen extends OverlayScreen {
    /**
     * Inner padding applied to every statistics cell container.
     */
    private static final float PADDING = 16;
    private final BigDialog dialog;
    /**
     * Value labels are kept as fields so resetLabels can rewrite their text on each show without
     * rebuilding the tables.
     */
    private final Label easyWins;
    private final Label easyLosses;
    private final Label easyGames;
    private final Label normalWins;
    private final Label normalLosses;
    private final Label normalGames;
    private final Label hardWins;
    private final Label hardLosses;
    private final Label hardGames;
    private final Label whiteWins;
    private final Label blackWins;
    private final Label allGames;
    /**
     * True from a setScreen call until the next show, marking that the dialog's opening still has
     * to play.
     */
    private boolean opening;

    public StatisticsScreen(MultiCheckers game) {
        super(game);

        Locale locale = Locale.getDefault();
        I18NBundle i18NBundle = I18NBundle.createBundle(Gdx.files.internal("MyBundle"), locale);

        dialog = new BigDialog(() -> game.setScreenRaw(this.screen), i18NBundle.get("stat0"), game.getSkin());
        // Content gets 64 of padding on the left, right and bottom but none on top, and layout
        // rounding to whole pixels is off.
        dialog.content.pad(64).padTop(0).setRound(false);

        // Content uses two columns: a section title that takes the spare width and aligns left,
        // and that section's clean button beside it; the stat tables below span both columns.
        dialog.content.add(i18NBundle.get("stat1"), "noto-sans-bold-small-black").expandX().left().padBottom(12);
        Button cleanSingle = new Button(game.getSkin(), "clean");
        cleanSingle.addAction(new OpacityPressAction());
        cleanSingle.addListener(new ClickSoundListener());
        cleanSingle.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Opens the singleplayer reset confirmation; the counts shown here change only
                // when resetLabels runs again in a later show.
                game.setScreen(SingleplayerResetScreen.class);
            }
        });
        dialog.content.add(cleanSingle);
        dialog.content.row();
        // A four-column grid: a header row of wins, losses and games beside a corner cell, then
        // one row per difficulty with its name and three value cells.
        Table singleplayer = new Table();
        Container<Label> wins = new Container<>(new Label(i18NBundle.get("stat3"), game.getSkin(), "noto-sans-bold-tiny-black"));
        // An outline image fills the top-left cell so the corner keeps the same border as the
        // header cells beside it.
        singleplayer.add(new Image(game.getSkin(), "nearest/outline")).fill();
        singleplayer.add(wins).expandX().fill().getActor().pad(PADDING).setBackground(game.getSkin().getDrawable("nearest/outline"), false);
        Container<Label> losses = new Container<>(new Label(i18NBundle.get("stat4"), game.getSkin(), "noto-sans-bold-tiny-black"));
        singleplayer.add(losses).expandX().fill().getActor().pad(PADDING).setBackground(game.getSkin().getDrawable("nearest/outline"), false);
        Container<Label> games = new Container<>(new Label(i18NBundle.get("stat5"), game.getSkin(), "noto-sans-bold-tiny-black"));
        singleplayer.add(games).expandX().fill().getActor().pad(PADDING).setBackground(game.getSkin().getDrawable("nearest/outline"), false);
        singleplayer.row();
        Container<Label> easy = new Container<>(new Label(i18NBundle.get("bot1"), game.getSkin(), "noto-sans-bold-tiny-black"));
        singleplayer.add(easy).expandX().fill().getActor().pad(PADDING).setBackground(game.getSkin().getDrawable("nearest/outline"), false);
        // Created with no text; resetLabels supplies the number on each show.
        easyWins = new Label(null, game.getSkin(), "noto-sans-bold-tiny-black");
        singleplayer.add(new Container<>(easyWins)).expandX().fill().getActor().pad(PADDING).setBackground(game.getSkin().getDrawable("nearest/outline"), false);
        easyLosses = new Label(null, game.getSkin(), "noto-sans-bold-tiny-black");
        singleplayer.add(new Container<>(easyLosses)).expandX().fill().getActor().pad(PADDING).setBackground(game.getSkin().getDrawable("nearest/outline"), false);
        easyGames = new Label(null, game.getSkin(), "noto-sans-bold-tiny-black");
        singleplayer.add(new Container<>(easyGames)).expandX().fill().getActor().pad(PADDING).setBackground(game.getSkin().getDrawable("nearest/outline"), false);
        singleplayer.row();
        Container<Label> normal = new Container<>(new Label(i18NBundle.get("bot2"), game.getSkin(), "noto-sans-bold-tiny-black"));
        singleplayer.add(normal).expandX().fill().getActor().pad(PADDING).setBackground(game.getSkin().getDrawable("nearest/outline"), false);
        normalWins = new Label(null, game.getSkin(), "noto-sans-bold-tiny-black");
        singleplayer.add(new Container<>(normalWins)).expandX().fill().getActor().pad(PADDING).setBackground(game.getSkin().getDrawable("nearest/outline"), false);
        normalLosses = new Label(null, game.getSkin(), "noto-sans-bold-tiny-black");
        singleplayer.add(new Container<>(normalLosses)).expandX().fill().getActor().pad(PADDING).setBackground(game.getSkin().getDrawable("nearest/outline"), false);
        normalGames = new Label(null, game.getSkin(), "noto-sans-bold-tiny-black");
        singleplayer.add(new Container<>(normalGames)).expandX().fill().getActor().pad(PADDING).setBackground(game.getSkin().getDrawable("nearest/outline"), false);
        singleplayer.row();
        Container<Label> hard = new Container<>(new Label(i18NBundle.get("bot3"), game.getSkin(), "noto-sans-bold-tiny-black"));
        singleplayer.add(hard).expandX().fill().getActor().pad(PADDING).setBackground(game.getSkin().getDrawable("nearest/outline"), false);
        hardWins = new Label(null, game.getSkin(), "noto-sans-bold-tiny-black");
        singleplayer.add(new Container<>(hardWins)).expandX().fill().getActor().pad(PADDING).setBackground(game.getSkin().getDrawable("nearest/outline"), false);
        hardLosses = new Label(null, game.getSkin(), "noto-sans-bold-tiny-black");
        singleplayer.add(new Container<>(hardLosses)).expandX().fill().getActor().pad(PADDING).setBackground(game.getSkin().getDrawable("nearest/outline"), false);
        hardGames = new Label(null, game.getSkin(), "noto-sans-bold-tiny-black");
        singleplayer.add(new Container<>(hardGames)).expandX().fill().getActor().pad(PADDING).setBackground(game.getSkin().getDrawable("nearest/outline"), false);
        // colspan(2) lets the grid span both the title and button columns, and growX stretches it
        // to the full content width.
        dialog.content.add(singleplayer).colspan(2).growX();

        dialog.content.row();
        // An empty 64-high cell in its own row spaces the singleplayer section from the
        // multiplayer one.
        dialog.content.add().height(64);
        dialog.content.row();

        dialog.content.add(i18NBundle.get("stat2"), "noto-sans-bold-small-black").expandX().left().padBottom(12);
        Button cleanMulti = new Button(game.getSkin(), "clean");
        cleanMulti.addAction(new OpacityPressAction());
        cleanMulti.addListener(new ClickSoundListener());
        cleanMulti.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Opens the multiplayer reset confirmation, the counterpart of the singleplayer
                // clean button above.
                game.setScreen(MultiplayerResetScreen.class);
            }
        });
        dialog.content.add(cleanMulti);
        dialog.content.row();
        // Three columns: headers for white wins, black wins and total games, then one row of
        // values.
        Table multiplayer = new Table();

        Container<Label> white = new Container<>(new Label(i18NBundle.get("stat6"), game.getSkin(), "noto-sans-bold-tiny-black"));
        multiplayer.add(white).expandX().fill().getActor().pad(PADDING).center().setBackground(game.getSkin().getDrawable("nearest/outline"), false);
        Container<Label> black = new Container<>(new Label(i18NBundle.get("stat7"), game.getSkin(), "noto-sans-bold-tiny-black"));
        multiplayer.add(black).expandX().fill().getActor().pad(PADDING).setBackground(game.getSkin().getDrawable("nearest/outline"), false);
        // The games header reuses the same bundle key as the singleplayer games column.
        Container<Label> all = new Container<>(new Label(i18NBundle.get("stat5"), game.getSkin(), "noto-sans-bold-tiny-black"));
        multiplayer.add(all).expandX().fill().getActor().pad(PADDING).setBackground(game.getSkin().getDrawable("nearest/outline"), false);
        multiplayer.row();

        whiteWins = new Label(null, game.getSkin(), "noto-sans-bold-tiny-black");
        multiplayer.add(new Container<>(whiteWins)).expandX().fill().getActor().pad(PADDING).setBackground(game.getSkin().getDrawable("nearest/outline"), false);
        blackWins = new Label(null, game.getSkin(), "noto-sans-bold-tiny-black");
        multiplayer.add(new Container<>(blackWins)).expandX().fill().getActor().pad(PADDING).setBackground(game.getSkin().getDrawable("nearest/outline"), false);
        allGames = new Label(null, game.getSkin(), "noto-sans-bold-tiny-black");
        multiplayer.add(new Container<>(allGames)).expandX().fill().getActor().pad(PADDING).setBackground(game.getSkin().getDrawable("nearest/outline"), false);
        dialog.content.add(multiplayer).colspan(2).growX();

        stage.addActor(dialog);
    }

    /**
     * Reads every counter from PreferenceManager and writes it into its label, deriving each games
     * cell as a sum rather than reading a stored total. For example, 3 easy wins and 2 easy losses
     * show 5 easy games, and 4 white wins with 6 black wins show 10 multiplayer games, so the
     * multiplayer total is the number of games won by either colour.
     */
    private void resetLabels() {
        int easyWins = PreferenceManager.getInstance().getEasyWins();
        int easyLosses = PreferenceManager.getInstance().getEasyLosses();
        this.easyWins.setText(easyWins);
        this.easyLosses.setText(easyLosses);
        this.easyGames.setText(easyWins + easyLosses);
        int normalWins = PreferenceManager.getInstance().getNormalWins();
        int normalLosses = PreferenceManager.getInstance().getNormalLosses();
        this.normalWins.setText(normalWins);
        this.normalLosses.setText(normalLosses);
        this.normalGames.setText(normalWins + normalLosses);
        int hardWins = PreferenceManager.getInstance().getHardWins();
        int hardLosses = PreferenceManager.getInstance().getHardLosses();
        this.hardWins.setText(hardWins);
        this.hardLosses.setText(hardLosses);
        this.hardGames.setText(hardWins + hardLosses);

        int whiteWins = PreferenceManager.getInstance().getWhiteWins();
        int blackWins = PreferenceManager.getInstance().getBlackWins();
        this.whiteWins.setText(whiteWins);
        this.blackWins.setText(blackWins);
        this.allGames.setText(whiteWins + blackWins);
    }

    @Override
    public void show() {
        super.show();
        if (opening) {
            dialog.show();
            // Clearing the flag here limits the opening to the first show after each setScreen.
            opening = false;
        }
        resetLabels();
    }

    @Override
    public void setScreen(Screen screen) {
        super.setScreen(screen);
        opening = true;
    }
}
