// Stand-in for StrokeDotsIndicator of the dotsindicator library (the served versions lack it):
// one ring per page of a ViewPager2, the current page's ring filled.
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class StrokeDotsIndicator extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private ViewPager2 pager;

    public StrokeDotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dots have a fixed 4 dp radius and dark grey colour, and none of the library's XML
        // attributes for colour or size are read.
        dotRadius = 4 * getResources().getDisplayMetrics().density;
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(dotRadius / 2);
        ring.setColor(Color.DKGRAY);
        fill.setColor(Color.DKGRAY);
    }

    /** Shows the pager's pages and follows its current page. */
    public void setViewPager2(ViewPager2 viewPager2) {
        pager = viewPager2;
        // Only a page selection redraws, so there is no dot animation while scrolling.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    /** The number of dots: the pager's page count. */
    public int getDotCount() {
        RecyclerView.Adapter<?> adapter = pager == null ? null : pager.getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (dotRadius * 4);
        setMeasuredDimension(resolveSize((int) (getDotCount() * dotRadius * 4), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getDotCount();
        float start = (getWidth() - count * dotRadius * 4) / 2 + dotRadius * 2;
        for (int i = 0; i < count; i++) {
            float x = start + i * dotRadius * 4;
            canvas.drawCircle(x, getHeight() / 2f, dotRadius, i == pager.getCurrentItem() ? fill : ring);
        }
    }
}
