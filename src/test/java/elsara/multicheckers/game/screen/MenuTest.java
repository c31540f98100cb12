/*
 * Checks the menu screen and its overlay in the desktop window. It covers the four menu buttons, a
 * fresh game after dispose and create, the sound toggle with its click, the rate button's request,
 * and the rules shown over the menu. The game is started once per class and its first screen is
 * kept, so the opening screen can be checked whatever order the tests run in. Sound and network
 * are replaced by reflection proxies that record calls.
 */
package elsara.multicheckers.game.screen;

import static elsara.multicheckers.game.screen.GameDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl3.audio.OpenALLwjgl3Audio;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Proxy;

import elsara.multicheckers.game.AudioManager;
import elsara.multicheckers.game.PreferenceManager;

public class MenuTest {

	private static Screen first;

	@BeforeClass
	public static void startGame() throws Exception {
		start();
		// Taken right after start, before any test changes screen.
		first = screen();
	}

	@Test
	public void theGameOpensOnTheMenuWithItsFourButtonsAndLoadsItsSounds() throws Exception {
		assertTrue(first instanceof MenuScreen);
		Array<TextButton> buttons = find(TextButton.class, button -> true);
		assertEquals(4, buttons.size);
		for (int i = 0; i < 4; i++) {
			// Buttons are matched in stage drawing order against the bundle keys menu1 to menu4.
			assertEquals(text("menu" + (i + 1)), buttons.get(i).getText().toString());
		}
		assertTrue(button("menu").isVisible());
		assertTrue(Gdx.audio instanceof OpenALLwjgl3Audio);
		AudioManager sounds = on(AudioManager::getInstance);

		// An activity closed and opened again in the same process disposes the game and creates it anew.
		run(() -> {
			// dispose and create run on the same listener. AudioManager must then hand out a new
			// instance, and the game must open on the menu again.
			game.dispose();
			game.create();
		});
		assertNotSame(sounds, on(AudioManager::getInstance));
		assertTrue(screen() instanceof MenuScreen);
	}

	@Test
	public void theMenuOverlayStoresTheSoundSettingRatesAndClosesOnATapOutside() throws Exception {
		openOverlay();
		int[] clicks = {0};
		// The proxy stands in for the click sound: it counts play calls and returns 0L, matching
		// the long that play returns.
		field(AudioManager.class, "click").set(on(AudioManager::getInstance), Proxy.newProxyInstance(Sound.class.getClassLoader(),
				new Class<?>[]{Sound.class}, (sound, method, arguments) -> {
					clicks[0] += method.getName().equals("play") ? 1 : 0;
					return 0L;
				}));

		Button sound = button("sound");
		assertTrue(sound.isChecked());
		tap(sound);
		assertFalse(PreferenceManager.getInstance().isSound());
		// Switching sound off plays no click; switching it back on plays one.
		assertEquals(0, clicks[0]);
		tap(sound);
		assertTrue(PreferenceManager.getInstance().isSound());
		assertEquals(1, clicks[0]);

		String[] opened = new String[1];
		// The proxy records its first argument and returns true, so the rate tap opens nothing and
		// the requested address can be compared.
		Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[]{Net.class}, (net, method, arguments) -> {
			opened[0] = (String) arguments[0];
			return true;
		});
		tap(button("rate"));
		assertEquals("https://play.google.com/store/apps/details?id=elsara.multicheckers.game", opened[0]);

		tap(button("overlay"));
		// Tapping the overlay button must bring the menu screen back.
		waitFor(() -> screen() instanceof MenuScreen);
	}

	@Test
	public void rulesShowTheirTwoImagesOverTheMenuAndCloseBackToIt() throws Exception {
		openOverlay();
		tap(button("rules"));
		waitFor(() -> screen() instanceof RulesScreen);
		// RulesScreen keeps the screen it was opened over; here that is the menu.
		assertTrue(((RulesScreen) screen()).screen instanceof MenuScreen);
		for (String name : new String[]{"rules1", "rules2"}) {
			TextureRegion region = game.getSkin().getRegion(name);
			// An Image must show the very skin region of each name, not a copy.
			assertSame(region, ((TextureRegionDrawable) find(Image.class, image -> image.getDrawable() instanceof TextureRegionDrawable
					&& ((TextureRegionDrawable) image.getDrawable()).getRegion() == region).first().getDrawable()).getRegion());
		}
		step(0.6f);
		tap(button("close"));
		waitFor(() -> screen() instanceof MenuScreen);
	}

	private static void openOverlay() throws Exception {
		run(() -> game.setScreen(MenuScreen.class));
		step(0.6f);
		tap(button("menu"));
		waitFor(() -> screen() instanceof MenuOverlayScreen);
		step(0.6f);
	}
}
