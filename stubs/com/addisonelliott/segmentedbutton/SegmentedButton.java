// Stand-in for SegmentedButton of the SegmentedButton library (not served here): one labelled
// segment; its chosen state is the view's selected state.
package com.addisonelliott.segmentedbutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SegmentedButton extends AppCompatTextView {
    public SegmentedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
