/*
 * Draws 26 bars, each a stack of horizontal strokes, from level data. updateLevels reads a byte
 * array as value pairs, takes their magnitudes, scales them down by maxLevel and merges them into
 * levels so that bars rise at once and fall one step per call, then requests a redraw with
 * postInvalidate, which may be called from any thread. onLayout derives stroke width, bar width,
 * spacing and step height from the view size, and onDraw uses those values, so anything drawn
 * before the first layout uses zero sizes.
 */
package com.torridex.audiorecorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.audiorecorder.easyvoicerecorder.audiovoicerecorder.R;

public class VisualizerView extends View {

    private static final int BARS = 26; // total bar count
    private int barSpacing = 0;

    private int levelStep = 0;
    private int maxLevel = 0; // divisor that scales a magnitude down to a bar level

    private float strokeWidth = 0;
    private float barWidth = 0;

    protected Paint paint = null;
    /**
     * Per-bar level, equal to the number of strokes drawn for that bar.
     */
    protected byte[] levels = new byte[BARS]; // bar heights

    boolean enabled = true; // run the visualizer

    public VisualizerView(Context context) {
        this(context, null, 0);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisualizerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        initPaint();
    }

    // -------------------------------------------------------------------------
    private void initPaint() {
        // A raw magnitude of 45 divided by 9 gives bar level 5.
        maxLevel = 9;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.mhm_color_snowwhite));
    }

    protected void drawBar(Canvas canvas, float xpos, byte level) {

        // Negative levels are treated as 0 and draw nothing; level 3 draws strokes at height minus
        // one, two and three steps.
        if (level < 0)
            level = 0;

        for (int n = 0; n < level; n++) {
            float ypos = getHeight();
            ypos -= levelStep * n;
            ypos -= levelStep;

            canvas.drawLine(xpos, ypos, xpos + barWidth, ypos, paint);
        }
    }

    public void updateLevels(byte[] data) {
        // One slot for data[1] plus one for each remaining pair, so a 1024-byte array gets 513
        // slots.
        byte[] levels = new byte[data.length / 2 + 1];
        int index = 0;

        if (enabled) {
            // The first pair contributes only its second byte.
            levels[index++] = (byte) (Math.abs(data[1]));

            // magnitudes of the remaining value pairs
            for (int i = 2; i < data.length; i += 2) {
                // Math.hypot of the two bytes, so 3 and 4 give 5.
                levels[index++] = (byte) Math.hypot(data[i], data[i + 1]);
            }

        } else {
            // With the visualizer disabled every source level is zero, so each bar falls by one
            // per call until it is empty.
            for (int i = 0; i < BARS; i++) {
                levels[i] = 0;
            }
        }

        // update visualizer data
        for (int i = 0; i < BARS; i++) {

            // a bar jumps up to a higher level at once and falls back one step per update
            byte curSourceLevel = (byte) (Math.abs(levels[BARS - i])
                    / maxLevel);
            // Bar i reads source slot BARS - i, so bar 0 takes slot 26 and bar 25 takes slot 1;
            // slot 0 is never shown.
            byte curDestLevel = this.levels[i];

            if (curSourceLevel > curDestLevel)
                this.levels[i] = curSourceLevel;
            else if (curDestLevel > 0)
                this.levels[i] -= 1;
        }

        postInvalidate();
    }

    // -------------------------------------------------------------------------
    @Override
    public void onDraw(Canvas canvas) {
        // recompute xpos
        for (int n = 0; n < BARS; n++) {
            // Bar n starts half a stroke plus n+1 spacings and n bar widths from the left; with
            // spacing 4 and width 10, bar 2 starts at stroke/2 + 4 + 28.
            float xpos = strokeWidth / 2.0f + barSpacing
                    + (n * (barSpacing + barWidth));
            drawBar(canvas, xpos, levels[n]);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        float w = (float) right - left;
        float h = (float) bottom - top;

        // Sizes scale from a 480 by 160 reference, so a 960-wide view gets bars 28 wide and a
        // 320-high view a stroke of 12; each level step is a fifteenth of the height, so 15 levels
        // fill it.
        strokeWidth = h / 160.0f * 6.0f;
        barWidth = w / 480.0f * 14.0f;
        // The width left over after the bars is split into BARS + 1 gaps and truncated, so width
        // 480 leaves 480 - 364 = 116, giving a spacing of 4.
        barSpacing = (int) ((w - barWidth * BARS) / (BARS + 1)); // white space
        // between bars
        levelStep = (int) (h / 15.0f);

        paint.setStrokeWidth(strokeWidth);
    }

}
