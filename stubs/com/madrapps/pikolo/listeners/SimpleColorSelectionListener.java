package com.madrapps.pikolo.listeners;

/**
 * Stand-in for the colour picker library's listener, which is not served: told each colour that
 * the user picks.
 */
public class SimpleColorSelectionListener {
    public void onColorSelected(int color) {
    }
}
