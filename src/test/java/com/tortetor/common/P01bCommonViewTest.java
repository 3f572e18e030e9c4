package com.tortetor.common;

import android.graphics.Color;

import com.tortetor.common.view.statebutton.StateButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * StateButton's three states: the colours set as (normal, pressed, unable) show in those states.
 */
@RunWith(RobolectricTestRunner.class)
public class P01bCommonViewTest {

    @Test
    public void stateButtonShowsEachStatesTextColour() {
        StateButton button = new StateButton(RuntimeEnvironment.getApplication());
        button.setStateTextColor(Color.RED, Color.GREEN, Color.GRAY);
        int[] pressed = {android.R.attr.state_enabled, android.R.attr.state_pressed};
        assertEquals(Color.GREEN, button.getTextColors().getColorForState(pressed, 0));
        assertEquals(Color.RED, button.getCurrentTextColor());
        button.setEnabled(false);
        assertEquals(Color.GRAY, button.getCurrentTextColor());
        // The count-down of CustomerCountDownTimer: one colour for all three.
        button.setEnabled(true);
        button.setTextColor(Color.BLUE, Color.BLUE, Color.BLUE);
        assertEquals(Color.BLUE, button.getCurrentTextColor());
    }
}
