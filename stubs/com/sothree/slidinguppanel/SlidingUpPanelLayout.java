// Stand-in for com.sothree.slidinguppanel (3.4.0 is built on the old support library, not AndroidX):
// a vertical layout that keeps the panel's state.
package com.sothree.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SlidingUpPanelLayout extends LinearLayout {
    public enum PanelState { EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING }

    private PanelState panelState = PanelState.COLLAPSED;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public PanelState getPanelState() { return panelState; }
    public void setPanelState(PanelState state) { panelState = state; }
}
