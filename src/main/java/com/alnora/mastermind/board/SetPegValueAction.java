/*
 * A scene2d action that sets a peg's value and image when it runs and finishes in one act call by
 * returning true; it leaves evaluation pegs unchanged.
 */
package com.alnora.mastermind.board;

import com.badlogic.gdx.scenes.scene2d.Action;

class SetPegValueAction extends Action {
  final Peg peg;
  final int value;

  SetPegValueAction(Peg peg, int value) {
    this.peg = peg;
    this.value = value;
  }

  @Override
  public boolean act(float delta) {
    if (peg.role != Peg.PegKind.EVALUATION) {
      peg.setValueAndRefresh(value);
    }
    return true;
  }
}
