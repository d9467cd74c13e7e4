/*
 * Builds the main menu: the title image, three large mode buttons, a statistics button and a row
 * of two small buttons. Each button gets a small listener object that plays the click sound and
 * calls one of the package-visible methods here, which either replaces the current screen with a
 * newly built one or opens the rating page. The Back key exits the app.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import com.alnora.mastermind.MasterMindGame;
import com.alnora.mastermind.data.Game;

import java.util.Arrays;

public class MainMenuScreen extends BaseScreen {
	
	MainMenuScreen(MasterMindGame game) {
		super(game);
	}
	
	private TextButton createMenuButton(String text, Skin skin, String style) {
		final TextButton btn = new TextButton(text, skin, style);
		// Left and right padding is twice the top and bottom padding: 24 and 12 at a stage width
		// of 720.
		btn.padLeft(stage.getWidth() / 30).padRight(stage.getWidth() / 30);
		btn.padTop(stage.getWidth() / 60).padBottom(stage.getWidth() / 60);
		
		return btn;
	}
	
	final void startHardMode() {
		// Each navigation method builds a new screen on every call; no screen is kept or reused
		// between visits.
		game.setScreen(new GameScreen(game, Game.newHardGame(), false));
	}
	
	final void showLevelSelect() {
		game.setScreen(new LevelSelectScreen(game));
	}
	
	final void startStandardGame() {
		game.setScreen(new GameScreen(game, Game.newStandardGame(), false));
	}
	
	final void rateGame() {
		game.openRatingPage();
	}
	
	final void showHowToPlay() {
		game.setScreen(new HowToPlayScreen(game));
	}
	
	final void showStatistics() {
		game.setScreen(new StatisticsScreen(game));
	}
	
	@Override
	protected Table buildContent() {
		Table table = new Table();
		
		final Image title_img = new Image(atlas.findRegion("game_title"));
		
		// BUTTONS
		TextButton practBtn = createMenuButton("PRACTICE", skin, "default");
		practBtn.addListener(new MenuItemListener(this));
		
		TextButton playBtn = createMenuButton("PLAY", skin, "default");
		playBtn.addListener(new PlayListener(this));
		
		TextButton hardBtn = createMenuButton("HARD MODE", skin, "default");
		hardBtn.addListener(new HardModeListener(this));
		
		TextButton statBtn = createMenuButton("Statistics", skin, "medium");
		statBtn.addListener(new StatisticsListener(this));
		
		TextButton ruleBtn = createMenuButton("How to Play?", skin, "small");
		ruleBtn.addListener(new HowToPlayListener(this));
		
		TextButton rateButton = createMenuButton("Rate Game", skin, "small");
		rateButton.addListener(new RateGameListener(this));
		
		// MENU TABLE
		Table mainMenuTbl = new Table(skin);
		mainMenuTbl.defaults().pad(stage.getHeight() / 45);
		
		// Sorting puts the widest of the three mode buttons last. All three get one shared width:
		// 1.1 times that widest one, but never less than half the stage. Example: widths 200, 260
		// and 310 on a 720 stage give max(341, 360) = 360.
		float[] menuBtnWidth = {practBtn.getWidth(), playBtn.getWidth(), hardBtn.getWidth()};
		Arrays.sort(menuBtnWidth);
		final float btnwidth = Math.max(menuBtnWidth[2] * 1.1f, stage.getWidth() / 2);
		
		mainMenuTbl.add(practBtn).width(btnwidth).colspan(2).center().row();
		mainMenuTbl.add(playBtn).width(btnwidth).colspan(2).center().row();
		mainMenuTbl.add(hardBtn).width(btnwidth).colspan(2).center().padBottom(stage.getHeight() / 15).row();
		mainMenuTbl.add(statBtn).colspan(2).center().row();
		
		// The two small buttons share one width, 1.1 times the wider of them, capped at the stage
		// width divided by 2.75 so both fit side by side: a 240 wide button on a 720 stage gives
		// 264, capped to about 261.8.
		float smallBtnWidth = Math.max(ruleBtn.getWidth(), rateButton.getWidth()) * 1.1f;
		smallBtnWidth = Math.min(smallBtnWidth, stage.getWidth() / 2.75f);
		Table smallMenuTbl = new Table(skin);
		smallMenuTbl.defaults();
		smallMenuTbl.add(ruleBtn).width(smallBtnWidth).left().expandX();
		smallMenuTbl.add(rateButton).width(smallBtnWidth).right().expandX();
		
		mainMenuTbl.add(smallMenuTbl).colspan(2).growX();
		mainMenuTbl.center();
		mainMenuTbl.pack();
		mainMenuTbl.validate();
		
		// Height over width: multiplying the drawn width by it keeps the title image's proportions.
		float titleAspect = title_img.getHeight() / title_img.getWidth();
		table.add(title_img).width(stage.getWidth() / 1.1f).height((stage.getWidth() / 1.1f) * titleAspect)
		.padTop(stage.getHeight() / 30).padBottom(stage.getHeight() / 30).growX().center().row();
		table.add(mainMenuTbl).growX().center().row();
		table.center();
		table.setFillParent(true);
		table.pack();
		table.validate();
		
		return table;
	}
	
	@Override
	public boolean keyDown(int keycode) {
		// Back exits the app; true is returned for every key, so all key presses count as handled.
		if (keycode == Input.Keys.BACK) {
			exitApp();
		}
		return true;
	}
	
	@Override
	public void show() {
		super.show();
		// Added after the base show, so keyDown receives key events while the menu is shown.
		addInputProcessor(this);
	}
}
