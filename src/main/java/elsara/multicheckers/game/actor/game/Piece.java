/*
 * A scene2d actor for one board piece: it draws its color's skin region until startAnimation is
 * called, then plays that color's destroy animation once and hides itself.
 */
package elsara.multicheckers.game.actor.game;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.util.Locale;

public class Piece extends Actor {

    public final PieceColor color;

    private final TextureRegion region;
    private final Animation<TextureRegion> animation;
    private float time;

    private boolean destroying;

    public Piece(PieceColor color, Skin skin) {
        this.color = color;
        // Region names come from the lowercased enum name, so WHITE looks up "white" and
        // "destroy/white"; each destroy frame lasts 0.15 s.
        region = skin.getRegion(color.name().toLowerCase(Locale.ROOT));
        animation = new Animation<>(0.15f, skin.getRegions("destroy/" + color.name().toLowerCase(Locale.ROOT)));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw((destroying) ? animation.getKeyFrame(time) : region, getX(), getY(), getWidth(), getHeight());
    }

    @Override
    public void act(float delta) {
        // Because of the short-circuit, time advances only while destroying; once it reaches the
        // full animation duration the piece stops being visible.
        if (destroying && (time += delta) >= animation.getAnimationDuration())
            setVisible(false);
        super.act(delta);
    }

    public void startAnimation() {
        destroying = true;
    }

    public enum PieceColor {
        WHITE, BLACK;

        public PieceColor getOpposite() {
            return this == WHITE ? BLACK : WHITE;
        }
    }
}
