/*
 * Builds a scrolling help page: a header above one long table of rule texts, two sample feedback
 * rows drawn from the atlas, and a static picture of the settings dialog. buildContent assembles
 * everything from labels and the two private builders, puts it in a pane that scrolls only
 * vertically, and returns the root table. show registers the screen itself as an input processor
 * so that keyDown sees the Back key, which returns to the menu.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import com.alnora.mastermind.MasterMindGame;
import com.alnora.mastermind.board.CountSpinner;

public class HowToPlayScreen extends BaseScreen implements InputProcessor {
	
	HowToPlayScreen(MasterMindGame game) {
		super(game);
	}
	
	/**
	 * Lays out one sample board row: a white row label, four large pegs, a thin vertical divider
	 * and a two-by-two block of feedback pegs. The numbers flag only swaps the large peg regions
	 * for the numbered ones, so the same row can illustrate the numbered-pegs option. All sizes
	 * are fractions of the stage width; at a width of 720 a peg is 60 units and a feedback peg 30.
	 */
	private Table createPegPreview(boolean numbers) {
		Table table = new Table(skin);
		table.defaults().pad(1);
		table.setBackground(boardBackground);
		Actor label = new Label("01", skin);
		label.setColor(Color.WHITE);
		
		Table pegs = new Table(skin);
		pegs.pad(stage.getWidth() / 140);
		
		Table smallPegs = new Table(skin);
		smallPegs.pad(stage.getWidth() / 240).center();
		
		Table smallPegs1 = new Table(skin);
		Table smallPegs2 = new Table(skin);
		
		final float pegwidth = (stage.getWidth() / 12);
		
		// The loop below reads indices 0 to 3, so this array and feedbackNames must each hold at
		// least four names.
		String[] pegNames = {(numbers ? "peg2n" : "peg1"), (numbers ? "peg4n" : "peg1"),
				(numbers ? "peg3n" : "peg2"), (numbers ? "peg7n" : "peg2")};
		
		// Two filled feedback pegs and two empty slots; this order is the order in which they fill
		// the grid, row by row.
		final String[] feedbackNames = {"peg_s2", "peg_s1", "peg_s_empty", "peg_s_empty"};
		
		for (int i = 0; i < 4; i++) {
			AtlasRegion reg = atlas.findRegion(pegNames[i]);
			TextureRegionDrawable tex = new TextureRegionDrawable(reg);
			Image img = new Image(tex);
			AtlasRegion smreg = atlas.findRegion(feedbackNames[i]);
			TextureRegionDrawable tex2 = new TextureRegionDrawable(smreg);
			Image img2 = new Image(tex2);
			
			Cell<Image> imgc = pegs.add(img).size(pegwidth);
			final float pad_top = stage.getWidth() / 150;
			// At a stage width of 720, top and bottom are 4.8; the first peg gets 4.8 on its left,
			// the last 2.88 on its right, and each gap between neighbours is 4.8 plus 2.88, so
			// 7.68.
			final float pad_left = (i == 0 ? stage.getWidth() / 150 : stage.getWidth() / 250);
			final float pad_bottom = stage.getWidth() / 150;
			final float pad_right = (i == 3 ? stage.getWidth() / 250 : stage.getWidth() / 150);
			imgc.pad(pad_top, pad_left, pad_bottom, pad_right);
			
			Cell<Image> smc = null;
			// Indices 0 and 1 fill the upper row and 2 and 3 the lower one; the two rows are then
			// stacked to form the two-by-two feedback grid.
			if (i < 2)
				smc = smallPegs1.add(img2).size(pegwidth / 2);
			else
				smc = smallPegs2.add(img2).size(pegwidth / 2);
			
			smc.pad(stage.getWidth() / 140);
		}
		
		smallPegs.add(smallPegs1).row();
		smallPegs.add(smallPegs2).row();
		
		table.add(label).pad(stage.getWidth() / 50);
		table.add(pegs);
		TextureRegion divider = atlas.findRegion("divider");
		// The divider is 2 units wide and 1.2 peg widths tall, 72 at a stage width of 720, so it
		// stands slightly taller than a peg.
		table.add(new Image(divider)).width(2).height(pegwidth * 1.2f).pad(1);
		table.add(smallPegs);
		table.row();
		// Lays the table out at once instead of waiting for the next draw.
		table.validate();
		
		return table;
	}
	
	/**
	 * Draws a picture of the settings dialog with two check images and two count spinners; no
	 * listener is attached to the check buttons and nothing here stores the spinner values, so the
	 * controls do not change any setting.
	 */
	private Table createSettingsTable() {
		Table tbl = new Table(skin);
		tbl.setBackground(dialogBackground);
		
		Label lblShowNumbers = new Label("Show numbers on pegs", skin);
		
		// The check-on and check-off styles show one box ticked and one empty.
		ImageButton chkShowNumbers = new ImageButton(skin, "check-on");
		chkShowNumbers.pad(stage.getWidth() / 80);
		Label lblRepeats = new Label("Allow repetitions", skin);
		ImageButton chkRepeats = new ImageButton(skin, "check-off");
		chkRepeats.pad(stage.getWidth() / 80);
		
		Label lblPegNum = new Label("Combination size", skin);
		CountSpinner sprPegNum = new CountSpinner(null, 3, 8, 4, skin, stage, true, true);
		
		Label lblColorNum = new Label("Number of colors", skin);
		CountSpinner sprColorNum = new CountSpinner(null, 4, 9, 6, skin, stage, true, true);
		
		final float imgwidth = stage.getWidth() / 16;
		final float padxy = stage.getWidth() / 120;
		// Each row pairs a label that grows to fill the width with a control pushed right; neither
		// gets padding on its inner side, and a one-unit divider image spanning both columns
		// separates the rows.
		tbl.add(lblShowNumbers).pad(padxy, padxy, padxy, 0).left().colspan(1).growX();
		tbl.add(chkShowNumbers).size(imgwidth).pad(padxy, 0, padxy, padxy).colspan(1).right();
		tbl.row();
		tbl.add(new Image(atlas.findRegion("divider_x"))).height(1).growX().pad(1).center().colspan(2).row();
		tbl.add(lblRepeats).pad(padxy, padxy, padxy, 0).growX().colspan(1).left();
		tbl.add(chkRepeats).size(imgwidth).pad(padxy, 0, padxy, padxy).colspan(1).right().row();
		tbl.add(new Image(atlas.findRegion("divider_x"))).height(1).growX().pad(1).center().colspan(2).row();
		tbl.add(lblPegNum).pad(padxy, padxy, padxy, 0).colspan(1).growX().left();
		tbl.add(sprPegNum.getActor()).pad(padxy, 0, padxy, padxy).colspan(1).right().row();
		tbl.add(new Image(atlas.findRegion("divider_x"))).height(1).growX().pad(1).center().colspan(2).row();
		tbl.add(lblColorNum).pad(padxy, padxy, padxy, 0).padBottom(padxy).colspan(1).growX().left();
		tbl.add(sprColorNum.getActor()).pad(padxy, 0, padxy, padxy).right().colspan(1).padBottom(padxy).row();
		
		tbl.validate();
		
		return tbl;
	}
	
	@Override
	protected Table buildContent() {
		Table mainTbl = new Table();
		final Table headerTbl = new Table();
		applyTableDefaults(headerTbl);
		addHeader(headerTbl, "HOW TO PLAY?");
		
		final VerticalGroup vg = new VerticalGroup();
		vg.fill().grow().bottom();
		// The pane scrolls only vertically, and overscroll is off in both directions, so the
		// content stops at its edges.
		final ScrollPane pane = new ScrollPane(vg, skin);
		pane.setFadeScrollBars(false);
		pane.setScrollingDisabled(true, false);
		pane.setOverscroll(false, false);
		
		Table mainContent = new Table(skin);
		mainContent.pad(stage.getWidth() / 160);
		
		Label part1Title = new Label("GAME RULES", skin);
		Label description = new Label("The goal of this game is to break the code, that is, to guess the secret combination " +
				"represented by colored pegs. " +
				"A peg can be placed by drag and drop to the desired position or by tap which will place it to the leftmost free position.",
				skin, "regular-xmedium-bg");

		Label feedback = new Label("A feedback is provided for each attempt as a sequence of small black, white and empty pegs on the right-hand side.", skin, "regular-xmedium-bg");

		// The two labels below carry colour tags in their text; the tags act as colours only while
		// markup is on for this font, which is set on the font object the skin returns, and
		// otherwise they would be drawn as literal text.
		BitmapFont font = skin.getFont("regular-xmedium");
		font.getData().markupEnabled = true;
		// No font colour is given in this style, so the markup tags alone colour these two labels.
		Label.LabelStyle stl = new Label.LabelStyle(font, null);

		Label blackPeg = new Label("[#3c2f3eff]Black peg stands for [#a30000ff]correct color [#3c2f3eff]in the [#a30000ff]correct position[#3c2f3eff].",
				stl);

		Label whitePeg = new Label("[#3c2f3eff]White peg stands for [#a30000ff]correct color [#3c2f3eff]in the [#a30000ff]wrong position[#3c2f3eff].", stl);

		Label caution = new Label("Caution: The order of small black and white pegs do not match the order of pegs in your attempt!", skin, "bold-xmedium-bg");

		Label practHeader = new Label("PRACTICE MODE", skin);

		Label practDescription = new Label("Each practice game comes with several attempts already present. Continue playing until you find " +
						"the secret combination. Try to solve the game in just one additional step - you have sufficient " +
						"information!",
				skin, "regular-xmedium-bg");
		

		Label standardHeader = new Label("STANDARD GAME", skin);
		Label standardDescription = new Label("Standard game comes in many flavors!", skin, "bold-xmedium-bg");
		Label standardDescription2 = new Label("You can choose combination size, number of colors and whether colors can repeat " +
				"in a combination. Just tap the settings icon in the top right corner of the screen and customize your game.",
				skin, "regular-xmedium-bg");
		
		Label standardDescription3 = new Label("If you have trouble distinguishing colors, don't worry - just enable showing numbers " +
				"on pegs in the settings dialog and enjoy the game!",
				skin, "regular-xmedium-bg");
		
		Label hardHeader = new Label("HARD MODE", skin);
		Label hardDescription = new Label("If you need a challenge, hard mode is the best choice for you! ",
				skin, "bold-xmedium-bg");
		
		Label hardDescription2 = new Label("You have seven attempts to find the combination of four pegs out of six colors " +
				"with repetitions. Try to solve the game in five attempts!",
				skin, "regular-xmedium-bg");
		
		// Wrapping needs a width to wrap against; each of these labels is added with growX, so its
		// cell supplies one.
		description.setWrap(true);
		description.setAlignment(Align.left);
		feedback.setWrap(true);
		feedback.setAlignment(Align.left);
		blackPeg.setWrap(true);
		blackPeg.setAlignment(Align.left);
		whitePeg.setWrap(true);
		whitePeg.setAlignment(Align.left);
		caution.setWrap(true);
		caution.setAlignment(Align.left);
		practDescription.setWrap(true);
		practDescription.setAlignment(Align.left);
		standardDescription.setWrap(true);
		standardDescription.setAlignment(Align.left);
		standardDescription2.setWrap(true);
		standardDescription2.setAlignment(Align.left);
		standardDescription3.setWrap(true);
		standardDescription3.setAlignment(Align.left);
		hardDescription.setWrap(true);
		hardDescription.setAlignment(Align.left);
		hardDescription2.setWrap(true);
		hardDescription2.setAlignment(Align.left);
		
		// Each section is a title between two addDivider calls, followed by its text rows; the
		// title cells span two columns.
		addDivider(mainContent);
		mainContent.add(part1Title).colspan(2).center().padBottom(stage.getHeight() / 35).padTop(stage.getHeight() / 35).row();
		addDivider(mainContent);
		mainContent.add(description).pad(stage.getWidth() / 50).growX().row();
		mainContent.add(feedback).pad(stage.getWidth() / 50).growX().row();
		// Plain coloured pegs here; the numbered variant appears further down beside the text
		// about showing numbers.
		mainContent.add(createPegPreview(false)).center().row();
		mainContent.add(blackPeg).pad(stage.getWidth() / 50).growX().row();
		mainContent.add(whitePeg).pad(stage.getWidth() / 50).growX().row();
		mainContent.add(caution).pad(stage.getWidth() / 50).growX().row();
		
		addDivider(mainContent);
		mainContent.add(practHeader).colspan(2).center().padBottom(stage.getHeight() / 35).padTop(stage.getHeight() / 35).row();
		addDivider(mainContent);
		mainContent.add(practDescription).pad(stage.getWidth() / 50).growX().row();
		
		addDivider(mainContent);
		mainContent.add(standardHeader).colspan(2).center().padBottom(stage.getHeight() / 35).padTop(stage.getHeight() / 35).row();
		addDivider(mainContent);
		mainContent.add(standardDescription).pad(stage.getWidth() / 50).growX().row();
		mainContent.add(standardDescription2).pad(stage.getWidth() / 50).growX().row();
		mainContent.add(createSettingsTable()).padBottom(stage.getWidth() / 50).center().row();
		addDivider(mainContent);
		mainContent.add(standardDescription3).pad(stage.getWidth() / 50).growX().row();
		mainContent.add(createPegPreview(true)).padBottom(stage.getWidth() / 50).center().row();
		
		addDivider(mainContent);
		mainContent.add(hardHeader).colspan(2).center().padBottom(stage.getHeight() / 35).padTop(stage.getHeight() / 35).row();
		addDivider(mainContent);
		mainContent.add(hardDescription).pad(stage.getWidth() / 50).growX().row();
		mainContent.add(hardDescription2).pad(stage.getWidth() / 50).growX().row();
		
		// The vertical group is the scroll pane's widget, so adding the content here places it
		// inside the scrolling area.
		vg.addActor(mainContent);
		
		// The header sits above the pane, outside the scrolling area; the root fills its parent
		// and is packed before it is returned.
		mainTbl.defaults().pad(stage.getHeight() / 160);
		mainTbl.add(headerTbl).padLeft(stage.getWidth() / 90).padRight(stage.getWidth() / 90).padTop(stage.getWidth() / 180).padBottom(stage.getWidth() / 180).growX().row();
		mainTbl.add(pane).padLeft(stage.getWidth() / 90).padRight(stage.getWidth() / 90).padTop(stage.getWidth() / 180).padBottom(stage.getWidth() / 180).growX().row();
		mainTbl.top();
		mainTbl.setFillParent(true);
		mainTbl.pack();
		
		return mainTbl;
	}
	
	@Override
	public boolean keyDown(int keycode) {
		// Back returns to the menu; true is returned for every key, so all key presses count as
		// handled, not only Back.
		if (keycode == Input.Keys.BACK) {
			goToMenu();
		}
		return true;
	}
	
	@Override
	public void show() {
		super.show();
		// Added after the base show, so keyDown receives key events while this page is shown.
		addInputProcessor(this);
	}
}
