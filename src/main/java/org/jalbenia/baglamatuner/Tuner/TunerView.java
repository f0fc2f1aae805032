/*
 * Draws a tuner gauge: a fan of 21 ticks labelled -50 to 50, a needle whose angle follows a cent
 * offset, and the note name and frequency under the needle pivot. setCent clamps its input to
 * ±maxCent and animates the shared cent field over 250 ms through CentUpdateListener, which
 * requests a redraw on every frame; the other setters store a value and invalidate. onDraw paints
 * the ticks first and then the needle, and both methods recompute the pivot and radius from the
 * canvas size. The constructors must call init before setLabelTextSize, and onMeasure keeps a 2:1
 * width-to-height ratio.
 */
package org.jalbenia.baglamatuner.Tuner;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import org.jalbenia.baglamatuner.R;

public class TunerView extends View {

    private Paint ticksPaint;
    private Paint txtPaint;
    private Paint txtZeroPaint;
    /**
     * The value currently drawn, not the last target: the animator writes it frame by frame, and
     * drawNeedle reads it for both the needle angle and the colour choice.
     */
    private double cent = 0;
    private double freq = 5;
    String text;

    Rect bounds = new Rect();
    /**
     * drawTicks draws 2 * minorTickCount + 1 ticks and makes every (minorTickCount /
     * majorTickCount)-th one major; with 10 and 5, every second tick is major.
     */
    int majorTickCount = 5;
    private double majorTickStep = 10.0;
    /**
     * Serves both as the clamp bound in setCent and as the divisor that maps cents to the needle
     * angle, so setMaxCent keeps it positive.
     */
    private double maxCent = 100.0;
    private Paint ticksGlow;

    int minorTickCount = 10;
    private int minorTicks = 1;
    private String note = "A";

    ValueAnimator valueAnimator;
    /**
     * Base tick length; drawn ticks multiply it by density, but the label offset in drawTicks uses
     * it unscaled.
     */
    float ticksLength = 6f;

    private Paint ticksPaint2;

    /**
     * Paints used to draw the note and the needle.
     */
    private Paint notePaint;
    private Paint needlePaint;
    private Paint needleGlow;

    private int defaultColor;
    private Paint accPaint;

    public TunerView(Context context) {
        super(context);

        // setLabelTextSize only touches paints that already exist, so init must run first.
        init();
        // scaledDensity includes the user's font scale; at a scaledDensity of 2, the 16 sp label
        // size becomes 32 px.
        density = getResources().getDisplayMetrics().scaledDensity;
        setLabelTextSize(Math.round(density * 16));
    }

    float density;

