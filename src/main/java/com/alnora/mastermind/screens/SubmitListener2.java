/*
 * Handles the submit button on GameScreen. It scores the current guess through the session, writes
 * each position's result into the evaluation pegs, locks the guess pegs and updates the buttons. A
 * solved game plays the win sound, reveals the secret and shows the win dialog; running out of
 * guesses plays the lose sound, logs "L", records the loss and shows the lose dialog.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.alnora.mastermind.data.MatchResult;
import com.alnora.mastermind.board.Peg;

import java.util.ArrayList;

class SubmitListener2
        extends ChangeListener {
    private final GameScreen screen;

    SubmitListener2(final GameScreen _screen) {
        screen = _screen;
    }

    @Override
    public void changed(final ChangeEvent event, final Actor actor) {
        final ArrayList<MatchResult> result = screen.session.submitGuess(screen.getGuessValues());
        for (int i = 0; i < screen.session.getCodeLength(); ++i) {
            final Peg peg = screen.evaluationPegs.get(i);
            peg.setValueAndRefresh(result.get(i).getValue());
        }
        for (final Peg peg : screen.guessPegs) {
            peg.setTouchable(Touchable.disabled);
        }
        screen.updateButtons();

        if (screen.session.isSolved()) {
            if (screen.soundEnabled) {
                screen.winSound.play(1);
            }
            screen.revealSecret();
            screen.showWinDialog();
        } else if (screen.session.isOutOfGuesses()) {
            if (screen.soundEnabled) {
                screen.loseSound.play(1);
            }
            screen.logResult("L");
            screen.session.recordLoss();
            screen.showLoseDialog();
        } else {
            if (screen.soundEnabled) {
                screen.evalSound.play(1);
            }
            screen.buildCurrentRow();
            // The early return means the play count rises only when a game ends in a win or a
            // loss.
            return;
        }
        screen.incrementPlayCount();
    }
}
