/*
 * Key filter that forwards only Escape, turned into BACK, to the owning screen's keyDown and
 * returns whatever that call returns.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;

/**
 * First in every screen's input chain. A desktop keyboard has no BACK key, so Escape is handed to
 * the screen as BACK. Every other key goes on down the chain.
 */
class BackKeyProcessor
        extends InputAdapter {
    private final BaseScreen screen;

    BackKeyProcessor(final BaseScreen screen) {this.screen = screen;}

    @Override
    public boolean keyDown(final int keycode) {
        // Returning false, for other keys or when the screen ignores BACK, lets the later
        // processors in the multiplexer handle the event.
        return keycode == Input.Keys.ESCAPE && screen.keyDown(Input.Keys.BACK);
    }
}