    public TunerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        density = getResources().getDisplayMetrics().scaledDensity;
        setLabelTextSize(Math.round(density * 16));
    }

    public void setMaxCent(double maxCent) {
        // Setting a new bound does not re-clamp the cent value already drawn; it takes effect on
        // the next setCent and the next draw.
        if (maxCent <= 0.0)
            throw new IllegalArgumentException("Non-positive value specified as max cent.");

        this.maxCent = maxCent;
        invalidate();
    }
    public void setCent(double cent) {
        double targetCent;
        // Both ends of the scale are clamped. The animation starts from the value currently drawn,
        // so the needle glides over 250 ms instead of jumping.
        if (cent > maxCent) {
            targetCent = maxCent;

        } else if (cent < -maxCent) {
            targetCent = -maxCent;
        } else {
            targetCent = cent;
        }
        // The animation starts from the value currently shown, which may be part-way through an
        // earlier animation.
        valueAnimator = ValueAnimator.ofFloat((float) this.cent, (float) targetCent);
        valueAnimator.setDuration(250);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new CentUpdateListener());
        valueAnimator.start();
    }
    public void setNote(String note) {
        this.note = note;
       invalidate();
    }
    public void setFreq(double targetFreq) {

        this.freq= targetFreq;
        invalidate();
    }
    public void setMajorTickStep(double tickStep) {
        if (tickStep <= 0.0)
            throw new IllegalArgumentException("Non-positive value specified as a major tick step.");

        this.majorTickStep = tickStep;
        invalidate();
    }

    public void setMinorTicks(int minorTicks) {

        this.minorTicks = minorTicks;
        invalidate();
    }

    /**
     * drawTicks resets txtPaint's size on every draw (29 sp for the centre label, 16 sp for the
     * others), so only the txtZeroPaint size set here lasts.
     */
    public void setLabelTextSize(int textSize) {
        if (txtPaint != null) {
            txtPaint.setTextSize(textSize);
            invalidate();
        }
        if (txtZeroPaint != null) {
            // The frequency paint is 1.5 times the label size, so 32 px labels give 48 px
            // frequency text.
            txtZeroPaint.setTextSize(1.5f * textSize);
            invalidate();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.TRANSPARENT);
        // Ticks are drawn before the needle so that the needle appears on top.
        drawTicks(canvas, ticksPaint, txtPaint);

        drawNeedle(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int chosenWidth = -1;
        int chosenHeight = -1;

        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)
            chosenWidth = widthSize;

        if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST)
            chosenHeight = heightSize;

        if (chosenWidth >= 0 && chosenHeight >= 0) {
            // With both bounds known, the width becomes the smaller side and the height half of
            // it; an 800 by 600 bound yields 600 by 300.
            chosenWidth = Math.min(chosenHeight, chosenWidth);
            chosenHeight = chosenWidth / 2;
        } else {
            // With only one bound, the other side follows the 2:1 ratio: a width of 500 gives 500
            // by 250, and a height of 200 gives 400 by 200.
            if (chosenWidth >= 0)
                chosenHeight = chosenWidth / 2;
            else if (chosenHeight >= 0)
                chosenWidth = chosenHeight * 2;
            else {
                // If both dimensions are UNSPECIFIED, the view measures 0 by 0.
                chosenWidth = 0;
                chosenHeight = 0;
            }
        }
        setMeasuredDimension(chosenWidth, chosenHeight);
    }

    private void drawNeedle(Canvas canvas) {
        //TODO refactor code below, use same metrics as in drawTicks
        int measuredWidth = canvas.getWidth() - getPaddingRight() - getPaddingLeft();
        int measuredHeight = canvas.getHeight();
        int cX = (measuredWidth / 2) + getPaddingLeft();
        // The pivot sits near the bottom edge: height/12 above it when the view is wider than
        // tall, height/8 otherwise. For example, a height of 300 and a width of 600 give cY = 275.
        int cY = measuredHeight - (measuredWidth > measuredHeight ? measuredHeight / 12 : measuredHeight / 8);
        float arcRadius;
        if (measuredWidth > measuredHeight) {
            arcRadius = cY * 0.85f;
        } else {
            // In a narrow view the radius is width / tan(30°) / 2.1, about 0.825 of the width.
            arcRadius = measuredWidth / (float) Math.tan(Math.PI / 6) / 2.1f;
        }
        float txtRadius = arcRadius * 0.9f;
        // The 50 px shift happens after the radius is computed, so the radius uses the unshifted
        // pivot; drawTicks applies no such shift.
        cY = cY + 50;

        float centerHoleRadius = arcRadius * 0.3f;
        // ±maxCent maps to ±65°; with maxCent 100, a cent of 50 gives 32.5°, next to the 33° where
        // the "50" tick sits.
        float thetaDegrees = (float) (this.cent / maxCent * 65);
        Path path = new Path();
        // At 5 cents or more away, the needle turns orange and the frequency text takes
        // color_text; below 5, both take colorPrimary.
        if (Math.abs(cent) >= 5) {
            needlePaint.setColor(getResources().getColor(R.color.colorPrimaryOrange));
            txtZeroPaint.setColor(getResources().getColor(R.color.color_text));

        } else {
            needlePaint.setColor(getResources().getColor(R.color.colorPrimary));
            txtZeroPaint.setColor(getResources().getColor(R.color.colorPrimary));

        }
        // The glow follows the needle colour at alpha 100; it is drawn over the needle with a
        // wider, blurred stroke.
        needleGlow.setColor(needlePaint.getColor());
        needleGlow.setAlpha(100);
        // Android arc angles run clockwise from 3 o'clock, so -120 to -60 is a 60° cap centred
        // straight above the pivot.
        path.addArc(new RectF(cX - centerHoleRadius,
                        cY - centerHoleRadius,
                        cX + centerHoleRadius,
                        cY + centerHoleRadius),
                -120, 60);
        // sin(180° - θ) equals sin θ, so each point is (cX + r sin θ, cY - r cos θ): θ = 0 points
        // straight up and positive θ leans right. moveTo opens a new contour, so the line runs
        // from the hole radius to 0.9 of the arc radius without joining the cap.
        path.moveTo(cX + centerHoleRadius * (float) Math.sin((180.0f - thetaDegrees) / 180 * Math.PI), (float) (cY - centerHoleRadius * Math.cos(thetaDegrees / 180.0f * Math.PI)));
        path.lineTo(cX + txtRadius * (float) Math.sin((180.0f - thetaDegrees) / 180 * Math.PI), (float) (cY - txtRadius * Math.cos(thetaDegrees / 180.0f * Math.PI)));

        canvas.drawPath(path, needlePaint);
        canvas.drawPath(path, needleGlow);
        // String.format uses the default locale, so the decimal separator can vary; for example,
        // 146.83 becomes "146.8 Hz".
        text = String.format("%2.1f Hz", this.freq);

        txtZeroPaint.setAlpha(200);
        txtZeroPaint.setAlpha(255);

        // Both texts are centred on cX because their paints use Align.CENTER, with the note drawn
        // above the frequency.
        canvas.drawText(this.note,cX, cY +10 - centerHoleRadius/2,notePaint);
        canvas.drawText(text, cX, cY+10-5,txtZeroPaint);

    }


    public void drawTicks(Canvas canvas, Paint ticksPaint, Paint txtPaint) {
        int measuredWidth = canvas.getWidth() - getPaddingRight() - getPaddingLeft();
        int measuredHeight = canvas.getHeight();
        int cX = (measuredWidth / 2) + getPaddingLeft();
        int cY = measuredHeight - (measuredWidth > measuredHeight ? measuredHeight / 12 : measuredHeight / 8);
        float arcRadius;
        if (measuredWidth > measuredHeight)
            arcRadius = cY * 0.85f;
        else
            arcRadius = measuredWidth / (float) Math.tan(Math.PI / 6) / 2.1f;
        float density = getResources().getDisplayMetrics().density;
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;

        // ticks span -33..33 degrees around the center
        float tickAngle = 33f / minorTickCount;
        // The division is done in integers before widening to float, so 10 / 5 gives 2, and a
        // ratio such as 10 / 4 would also give 2.
        float tickStep = minorTickCount / majorTickCount;

        for (int i = -minorTickCount; i <= minorTickCount; i++) {
            canvas.save();
            // Rotating about the pivot lets every tick be drawn as the same vertical segment at
            // cX.
            canvas.rotate((float) i * tickAngle, cX, cY);

            // This is a float remainder: i = -4 gives -0.0, which equals 0, so every even index,
            // negative ones included, is major.
            if (i % tickStep == 0) {
                ticksPaint.setAlpha(240);
                ticksPaint.setStrokeWidth(3f * density);
                float halfLength;
                // the middle tick gets a larger label
                if (i == 0) {
                    // The alpha set here stays on txtPaint for all later labels, since paint state
                    // persists between iterations and draws.
                    txtPaint.setAlpha(240);
                    txtPaint.setTextSize(29f * scaledDensity);
                    ticksPaint.setStrokeWidth(3f * density);
                } else {
                    txtPaint.setTextSize(16f * scaledDensity);
                }

                // The centre and end ticks use 1.75 times the scaled length and the others 3.2
                // times; at density 2 that is 21 px against 38.4 px.
                if (i == 0 || minorTickCount == Math.abs(i)) {
                    halfLength = 1.75f;
                } else {
                    halfLength = 3.2f;
                }

                // Integer division gives the label: i = -10 yields -50 and i = 4 yields 20, so
                // labels run from -50 to 50 in steps of 10.
                String txt = "" + (i * 50) / minorTickCount;
                float length = arcRadius - ticksLength / 2;
                canvas.drawText(txt, cX, cY - length - 8 * density, txtPaint);
                // Each tick starts at the arc radius and extends inward toward the pivot.
                length = length + ticksLength / 2;
                canvas.drawLine(cX, cY - length, cX,
                        cY - length + halfLength * ticksLength * density,
                        ticksPaint);
                canvas.drawLine(cX, cY - length, cX,
                        cY - length + halfLength * ticksLength * density,
                        ticksGlow);


            } else {
                // Minor ticks are a fixed ticksLength * density long, 4 dp wide and drawn at alpha
                // 150.
                ticksPaint.setAlpha(150);
                ticksPaint.setStrokeWidth(4f * density);
                canvas.drawLine(cX, cY - arcRadius, cX,
                        cY - arcRadius + ticksLength * density,
                        ticksPaint);
            }
            // Without the restore, the rotations would accumulate from tick to tick.
            canvas.restore();
        }
    }

    private void init() {
        // The software layer lets the BlurMaskFilter glow render; it is skipped in the layout
        // editor preview.
        if (!isInEditMode())
            setLayerType(LAYER_TYPE_SOFTWARE, null);

        // createFromAsset throws if a font file is absent from the assets, so both files must ship
        // with the app.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "DS-DIGI.ttf");
        Typeface accTypeface = Typeface.createFromAsset(getContext().getAssets(), "accidentals1.ttf");

        defaultColor = 0xFFCCCCCC;

        txtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        txtPaint.setColor(getResources().getColor(R.color.colordarkred));
        txtPaint.setTextAlign(Paint.Align.CENTER);
        txtPaint.setLinearText(true);
        txtPaint.setTypeface(typeface);

        txtZeroPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        txtZeroPaint.setColor(getResources().getColor(R.color.color_text));
        txtZeroPaint.setTextAlign(Paint.Align.CENTER);
        txtZeroPaint.setLinearText(true);
        txtZeroPaint.setTypeface(typeface);

        notePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        notePaint.setColor(getResources().getColor(R.color.colorPrimaryOrange));
        notePaint.setTextAlign(Paint.Align.CENTER);
        notePaint.setLinearText(true);
        notePaint.setTextSize(29f * getResources().getDisplayMetrics().scaledDensity);

        accPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        accPaint.setColor(getResources().getColor(R.color.colorPrimaryOrange));
        accPaint.setTextAlign(Paint.Align.CENTER);
        accPaint.setLinearText(true);
        accPaint.setTextSize(28f * getResources().getDisplayMetrics().scaledDensity);
        accPaint.setTypeface(accTypeface);

        ticksPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ticksPaint.setColor(getResources().getColor(R.color.colorBorder));
        ticksPaint.setStrokeJoin(Paint.Join.ROUND);
        ticksPaint.setStrokeCap(Paint.Cap.SQUARE);
        ticksPaint.setStyle(Paint.Style.STROKE);


        ticksPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        ticksPaint2.setStyle(Paint.Style.STROKE);
        ticksPaint2.setStrokeJoin(Paint.Join.ROUND);
        ticksPaint2.setStrokeCap(Paint.Cap.SQUARE);
        ticksPaint2.setColor(getResources().getColor(R.color.colorBorder));

        ticksGlow = new Paint();
        // ticksGlow copies ticksPaint only at this moment; the alpha and width changes drawTicks
        // later makes to ticksPaint do not reach it.
        ticksGlow.set(ticksPaint);
        ticksGlow.setColor(getResources().getColor(R.color.colorBorder));
        ticksGlow.setAlpha(100);
        ticksGlow.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
        ticksGlow.setStyle(Paint.Style.STROKE);


        needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        needlePaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
        needlePaint.setStyle(Paint.Style.STROKE);
        needlePaint.setStrokeJoin(Paint.Join.ROUND);
        needlePaint.setStrokeCap(Paint.Cap.SQUARE);
        needlePaint.setColor(Color.argb(200, 255, 0, 0));
        needlePaint.setDither(true);

        needleGlow = new Paint();
        // needleGlow starts as a copy of needlePaint, is widened to 5 dp and blurred by 4 dp;
        // drawNeedle resets its colour on each draw.
        needleGlow.set(needlePaint);
        needleGlow.setStrokeWidth(5f * getResources().getDisplayMetrics().density);
        needleGlow.setStyle(Paint.Style.STROKE);
        needleGlow.setMaskFilter(new BlurMaskFilter(4f * getResources().getDisplayMetrics().density, BlurMaskFilter.Blur.NORMAL));

    }

    class CentUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // An ofFloat animator yields a boxed Float; postInvalidate schedules a redraw and may
            // be called from any thread.
            cent = (Float) animation.getAnimatedValue();
            postInvalidate();
        }
    }

}
