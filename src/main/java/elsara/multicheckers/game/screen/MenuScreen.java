/*
 * Shows the main menu: a background, four text buttons labelled from the "MyBundle" bundle for the
 * default locale, and a top-right menu button. The first two buttons set single-player on or off,
 * start a game and switch to GameScreen. The third opens OptionsScreen and the fourth opens
 * StatisticsScreen. The menu button blocks input, slides off the top of the screen and opens
 * MenuOverlayScreen; show slides it back in.
 */
package elsara.multicheckers.game.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

import elsara.multicheckers.game.MultiCheckers;
import elsara.multicheckers.game.actor.BackgroundImage;
import elsara.multicheckers.game.actor.ClickSoundListener;
import elsara.multicheckers.game.actor.OpacityPressAction;

public class MenuScreen extends BaseScreen {

    /**
     * Length in seconds of the menu button slide, both out and back in.
     */
    private static final float DURATION = 0.5f;
    private Container<Button> menu;

    public MenuScreen(MultiCheckers game) {
        super(game);

        stage.addActor(new BackgroundImage(game.getSkin()));

        Locale currentLocale = Locale.getDefault();
        // The bundle is chosen by the device's default locale at construction; I18NBundle falls
        // back to the base file when no locale-specific one matches.
        I18NBundle myBundle = I18NBundle.createBundle(Gdx.files.internal("MyBundle"), currentLocale);

        Table table = new Table(game.getSkin());
        table.setFillParent(true);
        table.defaults().pad(32);

        // Labelled by bundle key menu1. Like the other three buttons, it gets the press-opacity
        // action and click sound before its own handler.
        TextButton button = new TextButton(myBundle.get("menu1"), game.getSkin(), "menu");
        button.addAction(new OpacityPressAction());
        button.addListener(new ClickSoundListener());
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The mode is set before startGame and the screen switch, so the new game starts
                // in single-player.
                game.setSingleplayer(true);
                game.startGame();
                game.setScreen(GameScreen.class);
            }
        });
        table.add(button);
        table.row();

        // The variable is reused for each button; each listener is bound to its own instance.
        button = new TextButton(myBundle.get("menu2"), game.getSkin(), "menu");
        button.addAction(new OpacityPressAction());
        button.addListener(new ClickSoundListener());
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Same sequence as the first button, but with single-player off.
                game.setSingleplayer(false);
                game.startGame();
                game.setScreen(GameScreen.class);
            }
        });
        table.add(button);
        table.row();

        button = new TextButton(myBundle.get("menu3"), game.getSkin(), "menu");
        button.addAction(new OpacityPressAction());
        button.addListener(new ClickSoundListener());
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.setScreen(OptionsScreen.class);
            }
        });
        table.add(button);
        table.row();

        button = new TextButton(myBundle.get("menu4"), game.getSkin(), "menu");
        button.addAction(new OpacityPressAction());
        button.addListener(new ClickSoundListener());
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.setScreen(StatisticsScreen.class);
            }
        });
        table.add(button);

        stage.addActor(table);

        // The container fills the stage and pins a 128-unit button to the top-right corner, 8
        // units in.
        menu = new Container<>(new Button(game.getSkin(), "menu")).top().right().size(128).pad(8);
        menu.setFillParent(true);
        menu.getActor().addAction(new OpacityPressAction());
        menu.getActor().addListener(new ClickSoundListener());
        menu.getActor().addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Input is cleared so no other button reacts while the menu button slides away.
                Gdx.input.setInputProcessor(null);
                // Slides the button above the top edge, the same way GameScreen's menu button
                // does, then opens the overlay.
                menu.addAction(Actions.sequence(
                        Actions.moveTo(0, menu.getHeight() - menu.getActor().getY(),
                                DURATION, Interpolation.fade),
                        Actions.run(() -> game.setScreen(MenuOverlayScreen.class))
                ));
            }
        });
        stage.addActor(menu);
    }

    @Override
    public void show() {
        super.show();
        // Returns the button to its resting place, since leaving via this button left it above the
        // screen.
        menu.addAction(Actions.moveTo(0, 0, DURATION, Interpolation.fade));
    }
}
